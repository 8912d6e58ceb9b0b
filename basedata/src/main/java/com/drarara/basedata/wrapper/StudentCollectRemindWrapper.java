/*
 * Creates a StudentCollectRemindVO from a StudentCollectRemind entity through a bean copy. No
 * extra data is looked up for the view.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentCollectRemind;
import com.drarara.basedata.vo.StudentCollectRemindVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 信息采集催办记录 包装类,返回视图层所需的字段
 *
 */
public class StudentCollectRemindWrapper extends BaseEntityWrapper<StudentCollectRemind, StudentCollectRemindVO> {

	public static StudentCollectRemindWrapper build() {
		return new StudentCollectRemindWrapper();
 	}

	@Override
	public StudentCollectRemindVO entityVO(StudentCollectRemind studentCollectRemind) {
		// The copy result is checked with requireNonNull, so a null result stops here with
		// NullPointerException.
		StudentCollectRemindVO studentCollectRemindVO = Objects.requireNonNull(BeanUtil.copy(studentCollectRemind, StudentCollectRemindVO.class));

		return studentCollectRemindVO;
	}

}
