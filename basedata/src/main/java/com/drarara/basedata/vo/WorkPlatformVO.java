/*
 * A serializable workbench notice with an id, title, content, type and release time. The Jackson
 * annotations decide how the id and the time look in JSON.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;
import java.util.Date;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 工作台通知
 */
@Data
@ApiModel(value = "WorkPlatformVO对象", description = "工作台通知")
public class WorkPlatformVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Long id is written to JSON as a string, so JavaScript clients, which read numbers as
	 * doubles, keep every digit of large ids.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "主键")
	private Long id;

	@ApiModelProperty(value = "标题")
	private String title;

	@ApiModelProperty(value = "内容")
	private String content;

	@ApiModelProperty(value = "通知类型")
	private String noticeType;

	/**
	 * The release time is written and read as year-month-day hour:minute:second, and this pattern
	 * names no time zone.
	 */
	@ApiModelProperty(value = "发布时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date releaseTime;
}
