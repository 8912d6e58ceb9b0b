/*
 * Exposes POST endpoints that trigger teacher-account, student-account and organization
 * synchronization, plus a GET endpoint that returns one group's sync data wrapped in a response
 * envelope. Each sync endpoint calls the injected service once and then reports success. The two
 * deprecated endpoints call nothing and only return success.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStuUserOrgSyncService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器  学生表
 */
@RestController
@AllArgsConstructor
@RequestMapping("/stu/user-org/sync")
@Api(value = "学生表", tags = "学生表接口")
public class StuUserOrgSyncController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(StuUserOrgSyncController.class);
	/**
	 * Set through the Lombok-generated constructor, so Spring injects it as a constructor
	 * dependency.
	 */
	private IStuUserOrgSyncService stuUserOrgSyncService;

	@PostMapping("/syncTeacherAccount")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步教师账号", notes = "无需传参")
    public R syncTeacherAccount() {
		stuUserOrgSyncService.syncTeacherAccount();
		// Success is reported only after the service call returns, and the status is always true;
		// an exception thrown by the call propagates instead.
		return R.status(true);
    }

	@PostMapping("/syncStudentAccount")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "同步学生账号", notes = "无需传参")
    public R syncStudentAccount() {
		stuUserOrgSyncService.syncStudentAccount();
		return R.status(true);
    }

	@PostMapping("/syncOrg")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "同步组织机构", notes = "无需传参")
    public R syncOrg() {
		stuUserOrgSyncService.syncOrgRelated();
		return R.status(true);
    }

	@PostMapping("/syncRoleToUserGroup")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步角色到中台用户组", notes = "无需传参")
	@Deprecated
    public R syncRoleToUserGroup() {
		// No service call is made here, so callers get success without any work being done.
		return R.status(true);
    }

	@PostMapping("/syncAccountRoleToUserGroupAccount")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "同步帐号和角色关系到中台用户组和帐号关系", notes = "无需传参")
	@Deprecated
    public R syncAccountRoleToUserGroupAccount() {
		return R.status(true);
    }

	@GetMapping("/stuworkSyncAccountSvcApi")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "同步学工帐号到中台用户组", notes = "无需传参")
	public Map<String, Object> stuworkSyncAccountSvcApi(@RequestParam String groupCode) {
		// A null group code yields an empty map with no data, code or message keys.
		if(groupCode == null) {
			return Collections.emptyMap();
		}
		Map<String, Object> data = stuUserOrgSyncService.syncAccountRoleToUserGroupAccount(groupCode);
		// Builds the response as data holding the service map, code 0 and a fixed success message.
		Map<String, Object> res = new HashMap<>();
		res.put("data", data);
		res.put("code", 0);
		res.put("message", "加载成功");
		return res;
	}
}
