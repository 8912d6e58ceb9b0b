/*
 * MyBatis-Plus mapper for TeacherCourse rows, adding one paged query that returns TeacherCourseVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.vo.TeacherCourseVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教职工授课 Mapper 接口
 *
 */
public interface TeacherCourseMapper extends BaseMapper<TeacherCourse> {

	/**
	 * The VO is bound under the name teacherCourse, so mapped SQL reads its values as
	 * teacherCourse.field.
	 */
	List<TeacherCourseVO> selectTeacherCoursePage(IPage page, @Param("teacherCourse") TeacherCourseVO teacherCourse);
}
