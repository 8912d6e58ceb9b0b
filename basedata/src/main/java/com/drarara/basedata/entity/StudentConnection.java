/*
 * Holds one student's contact details as a MyBatis-Plus entity on table base_student_connection,
 * with Swagger annotations describing each field for the API model. Lombok's @Data generates the
 * accessors, and @EqualsAndHashCode(callSuper = true) also compares the fields inherited from
 * BasicEntity. The class and its phone, address, email and WeChat fields carry the framework's
 * secure flags, while the others are left unmarked. The last three fields are marked exist =
 * false, so they are never read from or written to the table and only travel with the object in
 * memory or in requests.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 学生联系方式信息表 实体类
 *
 */
@Data
@TableName("base_student_connection")
@ApiModel(value = "StudentConnection对象", description = "学生家联系信息表")
@EqualsAndHashCode(callSuper = true)
@SecureClassFlag
public class StudentConnection extends BasicEntity implements Serializable {

    /**
     * Fixed at 1L so that serialized instances stay readable after the class changes; changing
     * this value makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		private Long studentId;
	/**
	* 家庭电话
	*/

		@SecureFieldFlag
		@ApiModelProperty(value = "家庭电话")
		private String familyTel;
	/**
	* 家庭住址
	*/
		@ApiModelProperty(value = "家庭住址")
		private String familyAddress;
	/**
	* 家庭详细住址
	*/
		@SecureFieldFlag
		@ApiModelProperty(value = "家庭详细住址")
		private String familyDetailAddress;
	/**
	* 现居住地
	*/
		@ApiModelProperty(value = "现居住地")
		private String residentialAddress;
	/**
	* 现居住地详细地址
	*/
		@SecureFieldFlag
		@ApiModelProperty(value = "现居住地详细地址")
		private String residentialDetailAddress;
	/**
	* 个人电话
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
		@SecureFieldFlag
		@ApiModelProperty(value = "紧急联系电话")
		private String emergencyTel;
	/**
	* 邮箱
	*/
		@SecureFieldFlag
		@ApiModelProperty(value = "邮箱")
		private String email;
	/**
	* 微信号
	*/
		@SecureFieldFlag
		@ApiModelProperty(value = "微信号")
		private String wechat;
	/**
	* QQ号
	*/
		@ApiModelProperty(value = "QQ号")
		private String qq;
	/**
	* 微博
	*/
		@ApiModelProperty(value = "微博")
		private String weibo;
	/**
	* 在校住宿地址
	*/
		@ApiModelProperty(value = "在校住宿地址")
		private String schoolAddress;
	/**
	* 邮政编码
	*/
		@ApiModelProperty(value = "邮政编码")
		private String postalCode;
	/**
	* 学号
	*/
		@TableField(exist = false)
		private String studentNo;
	/**
	* 保存方式
	*/
		@TableField(exist = false)
		private String saveType;
	/**
	* 考生号
	*/
		@TableField(exist = false)
		private String candidateNO;


}
