/*
 * MyBatis-Plus entity mapped to table BASE_STUDENT_CHANGE that records one change to a student's
 * placement, with the student and the old and new department, major and class held as Long keys.
 * The old and new school years, the tenant, and the school year and semester are plain strings.
 * Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equals and
 * hashCode also compare the fields inherited from BasicEntity. The explicit @TableField names fix
 * each column, so renaming a Java field does not change the mapping.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * @ClassName: StudentChange
 * @Description: StudentChange对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_CHANGE")
@ApiModel(value = "StudentChange对象", description = "StudentChange对象")
public class StudentChange extends BasicEntity {

	/**
	 * Java serialization checks this value when it reads an instance back. It only takes effect if
	 * the BasicEntity superclass chain implements Serializable, because this class declares no
	 * interface itself.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生主键
	 */
	@ApiModelProperty(value = "学生主键")
	@TableField("STUDENT_ID")
	private Long studentId ;

	/**
	 * 异动类型
	 */
	@ApiModelProperty(value = "异动类型")
	@TableField("CHANGE_TYPE")
	private String changeType ;

	/**
	 * 异动原因
	 */
	@ApiModelProperty(value = "异动原因")
	@TableField("CHANGE_REMARK")
	private String changeRemark ;

	/**
	 * 原学院
	 */
	@ApiModelProperty(value = "原学院")
	@TableField("OLD_DEPT")
	private Long oldDept ;

	/**
	 * 原专业
	 */
	@ApiModelProperty(value = "原专业")
	@TableField("OLD_MAJOR")
	private Long oldMajor ;

	/**
	 * 原班级
	 */
	@ApiModelProperty(value = "原班级")
	@TableField("OLD_CLASS")
	private Long oldClass ;

	/**
	 * 原学年
	 */
	@ApiModelProperty(value = "原学年")
	@TableField("OLD_SCHOOL_YEAR")
	private String oldSchoolYear ;

	/**
	 * 新学院
	 */
	@ApiModelProperty(value = "新学院")
	@TableField("NEW_DEPT")
	private Long newDept ;

	/**
	 * 新专业
	 */
	@ApiModelProperty(value = "新专业")
	@TableField("NEW_MAJOR")
	private Long newMajor ;

	/**
	 * 新班级
	 */
	@ApiModelProperty(value = "新班级")
	@TableField("NEW_CLASS")
	private Long newClass ;

	/**
	 * 新学年
	 */
	@ApiModelProperty(value = "新学年")
	@TableField("NEW_SCHOOL_YEAR")
	private String newSchoolYear ;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId ;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SEMESTER")
	private String semester;

}
