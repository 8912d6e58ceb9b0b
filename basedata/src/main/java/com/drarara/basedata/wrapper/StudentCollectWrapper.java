/*
 * Turns a StudentCollect entity into a StudentCollectVO by plain property copy. No caches are read
 * and no fields are derived.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.vo.StudentCollectVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生信息采集表 包装类,返回视图层所需的字段
 *
 */
public class StudentCollectWrapper extends BaseEntityWrapper<StudentCollect, StudentCollectVO> {

	public static StudentCollectWrapper build() {
		return new StudentCollectWrapper();
 	}

	@Override
	public StudentCollectVO entityVO(StudentCollect studentCollect) {
		// requireNonNull throws NullPointerException on a null copy rather than returning it.
		StudentCollectVO studentCollectVO = Objects.requireNonNull(BeanUtil.copy(studentCollect, StudentCollectVO.class));

		return studentCollectVO;
	}

}
