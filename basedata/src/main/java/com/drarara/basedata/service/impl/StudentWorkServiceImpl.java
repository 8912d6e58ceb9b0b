/*
 * Serves student work-history records: a paged query, deletion of all of one student's rows, and
 * batch insert. Before each write it clears the Redis entries keyed by student id.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentWorkMapper;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StudentWorkVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StudentWorkServiceImpl extends BasicServiceImpl<StudentWorkMapper, StudentWork> implements IStudentWorkService {

	@Override
	public IPage<StudentWorkVO> selectStudentWorkPage(IPage<StudentWorkVO> page, StudentWorkVO studentWork) {
		return page.setRecords(baseMapper.selectStudentWorkPage(page, studentWork));
	}

	@Override
	public boolean deleteByStudentId(Long studentId) {
		// Key is the student-cache prefix plus separator plus work prefix plus the student id.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_WORK_STUDENT_ID).concat(studentId + "");
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only if at least one of the student's rows was removed.
		return baseMapper.delete(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId,studentId)) > 0;
	}

	@Override
	public boolean saveBatchStudentWork(List<StudentWork> studentWorks) {
		// Same as the sibling saveBatchStudent* methods: the bare-prefix cache key is cleared
		// before the batch insert.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_WORK_STUDENT_ID);
		RedisCacheUtils.clearOne(redisKey);
		// Clears one entry per record, so a student listed twice is cleared twice. With an empty
		// list only the bare key is cleared.
		for (StudentWork studentWork : studentWorks) {
			RedisCacheUtils.clearOne(redisKey.concat(studentWork.getStudentId() + ""));
		}
		return this.saveBatch(studentWorks);
	}
}
