/*
 * Holds one family member's details for a student as a MyBatis-Plus entity on table
 * base_student_family, linked to the student through studentId. Lombok @Data supplies accessors,
 * equals, hashCode and toString, and equals and hashCode also compare the inherited BasicEntity
 * fields. In JSON output, Jackson's ToStringSerializer writes studentId, age and annualIncome as
 * strings, and a null in any of them goes through NumNullJsonSerializer instead. Only idCard
 * carries @SecureFieldFlag, inside a class marked @SecureClassFlag.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 实体类
 *
 */
@Data
@ApiModel(value = "StudentFamily对象", description = "学生家庭信息表")
@TableName("base_student_family")
@EqualsAndHashCode(callSuper = true)
@SecureClassFlag
public class StudentFamily extends BasicEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization: keeping it at 1 lets earlier serialized instances
	 * still load after compatible field changes, while changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
		@ApiModelProperty(value = "学生id")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
		private Long studentId;
	/**
	 * 姓名
	 */
		@ApiModelProperty(value = "姓名")
		private String name;
	/**
	 * 关系
	 */
		@ApiModelProperty(value = "关系")
		private String relationship;
	/**
	 * 年龄
	 */
		@ApiModelProperty(value = "年龄")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
		private Integer age;
	/**
	 * 政治面貌
	 */
		@ApiModelProperty(value = "政治面貌")
		private String politicsStatus;
	/**
	 * 证件类型
	 */
		@ApiModelProperty(value = "证件类型")
		private String idType;
	/**
	 * 证件号码
	 */
		@ApiModelProperty(value = "证件号码")
		@SecureFieldFlag
		private String idCard;
	/**
	 * 工作单位
	 */
		@ApiModelProperty(value = "工作单位")
		private String workUnit;
	/**
	 * 职业
	 */
		@ApiModelProperty(value = "职业")
		private String profession;
	/**
	 * 职务
	 */
		@ApiModelProperty(value = "职务")
		private String duty;
	/**
	 * 年收入
	 */
		@ApiModelProperty(value = "年收入")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
		private Long annualIncome;
	/**
	 * 健康情况
	 */
		@ApiModelProperty(value = "健康情况")
		private String health;
	/**
	 * 联系人电话
	 */
		@ApiModelProperty(value = "联系人电话")
		private String phone;
	/**
	 * 是否监护人
	 */
		@ApiModelProperty(value = "是否监护人")
		private String isGuardian;
	/**
	 * 宗教信仰
	 */
		@ApiModelProperty(value = "宗教信仰")
		private String religion;


}
