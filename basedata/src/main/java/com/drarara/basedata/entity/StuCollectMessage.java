/*
 * Maps table BASE_STUDENT_COLLECT_MESSAGE, linking a message id (refno) and a batch id to one
 * student by student number. The links are plain Long and String columns, so this mapping enforces
 * no relation to the rows they point at.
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
 * StuCollectMessage 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_COLLECT_MESSAGE")
@ApiModel(value = "StuCollectMessage对象", description = "StuCollectMessage对象")
public class StuCollectMessage extends BasicEntity  {
    /**
     * Fixed at 1L; changing it stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消息id
     */
    @ApiModelProperty(value = "消息id")
    @TableField("REFNO")
    private Long refno;
    /**
     * 批次id
     */
    @ApiModelProperty(value = "批次id")
    @TableField("BATCH_ID")
    private Long batchId;
    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    @TableField("STUDENT_NO")
    private String studentNo;


}
