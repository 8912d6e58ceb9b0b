/*
 * Holds one row of dorm_resources_import, a flat record that names a resource from campus down to
 * room and bed, with the sync outcome kept in updateFlag and msg. No field carries @TableField, so
 * MyBatis-Plus derives every column name from the field name. Its updateFlag codes (1, 99, -1)
 * follow a different scheme from the 0/1/9 syncStatus of AreasTemp.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * ResourcesImport 实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("dorm_resources_import")
@ApiModel(value = "ResourcesImport对象", description = "ResourcesImport对象")
public class ResourcesImport extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 校区名称
	 */
	@ApiModelProperty(value = "校区名称")
	private String campusName;

	/**
	 * 园区名称
	 */
	@ApiModelProperty(value = "园区名称")
	private String parkName;

	/**
	 * 楼宇类型
	 */
	@ApiModelProperty(value = "楼宇类型")
	private String buildingType;

	/**
	 * 楼宇名称
	 */
	@ApiModelProperty(value = "楼宇名称")
	private String buildingName;

	/**
	 * 单元名称
	 */
	@ApiModelProperty(value = "单元名称")
	private String unitName;

	/**
	 * 楼层名称
	 */
	@ApiModelProperty(value = "楼层名称")
	private String floorName;

	/**
	 * 房间名称
	 */
	@ApiModelProperty(value = "房间名称")
	private String roomName;

	/**
	 * 房间类型
	 */
	@ApiModelProperty(value = "房间类型")
	private String roomType;

	/**
	 * 床位数
	 */
	@ApiModelProperty(value = "床位数")
	private String bedName;

	/**
	 * 房间性别
	 */
	@ApiModelProperty(value = "房间性别")
	private String sexName;

	/**
	 * 住宿标准
	 */
	@ApiModelProperty(value = "住宿标准")
	private String costName;

	/**
	 * 同步状态 1新增 99已同步 -1同步失败
	 */
	@ApiModelProperty(value = "同步状态 1新增 99已同步 -1同步失败")
	private Integer updateFlag;

	/**
	 * 下载时间
	 */
	@ApiModelProperty(value = "下载时间")
	private Date downDate;

	/**
	 * 同步失败原因
	 */
	@ApiModelProperty(value = "同步失败原因")
	private String msg;

	/**
	 * 创建部门
	 */
	@ApiModelProperty(value = "创建部门")
	private Long createDept;

	/**
	 * 业务状态
	 */
	@ApiModelProperty(value = "业务状态")
	private Integer status;


}
