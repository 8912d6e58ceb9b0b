/*
 * Maps one row of BASE_STUDENT_ECONOMICS_DETAIL, a typed entry with a description and a proof
 * attachment, to a MyBatis-Plus entity. economicsId holds the id of the household economics survey
 * the entry belongs to. The CONDITION column name carries backticks in its mapping because
 * CONDITION is a reserved word in MySQL. The quoted name is copied into the generated SQL so the
 * database reads it as a column.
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
 * StudentEconomicsDetail实体类
 *
 */
@Data
@TableName("BASE_STUDENT_ECONOMICS_DETAIL")
@ApiModel(value = "StudentEconomicsDetail对象", description = "家庭经济情况明细")
@EqualsAndHashCode(callSuper = true)
public class StudentEconomicsDetail extends BasicEntity {

    /**
     * The version is fixed so that recompiling keeps serialized instances readable; changing it
     * makes Java deserialization fail for previously serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 家庭经济情况调查表id
     */
    @ApiModelProperty(value = "家庭经济情况调查表id")
    @TableField("ECONOMICS_ID")
    private Long economicsId;
    /**
     * 明细类型
     */
    @ApiModelProperty(value = "明细类型")
    @TableField("TYPE")
    private String type;
    /**
     * 类型编码
     */
    @ApiModelProperty(value = "类型编码")
    @TableField("TYPE_NUMBER")
    private String typeNumber;
    /**
     * 情况说明
     */
    @ApiModelProperty(value = "情况说明")
    @TableField("`CONDITION`")
    private String condition;
    /**
     * 证明附件
     */
    @ApiModelProperty(value = "证明附件")
    @TableField("PROVE_ATTACHMENT")
    private String proveAttachment;
    /**
     * 证明附件名称
     */
    @ApiModelProperty(value = "证明附件名称")
    @TableField("ATTACHMENT_NAME")
    private String attachmentName;


}
