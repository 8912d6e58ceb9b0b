/*
 * Wraps the student information collection reminder entity with one extra field, a quick-query
 * keyword.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentCollectRemind;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The equals and hashCode methods cover the inherited entity fields as well as queryKey.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectRemindVO对象", description = "学生信息采集提醒表")
public class StudentCollectRemindVO extends StudentCollectRemind {
	private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
