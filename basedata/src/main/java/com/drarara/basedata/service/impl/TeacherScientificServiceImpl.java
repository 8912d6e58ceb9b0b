/*
 * Pages teacher research records: the page and a filter object go to the mapper, and the rows it
 * returns are stored on that same page.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.mapper.TeacherScientificMapper;
import com.drarara.basedata.service.ITeacherScientificService;
import com.drarara.basedata.vo.TeacherScientificVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 教师科研 服务实现类
 *
 */
@Service
public class TeacherScientificServiceImpl extends BasicServiceImpl<TeacherScientificMapper, TeacherScientific> implements ITeacherScientificService {

	@Override
	public IPage<TeacherScientificVO> selectTeacherScientificPage(IPage<TeacherScientificVO> page, TeacherScientificVO teacherScientific) {
		// setRecords returns the page it was called on, so callers get back the object they passed
		// in.
		return page.setRecords(baseMapper.selectTeacherScientificPage(page, teacherScientific));
	}

}
