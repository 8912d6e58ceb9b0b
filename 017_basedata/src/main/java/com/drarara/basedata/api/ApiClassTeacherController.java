/*
 * Mobile endpoints that work on behalf of the signed-in user, whose identity comes from SecureUtil
 * and never from request parameters. One endpoint lists the classes the current teacher leads,
 * with counts. The other asks IClassTeacherService whether a given staff id is the tutor of the
 * current user.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IClassTeacherService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端查询教师带班情况
 */
@RestController
@RequestMapping("/v1/api/classTeacher")
@PreAuth("permissionAll()")
@Slf4j
@Api(value = "移动端查询教师带班情况", tags = "移动端查询教师带班情况接口")
public class ApiClassTeacherController {
    /**
     * Field injection; this class has no constructor taking the service.
     */
    @Autowired
    private IClassTeacherService classTeacherService;

    @ApiLog("获取教师自己的带班情况")
    @GetMapping("/selectClassListByTeacherId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取教师自己的带班情况", notes = "获取教师自己的带班情况")
    public R selectClassListByTeacherId(){
        BladeUser user = SecureUtil.getUser();
        if (null != user) {
            log.info("userId is {}", user.getUserId());
            // 教师自己的Id
            Long userId = user.getUserId();
            if(null != userId){
                // Converting the id to a String and back to a Long yields the same value, so the
                // service receives the user id unchanged.
                String teacherId = userId + "";
                return R.data(classTeacherService.selectClassWithCntByTeacherId(Long.valueOf(teacherId)));
            }
            // The two failure messages tell apart a missing user from a user whose id is missing.
            return R.fail("未获取到当前用户的Id");
        }
        return R.fail("未获取到当前用户");
    }
    @ApiLog("校验指定教工是否是当前学生的辅导员")
    @GetMapping(value = "/checkTutor")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "校验指定教工是否是当前学生的辅导员", notes = "")
    public R checkTutor(Long teacherId) {
        // Hutool Assert throws IllegalArgumentException on null, so the request fails before the
        // user lookup and the service call.
        Assert.notNull(teacherId, "教工id不能为空");
        Long userId = SecureUtil.getUserId();
        log.info("userId is {}", userId);
        Assert.notNull(userId, "用户身份获取失败");
        // The current user's id is passed first and the teacher id second.
        return R.data(classTeacherService.checkTutor(userId, teacherId));
    }
}
