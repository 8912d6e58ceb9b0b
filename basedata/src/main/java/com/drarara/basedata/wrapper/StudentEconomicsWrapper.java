/*
 * Converts a StudentEconomics entity into a StudentEconomicsVO with a plain property copy. No
 * lookups add view-only fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生家庭经济信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentEconomicsWrapper extends BaseEntityWrapper<StudentEconomics, StudentEconomicsVO> {

	public static StudentEconomicsWrapper build() {
		return new StudentEconomicsWrapper();
 	}

	@Override
	public StudentEconomicsVO entityVO(StudentEconomics studentEconomics) {
		// requireNonNull makes a null copy fail here with NullPointerException.
		StudentEconomicsVO studentEconomicsVO = Objects.requireNonNull(BeanUtil.copy(studentEconomics, StudentEconomicsVO.class));

		return studentEconomicsVO;
	}

}
