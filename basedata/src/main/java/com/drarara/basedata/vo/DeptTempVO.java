/*
 * Adds nothing to the department sync staging entity, so it carries and compares by inherited
 * fields only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DeptTemp;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 同步院系临时表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptTempVO对象", description = "同步院系临时表")
public class DeptTempVO extends DeptTemp {
	private static final long serialVersionUID = 1L;

}
