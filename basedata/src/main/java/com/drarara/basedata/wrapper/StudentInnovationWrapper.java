/*
 * Maps a student innovation-ability base entity to its view object by copying properties of
 * matching names; the wrapper keeps no state, so build can return a new instance each time.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.vo.StudentInnovationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生创新能力基础表包装类,返回视图层所需的字段
 *
 */
public class StudentInnovationWrapper extends BaseEntityWrapper<StudentInnovation, StudentInnovationVO>  {

	public static StudentInnovationWrapper build() {
		return new StudentInnovationWrapper();
 	}

	@Override
	public StudentInnovationVO entityVO(StudentInnovation studentInnovation) {
		// Throws a NullPointerException if the copy yields null.
		StudentInnovationVO studentInnovationVO = Objects.requireNonNull(BeanUtil.copy(studentInnovation, StudentInnovationVO.class));

		return studentInnovationVO;
	}


}
