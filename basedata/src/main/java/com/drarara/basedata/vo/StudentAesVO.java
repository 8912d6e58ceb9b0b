/*
 * Extends Student with a contact-record id and four personal contact fields, each flagged with
 * SecureFieldFlag inside a class flagged SecureClassFlag.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

@Data
@ApiModel(value = "查询加密学生vo", description = "查询加密学生vo")
@EqualsAndHashCode(callSuper = false)
@SecureClassFlag
public class StudentAesVO extends Student {

		@ApiModelProperty(value ="联系信息表id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long connectionId;

		@SecureFieldFlag
		@ApiModelProperty(value ="联系电话")
		private String personalTel;

		@SecureFieldFlag
		@ApiModelProperty(value ="家庭住址")
		private String familyDetailAddress;

		@SecureFieldFlag
		@ApiModelProperty(value ="邮箱")
		private String email;

		@SecureFieldFlag
		@ApiModelProperty(value ="微信号")
		private String wechat;
}
