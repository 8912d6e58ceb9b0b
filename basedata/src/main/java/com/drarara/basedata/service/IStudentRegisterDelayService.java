package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.vo.StudentRegisterDelayVO;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 */
public interface IStudentRegisterDelayService extends BasicService<StudentRegisterDelay> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterDelay
	 * @return
	 */
	IPage<StudentRegisterDelayVO> selectStudentRegisterDelayPage(IPage<StudentRegisterDelayVO> page, StudentRegisterDelayVO studentRegisterDelay);

	/**
	 * 根据id删除延期注册信息
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);
}
