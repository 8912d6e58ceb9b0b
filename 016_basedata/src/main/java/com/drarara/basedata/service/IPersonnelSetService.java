package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.excel.template.PersonnelSetTemplate;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface IPersonnelSetService extends BasicService<PersonnelSet> {

	/**
	 * 教工人员列表分页查看
	 *
	 * @param page
	 * @param personnelSet 条件对象
	 * @return
	 */
	IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet);

	/**
	 * 学生人员列表分页查看
	 *
	 * @param page
	 * @param personnelSet 条件对象
	 * @return
	 */
	IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet);

	/**
	 * 删除设置
	 *
	 * @param setId 删除条件id
	 * @return
	 */
	R removeSet(Long setId);

	/**
	 * 重置设置
	 *
	 * @param setId 重置条件id
	 * @return
	 */
	R reset(Long setId);

	/**
	 * 选择设置，向设置中加人员
	 *
	 * @param personnelSetVO
	 * @return
	 */
	R selectByIds(PersonnelSetVO personnelSetVO);

	/**
	 * 按条件向设置中添加人员信息
	 *
	 * @param personnelSetVO
	 * @return
	 */
	R selectByCondition(PersonnelSetVO personnelSetVO);

	/**
	 * 获取设置中的人员数
	 *
	 * @param setId 设置id
	 * @return 人员数
	 */
	R<Long> getCntBySetId(Long setId);

	/**
	 * 导入人员设置
	 * @param list
	 * @param user
	 * @param setId
	 * @return
	 */
	boolean importPersonnelSet(List<PersonnelSetTemplate> list, BladeUser user, Long setId);

	/**
	 * 导入帮助信息
	 * @return
	 */
	List<PersonnelSetTemplate> getExcelImportHelp();

}
