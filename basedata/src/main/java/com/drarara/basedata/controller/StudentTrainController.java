/*
 * REST endpoints for student training-experience records, each handler delegating straight to
 * IStudentTrainService and wrapping the outcome in R. Read endpoints bind request parameters into
 * an entity used as the query condition and turn results into view objects through
 * StudentTrainWrapper. The custom page is the exception: its service already returns view objects.
 * Write endpoints take a validated JSON body and answer only with a success flag through R.status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.vo.StudentTrainVO;
import com.drarara.basedata.wrapper.StudentTrainWrapper;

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
 * 学生培训经历 控制器
 */
@RestController
@RequestMapping("/studenttrain")
@PreAuth("permissionAll()")
@Api(value = "学生培训经历", tags = "学生培训经历接口")
public class StudentTrainController extends BladeController {

	/**
	 * Injected once through the constructor and shared by all requests.
	 */
	private IStudentTrainService studentTrainService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生培训经历")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentTrain")
	public R<StudentTrainVO> detail(StudentTrain studentTrain) {
		// Each non-null bound field becomes an equality condition, so callers should pass enough
		// fields, usually the id, to match one row; a miss leaves detail null for the wrapper.
		StudentTrain detail = studentTrainService.getOne(Condition.getQueryWrapper(studentTrain));
		return R.data(StudentTrainWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学生培训经历
	 */
	@ApiLog("分页 学生培训经历")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentTrain")
	public R<IPage<StudentTrainVO>> list(StudentTrain studentTrain, Query query) {
		// Condition.getPage builds the page from the Query's page number and size, and the wrapper
		// converts each record while keeping the page totals.
		IPage<StudentTrain> pages = studentTrainService.page(Condition.getPage(query), Condition.getQueryWrapper(studentTrain));
		return R.data(StudentTrainWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生培训经历
	 */
	@ApiLog("自定义分页 学生培训经历")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentTrain")
	public R<IPage<StudentTrainVO>> page(StudentTrainVO studentTrain, Query query) {
		// The service's own query takes the VO as criteria and returns VOs, so no wrapper step
		// follows.
		IPage<StudentTrainVO> pages = studentTrainService.selectStudentTrainPage(Condition.getPage(query), studentTrain);
		return R.data(pages);
	}

	/**
	 * 新增 学生培训经历
	 */
	@ApiLog("新增 学生培训经历")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentTrain")
	public R save(@Valid @RequestBody StudentTrain studentTrain) {
		return R.status(studentTrainService.save(studentTrain));
	}

	/**
	 * 修改 学生培训经历
	 */
	@ApiLog("修改 学生培训经历")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentTrain")
	public R update(@Valid @RequestBody StudentTrain studentTrain) {
		// Rows are matched by the id in the body; a body without an id updates nothing and
		// R.status reports failure.
		return R.status(studentTrainService.updateById(studentTrain));
	}

	/**
	 * 新增或修改 学生培训经历
	 */
	@ApiLog("新增或修改 学生培训经历")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentTrain")
	public R submit(@Valid @RequestBody StudentTrain studentTrain) {
		// Inserts when the body has no id or its id matches no row, and updates otherwise, so one
		// endpoint covers both create and edit.
		return R.status(studentTrainService.saveOrUpdate(studentTrain));
	}


	/**
	 * 删除 学生培训经历
	 */
	@ApiLog("删除 学生培训经历")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, e.g. "3,7" becomes [3, 7]; the matching rows are marked deleted,
		// not physically removed.
		return R.status(studentTrainService.deleteLogic(Func.toLongList(ids)));
	}

	public StudentTrainController(final IStudentTrainService studentTrainService) {
		this.studentTrainService = studentTrainService;
	}

}
