/*
 * Converts a StudentIntern entity to a StudentInternVO by property copy only. No caches are
 * consulted.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.vo.StudentInternVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生实习信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentInternWrapper extends BaseEntityWrapper<StudentIntern, StudentInternVO> {

	public static StudentInternWrapper build() {
		return new StudentInternWrapper();
 	}

	@Override
	public StudentInternVO entityVO(StudentIntern studentIntern) {
		// A null copy result triggers NullPointerException from requireNonNull rather than being
		// returned.
		StudentInternVO studentInternVO = Objects.requireNonNull(BeanUtil.copy(studentIntern, StudentInternVO.class));

		return studentInternVO;
	}

}
