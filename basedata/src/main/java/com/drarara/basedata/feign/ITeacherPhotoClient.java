/*
 * Feign client that fetches one teacher photo from the drarara-basedata service by id, returned
 * inside an R wrapper.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherPhoto;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-basedata")
public interface ITeacherPhotoClient {

	String API_PREFIX = "/client";
	/**
	 * The resolved path is /client/teacher-photo.
	 */
	String TEACHER_PHOTO = API_PREFIX + "/teacher-photo";

	/**
	 * 获取教师照片
	 */
	@GetMapping(TEACHER_PHOTO)
	R<TeacherPhoto> getTeacherPhoto(@RequestParam("id") Long id);

}
