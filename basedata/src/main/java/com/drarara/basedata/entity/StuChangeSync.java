package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动同步表实体类: the sync service's rows (its StuChangeSync, filled by /handler/studentchange/sync),
 * with the status and reason that the 学籍 sync marks each row with
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_stu_change_sync")
@ApiModel(value = "StuChangeSync对象", description = "学籍异动同步表")
public class StuChangeSync extends com.drarara.basedata.sync.entity.StuChangeSync {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "同步失败原因")
	private String remark;
}
