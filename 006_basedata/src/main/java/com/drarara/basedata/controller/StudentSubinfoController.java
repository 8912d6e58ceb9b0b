/*
 * Provides REST endpoints under /studentsubinfo for a student's supplementary information, all
 * delegating to IStudentSubinfoService. Detail and the plain /list paging build wrappers from
 * bound entity fields and return raw entities, not VOs. /page instead calls the service's custom
 * VO query. Writes validate the JSON body and answer with a boolean status, and removal goes
 * through removeByIds on comma-separated ids.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.StudentSubinfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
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
 * 学生附属信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentsubinfo")
@Api(value = "学生附属信息表", tags = "学生附属信息表接口")
public class StudentSubinfoController extends BladeController {

	/**
	 * Non-final, but still the lone field, so the Lombok all-args constructor injects it.
	 */
	private IStudentSubinfoService studentSubinfoService;

    /**
     * 详情
     */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentSubinfo")
	public R<StudentSubinfo> detail(StudentSubinfo studentSubinfo) {
		// Bound request fields become query conditions. getOne fails if several rows match, and
		// the entity is returned as is, without VO conversion.
		StudentSubinfo detail = studentSubinfoService.getOne(Condition.getQueryWrapper(studentSubinfo));
		return R.data(detail);
	}

    /**
     * 分页
     */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentSubinfo")
	public R<IPage<StudentSubinfo>> list(StudentSubinfo studentSubinfo, Query query) {
		// Generic MyBatis-Plus paging: Query supplies current and size, and the bound entity
		// fields supply the conditions, so an empty request pages over every row.
		IPage<StudentSubinfo> pages = studentSubinfoService.page(Condition.getPage(query), Condition.getQueryWrapper(studentSubinfo));
		return R.data(pages);
	}

    /**
     * 自定义分页 学生附属信息表
     */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentSubinfo")
	public R<IPage<StudentSubinfoVO>> page(StudentSubinfoVO studentSubinfo, Query query) {
		// Unlike /list, filtering here is done by the service's custom query on the VO.
		IPage<StudentSubinfoVO> pages = studentSubinfoService.selectStudentSubinfoPage(Condition.getPage(query), studentSubinfo);
		return R.data(pages);
	}

    /**
     * 新增 学生附属信息表
     */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentSubinfo")
	public R save(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// Inserts the validated body. The boolean result is mapped to a success or failure status.
		return R.status(studentSubinfoService.save(studentSubinfo));
	}

    /**
     * 修改 学生附属信息表
     */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentSubinfo")
	public R update(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// Updates the row identified by the body's id, and a false result becomes a failure
		// status.
		return R.status(studentSubinfoService.updateById(studentSubinfo));
	}

    /**
     * 新增或修改 学生附属信息表
     */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentSubinfo")
	public R submit(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// Inserts when the id is null, and otherwise updates the existing row or inserts if none
		// has that id.
		return R.status(studentSubinfoService.saveOrUpdate(studentSubinfo));
	}


    /**
     * 删除 学生附属信息表
     */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// "2,4" becomes [2, 4], and removeByIds deletes those ids through MyBatis-Plus instead of
		// the deleteLogic call.
		return R.status(studentSubinfoService.removeByIds(Func.toLongList(ids)));
	}


}
