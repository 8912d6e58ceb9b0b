/*
 * Turns a StudentEdu entity into a StudentEduVO by a plain property copy with no extra lookups.
 * build() gives a new wrapper for each use.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.vo.StudentEduVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学情预警 包装类,返回视图层所需的字段
 *
 */
public class StudentEduWrapper extends BaseEntityWrapper<StudentEdu, StudentEduVO> {

	public static StudentEduWrapper build() {
		return new StudentEduWrapper();
 	}

	@Override
	public StudentEduVO entityVO(StudentEdu studentEdu) {
		// If the copy yields null, requireNonNull throws NullPointerException rather than passing
		// null to the caller.
		StudentEduVO studentEduVO = Objects.requireNonNull(BeanUtil.copy(studentEdu, StudentEduVO.class));

		return studentEduVO;
	}

}
