/*
 * Converts a TeacherHonor entity into its VO by bean copy and adds the honor level label from the
 * honor_level dictionary.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.vo.TeacherHonorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 教师荣誉表 包装类,返回视图层所需的字段
 *
 */
public class TeacherHonorWrapper extends BaseEntityWrapper<TeacherHonor, TeacherHonorVO>  {

	/**
	 * Each call returns a new wrapper with no state of its own.
	 */
	public static TeacherHonorWrapper build() {
		return new TeacherHonorWrapper();
	}

	@Override
	public TeacherHonorVO entityVO(TeacherHonor teacherHonor) {
		TeacherHonorVO teacherHonorVO = Objects.requireNonNull(BeanUtil.copy(teacherHonor, TeacherHonorVO.class));
		// The label lookup runs only for a non-blank level code, so a blank code leaves the label
		// unset.
		if(StrUtil.isNotBlank(teacherHonor.getHonorLevel())){
			teacherHonorVO.setHonorLevelName(DictCache.getValue("honor_level", teacherHonor.getHonorLevel()));
		}

		return teacherHonorVO;
	}

}
