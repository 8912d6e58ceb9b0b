/*
 * Maps one row of base_teacher_course to a MyBatis-Plus entity holding a teacher's course record:
 * the teacher id, course name, type and nature, class hours, number of students taught, a date
 * range and a remark. Lombok generates the accessors, plus equals and hashCode that also compare
 * the inherited BasicEntity fields. Swagger annotations describe the model in the API docs.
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
 * 教职工教学信息 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_course")
@ApiModel(value = "TeacherCourse对象", description = "教职工教学信息")
public class TeacherCourse extends BasicEntity {

	/**
	 * Fixed version id for Java serialization; keep it unchanged while the field layout stays
	 * compatible, since a different value makes deserialization of earlier instances fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
		@ApiModelProperty(value = "教工id")
		@TableField(value = "teacher_id")
		private Long teacherId;
	/**
	* 课程名称
	*/
		@ApiModelProperty(value = "课程名称")
		@TableField(value = "course_name")
		private String courseName;
	/**
	* 课程类型
	*/
		@ApiModelProperty(value = "课程类型")
		@TableField(value = "course_type")
		private String courseType;
	/**
	* 课程性质
	*/
		@ApiModelProperty(value = "课程性质")
		@TableField(value = "course_nature")
		private String courseNature;
	/**
	* 课时量
	*/
		@ApiModelProperty(value = "课时量")
		@TableField(value = "course_hour")
		private Integer courseHour;
	/**
	* 授课人数
	*/
		@ApiModelProperty(value = "授课人数")
		@TableField(value = "teach_num")
		private Integer teachNum;
	/**
	* 起止日期
	*/
		@ApiModelProperty(value = "起止日期")
		@TableField(value = "data_range")
		private String dataRange;
		/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "remark")
		private String remark;


}
