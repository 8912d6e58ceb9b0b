package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 宿舍-查询学生vo
 */
@Data
@ApiModel(value = "查询学生vo", description = "查询学生vo")
@SecureClassFlag
@EqualsAndHashCode(callSuper = true)
public class QueryStudentDormVO extends QueryStudentVO {

	/**
	 * 床位
	 */
	@ApiModelProperty(value = "床位")
	private String bedInfo;

	/**
	 * 联系电话
	 */
	@ApiModelProperty(value = "联系电话")
	@SecureFieldFlag
	private String phone;

	/**
	 * 政治面貌码
	 */
	@ApiModelProperty(value = "政治面貌码")
	private String politicsCode;

	/**
	 * 政治面貌名称
	 */
	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;

	/**
	 * 家庭住址编码
	 */
	@ApiModelProperty(value = "家庭住址编码")
	private String familyAddress;

	/**
	 * 家庭住址名称
	 */
	@ApiModelProperty(value = "家庭住址名称")
	private String familyAddressName;

	/**
	 * 家庭住址
	 */
	@ApiModelProperty(value = "家庭住址")
	private String familyDetailAddress;

	/**
	 * 生源地编码
	 */
	@ApiModelProperty(value = "生源地编码")
	private String originPlace;

	/**
	 * 生源地名称
	 */
	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;

	/**
	 * 学制名称
	 */
	@ApiModelProperty(value = "学制名称")
	private String educationalSystemName;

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
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族名称")
	private String nationName;

	/**
	 * 培养层次代码
	 */
	@ApiModelProperty(value = "培养层次代码")
	private String trainingLevel;

	/**
	 * 培养层次名称
	 */
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;

	/**
	 * 学生类别代码
	 */
	@ApiModelProperty(value = "学生类别代码")
	private String studentType;

	/**
	 * 学生类别名称
	 */
	@ApiModelProperty(value = "学生类别名称")
	private String studentTypeName;


}
