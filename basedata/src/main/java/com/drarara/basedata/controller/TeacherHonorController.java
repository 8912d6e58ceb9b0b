/*
 * Provides REST access to teacher honor records: detail, list, custom paging, save, update, submit
 * and delete, each recorded through @ApiLog. The service is injected through the constructor.
 * TeacherHonorWrapper converts entities returned by the generic queries into VOs, while the custom
 * page query returns VOs itself. Write endpoints validate the body and turn the service's boolean
 * into an R status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.service.ITeacherHonorService;
import com.drarara.basedata.vo.TeacherHonorVO;
import com.drarara.basedata.wrapper.TeacherHonorWrapper;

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
 * 教职工荣誉信息表控制器
 *
 */
@RestController
@RequestMapping("/teacherhonor")
@PreAuth("permissionAll()")
@Api(value = "教职工荣誉信息", tags = "教职工荣誉信息接口")
public class TeacherHonorController extends BladeController {

	/**
	 * Set once, in the constructor.
	 */
	private ITeacherHonorService teacherHonorService;

	/**
	* 详情
	*/
	@ApiLog("详情 教职工荣誉信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherHonor")
	public R<TeacherHonorVO> detail(TeacherHonor teacherHonor) {
		// Fields bound from the request become the query conditions, and the result is converted
		// through entityVO.
		TeacherHonor detail = teacherHonorService.getOne(Condition.getQueryWrapper(teacherHonor));
		return R.data(TeacherHonorWrapper.build().entityVO(detail));
	}

	/**
	* 分页 教职工荣誉信息
	*/
	@ApiLog("分页 教职工荣誉信息")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherHonor")
	public R<IPage<TeacherHonorVO>> list(TeacherHonor teacherHonor, Query query) {
		// The paged entities are mapped into VOs through the wrapper's pageVO.
		IPage<TeacherHonor> pages = teacherHonorService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherHonor));
		return R.data(TeacherHonorWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 教职工荣誉信息
	*/
	@ApiLog("自定义分页 教职工荣誉信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherHonor")
	public R<IPage<TeacherHonorVO>> page(TeacherHonorVO teacherHonor, Query query) {
		// The custom query returns VOs directly, so the wrapper is skipped.
		IPage<TeacherHonorVO> pages = teacherHonorService.selectTeacherHonorPage(Condition.getPage(query), teacherHonor);
		return R.data(pages);
	}

	/**
	* 新增 教职工荣誉信息
	*/
	@ApiLog("新增 教职工荣誉信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherHonor")
	public R save(@Valid @RequestBody TeacherHonor teacherHonor) {
		return R.status(teacherHonorService.save(teacherHonor));
	}

	/**
	* 修改 教职工荣誉信息
	*/
	@ApiLog("修改 教职工荣誉信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherHonor")
	public R update(@Valid @RequestBody TeacherHonor teacherHonor) {
		return R.status(teacherHonorService.updateById(teacherHonor));
	}

	/**
	* 新增或修改 教职工荣誉信息
	*/
	@ApiLog("新增或修改 教职工荣誉信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherHonor")
	public R submit(@Valid @RequestBody TeacherHonor teacherHonor) {
		// With no id this inserts; with an id it updates or inserts depending on whether that id
		// exists.
		return R.status(teacherHonorService.saveOrUpdate(teacherHonor));
	}

	
	/**
	* 删除 教职工荣誉信息
	*/
	@ApiLog("删除 教职工荣誉信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids, for example "2,8", become [2, 8] and are passed to deleteLogic.
		return R.status(teacherHonorService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring supplies the honor service through this single constructor.
	 */
	public TeacherHonorController(final ITeacherHonorService teacherHonorService) {
		this.teacherHonorService = teacherHonorService;
	}

}
