/*
 * Converts a student course-end summary entity into the view object returned to the view layer,
 * copying matching properties through BeanUtil and adding nothing else.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentFinalSummary;
import com.drarara.basedata.vo.StudentFinalSummaryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生结课总结 包装类,返回视图层所需的字段
 *
 */
public class StudentFinalSummaryWrapper extends BaseEntityWrapper<StudentFinalSummary, StudentFinalSummaryVO>  {

	public static StudentFinalSummaryWrapper build() {
		return new StudentFinalSummaryWrapper();
 	}

	@Override
	public StudentFinalSummaryVO entityVO(StudentFinalSummary studentFinalSummary) {
		// A null copy result raises a NullPointerException rather than being returned.
		StudentFinalSummaryVO studentFinalSummaryVO = Objects.requireNonNull(BeanUtil.copy(studentFinalSummary, StudentFinalSummaryVO.class));

		return studentFinalSummaryVO;
	}


}
