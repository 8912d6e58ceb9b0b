/*
 * MyBatis-Plus maps this entity to table base_student_family, one row per family member of a
 * student, tied to the student through studentId. Lombok @Data generates the accessors, and
 * equals/hashCode also compare the fields inherited from BasicEntity. studentId, age and
 * annualIncome are written to JSON as strings by ToStringSerializer, and a null in any of them
 * goes through NumNullJsonSerializer instead. The class carries @SecureClassFlag, and idCard is
 * the only field marked @SecureFieldFlag. currentResidentialAddress is bound to the explicit
 * upper-case column CURRENT_RESIDENTIAL_ADDRESS, while every other field relies on MyBatis-Plus
 * default column naming.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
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
 * StudentFamily实体类
 */
@Data
@TableName("base_student_family")
@ApiModel(value = "StudentFamily对象", description = "学生家庭信息表")
@EqualsAndHashCode(callSuper = true)
@SecureClassFlag
public class StudentFamily extends BasicEntity implements Serializable {

	/**
	 * Java serialization checks this fixed version id when it reads an object back, because the
	 * class implements Serializable. Changing the value makes instances written under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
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
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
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
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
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
	/**
	 * 现家庭地址
	 */
	@ApiModelProperty(value = "现家庭地址")
	@TableField("CURRENT_RESIDENTIAL_ADDRESS")
	private String currentResidentialAddress;
}
