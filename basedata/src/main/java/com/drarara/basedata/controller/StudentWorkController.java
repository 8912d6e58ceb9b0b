/*
 * Thin REST layer for student work-experience records, with every handler passing straight through
 * to IStudentWorkService and wrapping the result in R. Queries bind request parameters into an
 * entity or VO used as the filter, and StudentWorkWrapper turns entities into view objects for the
 * detail and list replies. Creates, updates and upserts take a validated JSON body and report only
 * success or failure.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StudentWorkVO;
import com.drarara.basedata.wrapper.StudentWorkWrapper;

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
 * 学生工作经历 控制器
 */
@RestController
@RequestMapping("/studentwork")
@PreAuth("permissionAll()")
@Api(value = "学生工作经历", tags = "学生工作经历接口")
public class StudentWorkController extends BladeController {


	/**
	 * Assigned only in the constructor; all handlers read it.
	 */
	private IStudentWorkService studentWorkService;


	/**
	 * 详情
	 */
	@ApiLog("详情 学生工作经历")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentWork")
	public R<StudentWorkVO> detail(StudentWork studentWork) {
		// The bound entity acts as an example: its non-null fields are matched for equality, and
		// an empty request adds no condition at all, so more than one row may match.
		StudentWork detail = studentWorkService.getOne(Condition.getQueryWrapper(studentWork));
		return R.data(StudentWorkWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学生工作经历
	 */
	@ApiLog("分页 学生工作经历")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentWork")
	public R<IPage<StudentWorkVO>> list(StudentWork studentWork, Query query) {
		// Same entity filter as detail, applied across a page whose number and size come from
		// Query; records are converted one by one to VOs.
		IPage<StudentWork> pages = studentWorkService.page(Condition.getPage(query), Condition.getQueryWrapper(studentWork));
		return R.data(StudentWorkWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生工作经历
	 */
	@ApiLog("自定义分页 学生工作经历")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentWork")
	public R<IPage<StudentWorkVO>> page(StudentWorkVO studentWork, Query query) {
		// Unlike list, the service builds the VOs itself from its own query, so the page is
		// returned as is.
		IPage<StudentWorkVO> pages = studentWorkService.selectStudentWorkPage(Condition.getPage(query), studentWork);
		return R.data(pages);
	}

	/**
	 * 新增 学生工作经历
	 */
	@ApiLog("新增 学生工作经历")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentWork")
	public R save(@Valid @RequestBody StudentWork studentWork) {
		// Validation runs on the body before saving; R.status turns the boolean from save into a
		// success or failure reply.
		return R.status(studentWorkService.save(studentWork));
	}

	/**
	 * 修改 学生工作经历
	 */
	@ApiLog("修改 学生工作经历")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentWork")
	public R update(@Valid @RequestBody StudentWork studentWork) {
		return R.status(studentWorkService.updateById(studentWork));
	}

	/**
	 * 新增或修改 学生工作经历
	 */
	@ApiLog("新增或修改 学生工作经历")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentWork")
	public R submit(@Valid @RequestBody StudentWork studentWork) {
		// An absent id, or one matching no row, leads to an insert; otherwise the existing row is
		// updated.
		return R.status(studentWorkService.saveOrUpdate(studentWork));
	}


	/**
	 * 删除 学生工作经历
	 */
	@ApiLog("删除 学生工作经历")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Accepts comma-separated ids, e.g. "5,9" gives [5, 9], and marks those rows as logically
		// deleted.
		return R.status(studentWorkService.deleteLogic(Func.toLongList(ids)));
	}

	public StudentWorkController(final IStudentWorkService studentWorkService) {
		this.studentWorkService = studentWorkService;
	}

}
