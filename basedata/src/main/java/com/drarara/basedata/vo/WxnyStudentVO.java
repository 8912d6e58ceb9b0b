/*
 * Carries student data between the API and callers: it extends the WxnyStudent entity with fields
 * for search, display names and related department, major, class, inspection and housing data.
 * Lombok's @Data generates the accessors, and equals/hashCode include the parent's fields as well.
 * The department, major, class and grade ids are annotated to serialize as JSON strings rather
 * than numbers.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.WxnyStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 *  学生信息表（定制）视图实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "WxnyStudentVO对象", description = "学生信息表（青禾学院定制）")
public class WxnyStudentVO extends WxnyStudent {
/**
 * Java serialization compares this value when reading stored instances, so changing it makes
 * earlier serialized copies unreadable.
 */
private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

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
	 * The field shares the label 性别 with sex, and the class keeps the two as separate strings that
	 * nothing here links or fills.
	 */
	@ApiModelProperty(value = "性别")
	private String sexName;

	/**
	 * Annotated with SecureFieldFlag, as are idCard, personalTel and bankNumber below; the other
	 * fields lack it.
	 */
	@ApiModelProperty(value = "证件类型")
	@SecureFieldFlag
	private String idType;

	/**
	 * 证件号
	 */
	@ApiModelProperty(value = "证件号")
	@SecureFieldFlag
	private String idCard;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * The field shares the label 民族 with nation, and the class keeps the two as separate strings.
	 */
	@ApiModelProperty(value = "民族")
	private String nationName;

	/**
	 * Annotated with SecureFieldFlag, like the ID and bank-card fields.
	 */
	@SecureFieldFlag
	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	/**
	 * 紧急联系人
	 */
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;

	/**
	 * 紧急联系电话
	 */
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;

	/**
	 * 家庭详细住址
	 */
	@ApiModelProperty(value = "家庭详细住址")
	private String familyDetailAddress;

	/**
	 * 开户卡号
	 */
	@SecureFieldFlag
	@ApiModelProperty(value = "开户卡号")
	private String bankNumber;

	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	/**
	 * 院系
	 */
	@ApiModelProperty(value = "院系")
	private String deptName;

	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 班主任
	 */
	@ApiModelProperty(value = "班主任")
	private String headmaster;

	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer grade;

	/**
	 * 是否学工交替
	 */
	@ApiModelProperty(value = "是否学工交替")
	private String isAlternate;

	/**
	 * 是否与教务同步
	 */
	@ApiModelProperty(value = "是否与教务同步")
	private String isSynchronization;


	/**
	 * Each list entry is a string-to-string map with no fixed keys. The underscore name passes
	 * through Lombok's accessor, so Jackson exposes the property as inspection_wxny.
	 */
	@ApiModelProperty(value = "卫生检查列表")
	private List<Map<String,String>> inspection_wxny;

	/**
	 * id集合
	 */
	@ApiModelProperty(value = "id集合")
	private String ids;

	/**
	 * Housing data is held as one plain string, not a structured object.
	 */
	@ApiModelProperty(value = "住宿信息")
	private String bedInfo;

}
