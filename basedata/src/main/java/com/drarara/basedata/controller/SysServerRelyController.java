/*
 * REST endpoints under /sysserverrely create, read, update and delete service dependency records,
 * each passing straight through to ISysServerRelyService. Read handlers bind query parameters onto
 * an entity or VO and return the result through R.data. Write handlers take a validated JSON body
 * and report the service's boolean through R.status. No handler touches a cache or converts
 * entities to VOs, and every handler is guarded by the class-level PreAuth expression.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.vo.SysServerRelyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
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
@RequestMapping("/sysserverrely")
@Api(value = "服务依赖", tags = "服务依赖接口")
public class SysServerRelyController extends BladeController {

    /**
     * Injected through the single Lombok-generated constructor; all persistence runs through this
     * service.
     */
    private ISysServerRelyService sysServerRelyService;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入sysServerRely")
    public R<SysServerRely> detail(SysServerRely sysServerRely) {
        // Non-null fields of the bound entity act as equality filters. Several matches make getOne
        // throw, and no match returns a null payload.
        SysServerRely detail = sysServerRelyService.getOne(Condition.getQueryWrapper(sysServerRely));
        return R.data(detail);
    }

    /**
     * 分页 控制器
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入sysServerRely")
    public R<IPage<SysServerRely>> list(SysServerRely sysServerRely, Query query) {
        // The page number and size come from Query through Condition.getPage; the filters are the
        // same entity-derived conditions used by detail.
        IPage<SysServerRely> pages = sysServerRelyService.page(Condition.getPage(query), Condition.getQueryWrapper(sysServerRely));
        return R.data(pages);
    }

    /**
     * 自定义分页 控制器
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入sysServerRely")
    public R<IPage<SysServerRelyVO>> page(SysServerRelyVO sysServerRely, Query query) {
        // The custom query gets the VO itself, so which fields filter the results is decided by
        // selectSysServerRelyPage.
        IPage<SysServerRelyVO> pages = sysServerRelyService.selectSysServerRelyPage(Condition.getPage(query), sysServerRely);
        return R.data(pages);
    }

    /**
     * 新增 控制器
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入sysServerRely")
    public R save(@Valid @RequestBody SysServerRely sysServerRely) {
        // @Valid runs bean validation on the body before this line; a violation rejects the
        // request without calling save.
        return R.status(sysServerRelyService.save(sysServerRely));
    }

    /**
     * 修改 控制器
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入sysServerRely")
    public R update(@Valid @RequestBody SysServerRely sysServerRely) {
        // Needs the primary key in the body. Under MyBatis-Plus's default update strategy, null
        // fields are left unchanged.
        return R.status(sysServerRelyService.updateById(sysServerRely));
    }

    /**
     * 新增或修改 控制器
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入sysServerRely")
    public R submit(@Valid @RequestBody SysServerRely sysServerRely) {
        // Inserts when no primary key is present or no row has it, and updates otherwise.
        return R.status(sysServerRelyService.saveOrUpdate(sysServerRely));
    }


    /**
     * 删除 控制器
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // A comma-separated id string such as "5,9" is parsed into Longs [5, 9] and deleted in one
        // removeByIds call.
        return R.status(sysServerRelyService.removeByIds(Func.toLongList(ids)));
    }

}
