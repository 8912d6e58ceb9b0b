/*
 * Maps a StudentRegisterPay entity to a StudentRegisterPayVO by copying same-named properties;
 * build() returns the wrapper that does it.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentRegisterPay;
import com.drarara.basedata.vo.StudentRegisterPayVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生年审数字记录表包装类,返回视图层所需的字段
 *
 */
public class StudentRegisterPayWrapper extends BaseEntityWrapper<StudentRegisterPay, StudentRegisterPayVO>  {

	/**
	 * Each call creates a fresh wrapper; none is cached or shared.
	 */
	public static StudentRegisterPayWrapper build() {
		return new StudentRegisterPayWrapper();
 	}

	@Override
	public StudentRegisterPayVO entityVO(StudentRegisterPay studentRegisterPay) {
		// requireNonNull makes a null copy fail at once instead of returning null.
		StudentRegisterPayVO studentRegisterPayVO = Objects.requireNonNull(BeanUtil.copy(studentRegisterPay, StudentRegisterPayVO.class));

		return studentRegisterPayVO;
	}


}
