/*
 * Service for student final summary records, whose only method of its own clears one cached
 * student entry and touches no rows.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentFinalSummary;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentFinalSummaryMapper;
import com.drarara.basedata.service.IStudentFinalSummaryService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StudentFinalSummaryServiceImpl extends BasicServiceImpl<StudentFinalSummaryMapper, StudentFinalSummary> implements IStudentFinalSummaryService {

	public boolean deleteByStudentId(Long studentId) {
		// 清除学生缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_EDU_STUDENT_ID).concat(studentId+"");
		// The key joins STUDENT_ALL_CACHE, KEY_SEPARATOR, STUDENT_EDU_STUDENT_ID and the id; true
		// is always returned.
		RedisCacheUtils.clearOne(redisKey);
        return true;
	}
}
