/*
 * Maps rows of BASE_PERSONNEL_SET, a named group of people, onto a MyBatis-Plus entity, with each
 * column named explicitly through TableField. setCategory marks what the group is used for, and
 * setType tells whether it holds staff (tea) or students (stu).
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 人员集合信息表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_PERSONNEL_SET")
@ApiModel(value = "PersonnelSet对象", description = "人员集合信息表")
public class PersonnelSet extends TenantBasicEntity {

    /**
     * Fixed serialization version id; because equals and hashCode use callSuper, the fields from
     * the tenant base class count toward equality too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 集合名称
     */
    @ApiModelProperty(value = "集合名称")
    @TableField("SET_NAME")
    private String setName;
    /**
     * 集合类别 - 签到：tutor_signin
     */
    @ApiModelProperty(value = "集合类别 - 签到：tutor_signin")
    @TableField("SET_CATEGORY")
    private String setCategory;

    /**
     * 集合类型 - tea：教工，stu：学生
     */
    @ApiModelProperty(value = "集合类型 - tea：教工，stu：学生")
    @TableField("SET_TYPE")
    private String setType;



}
