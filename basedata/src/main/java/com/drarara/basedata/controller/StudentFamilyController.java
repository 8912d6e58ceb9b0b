/*
 * Offers HTTP endpoints for student family records, delegating to IStudentFamilyService and
 * returning results in R envelopes. Unlike detail, which expects one match, getByStudentId lists
 * all family members of one student. detail and list return entities as stored, with no
 * view-object conversion. page returns VOs from the service's custom query. Only submit and remove
 * change data, and submit validates its body first.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.vo.StudentFamilyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 * 学生家庭信息表 控制器
 */
@RestController
@RequestMapping("/studentfamily")
@PreAuth("permissionAll()")
@Api(value = "学生家庭信息表", tags = "学生家庭信息表接口")
public class StudentFamilyController extends BladeController {

    /**
     * Injected through the constructor at the end of the class and shared by all endpoints.
     */
    private IStudentFamilyService studentFamilyService;

    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入studentFamily")
    public R<StudentFamily> detail(StudentFamily studentFamily) {
        // With filters that match several rows, getOne throws; with none matching, the response
        // carries null data.
        StudentFamily detail = studentFamilyService.getOne(Condition.getQueryWrapper(studentFamily));
        return R.data(detail);
    }

    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入studentFamily")
    public R<IPage<StudentFamily>> list(StudentFamily studentFamily, Query query) {
        // Each non-null field of studentFamily adds an equality filter to the page built from
        // query.
        IPage<StudentFamily> pages = studentFamilyService.page(Condition.getPage(query), Condition.getQueryWrapper(studentFamily));
        return R.data(pages);
    }

    @GetMapping("/getByStudentId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "根据学生id获取家庭成员", notes = "传入studentId")
    public R<List<StudentFamily>> getByStudentId(StudentFamily studentFamily) {
        // Only studentId is used from the bound object, and list returns every matching row, so a
        // student with no family records gets an empty list rather than an error.
        List<StudentFamily> studentFamilyList = studentFamilyService.list(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, studentFamily.getStudentId()));
        return R.data(studentFamilyList);
    }

    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入studentFamily")
    public R<IPage<StudentFamilyVO>> page(StudentFamilyVO studentFamily, Query query) {
        // The service's custom query filters on the VO and supplies the VO rows directly.
        IPage<StudentFamilyVO> pages = studentFamilyService.selectStudentFamilyPage(Condition.getPage(query), studentFamily);
        return R.data(pages);
    }

    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入studentFamily")
    public R submit(@Valid @RequestBody StudentFamily studentFamily) {
        // Inserts when the body has no id. Otherwise it updates the row with that id, or inserts
        // if none exists.
        return R.status(studentFamilyService.saveOrUpdate(studentFamily));
    }

    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids arrives as one comma-separated string such as "1,8", which becomes [1, 8] before
        // removeByIds.
        return R.status(studentFamilyService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * Spring calls this only constructor to supply the service that every endpoint depends on.
     */
    public StudentFamilyController(final IStudentFamilyService studentFamilyService) {
        this.studentFamilyService = studentFamilyService;
    }

}
