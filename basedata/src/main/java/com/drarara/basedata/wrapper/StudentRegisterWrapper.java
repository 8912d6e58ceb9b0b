/*
 * Copies a StudentRegister entity into a new StudentRegisterVO for the view layer; build() returns
 * a new wrapper on each call.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentRegister;
import com.drarara.basedata.vo.StudentRegisterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生年审信息表包装类,返回视图层所需的字段
 *
 */
public class StudentRegisterWrapper extends BaseEntityWrapper<StudentRegister, StudentRegisterVO>  {

	public static StudentRegisterWrapper build() {
		return new StudentRegisterWrapper();
 	}

	@Override
	public StudentRegisterVO entityVO(StudentRegister studentRegister) {
		// No field is added or changed beyond the copy, and a null result fails with
		// NullPointerException.
		StudentRegisterVO studentRegisterVO = Objects.requireNonNull(BeanUtil.copy(studentRegister, StudentRegisterVO.class));

		return studentRegisterVO;
	}


}
