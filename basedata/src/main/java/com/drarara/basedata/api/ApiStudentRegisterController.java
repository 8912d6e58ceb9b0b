/*
 * Lets a logged-in student read their own enrollment registration and deferred-registration
 * records for a given school year. Both endpoints require schoolYear and get the user id from
 * SecureUtil. They resolve that id to a student through IStudentClient and write the student id
 * into the query object, then query the matching service. A missing user id gives a failure
 * response, while a user with no matching student ends in a ServiceException.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.IStudentRegisterDelayService;
import com.drarara.basedata.service.IStudentRegisterService;
import com.drarara.basedata.vo.StudentRegisterDelayVO;
import com.drarara.basedata.vo.StudentRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍注册 控制器
 *
 */
@RestController
@RequestMapping("/v1/basedata/studentRegister")
@Api(value = "学籍注册", tags = "学籍注册接口")
public class ApiStudentRegisterController extends BladeController {
	private final IStudentRegisterService studentRegisterService;
	/**
	 * Unlike the other two dependencies this field is not final, but the constructor sets all
	 * three.
	 */
	private IStudentClient studentClient;
	private final IStudentRegisterDelayService studentRegisterDelayService;

	/**
	 * 获取学生学籍注册信息
	 */
	@ApiLog("获取学生学籍注册信息")
	@RequestMapping("/getStudentRegister")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生学籍注册信息", notes = "传入studentRegister")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getStudentRegister(StudentRegisterVO studentRegister) {
		// Hutool's Assert throws IllegalArgumentException when schoolYear is null, before any
		// lookup happens.
		Assert.notNull(studentRegister.getSchoolYear(), "schoolYear不能为空");
		Long userId = SecureUtil.getUserId();
		// A user id of -1 is handled the same as no user id and returns R.fail without querying.
		if (userId != null && userId != -1) {
			R<Student> studentR = studentClient.getBaseStudentById(userId + "");
			if (studentR != null && studentR.getData() != null && studentR.getData().getId() != null) {
				// Any studentId sent by the client is overwritten, so only the caller's own
				// records are read.
				studentRegister.setStudentId(studentR.getData().getId());
			} else {
				throw new ServiceException("未获取到学生信息");
			}
		} else {
			return R.fail("未获取到当前用户id");
		}

		StudentRegisterVO studentRegisterVO = new StudentRegisterVO();
		List<StudentRegisterVO> studentRegisterList = studentRegisterService.getStudentRegisterList(studentRegister);
		// When there is no match, the response holds a new, empty view object instead of null.
		// Only the first match is used if several come back.
		if (CollectionUtil.isNotEmpty(studentRegisterList)) {
			studentRegisterVO = studentRegisterList.get(0);
		}
		return R.data(studentRegisterVO);
	}

	/**
	 * 获取学生学籍缓注册记录
	 */
	@ApiLog("获取学生学籍缓注册记录")
	@RequestMapping("/getStudentRegisterDelay")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生学籍缓注册记录", notes = "传入studentRegisterDelay")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getStudentRegisterDelay(StudentRegisterDelayVO studentRegisterDelay) {
		// Hutool's Assert throws IllegalArgumentException when schoolYear is null, before any
		// lookup happens.
		Assert.notNull(studentRegisterDelay.getSchoolYear(), "schoolYear不能为空");
		Long userId = SecureUtil.getUserId();
		if (userId != null && userId != -1) {
			R<Student> studentR = studentClient.getBaseStudentById(userId + "");
			if (studentR != null && studentR.getData() != null && studentR.getData().getId() != null) {
				studentRegisterDelay.setStudentId(studentR.getData().getId());
			} else {
				throw new ServiceException("未获取到学生信息");
			}
		} else {
			return R.fail("未获取到当前用户id");
		}
		// The filter uses exact matches on student and school year and applies no ordering. Every
		// matching deferral record is returned, and the list may be empty.
		List<StudentRegisterDelay> studentRegisterDelayList = studentRegisterDelayService.list(Wrappers.lambdaQuery(StudentRegisterDelay.class)
				.eq(StudentRegisterDelay::getStudentId, studentRegisterDelay.getStudentId())
				.eq(StudentRegisterDelay::getSchoolYear, studentRegisterDelay.getSchoolYear()));
		return R.data(studentRegisterDelayList);
	}

	public ApiStudentRegisterController(IStudentRegisterService studentRegisterService, IStudentClient studentClient, IStudentRegisterDelayService studentRegisterDelayService) {
		this.studentRegisterService = studentRegisterService;
		this.studentClient = studentClient;
		this.studentRegisterDelayService = studentRegisterDelayService;
	}
}
