/*
 * Exposes REST endpoints for the application table, reading and writing rows through
 * ISysAppService and turning entities into SysAppVO objects with SysAppWrapper for detail, list
 * and listAll. The list endpoint filters with fuzzy matches built by getLambdaQueryWrapper, while
 * page leaves both the query and the VO mapping to the service. Only submit and remove clear the
 * all-apps cache before their write; save and update call the service's generic methods directly.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.SysApp;
import com.drarara.basedata.service.ISysAppService;
import com.drarara.basedata.vo.RoleTreeVO;
import com.drarara.basedata.vo.SysAppVO;
import com.drarara.basedata.wrapper.SysAppWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 应用表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/sysapp")
@PreAuth("permissionAll()")
@Api(value = "应用表", tags = "应用表接口")
public class SysAppController extends BladeController {

	/**
	 * Set once by the constructor Lombok generates for all fields; every endpoint goes through
	 * this service.
	 */
	private ISysAppService sysAppService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入sysApp")
	public R<SysAppVO> detail(SysApp sysApp) {
		// Request parameters are bound onto sysApp and turned into the query; MyBatis-Plus getOne
		// throws when more than one row matches.
		SysApp detail = sysAppService.getOne(Condition.getQueryWrapper(sysApp));
		return R.data(SysAppWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 应用表
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入sysApp")
	public R<IPage<SysAppVO>> list(SysApp sysApp, Query query) {
		// Condition.getPage turns the paging parameters into a page object; the filter comes from
		// getLambdaQueryWrapper, not from every bound field.
		IPage<SysApp> pages = sysAppService.page(Condition.getPage(query), getLambdaQueryWrapper(sysApp));
		return R.data(SysAppWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 应用表
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入sysApp")
	public R<IPage<SysAppVO>> page(SysAppVO sysApp, Query query) {
		// The service already returns VOs, so no wrapper conversion happens here.
		IPage<SysAppVO> pages = sysAppService.selectSysAppPage(Condition.getPage(query), sysApp);
		return R.data(pages);
	}

	/**
	 * 新增 应用表
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入sysApp")
	public R save(@Valid @RequestBody SysApp sysApp) {
		return R.status(sysAppService.save(sysApp));
	}

	/**
	 * 修改 应用表
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入sysApp")
	public R update(@Valid @RequestBody SysApp sysApp) {
		return R.status(sysAppService.updateById(sysApp));
	}

	/**
	 * 新增或修改 应用表
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入sysApp")
	public R submit(@Valid @RequestBody SysAppVO sysApp) {
		// Drops the cached list of all apps so the cached copy is not served unchanged after this
		// write.
		CacheUtil.clear(CacheConstant.SYS_APP_ALL_CACHE);
		// A missing id selects saveApp and any present id selects updateApp; for example, a body
		// without an id inserts, while a body with id 5 is passed to updateApp.
		if (Func.isNull(sysApp.getId())) {
			return R.status(sysAppService.saveApp(sysApp));
		} else {
			return R.status(sysAppService.updateApp(sysApp));
		}
	}


	/**
	 * 删除 应用表
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared before removeApp receives the raw ids string, and parsing that
		// string is left to the service.
		CacheUtil.clear(CacheConstant.SYS_APP_ALL_CACHE);
		return R.status(sysAppService.removeApp(ids));
	}

	/**
	 * 获取树
	 */
	@GetMapping("/roleTree")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入sysServer")
	public R<List<RoleTreeVO>> menuTree() {
		// The tree is always built for the fixed code string passed here, never from request
		// input.
		return R.data(sysAppService.getRoleTree("000000"));
	}

	/**
	 * Adds a LIKE condition for each non-blank field, joined with AND; for example, appCode "ab"
	 * with a blank appName yields only appCode LIKE '%ab%', and two blank fields match every row.
	 */
	private LambdaQueryWrapper<SysApp> getLambdaQueryWrapper(SysApp sysApp) {
		LambdaQueryWrapper<SysApp> objectLambdaQueryWrapper = Wrappers.lambdaQuery();
		if (StrUtil.isNotBlank(sysApp.getAppCode())) {
			objectLambdaQueryWrapper.like(SysApp::getAppCode, sysApp.getAppCode());
		}
		if (StrUtil.isNotBlank(sysApp.getAppName())) {
			objectLambdaQueryWrapper.like(SysApp::getAppName, sysApp.getAppName());
		}
		return objectLambdaQueryWrapper;
	}

	/**
	 * 获取全部应用
	 */
	@GetMapping("/listAll")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "全部应用", notes = "")
	public R<List<SysAppVO>> listAll() {
		// There is no filter or paging here, so every row is loaded and converted to VOs.
		List<SysApp> sysApps = this.sysAppService.list();
		return R.data(SysAppWrapper.build().listVO(sysApps));
	}
}
