/*
 * Checks whether an account string belongs to a teacher or a student and returns a
 * TeacherStudentDTO describing the match. Teacher numbers are searched first, and student numbers
 * only when no teacher matches. The other endpoint passes an account to
 * teacherService.queryPersonalAddress and returns its result.
 */
package com.drarara.basedata.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 学生教工 接口 .
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/basedata/teacherStudent")
@Api(value = "学生教工接口", tags = "app 学生教工接口")
public class ApiTeacherStudentController {

    private ITeacherService teacherService;
	private IStudentService studentService;

	@GetMapping("/checkTeacherStudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据账号查询教职工或学生是否存在", notes = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<TeacherStudentDTO> getTeacherStudentByAccount(String account) {
		TeacherStudentDTO result = new TeacherStudentDTO();
		// isExist starts false, so a response for an unknown account has only this flag set.
		result.setIsExist(Boolean.FALSE);
			// MyBatis-Plus getOne with a single wrapper argument throws when more than one row
			// matches, so duplicate teacher numbers fail the request.
			Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery()
				.eq(Teacher::getTeacherNo, account));
			if (teacher != null) {
				result.setUserId(teacher.getId());
				result.setNo(teacher.getTeacherNo());
				result.setName(teacher.getTeacherName());
				// Phone is filled only for teachers, so a student match leaves it unset.
				result.setPhone(teacher.getPhone());
				result.setIsExist(Boolean.TRUE);
			} else {
				// Searched only after the teacher lookup misses, so an account that exists in both
				// tables resolves to the teacher.
				Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
					.eq(Student::getStudentNo, account));
				if (student != null) {
					result.setUserId(student.getId());
					result.setNo(student.getStudentNo());
					result.setName(student.getStudentName());
					result.setIsExist(Boolean.TRUE);
				}
			}
		return R.data(result);
	}

	@ApiLog("获取带中台token的个人画像地址")
	@GetMapping("/queryPersonalAddress")
	@ApiOperation(value = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R queryPersonalAddress(@RequestParam String account) {
		// The account must be present, because @RequestParam makes it required.
		return R.data(teacherService.queryPersonalAddress(account));
    }
}
