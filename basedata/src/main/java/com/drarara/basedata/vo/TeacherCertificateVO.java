/*
 * View type for staff qualification certificates with no fields beyond TeacherCertificate, so its
 * generated equals and hashCode compare the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherCertificate;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教职工资格证书 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherCertificateVO对象", description = "教职工资格证书")
public class TeacherCertificateVO extends TeacherCertificate {
	private static final long serialVersionUID = 1L;

}
