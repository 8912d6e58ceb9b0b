/*
 * Offers the same CRUD endpoint set for app–server relation rows through ISysAppServerService,
 * returning entities directly, while page returns service-built VOs. Detail and list query by the
 * fields bound from the request, and submitList passes a whole batch VO to the service. Only
 * submitList clears the all-apps cache, which is the same cache the app controller clears.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.vo.SysAppServerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 应用服务关系 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/sysappserver")
@PreAuth("permissionAll()")
@Api(value = "应用服务关系", tags = "应用服务关系接口")
public class SysAppServerController extends BladeController {

	/**
	 * Set by the Lombok all-args constructor; it is the only dependency of this controller.
	 */
	private ISysAppServerService sysAppServerService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入sysAppServer")
	public R<SysAppServer> detail(SysAppServer sysAppServer) {
		// getOne on the bound-field query returns null when nothing matches and throws when
		// several rows match.
		SysAppServer detail = sysAppServerService.getOne(Condition.getQueryWrapper(sysAppServer));
		return R.data(detail);
	}

	/**
	 * 分页 应用服务关系
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入sysAppServer")
	public R<IPage<SysAppServer>> list(SysAppServer sysAppServer, Query query) {
		// Condition.getPage turns the request's paging parameters into the page, and
		// Condition.getQueryWrapper filters on the bound fields.
		IPage<SysAppServer> pages = sysAppServerService.page(Condition.getPage(query), Condition.getQueryWrapper(sysAppServer));
		return R.data(pages);
	}

	/**
	 * 自定义分页 应用服务关系
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入sysAppServer")
	public R<IPage<SysAppServerVO>> page(SysAppServerVO sysAppServer, Query query) {
		// The service builds both the query and the VOs for this page.
		IPage<SysAppServerVO> pages = sysAppServerService.selectSysAppServerPage(Condition.getPage(query), sysAppServer);
		return R.data(pages);
	}

	/**
	 * 新增 应用服务关系
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入sysAppServer")
	public R save(@Valid @RequestBody SysAppServer sysAppServer) {
		return R.status(sysAppServerService.save(sysAppServer));
	}

	/**
	 * 修改 应用服务关系
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入sysAppServer")
	public R update(@Valid @RequestBody SysAppServer sysAppServer) {
		return R.status(sysAppServerService.updateById(sysAppServer));
	}

	/**
	 * 新增或修改 应用服务关系
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入sysAppServer")
	public R submit(@Valid @RequestBody SysAppServer sysAppServer) {
		// saveOrUpdate inserts when the id is null or unknown to the table and updates otherwise;
		// the all-apps cache is not cleared here.
		return R.status(sysAppServerService.saveOrUpdate(sysAppServer));
	}

    /**
     * 批量提交 应用服务关系
     */
    @PostMapping("/submitList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "批量提交应用服务关系", notes = "传入sysAppServerVO")
    public R submitList(@Valid @RequestBody SysAppServerVO sysAppServerVO) {
		// Drops the shared all-apps cache, the same one SysAppController clears, before the batch
		// is written.
		CacheUtil.clear(CacheConstant.SYS_APP_ALL_CACHE);
        // The service's boolean result becomes the success or failure status of the response.
        return R.status(sysAppServerService.submitList(sysAppServerVO));
    }

	/**
	 * 删除 应用服务关系
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are parsed to Long keys and deleted in one batch; unlike submitList, this leaves the
		// all-apps cache untouched.
		return R.status(sysAppServerService.removeByIds(Func.toLongList(ids)));
	}

}
