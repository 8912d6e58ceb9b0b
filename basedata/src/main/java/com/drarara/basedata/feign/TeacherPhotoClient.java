/*
 * Returns one teacher photo through an HTTP GET endpoint by looking it up with the service's
 * getById.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.service.ITeacherPhotoService;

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
public class TeacherPhotoClient implements ITeacherPhotoClient {

	private ITeacherPhotoService teacherPhotoService;

	@Override
	@GetMapping("/client/teacher-photo")
	public R<TeacherPhoto> getTeacherPhoto(Long teacherId) {
		// The teacher id is used directly as the photo's primary key; if no photo has that key, R
		// carries null data.
		return R.data(teacherPhotoService.getById(teacherId));
	}
}
