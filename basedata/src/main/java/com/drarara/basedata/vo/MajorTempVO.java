/*
 * Adds nothing to the major sync staging entity, so instances compare by the inherited columns
 * only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.MajorTemp;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 同步专业临时表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MajorTempVO对象", description = "同步专业临时表")
public class MajorTempVO extends MajorTemp {
	private static final long serialVersionUID = 1L;

}
