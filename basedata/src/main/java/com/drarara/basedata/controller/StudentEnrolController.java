/*
 * Serves HTTP endpoints for student enrolment records, each delegating to IStudentEnrolService and
 * answering with an R envelope. Query endpoints bind request parameters onto an entity or VO.
 * detail and list filter on the entity's non-null fields and then convert the results through
 * StudentEnrolWrapper. page relies on the service's custom query, which already yields VOs. save,
 * update and submit validate the JSON body before any database call, and remove takes a string of
 * ids, so each write returns only a success flag.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.vo.StudentEnrolVO;
import com.drarara.basedata.wrapper.StudentEnrolWrapper;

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
 * 学生入学信息表 控制器
 *
 */
@RestController
@RequestMapping("/studentenrol")
@PreAuth("permissionAll()")
@Api(value = "学生入学信息表", tags = "学生入学信息表接口")
public class StudentEnrolController extends BladeController {

    /**
     * Assigned only in the constructor; all seven endpoints read it.
     */
    private IStudentEnrolService studentEnrolService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生入学信息表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentEnrol")
	public R<StudentEnrolVO> detail(StudentEnrol studentEnrol) {
		// An empty request matches every row. If more than one enrolment matches, getOne throws
		// rather than picking one, so callers should send a field that identifies a single record.
		StudentEnrol detail = studentEnrolService.getOne(Condition.getQueryWrapper(studentEnrol));
		return R.data(StudentEnrolWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生入学信息表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentEnrol")
	public R<IPage<StudentEnrolVO>> list(StudentEnrol studentEnrol, Query query) {
		// Paging values come from query through Condition.getPage, and each non-null field of
		// studentEnrol adds an equality condition.
		IPage<StudentEnrol> pages = studentEnrolService.page(Condition.getPage(query), Condition.getQueryWrapper(studentEnrol));
		return R.data(StudentEnrolWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生入学信息表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentEnrol")
	public R<IPage<StudentEnrolVO>> page(StudentEnrolVO studentEnrol, Query query) {
		// Unlike list, no wrapper is applied, because the service already returns StudentEnrolVO
		// rows.
		IPage<StudentEnrolVO> pages = studentEnrolService.selectStudentEnrolPage(Condition.getPage(query), studentEnrol);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生入学信息表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentEnrol")
	public R save(@Valid @RequestBody StudentEnrol studentEnrol) {
		// Runs only after @Valid has accepted the body; a validation failure raises an exception
		// before save is reached.
		return R.status(studentEnrolService.save(studentEnrol));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生入学信息表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentEnrol")
	public R update(@Valid @RequestBody StudentEnrol studentEnrol) {
		// Returns false through R.status when no record has the body's id.
		return R.status(studentEnrolService.updateById(studentEnrol));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生入学信息表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentEnrol")
	public R submit(@Valid @RequestBody StudentEnrol studentEnrol) {
		// A body without an id is inserted. With an id, the row is updated, or inserted if no row
		// has that id.
		return R.status(studentEnrolService.saveOrUpdate(studentEnrol));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学生入学信息表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns a value such as "4,9" into [4, 9], and R.status reports whether
		// removeByIds succeeded.
		return R.status(studentEnrolService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * The sole constructor lets Spring supply the service when it creates the controller.
	 */
	public StudentEnrolController(final IStudentEnrolService studentEnrolService) {
		this.studentEnrolService = studentEnrolService;
	}

}
