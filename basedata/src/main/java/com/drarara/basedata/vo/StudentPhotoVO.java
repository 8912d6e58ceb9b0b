/*
 * Carries a student photo record through the API together with the student's identity, department,
 * major, grade and class details, and filter inputs for narrowing photo queries. It inherits every
 * StudentPhoto field, and Lombok generates its accessors, with equals and hashCode covering the
 * inherited fields as well. The four single Long ids are written to JSON as strings through
 * ToStringSerializer, and their nulls go through BaseDataNullJsonSerializer instead of the default
 * handling. Filters come in two forms: comma-free names such as deptIds are single Strings, while
 * deptList and its siblings hold Long values.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentPhoto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学生照片表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentPhotoVO对象", description = "学生照片表")
public class StudentPhotoVO extends StudentPhoto {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 考生号
	 */
	@ApiModelProperty(value = "考生号")
	private String candidateNo;
	/**
	 * 证件号
	 */
	@ApiModelProperty(value = "证件号")
	private String idCard;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	private String grade;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 学院id
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class )
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class )
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class )
	private Long classId;
	/**
	 * 教师主键
	 */
	@ApiModelProperty(value = "教师主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class )
	private Long teacherId;
	/**
	 * 学院集合
	 */
	@ApiModelProperty(value = "学院集合")
	private String deptIds;
	/**
	 * 专业集合
	 */
	@ApiModelProperty(value = "专业集合")
	private String majorIds;
	/**
	 * 年级集合
	 */
	@ApiModelProperty(value = "年级集合")
	private String grades;
	/**
	 * 班级集合
	 */
	@ApiModelProperty(value = "班级集合")
	private String classIds;
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private List<Long> deptList;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private List<Long> majorList;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private List<Long> gradeList;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private List<Long> classList;
	/**
	 * Typed as a String rather than a boolean, so it carries whatever text callers send, and
	 * unlike the id fields it has no custom JSON serializer.
	 */
	@ApiModelProperty(value="是否普通学生")
	private String isCommonStu;
}
