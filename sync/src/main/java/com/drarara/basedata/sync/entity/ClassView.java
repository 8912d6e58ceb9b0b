/*
 * Plain data holder for one class record in the sync. It carries the class code, name, type and
 * grade, the major, direction and department codes the class belongs to, an enable flag, education
 * codes and the source class id.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals and hashCode from every field; toString is written by
 * hand below, so Lombok does not generate one.
 */
@Data
@ApiModel(value = "ClassView对象", description = "同步班级临时表")
public class ClassView {

    private static final long serialVersionUID = 1L;

    /**
     * 班级代码
     */
    @ApiModelProperty(value = "班级代码")
    private String classCode;

    @ApiModelProperty(value = "班级名称")
    private String className;

    /**
     * 班级类型
     */
    @ApiModelProperty(value = "班级类型")
    private String classType;

    /**
     * 所属年级
     */
    @ApiModelProperty(value = "所属年级")
    private Integer grade;

    /**
     * 专业代码
     */
    @ApiModelProperty(value = "专业代码")
    private String majorCode;

    @ApiModelProperty(value = "专业方向代码")
    private String directionCode;

    @ApiModelProperty("院系代码")
    private String deptCode;

    @ApiModelProperty("是否启用")
    private String enable;

    @ApiModelProperty("教标代码")
    private String educationCode;

    @ApiModelProperty("教标名称")
    private String educationName;

    @ApiModelProperty("源头班级ID")
    private String originClassId;

    @Override
    public String toString() {
        // Prints only the first six fields; the department code, enable flag, education fields and
        // source id are left out of the text.
        return "ClassView{classCode='" + classCode + '\''
                + ", className='" + className + '\''
                + ", classType='" + classType + '\''
                + ", grade=" + grade
                + ", majorCode='" + majorCode + '\''
                + ", directionCode='" + directionCode + '\''
                + '}';
    }
}
