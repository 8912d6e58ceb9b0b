/*
 * Serves the honour records a student held before enrolment. It offers a page query with an
 * optional fuzzy key, deletes every row of a student, and batch-saves rows. Both writes clear the
 * per-student key "basedata:student::studentPreHonor:id:<studentId>" before touching the table.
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

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生入学前荣誉信息表 服务实现类
 *
 */
@Service
public class StudentPreHonorServiceImpl extends BasicServiceImpl<StudentPreHonorMapper, StudentPreHonor> implements IStudentPreHonorService {

	@Override
	public IPage<StudentPreHonorVO> selectStudentPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor) {
		// A non-blank key is wrapped for a LIKE match, so "math" becomes "%math%". The caller's VO
		// is changed in place.
		if(StrUtil.isNotBlank(studentPreHonor.getQueryKey())){
			studentPreHonor.setQueryKey("%"+studentPreHonor.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentPreHonorPage(page, studentPreHonor));
	}

	/**
	 * 根据学生id将其入学前荣誉信息表信息全部删除
	 * @param studentId
	 * @return
	 */
	@Override
	public boolean deleteByStudentId(Long studentId) {
		//清除缓存
		String redisKey = "basedata:student::studentPreHonor:id:" + studentId;
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only if at least one row was deleted, so a student with no honours gives
		// false.
		return baseMapper.delete(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, studentId)) > 0;
	}

	/**
	 * Clears the cache entry of each row's student and then inserts all rows as new records in one
	 * batch.
	 */
	@Override
	public boolean saveBatchStudentPreHonor(List<StudentPreHonor> list) {
		//清除缓存
		String redisKey = "basedata:student::studentPreHonor:id:";
		// The per-student cached entry of each saved row is dropped, matching the key used on
		// delete.
		for (StudentPreHonor item : list) {
			RedisCacheUtils.clearOne(redisKey + item.getStudentId());
		}
		return this.saveBatch(list);
	}
}
