/*
 * Maps one row of BASE_AREAS_TEMP, a staging table of campus, garden, building and unit names
 * waiting to be synchronised, through MyBatis-Plus, with each field naming its column through
 * @TableField. Lombok's @Data generates the accessors. Because callSuper is true, equals and
 * hashCode also cover the fields inherited from BasicEntity.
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
 * 同步区域临时实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_AREAS_TEMP")
@ApiModel(value = "AreasTemp 实体", description = "同步区域临时表")
public class AreasTemp extends BasicEntity {
	/**
	 * The fixed serialVersionUID keeps serialized copies readable after rebuilds. Without it, Java
	 * derives the value from the class structure, so adding or renaming a field would make older
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 校区
	 */
	@ApiModelProperty(value = "校区")
	@TableField(value = "CAMPUS_NAME")
	private String campusName;
	/**
	 * 园区
	 */
	@ApiModelProperty(value = "园区")
	@TableField(value = "GARDEN_NAME")
	private String gardenName;
	/**
	 * 楼栋
	 */
	@ApiModelProperty(value = "楼栋")
	@TableField(value = "BUILDING_NAME")
	private String buildingName;
	/**
	 * 楼栋类型
	 */
	@ApiModelProperty(value = "楼栋类型")
	@TableField(value = "BUILDING_TYPE")
	private String buildingType;
	/**
	 * 单元
	 */
	@ApiModelProperty(value = "单元")
	@TableField(value = "UNIT_NAME")
	private String unitName;
	/**
	 * 是否删除
	 */
	@ApiModelProperty(value = "是否删除")
	@TableField(value = "IS_DELETED")
	private Integer isDeleted;
	/**
	 * 同步状态 0未同步 1已同步 9同步失败
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	@TableField(value = "SYNC_STATUS")
	private Integer syncStatus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
}
