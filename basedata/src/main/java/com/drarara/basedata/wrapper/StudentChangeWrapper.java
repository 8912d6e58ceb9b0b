/*
 * Wraps a StudentChange entity as a StudentChangeVO by copying same-named properties. build()
 * returns a new wrapper instance each call.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.vo.StudentChangeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生变动记录表 包装类,返回视图层所需的字段
 *
 */
public class StudentChangeWrapper extends BaseEntityWrapper<StudentChange, StudentChangeVO> {

	public static StudentChangeWrapper build() {
		return new StudentChangeWrapper();
 	}

	@Override
	public StudentChangeVO entityVO(StudentChange studentChange) {
		// A null copy result surfaces as a NullPointerException from requireNonNull.
		StudentChangeVO studentChangeVO = Objects.requireNonNull(BeanUtil.copy(studentChange, StudentChangeVO.class));

		return studentChangeVO;
	}

}
