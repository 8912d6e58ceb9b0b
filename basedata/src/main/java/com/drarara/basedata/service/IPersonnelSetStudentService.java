/*
 * Service contract for the links between a personnel set and its students, which are saved or
 * removed as lists of ids.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.PersonnelSetStudent;

import java.util.List;

/**
 * 学生关联设置 服务类
 */
public interface IPersonnelSetStudentService extends IService<PersonnelSetStudent> {

	/**
	 * 保存学生关联关系
	 *
	 * @param setId
	 * @param role
	 * @return
	 */
	boolean saveByList(Long setId, List<Long> role);

	boolean removeByList(Long deptId, List<Long> teacherIds);
}
