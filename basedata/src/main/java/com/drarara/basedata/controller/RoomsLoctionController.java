/*
 * Serves CRUD endpoints for room position records used by a floor plan, each record linked to a
 * room through roomId. Reads either return entities converted to RoomsLoctionVO by
 * RoomsLoctionWrapper, or, for the custom page and floor-plan queries, VOs that the service builds
 * directly. The batch save treats roomId as the key. For each posted record it looks up the stored
 * record for that room and updates it in place, or inserts a new one when none exists.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.RoomsLoction;
import com.drarara.basedata.service.IRoomsLoctionService;
import com.drarara.basedata.vo.RoomsLoctionVO;
import com.drarara.basedata.wrapper.RoomsLoctionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 房间可视化位置表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/roomsloction")
@PreAuth("permissionAll()")
@Api(value = "房间可视化位置表", tags = "房间可视化位置表接口")
public class RoomsLoctionController extends BladeController {

    /**
     * This is the only dependency; it is final and injected through the Lombok constructor.
     */
    private final IRoomsLoctionService roomsLoctionService;


    /**
     * 详情
     **/
    @ApiLog("详情 房间可视化位置表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入roomsLoction")
    public R<RoomsLoctionVO> detail(RoomsLoction roomsLoction) {
        // The conditions come from the bound request fields, and the result, which may be null, is
        // handed to the wrapper for conversion.
        RoomsLoction detail = roomsLoctionService.getOne(Condition.getQueryWrapper(roomsLoction));
        return R.data(RoomsLoctionWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     **/
    @ApiLog("分页 房间可视化位置表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入roomsLoction")
    public R<IPage<RoomsLoctionVO>> list(RoomsLoction roomsLoction, Query query) {
        // Generic page query that uses the entity as its filter; the page of entities is then
        // converted to VOs by the wrapper.
        IPage<RoomsLoction> pages = roomsLoctionService.page(Condition.getPage(query), Condition.getQueryWrapper(roomsLoction));
        return R.data(RoomsLoctionWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页
     **/
    @ApiLog("自定义分页 房间可视化位置表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入roomsLoction")
    public R<IPage<RoomsLoctionVO>> page(RoomsLoctionVO roomsLoction, Query query) {
        // The custom query already returns VOs, so no wrapper conversion is applied here.
        IPage<RoomsLoctionVO> pages = roomsLoctionService.selectRoomsLoctionPage(Condition.getPage(query), roomsLoction);
        return R.data(pages);
    }

    /**
     * 新增
     **/
    @ApiLog("新增 房间可视化位置表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入roomsLoction")
    public R save(@Valid @RequestBody RoomsLoction roomsLoction) {
        return R.status(roomsLoctionService.save(roomsLoction));
    }

    /**
     * 修改
     **/
    @ApiLog("修改 房间可视化位置表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入roomsLoction")
    public R update(@Valid @RequestBody RoomsLoction roomsLoction) {
        return R.status(roomsLoctionService.updateById(roomsLoction));
    }

    /**
     * 新增或修改
     **/
    @ApiLog("新增或修改 房间可视化位置表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入roomsLoction")
    public R submit(@Valid @RequestBody RoomsLoction roomsLoction) {
        return R.status(roomsLoctionService.saveOrUpdate(roomsLoction));
    }

    /**
     * 删除
     **/
    @ApiLog("删除 房间可视化位置表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Calls deleteLogic rather than removeByIds. The ids are comma-separated, so "4,8" is
        // parsed into 4 and 8.
        return R.status(roomsLoctionService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 平面图-获取楼层下房间信息
     */
    @GetMapping("/getPlanRooms")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "平面图-获取楼层下房间信息", notes = "平面图-获取楼层下房间信息")
    public R<List<RoomsLoctionVO>> getPlanRooms(Long floorId){
        // floorId is not marked as required, so it can arrive null, and the service decides what
        // that returns.
        return R.data(roomsLoctionService.getPlanRooms(floorId));
    }

    /**
     * 平面图-批量保存楼层下房间信息
     */
    @PostMapping("/batchSave")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "平面图-保存信息", notes = "平面图-保存信息")
    public R batchSave(@Valid @RequestBody List<RoomsLoction> list){
        // Each item is matched by roomId rather than by its own id, so clients can post records
        // without ids and still update the stored ones.
        list.stream().forEach(room->{
            // MyBatis-Plus getOne throws when several rows share this roomId, which stops the
            // items that remain.
            RoomsLoction loction = roomsLoctionService.getOne(Wrappers.<RoomsLoction>lambdaQuery().eq(RoomsLoction::getRoomId,room.getRoomId()));
            if(loction==null){
                roomsLoctionService.save(room);
            }else{
                // Copies the stored id onto the posted object so that updateById targets the
                // existing row. For example, the stored row with id 12 for room 5 is overwritten
                // by a posted record for room 5.
                room.setId(loction.getId());
                roomsLoctionService.updateById(room);
            }
        });
        // The message is returned without checking the results of the save and update calls.
        return R.success("保存成功！");
    }



}
