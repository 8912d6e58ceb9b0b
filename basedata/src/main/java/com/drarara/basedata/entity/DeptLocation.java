/*
 * Maps one row of table BASE_DEPT_LOCATION through MyBatis-Plus, with one location string in
 * column LOCATION_URL beside the BasicEntity columns. Because callSuper is true, equality also
 * depends on the inherited fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 院系位置 实体类
 *
 * @Classname DeptLocation
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_DEPT_LOCATION")
@ApiModel(value = "DeptLocation对象", description = "院系位置")
public class DeptLocation extends BasicEntity  {
    /**
     * Fixed at 1L so serialized copies remain compatible when the class gains fields; changing it
     * breaks reading them back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 院系位置
     */
    @ApiModelProperty(value = "院系位置")
    @TableField("LOCATION_URL")
    private String locationUrl;


}
