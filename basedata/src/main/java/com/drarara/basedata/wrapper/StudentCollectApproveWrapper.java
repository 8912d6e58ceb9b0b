/*
 * Converts a StudentCollectApprove entity into a StudentCollectApproveVO with a straight property
 * copy. The VO gains no fields beyond those the copy fills.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.vo.StudentCollectApproveVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 信息采集审核明细 包装类,返回视图层所需的字段
 *
 */
public class StudentCollectApproveWrapper extends BaseEntityWrapper<StudentCollectApprove, StudentCollectApproveVO>  {

	public static StudentCollectApproveWrapper build() {
		return new StudentCollectApproveWrapper();
 	}

	@Override
	public StudentCollectApproveVO entityVO(StudentCollectApprove studentCollectApprove) {
		// requireNonNull makes this method either return a populated VO or throw
		// NullPointerException, never null.
		StudentCollectApproveVO studentCollectApproveVO = Objects.requireNonNull(BeanUtil.copy(studentCollectApprove, StudentCollectApproveVO.class));

		return studentCollectApproveVO;
	}

}
