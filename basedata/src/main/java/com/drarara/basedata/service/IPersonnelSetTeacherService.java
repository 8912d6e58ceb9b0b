/*
 * Service contract for the links between a personnel set and its teachers: list save, list
 * removal, and an execute on a single link.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.PersonnelSetTeacher;

import java.util.List;

/**
 * 老师关联设置 服务类
 */
public interface IPersonnelSetTeacherService extends IService<PersonnelSetTeacher> {

	/**
	 * 保存老师关联关系
	 *
	 * @param setId
	 * @param role
	 * @return
	 */
	boolean saveByList(Long setId, List<Long> role);

	boolean removeByList(Long deptId, List<Long> teacherIds);

	/**
	 * Takes one PersonnelSetTeacher link and returns a boxed Boolean.
	 */
	Boolean execute(PersonnelSetTeacher personnelSetTeacher);
}
