/*
 * Carries a campus record as area data: an id, a quick-search key, and the area name, code, level
 * and address. TableField binds these to the AREA_* columns for MyBatis-Plus, and the class stands
 * alone rather than extending an entity.
 */
package com.drarara.basedata.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 校区 视图实体类
 *
 */
@Data
@ApiModel(value = "CampusVO对象", description = "校区")
public class CampusVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is written as a JSON string, and a null id is passed to BaseDataNullJsonSerializer
	 * instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	private Long id;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@TableField(value = "AREA_NAME")
	@ApiModelProperty(value = "区域名称")
	private String areaName;
	@TableField(value = "AREA_CODE")
	@ApiModelProperty(value = "区域编码")
	private String areaCode;
	@TableField(value = "AREA_LEVEL")
	@ApiModelProperty(value = "层级")
	private String areaLevel;
	@ApiModelProperty(value = "区域地址")
	@TableField(value = "AREA_ADDRESS")
	private String areaAddress;

}
