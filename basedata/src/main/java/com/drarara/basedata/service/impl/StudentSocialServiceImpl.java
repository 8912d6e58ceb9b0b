/*
 * Serves a student's social-relation rows through a fuzzy page query, a delete of all rows for one
 * student, and a batch save. Both writes clear the cache key formed by STUDENT_ALL_CACHE,
 * KEY_SEPARATOR and STUDENT_SOCIAL_STUDENT_ID followed by the student id, and they do so before
 * changing the table.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentSocialMapper;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.vo.StudentSocialVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生社会关系表 服务实现类
 *
 */
@Service
public class StudentSocialServiceImpl extends BasicServiceImpl<StudentSocialMapper, StudentSocial> implements IStudentSocialService {

	@Override
	public IPage<StudentSocialVO> selectStudentSocialPage(IPage<StudentSocialVO> page, StudentSocialVO studentSocial) {
		// A non-blank key is wrapped for a LIKE match, so "li" becomes "%li%". The caller's VO is
		// changed in place.
		if(StrUtil.isNotBlank(studentSocial.getQueryKey())){
			studentSocial.setQueryKey("%"+studentSocial.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentSocialPage(page, studentSocial));
	}

	/**
	 * 根据学生id将其社会关系表信息全部删除
	 * @param studentId
	 * @return
	 */
	@Override
	public boolean deleteByStudentId(Long studentId) {
		//清除缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_SOCIAL_STUDENT_ID + studentId;
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only if at least one row was deleted, so a student with no relations gives
		// false.
		return baseMapper.delete(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId, studentId)) > 0;
	}

	/**
	 * Rows are inserted as new records after the cache is cleared, and nothing is compared with
	 * stored rows.
	 */
	@Override
	public boolean saveBatchStudentSocial(List<StudentSocial> list) {
		//清除缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_SOCIAL_STUDENT_ID;
		// The bare prefix key is cleared, then each student's per-student key, as used on
		// delete.
		RedisCacheUtils.clearOne(redisKey);
		for (StudentSocial social : list) {
			RedisCacheUtils.clearOne(redisKey + social.getStudentId());
		}
		// Returns the result of the batch insert.
		return this.saveBatch(list);
	}
}
