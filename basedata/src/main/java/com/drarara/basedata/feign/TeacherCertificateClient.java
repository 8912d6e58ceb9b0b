/*
 * Returns every certificate row of one teacher through an HTTP GET endpoint, filtering on teacher
 * id with a lambda query and wrapping the list in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.service.ITeacherCertificateService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherCertificateClient implements ITeacherCertificateClient {

	private ITeacherCertificateService teacherCertificateService;

	@Override
	@GetMapping("/client/teacher-certificate-list")
	public R<List<TeacherCertificate>> getTeacherCertificateList(Long teacherId) {
		// A teacher with no certificates yields an empty list inside a successful R, not a
		// failure.
		return R.data(teacherCertificateService.list(Wrappers.<TeacherCertificate>lambdaQuery().eq(TeacherCertificate::getTeacherId,teacherId)));
	}
}
