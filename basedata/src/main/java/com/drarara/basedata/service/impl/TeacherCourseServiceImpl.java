/*
 * Pages teacher course records using the VO as the filter, by calling the mapper's custom query.
 * Everything else is inherited from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.mapper.TeacherCourseMapper;
import com.drarara.basedata.service.ITeacherCourseService;
import com.drarara.basedata.vo.TeacherCourseVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 老师课程库 服务实现类
 *
 */
@Service
public class TeacherCourseServiceImpl extends BasicServiceImpl<TeacherCourseMapper, TeacherCourse> implements ITeacherCourseService {

	@Override
	public IPage<TeacherCourseVO> selectTeacherCoursePage(IPage<TeacherCourseVO> page, TeacherCourseVO teacherCourse) {
		// The page is passed to the mapper for paging, and the returned list is set as its
		// records.
		return page.setRecords(baseMapper.selectTeacherCoursePage(page, teacherCourse));
	}

}
