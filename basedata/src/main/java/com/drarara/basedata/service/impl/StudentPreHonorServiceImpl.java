/*
 * Service logic for student pre-honor records: it hands queries and deletes to the mapper and
 * keeps a Redis cache in step with writes. Both paging methods turn a non-blank query key into a
 * %key% pattern, then put the mapper's rows on the given page. Deleting by student and batch
 * saving clear Redis entries before writing to the database. The apply-detail list gains a
 * school-apply flag and a level name from the honor_level dictionary.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentPreHonorMapper;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class StudentPreHonorServiceImpl extends BasicServiceImpl<StudentPreHonorMapper, StudentPreHonor> implements IStudentPreHonorService {

	@Override
	public IPage<StudentPreHonorVO> selectStudentPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor) {
		if(StrUtil.isNotBlank(studentPreHonor.getQueryKey())){
			// This changes the caller's VO in place: a key of "math" becomes "%math%", so the
			// mapper can match it anywhere in the field.
			studentPreHonor.setQueryKey("%"+studentPreHonor.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentPreHonorPage(page, studentPreHonor));
	}

	@Override
	public boolean deleteByStudentId(Long studentId) {
		// The key is the all-student prefix, the separator, the pre-honor student-id marker and
		// then the id, so student 42 gives a key ending in 42.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE
			.concat(CacheConstant.KEY_SEPARATOR)
			.concat(CacheConstant.STUDENT_PRE_HONOR_STUDENT_ID)
			.concat(studentId+"");
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only if at least one row was removed; a student with no rows returns false,
		// though the cache entry was still cleared.
		return baseMapper.delete(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId,studentId))>0;
	}

	@Override
	public boolean saveBatchStudentPreHonor(List<StudentPreHonor> list) {
		//清除缓存
		String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_PRE_HONOR_STUDENT_ID;
		// The bare prefix is cleared, and so is each student's entry, matching the per-student
		// key used on delete.
		RedisCacheUtils.clearOne(redisKey);
		list.forEach(honor -> RedisCacheUtils.clearOne(redisKey.concat(honor.getStudentId()+"")));
		return this.saveBatch(list);
	}

	/**
	 * 校级申请荣誉详情列表
	 *
	 * @param studentNo
	 * @return
	 */
	@Override
	public List<StudentPreHonorVO> getHonorDetailListByApply(String studentNo) {
		List<StudentPreHonorVO> list = baseMapper.getHonorDetailListByApply(studentNo);
		if (CollectionUtil.isNotEmpty(list)){
			Map<String, String> honorLevelMap = DictCache.getKeyValueMap("honor_level");
			list.forEach(vo -> {
				// Every returned row is flagged "1". Rows with a blank level get no level name,
				// and a level code missing from the dictionary maps to null.
				vo.setIsSchoolApplyHonor("1");
				if (StrUtil.isNotBlank(vo.getHonorLevel())){
					vo.setHonorLevelName(honorLevelMap.get(vo.getHonorLevel()));
				}
			});
		}
		return list;
	}

	@Override
	public IPage<StudentPreHonorVO> getPreHonorPage(IPage<StudentPreHonorVO>page,StudentPreHonorVO studentPreHonor){
		if(StrUtil.isNotBlank(studentPreHonor.getQueryKey())){
			studentPreHonor.setQueryKey("%"+studentPreHonor.getQueryKey()+"%");
		}
		return page.setRecords(this.baseMapper.getPreHonorPage(page, studentPreHonor));
	}

	/**
	 * 荣誉获奖排行榜
	 *
	 * @return
	 */
	@Override
	public List<Map<String, String>> getHonorWinningRank() {
		return baseMapper.getHonorWinningRank();
	}
}
