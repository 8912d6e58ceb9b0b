/*
 * Turns a StudentPaper entity into a StudentPaperVO through a straight property copy. A new
 * wrapper is created by build().
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.vo.StudentPaperVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生毕业论文信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentPaperWrapper extends BaseEntityWrapper<StudentPaper, StudentPaperVO> {

	public static StudentPaperWrapper build() {
		return new StudentPaperWrapper();
 	}

	@Override
	public StudentPaperVO entityVO(StudentPaper studentPaper) {
		// requireNonNull throws NullPointerException when the copy yields null, so callers never
		// receive null.
		StudentPaperVO studentPaperVO = Objects.requireNonNull(BeanUtil.copy(studentPaper, StudentPaperVO.class));

		return studentPaperVO;
	}

}
