/*
 * Serves the /studentcollectremind REST endpoints for student information-collection reminders,
 * each delegating to IStudentCollectRemindService. Every call is recorded through ApiLog and
 * guarded by the class-level PreAuth check. detail and list convert entities to VOs with
 * StudentCollectRemindWrapper, while page and remindStudent return what the service builds.
 * Deletion goes through deleteLogic rather than removeByIds.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentCollectRemind;
import com.drarara.basedata.service.IStudentCollectRemindService;
import com.drarara.basedata.vo.StudentCollectRemindVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.wrapper.StudentCollectRemindWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生信息采集提醒 控制器
 */
@RestController
@RequestMapping("/studentcollectremind")
@PreAuth("permissionAll()")
@Api(value = "学生信息采集提醒", tags = "学生信息采集提醒接口")
public class StudentCollectRemindController extends BladeController {

	/**
	 * Set once by the constructor; the controller keeps no other state.
	 */
	private IStudentCollectRemindService studentCollectRemindService;

	/**
	* 详情
	*/
	@ApiLog("详情 学生信息采集提醒")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollectRemind")
	public R<StudentCollectRemindVO> detail(StudentCollectRemind studentCollectRemind) {
		// The bound object's populated fields become equality conditions, and getOne expects at
		// most one match.
		StudentCollectRemind detail = studentCollectRemindService.getOne(Condition.getQueryWrapper(studentCollectRemind));
		// The wrapper turns the entity into the VO type that the endpoint declares.
		return R.data(StudentCollectRemindWrapper.build().entityVO(detail));
	}

	/**
	* 分页
	*/
	@ApiLog("分页 学生信息采集提醒")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCollectRemind")
	public R<IPage<StudentCollectRemindVO>> list(StudentCollectRemind studentCollectRemind, Query query) {
		IPage<StudentCollectRemind> pages = studentCollectRemindService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollectRemind));
		// pageVO converts each record on the page to a VO while keeping the page's paging data.
		return R.data(StudentCollectRemindWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生信息采集提醒")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCollectRemind")
	public R<IPage<StudentCollectRemindVO>> page(StudentCollectRemindVO studentCollectRemind, Query query) {
		// The service query takes the VO as its filter and returns VOs, so no wrapper step
		// follows.
		IPage<StudentCollectRemindVO> pages = studentCollectRemindService.selectStudentCollectRemindPage(Condition.getPage(query), studentCollectRemind);
		return R.data(pages);
	}

	/**
	* 新增
	*/
	@ApiLog("新增 学生信息采集提醒")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCollectRemind")
	public R save(@Valid @RequestBody StudentCollectRemind studentCollectRemind) {
		return R.status(studentCollectRemindService.save(studentCollectRemind));
	}

	/**
	* 修改
	*/
	@ApiLog("修改 学生信息采集提醒")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCollectRemind")
	public R update(@Valid @RequestBody StudentCollectRemind studentCollectRemind) {
		// updateById needs the id in the body; if no row matches it, the status is false.
		return R.status(studentCollectRemindService.updateById(studentCollectRemind));
	}

	/**
	* 新增或修改
	*/
	@ApiLog("新增或修改 学生信息采集提醒")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCollectRemind")
	public R submit(@Valid @RequestBody StudentCollectRemind studentCollectRemind) {
		// Inserts when the body has no id, and otherwise updates the row with that id.
		return R.status(studentCollectRemindService.saveOrUpdate(studentCollectRemind));
	}

	
	/**
	* 删除
	*/
	@ApiLog("删除 学生信息采集提醒")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "3,7" are parsed to [3, 7] before deleteLogic runs.
		return R.status(studentCollectRemindService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 未采集学生提醒
	 */
	@ApiLog("未采集学生提醒")
	@PostMapping("/remindStudent")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "未采集学生提醒", notes = "")
	public R remindStudent(@Valid @RequestBody StudentCollectVO studentCollect) {
		// The VO body is validated before remindStudent runs, and the service's result is returned
		// as data.
		return R.data(studentCollectRemindService.remindStudent(studentCollect));
	}

	/**
	 * Spring injects the service through this only constructor.
	 */
	public StudentCollectRemindController(final IStudentCollectRemindService studentCollectRemindService) {
		this.studentCollectRemindService = studentCollectRemindService;
	}

}
