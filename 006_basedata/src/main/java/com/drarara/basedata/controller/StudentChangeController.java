/*
 * Exposes the /studentchange HTTP endpoints, each of which hands a StudentChange record or query
 * to the injected IStudentChangeService and wraps the outcome in an R envelope. The read endpoints
 * bind request parameters into an entity or VO and turn them into MyBatis-Plus query conditions or
 * a custom page query. Detail and list convert entities to StudentChangeVO through
 * StudentChangeWrapper, while page returns the VOs the service already built. The write endpoints
 * validate a JSON body and report only the service's boolean result through R.status. The
 * controller keeps no state between requests.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.wrapper.StudentChangeWrapper;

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
 * 接口 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentchange")
@Api(value = "", tags = "接口")
public class StudentChangeController extends BladeController {

	/**
	 * Set through the constructor that Lombok's AllArgsConstructor generates, so Spring injects
	 * it; every endpoint here delegates to this one service.
	 */
	private IStudentChangeService studentChangeService;


	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentChange")
	public R<StudentChangeVO> detail(StudentChange studentChange) {
		// Each non-null field of the bound entity becomes an equality condition, so a request with
		// no parameters matches every row. In this form, MyBatis-Plus getOne fails when more than
		// one row matches.
		StudentChange detail = studentChangeService.getOne(Condition.getQueryWrapper(studentChange));
		return R.data(StudentChangeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentChange")
	public R<IPage<StudentChangeVO>> list(StudentChange studentChange, Query query) {
		// Condition.getPage turns the paging values in Query into a MyBatis-Plus page, and the
		// filtered count and fetch run against it.
		IPage<StudentChange> pages = studentChangeService.page(Condition.getPage(query), Condition.getQueryWrapper(studentChange));
		return R.data(StudentChangeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentChange")
	public R<IPage<StudentChangeVO>> page(StudentChangeVO studentChange, Query query) {
		// No wrapper step is needed because the service's custom query already yields
		// StudentChangeVO rows.
		IPage<StudentChangeVO> pages = studentChangeService.selectStudentChangePage(Condition.getPage(query), studentChange);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentChange")
	public R save(@Valid @RequestBody StudentChange studentChange) {
		return R.status(studentChangeService.save(studentChange));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentChange")
	public R update(@Valid @RequestBody StudentChange studentChange) {
		// The body must carry the primary key; if no row matches it, nothing is updated and
		// R.status reports failure.
		return R.status(studentChangeService.updateById(studentChange));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentChange")
	public R submit(@Valid @RequestBody StudentChange studentChange) {
		// Inserts when the body has no primary key and updates the matching row otherwise.
		return R.status(studentChangeService.saveOrUpdate(studentChange));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7]; the rows are marked deleted
		// rather than physically removed.
		return R.status(studentChangeService.deleteLogic(Func.toLongList(ids)));
	}


}
