/*
 * Extends the room-specification entity with a nullable bed count. The count takes part in equals
 * and hash code.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.RoomsPic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 房间规格视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RoomsPicVO对象", description = "房间规格视图实体类")
public class RoomsPicVO extends RoomsPic {

	private static final long serialVersionUID = 1L;

	/**
	 * 房间床位数
	 */
	@ApiModelProperty(value = "床位数")
	private Integer beds;
}
