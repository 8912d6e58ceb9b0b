/*
 * Plain data holder for one major record in the sync. It holds the major's code, name and short
 * name, its owning department code, level, length of study and category, its education code and
 * name, and an enable flag kept as a string.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Lombok supplies accessors, equals and hashCode over all fields, while the explicit toString
 * below takes the place of the generated one.
 */
@Data
@ApiModel(value = "DeptView对象", description = "同步机构视图")
public class MajorView {

    private static final long serialVersionUID = 1L;

    /**
     * 专业代码
     */
    @ApiModelProperty(value = "专业代码")
    private String majorCode;

    @ApiModelProperty(value = "专业名称")
    private String majorName;

    /**
     * 专业简称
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

    @ApiModelProperty(value = "专业类别")
    private String majorType;

    /**
     * 教标代码
     */
    @ApiModelProperty(value = "教标代码")
    private String educationCode;

    @ApiModelProperty(value = "教标名称")
    private String educationName;

    @ApiModelProperty(value = "是否启用")
    private String enable;

    /**
     * Covers every field except enable, so the printed text cannot show whether a major is
     * enabled.
     */
    @Override
    public String toString() {
        return "MajorView{majorCode='" + majorCode + '\''
                + ", majorName='" + majorName + '\''
                + ", majorShort='" + majorShort + '\''
                + ", deptCode='" + deptCode + '\''
                + ", majorLevel='" + majorLevel + '\''
                + ", majorSystem='" + majorSystem + '\''
                + ", majorType='" + majorType + '\''
                + ", educationCode='" + educationCode + '\''
                + ", educationName='" + educationName + '\''
                + '}';
    }
}
