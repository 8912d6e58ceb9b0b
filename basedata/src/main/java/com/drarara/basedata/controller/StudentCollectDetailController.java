/*
 * Serves create, read, update and logical delete endpoints under /studentcollectdetail for the
 * child rows of a collection record. Each handler delegates to IStudentCollectDetailService and
 * wraps the outcome in R. detail and list convert entities to view objects through
 * StudentCollectDetailWrapper, while page gets view objects from the service's own query. Write
 * handlers reduce the service's boolean to a status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.wrapper.StudentCollectDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 *  信息采集子表 控制器
 *
 */
@RestController
@RequestMapping("/studentcollectdetail")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "信息采集子表", tags = "信息采集子表接口")
public class StudentCollectDetailController extends BladeController {

	/**
	 * This is the only dependency, injected through the Lombok all-args constructor.
	 */
	private IStudentCollectDetailService studentCollectDetailService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiLog("详情 信息采集子表")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollectDetail")
	public R<StudentCollectDetailVO> detail(StudentCollectDetail studentCollectDetail) {
		// Equality conditions come from the request fields that are set. getOne throws when
		// several rows match, and a miss passes null to the wrapper.
		StudentCollectDetail detail = studentCollectDetailService.getOne(Condition.getQueryWrapper(studentCollectDetail));
		return R.data(StudentCollectDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiLog("分页 信息采集子表")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCollectDetail")
	public R<IPage<StudentCollectDetailVO>> list(StudentCollectDetail studentCollectDetail, Query query) {
		// This pages the table with equality filters from the bound entity, then converts each row
		// with the wrapper.
		IPage<StudentCollectDetail> pages = studentCollectDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollectDetail));
		return R.data(StudentCollectDetailWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiLog("自定义分页 信息采集子表")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCollectDetail")
	public R<IPage<StudentCollectDetailVO>> page(StudentCollectDetailVO studentCollectDetail, Query query) {
		// The service's custom query takes the VO's filters and already returns view objects.
		IPage<StudentCollectDetailVO> pages = studentCollectDetailService.selectStudentCollectDetailPage(Condition.getPage(query), studentCollectDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiLog("新增 信息采集子表")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCollectDetail")
	public R save(@Valid @RequestBody StudentCollectDetail studentCollectDetail) {
		// The body is checked by @Valid before the insert. The returned boolean becomes the
		// status.
		return R.status(studentCollectDetailService.save(studentCollectDetail));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiLog("修改 信息采集子表")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCollectDetail")
	public R update(@Valid @RequestBody StudentCollectDetail studentCollectDetail) {
		// The row is matched by the body's id. Without an id nothing is updated and the status
		// reports failure.
		return R.status(studentCollectDetailService.updateById(studentCollectDetail));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiLog("新增或修改 信息采集子表")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCollectDetail")
	public R submit(@Valid @RequestBody StudentCollectDetail studentCollectDetail) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or no row has it, and otherwise
		// updates that row.
		return R.status(studentCollectDetailService.saveOrUpdate(studentCollectDetail));
	}

	
	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiLog("删除 信息采集子表")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string parsed by Func.toLongList. The matching rows are marked
		// deleted, not removed.
		return R.status(studentCollectDetailService.deleteLogic(Func.toLongList(ids)));
	}
	
}
