/*
 * Pages student work records by passing the VO straight to the mapper's page query and setting the
 * returned list as the page's records; unlike the pre-honor and social services, no query key is
 * wrapped.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.mapper.StudentWorkMapper;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StudentWorkVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentWorkServiceImpl extends BasicServiceImpl<StudentWorkMapper, StudentWork> implements IStudentWorkService {
	@Override
	public IPage<StudentWorkVO> selectStudentWorkPage(IPage<StudentWorkVO> page, StudentWorkVO studentWork) {
		return page.setRecords(baseMapper.selectStudentWorkPage(page, studentWork));
	}
}
