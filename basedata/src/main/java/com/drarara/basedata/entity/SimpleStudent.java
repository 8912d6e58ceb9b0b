/*
 * Maps rows of BASE_STUDENT to a tenant-scoped entity that holds a student's identity, placement
 * by department, major, grade and class, enrollment dates and status codes. Besides the
 * MyBatis-Plus table mapping, it carries security markers on the class and on fields, masking
 * kinds on sensitive strings, and Jackson rules that write dates as yyyy-MM-dd and write the ids
 * and grade as JSON strings. As strings, an id such as 1234567890123456789 keeps all its digits in
 * JavaScript clients, whose numbers hold only 53 bits.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.data.security.annotations.DataSecurity;
import com.drarara.data.security.annotations.FieldSensitive;
import com.drarara.data.security.config.SensitiveEnum;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT")
@SecureClassFlag
@DataSecurity
public class SimpleStudent extends TenantBasicEntity {
	/**
	 * Uses the CHINESE_NAME masking kind, the same kind as studentName.
	 */
	@FieldSensitive(value = SensitiveEnum.CHINESE_NAME)
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@FieldSensitive(value = SensitiveEnum.CHINESE_NAME)
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	private String sex;
	/** 院系 id */
	@ApiModelProperty(value = "院系 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/** 专业id */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/** 年级 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/** 班级id */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@FieldSensitive(value = SensitiveEnum.CHINESE_NAME)
	@ApiModelProperty(value = "证件类型")
	private String idType;
	@FieldSensitive(value = SensitiveEnum.ID_CARD)
	@ApiModelProperty(value = "证件号")
	@SecureFieldFlag
	private String idCard;
	@ApiModelProperty(value = "民族")
	private String nation;
	/** 预毕业日期 */
	@ApiModelProperty(value = "预毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date expectedGraduationDate;
	/** 培养层次 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/** 学制 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/** 入学日期 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;
	/** 学生标记 */
	@ApiModelProperty(value = "学生标记")
	private String studentSign;
	/**
	 * Status, enrollment flag and origin are plain strings; this class checks no allowed values
	 * for them.
	 */
	@ApiModelProperty(value = "学生状态")
	private String status;
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;
	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "备注")
	private String remark;

}
