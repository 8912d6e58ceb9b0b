/*
 * Maps one row of the base_class table to a MyBatis-Plus entity that also carries the tenant
 * fields of TenantBasicEntity, while Lombok generates the accessors plus equals and hashCode that
 * include the superclass fields. Grade, sort and the id fields are written to JSON as strings. For
 * majorDirectionId and sort, a null value goes through BaseDataNullJsonSerializer instead of
 * Jackson's usual null output.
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
 * @description: Class映射类
 */
@TableName("base_class")
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Class对象", description = "班级")
public class Class extends TenantBasicEntity implements Serializable {

	/**
	 * Fixed Java serialization version. Long ids are sent as strings so values above 2^53 stay
	 * exact for JavaScript clients. classQQ names its column CLASS_QQ explicitly because
	 * MyBatis-Plus camel-case conversion would split the two capitals into separate underscored
	 * parts.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 班级代码
	*/
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	/**
	* 班级名称
	*/
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	* 所属年级
	*/
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class)
	private Integer grade;
	/**
	* 专业id
	*/
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long majorId;
	/**
	* 专业方向id
	*/
	@ApiModelProperty(value = "专业方向id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorDirectionId;
	/**
	* 院系id
	*/
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long deptId;
	/**
	* 班级类型
	*/
	@ApiModelProperty(value = "班级类型")
	private String classType;
	/**
	* 是否启用
	*/
	@ApiModelProperty(value = "是否启用")
	private String enable;
	/**
	* 排序
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	private String remark;
	/**
	 * 班级qq群号
	 */
	@ApiModelProperty(value = "班级qq群号")
	@TableField(value = "CLASS_QQ")
	private String classQQ;
}
