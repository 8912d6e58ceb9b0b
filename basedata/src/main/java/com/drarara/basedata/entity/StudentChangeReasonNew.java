/*
 * Reuses every field of StudentChangeReason but maps to BASE_STUDENT_CHANGE_REASON_NEW, so the
 * same kind of reason data is kept in a separate table.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动原因表(定制模块) 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_CHANGE_REASON_NEW")
@ApiModel(value = "StudentChangeReasonNew对象", description = "学籍异动原因表(定制模块)")
public class StudentChangeReasonNew extends StudentChangeReason {

	private static final long serialVersionUID = 1L;

}
