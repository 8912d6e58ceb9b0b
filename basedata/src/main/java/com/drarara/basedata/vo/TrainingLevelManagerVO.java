/*
 * Extends the training-level manager record with a quick-search keyword and String display fields
 * for the teacher's name and number, the management scope and the managed colleges, as a
 * Swagger-documented model.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TrainingLevelManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TrainingLevelManagerVO对象", description = "院系管理员表")
public class TrainingLevelManagerVO extends TrainingLevelManager {
	/**
	 * A fixed serialization version; through the callSuper = true setting above, equals and
	 * hashCode also include the inherited TrainingLevelManager fields.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;

	/**
	 * 工号
	 */
	@ApiModelProperty(value = "工号")
	private String teacherNo;

	/**
	 * 管理范围
	 */
	@ApiModelProperty(value = "管理范围")
	private String deptsName;

	/**
	 * 管理学院
	 */
	@ApiModelProperty(value = "管理学院")
	private String deptArrary;

}
