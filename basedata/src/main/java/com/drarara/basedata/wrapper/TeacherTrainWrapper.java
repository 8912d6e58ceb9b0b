/*
 * Converts a TeacherTrain entity into its VO by bean copy, then adds labels for the training level
 * and training property codes.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.vo.TeacherTrainVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 教师培训经历表 包装类,返回视图层所需的字段
 *
 */
public class TeacherTrainWrapper extends BaseEntityWrapper<TeacherTrain, TeacherTrainVO>  {

	public static TeacherTrainWrapper build() {
		return new TeacherTrainWrapper();
	}

	@Override
	public TeacherTrainVO entityVO(TeacherTrain teacherTrain) {
		TeacherTrainVO teacherTrainVO = Objects.requireNonNull(BeanUtil.copy(teacherTrain, TeacherTrainVO.class));
		// Both codes are read from the copied VO, and each label comes from the train_level or
		// train_property dictionary only for a non-blank code.
		if(StrUtil.isNotBlank(teacherTrainVO.getTrainLevel())){
			teacherTrainVO.setTrainLevelName(DictCache.getValue("train_level",teacherTrainVO.getTrainLevel()));
		}
		if(StrUtil.isNotBlank(teacherTrainVO.getTrainProperty())){
			teacherTrainVO.setTrainPropertyName(DictCache.getValue("train_property",teacherTrainVO.getTrainProperty()));
		}
		return teacherTrainVO;
	}

}
