/*
 * Maps a StudentCollectDetail entity onto a StudentCollectDetailVO by copying matching properties,
 * with no enrichment. A new wrapper comes from build().
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生采集项明细表 包装类,返回视图层所需的字段
 *
 */
public class StudentCollectDetailWrapper extends BaseEntityWrapper<StudentCollectDetail, StudentCollectDetailVO> {

	public static StudentCollectDetailWrapper build() {
		return new StudentCollectDetailWrapper();
 	}

	@Override
	public StudentCollectDetailVO entityVO(StudentCollectDetail studentCollectDetail) {
		// If the property copy returns null, requireNonNull throws NullPointerException instead of
		// handing back null.
		StudentCollectDetailVO studentCollectDetailVO = Objects.requireNonNull(BeanUtil.copy(studentCollectDetail, StudentCollectDetailVO.class));

		return studentCollectDetailVO;
	}

}
