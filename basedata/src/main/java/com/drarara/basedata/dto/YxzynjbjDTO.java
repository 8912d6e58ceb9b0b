/*
 * Carries one class's place in the college, major, grade and class hierarchy as names, codes and
 * ids, plus major level and direction.
 */
package com.drarara.basedata.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
public class YxzynjbjDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 学院名称
	 */
	private String deptName;
	/**
	 * 专业名称
	 */
	private String zyName;
	/**
	 * 年级名称
	 */
	private String njName;
	/**
	 * 班级名称
	 */
	private String bjName;
	/**
	 * 专业代码
	 */
	private String majorCode;
	/**
	 * 学院代码
	 */
	private String deptCode;
	/**
	 * 班级代码
	 */
	private String classCode;
	/**
	 * 学院ID
	 */
	private Long deptId;
	/**
	 * 专业ID
	 */
	private Long majorId;
	/**
	 * 班级ID
	 */
	private Long classId;
	/**
	 * 专业层次
	 */
	private String majorLevel;
	/**
	 * 方向ID
	 */
	private Long directionId;
	/**
	 * 方向名称
	 */
	private String directionName;

	/**
	 * Joins the four level names with underscores, e.g. A, B, 2020, C gives A_B_2020_C; a null
	 * name appears as the text null.
	 */
	public String getNames() {
		return deptName + "_" + zyName + "_" + njName + "_"+ bjName;
	}
}
