/*
 * Reads and saves registration settings, which are looked up by school year. detail filters only
 * on the bound entity's school year and returns the first match, or a blank settings object when
 * none exists, so the response always carries a VO. submit creates or updates the setting through
 * saveOrUpdate.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentRegisterSet;
import com.drarara.basedata.service.IStudentRegisterSetService;
import com.drarara.basedata.vo.StudentRegisterSetVO;
import com.drarara.basedata.wrapper.StudentRegisterSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍注册设置 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/studentregisterset")
@Api(value = "学籍注册设置", tags = "学籍注册设置接口")
public class StudentRegisterSetController extends BladeController {

	private final IStudentRegisterSetService studentRegisterSetService;


	/**
	 * 详情
	 */
	@ApiLog("详情 学籍注册设置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentRegisterSet")
	public R<StudentRegisterSetVO> detail(StudentRegisterSet studentRegisterSet) {
		// Only schoolYear is used as a filter and every other bound field is ignored; when several
		// rows share a year, the first one returned is used.
		List<StudentRegisterSet> queryList = studentRegisterSetService.list(Wrappers.<StudentRegisterSet>lambdaQuery().eq(StudentRegisterSet::getSchoolYear, studentRegisterSet.getSchoolYear ()));
		// The blank entity is the fallback, so a year with no settings yields a VO with empty
		// fields instead of null.
		StudentRegisterSet registerSet = new StudentRegisterSet();
		if (CollectionUtil.isNotEmpty(queryList)) {
			registerSet = queryList.get(0);
		}
		return R.data(StudentRegisterSetWrapper.build().entityVO(registerSet));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学籍注册设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入studentRegisterSet")
	public R submit(@Valid @RequestBody StudentRegisterSet studentRegisterSet) {
		// saveOrUpdate inserts when the id is null or not yet stored, and updates otherwise.
		return R.status(studentRegisterSetService.saveOrUpdate(studentRegisterSet));
	}


}
