/*
 * Maps base_rooms_rules, a room-generation rule stored as a dictionary key together with who
 * created it, from which department, and when. It extends no base entity, so its id and audit
 * fields are declared directly in the class.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 房间生成规则 实体类
 */
@Data
@TableName("base_rooms_rules")
@ApiModel(value = "RoomsRules对象", description = "房间生成规则")
public class RoomsRules implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by MyBatis-Plus on insert when the id is null, because of ASSIGN_ID.
	 */
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "规则，字典键")
	private String ruleKey;

	/**
	 * Written to JSON as a string, like the id and createDept.
	 */
	@ApiModelProperty(value = "创建人")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createUser;

	@ApiModelProperty(value = "创建部门")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createDept;

	/**
	 * A LocalDateTime with no JsonFormat pattern, so Jackson's configured default format applies.
	 */
	@ApiModelProperty(value = "创建时间")
	private LocalDateTime createTime;

}
