/*
 * Maps one row of base_teacher_honor to a MyBatis-Plus entity recording an honor a teacher
 * received: teacher id, date obtained, honor name and level, awarding unit, attachment text and
 * remark. The date obtained uses the yyyy-MM-dd pattern for both Spring form binding and Jackson
 * JSON, so any time of day on the Date is lost in those formats. Equality and hashing include the
 * inherited BasicEntity fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 教职工荣誉信息 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_honor")
@ApiModel(value = "TeacherHonor对象", description = "教职工荣誉信息")
public class TeacherHonor extends BasicEntity {

	/**
	 * Fixed serialization version; changing it breaks deserialization of instances written before
	 * the change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
		@ApiModelProperty(value = "教工id")
		@TableField(value = "teacher_id")
		private Long teacherId;
	/**
	* 获取时间
	*/
		@ApiModelProperty(value = "获取时间")
		@TableField(value = "obtain_time")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date obtainTime;

	/**
	* 荣誉名称
	*/
		@ApiModelProperty(value = "荣誉名称")
		@TableField(value = "honor_name")
		private String honorName;
	/**
	* 荣誉等级
	*/
		@ApiModelProperty(value = "荣誉等级")
		@TableField(value = "honor_level")
		private String honorLevel;
	/**
	* 授予单位
	*/
		@ApiModelProperty(value = "授予单位")
		@TableField(value = "award_unit")
		private String awardUnit;

		/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField(value = "annex_info")
		private String annexInfo;
		/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "remark")
		private String remark;


}
