/*
 * Extends the resources history entity with a quick-search keyword and display names for the
 * resource and the operator. Lombok supplies the accessors and equality that includes the parent's
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ResourcesHistory;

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
@ApiModel(value = "ResourcesHistoryVO对象", description = "ResourcesHistoryVO对象")
public class ResourcesHistoryVO extends ResourcesHistory {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "资源名")
	private String resourcesName;
	@ApiModelProperty(value = "操作人姓名")
	private String userName;
	/**
	 * The operation time is held as a String, so its format is set by whoever fills it.
	 */
	@ApiModelProperty(value = "操作时间")
	private String userTime;
}
