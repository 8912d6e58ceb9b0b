/*
 * Serves paged queries over students' earlier education records by running the mapper's page query
 * with the given filter and attaching the returned rows to the caller's page object, which is then
 * returned.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.mapper.StudentEduMapper;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.vo.StudentEduVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生基础教育经历 服务实现类
 *
 */
@Service
public class StudentEduServiceImpl extends BasicServiceImpl<StudentEduMapper, StudentEdu> implements IStudentEduService {

	@Override
	public IPage<StudentEduVO> selectStudentEduPage(IPage<StudentEduVO> page, StudentEduVO studentEdu) {
		return page.setRecords(baseMapper.selectStudentEduPage(page, studentEdu));
	}

}
