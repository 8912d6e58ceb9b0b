package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.vo.StudentExpandVO;

/**
 * 学生扩展信息 服务类
 *
 */
public interface IStudentExpandService extends IService<StudentExpand> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentExpand
	 * @return
	 */
	IPage<StudentExpandVO> selectStudentExpandPage(IPage<StudentExpandVO> page, StudentExpandVO studentExpand);

	/**
	 * 保存或修改学生扩展信息
	 *
	 * @param studentDTO
	 * @return
	 */
	boolean saveOrUpdateStudentExpand(StudentDTO studentDTO);

	/**
	 * 保存或修改学生扩展信息
	 *
	 * @param studentExpand
	 * @return
	 */
	boolean saveOrUpdateStudentExpand(StudentExpand studentExpand);
}
