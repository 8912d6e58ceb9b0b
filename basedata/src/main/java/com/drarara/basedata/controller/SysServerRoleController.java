/*
 * REST endpoints under /sysserverrole create, read, update and delete service role records through
 * ISysServerRoleService, returning results wrapped in R. Unlike the other controllers, detail and
 * list convert entities to SysServerRoleVO through SysServerRoleWrapper before returning. page
 * gets VOs directly from the service's custom query. Each handler also carries ApiLog, which logs
 * the call under its label, and all are guarded by the class-level PreAuth expression.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.vo.SysServerRoleVO;
import com.drarara.basedata.wrapper.SysServerRoleWrapper;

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
 * 服务角色表 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/sysserverrole")
@Api(value = "服务角色表", tags = "服务角色表接口")
public class SysServerRoleController extends BladeController {

    /**
     * Supplied by the Lombok-generated constructor, the only one Spring can use for injection.
     */
    private ISysServerRoleService sysServerRoleService;

    /**
     * 详情
     */
    @ApiLog(value = "详情 服务角色表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入sysServerRole")
    public R<SysServerRoleVO> detail(SysServerRole sysServerRole) {
        // Matches on the bound entity's non-null fields; getOne throws on more than one match and
        // yields null on none.
        SysServerRole detail = sysServerRoleService.getOne(Condition.getQueryWrapper(sysServerRole));
        // The wrapper turns the entity into the VO type declared in the response, so callers get
        // SysServerRoleVO rather than the raw entity.
        return R.data(SysServerRoleWrapper.build().entityVO(detail));
    }

    /**
     * 分页 控制器
     */
    @ApiLog(value = "分页 服务角色表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入sysServerRole")
    public R<IPage<SysServerRoleVO>> list(SysServerRole sysServerRole, Query query) {
        // Paging comes from Query, and filtering comes from the entity's non-null fields.
        IPage<SysServerRole> pages = sysServerRoleService.page(Condition.getPage(query), Condition.getQueryWrapper(sysServerRole));
        // pageVO converts each record, so the page's records become SysServerRoleVO objects.
        return R.data(SysServerRoleWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 控制器
     */
    @ApiLog(value = "自定义分页 服务角色表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入sysServerRole")
    public R<IPage<SysServerRoleVO>> page(SysServerRoleVO sysServerRole, Query query) {
        // The service query already returns VOs, so no wrapper conversion is applied here.
        IPage<SysServerRoleVO> pages = sysServerRoleService.selectSysServerRolePage(Condition.getPage(query), sysServerRole);
        return R.data(pages);
    }

    /**
     * 新增 控制器
     */
    @ApiLog(value = "新增 服务角色表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入sysServerRole")
    public R save(@Valid @RequestBody SysServerRole sysServerRole) {
        // Validation failures stop the request before save; otherwise the insert's boolean becomes
        // the response status.
        return R.status(sysServerRoleService.save(sysServerRole));
    }

    /**
     * 修改 控制器
     */
    @ApiLog(value = "修改 服务角色表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入sysServerRole")
    public R update(@Valid @RequestBody SysServerRole sysServerRole) {
        // Requires the primary key in the body; if no row has that id, the update returns false
        // and the response reports failure.
        return R.status(sysServerRoleService.updateById(sysServerRole));
    }

    /**
     * 新增或修改 控制器
     */
    @ApiLog(value = "新增或修改 服务角色表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入sysServerRole")
    public R submit(@Valid @RequestBody SysServerRole sysServerRole) {
        // Without a primary key, or when no row has that key, this inserts; otherwise it updates.
        return R.status(sysServerRoleService.saveOrUpdate(sysServerRole));
    }


    /**
     * 逻辑删除 控制器
     */
    @ApiLog(value = "删除 服务角色表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, turning "2,4" into [2, 4] for
        // removeByIds.
        return R.status(sysServerRoleService.removeByIds(Func.toLongList(ids)));
    }

}
