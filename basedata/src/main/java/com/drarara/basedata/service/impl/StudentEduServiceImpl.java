/*
 * Serves a student's study-experience rows through a page query, a delete of all rows for one
 * student, and a batch save. Both writes build the cache key from STUDENT_ALL_CACHE, KEY_SEPARATOR
 * and STUDENT_EDU_STUDENT_ID followed by the student id. Because they share that key, both writes
 * clear the same entry before the table changes.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEduMapper;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.vo.StudentEduVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生学习经历表 服务实现类
 *
 */
@Service
public class StudentEduServiceImpl extends BasicServiceImpl<StudentEduMapper, StudentEdu> implements IStudentEduService {

	@Override
	public IPage<StudentEduVO> selectStudentEduPage(IPage<StudentEduVO> page, StudentEduVO studentEdu) {
		// The mapper fills the records using the page's limits, and the same page is returned.
		return page.setRecords(baseMapper.selectStudentEduPage(page, studentEdu));
	}

	/**
	 * 根据学生id将其学习表信息全部删除
	 * @param studentId
	 * @return
	 */
	@Override
	public boolean deleteByStudentId(Long studentId) {
		//清除缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_EDU_STUDENT_ID + studentId;
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only if at least one row was deleted, so a student with no rows gives
		// false.
		return baseMapper.delete(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, studentId)) > 0;
	}

	/**
	 * Rows are inserted as new records after the cache keys are cleared, and the list is not
	 * checked against stored rows.
	 */
	@Override
	public boolean saveBatchStudentEdu(List<StudentEdu> list) {
		//清除缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_EDU_STUDENT_ID;
		// The bare prefix is cleared, then each per-student key, matching the key used on
		// delete.
		RedisCacheUtils.clearOne(redisKey);
		for (StudentEdu studentEdu : list) {
			RedisCacheUtils.clearOne(redisKey + studentEdu.getStudentId());
		}
		// Returns the result of the batch insert.
		return this.saveBatch(list);
	}
}
