/*
 * Serves CRUD endpoints for app grant records over ISysAppGrantService, returning entities as they
 * are, except page, which returns service-built VOs. Beyond plain CRUD, grant hands a batch VO to
 * the service, and getListByAppIds filters all grants in memory by overlapping app ids.
 * getGrantInfo returns the first grant row or an empty one, and getWelPath resolves a path for the
 * logged-in user. Two methods share the name getListByAppIds and differ only in their parameters
 * and route.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.service.ISysAppGrantService;
import com.drarara.basedata.vo.SysAppGrantVO;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * 应用授权 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/sysappgrant")
@PreAuth("permissionAll()")
@Api(value = "应用授权", tags = "应用授权接口")
public class SysAppGrantController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and shared by every endpoint.
	 */
	private ISysAppGrantService sysAppGrantService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入sysAppGrant")
	public R<SysAppGrant> detail(SysAppGrant sysAppGrant) {
		// Fields bound from the request become the query; getOne throws if several rows match and
		// yields null when none do.
		SysAppGrant detail = sysAppGrantService.getOne(Condition.getQueryWrapper(sysAppGrant));
		return R.data(detail);
	}

	/**
	 * 分页 应用授权
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入sysAppGrant")
	public R<IPage<SysAppGrant>> list(SysAppGrant sysAppGrant, Query query) {
		// Unlike the app controller, this filters on every bound field through Condition rather
		// than with fuzzy matches.
		IPage<SysAppGrant> pages = sysAppGrantService.page(Condition.getPage(query), Condition.getQueryWrapper(sysAppGrant));
		return R.data(pages);
	}

	/**
	 * 自定义分页 应用授权
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入sysAppGrant")
	public R<IPage<SysAppGrantVO>> page(SysAppGrantVO sysAppGrant, Query query) {
		IPage<SysAppGrantVO> pages = sysAppGrantService.selectSysAppGrantPage(Condition.getPage(query), sysAppGrant);
		return R.data(pages);
	}

	/**
	 * 新增 应用授权
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入sysAppGrant")
	public R save(@Valid @RequestBody SysAppGrant sysAppGrant) {
		return R.status(sysAppGrantService.save(sysAppGrant));
	}

	/**
	 * 修改 应用授权
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入sysAppGrant")
	public R update(@Valid @RequestBody SysAppGrant sysAppGrant) {
		return R.status(sysAppGrantService.updateById(sysAppGrant));
	}

	/**
	 * 新增或修改 应用授权
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入sysAppGrant")
	public R submit(@Valid @RequestBody SysAppGrant sysAppGrant) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or no row has it, and updates
		// otherwise.
		return R.status(sysAppGrantService.saveOrUpdate(sysAppGrant));
	}

	/**
	 * 应用授权
	 */
	@ApiLog("应用授权")
	@PostMapping("/grant")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量提交应用授权", notes = "传入sysAppServerVO")
	public R grant(@Valid @RequestBody SysAppGrantVO sysAppGrantVO) {
		// The whole batch is handed to the service, and its boolean result becomes the response
		// status; @ApiLog records the call under its label.
		return R.status(sysAppGrantService.grant(sysAppGrantVO));
	}

    /**
     * 根据appIds查询授权列表
     */
    @GetMapping("/getListByAppIds")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "根据appids查询列表", notes = "传入appIds")
    public R getListByAppIds(@Valid @RequestParam String appIds) {
        // Collects the matching grants and is returned empty when no grant overlaps.
        List<SysAppGrant> list = new ArrayList<>();
        // Elements are not trimmed, and split drops trailing empty elements. An inner empty
        // element, as in "1,,2", only matches a stored empty element.
        String[] appIdAry = appIds.split(",");
        // A fixed-size list view over the split array, used only for the overlap test.
        List<String> appIdList = Arrays.asList(appIdAry);
        // Each grant is matched on whole ids of its stored appIds text and added at most once.
        for (SysAppGrant grant : this.sysAppGrantService.list()) {
            // Grants with a null appIds are skipped; for example, request "1,3" and stored "3,5"
            // share "3" and match, while stored "13" does not match "1".
            if (grant.getAppIds() != null && !java.util.Collections.disjoint(Arrays.asList(grant.getAppIds().split(",")), appIdList)) {
                list.add(grant);
            }
        }
        // Result order follows the order in which list() returned the grants.
        return R.data(list);
    }

	/**
	 * 获取授权信息
	 */
	@GetMapping("/getGrantInfo")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取授权信息", notes = "")
	public R getListByAppIds() {
		// Returned unchanged when there are no grants, so callers get an object with unset fields
		// instead of null.
		SysAppGrant sysAppGrant = new SysAppGrant();
		List<SysAppGrant> sysAppGrantList = this.sysAppGrantService.list();
		// Collections.isEmpty treats a null list like an empty one; otherwise the first returned
		// row is used and any others are ignored.
		if (!Collections.isEmpty(sysAppGrantList)) sysAppGrant = sysAppGrantList.get(0);
		return R.data(sysAppGrant);
	}

	/**
	 * 删除 应用授权
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList converts the ids string into Long keys before the batch delete.
		return R.status(sysAppGrantService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 获取当前用户的欢迎页
	 */
	@GetMapping("/getWelPath")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取当前用户的欢迎页", notes = "")
	public R<String> getWelPath() {
		// getUser supplies the current request's user, so the result depends on who is logged in.
		String welPath = sysAppGrantService.getWelPath(getUser());
		return R.data(welPath);
	}
}
