/*
 * Adds nothing to the school-calendar entity, so instances carry and compare by inherited fields
 * only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SchoolCalendar;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 校历 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SchoolCalendarVO对象", description = "校历")
public class SchoolCalendarVO extends SchoolCalendar {
	private static final long serialVersionUID = 1L;

}
