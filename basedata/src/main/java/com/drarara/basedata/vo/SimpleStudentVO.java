/*
 * Extends the simple student entity with the extra fields a student view needs: names of the
 * related major, department and class, photo data, search inputs such as queryKey and the
 * department and origin-place arrays, and creator and updater names. Lombok generates the
 * accessors, and equals and hashCode also compare the inherited entity fields. Because the class
 * carries @DataSecurity, its @FieldSensitive phone fields fall under the MOBILE rule.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.data.security.annotations.DataSecurity;
import com.drarara.data.security.annotations.FieldSensitive;
import com.drarara.data.security.config.SensitiveEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* @Description  简易学生表视图实体类
*/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "简易学生表", description = "简易学生表")
@DataSecurity
public class SimpleStudentVO extends SimpleStudent {

	@ApiModelProperty(value = "查询字段")
	private String queryKey;

	@ApiModelProperty(value = "专业名")
	private String majorName;

	@ApiModelProperty(value = "院系名")
	private String deptName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "照片类型")
	private String photoType;

	@ApiModelProperty(value = "照片")
	private String photo;

	@FieldSensitive(SensitiveEnum.MOBILE)
	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	@ApiModelProperty(value = "毕业年份")
	private String graduationYear;

	/**
	 * Holds several department values as an array, unlike the single-valued name fields above.
	 */
	@ApiModelProperty(value = "所属院系数组")
	private String[] deptIdArray;

	/**
	 * Written to JSON as a string, so clients that use doubles keep 64-bit ids above 2^53 exact.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学生标记名称")
	private String studentSignName;

	@ApiModelProperty("主键合集")
	private String ids;

	/**
	 * Masked by the same mobile-number rule as personalTel.
	 */
	@FieldSensitive(SensitiveEnum.MOBILE)
	@ApiModelProperty(value = "家长电话")
	private String familyTel;

	@ApiModelProperty(value = "生源地数组")
	private String[] originPlaceArray;

	@ApiModelProperty(value = "生源地")
	private String originPlaceName;

	/**
	 * Unlike the other added fields, these two user-name fields carry no Swagger description.
	 */
	private String createUserName;

	private String updateUserName;
}
