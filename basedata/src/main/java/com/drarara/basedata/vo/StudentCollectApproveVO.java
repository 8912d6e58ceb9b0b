/*
 * Extends the student information approval entity with a student number and name, a class id, an
 * approval role and node, and a query keyword. Class id and approval role are Long values written
 * to JSON as strings through ToStringSerializer, which keeps large ids exact in JavaScript
 * clients. Null values go to BaseDataNullJsonSerializer instead. Equality includes the inherited
 * entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentCollectApprove;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 * @Description: 学生信息采集审批表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectApproveVO对象", description = "学生信息采集审批表")
public class StudentCollectApproveVO extends StudentCollectApprove {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	/**
	 * 学号
	 */
	@ApiModelProperty("学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty("姓名")
	private String studentName;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 审批角色
	 */
	@ApiModelProperty("审批角色")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long approveRole;
	/**
	 * 审批节点
	 */
	@ApiModelProperty("审批节点")
	private String approveNode;

}
