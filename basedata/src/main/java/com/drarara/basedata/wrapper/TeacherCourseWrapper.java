/*
 * Converts a TeacherCourse entity into its VO by bean copy, then adds dictionary labels for the
 * course nature and course type codes.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.vo.TeacherCourseVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 包装类,返回视图层所需的字段
 */
public class TeacherCourseWrapper extends BaseEntityWrapper<TeacherCourse, TeacherCourseVO>  {

	public static TeacherCourseWrapper build() {
		return new TeacherCourseWrapper();
	}

	@Override
	public TeacherCourseVO entityVO(TeacherCourse teacherCourse) {
		TeacherCourseVO teacherCourseVO = Objects.requireNonNull(BeanUtil.copy(teacherCourse, TeacherCourseVO.class));
		// Each label is looked up only when its code on the entity is non-blank, from the
		// course_nature or course_type dictionary, so a blank code leaves that label unset.
		if(StrUtil.isNotBlank(teacherCourse.getCourseNature())){
			teacherCourseVO.setCourseNatureName(DictCache.getValue("course_nature", teacherCourse.getCourseNature()));
		}
		if(StrUtil.isNotBlank(teacherCourse.getCourseType())){
			teacherCourseVO.setCourseTypeName(DictCache.getValue("course_type", teacherCourse.getCourseType()));
		}
		return teacherCourseVO;
	}

}
