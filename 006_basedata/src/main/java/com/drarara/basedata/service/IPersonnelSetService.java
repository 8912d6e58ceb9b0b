/*
 * Service contract for personnel sets: it pages the teachers and students tied to a set, and
 * removes, resets, selects and counts sets, with the answers wrapped in the framework's R result.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 人员设置 服务类
 */
public interface IPersonnelSetService extends BasicService<PersonnelSet> {

	/**
	 * 查询设置的老师人员
	 *
	 * @param page
	 * @param personnelSetVO
	 * @return
	 */
	IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO);

	/**
	 * 查询设置的学生人员
	 *
	 * @param page
	 * @param personnelSetVO
	 * @return
	 */
	IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO);

	/**
	 * 删除设置和违约逻辑
	 *
	 * @param setId
	 * @return
	 */
	R removeSet(Long setId);

	/**
	 * Takes only the set id and returns its outcome wrapped in R.
	 */
	R reset(Long setId);

	/**
	 * Selects using the ids carried in the given PersonnelSetVO.
	 */
	R selectByIds(PersonnelSetVO personnelSetVO);

	/**
	 * Selects using the conditions carried in the same kind of PersonnelSetVO.
	 */
	R selectByCondition(PersonnelSetVO personnelSetVO);

	/**
	 * Returns a typed R<Integer> count for the set id, unlike the untyped R of the other methods.
	 */
	R<Integer> getCntBySetId(Long setId);
}
