/*
 * Describes one class row in the base_class table, tenant-scoped through TenantBasicEntity,
 * linking it by id to a major, an optional major direction and a department, plus group-chat
 * details. Lombok supplies accessors and equality including inherited fields, while Jackson
 * annotations decide how ids and nullable numbers appear in JSON.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 班级表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_class")
@ApiModel(value = "Class对象", description = "班级")
public class Class extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * Although grade is an Integer, it is serialized as a JSON string like the ids, so a grade of
	 * 3 is sent as "3".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	/**
	 * When majorDirectionId is null, BaseDataNullJsonSerializer writes the value instead of a
	 * plain JSON null, and sort below gets the same treatment.
	 */
	@ApiModelProperty(value = "专业方向id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorDirectionId;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "班级类型")
	private String classType;

	@ApiModelProperty(value = "是否启用")
	private String enable;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "排序")
	private Integer sort;

	@ApiModelProperty(value = "备注")
	private String remark;

	@TableField(value = "CLASS_GROUP")
	@ApiModelProperty(value = "群号码")
	private String classGroup;

	@TableField(value = "GROUP_TYPE")
	@ApiModelProperty(value = "群类型")
	private String groupType;

	/**
	 * Explicit column names are given where camel-case mapping would split the capitals, for
	 * example groupQR would otherwise map to group_q_r and classQQ to class_q_q.
	 */
	@TableField(value = "GROUP_QR")
	@ApiModelProperty(value = "群二维码")
	private String groupQR;
	/**
	 * 班级qq群号
	 */
	@ApiModelProperty(value = "班级qq群号")
	@TableField(value = "CLASS_QQ")
	private String classQQ;


}
