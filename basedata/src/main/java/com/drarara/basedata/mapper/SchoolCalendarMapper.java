/*
 * MyBatis-Plus mapper for SchoolCalendar. It has BaseMapper CRUD, a paged VO query and an unpaged
 * query returning entities.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.SchoolCalendarVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 校历 Mapper 接口
 *
 */
public interface SchoolCalendarMapper extends BaseMapper<SchoolCalendar> {

	List<SchoolCalendarVO> selectSchoolCalendarPage(IPage page, @Param("schoolCalendar") SchoolCalendarVO schoolCalendar);

	/**
	 * It takes no arguments, so the caller cannot filter its rows.
	 */
	List<SchoolCalendar> selectSchoolCalendarList();
}
