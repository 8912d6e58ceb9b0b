/*
 * Holds one academic year and term per row of base_school_calendar, with its codes, names, a
 * current-term flag and a start and end date. The term number, the codes and the current-term flag
 * are plain strings, so no value range is enforced by this class. Spring binds both dates from
 * request parameters, and Jackson reads and writes them as JSON, in yyyy-MM-dd form; any time of
 * day is therefore dropped on output, and parsed values start at midnight.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_school_calendar")
@ApiModel(value = "SchoolCalendar对象", description = "校历（学年学期）")
public class SchoolCalendar extends TenantBasicEntity implements Serializable {

	/**
	 * Fixed version for Java serialization, needed because the class implements Serializable.
	 * Changing it breaks reading instances stored under the old value.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;
    /**
     * 学期（0不分学期，1第一学期，2第二学期）
     */
    @ApiModelProperty(value = "学期（0不分学期，1第一学期，2第二学期）")
    private String schoolTerm;
    /**
     * 学年名称
     */
    @ApiModelProperty(value = "学年名称")
    private String schoolYearName;
    /**
     * 学年学期代码（20201）
     */
    @ApiModelProperty(value = "学年学期代码（20201）")
    private String schoolTermCode;
    /**
     * 学年学期名称
     */
    @ApiModelProperty(value = "学年学期名称")
    private String schoolTermName;
    /**
     * 是否当前学期
     */
    @ApiModelProperty(value = "是否当前学期")
    private String isCurrentTerm;
    /**
     * 开始时间
     */
    @ApiModelProperty(value = "开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date startTime;
    /**
     * 结束时间
     */
    @ApiModelProperty(value = "结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date endTime;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

}
