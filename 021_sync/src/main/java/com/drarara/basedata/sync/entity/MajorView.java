/*
 * Carries one major record for synchronisation as a plain bean: code, names, department code,
 * level, length of study, category, education-standard code and name, and an enable flag, all held
 * as strings with Lombok-generated accessors.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Generated equality uses only the fields declared here, since callSuper is false.
 */
@ApiModel(value = "DeptView对象", description = "同步机构视图")
@Data
@EqualsAndHashCode(callSuper = false)
public class MajorView {
    private static final long serialVersionUID = 1L;

    /**
     * 代码
     */
    @ApiModelProperty(value = "专业代码")
    private String majorCode;
    /**
     * 名称
     */
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    /**
     * 简称
     */
    @ApiModelProperty(value = "专业简称")
    private String majorShort;
    /**
     * 院系代码
     */
    @ApiModelProperty(value = "院系代码")
    private String deptCode;
    /**
     * 培养层次
     */
    @ApiModelProperty(value = "培养层次")
    private String majorLevel;
    /**
     * 学制
     */
    @ApiModelProperty(value = "学制")
    private String majorSystem;
    /**
     * Category, education-standard and enable values stay plain strings, so this class neither
     * converts nor checks them.
     */
    @ApiModelProperty(value = "专业类别")
    private String majorType;
    @ApiModelProperty(value = "教标代码")
    private String educationCode;
    @ApiModelProperty(value = "教标名称")
    private String educationName;
    @ApiModelProperty(value = "是否启用")
    private String enable;
}
