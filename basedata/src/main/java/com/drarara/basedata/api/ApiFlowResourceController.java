/*
 * Exposes GET endpoints that find a student by student number and return a bed, building or room
 * tree from the beds service, filtered by that student's sex. Every handler follows the same
 * order: it rejects a blank argument with R.fail, looks up the student, then passes
 * student.getSex() to one IBedsService tree method. An unknown student yields R.data(null) rather
 * than a failure. The two services are injected through the constructor that Lombok generates.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程资源接口 流程资源接口
 *
 */
@RestController
@RequestMapping("/v1/event/resource/")
@Api(value = "flow流程接口-流程资源接口", tags = "flow流程接口-流程资源接口")
@AllArgsConstructor
public class ApiFlowResourceController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowResourceController.class);

    private IStudentService studentService;

    private IBedsService bedsService;

    @ApiLog("可选择得床位")
    @GetMapping("/changeBedTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R changeBedTree(String username){
        // StrUtil.isBlank treats null, empty and whitespace-only input alike, so a missing query
        // parameter fails here before any query runs.
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            return R.data(bedsService.getFreeBedsTreeBySex(sex));
        }

        // Reached when no student has this number; the response carries null data instead of an
        // error, so clients must check the data.
        return R.data(null);
    }
    @ApiLog("可选择得床位")
    @GetMapping("/changeUseBedTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R changeUseBedTree(String username){
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            return R.data(bedsService.getUseBedsTreeBySex(sex));
        }

        return R.data(null);
    }

    @ApiLog("可选择得床位")
    @GetMapping("/changeAllBedTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R changeAllBedTree(String username){
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            // Same flow as changeBedTree; only the IBedsService method that builds the tree
            // differs.
            return R.data(bedsService.getAllBedsTreeBySex(sex));
        }

        return R.data(null);
    }

    @ApiLog("可选择得床位不返回已入住的学生信息")
    @GetMapping("/changeAllBedTreeNoInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R changeAllBedTreeNoInfo(String username){
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            // Differs from changeAllBedTree only in the service call made with the sex.
            return R.data(bedsService.getAllBedsTreeBySexNoInfo(sex));
        }

        return R.data(null);
    }

    @ApiLog("可选择得楼宇")
    @GetMapping("/buildingTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R buildingTree(String username){
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            return R.data(bedsService.getFreeBuildingTreeBySex(sex));
        }

        return R.data(null);
    }

    @ApiLog("根据楼宇获取可入住床位")
    @GetMapping("/getBuildingTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得床位", notes = "")
    public R getBuildingTree(String param){
        if (StrUtil.isBlank(param)) {
            return R.fail("参数不能为空");
        }
        // 参数格式：楼宇ID,学号
        String[] params = param.split(",");
        // String.split drops trailing empty strings, so "12," yields one element and fails here
        // just like "12".
        if(params.length < 2){
            return R.fail("参数格式错误");
        }
        String buildingId = params[0];
        String username = params[1];
        // 学生
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,username));

        if (student != null) {
            String sex = student.getSex();
            // The building id is passed on as the raw string from the parameter, without parsing.
            return R.data(bedsService.getFreeBuildingBedTreeBySex(sex, buildingId));
        }

        return R.data(null);
    }

    @ApiLog("可选择得房间")
    @GetMapping("/changeRoomTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "可选择得房间", notes = "")
    public R changeRoomTree(String username){
        if (StrUtil.isBlank(username)) {
            return R.fail("参数不能为空");
        }

        // 学生
        Student student = studentService.queryDormStu(username);

        if (student != null) {
            String sex = student.getSex();
            return R.data(bedsService.getFreeRoomTreeBySex(sex));
        }

        return R.data(null);
    }
}
