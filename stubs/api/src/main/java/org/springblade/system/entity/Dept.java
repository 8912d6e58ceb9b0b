/*
 * Stand-in: the system service's dept entity (org.springblade.system.entity.Dept); no served package holds it.
 * Only the fields this project uses; table blade_dept of the stand-in server.
 */
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("blade_dept")
public class Dept implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	private String tenantId;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	/** 祖级机构主键, comma separated */
	private String ancestors;
	/** 机构类型 */
	private Integer deptCategory;
	private String deptName;
	private String fullName;
	/** 机构编码 */
	private String deptCode;
	/** 简称 */
	private String shortName;
	/** 是否启用 */
	private String sfqy;
	/** 机构类别 */
	private String classes;
	/** 负责人 */
	private String principal;
	private String principalPhone;
	/** 简介 */
	private String intro;
	private Integer sort;
	private String remark;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createUser;
	private Date createTime;
	@TableLogic
	private Integer isDeleted;
}
