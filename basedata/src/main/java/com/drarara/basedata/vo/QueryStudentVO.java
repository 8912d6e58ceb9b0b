/*
 * Serves both as a student query input and as a result row. It carries a student's id, number,
 * name, sex and status, and department, major and class ids with their names. Filter inputs
 * include a quick-search keyword, an explicit student-number list, a status array and a class-id
 * list. status holds comma-separated codes or the word all, while statusAry is a separate array
 * form. Single id fields go out as JSON strings via ToStringSerializer, but classIdList has no
 * such annotation.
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
 * 查询学生vo（查询条件与学生基本信息）
 */
@Data
@ApiModel(value = "QueryStudentVO对象", description = "查询学生vo")
public class QueryStudentVO implements Serializable {
	/**
	 * A fixed value keeps serialized instances compatible when fields are added later.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生主键
	 */
	@ApiModelProperty(value = "学生主键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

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
	 * 学院id
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private Integer grade;

	/**
	 * 学籍状态（多个以逗号分隔，all表示全部）
	 */
	@ApiModelProperty(value = "学籍状态")
	private String status;

	/**
	 * 学籍状态名称
	 */
	@ApiModelProperty(value = "学籍状态名称")
	private String statusName;

	/**
	 * 是否在籍
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * 是否在籍名称
	 */
	@ApiModelProperty(value = "是否在籍名称")
	private String isAbsenteeName;

	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学号集合（关键字含逗号时按学号精确查询）
	 */
	@ApiModelProperty(value = "学号集合")
	private List<String> studentNoList;

	/**
	 * 学籍状态数组
	 */
	@ApiModelProperty(value = "学籍状态数组")
	private String[] statusAry;

	/**
	 * 机构类型（3:班级）
	 */
	@ApiModelProperty(value = "机构类型")
	private String typeId;

	/**
	 * 班级id集合
	 */
	@ApiModelProperty(value = "班级id集合")
	private List<Long> classIdList;

}
