/*
 * Handles the REST endpoints for student status change types: detail lookup, paged and full
 * listing, create-or-update and batch delete. Each endpoint hands its work to the injected service
 * and wraps the outcome in an R response. Only submit does its own checks, rejecting incomplete
 * input before the service sees it.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.service.IStudentChangeTypeService;
import com.drarara.basedata.vo.StudentChangeTypeVO;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentchangetype")
@Api(value = "学籍异动类型表", tags = "学籍异动类型表接口")
public class StudentChangeTypeController extends BladeController {

	private final IStudentChangeTypeService studentChangeTypeService;

	/**
	* 详情
	*/
	@ApiLog("详情 学籍异动类型表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentChangeType")
	public R<StudentChangeTypeVO> detail(StudentChangeType studentChangeType) {
		StudentChangeTypeVO detail = studentChangeTypeService.getOneDetail(studentChangeType);
		return R.data(detail);
	}

	/**
	* 自定义分页 
	*/
	@ApiLog("自定义分页 学籍异动类型表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentChangeType")
	public R<IPage<StudentChangeTypeVO>> page(StudentChangeTypeVO studentChangeType, Query query) {
		// Condition.getPage turns the request's paging parameters into a page object, and the VO's
		// bound fields go to the service as filters.
		IPage<StudentChangeTypeVO> pages = studentChangeTypeService.selectStudentChangeTypePage(Condition.getPage(query), studentChangeType);
		return R.data(pages);
	}

	/**
	* 新增或修改 
	*/
	@ApiLog("新增或修改 学籍异动类型表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入studentChangeType")
	public R submit(@Valid @RequestBody StudentChangeType studentChangeType) {
		// hasBlank counts null, empty and whitespace-only values as blank, so the equals calls
		// below never meet a null change-apply flag.
		if (StrUtil.hasBlank(
				studentChangeType.getChangeType(),
				studentChangeType.getChangeTypeName(),
				studentChangeType.getIsInschool(),
				studentChangeType.getIsAbsentee(),
				studentChangeType.getStatus(),
				studentChangeType.getIsEnableApply())) {
			return R.fail("异动类型代码,异动类型名称,是否在校,是否在籍,学生当前状态,是否允许申请不可为空!");
		}
		// A flag value of "1" means students may apply, which also requires the date-limit flag
		// and the application form.
		if (studentChangeType.getIsEnableApply().equals("1") && StrUtil.hasBlank(studentChangeType.getIsLimitDate(), studentChangeType.getApplyTable())) {
			return R.fail("允许学生申请时是否限制申请时间,申请表不可为空!");
		}
		// Defaulting to "0" (no date limit) keeps the next check's equals call safe from null.
		if (StrUtil.isBlank(studentChangeType.getIsLimitDate())) {
			studentChangeType.setIsLimitDate("0");
		}
		// When dates are limited, both range ends must be present, for example a start date with
		// no end date is rejected.
		if (studentChangeType.getIsLimitDate().equals("1") && Func.hasEmpty(studentChangeType.getStartDate(), studentChangeType.getEndDate())) {
			return R.fail("限制申请时间,则申请时间范围不可为空!");
		}
		if (studentChangeType.getIsEnableApply().equals("1") && StrUtil.isBlank(studentChangeType.getApplyTable())) {
			return R.fail("允许申请表申请时,申请表不可为空!");
		}
		// The service builds its own R, so a save failure is reported through it.
		return studentChangeTypeService.submitChangeType(studentChangeType);
	}

	/**
	 * 删除 
	 */
	@ApiLog("删除 学籍异动类型表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// ids is a comma-separated string, such as "3,5".
		List<Long> idList = Func.toLongList(ids);
		for(Long id:idList) {
			// Each id is deleted on its own, so one failure does not stop the rest.
			boolean res = studentChangeTypeService.deleteById(id);
			if(res) {
				cntSuccess ++;
			}else {
				cntFail ++;
			}
		}
		// With ids "3,5" and only 5 in use, the reply reports 1 deleted and 1 failed; the in-use
		// note is appended even when nothing failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail, "学籍异动类型表数据已被使用，不可删除"));
	}

	/**
	* 获取异动类型列表
	*/
	@ApiLog("获取异动类型列表")
	@GetMapping("/getStuChangeTypeList")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes = "")
	public R<List<StudentChangeTypeVO>> getStuChangeTypeList(StudentChangeTypeVO studentChangeTypeVO) {
		// Returns the full matching list with no paging.
		return R.data(studentChangeTypeService.getStuChangeTypeList(studentChangeTypeVO));
	}
}
