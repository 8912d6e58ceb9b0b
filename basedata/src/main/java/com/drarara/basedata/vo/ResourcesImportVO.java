/*
 * Extends the resources import entity with a quick-search keyword and an ids field. Lombok
 * generates the accessors and equality that covers the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ResourcesImport;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ResourcesImportVO对象", description = "ResourcesImportVO对象")
public class ResourcesImportVO extends ResourcesImport {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	/**
	 * The ids travel as one String, not as a list.
	 */
	@ApiModelProperty(value = "ids")
	private String ids;
}
