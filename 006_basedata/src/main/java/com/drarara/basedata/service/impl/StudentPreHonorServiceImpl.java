/*
 * Pages student pre-honor records: a non-blank query key is turned into a contains-pattern, then
 * the mapper's page query fills the records of the page passed in, and that same page is returned.
 * Other CRUD comes from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.mapper.StudentPreHonorMapper;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.vo.StudentPreHonorVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class StudentPreHonorServiceImpl extends BasicServiceImpl<StudentPreHonorMapper, StudentPreHonor> implements IStudentPreHonorService {
	@Override
	public IPage<StudentPreHonorVO> selectStudentPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor) {
		// Null, empty and whitespace-only keys are left as they are; otherwise the caller's VO is
		// changed in place, so 'abc' becomes '%abc%'.
		if(StrUtil.isNotBlank(studentPreHonor.getQueryKey())) {
			studentPreHonor.setQueryKey("%"+studentPreHonor.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentPreHonorPage(page, studentPreHonor));
	}
}
