/*
 * Extends the pre-enrollment award entity with a quick-search key, display names for the award
 * level and rank, and a school-level application flag held as a String; Lombok builds accessors
 * and equality over these and the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentPreHonor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentPreHonorVO对象", description = "学生入学前获奖情况表")
public class StudentPreHonorVO extends StudentPreHonor {
	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "获奖级别名称")
    private String honorLevelName;

    @ApiModelProperty(value = "获奖等级名称")
    private String honorRankName;

    @ApiModelProperty(value = "是否校级申请荣誉")
    private String isSchoolApplyHonor;

}
