/*
 * Reads and saves a student's sub-info record for other services, delegating to
 * IStudentSubinfoService.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.service.IStudentSubinfoService;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 *  学生子表Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentSubInfoClient implements IStudentSubInfoClient {

	/**
	 * Set through the Lombok-generated constructor.
	 */
	private IStudentSubinfoService studentSubInfoService;
	/**
	 * 通过studentId 获取学生子表对象
	 */
	@Override
	public R<StudentSubinfo> getStudentSubInfo(Long studentId) {
		// Filters on the studentId column rather than the primary key. MyBatis-Plus getOne with a
		// single wrapper argument throws if more than one row matches, and returns null if none
		// does.
		StudentSubinfo one = studentSubInfoService.getOne(Wrappers.<StudentSubinfo>lambdaQuery().eq(StudentSubinfo::getStudentId, studentId));
		return R.data(one);
	}

	@Override
	public R saveOrUpdate(StudentSubinfo studentSubinfo){
		// R.status converts the service's boolean into a success or failure response.
		return R.status(studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentSubinfo));
	}
}
