/*
 * Maps one row of BASE_STUDENT_COLLECT_DETAIL, which ties a collection record (COLLECT_ID) and a
 * field (FIELD_ID) to that field's original value and its modified value. Both ids are written to
 * JSON as strings by ToStringSerializer, and a null id goes through BaseDataNullJsonSerializer
 * instead. Lombok @Data generates the accessors, and equals/hashCode also take in the fields
 * inherited from TenantBasicEntity.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 *  实体类
 *
 */
@Data
@TableName("BASE_STUDENT_COLLECT_DETAIL")
@ApiModel(value = "StudentCollectDetail对象", description = "信息采集子表")
@EqualsAndHashCode(callSuper = true)
public class StudentCollectDetail extends TenantBasicEntity {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 采集表主键
	*/
		@ApiModelProperty(value = "采集表主键")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("COLLECT_ID")
		private Long collectId;
	/**
	* 字段ID
	*/
		@ApiModelProperty(value = "字段ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("FIELD_ID")
		private Long fieldId;
	/**
	* 原始值
	*/
		@ApiModelProperty(value = "原始值")
		@TableField("ORIGINAL_VALUE")
		private String originalValue;
	/**
	* 修改值
	*/
		@ApiModelProperty(value = "修改值")
		@TableField("MODIFY_VALUE")
		private String modifyValue;


}
