/*
 * Keeps a student's family rows: paged listing through the mapper, batch insert, lookup by student
 * and delete by student. The batch insert and the delete clear the per-student cache key, built
 * from the cache-name prefix, separator and family-key constant plus the student id.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentFamilyMapper;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.vo.StudentFamilyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentFamilyServiceImpl extends BasicServiceImpl<StudentFamilyMapper, StudentFamily> implements IStudentFamilyService {

	@Override
	public IPage<StudentFamilyVO> selectStudentFamilyPage(IPage<StudentFamilyVO> page, StudentFamilyVO studentFamily) {
		return page.setRecords(baseMapper.selectStudentFamilyPage(page, studentFamily));
	}

	@Override
	public boolean saveBatchStudentFamily(List<StudentFamily> list) {
		// Clears each saved student's cache entry, the prefix plus the student id as in
		// deleteByStudentId, after the batch insert.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_FAMILY_STUDENT_ID);
		// Rows are inserted before the cache is cleared, and distinct ids mean each student's key
		// is cleared only once, even for several family members.
		boolean saved = saveBatch(list);
		list.stream().map(StudentFamily::getStudentId).distinct()
			.forEach(studentId -> RedisCacheUtils.clearOne(redisKey.concat(studentId + "")));
		return saved;
	}

	@Override
	public List<StudentFamily> selectStudentFamilyList(Long studentId) {
		// Reads straight from the table with no cache; a student with no rows gives an empty list.
		return list(Wrappers.<StudentFamily>lambdaQuery()
			.eq(StudentFamily::getStudentId, studentId));
	}

	@Override
	public boolean deleteByStudentId(Long studentId) {
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_FAMILY_STUDENT_ID).concat(studentId + "");
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only when at least one row was deleted; a student with no family rows
		// returns false, though the cache key is cleared anyway.
		return baseMapper.delete(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, studentId)) > 0;
	}

}
