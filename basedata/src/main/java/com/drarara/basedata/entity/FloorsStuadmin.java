/*
 * Maps base_floors_stuadmin, a link row that assigns one student as an administrator of one floor.
 * Each row holds a floor id and a student id, both written to JSON as strings so that large Long
 * ids keep their exact value in JavaScript clients.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 楼层学生管理员实体类：楼层与学生管理员的关联
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_floors_stuadmin")
@ApiModel(value = "FloorsStuadmin对象", description = "楼层学生管理员")
public class FloorsStuadmin extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 楼层id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "楼层id")
	private Long floorId;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;
}
