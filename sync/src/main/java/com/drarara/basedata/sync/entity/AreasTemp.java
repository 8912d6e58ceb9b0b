/*
 * Maps one row of BASE_AREAS_TEMP through MyBatis-Plus, describing a location from campus down
 * through garden, building and unit, plus a deleted flag, sync status, remark and tenant. Each
 * field names its column explicitly, and equals/hashCode include the BasicEntity fields.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * AreasTemp 实体
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_AREAS_TEMP")
@ApiModel(value = "AreasTemp 实体", description = "同步区域临时表")
public class AreasTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "校区")
	@TableField(value = "CAMPUS_NAME")
	private String campusName;

	@ApiModelProperty(value = "园区")
	@TableField(value = "GARDEN_NAME")
	private String gardenName;

	@ApiModelProperty(value = "楼栋")
	@TableField(value = "BUILDING_NAME")
	private String buildingName;

	@ApiModelProperty(value = "楼栋类型")
	@TableField(value = "BUILDING_TYPE")
	private String buildingType;

	@ApiModelProperty(value = "单元")
	@TableField(value = "UNIT_NAME")
	private String unitName;

	/**
	 * Declared as an Integer rather than a primitive, so it can be null when the column holds no
	 * value.
	 */
	@ApiModelProperty(value = "是否删除")
	@TableField(value = "IS_DELETED")
	private Integer isDeleted;

	/**
	 * Holds the SyncConstant status codes: 0 not yet synced, 1 synced, 9 failed.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	@TableField(value = "SYNC_STATUS")
	private Integer syncStatus;

	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
}
