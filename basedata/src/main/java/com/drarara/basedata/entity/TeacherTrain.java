/*
 * Maps one row of the base_teacher_train table, a staff member's vocational training record, onto
 * a MyBatis-Plus entity. Lombok generates the accessors, and equals/hashCode also compare the
 * fields inherited from BasicEntity. The Swagger annotations label each field in the generated API
 * docs.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * TeacherTrain实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_train")
@ApiModel(value = "TeacherTrain对象", description = "教职工职业培训")
public class TeacherTrain extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the staff member's id, which ties each training record to one teacher; several records
	 * may share it.
	 */
	@ApiModelProperty(value = "教工id")
	@TableField("teacher_id")
    private Long teacherId;
	@ApiModelProperty(value = "组织单位")
	@TableField("organize_unit")
    private String organizeUnit;
	@ApiModelProperty(value = "培训名称")
	@TableField("train_name")
    private String trainName;
	@ApiModelProperty(value = "培训性质")
	@TableField("train_property")
    private String trainProperty;
	@ApiModelProperty(value = "培训级别")
	@TableField("train_level")
    private String trainLevel;
	/**
	 * The start and end dates share one free-text column, so the code checks neither their format
	 * nor their order.
	 */
	@ApiModelProperty(value = "起止日期")
	@TableField("data_range")
    private String dataRange;
	@ApiModelProperty(value = "培训地点")
	@TableField("train_place")
    private String trainPlace;
	@ApiModelProperty(value = "附件")
	@TableField("annex_info")
    private String annexInfo;
	@ApiModelProperty(value = "备注")
	@TableField("remark")
    private String remark;
}
