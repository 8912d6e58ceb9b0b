/*
 * Maps BASE_STUDENT_CHANGE_REASON, a reason for a student status change together with the change
 * categories it applies to. dictKey can list several category keys separated by commas; for
 * example, 1,3 ties the reason to two categories.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学籍异动原因表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_CHANGE_REASON")
@ApiModel(value = "StudentChangeReason对象", description = "学籍异动原因表")
public class StudentChangeReason extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 异动原因
	 */
	@ApiModelProperty(value = "异动原因")
	private String reasonName;
	/**
	 * 学籍异动类别字典key（多个以逗号分隔）
	 */
	@ApiModelProperty(value = "学籍异动类别字典key")
	private String dictKey;

}
