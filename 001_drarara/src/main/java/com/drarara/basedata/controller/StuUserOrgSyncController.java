/*
 * Exposes three parameterless POST endpoints under /stu/user-org/sync that trigger
 * teacher-account, student-account and organization syncs by delegating to the injected service,
 * then reply with a success status.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStuUserOrgSyncService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  学生表控制器
 *
 */
@RestController
@RequestMapping("/stu/user-org/sync")
@Api(value = "学生表", tags = "学生表接口")
public class StuUserOrgSyncController extends BladeController {


	private static final Logger log = LoggerFactory.getLogger(StuUserOrgSyncController.class);
	private IStuUserOrgSyncService stuUserOrgSyncService;

	/**
	 * Spring passes the service bean through this sole constructor, so every endpoint relies on it
	 * being set here.
	 */
	public StuUserOrgSyncController(IStuUserOrgSyncService stuUserOrgSyncService) {
		this.stuUserOrgSyncService = stuUserOrgSyncService;
	}

	/**
	 * 同步教师账号
	 */
	@PostMapping("/syncTeacherAccount")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "同步教师账号", notes = "无需传参")
	public R syncTeacherAccount() {
		// The call runs before the response is built, so the reply waits for the sync to finish;
		// an exception from it skips the true status.
		stuUserOrgSyncService.syncTeacherAccount();
		return R.status(true);
	}


	/**
	 * 同步学生账号
	 */
	@PostMapping("/syncStudentAccount")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "同步学生账号", notes = "无需传参")
	public R syncStudentAccount() {
		// Same contract as the teacher sync: true only once the service call returns normally.
		stuUserOrgSyncService.syncStudentAccount();
		return R.status(true);
	}

	/**
	 * 同步组织机构
	 */
	@PostMapping("/syncOrg")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "同步组织机构", notes = "无需传参")
	public R syncOrg() {
		// Organization sync follows the same delegate-then-report pattern.
		stuUserOrgSyncService.syncOrg();
		return R.status(true);
	}

}
