/*
 * REST endpoints for staff research project records under /teacherscientific. Each method hands
 * its bound parameters to the service and wraps the result in an R response. Reads turn
 * query-string fields into a MyBatis-Plus query wrapper, while writes take a validated JSON body.
 * The detail and list reads convert entity rows to view objects through the wrapper class, but the
 * custom page query gets view objects straight from the service. Removal is logical and takes a
 * comma-separated id string.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.service.ITeacherScientificService;
import com.drarara.basedata.vo.TeacherScientificVO;
import com.drarara.basedata.wrapper.TeacherScientificWrapper;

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
 * 教职工科研项目 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/teacherscientific")
@PreAuth("permissionAll()")
@Api(value = "教职工科研项目", tags = "教职工科研项目接口")
public class TeacherScientificController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor; every endpoint delegates to it.
	 */
	private ITeacherScientificService teacherScientificService;

	
	/**
	 * 详情
	 */
	@ApiLog("详情 教职工科研项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherScientific")
	public R<TeacherScientificVO> detail(TeacherScientific teacherScientific) {
		// Request parameters bind to the entity's fields and become query conditions; getOne
		// expects at most one matching row.
		TeacherScientific detail = teacherScientificService.getOne(Condition.getQueryWrapper(teacherScientific));
		return R.data(TeacherScientificWrapper.build().entityVO(detail));
	}
	
	/**
	 * 分页 教职工科研项目
	 */
	@ApiLog("分页 教职工科研项目")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherScientific")
	public R<IPage<TeacherScientificVO>> list(TeacherScientific teacherScientific, Query query) {
		// Condition.getPage builds the page request from the Query's paging fields, and the same
		// field-based conditions filter the rows.
		IPage<TeacherScientific> pages = teacherScientificService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherScientific));
		// pageVO converts each entity on the page to a view object and keeps the paging totals.
		return R.data(TeacherScientificWrapper.build().pageVO(pages));
	}
	
	/**
	 * 自定义分页 教职工科研项目
	 */
	@ApiLog("自定义分页 教职工科研项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherScientific")
	public R<IPage<TeacherScientificVO>> page(TeacherScientificVO teacherScientific, Query query) {
		// Unlike list, the service runs its own query with the view object as criteria and already
		// returns view objects, so no wrapper conversion follows.
		IPage<TeacherScientificVO> pages = teacherScientificService.selectTeacherScientificPage(Condition.getPage(query), teacherScientific);
		return R.data(pages);
	}

	
	/**
	 * 新增 教职工科研项目
	 */
	@ApiLog("新增 教职工科研项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherScientific")
	public R save(@Valid @RequestBody TeacherScientific teacherScientific) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(teacherScientificService.save(teacherScientific));
	}

	
	/**
	 * 修改 教职工科研项目
	 */
	@ApiLog("修改 教职工科研项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherScientific")
	public R update(@Valid @RequestBody TeacherScientific teacherScientific) {
		// Updates the row whose primary key is set in the body.
		return R.status(teacherScientificService.updateById(teacherScientific));
	}

	
	/**
	 * 新增或修改 教职工科研项目
	 */
	@ApiLog("新增或修改 教职工科研项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherScientific")
	public R submit(@Valid @RequestBody TeacherScientific teacherScientific) {
		// Inserts when the body has no primary key or no row has that key, and updates the
		// existing row otherwise.
		return R.status(teacherScientificService.saveOrUpdate(teacherScientific));
	}

	
	/**
	 * 删除 教职工科研项目
	 */
	@ApiLog("删除 教职工科研项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "4,7", which Func.toLongList splits into longs;
		// rows are flagged deleted rather than physically removed.
		return R.status(teacherScientificService.deleteLogic(Func.toLongList(ids)));
	}

	
}
