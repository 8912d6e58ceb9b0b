/*
 * Reuses StudentTrain as an API view that adds no fields; the generated equality also includes the
 * parent's state.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentTrain;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生培训经历 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentTrainVO对象", description = "学生培训经历")
public class StudentTrainVO extends StudentTrain {
	/**
	 * A fixed id keeps serialization compatible.
	 */
	private static final long serialVersionUID = 1L;

}
