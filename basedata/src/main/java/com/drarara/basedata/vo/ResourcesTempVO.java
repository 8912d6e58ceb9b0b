/*
 * Adds a free-text query key to the ResourcesTemp entity for API requests; Lombok generates
 * accessors, and equality also covers inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ResourcesTemp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * VO类
 *
 */
@Data
@ApiModel(value = "ResourcesTempVO对象", description = "资源信息同步表")
@EqualsAndHashCode(callSuper = true)
public class ResourcesTempVO extends ResourcesTemp {
private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

}
