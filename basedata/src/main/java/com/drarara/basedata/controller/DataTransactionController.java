/*
 * Exposes create, read, update, delete and paging endpoints for DataTransaction records over
 * IDataTransactionService. Detail and list turn the bound request fields into a query wrapper with
 * Condition.getQueryWrapper and convert entities to VOs through DataTransactionWrapper. The page
 * endpoint instead passes the VO to the service's own query, which already returns VOs. Every
 * response is wrapped in R, and writes report only the service's boolean through R.status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.service.IDataTransactionService;
import com.drarara.basedata.vo.DataTransactionVO;
import com.drarara.basedata.wrapper.DataTransactionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 控制器
 */
@RestController
@RequestMapping("/datatransaction")
@PreAuth("permissionAll()")
@Api(value = "", tags = "接口")
public class DataTransactionController extends BladeController {

    /**
     * Final and assigned only by the constructor, which Spring uses for injection since it is the
     * only constructor.
     */
    private final IDataTransactionService dataTransactionService;

    /**
     * 详情
     */
    @ApiLog("详情 ")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入dataTransaction")
    public R<DataTransactionVO> detail(DataTransaction dataTransaction) {
        // Request parameters bind onto a DataTransaction, and its set fields become the conditions
        // for getOne.
        DataTransaction detail = dataTransactionService.getOne(Condition.getQueryWrapper(dataTransaction));
        // The entity is converted to a VO by the wrapper before it is returned.
        return R.data(DataTransactionWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 ")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入dataTransaction")
    public R<IPage<DataTransactionVO>> list(DataTransaction dataTransaction, Query query) {
        // Condition.getPage turns the paging fields of Query into a page object, and the bound
        // entity again supplies the filter conditions.
        IPage<DataTransaction> pages = dataTransactionService.page(Condition.getPage(query), Condition.getQueryWrapper(dataTransaction));
        return R.data(DataTransactionWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 ")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入dataTransaction")
    public R<IPage<DataTransactionVO>> page(DataTransactionVO dataTransaction, Query query) {
        // No wrapper conversion is needed here because selectDataTransactionPage already yields
        // DataTransactionVO rows.
        IPage<DataTransactionVO> pages = dataTransactionService.selectDataTransactionPage(Condition.getPage(query), dataTransaction);
        return R.data(pages);
    }

    /**
     * 新增
     */
    @ApiLog("新增 ")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入dataTransaction")
    public R save(@Valid @RequestBody DataTransaction dataTransaction) {
        // @Valid applies the entity's validation constraints before the save; a false result from
        // the service becomes a failed status.
        return R.status(dataTransactionService.save(dataTransaction));
    }

    /**
     * 修改
     */
    @ApiLog("修改 ")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入dataTransaction")
    public R update(@Valid @RequestBody DataTransaction dataTransaction) {
        return R.status(dataTransactionService.updateById(dataTransaction));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 ")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入dataTransaction")
    public R submit(@Valid @RequestBody DataTransaction dataTransaction) {
        // Whether this inserts or updates is decided by MyBatis-Plus saveOrUpdate from the
        // entity's id.
        return R.status(dataTransactionService.saveOrUpdate(dataTransaction));
    }


    /**
     * 删除
     */
    @ApiLog("删除 ")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The ids arrive as one comma-separated string and are converted to a list of Longs before
        // the delete.
        return R.status(dataTransactionService.removeByIds(Func.toLongList(ids)));
    }

    public DataTransactionController(final IDataTransactionService dataTransactionService) {
        this.dataTransactionService = dataTransactionService;
    }
}
