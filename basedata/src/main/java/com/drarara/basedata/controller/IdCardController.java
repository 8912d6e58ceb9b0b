/*
 * Validates mainland ID card numbers with Hutool's IdcardUtil and derives birth date and sex from
 * valid ones. The birthday and sex endpoints validate first and throw ApiException with a fixed
 * message on an invalid number, whereas checkValid reports validity as a boolean instead of
 * failing.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.IdcardUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.constant.CommonConstants;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 身份证号相关控制器
 *
 */
@RestController
@RequestMapping("/idCard")
@PreAuth("permissionAll()")
@Api(value = "身份证号相关接口", tags = "身份证号相关接口")
public class IdCardController {

	/**
	 * Matches the value IdcardUtil.getGenderByIdCard returns for a male holder.
	 */
	private final static int IDCARD_MAN	= 1;

	private final static int IDCARD_WOMAN = 0;



	/**
	 * 校验身份证号
	 */
	@GetMapping("/checkValid")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校验身份证号", notes = "校验身份证号")
	public R<Boolean> detail(@RequestParam String idCard){
		// Invalid input yields data false, not an error.
		return R.data(IdcardUtil.isValidCard(idCard));
	}

	/**
	 * 根据身份证号获取出生日期
	 */
	@GetMapping("/getBirthday")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据身份证号获取出生日期", notes = "根据身份证号获取出生日期")
	public R<String> getBirthday(@RequestParam String idCard){
		String birthday = "";
		if(IdcardUtil.isValidCard(idCard)) {
			birthday = IdcardUtil.getBirthByIdCard(idCard);
			// getBirthByIdCard gives a compact yyyyMMdd string, which is split into dashed form.
			// For example, 19900315 becomes 1990-03-15.
			birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
		}else {
			throw new  ApiException("身份证号不合法");
		}
		return R.data(birthday);
	}

	/**
	 * 根据身份证号获取性别
	 */
	@GetMapping("/getSex")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据身份证号获取性别", notes = "根据身份证号获取性别")
	public R<String> getSex(@RequestParam String idCard){
		String sex = "";
		if(IdcardUtil.isValidCard(idCard)) {
			int idCardSex = IdcardUtil.getGenderByIdCard(idCard);
			// Only a code equal to 1 maps to male. Every other value falls through to the female
			// constant.
			if(IDCARD_MAN == idCardSex){
				sex = CommonConstants.SEX_MAN;
			}else {
				sex = CommonConstants.SEX_WOMAN;
			}
		}else {
			throw new  ApiException("身份证号不合法");
		}
		return R.data(sex);
	}
}
