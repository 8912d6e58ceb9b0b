package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherCertificate;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Remote client for drarara-basedata. Results come wrapped in R, so callers check it before
 * reading the certificate list.
 */
@FeignClient("drarara-basedata")
public interface ITeacherCertificateClient {

	String API_PREFIX = "/client";
	String TEACHER_CERTIFICATE_LIST = API_PREFIX + "/teacher-certificate-list";

	/**
	 * 获取教师证书列表
	 */
	@GetMapping(TEACHER_CERTIFICATE_LIST)
	R<List<TeacherCertificate>> getTeacherCertificateList(@RequestParam("teacherId") Long teacherId);

}
