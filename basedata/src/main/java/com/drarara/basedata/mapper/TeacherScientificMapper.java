/*
 * MyBatis-Plus mapper for TeacherScientific rows, adding one paged query that returns
 * TeacherScientificVO rows beside BaseMapper's inherited CRUD methods.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.vo.TeacherScientificVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教师科研 Mapper 接口
 *
 */
public interface TeacherScientificMapper extends BaseMapper<TeacherScientific> {

	/**
	 * The page argument carries paging state; the VO is bound as teacherScientific, so mapped SQL
	 * reads teacherScientific.field.
	 */
	List<TeacherScientificVO> selectTeacherScientificPage(IPage page, @Param("teacherScientific") TeacherScientificVO teacherScientific);
}
