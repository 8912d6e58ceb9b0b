/*
 * Entity for base_verify_rule that stores a named validation rule with a type, a description and
 * ruleContent, a regular expression held as plain text. The class does not compile or check the
 * pattern, so an invalid expression is stored as is and fails only when it is compiled.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;


import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 校验规则实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_verify_rule")
@ApiModel(value = "VerifyRule对象", description = "校验规则")
public class VerifyRule extends BasicEntity {
	/**
	 * Explicit serialization version for this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 规则名称
	 */
	@ApiModelProperty(value = "规则名称")
	private String ruleName;

	/**
	 * 规则类型
	 */
	@ApiModelProperty(value = "规则类型")
	private String ruleType;

	/**
	 * 规则内容（正则表达式）
	 */
	@ApiModelProperty(value = "规则内容（正则表达式）")
	private String ruleContent;

	/**
	 * 规则说明
	 */
	@ApiModelProperty(value = "规则说明")
	private String ruleDesc;
}
