/*
 * Provides HTTP endpoints for extended student information, forwarding each call to
 * IStudentExpandService and returning results in an R envelope. GET endpoints bind request
 * parameters to an entity or VO that acts as a filter. detail and list convert results with
 * StudentExpandWrapper, while page receives VOs from the service's own query. POST endpoints
 * validate the JSON body first. submit goes through the service-specific saveOrUpdateStudentExpand
 * rather than the generic save-or-update.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.vo.StudentExpandVO;
import com.drarara.basedata.wrapper.StudentExpandWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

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
 * 学生扩展信息表 控制器
 *
 */
@RestController
@RequestMapping("/studentexpand")
@PreAuth("permissionAll()")
@RequiredArgsConstructor
@Api(value = "学生扩展信息表", tags = "学生扩展信息表接口")
public class StudentExpandController extends BladeController {

	private final IStudentExpandService studentExpandService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生扩展信息表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentExpand")
	public R<StudentExpandVO> detail(StudentExpand studentExpand) {
		// The entity's non-null fields form the query. Zero matches yields null data, and several
		// matches make getOne throw.
		StudentExpand detail = studentExpandService.getOne(Condition.getQueryWrapper(studentExpand));
		return R.data(StudentExpandWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生扩展信息表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentExpand")
	public R<IPage<StudentExpandVO>> list(StudentExpand studentExpand, Query query) {
		// Condition.getPage reads the page number and size from query, and the entity supplies
		// equality filters, so omitting all fields pages through every row.
		IPage<StudentExpand> pages = studentExpandService.page(Condition.getPage(query), Condition.getQueryWrapper(studentExpand));
		return R.data(StudentExpandWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生扩展信息表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentExpand")
	public R<IPage<StudentExpandVO>> page(StudentExpandVO studentExpand, Query query) {
		// The service's custom paging query does the filtering and returns VOs, so the result is
		// passed on unchanged.
		IPage<StudentExpandVO> pages = studentExpandService.selectStudentExpandPage(Condition.getPage(query), studentExpand);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生扩展信息表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentExpand")
	public R save(@Valid @RequestBody StudentExpand studentExpand) {
		// Reached only when @Valid accepts the body; R.status turns the boolean from save into a
		// success or failure response.
		return R.status(studentExpandService.save(studentExpand));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生扩展信息表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentExpand")
	public R update(@Valid @RequestBody StudentExpand studentExpand) {
		// Updates the row with the body's id; if no row matches, the result is false.
		return R.status(studentExpandService.updateById(studentExpand));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生扩展信息表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentExpand")
	public R submit(@Valid @RequestBody StudentExpand studentExpand) {
		// Delegates to the service's own saveOrUpdateStudentExpand, so any rules for choosing
		// between insert and update live in that service method.
		return R.status(studentExpandService.saveOrUpdateStudentExpand(studentExpand));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学生扩展信息表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids, e.g. "2,5", become [2, 5] before removeByIds.
		return R.status(studentExpandService.removeByIds(Func.toLongList(ids)));
	}
}
