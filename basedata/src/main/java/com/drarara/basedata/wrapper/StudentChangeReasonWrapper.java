/*
 * Turns a student change reason entity into its view object by plain property copy, adding no
 * derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
* 异动原因包装类,返回视图层所需的字段
*
 */
public class StudentChangeReasonWrapper extends BaseEntityWrapper<StudentChangeReason, StudentChangeReasonVO>  {

	public static StudentChangeReasonWrapper build() {
		return new StudentChangeReasonWrapper();
 	}

	@Override
	public StudentChangeReasonVO entityVO(StudentChangeReason studentChangeReason) {
		// Copies the matching properties into a new VO. If the copy yields null, requireNonNull
		// throws NullPointerException instead of returning null.
		StudentChangeReasonVO studentChangeReasonVO = Objects.requireNonNull(BeanUtil.copy(studentChangeReason, StudentChangeReasonVO.class));

		return studentChangeReasonVO;
	}

}
