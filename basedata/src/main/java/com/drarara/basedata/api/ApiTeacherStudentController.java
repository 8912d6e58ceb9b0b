/*
 * Serves read-only app endpoints for teacher and student records. An account number is looked up
 * first as a teacher number and then as a student number. The caller's role name is read from the
 * login session, and a personal-address lookup is passed to the teacher service. Both services
 * come in through the constructor Lombok generates for all fields.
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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/basedata/teacherStudent")
@Api(value = "学生教工接口", tags = {"app 学生教工接口"})
public class ApiTeacherStudentController {
	private ITeacherService teacherService;
	private IStudentService studentService;

	/**
	 * 根据账号查询教职工或学生是否存在.
	 * @param account 学生号|教师号.
	 */
	@GetMapping("/checkTeacherStudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据账号查询教职工或学生是否存在", notes = "")
	public R<TeacherStudentDTO> getTeacherStudentByAccount(String account) {
		TeacherStudentDTO teacherStudentDTO = new TeacherStudentDTO();
		// The DTO starts as not found, so an account matching neither a teacher nor a student
		// returns a DTO with only isExist false and no other fields set.
		teacherStudentDTO.setIsExist(Boolean.FALSE);
		//查询教职工是否存在
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery()
			.eq(Teacher::getTeacherNo,account));
		// A teacher match wins, and students are queried only when no teacher has this number, so
		// a number held by both yields the teacher.
		if (teacher != null){
			teacherStudentDTO.setUserId(teacher.getId());
			teacherStudentDTO.setNo(teacher.getTeacherNo());
			teacherStudentDTO.setName(teacher.getTeacherName());
			teacherStudentDTO.setPhone(teacher.getPhone());
			teacherStudentDTO.setIsExist(Boolean.TRUE);
		} else {
			//查询学生是否存在
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo,account));
			if (student != null){
				teacherStudentDTO.setUserId(student.getId());
				teacherStudentDTO.setNo(student.getStudentNo());
				teacherStudentDTO.setName(student.getStudentName());
				// The student branch never sets the phone, so student results carry no phone,
				// unlike teacher results.
				teacherStudentDTO.setIsExist(Boolean.TRUE);
			}
		}
		return R.data(teacherStudentDTO);
	}

	/**
	 * 查询当前登录用户的角色
	 */
	@GetMapping("/getCurrentRole")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查询当前登录用户的角色", notes = "")
	public R getCurrentRole() {
		// The role name comes from the authenticated user bound to the current request.
		BladeUser user = SecureUtil.getUser();
		return R.data(user.getRoleName());
	}

	@ApiLog("获取带中台token的个人画像地址")
	@GetMapping("/queryPersonalAddress")
	@ApiOperation(value = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R queryPersonalAddress(@RequestParam String account) {
		return R.data(teacherService.queryPersonalAddress(account));
	}
}
