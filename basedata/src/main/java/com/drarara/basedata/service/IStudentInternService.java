package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.vo.StudentInternVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 实习就业表 服务类
 */
public interface IStudentInternService extends BasicService<StudentIntern> {

	/**
	 * 自定义分页
	 */
	IPage<StudentInternVO> selectStudentInternPage(IPage<StudentInternVO> page, StudentInternVO studentIntern);
}
