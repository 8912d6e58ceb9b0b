/*
 * Serializable student summary with id, number and name. The MyBatis-Plus @TableName annotation
 * maps it to the base_student table, and its id goes out as a plain JSON number.
 */
package com.drarara.basedata.vo;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 学生简要信息视图实体类
 *
 */
@Data
@TableName("base_student")
@ApiModel(value = "StuVO对象", description = "学生简要信息")
public class StuVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "主键")
	private Long id;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;
}
