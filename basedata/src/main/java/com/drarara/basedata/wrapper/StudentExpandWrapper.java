/*
 * Produces a StudentExpandVO from a StudentExpand entity through a bean copy, adding no derived
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.vo.StudentExpandVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生扩展信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentExpandWrapper extends BaseEntityWrapper<StudentExpand, StudentExpandVO> {

	public static StudentExpandWrapper build() {
		return new StudentExpandWrapper();
 	}

	@Override
	public StudentExpandVO entityVO(StudentExpand studentExpand) {
		// requireNonNull ensures a non-null return value, throwing NullPointerException when the
		// copy yields null.
		StudentExpandVO studentExpandVO = Objects.requireNonNull(BeanUtil.copy(studentExpand, StudentExpandVO.class));

		return studentExpandVO;
	}

}
