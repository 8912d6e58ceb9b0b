/*
 * Exposes eight POST endpoints under /handler, each starting one data sync on a matching service
 * and returning that service's result wrapped by R.data. Every endpoint follows the same path:
 * read tenantId, replace a blank value with the tenant "000000", then delegate. The controller
 * keeps no state between calls beyond its injected services.
 */
package com.drarara.basedata.sync.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.sync.service.IClassTeacherService;
import com.drarara.basedata.sync.service.IClassViewService;
import com.drarara.basedata.sync.service.IDeptViewService;
import com.drarara.basedata.sync.service.IGraduatesTempService;
import com.drarara.basedata.sync.service.IGraduatesViewService;
import com.drarara.basedata.sync.service.IMajorViewService;
import com.drarara.basedata.sync.service.IStudentViewService;
import com.drarara.basedata.sync.service.ITeacherViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 手动触发各类视图数据同步，未传租户时使用默认租户 000000
 */
@AllArgsConstructor
@RestController
@RequestMapping("/handler")
@Api(value = "同步机构临时表", tags = "同步机构临时表接口")
public class HandlerController extends BladeController {

	/**
	 * The services are injected through the Lombok all-args constructor, which Spring uses as the
	 * single constructor; each field is used by exactly one endpoint.
	 */
	private IDeptViewService deptViewService;

	private IMajorViewService majorViewService;

	private IClassViewService classViewService;

	private IStudentViewService studentViewService;

	private ITeacherViewService teacherViewService;

	private IClassTeacherService classTeacherService;

	private IGraduatesViewService graduatesViewService;

	private IGraduatesTempService graduatesTempService;

	@PostMapping("/deptview/sync")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "同步机构信息", notes = "传入tenantId")
	public R syncDeptView(@RequestParam String tenantId) {
		// tenantId is a required request parameter, so a missing one is rejected before this runs;
		// this check covers an empty or whitespace-only value, e.g. tenantId=" " syncs tenant
		// 000000.
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		// The service's return value is passed through unchanged as the payload of R.data, so the
		// response shape is whatever syncDeptView yields.
		return R.data(deptViewService.syncDeptView(tenantId));
	}

	@PostMapping("/majorview/sync")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "同步专业信息", notes = "传入tenantId")
	public R syncMajorView(@RequestParam String tenantId) {
		// Same blank-to-000000 default as the department endpoint.
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(majorViewService.syncMajorView(tenantId));
	}

	@PostMapping("/classview/sync")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "同步班级信息", notes = "传入tenantId")
	public R syncClassView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(classViewService.syncClassView(tenantId));
	}

	@PostMapping("/studentview/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步学生视图数据", notes = "传入tenantId")
	public R syncStudentView(@RequestParam String tenantId) {
		// The default is repeated per endpoint, so changing the fallback tenant means editing all
		// eight methods.
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(studentViewService.syncStudentView(tenantId));
	}

	@PostMapping("/teacherview/sync")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "同步毕业生到离校名单", notes = "传入tenantId")
	public R syncTeacherView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(teacherViewService.syncTeacherView(tenantId));
	}

	@PostMapping("/classteacher/sync")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "同步辅导员带班数据", notes = "传入tenantId")
	public R syncClassTeacher(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(classTeacherService.syncClassTeacher(tenantId));
	}

	@PostMapping("/graduatesview/sync")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "同步毕业生视图数据", notes = "传入tenantId")
	public R syncGraduatesView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		// Uses graduatesViewService, while /graduates/sync below calls graduatesTempService; the
		// two graduate endpoints drive different services.
		return R.data(graduatesViewService.syncGraduatesView(tenantId));
	}

	@PostMapping("/graduates/sync")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "同步毕业生到离校名单", notes = "传入tenantId")
	public R syncGraduates(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		// The result of syncGraduates is returned unchanged inside R.data, like every other
		// endpoint here.
		return R.data(graduatesTempService.syncGraduates(tenantId));
	}


}
