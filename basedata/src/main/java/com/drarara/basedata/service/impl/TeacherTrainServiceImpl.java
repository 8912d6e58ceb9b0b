/*
 * Pages teacher-training rows. The mapper's custom page query receives the page object together
 * with the filter VO, and the rows it returns are set as the records of that same page, which is
 * then returned.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.mapper.TeacherTrainMapper;
import com.drarara.basedata.service.ITeacherTrainService;
import com.drarara.basedata.vo.TeacherTrainVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 教师培训 服务实现类
 *
 */
@Service
public class TeacherTrainServiceImpl extends BasicServiceImpl<TeacherTrainMapper, TeacherTrain> implements ITeacherTrainService {

	@Override
	public IPage<TeacherTrainVO> selectTeacherTrainPage(IPage<TeacherTrainVO> page, TeacherTrainVO teacherTrain) {
		// setRecords returns the page it was called on, so the caller gets back the object it
		// passed in, now holding the mapper's rows.
		return page.setRecords(baseMapper.selectTeacherTrainPage(page, teacherTrain));
	}

}
