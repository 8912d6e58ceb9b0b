/*
 * Pages student training records: the VO filter and page go straight to the mapper's page query,
 * and the returned records are set on the same page object, which is returned. Other CRUD
 * operations come from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.mapper.StudentTrainMapper;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.vo.StudentTrainVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentTrainServiceImpl extends BasicServiceImpl<StudentTrainMapper, StudentTrain> implements IStudentTrainService {
	@Override
	public IPage<StudentTrainVO> selectStudentTrainPage(IPage<StudentTrainVO> page, StudentTrainVO studentTrain) {
		return page.setRecords(baseMapper.selectStudentTrainPage(page, studentTrain));
	}
}
