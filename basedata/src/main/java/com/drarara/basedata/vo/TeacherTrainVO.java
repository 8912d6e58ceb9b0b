/*
 * Extends the staff training entity with names for training nature and training level. Lombok
 * generates the accessors, and equals and hashCode first defer to the entity's own.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherTrain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  教职工职业培训视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherTrainVO对象", description = "教职工职业培训")
public class TeacherTrainVO extends TeacherTrain {
	private static final long serialVersionUID = 1L;

	/**
	 * 培训性质
	 */
	@ApiModelProperty(value = "培训性质名称")
	private String trainPropertyName;
	/**
	 * 培训级别
	 */
	@ApiModelProperty(value = "培训级别名称")
	private String trainLevelName;

}
