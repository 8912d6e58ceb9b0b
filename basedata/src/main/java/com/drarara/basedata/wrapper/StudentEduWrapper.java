/*
 * Turns a student education entity into its view object and translates the education code into a
 * display name through the "education" dictionary.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.vo.StudentEduVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 扩展包装类,返回视图层所需的字段
 */
public class StudentEduWrapper extends BaseEntityWrapper<StudentEdu, StudentEduVO> {
	public static StudentEduWrapper build() {
		return new StudentEduWrapper();
	}

	@Override
	public StudentEduVO entityVO(StudentEdu studentEdu) {
		StudentEduVO studentEduVO = (StudentEduVO) Objects.requireNonNull(BeanUtil.copy(studentEdu, StudentEduVO.class));

		// A blank or null education code leaves educationName unset, so the dictionary is asked
		// only for real codes.
		if (StrUtil.isNotBlank(studentEduVO.getEducation())){
			studentEduVO.setEducationName(DictCache.getValue("education", studentEduVO.getEducation()));
		}

		return studentEduVO;
	}
}
