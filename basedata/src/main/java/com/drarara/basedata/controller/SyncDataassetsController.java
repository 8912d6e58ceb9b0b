/*
 * Exposes /syncdataassets endpoints for CRUD on sync data asset records and for running a data
 * asset sync. The CRUD methods use MyBatis-Plus service calls: they build query wrappers from the
 * non-null fields of the bound entity and convert results to VOs through SyncDataassetsWrapper.
 * The asynchronous sync endpoint follows syncDataassets with syncTempToFormal when the first
 * returns true, while the synchronous one runs only the first stage. The tenant id is taken from
 * the request parameter where accepted, then from the logged-in user's tenant, then from a fixed
 * default.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.service.ISyncDataassetsService;
import com.drarara.basedata.vo.SyncDataassetsVO;
import com.drarara.basedata.wrapper.SyncDataassetsWrapper;
import com.drarara.thirdpart.dto.DataAssetsResDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.concurrent.CompletableFuture;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 同步数据资产 控制器
 *
 */
@RestController
@RequestMapping("/syncdataassets")
@Api(value = "同步数据资产", tags = "同步数据资产接口")
public class SyncDataassetsController extends BladeController {

    /**
     * Final and set by the constructor at the end of the class, which Spring uses for injection.
     */
    private final ISyncDataassetsService syncDataassetsService;


    /**
     * 详情
     */
    @ApiLog("详情 同步数据资产")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入syncDataassets")
    public R<SyncDataassetsVO> detail(SyncDataassets syncDataassets) {
        // Fields set on the request entity become equality conditions; the single-argument getOne
        // throws if more than one row matches and yields null when none do.
        SyncDataassets detail = syncDataassetsService.getOne(Condition.getQueryWrapper(syncDataassets));
        return R.data(SyncDataassetsWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 同步数据资产")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入syncDataassets")
    public R<IPage<SyncDataassetsVO>> list(SyncDataassets syncDataassets, Query query) {
        // Unlike /page, this uses the generic page call with entity-derived conditions, then maps
        // each record to a VO through the wrapper.
        IPage<SyncDataassets> pages = syncDataassetsService.page(Condition.getPage(query), Condition.getQueryWrapper(syncDataassets));
        return R.data(SyncDataassetsWrapper.build().pageVO(pages));
    }


    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 同步数据资产")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入syncDataassets")
    public R<IPage<SyncDataassetsVO>> page(SyncDataassetsVO syncDataassets, Query query) {
        // The VO is passed whole to the service's own paging query, which returns VOs directly
        // without the wrapper.
        IPage<SyncDataassetsVO> pages = syncDataassetsService.selectSyncDataassetsPage(Condition.getPage(query), syncDataassets);
        return R.data(pages);
    }

    /**
     * 新增
     */
    @ApiLog("新增 同步数据资产")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入syncDataassets")
    public R save(@Valid @RequestBody SyncDataassets syncDataassets) {
        return R.status(syncDataassetsService.save(syncDataassets));
    }

    /**
     * 修改
     */
    @ApiLog("修改 同步数据资产")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入syncDataassets")
    public R update(@Valid @RequestBody SyncDataassets syncDataassets) {
        return R.status(syncDataassetsService.updateById(syncDataassets));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 同步数据资产")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入syncDataassets")
    public R submit(@Valid @RequestBody SyncDataassets syncDataassets) {
        // Per MyBatis-Plus, saveOrUpdate inserts when the id is null or no row has it, and
        // otherwise updates that row; R.status turns the boolean into a success or failure reply.
        return R.status(syncDataassetsService.saveOrUpdate(syncDataassets));
    }


    /**
     * 删除
     */
    @ApiLog("删除 同步数据资产")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is comma-separated, e.g. "5,9" becomes [5, 9]; the service builds the response
        // itself instead of returning a boolean.
        return syncDataassetsService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 测试数据资产
     */
    @ApiLog("测试 数据资产")
    @GetMapping("/getTestData")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "测试", notes = "传入syncCode")
    public R<DataAssetsResDTO> test(String syncCode) {
        DataAssetsResDTO testData = syncDataassetsService.getTestData(syncCode);
        return R.data(testData);
    }

    /**
     * 同步数据资产
     */

    @PostMapping("/syncDataassetsAsync")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步数据资产基础信息（异步）", notes = "传入tenantId、syncCode")
    public R syncDataassetsAsync(@RequestParam String syncCode) {
        // The tenant here comes only from the logged-in user, falling back to the fixed default
        // when that is blank, and it is resolved before the task starts.
        String tenantId = StrUtil.isNotBlank(SecureUtil.getTenantId())? SecureUtil.getTenantId() : "000000";
        String finalTenantId = tenantId;
        // This runs on the common ForkJoinPool, and the caller gets success at once. Sync failures
        // therefore show only as printed stack traces, never in the response.
        CompletableFuture.runAsync(() -> {
            try {
                Boolean tempFlag = syncDataassetsService.syncDataassets(finalTenantId, syncCode);
                // The temp-to-formal stage runs only when the first stage reports true; false
                // skips it.
                if(tempFlag){
                    syncDataassetsService.syncTempToFormal(finalTenantId, syncCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        return R.success("调用成功");
    }

    @PostMapping("/syncDataassets")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步数据资产基础信息（同步）", notes = "传入tenantId、syncCode")
    public R syncDataassets(@RequestParam(required = false) String tenantId, @RequestParam String syncCode) {
        // An explicit tenantId wins; if it is blank, the user's tenant is used, then the default.
        // For example, no parameter and a user in tenant 100 syncs tenant 100.
        if(StrUtil.isBlank(tenantId)){
            tenantId = StrUtil.isNotBlank(SecureUtil.getTenantId())? SecureUtil.getTenantId() : "000000";
        }
        String finalTenantId = tenantId;
        try {
            // Only the first stage runs here, and its boolean result is ignored; only an exception
            // turns the reply into a failure.
            syncDataassetsService.syncDataassets(finalTenantId, syncCode);
        } catch (Exception e) {
            e.printStackTrace();
            return R.fail("调用失败");
        }


        return R.success("调用成功");
    }

    public SyncDataassetsController(final ISyncDataassetsService syncDataassetsService) {
        this.syncDataassetsService = syncDataassetsService;
    }
}
