/*
 * Maps BASE_STU_COLLECT_BATCH, a tenant-scoped batch of student information collection that is
 * open from startTime to endTime. Both times use the yyyy-MM-dd HH:mm:ss pattern when bound from
 * request parameters and in JSON. The batch's scope is kept as comma-separated strings, so deptId,
 * grade and trainingLevel can each list several values; for example, a deptId of 1,2 names two
 * departments. isApprove stores 1 or 0 as text. StudentCollect rows point to a batch through
 * batchId.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生信息采集批次实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STU_COLLECT_BATCH")
@ApiModel(value = "StuCollectBatch对象", description = "学生信息采集批次")
public class StuCollectBatch extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;

	/**
	 * 开始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "开始时间")
	private Date startTime;

	/**
	 * 截止时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "截止时间")
	private Date endTime;

	/**
	 * 院系（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "院系（多个以逗号分隔）")
	private String deptId;

	/**
	 * 年级（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "年级（多个以逗号分隔）")
	private String grade;

	/**
	 * 培养层次（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "培养层次（多个以逗号分隔）")
	private String trainingLevel;

	/**
	 * 是否需要审批 1是 0否
	 */
	@ApiModelProperty(value = "是否需要审批 1是 0否")
	private String isApprove;

	/**
	 * 是否在籍
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;
}
