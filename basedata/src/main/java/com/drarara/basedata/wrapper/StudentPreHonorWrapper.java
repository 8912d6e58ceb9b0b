/*
 * Turns a student honor entity into its view object and translates two codes into display names:
 * the honor level comes from the system dictionary and the honor rank from the business
 * dictionary.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 学生荣誉记录包装类,返回视图层所需的字段
 */
public class StudentPreHonorWrapper extends BaseEntityWrapper<StudentPreHonor, StudentPreHonorVO> {
	public static StudentPreHonorWrapper build() {
		return new StudentPreHonorWrapper();
	}

	@Override
	public StudentPreHonorVO entityVO(StudentPreHonor studentPreHonor) {
		StudentPreHonorVO studentPreHonorVO = Objects.requireNonNull(BeanUtil.copy(studentPreHonor, StudentPreHonorVO.class));
		// Each name is filled only when its code is not blank; otherwise it stays unset.
		if (StrUtil.isNotBlank(studentPreHonorVO.getHonorLevel())){
			studentPreHonorVO.setHonorLevelName(DictCache.getValue("honor_level",studentPreHonorVO.getHonorLevel()));
		}
		if (StrUtil.isNotBlank(studentPreHonorVO.getHonorRank())){
			// The rank is looked up with DictBizCache under "winning_rank", not with the system
			// DictCache used for the level.
			studentPreHonorVO.setHonorRankName(DictBizCache.getValue("winning_rank",studentPreHonorVO.getHonorRank()));
		}

		return studentPreHonorVO;
	}
}
