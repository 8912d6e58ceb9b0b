/*
 * Adds nothing to the student snapshot entity, so instances carry and compare by inherited fields
 * only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentSnapshot;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生快照视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentSnapshotVO对象", description = "学生快照")
public class StudentSnapshotVO extends StudentSnapshot {
	private static final long serialVersionUID = 1L;
}
