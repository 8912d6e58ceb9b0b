/*
 * Exposes HTTP endpoints under /sysserver to view, page, create, update and delete server records,
 * plus a menu tree and an unpaged dropdown list, all gated by the class-level PreAuth expression.
 * Each handler hands the work to one of the three injected services and wraps the result in R. The
 * list, submit and remove handlers first clear the SYS_SERVER_ALL_CACHE cache before doing
 * anything else. Deletion is refused with an ApiException while any requested id is still named as
 * a dependency target or still has menus linked to it.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.service.ISysServerService;
import com.drarara.basedata.vo.MenuTreeVO;
import com.drarara.basedata.vo.SysServerVO;
import com.drarara.basedata.wrapper.SysServerWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 * 服务表 控制器
 *
 */
@PreAuth(value = "permissionAllV2()")
@RestController
@RequestMapping("/sysserver")
@Api(value = "服务表", tags = "服务表接口")
public class SysServerController extends BladeController {
    /**
     * Set only through the constructor, which is how Spring supplies the services.
     */
    private ISysServerService sysServerService;
    private ISysServerRelyService sysServerRelyService;
    private ISysServerMenuService sysServerMenuService;

    /**
     * 服务表 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入sysServer")
    public R<SysServerVO> detail(SysServer sysServer) {
        // Condition.getQueryWrapper turns the fields bound from request parameters into query
        // conditions, so the lookup matches on whatever fields the caller sent.
        SysServer detail = sysServerService.getOne(Condition.getQueryWrapper(sysServer));
        return R.data(SysServerWrapper.build().entityVO(detail));
    }


    /**
     * 服务表 列表
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入sysServer")
    public R<IPage<SysServerVO>> list(SysServerVO sysServer, Query query) {
        // The cache is cleared on every page request, before the query runs.
        CacheUtil.clear(CacheConstant.SYS_SERVER_ALL_CACHE);
        IPage<SysServerVO> pages = sysServerService.selectSysServerPage(Condition.getPage(query), sysServer);
        return R.data(pages);
    }


    /**
     * 服务表 新增或修改
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入sysServer")
    public R submit(@Valid @RequestBody SysServerVO sysServer) {
        CacheUtil.clear(CacheConstant.SYS_SERVER_ALL_CACHE);
        // A body without an id goes to saveServer as a new record; any non-null id goes to
        // updateServer instead.
        if (Func.isNull(sysServer.getId())) {
            return R.status(sysServerService.saveServer(sysServer));
        }
        return R.status(sysServerService.updateServer(sysServer));
    }


    /**
     * 服务表 删除
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The cache is cleared before the checks below, so it is emptied even when the removal is
        // then rejected.
        CacheUtil.clear(CacheConstant.SYS_SERVER_ALL_CACHE);
        // 校验是否存在该服务的依赖
        long relyCount = sysServerRelyService.count(Wrappers.<SysServerRely>lambdaQuery().in(SysServerRely::getRelyServerId, Func.toLongList(ids)));
        // ids is a comma-separated string; for "3,7" Func.toLongList gives [3,7], and the count is
        // of dependency rows whose relyServerId is 3 or 7, meaning other servers still rely on
        // them.
        if (relyCount > 0) {
            throw new ApiException("存在依赖的服务，无法删除");
        }
        // 校验是否存在关联菜单
        long menuCount = sysServerMenuService.count(Wrappers.<SysServerMenu>lambdaQuery().in(SysServerMenu::getServerId, Func.toLongList(ids)));
        // Runs only after the dependency check passes; any menu row whose serverId is in the list
        // blocks the whole batch, not just that id.
        if (menuCount > 0) {
            throw new ApiException("存在关联菜单，无法删除");
        }
        // Rows are removed only when both counts above are zero, and ids is parsed again here.
        return R.status(sysServerService.removeByIds(Func.toLongList(ids)));
    }



    /**
     * Adds a fuzzy like condition on code and on name only when that value is non-blank, so blank
     * filters match all rows, and always sorts by sort ascending.
     */
    private LambdaQueryWrapper<SysServer> getLambdaQueryWrapper(SysServer sysServer) {
        LambdaQueryWrapper<SysServer> wrapper = Wrappers.<SysServer>lambdaQuery();
        if (StrUtil.isNotBlank(sysServer.getServerCode())) {
            wrapper.like(SysServer::getServerCode, sysServer.getServerCode());
        }
        if (StrUtil.isNotBlank(sysServer.getServerName())) {
            wrapper.like(SysServer::getServerName, sysServer.getServerName());
        }
        wrapper.orderByAsc(SysServer::getSort);
        return wrapper;
    }

    /**
     * 服务表 菜单树
     */
    @GetMapping("/menuTree")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入sysServer")
    public R<List<MenuTreeVO>> menuTree() {
        // Asks the service for the tree with an empty string as its argument.
        return R.data(sysServerService.getMenuTree(""));
    }

    /**
     * 下拉列表
     */
    @GetMapping("/selectList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "下拉列表", notes = "")
    public R<List<SysServerVO>> selectList() {
        // Loads every server row with no paging, ordered by server code, and converts the entities
        // to view objects for a dropdown.
        List<SysServer> sysServerList = sysServerService.list(Wrappers.<SysServer>lambdaQuery()
            .orderByAsc(SysServer::getServerCode));
        return R.data(SysServerWrapper.build().listVO(sysServerList));
    }

    /**
     * Constructor injection, so the three services are fixed when the controller is built.
     */
    public SysServerController(final ISysServerService sysServerService,
            final ISysServerRelyService sysServerRelyService, final ISysServerMenuService sysServerMenuService) {
        this.sysServerService = sysServerService;
        this.sysServerRelyService = sysServerRelyService;
        this.sysServerMenuService = sysServerMenuService;
    }

}
