/*
 * Maps a StudentEnrol entity to a StudentEnrolVO by copying same-named properties. build() yields
 * a fresh wrapper.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.vo.StudentEnrolVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生入学信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentEnrolWrapper extends BaseEntityWrapper<StudentEnrol, StudentEnrolVO> {

	public static StudentEnrolWrapper build() {
		return new StudentEnrolWrapper();
 	}

	@Override
	public StudentEnrolVO entityVO(StudentEnrol studentEnrol) {
		// If the copy returns null, requireNonNull throws NullPointerException instead of
		// returning it.
		StudentEnrolVO studentEnrolVO = Objects.requireNonNull(BeanUtil.copy(studentEnrol, StudentEnrolVO.class));

		return studentEnrolVO;
	}

}
