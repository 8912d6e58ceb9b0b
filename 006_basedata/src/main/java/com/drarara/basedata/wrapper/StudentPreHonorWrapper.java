/*
 * Maps a StudentPreHonor entity to a StudentPreHonorVO by copying matching properties. No caches
 * are consulted, so the VO holds only what the entity carries.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生荣誉预申请表 包装类,返回视图层所需的字段
 *
 */
public class StudentPreHonorWrapper extends BaseEntityWrapper<StudentPreHonor, StudentPreHonorVO> {

	public static StudentPreHonorWrapper build() {
		return new StudentPreHonorWrapper();
 	}

	@Override
	public StudentPreHonorVO entityVO(StudentPreHonor studentPreHonor) {
		// requireNonNull turns a null copy result into a NullPointerException at this point.
		StudentPreHonorVO studentPreHonorVO = Objects.requireNonNull(BeanUtil.copy(studentPreHonor, StudentPreHonorVO.class));

		return studentPreHonorVO;
	}

}
