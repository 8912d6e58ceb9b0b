/*
 * Exposes teacher course records through detail, list, paging, save, update, submit and delete
 * endpoints, each recorded through @ApiLog. The service arrives through the constructor. Detail
 * and list results are entities that TeacherCourseWrapper turns into VOs, while the custom page
 * endpoint receives VOs straight from the service's query. Writes pass the validated request body
 * to the service and report its boolean result through R.status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.service.ITeacherCourseService;
import com.drarara.basedata.vo.TeacherCourseVO;
import com.drarara.basedata.wrapper.TeacherCourseWrapper;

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
 * 教职工教学信息表控制器
 *
 */
@RestController
@RequestMapping("/teachercourse")
@PreAuth("permissionAll()")
@Api(value = "教职工教学信息", tags = "教职工教学信息接口")
public class TeacherCourseController extends BladeController {

	/**
	 * Assigned only by the constructor below.
	 */
	private ITeacherCourseService teacherCourseService;

	/**
	* 详情
	*/
	@ApiLog("详情 教职工教学信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherCourse")
	public R<TeacherCourseVO> detail(TeacherCourse teacherCourse) {
		// Conditions come from the request-bound fields; the single entity found is converted to a
		// VO by the wrapper.
		TeacherCourse detail = teacherCourseService.getOne(Condition.getQueryWrapper(teacherCourse));
		return R.data(TeacherCourseWrapper.build().entityVO(detail));
	}

	/**
	* 分页 教职工教学信息
	*/
	@ApiLog("分页 教职工教学信息")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherCourse")
	public R<IPage<TeacherCourseVO>> list(TeacherCourse teacherCourse, Query query) {
		// The entity page from the generic query is converted to a page of VOs by the wrapper's
		// pageVO.
		IPage<TeacherCourse> pages = teacherCourseService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherCourse));
		return R.data(TeacherCourseWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 教职工教学信息
	*/
	@ApiLog("自定义分页 教职工教学信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherCourse")
	public R<IPage<TeacherCourseVO>> page(TeacherCourseVO teacherCourse, Query query) {
		// The service query already yields VOs, so no wrapper step is needed.
		IPage<TeacherCourseVO> pages = teacherCourseService.selectTeacherCoursePage(Condition.getPage(query), teacherCourse);
		return R.data(pages);
	}

	/**
	* 新增 教职工教学信息
	*/
	@ApiLog("新增 教职工教学信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherCourse")
	public R save(@Valid @RequestBody TeacherCourse teacherCourse) {
		return R.status(teacherCourseService.save(teacherCourse));
	}

	/**
	* 修改 教职工教学信息
	*/
	@ApiLog("修改 教职工教学信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherCourse")
	public R update(@Valid @RequestBody TeacherCourse teacherCourse) {
		return R.status(teacherCourseService.updateById(teacherCourse));
	}

	/**
	* 新增或修改 教职工教学信息
	*/
	@ApiLog("新增或修改 教职工教学信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherCourse")
	public R submit(@Valid @RequestBody TeacherCourse teacherCourse) {
		// Inserts when no id is set; otherwise updates or inserts depending on whether that id
		// exists.
		return R.status(teacherCourseService.saveOrUpdate(teacherCourse));
	}

	
	/**
	* 删除 教职工教学信息
	*/
	@ApiLog("删除 教职工教学信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A string such as "4,9" becomes [4, 9] and goes to deleteLogic, the logical delete named
		// in the operation notes.
		return R.status(teacherCourseService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * The only constructor, so Spring injects the course service through it.
	 */
	public TeacherCourseController(final ITeacherCourseService teacherCourseService) {
		this.teacherCourseService = teacherCourseService;
	}

}
