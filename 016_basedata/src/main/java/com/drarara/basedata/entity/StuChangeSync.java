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
 * 学籍异动同步表实体类: the rows that the sync service's /handler/studentchange/sync fills
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_stu_change_sync")
@ApiModel(value = "StuChangeSync对象", description = "学籍异动同步表")
public class StuChangeSync extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "异动类别代码")
	private String retainChangeTypeCode;

	@ApiModelProperty(value = "异动类别")
	private String retainChangeType;

	@ApiModelProperty(value = "异动备注")
	private String retainChangeRemark;

	@ApiModelProperty(value = "异动时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retainChangeTime;

	@ApiModelProperty(value = "异动结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retainChangeEndTime;

	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "同步失败原因")
	private String remark;
}
