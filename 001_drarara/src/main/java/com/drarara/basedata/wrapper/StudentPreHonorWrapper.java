/*
 * Converts a student prior-honor entity into its view object. It first copies the matching
 * properties, then adds display labels looked up in the dictionary cache for the honor level and
 * the person/team value.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 学生曾获荣誉表 视图包装类
 *
 */
public class StudentPreHonorWrapper extends BaseEntityWrapper<StudentPreHonor, StudentPreHonorVO>  {

	public static StudentPreHonorWrapper build() {
		return new StudentPreHonorWrapper();
	}

	@Override
	public StudentPreHonorVO entityVO(StudentPreHonor studentPreHonor) {
		// If the copy yields null, this throws NullPointerException here instead of passing a null
		// view on to the label lookups.
		StudentPreHonorVO studentPreHonorVO = Objects.requireNonNull(BeanUtil.copy(studentPreHonor, StudentPreHonorVO.class));
		// Each label is filled when its own source field has a value.
		if(Objects.nonNull(studentPreHonorVO.getHonorLevel())) {
			// The numeric-or-coded honor level is resolved against the AWARD_GRADE dictionary;
			// when the level is null the label stays unset.
			studentPreHonorVO.setHonorLevelName(DictCache.getValue("AWARD_GRADE", studentPreHonorVO.getHonorLevel()));
		}
		// Blank strings such as empty or all-space values count as absent, so no lookup in the
		// person_team dictionary is made for them.
		if(StrUtil.isNotBlank(studentPreHonorVO.getPersonTeam())) {
			studentPreHonorVO.setPersonTeamName(DictCache.getValue("person_team", studentPreHonorVO.getPersonTeam()));
		}
		return studentPreHonorVO;
	}


}
