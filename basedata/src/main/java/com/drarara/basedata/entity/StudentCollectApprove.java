/*
 * Maps one approval record in BASE_STUDENT_COLLECT_APPROVE for a student information collection.
 * The record ties the approval to the collection, the batch flow and the approving person, and it
 * holds the result, the opinion and the time. The three Long IDs go to JSON as strings, and their
 * nulls are handled by BaseDataNullJsonSerializer. Equality and hash code include the inherited
 * tenant entity fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生信息采集审批表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_COLLECT_APPROVE")
@ApiModel(value = "StudentCollectApprove对象", description = "学生信息采集审批表")
public class StudentCollectApprove extends TenantBasicEntity {
/**
 * Kept fixed so that serialized records stay compatible. isBack below uses FieldStrategy.IGNORED
 * on update, so an update by entity writes that column even when the value is null. A null can
 * therefore clear an earlier value such as 3 (returned), while the other columns follow the
 * default update strategy.
 */
private static final long serialVersionUID = 1L;
	/**
	* 学生采集id
	*/
		@ApiModelProperty(value = "学生采集id")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		@TableField("COLLECT_ID")
		private Long collectId;
	/**
	* 批次流程id
	*/
		@ApiModelProperty(value = "批次流程id")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		@TableField("FLOW_ID")
		private Long flowId;
	/**
	* 审批人员
	*/
		@ApiModelProperty(value = "审批人员")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		@TableField("APPROVE_PERSON")
		private Long approvePerson;
	/**
	* 审批结果
	*/
		@ApiModelProperty(value = "审批结果")
		@TableField("APPROVE_RESULT")
		private String approveResult;
	/**
	* 审批意见
	*/
		@ApiModelProperty(value = "审批意见")
		@TableField("APPROVE_OPINION")
		private String approveOpinion;
	/**
	* 审批时间
	*/
		@ApiModelProperty(value = "审批时间")
		@TableField("APPROVE_TIME")
		private Date approveTime;
		/**
		* 是否被退回, 3-被退回
		*/
		@ApiModelProperty(value = "是否被退回, 3-被退回")
		@TableField(value = "IS_BACK", updateStrategy = FieldStrategy.IGNORED)
		private String isBack;

}
