/*
 * Declares the personnel-set service: BasicService supplies CRUD on PersonnelSet. The added
 * methods page teachers and students, remove or reset a set by id, select by ids or condition,
 * import set members from Excel, and expose randomSelect.
 */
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

/**
 * 人员设定表 服务类
 *
 */
public interface IPersonnelSetService extends BasicService<PersonnelSet> {

	IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO);

    IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO);

    /**
     * Several methods return raw R, so the payload type is not fixed by the signature and callers
     * must cast what they read.
     */
    R removeSet(Long setId);

    R reset(Long setId);

	R selectByIds(PersonnelSetVO personnelSet);

	R selectByCondition(PersonnelSetVO personnelSet);


    R<Long> getCntBySetId(Long setId);

    boolean importPersonnelSet(List<PersonnelSetTemplate> list, BladeUser user, Long setId);

	/**
	 * 导入帮助文档
	 * @return
	 */
	List<PersonnelSetTemplate> getExcelImportHelp();

    R<Boolean> randomSelect();


}
