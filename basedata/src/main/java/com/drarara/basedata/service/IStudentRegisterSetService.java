package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterSet;
import com.drarara.basedata.vo.StudentRegisterSetVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 注册设置 服务类
 *
 */
public interface IStudentRegisterSetService extends BasicService<StudentRegisterSet> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterSet
	 * @return
	 */
	IPage<StudentRegisterSetVO> selectStudentRegisterSetPage(IPage<StudentRegisterSetVO> page, StudentRegisterSetVO studentRegisterSet);

	/**
	 * 根据id删除注册设置
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);
}
