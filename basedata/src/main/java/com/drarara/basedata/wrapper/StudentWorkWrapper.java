/*
 * Converts a StudentWork entity to a StudentWorkVO with a plain property copy. build() provides a
 * new wrapper.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.vo.StudentWorkVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生工作信息 包装类,返回视图层所需的字段
 *
 */
public class StudentWorkWrapper extends BaseEntityWrapper<StudentWork, StudentWorkVO> {

	public static StudentWorkWrapper build() {
		return new StudentWorkWrapper();
 	}

	@Override
	public StudentWorkVO entityVO(StudentWork studentWork) {
		// requireNonNull makes a null copy result fail with NullPointerException.
		StudentWorkVO studentWorkVO = Objects.requireNonNull(BeanUtil.copy(studentWork, StudentWorkVO.class));

		return studentWorkVO;
	}

}
