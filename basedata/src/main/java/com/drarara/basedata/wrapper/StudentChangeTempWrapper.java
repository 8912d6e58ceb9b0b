/*
 * Produces a StudentChangeTempVO from a StudentChangeTemp entity through a property copy only.
 * There are no cache lookups or derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.vo.StudentChangeTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学籍预处理表 包装类,返回视图层所需的字段
 *
 */
public class StudentChangeTempWrapper extends BaseEntityWrapper<StudentChangeTemp, StudentChangeTempVO> {

	public static StudentChangeTempWrapper build() {
		return new StudentChangeTempWrapper();
 	}

	@Override
	public StudentChangeTempVO entityVO(StudentChangeTemp studentChangeTemp) {
		// requireNonNull guarantees a non-null return. If the copy gives null, a
		// NullPointerException is thrown here.
		StudentChangeTempVO studentChangeTempVO = Objects.requireNonNull(BeanUtil.copy(studentChangeTemp, StudentChangeTempVO.class));

		return studentChangeTempVO;
	}

}
