/*
 * REST endpoints under /sysservermenu read and write server menu resource records by passing each
 * request to ISysServerMenuService and wrapping the outcome in R. Lookups bind query parameters
 * onto an entity or VO and return the result through R.data. Writes take a validated JSON body and
 * report the service's boolean through R.status. The batch endpoint submitList also clears the
 * cache named by CacheConstant.SYS_SERVER_ALL_CACHE before the service writes the batch. Every
 * endpoint is guarded by the class-level PreAuth expression.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.vo.SysServerMenuVO;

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
 * 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/sysservermenu")
@Api(value = "服务菜单资源表", tags = "服务菜单资源表接口")
public class SysServerMenuController extends BladeController {

    /**
     * Set through the Lombok-generated constructor, which Spring uses for injection because it is
     * the only constructor; every handler goes through this service.
     */
    private ISysServerMenuService sysServerMenuService;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入sysServerMenu")
    public R<SysServerMenu> detail(SysServerMenu sysServerMenu) {
        // The bound entity's non-null fields become equality conditions, so a request with no
        // parameters has no filter. MyBatis-Plus getOne throws when more than one row matches, and
        // a miss yields a null data payload.
        SysServerMenu detail = sysServerMenuService.getOne(Condition.getQueryWrapper(sysServerMenu));
        return R.data(detail);
    }

    /**
     * 分页 控制器
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入sysServerMenu")
    public R<IPage<SysServerMenu>> list(SysServerMenu sysServerMenu, Query query) {
        // Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page, filtered
        // by the same entity-derived conditions as detail.
        IPage<SysServerMenu> pages = sysServerMenuService.page(Condition.getPage(query), Condition.getQueryWrapper(sysServerMenu));
        return R.data(pages);
    }

    /**
     * 自定义分页 控制器
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入sysServerMenu")
    public R<IPage<SysServerMenuVO>> page(SysServerMenuVO sysServerMenu, Query query) {
        // No wrapper is built here: the VO goes straight to selectSysServerMenuPage, which applies
        // its own filtering.
        IPage<SysServerMenuVO> pages = sysServerMenuService.selectSysServerMenuPage(Condition.getPage(query), sysServerMenu);
        return R.data(pages);
    }

    /**
     * 新增 控制器
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入sysServerMenu")
    public R save(@Valid @RequestBody SysServerMenu sysServerMenu) {
        // R.status maps the boolean insert result to a success or failure response.
        return R.status(sysServerMenuService.save(sysServerMenu));
    }

    /**
     * 修改 控制器
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入sysServerMenu")
    public R update(@Valid @RequestBody SysServerMenu sysServerMenu) {
        // The body must carry the primary key; if no row has that id, updateById returns false and
        // the response reports failure.
        return R.status(sysServerMenuService.updateById(sysServerMenu));
    }

    /**
     * 新增或修改 控制器
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入sysServerMenu")
    public R submit(@Valid @RequestBody SysServerMenu sysServerMenu) {
        // saveOrUpdate inserts when the body has no primary key or no row has it, and updates the
        // existing row otherwise.
        return R.status(sysServerMenuService.saveOrUpdate(sysServerMenu));
    }

    /**
     * Takes a whole VO as one batch, unlike submit, which handles a single entity.
     */
    @PostMapping("/submitList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "批量提交服务资源表", notes = "传入sysServerMenuVO")
    public R submitList(@Valid @RequestBody SysServerMenuVO sysServerMenuVO){
        // The cache is cleared before the service call, so it is emptied even if the batch then
        // fails; among this controller's writes only this endpoint touches it.
        CacheUtil.clear(CacheConstant.SYS_SERVER_ALL_CACHE);
        // The response reports success only if submitList returns true.
        return R.status(sysServerMenuService.submitList(sysServerMenuVO));
    }


    /**
     * 删除 控制器
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string, so "3,7" becomes the list [3, 7] before removeByIds.
        return R.status(sysServerMenuService.removeByIds(Func.toLongList(ids)));
    }

}
