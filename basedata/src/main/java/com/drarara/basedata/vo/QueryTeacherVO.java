/*
 * Serves both as a staff query input and as a result row: employee id, number, name, sex,
 * department, current position and state. It also carries filter inputs: a quick-search keyword,
 * an explicit employee-number list and a role id. The id and deptId are written to JSON as
 * strings, while roleId is already a String.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询教职工vo（查询条件与教职工基本信息）
 */
@Data
@ApiModel(value = "QueryTeacherVO对象", description = "查询教职工vo")
public class QueryTeacherVO implements Serializable {
	/**
	 * A fixed value keeps serialized instances compatible across field additions.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教职工主键
	 */
	@ApiModelProperty(value = "教职工主键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 工号
	 */
	@ApiModelProperty(value = "工号")
	private String teacherNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 性别名称
	 */
	@ApiModelProperty(value = "性别名称")
	private String sexName;

	/**
	 * 部门id
	 */
	@ApiModelProperty(value = "部门id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	/**
	 * 部门名称
	 */
	@ApiModelProperty(value = "部门名称")
	private String deptName;

	/**
	 * 现任职务
	 */
	@ApiModelProperty(value = "现任职务")
	private String currentPosition;

	/**
	 * 现任职务名称
	 */
	@ApiModelProperty(value = "现任职务名称")
	private String currentPositionName;

	/**
	 * 状态
	 */
	@ApiModelProperty(value = "状态")
	private String state;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 工号集合（关键字含逗号时按工号精确查询）
	 */
	@ApiModelProperty(value = "工号集合")
	private List<String> teacherNoList;

	/**
	 * 角色id
	 */
	@ApiModelProperty(value = "角色id")
	private String roleId;

}
