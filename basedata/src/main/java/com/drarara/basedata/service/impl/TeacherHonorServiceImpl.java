/*
 * Pages teacher honor records, passing the VO filter to the mapper's custom query. All other
 * operations come from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.mapper.TeacherHonorMapper;
import com.drarara.basedata.service.ITeacherHonorService;
import com.drarara.basedata.vo.TeacherHonorVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 教师荣誉 服务实现类
 *
 */
@Service
public class TeacherHonorServiceImpl extends BasicServiceImpl<TeacherHonorMapper, TeacherHonor> implements ITeacherHonorService {

	@Override
	public IPage<TeacherHonorVO> selectTeacherHonorPage(IPage<TeacherHonorVO> page, TeacherHonorVO teacherHonor) {
		// The mapper applies paging through the page argument, and setRecords returns the page
		// filled with its list.
		return page.setRecords(baseMapper.selectTeacherHonorPage(page, teacherHonor));
	}

}
