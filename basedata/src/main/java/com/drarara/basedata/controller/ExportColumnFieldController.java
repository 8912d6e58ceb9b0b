/*
 * Exposes REST endpoints under /exportcolumnfield for configuring which fields of a dataset model
 * are exported as custom columns. Every endpoint sits behind the class-level permission check.
 * Each handler checks its input and returns R.fail with a message on the first failed check;
 * otherwise it hands the work to the service and returns the service's result.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IExportColumnFieldService;
import com.drarara.basedata.vo.ExportColumnFieldVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/exportcolumnfield")
@Api(value = "自定义导出列字段(使用数据集导出)", tags = "自定义导出列字段(使用数据集导出)接口")
public class ExportColumnFieldController extends BladeController {

	/**
	 * Set once through the constructor below; each handler delegates to it.
	 */
	private final IExportColumnFieldService exportColumnFieldService;


	/**
	 * 自定义分页 自定义导出列字段(使用数据集导出)
	 */
	@ApiLog("自定义分页 自定义导出列字段(使用数据集导出)")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入exportColumnField")
	public R<IPage<ExportColumnFieldVO>> page(ExportColumnFieldVO exportColumnField, Query query) {
		// Condition.getPage builds the page object from the paging parameters in query, while the
		// bound VO carries the filter values.
		IPage<ExportColumnFieldVO> pages = exportColumnFieldService.selectExportColumnFieldPage(Condition.getPage(query), exportColumnField);
		return R.data(pages);
	}

	/**
	 * 新增或修改 自定义导出列字段(使用数据集导出)
	 */
	@ApiLog("新增或修改 自定义导出列字段(使用数据集导出)")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入exportColumnFieldVO, modelId, modelFieldId必填")
	public R submit(@Valid @RequestBody ExportColumnFieldVO exportColumnFieldVO) {
		// The checks run in order (user, model ID, field list) after @Valid has already validated
		// the body; the first failure ends the call.
		Long userId = AuthUtil.getUserId();
		// A null user ID or the value -1 is reported as no user found.
		if (Func.isEmpty(userId) || new Long("-1").equals(userId)) {
			return R.fail("未获取到用户!");
		}
		if (Func.isEmpty(exportColumnFieldVO.getModelId())) {
			return R.fail("数据集模型ID不可为空!");
		}
		// Func.isEmpty treats an empty list the same as null, so at least one field is required.
		if (Func.isEmpty(exportColumnFieldVO.getModelFieldList())) {
			return R.fail("数据集模型字段集合不可为空!");
		}
		// The service builds the whole R response, which is passed back unchanged.
		return exportColumnFieldService.submitColumnField(exportColumnFieldVO);
	}

	/**
	 * 获取数据集可导出字段
	 */
	@ApiLog("获取数据集可导出字段")
	@GetMapping("/getModelFieldForConfiguration")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "传入数据集模型CODE")
	public R getModelFieldForConfiguration(String modelCode) {
		// StrUtil.isEmpty rejects null and "" but lets a whitespace-only code through.
		if (StrUtil.isEmpty(modelCode)) {
			return R.fail("数据集模型不能为空!");
		}
		return exportColumnFieldService.getModelFieldForConfiguration(modelCode);
	}
	public ExportColumnFieldController(final IExportColumnFieldService exportColumnFieldService) {
		this.exportColumnFieldService = exportColumnFieldService;
	}

}
