/*
 * Converts personnel-setting entities into view objects by a plain property copy, with no lookups.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.vo.PersonnelSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 人员设置实体包装类
 *
 */
public class PersonnelSetWrapper extends BaseEntityWrapper<PersonnelSet, PersonnelSetVO>  {

	public static PersonnelSetWrapper build() {
		return new PersonnelSetWrapper();
 	}

	@Override
	public PersonnelSetVO entityVO(PersonnelSet personnelSet) {
		// A null copy result throws NullPointerException here instead of being returned.
		PersonnelSetVO personnelSetVO = Objects.requireNonNull(BeanUtil.copy(personnelSet, PersonnelSetVO.class));

		return personnelSetVO;
	}

}
