/*
 * Maps base_region, one administrative division with a code, a name and a level, all kept as
 * strings. The class has no parent field, so these columns store no hierarchy.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 行政区划 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_region")
@ApiModel(value = "Region对象", description = "行政区划")
public class Region extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "区划代码")
	private String regionCode;

	@ApiModelProperty(value = "区划名称")
	private String regionName;

	@ApiModelProperty(value = "区划级别")
	private String regionLevel;

}
