/*
 * Turns a StudentRegisterDelay entity into its view object by copying its properties; build()
 * gives a new wrapper, and entityVO does the copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.vo.StudentRegisterDelayVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生年审延期申请表包装类,返回视图层所需的字段
 *
 */
public class StudentRegisterDelayWrapper extends BaseEntityWrapper<StudentRegisterDelay, StudentRegisterDelayVO>  {

	public static StudentRegisterDelayWrapper build() {
		return new StudentRegisterDelayWrapper();
 	}

	@Override
	public StudentRegisterDelayVO entityVO(StudentRegisterDelay studentRegisterDelay) {
		// A null copy result raises NullPointerException here, so callers never get a null VO.
		StudentRegisterDelayVO studentRegisterDelayVO = Objects.requireNonNull(BeanUtil.copy(studentRegisterDelay, StudentRegisterDelayVO.class));

		return studentRegisterDelayVO;
	}


}
