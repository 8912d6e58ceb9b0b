/*
 * Service for student paper records: paged listing is delegated to a mapper query, and deleting by
 * student clears that student's cached paper entry before removing the rows.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentPaperMapper;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.vo.StudentPaperVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * StudentPaper 服务实现类
 *
 */
@Service
public class StudentPaperServiceImpl extends BasicServiceImpl<StudentPaperMapper, StudentPaper> implements IStudentPaperService {


	@Override
	public IPage<StudentPaperVO> selectStudentPaperPage(IPage<StudentPaperVO> page, StudentPaperVO studentPaper) {
		// The mapper fills the records for the given page, and the same page object is returned
		// with them set.
		return page.setRecords(baseMapper.selectStudentPaperPage(page, studentPaper));
	}

	@Override
	public boolean deleteByStudentId(Long studentId) {
		// Key is STUDENT_ALL_CACHE, the separator, STUDENT_PAPER_STUDENT_ID, then the id, and must
		// match the key used when the entry is cached.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_PAPER_STUDENT_ID).concat(studentId+"");
		RedisCacheUtils.clearOne(redisKey);
		// True only if at least one row was deleted; a student with no papers returns false even
		// though the cache was cleared.
		return baseMapper.delete(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId,studentId))>0;
	}

}
