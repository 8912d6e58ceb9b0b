/*
 * CRUD endpoints under /studentintern for student internship records. Detail and paging only read
 * data. Submit clears the student cache and then requires a studentId before saving. Remove
 * performs a logical delete.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.service.IStudentInternService;
import com.drarara.basedata.vo.StudentInternVO;
import com.drarara.basedata.wrapper.StudentInternWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 学生实习信息 控制器
 */
@RestController
@RequestMapping("/studentintern")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "学生实习信息", tags = "学生实习信息接口")
public class StudentInternController extends BladeController {

	private IStudentInternService studentInternService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生实习信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentIntern")
	public R<StudentInternVO> detail(StudentIntern studentIntern) {
		// Condition.getQueryWrapper builds an equality filter from the fields that are set;
		// MyBatis-Plus getOne then throws when more than one row matches.
		StudentIntern detail = studentInternService.getOne(Condition.getQueryWrapper(studentIntern));
		return R.data(StudentInternWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页 学生实习信息
	 */
	@ApiLog("自定义分页 学生实习信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentIntern")
	public R<IPage<StudentInternVO>> page(StudentInternVO studentIntern, Query query) {
		// The service runs the custom paged query, which returns VOs directly instead of
		// converting entities through the wrapper.
		IPage<StudentInternVO> pages = studentInternService.selectStudentInternPage(Condition.getPage(query), studentIntern);
		return R.data(pages);
	}

	/**
	 * 新增或修改 学生实习信息
	 */
	@ApiLog("新增或修改 学生实习信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentIntern")
	public R submit(@Valid @RequestBody StudentIntern studentIntern) {
		// The cache is cleared before the studentId check, so a request rejected for a missing id
		// still empties it.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		if(Func.isNull(studentIntern.getStudentId())){
			throw new ApiException("学生id不能为空");
		}
		// MyBatis-Plus inserts when the id is null and otherwise updates the row; R.status reports
		// the boolean result.
		return R.status(studentInternService.saveOrUpdate(studentIntern));
	}

	
	/**
	 * 删除 学生实习信息
	 */
	@ApiLog("删除 学生实习信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Rows are marked deleted rather than removed; ids arrive as a comma-separated string such
		// as "1,2".
		return R.status(studentInternService.deleteLogic(Func.toLongList(ids)));
	}

	
}
