/*
 * Maps base_student_collect, a tenant-scoped record of one student within one collection batch. It
 * links studentId to a StuCollectBatch through batchId and holds the state of that student's
 * collection as a string. Both ids are written to JSON as strings.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生信息采集实体类：一个学生在一个采集批次中的采集记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_collect")
@ApiModel(value = "StudentCollect对象", description = "学生信息采集")
public class StudentCollect extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	/**
	 * 采集批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "采集批次id")
	private Long batchId;

	/**
	 * 采集状态
	 */
	@ApiModelProperty(value = "采集状态")
	private String state;
}
