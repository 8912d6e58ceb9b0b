/*
 * MyBatis-Plus maps this tenant-scoped entity to table base_student_intern, with one row for each
 * internship record linked to a student by studentId. Each column is named explicitly with
 * @TableField instead of relying on default naming. studentId is written to JSON as a string
 * through ToStringSerializer. startDate and endDate use the same yyyy-MM-dd pattern for Spring
 * request binding and for Jackson, so the time-of-day part is neither read nor written. Lombok
 * generates the accessors, and equals/hashCode also include the fields inherited from
 * TenantBasicEntity.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * StudentIntern实体类
 */
@Data
@TableName("base_student_intern")
@ApiModel(value = "StudentIntern对象", description = "学生实习信息")
@EqualsAndHashCode(callSuper = true)
public class StudentIntern extends TenantBasicEntity {

	/**
	 * Java serialization uses this fixed version id when it reads objects back. Changing it makes
	 * instances stored under the old id unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	/**
	 * 实习单位
	 */
	@ApiModelProperty(value = "实习单位")
	@TableField("intern_unit")
	private String internUnit;
	/**
	 * 实习住宿地址
	 */
	@ApiModelProperty(value = "实习住宿地址")
	@TableField("intern_dorm")
	private String internDorm;
	/**
	 * 实习紧急联系人
	 */
	@ApiModelProperty(value = "实习紧急联系人")
	@TableField("intern_emergency_person")
	private String internEmergencyPerson;
	/**
	 * 实习紧急联系人电话
	 */
	@ApiModelProperty(value = "实习紧急联系人电话")
	@TableField("intern_emergency_phone")
	private String internEmergencyPhone;
	/**
	 * 实习学年
	 */
	@ApiModelProperty(value = "实习学年")
	@TableField("school_year")
	private String schoolYear;
	/**
	 * 实习学期
	 */
	@ApiModelProperty(value = "实习学期")
	@TableField("school_term")
	private String schoolTerm;

    /**
     * 实习开始时间
     */
    @ApiModelProperty(value = "实习开始时间")
    @TableField("start_date")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date startDate;


	/**
	 * 实习结束时间
	 */
	@ApiModelProperty(value = "实习结束时间")
	@TableField("end_date")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;

	/**
	 * 职位
	 */
	@ApiModelProperty(value = "职位")
	@TableField("duty")
	private String duty;

	/**
	 * 实习类型
	 */
	@ApiModelProperty(value = "实习类型")
	@TableField("intern_type")
	private String internType;

}
