/*
 * Exposes the /studentcollectapprove endpoints for StudentCollectApprove records, delegating all
 * work to IStudentCollectApproveService. Lookups bind request parameters into an entity, which
 * becomes MyBatis-Plus equality conditions. The matching entities are then converted to
 * StudentCollectApproveVO by StudentCollectApproveWrapper. The custom page endpoint instead hands
 * a VO to a service query that already produces VOs. Create, update and delete calls return only a
 * success flag in the R envelope. The controller holds no state of its own beyond the injected
 * service.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.wrapper.StudentCollectApproveWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生信息采集审批表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentcollectapprove")
@Api(value = "学生信息采集审批表", tags = "学生信息采集审批表接口")
public class StudentCollectApproveController extends BladeController {

	/**
	 * Spring supplies this through the constructor generated by Lombok; all seven endpoints call
	 * it.
	 */
	private IStudentCollectApproveService studentCollectApproveService;


	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息采集审批表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollectApprove")
	public R<StudentCollectApproveVO> detail(StudentCollectApprove studentCollectApprove) {
		// Non-null fields of the bound entity are matched exactly. With no parameters every row
		// qualifies, and getOne in this form fails when several rows match.
		StudentCollectApprove detail = studentCollectApproveService.getOne(Condition.getQueryWrapper(studentCollectApprove));
		return R.data(StudentCollectApproveWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生信息采集审批表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCollectApprove")
	public R<IPage<StudentCollectApproveVO>> list(StudentCollectApprove studentCollectApprove, Query query) {
		// Condition.getPage reads the paging values from Query. The wrapper keeps the page totals
		// while converting each record.
		IPage<StudentCollectApprove> pages = studentCollectApproveService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollectApprove));
		return R.data(StudentCollectApproveWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生信息采集审批表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCollectApprove")
	public R<IPage<StudentCollectApproveVO>> page(StudentCollectApproveVO studentCollectApprove, Query query) {
		// Filtering here follows the service's own query for the VO fields rather than the generic
		// entity conditions used by list.
		IPage<StudentCollectApproveVO> pages = studentCollectApproveService.selectStudentCollectApprovePage(Condition.getPage(query), studentCollectApprove);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生信息采集审批表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCollectApprove")
	public R save(@Valid @RequestBody StudentCollectApprove studentCollectApprove) {
		// The body is validated before saving, and the caller receives only whether the insert
		// succeeded.
		return R.status(studentCollectApproveService.save(studentCollectApprove));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生信息采集审批表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCollectApprove")
	public R update(@Valid @RequestBody StudentCollectApprove studentCollectApprove) {
		// Relies on the primary key in the body; fields left null are not written by the default
		// MyBatis-Plus update.
		return R.status(studentCollectApproveService.updateById(studentCollectApprove));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生信息采集审批表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCollectApprove")
	public R submit(@Valid @RequestBody StudentCollectApprove studentCollectApprove) {
		// Without a primary key, or with one that matches no row, this inserts; otherwise it
		// updates the existing row.
		return R.status(studentCollectApproveService.saveOrUpdate(studentCollectApprove));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学生信息采集审批表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids, for example "4,8", become [4, 8]. Those rows are marked deleted
		// rather than removed from the table.
		return R.status(studentCollectApproveService.deleteLogic(Func.toLongList(ids)));
	}


}
