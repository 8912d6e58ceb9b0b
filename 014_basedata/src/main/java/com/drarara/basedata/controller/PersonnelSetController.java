/*
 * Exposes REST endpoints under /personnelset that manage a personnel set. Callers can page teacher
 * and student candidates, add or remove people in a set either by explicit ids or by filter
 * condition, clear or delete a set, run a status change for the signed-in user, and obtain a fresh
 * id. Each handler checks its required inputs and then hands the work to one of two injected
 * services. It returns the service's R result directly, or wraps a boolean or payload with
 * R.status or R.data.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.PersonnelSetTeacher;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IPersonnelSetTeacherService;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/personnelset")
@Api(value = "人员集合信息表", tags = "人员集合信息表接口")
public class PersonnelSetController extends BladeController {

    /**
     * Handles paging, selection, reset and removal of sets. Like the other field, it is injected
     * through the Lombok all-args constructor.
     */
    private IPersonnelSetService personnelSetService;

    /**
     * Used only by execute.
     */
    private IPersonnelSetTeacherService personnelSetTeacherService;

    /**
     * 获取教工列表
     */
    @ApiLog("获取教工分页列表")
    @GetMapping("/getTeacherPage")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取教工分页列表", notes = "")
    public R<IPage<PersonnelVO>> getTeacherPage(PersonnelSetVO personnelSet, Query query) {
        // Condition.getPage turns the Query paging parameters into a MyBatis-Plus page. The filter
        // fields in personnelSet are bound from request query parameters, not from a body.
        IPage<PersonnelVO> pages = personnelSetService.getTeacherPage(Condition.getPage(query), personnelSet);
        return R.data(pages);
    }

    /**
     * 获取学生列表
     */
    @ApiLog("获取学生分页列表")
    @GetMapping("/getStudentPage")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生分页列表", notes = "")
    public R<IPage<PersonnelVO>> getStudentPage(PersonnelSetVO personnelSet, Query query) {
        IPage<PersonnelVO> pages = personnelSetService.getStudentPage(Condition.getPage(query), personnelSet);
        return R.data(pages);
    }


    /**
     * 选择人员集合
     */
    @ApiLog("选择/取消选择指定人员至集合")
    @PostMapping("/selectByIds")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "选择/取消选择指定人员至集合", notes = "必填[setType、selectType、personnelIdList、id]")
    public R selectByIds(@Valid @RequestBody PersonnelSetVO personnelSet) {
        // The checks run in order, and the first one that fails throws IllegalArgumentException
        // with its message, so the service never receives a partly filled request. Only this
        // endpoint requires a non-empty personnelIdList; selectByCondition does not check it.
        Assert.notEmpty(personnelSet.getSetType(), "集合类型不能为空");
        Assert.notEmpty(personnelSet.getSelectType(), "是否选择不能为空");
        Assert.notEmpty(personnelSet.getPersonnelIdList(), "人员集合不能为空");
        Assert.notNull(personnelSet.getId(), "集合id不能为空");
        return personnelSetService.selectByIds(personnelSet);
    }


    @ApiLog("选择/取消选择指定条件人员至集合")
    @PostMapping("/selectByCondition")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "选择/取消选择指定条件人员至集合", notes = "必填[setType、selectType、id]")
    public R selectByCondition(@Valid @RequestBody PersonnelSetVO personnelSet) {
        // These are the same checks as selectByIds except that no personnel id list is required.
        Assert.notEmpty(personnelSet.getSetType(), "集合类型不能为空");
        Assert.notEmpty(personnelSet.getSelectType(), "是否选择不能为空");
        Assert.notNull(personnelSet.getId(), "集合id不能为空");
        return personnelSetService.selectByCondition(personnelSet);
    }


    @ApiLog("清空并删除人员集合信息")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "清空并删除人员集合信息", notes = "必填[setId]")
    public R remove(@ApiParam(value = "集合主键", required = true) @RequestParam Long setId) {
        // Because setId is a required request parameter, Spring rejects a request without it
        // before this method runs, so null never reaches the service here.
        return personnelSetService.removeSet(setId);
    }

    @ApiLog("清空指定人员集合")
    @PostMapping("/reset")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "清空指定人员集合", notes = "必填[setId]")
    public R reset(@ApiParam(value = "集合主键", required = true) @RequestParam Long setId) {
        return personnelSetService.reset(setId);
    }


    @ApiLog("执行状态变更")
    @PostMapping("/execute")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "执行状态变更", notes = "必填[setId]")
    public R execute(@Valid @RequestBody PersonnelSetTeacher personnelSet) {
        // The teacher id is always overwritten with the authenticated user's id, so any teacherId
        // sent in the body is ignored. The null check rejects requests where no user can be
        // resolved.
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        Assert.notNull(personnelSet.getSetId(), "集合id不能为空");
        personnelSet.setTeacherId(userId);
        return R.status(personnelSetTeacherService.execute(personnelSet));
    }

    @ApiLog("生成主键")
    @GetMapping("/createId")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "生成主键", notes = "必填[生成主键]")
    public R createId() {
        // IdWorker.getId returns a new 64-bit MyBatis-Plus generated id; nothing is written to the
        // database.
        return R.data(IdWorker.getId());
    }


}
