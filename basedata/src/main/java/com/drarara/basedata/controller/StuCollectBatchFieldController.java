/*
 * Exposes plain CRUD endpoints for the fields attached to a collection batch, and every endpoint
 * delegates directly to IStuCollectBatchFieldService. Reads build their conditions from the
 * request-bound entity. The list endpoint converts entity pages to VOs through
 * StuCollectBatchFieldWrapper, while the custom page returns VOs straight from the service. Write
 * endpoints return only a success flag through R.status, and remove takes a comma-separated id
 * string.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.vo.StuCollectBatchFieldVO;
import com.drarara.basedata.wrapper.StuCollectBatchFieldWrapper;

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
 * 学生信息采集批次字段 控制器
 *
 */
@RestController
@RequestMapping("/stucollectbatchfield")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "学生信息采集批次字段", tags = "学生信息采集批次字段接口")
public class StuCollectBatchFieldController extends BladeController {

	/**
	 * The single service the controller holds, injected through the Lombok-generated constructor.
	 */
	private IStuCollectBatchFieldService stuCollectBatchFieldService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息采集批次字段")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stuCollectBatchField")
	public R<StuCollectBatchFieldVO> detail(StuCollectBatchField stuCollectBatchField) {
		// MyBatis-Plus getOne fails when more than one row matches, so the bound conditions should
		// identify a single field, for example by its id.
		StuCollectBatchField detail = stuCollectBatchFieldService.getOne(Condition.getQueryWrapper(stuCollectBatchField));
		return R.data(StuCollectBatchFieldWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学生信息采集批次字段
	 */
	@ApiLog("分页 学生信息采集批次字段")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatchField")
	public R<IPage<StuCollectBatchFieldVO>> list(StuCollectBatchField stuCollectBatchField, Query query) {
		// Page settings come from Query, and each entity on the page is mapped to a VO.
		IPage<StuCollectBatchField> pages = stuCollectBatchFieldService.page(Condition.getPage(query), Condition.getQueryWrapper(stuCollectBatchField));
		return R.data(StuCollectBatchFieldWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生信息采集批次字段
	 */
	@ApiLog("自定义分页 学生信息采集批次字段")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatchField")
	public R<IPage<StuCollectBatchFieldVO>> page(StuCollectBatchFieldVO stuCollectBatchField, Query query) {
		// The VO acts as the filter for the service's custom page query, and its result is
		// returned without conversion.
		IPage<StuCollectBatchFieldVO> pages = stuCollectBatchFieldService.selectStuCollectBatchFieldPage(Condition.getPage(query), stuCollectBatchField);
		return R.data(pages);
	}

	/**
	 * 新增 学生信息采集批次字段
	 */
	@ApiLog("新增 学生信息采集批次字段")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stuCollectBatchField")

	public R save(@Valid @RequestBody StuCollectBatchField stuCollectBatchField) {
		// Inserts the body as a new field row; no batch lookup is made to check that its batchId
		// exists.
		return R.status(stuCollectBatchFieldService.save(stuCollectBatchField));
	}

	/**
	 * 修改 学生信息采集批次字段
	 */
	@ApiLog("修改 学生信息采集批次字段")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stuCollectBatchField")

	public R update(@Valid @RequestBody StuCollectBatchField stuCollectBatchField) {
		// Updates the row matching the body's id; when no row matches, updateById returns false
		// and the status reports failure.
		return R.status(stuCollectBatchFieldService.updateById(stuCollectBatchField));
	}

	/**
	 * 新增或修改 学生信息采集批次字段
	 */
	@ApiLog("新增或修改 学生信息采集批次字段")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stuCollectBatchField")

	public R submit(@Valid @RequestBody StuCollectBatchField stuCollectBatchField) {
		// saveOrUpdate chooses between insert and update by whether the body's id is set and
		// found.
		return R.status(stuCollectBatchFieldService.saveOrUpdate(stuCollectBatchField));
	}

	/**
	 * 删除 学生信息采集批次字段
	 */
	@ApiLog("删除 学生信息采集批次字段")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")

	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids "7,8" become [7, 8], and those field rows are deleted without checking any
		// related rows first.
		return R.status(stuCollectBatchFieldService.deleteLogic(Func.toLongList(ids)));
	}

}
