package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生信息表实体类
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT")
@SecureClassFlag
public class SimpleStudent extends TenantBasicEntity {

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 院系 id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "院系 id")
	private Long deptId;
	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;
	/**
	 * 年级
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "年级")
	private Integer grade;
	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;
	/**
	 * 证件类型
	 */
	@ApiModelProperty(value = "证件类型")
	private String idType;
	/**
	 * 证件号
	 */
	@SecureFieldFlag
	@ApiModelProperty(value = "证件号")
	private String idCard;
	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;
	/**
	 * 预毕业日期
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "预毕业日期")
	private Date expectedGraduationDate;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * 入学日期
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "入学日期")
	private Date enrollmentDate;
	/**
	 * 学生标记
	 */
	@ApiModelProperty(value = "学生标记")
	private String studentSign;
	/**
	 * 学生状态
	 */
	@ApiModelProperty(value = "学生状态")
	private String status;
	/**
	 * 是否在籍
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

}
