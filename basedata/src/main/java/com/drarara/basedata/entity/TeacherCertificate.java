/*
 * Maps one row of base_teacher_certificate, a certificate held by a staff member, with Lombok
 * accessors and with equals and hashCode that include BasicEntity's fields. Unlike studentId in
 * StudentWork, teacherId has no ToStringSerializer, so it goes to JSON as a number. obtainTime
 * binds and serializes with the yyyy-MM-dd pattern, which drops the time of day. annexInfo keeps
 * the attachment as plain text.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 教职工职业证书实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_certificate")
@ApiModel(value = "TeacherCertificate对象", description = "教职工职业证书")
public class TeacherCertificate extends BasicEntity {

	/**
	 * Fixed serialization version id; changing it breaks reading of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教工id
	 */
		@ApiModelProperty(value = "教工id")
		@TableField(value = "teacher_id")
		private Long teacherId;
	/**
	 * 证书名称
	 */
		@ApiModelProperty(value = "证书名称")
		@TableField(value = "certificate_name")
		private String certificateName;
	/**
	 * 授予单位
	 */
		@ApiModelProperty(value = "授予单位")
		@TableField(value = "award_unit")
		private String awardUnit;
	/**
	 * 获得时间
	 */
		@ApiModelProperty(value = "获得时间")
		@TableField(value = "obtain_time")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern="yyyy-MM-dd")
		private Date obtainTime;
	/**
	 * 附件
	 */
		@ApiModelProperty(value = "附件")
		@TableField(value = "annex_info")
		private String annexInfo;
	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField(value = "remark")
		private String remark;


}
