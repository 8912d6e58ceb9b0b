/*
 * Delegates lookups and saves of a student's extended information straight to
 * IStudentExpandService, adding no logic of its own.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.service.IStudentExpandService;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 *  学生扩展信息表Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentExpandClient implements IStudentExpandClient {

	private IStudentExpandService studentExpandService;
	/**
	 * 通过studentId 获取学生扩展信息表
	 */
	@Override
	public R<StudentExpand> getStudentExpand(Long studentId) {
        // Uses the student id as the primary key; when no row matches, the result is R.data(null).
        return R.data(studentExpandService.getById(studentId));
	}

	/**
	 * 保存或更新学生扩展信息
	 */
	@Override
	public R saveOrUpdate(StudentExpand studentExpand){
		// R.status turns the boolean into a success or failure response instead of returning it as
		// data.
		return R.status(studentExpandService.saveOrUpdateStudentExpand(studentExpand));
	}

}
