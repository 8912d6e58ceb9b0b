/*
 * CRUD endpoints under /studentpaper for published student papers. List and detail read entities
 * and convert them to VOs through StudentPaperWrapper, while page uses a custom service query that
 * returns VOs directly. Save, update and submit map straight onto MyBatis-Plus insert,
 * update-by-id and save-or-update. Remove performs a logical delete.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.vo.StudentPaperVO;
import com.drarara.basedata.wrapper.StudentPaperWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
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
 * 学生发表论文 控制器
 */
@RestController
@RequestMapping("/studentpaper")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "学生发表论文", tags = "学生发表论文接口")
public class StudentPaperController extends BladeController {

	/**
	 * Injected through the constructor that Lombok generates.
	 */
	private IStudentPaperService studentPaperService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生发表论文")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentPaper")
	public R<StudentPaperVO> detail(StudentPaper studentPaper) {
		// The equality filter comes from the fields that are set; getOne throws when more than one
		// paper matches.
		StudentPaper detail = studentPaperService.getOne(Condition.getQueryWrapper(studentPaper));
		return R.data(StudentPaperWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学生发表论文
	 */
	@ApiLog("分页 学生发表论文")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentPaper")
	public R<IPage<StudentPaperVO>> list(StudentPaper studentPaper, Query query) {
		// Unlike page, this uses the generic IService paging and converts each entity to a VO
		// afterwards.
		IPage<StudentPaper> pages = studentPaperService.page(Condition.getPage(query), Condition.getQueryWrapper(studentPaper));
		return R.data(StudentPaperWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生发表论文
	 */
	@ApiLog("自定义分页 学生发表论文")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentPaper")
	public R<IPage<StudentPaperVO>> page(StudentPaperVO studentPaper, Query query) {
		// The custom query fills VOs directly, so no wrapper conversion follows.
		IPage<StudentPaperVO> pages = studentPaperService.selectStudentPaperPage(Condition.getPage(query), studentPaper);
		return R.data(pages);
	}

	/**
	 * 新增 学生发表论文
	 */
	@ApiLog("新增 学生发表论文")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentPaper")
	public R save(@Valid @RequestBody StudentPaper studentPaper) {
		// Always inserts; an id sent in the body is passed through as it is.
		return R.status(studentPaperService.save(studentPaper));
	}

	/**
	 * 修改 学生发表论文
	 */
	@ApiLog("修改 学生发表论文")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentPaper")
	public R update(@Valid @RequestBody StudentPaper studentPaper) {
		// Updates the row matched by id, and R.status reports false when no row was changed.
		return R.status(studentPaperService.updateById(studentPaper));
	}

	/**
	 * 新增或修改 学生发表论文
	 */
	@ApiLog("新增或修改 学生发表论文")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentPaper")
	public R submit(@Valid @RequestBody StudentPaper studentPaper) {
		// Inserts when the id is null and otherwise updates that row.
		return R.status(studentPaperService.saveOrUpdate(studentPaper));
	}

	/**
	 * 删除 学生发表论文
	 */
	@ApiLog("删除 学生发表论文")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Papers are marked deleted rather than removed; ids arrive comma-separated, for example
		// "4,9".
		return R.status(studentPaperService.deleteLogic(Func.toLongList(ids)));
	}
}
