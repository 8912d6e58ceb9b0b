/*
 * Maps one row of BASE_STUDENT_COLLECT_REMIND, recording the matters a student is reminded of
 * within a batch. It extends BasicEntity and declares no custom JSON serializers on its ids.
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
 *  实体类
 *
 */
@Data
@TableName("BASE_STUDENT_COLLECT_REMIND")
@ApiModel(value = "StudentCollectRemind对象", description = "学生信息采集提醒表")
@EqualsAndHashCode(callSuper = true)
public class StudentCollectRemind extends BasicEntity {

    /**
     * Fixed serialization version for this entity.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 批次ID
	*/
		@ApiModelProperty(value = "批次ID")
		@TableField("BATCH_ID")
		private Long batchId;
	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
		private Long studentId;
	/**
	* 催办事项
	*/
		@ApiModelProperty(value = "催办事项")
		@TableField("MATTERS")
		private String matters;


}
