/*
 * Extends the verify rule entity with a quick-search keyword. Its equals/hashCode compare the
 * inherited entity fields too.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.VerifyRule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* VerifyRuleVO对象
*
*/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "VerifyRuleVO对象", description = "校验规则管理")
	public class VerifyRuleVO extends VerifyRule {
	private static final long serialVersionUID = 1L;

	/**
	 * The search keyword is layered on top of the entity's own fields.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;



}
