package com.drarara.basedata.service;

import com.drarara.basedata.entity.StudentInstructor;

import java.util.Collection;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生辅导员关系 服务类
 *
 */
public interface IStudentInstructorService extends BasicService<StudentInstructor> {

	/**
	 * 按学生id集合删除学生辅导员关系
	 *
	 * @param studentIdColl
	 * @return
	 */
	Boolean removeByStudentIdColl(Collection<Long> studentIdColl);
}
