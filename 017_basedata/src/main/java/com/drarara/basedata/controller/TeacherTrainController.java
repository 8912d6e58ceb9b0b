/*
 * REST endpoints for staff vocational training records under /teachertrain, built the same way as
 * the other record controllers. Detail and list bind query parameters to entity fields, query
 * through the service and map the rows to view objects with the wrapper class. The custom page
 * endpoint lets the service return view objects directly. Save, update and submit take a validated
 * JSON body and report the service's boolean through R.status. Remove marks rows as logically
 * deleted.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.service.ITeacherTrainService;
import com.drarara.basedata.vo.TeacherTrainVO;
import com.drarara.basedata.wrapper.TeacherTrainWrapper;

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
 * 教职工职业培训 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/teachertrain")
@PreAuth("permissionAll()")
@Api(value = "教职工职业培训", tags = "教职工职业培训接口")
public class TeacherTrainController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor and shared by every endpoint.
	 */
	private ITeacherTrainService teacherTrainService;

	
	/**
	 * 详情
	 */
	@ApiLog("详情 教职工职业培训")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherTrain")
	public R<TeacherTrainVO> detail(TeacherTrain teacherTrain) {
		// Non-null bound fields act as filters; getOne expects no more than one row to match.
		TeacherTrain detail = teacherTrainService.getOne(Condition.getQueryWrapper(teacherTrain));
		// entityVO maps the single entity to its view object.
		return R.data(TeacherTrainWrapper.build().entityVO(detail));
	}
	
	/**
	 * 分页 教职工职业培训
	 */
	@ApiLog("分页 教职工职业培训")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherTrain")
	public R<IPage<TeacherTrainVO>> list(TeacherTrain teacherTrain, Query query) {
		// The page size and number come from the Query object, and the filters come from the bound
		// entity.
		IPage<TeacherTrain> pages = teacherTrainService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherTrain));
		// Each row on the page is mapped to a view object, and the totals are carried over.
		return R.data(TeacherTrainWrapper.build().pageVO(pages));
	}
	
	/**
	 * 自定义分页 教职工职业培训
	 */
	@ApiLog("自定义分页 教职工职业培训")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherTrain")
	public R<IPage<TeacherTrainVO>> page(TeacherTrainVO teacherTrain, Query query) {
		// Criteria come from the view object and are handled by the service's own query, so the
		// result needs no conversion.
		IPage<TeacherTrainVO> pages = teacherTrainService.selectTeacherTrainPage(Condition.getPage(query), teacherTrain);
		return R.data(pages);
	}

	
	/**
	 * 新增 教职工职业培训
	 */
	@ApiLog("新增 教职工职业培训")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherTrain")
	public R save(@Valid @RequestBody TeacherTrain teacherTrain) {
		// Inserts a new row; @Valid rejects a body that fails its bean constraints before the
		// service is called.
		return R.status(teacherTrainService.save(teacherTrain));
	}

	
	/**
	 * 修改 教职工职业培训
	 */
	@ApiLog("修改 教职工职业培训")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherTrain")
	public R update(@Valid @RequestBody TeacherTrain teacherTrain) {
		// Updates by primary key, so the body must carry the id of an existing row.
		return R.status(teacherTrainService.updateById(teacherTrain));
	}

	
	/**
	 * 新增或修改 教职工职业培训
	 */
	@ApiLog("新增或修改 教职工职业培训")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherTrain")
	public R submit(@Valid @RequestBody TeacherTrain teacherTrain) {
		// Without a primary key, or when no row has that key, this inserts; otherwise it updates
		// that row.
		return R.status(teacherTrainService.saveOrUpdate(teacherTrain));
	}

	
	/**
	 * 删除 教职工职业培训
	 */
	@ApiLog("删除 教职工职业培训")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A value such as "4,7" becomes two long ids, and both rows are marked deleted.
		return R.status(teacherTrainService.deleteLogic(Func.toLongList(ids)));
	}

	
}
