/*
 * Exposes two GET checks, one for an ID card number and one for a mobile number. Each rejects a
 * blank value through Assert before running the Hutool validator, logs the input together with the
 * result, and returns the boolean through R.status.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端校验控制器
 *
 */
@RestController
@RequestMapping("/v1/api/basedata/validate")
@PreAuth("permissionAll()")
@Api(value = "移动端校验接口", tags = "app校验接口")
public class ApiValidateController {
    private static final Logger log = LoggerFactory.getLogger(ApiValidateController.class);

    /**
     * 身份证校验
     */
    @ApiLog("身份证校验")
    @GetMapping(value = "/isValidCard")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "身份证校验", notes = "")
    public R isValidCard(String CardId) {
        // A blank value makes Assert throw IllegalArgumentException with this message, so the
        // validator is never reached.
        Assert.notBlank(CardId, "身份证号不能为空");
        boolean res = IdcardUtil.isValidCard(CardId);
        log.info("isValidCard - CardId is {}, result is {}", CardId, res);
        // R.status wraps the boolean, so an invalid card gives a failed response instead of an
        // exception.
        return R.status(res);
    }

    /**
     * 手机号校验
     */
    @ApiLog("手机号校验")
    @GetMapping(value = "/isMobile")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "身份证校验", notes = "")
    public R isMobile(String phone) {
        Assert.notBlank(phone, "手机号不能为空");
        // Hutool's isMobile matches the value against its mobile-number pattern; a blank value has
        // already been rejected above.
        boolean res = Validator.isMobile(phone);
        log.info("isMobile - phone is {}, result is {}", phone, res);
        return R.status(res);
    }
}
