/*
 * Converts a student snapshot entity into its view object by a plain property copy; any view-only
 * fields stay at their defaults.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.vo.StudentSnapshotVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生快照表 视图包装类
 *
 */
public class StudentSnapshotWrapper extends BaseEntityWrapper<StudentSnapshot, StudentSnapshotVO>  {

	public static StudentSnapshotWrapper build() {
		return new StudentSnapshotWrapper();
	}

	@Override
	public StudentSnapshotVO entityVO(StudentSnapshot studentSnapshot) {
		// A null copy result raises NullPointerException here, so the method never returns null.
		StudentSnapshotVO studentSnapshotVO = Objects.requireNonNull(BeanUtil.copy(studentSnapshot, StudentSnapshotVO.class));

		return studentSnapshotVO;
	}


}
