/*
 * Manages datasource configuration records through IDatasourceService: detail, paging, submit,
 * credential update, logical delete, an unfiltered list for dropdowns and a connection test.
 * Submit and the credential update return the service's R unchanged, so the service decides the
 * success flag and message. The other endpoints wrap service results in R here.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.service.IDatasourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tenant.annotation.NonDS;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据源配置表 控制器
 *
 */
@NonDS
@RestController
@RequestMapping("/datasource")
@PreAuth("permissionAll()")
@Api(value = "数据源配置表", tags = "数据源配置表接口")
public class DatasourceController extends BladeController {

	private IDatasourceService datasourceService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入datasource")
	public R<Datasource> detail(Datasource datasource) {
		// Lookup is left to the service's getDetail, which receives the request-bound Datasource
		// as it is.
		Datasource detail = datasourceService.getDetail(datasource);
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入datasource")
	public R<IPage<Datasource>> list(Datasource datasource, Query query) {
		// Paging comes from Query through Condition.getPage, and filtering is left to the
		// service's getPage.
		IPage<Datasource> pages = datasourceService.getPage(Condition.getPage(query), datasource);
		return R.data(pages);
	}


	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入datasource")
	public R submit(@Valid @RequestBody Datasource datasource) {
		// The service builds the response itself, so its own message reaches the caller unchanged.
		return datasourceService.submitDataSource(datasource);
	}

	/**
	 * 更新用户名密码（参数名即请求参数名）
	 */
	@PostMapping("/updatePs")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "更新用户名密码", notes = "")
	public R updatePassword(Long k, String k1, String k2) {
		// k, k1 and k2 are bound from request parameters of the same names; Hutool Assert throws
		// IllegalArgumentException on a null id or a blank value before the service is called.
		Assert.notNull(k, "参数缺失");
		Assert.notBlank(k1, "参数缺失");
		Assert.notBlank(k2, "参数缺失");
		return datasourceService.updatePassword(k, k1, k2);
	}


	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Removal goes through deleteLogic, a logical delete, and takes comma-separated ids.
		return R.status(datasourceService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 下拉数据源
	 */
	@GetMapping("/select")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "下拉数据源", notes = "查询列表")
	public R<List<Datasource>> select() {
		// list() is called with no conditions, so no filtering is applied for the dropdown.
		List<Datasource> list = datasourceService.list();
		return R.data(list);
	}

	@PostMapping("/db-test")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "数据源测试连接", notes = "数据源测试连接")
	public R<Boolean> dbTest(@RequestBody Datasource datasource) {
		// The posted configuration is tested as sent; unlike submit, it carries no @Valid, so bean
		// validation is not applied.
		return R.data(datasourceService.dbTest(datasource));
	}

	public DatasourceController(final IDatasourceService datasourceService) {
		this.datasourceService = datasourceService;
	}
}
