/*
 * Exposes POST endpoints under /handler that each start one sync job in a service and return
 * whatever that call yields, wrapped by R.data. Every endpoint except the student photo one takes
 * a tenantId request parameter and substitutes "000000" when it is blank before delegating. The
 * controller keeps no state of its own beyond the services that Spring injects through the
 * constructor Lombok's @AllArgsConstructor generates. It enforces no order between the calls; the
 * ApiOperationSupport order values from 1 to 16 only sort the operations in the Knife4j API docs.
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
import com.drarara.basedata.sync.service.IStuChangeSyncService;
import com.drarara.basedata.sync.service.IStudentPhotoViewService;
import com.drarara.basedata.sync.service.IStudentViewService;
import com.drarara.basedata.sync.service.ITeacherViewService;
import com.drarara.basedata.sync.service.ITeamManagerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/handler")
@AllArgsConstructor
@Api(value = "同步机构临时表", tags = "同步机构临时表接口")
public class HandlerController extends BladeController {

	/**
	 * Sixteen endpoints share these eleven services: teamManagerService backs five of them (tutor,
	 * headmaster, department manager, instructor, leader), graduatesTempService backs two, and
	 * each remaining service backs one.
	 */
	private IDeptViewService deptViewService;
	private IMajorViewService majorViewService;
	private IClassViewService classViewService;
	private IStudentViewService studentViewService;
	private ITeacherViewService teacherViewService;
	private IClassTeacherService classTeacherService;
	private IGraduatesViewService graduatesViewService;
	private IGraduatesTempService graduatesTempService;
	private IStudentPhotoViewService studentPhotoViewService;
	private ITeamManagerService teamManagerService;
	private IStuChangeSyncService stuChangeSyncService;

	/**
	 * 同步机构信息
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/deptview/sync")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "同步机构信息", notes = "传入tenantId")
	public R syncDeptView(@RequestParam String tenantId) {
		// tenantId is a required parameter, so a request without it is rejected by Spring before
		// this line; here an empty or whitespace value such as "  " becomes the default "000000".
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		// R.data puts the service's return value in the response body unchanged; an exception
		// thrown by the service propagates out of this method rather than being caught here.
		return R.data(deptViewService.syncDeptView(tenantId));
	}

	/**
	 * 同步专业信息
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/majorview/sync")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "同步专业信息", notes = "传入tenantId")
	public R syncMajorView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(majorViewService.syncMajorView(tenantId));
	}

	/**
	 * 同步班级信息
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/classview/sync")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "同步班级信息", notes = "传入tenantId")
	public R syncClassView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(classViewService.syncClassView(tenantId));
	}

	/**
	 * 同步学生视图数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/studentview/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步学生视图数据", notes = "传入tenantId")
	public R syncStudentView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(studentViewService.syncStudentView(tenantId));
	}

	/**
	 * 同步教职工视图数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/teacherview/sync")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "同步教职工视图数据", notes = "传入tenantId")
	public R syncTeacherView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(teacherViewService.syncTeacherView(tenantId));
	}

	/**
	 * 同步辅导员数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/tutor/sync")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "同步辅导员数据", notes = "传入tenantId")
	public R syncTutor(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		// Uses the same tenant default as the endpoints above, then calls the tutor method of the
		// shared teamManagerService; the headmaster, department manager, instructor and leader
		// endpoints call other methods on that same service.
		return R.data(teamManagerService.syncTutor(tenantId));
	}

	/**
	 * 同步班主任数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/headmaster/sync")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "同步班主任数据", notes = "传入tenantId")
	public R syncHeadmaster(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(teamManagerService.syncHeadmaster(tenantId));
	}

	/**
	 * 同步院系负责人数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/deptmanager/sync")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "同步院系负责人数据", notes = "传入tenantId")
	public R syncDeptManager(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(teamManagerService.syncDeptManager(tenantId));
	}

	/**
	 * 同步毕业生视图数据
	 * @param tenantId	租户id
	 */
	@PostMapping(value = "/graduatesview/sync")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "同步毕业生视图数据", notes = "传入tenantId")
	public R syncGraduatesView(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(graduatesViewService.syncGraduatesView(tenantId));
	}

	/**
	 * Shares graduatesTempService with the graduate-date endpoint below; the two are separate
	 * requests and neither one calls the other.
	 */
	@PostMapping(value = "/graduates/sync")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "同步毕业生到离校名单", notes = "传入tenantId")
	public R syncGraduates(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(graduatesTempService.syncGraduates(tenantId));
	}

	@PostMapping(value = "/graduatedate/sync")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "同步毕业生的毕业时间", notes = "传入tenantId")
	public R syncGraduateDate(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(graduatesTempService.syncGraduateDate(tenantId));
	}

	/**
	 * The class-teacher sync runs as its own request; this controller does not chain it after the
	 * tutor or headmaster syncs, so any order between them is up to the caller.
	 */
	@PostMapping(value = "/classteacher/sync")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "同步辅导员带班数据", notes = "传入tenantId")
	public R syncClassTeacher(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(classTeacherService.syncClassTeacher(tenantId));
	}

	/**
	 * Unlike every other endpoint, this takes studentNo instead of tenantId and passes it through
	 * with no blank check or default, so an empty value reaches syncStudentPhoto as is.
	 */
	@PostMapping(value = "/studentphoto/sync")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "学生照片数据同步", notes = "传入tenantId")
	public R syncStudentPhoto(@RequestParam String studentNo) {
		return R.data(studentPhotoViewService.syncStudentPhoto(studentNo));
	}

	@PostMapping(value = "/instructor/sync")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "导师数据同步", notes = "传入tenantId")
	public R syncInstructor(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(teamManagerService.syncInstructor(tenantId));
	}

	/**
	 * The student-change sync is handled by its own service, stuChangeSyncService; its result is
	 * returned through R.data like the rest.
	 */
	@PostMapping(value = "/studentchange/sync")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "学籍异动同步", notes = "传入tenantId")
	public R syncStudentChange(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(stuChangeSyncService.syncStuChange(tenantId));
	}

	/**
	 * One call to teamManagerService.syncLeader covers both school and college leaders, after the
	 * same blank-tenant default.
	 */
	@PostMapping(value = "/leader/sync")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "校领导、学院领导数据同步", notes = "传入tenantId")
	public R syncLeader(@RequestParam String tenantId) {
		if (StrUtil.isBlank(tenantId)) { tenantId = "000000"; }
		return R.data(teamManagerService.syncLeader(tenantId));
	}

}
