/*
 * Extends the personnel-set entity with fields used when querying and selecting personnel: a
 * quick-search key, selected and select-action flags, an execute flag, filters by departments,
 * grades, roles, politics code, training level, sex and student status, and explicit personnel id
 * lists. Lombok generates the accessors, and equals/hashCode cover the parent's fields as well as
 * these. Swagger annotations describe each field in the API documentation.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.PersonnelSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 人员集合信息表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PersonnelSetVO对象", description = "人员集合信息表")
public class PersonnelSetVO extends PersonnelSet {
	/**
	 * A fixed id stops Java serialization from deriving one from the class shape, so adding more
	 * filter fields here does not change it on its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 检索用 - 是否已选择 - 1：已选，0：未选
	 */
	@ApiModelProperty(value = "检索用 - 是否已选择 - 1：已选，0：未选")
	private String isSelect;
	/**
	 * 操作用 - 是否选择 - 1：选择，0：取消
	 */
	@ApiModelProperty(value = "操作用 - 是否选择 - 1：选择，0：取消")
	private String selectType;
	/**
	 * 是否执行
	 */
	@ApiModelProperty(value = "是否执行")
	private String isExecute;
	/**
	 * 机构ids
	 */
	@ApiModelProperty(value = "机构ids")
	private String deptIds;

	/**
	 * 机构列表
	 */
	@ApiModelProperty(value = "机构列表")
	private List<Long> deptIdList;

	/**
	 * 年级列表
	 */
	@ApiModelProperty(value = "年级列表")
	private List<Integer> gradeList;

	/**
	 * 角色别名列表
	 */
	@ApiModelProperty(value = "角色别名列表")
	private List<String> roleList;

	/**
	 * 角色id列表
	 */
	@ApiModelProperty(value = "角色id列表")
	private List<String> roleIdList;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 人员列表
	 */
	@ApiModelProperty(value = "人员列表")
	private List<Long> personnelIdList;

	/**
	 * 学生状态集合
	 */
	@ApiModelProperty(value = "学生状态集合")
	private List<String> statusList;

}
