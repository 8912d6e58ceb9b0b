/*
 * Produces a StudentRegisterSetVO from a StudentRegisterSet entity through a bean property copy,
 * with build() as the way to get the wrapper.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentRegisterSet;
import com.drarara.basedata.vo.StudentRegisterSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生年审时间设置表包装类,返回视图层所需的字段
 *
 */
public class StudentRegisterSetWrapper extends BaseEntityWrapper<StudentRegisterSet, StudentRegisterSetVO>  {

	public static StudentRegisterSetWrapper build() {
		return new StudentRegisterSetWrapper();
 	}

	@Override
	public StudentRegisterSetVO entityVO(StudentRegisterSet studentRegisterSet) {
		// Only matching properties carry over, and a null copy result throws NullPointerException.
		StudentRegisterSetVO studentRegisterSetVO = Objects.requireNonNull(BeanUtil.copy(studentRegisterSet, StudentRegisterSetVO.class));

		return studentRegisterSetVO;
	}


}
