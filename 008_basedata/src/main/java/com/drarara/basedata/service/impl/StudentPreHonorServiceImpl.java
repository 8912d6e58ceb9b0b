/*
 * Serves student pre-honor records: a paged query with optional fuzzy matching, and deletion of a
 * student's records together with that student's cached entry.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentPreHonorMapper;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.vo.StudentPreHonorVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StudentPreHonorServiceImpl extends BasicServiceImpl<StudentPreHonorMapper, StudentPreHonor> implements IStudentPreHonorService {

	@Override
	public IPage<StudentPreHonorVO> selectStudentPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor) {
		// Wraps the key in % for a SQL LIKE match, e.g. "ab" becomes "%ab%"; the caller's VO is
		// changed in place.
		if (StrUtil.isNotBlank(studentPreHonor.getQueryKey())) {
			studentPreHonor.setQueryKey("%" + studentPreHonor.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStudentPreHonorPage(page, studentPreHonor));
	}

	@Override
	public boolean deleteByStudentId(Long studentId) {
		// For student 42 the key is "basedata:student::studentPreHonor:id:42". The cache entry is
		// cleared before the rows are deleted.
		String redisKey = "basedata:student".concat("::").concat("studentPreHonor:id:").concat(studentId + "");
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only when at least one row was deleted.
		return baseMapper.delete(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, studentId)) > 0;
	}

}
