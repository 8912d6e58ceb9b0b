/*
 * Exposes HTTP endpoints for student education records, passing each request to IStudentEduService
 * and wrapping the result in an R envelope. Reads turn the non-null fields of the bound entity
 * into equality filters. detail and list convert entities to view objects through
 * StudentEduWrapper, while page gets view objects directly from the service's own query. Writes
 * are validated before the service is called, and they report only success or failure through
 * R.status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.vo.StudentEduVO;
import com.drarara.basedata.wrapper.StudentEduWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 学生教育经历 控制器
 */
@RestController
@RequestMapping("/studentedu")
@PreAuth("permissionAll()")
@Api(value = "学生教育经历", tags = "学生教育经历接口")
public class StudentEduController extends BladeController {

    /**
     * Set once by the constructor and used by every endpoint, so each request shares this one
     * service instance.
     */
    private IStudentEduService studentEduService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生教育经历")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentEdu")
	public R<StudentEduVO> detail(StudentEdu studentEdu) {
		// getOne expects at most one match. With no filter parameters every row matches, and if
		// there is more than one row MyBatis-Plus throws instead of returning a record.
		StudentEdu detail = studentEduService.getOne(Condition.getQueryWrapper(studentEdu));
		return R.data(StudentEduWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 
	 */
	@ApiLog("分页 学生教育经历")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentEdu")
	public R<IPage<StudentEduVO>> list(StudentEdu studentEdu, Query query) {
		// Condition.getPage builds a Page from the paging fields of query, and the entity's
		// non-null fields become the WHERE conditions.
		IPage<StudentEdu> pages = studentEduService.page(Condition.getPage(query), Condition.getQueryWrapper(studentEdu));
		return R.data(StudentEduWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 学生教育经历")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentEdu")
	public R<IPage<StudentEduVO>> page(StudentEduVO studentEdu, Query query) {
		// The VO is handed over as the filter, so the service's custom query decides which fields
		// filter the result, and the rows come back already as VOs.
		IPage<StudentEduVO> pages = studentEduService.selectStudentEduPage(Condition.getPage(query), studentEdu);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
	@ApiLog("新增 学生教育经历")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentEdu")
	public R save(@Valid @RequestBody StudentEdu studentEdu) {
		return R.status(studentEduService.save(studentEdu));
	}

	/**
	 * 修改 
	 */
	@ApiLog("修改 学生教育经历")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentEdu")
	public R update(@Valid @RequestBody StudentEdu studentEdu) {
		// updateById returns false when no row has the given id, and R.status then reports
		// failure.
		return R.status(studentEduService.updateById(studentEdu));
	}

	/**
	 * 新增或修改 
	 */
	@ApiLog("新增或修改 学生教育经历")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentEdu")
	public R submit(@Valid @RequestBody StudentEdu studentEdu) {
		// Without an id this inserts. With an id, MyBatis-Plus updates the matching row, or
		// inserts if no row has that id.
		return R.status(studentEduService.saveOrUpdate(studentEdu));
	}

	/**
	 * 删除 
	 */
	@ApiLog("删除 学生教育经历")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" is parsed into [3, 7] before deleteLogic
		// receives it.
		return R.status(studentEduService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this only constructor, and every endpoint relies on the
	 * field being set here.
	 */
	public StudentEduController(final IStudentEduService studentEduService) {
		this.studentEduService = studentEduService;
	}

}
