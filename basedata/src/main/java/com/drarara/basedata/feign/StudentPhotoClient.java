/*
 * Reads and saves a student's photo data for other services through IStudentPhotoService. There
 * are three entry points: lookup by primary key, lookup of one photo by type, and save-or-update.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.service.IStudentPhotoService;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 *  学生图像信息 Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentPhotoClient implements IStudentPhotoClient {

	/**
	 * Set through the Lombok-generated constructor.
	 */
	private IStudentPhotoService studentPhotoService;

	/**
	 * 通过studentId 获取学生图像信息
	 */
	@Override
	public R<StudentPhoto> getStudentPhoto(Long studentId) {
        // Passes the student id to the primary-key lookup; when no row has that key, the result is
        // R.data(null).
        StudentPhoto one = studentPhotoService.getById(studentId);
		return R.data(one);
	}

	/**
	 * 根据照片类型获取照片
	 * @param studentId, photoType
	 * @return
	 */
	@Override
	public R<String> getStudentPhotoByPhotoType(Long studentId, String photoType) {
		// Returns only a String for the requested photo type; what the string holds is decided by
		// getStudentPhotoByType.
		return R.data(studentPhotoService.getStudentPhotoByType(studentId, photoType));
	}

	@Override
	@PostMapping("/client/student-save-update")
	public R<Boolean> saveOrUpdate(@RequestBody StudentPhoto studentPhoto){
		// Takes the photo record as a JSON body and wraps the service's boolean in R.data.
		return R.data(studentPhotoService.saveOrUpdateStudentPhoto(studentPhoto));
	}

}
