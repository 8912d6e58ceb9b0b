/*
 * Converts a TeacherCertificate entity into its VO by a plain bean copy, adding no derived fields;
 * build returns a new wrapper on each call.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.vo.TeacherCertificateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 教职工资质表包装类,返回视图层所需的字段
 */
public class TeacherCertificateWrapper extends BaseEntityWrapper<TeacherCertificate, TeacherCertificateVO>  {

	public static TeacherCertificateWrapper build() {
		return new TeacherCertificateWrapper();
	}

	@Override
	public TeacherCertificateVO entityVO(TeacherCertificate teacherCertificate) {
		// A null copy result throws NullPointerException rather than being returned as null.
		TeacherCertificateVO teacherCertificateVO = Objects.requireNonNull(BeanUtil.copy(teacherCertificate, TeacherCertificateVO.class));

		return teacherCertificateVO;
	}

}
