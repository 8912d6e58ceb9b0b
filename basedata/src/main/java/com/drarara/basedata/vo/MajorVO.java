/*
 * Extends the major entity with a quick-search key, a department name, a disabled flag and a
 * data-scope filter switch. Equality includes the inherited major fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Major;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Major视图包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MajorVO对象", description = "专业")
public class MajorVO extends Major {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * A nullable Boolean, so an unset value is null, which is distinct from false.
	 */
	private Boolean disabled;

	/**
	 * 是否按数据权限过滤（"0" 不过滤）
	 */
	@ApiModelProperty(value = "是否按数据权限过滤")
	private String isFilterDataScope;
}
