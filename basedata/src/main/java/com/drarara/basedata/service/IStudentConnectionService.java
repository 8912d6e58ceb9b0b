package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.vo.StudentConnectionVO;
import com.drarara.basedata.vo.StudentVO;

/**
 * 学生联系方式 服务类
 */
public interface IStudentConnectionService extends IService<StudentConnection> {

	/**
	 * 自定义分页
	 */
	IPage<StudentConnectionVO> selectStudentConnectionPage(IPage<StudentConnectionVO> page, StudentConnection studentConnection);

	/**
	 * 新增或修改学生联系方式
	 */
	boolean saveOrUpdateStudentConnection(StudentConnection studentConnection);

	/**
	 * 由学生DTO取出联系方式
	 */
	StudentConnection convertToStudentConnection(StudentDTO studentDTO);

	/**
	 * 将联系方式填入学生VO
	 */
	StudentVO convertToStudentVO(StudentVO studentVO);
}
