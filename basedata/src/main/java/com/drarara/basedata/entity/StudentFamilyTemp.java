/*
 * Staging row for one family member of a student, linked to the student by student number, with a
 * sync status, tenant id and failure reason. The fields are plain holders: Lombok generates the
 * accessors, and equality also compares the fields inherited from BasicEntity.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 同步学生家庭成员临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_family_temp")
@ApiModel(value = "StudentFamilyTemp对象", description = "同步学生家庭成员临时表")
public class StudentFamilyTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The student is identified here by this text number, not by a numeric student id field.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String name;

	@ApiModelProperty(value = "关系")
	private String relationship;

	@ApiModelProperty(value = "年龄")
	private Integer age;

	@ApiModelProperty(value = "政治面貌")
	private String politicsStatus;

	@ApiModelProperty(value = "证件类型")
	private String idType;

	@ApiModelProperty(value = "证件号码")
	private String idCard;

	@ApiModelProperty(value = "工作单位")
	private String workUnit;

	@ApiModelProperty(value = "职业")
	private String profession;

	@ApiModelProperty(value = "职务")
	private String duty;

	/**
	 * Whole-number Long, so a fractional income cannot be held in this field.
	 */
	@ApiModelProperty(value = "年收入")
	private Long annualIncome;

	@ApiModelProperty(value = "健康情况")
	private String health;

	@ApiModelProperty(value = "联系人电话")
	private String phone;

	@ApiModelProperty(value = "是否监护人")
	private String isGuardian;

	@ApiModelProperty(value = "宗教信仰")
	private String religion;

	@ApiModelProperty(value = "现家庭地址")
	private String currentResidentialAddress;

	/**
	 * The annotation lists 0, 1 and 9 as the states. The remark field further down holds the
	 * reason text that goes with a failed row.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

	@ApiModelProperty(value = "同步失败原因")
	private String remark;
}
