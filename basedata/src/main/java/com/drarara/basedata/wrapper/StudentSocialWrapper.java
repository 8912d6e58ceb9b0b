/*
 * Copies a StudentSocial entity into a StudentSocialVO with matching properties and no enrichment
 * from caches.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.vo.StudentSocialVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生社会关系表 包装类,返回视图层所需的字段
 *
 */
public class StudentSocialWrapper extends BaseEntityWrapper<StudentSocial, StudentSocialVO> {

	public static StudentSocialWrapper build() {
		return new StudentSocialWrapper();
 	}

	@Override
	public StudentSocialVO entityVO(StudentSocial studentSocial) {
		// The copy result passes through requireNonNull, which throws NullPointerException on
		// null.
		StudentSocialVO studentSocialVO = Objects.requireNonNull(BeanUtil.copy(studentSocial, StudentSocialVO.class));

		return studentSocialVO;
	}

}
