/*
 * Maps a StudentTrain entity onto a StudentTrainVO by a bean copy. No fields are derived or looked
 * up.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.vo.StudentTrainVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生培训信息表 包装类,返回视图层所需的字段
 *
 */
public class StudentTrainWrapper extends BaseEntityWrapper<StudentTrain, StudentTrainVO> {

	public static StudentTrainWrapper build() {
		return new StudentTrainWrapper();
 	}

	@Override
	public StudentTrainVO entityVO(StudentTrain studentTrain) {
		// If the copy gives null, requireNonNull throws NullPointerException instead of returning
		// it.
		StudentTrainVO studentTrainVO = Objects.requireNonNull(BeanUtil.copy(studentTrain, StudentTrainVO.class));

		return studentTrainVO;
	}

}
