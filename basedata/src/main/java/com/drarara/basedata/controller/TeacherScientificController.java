/*
 * REST endpoints under /teacherscientific that read and write staff scientific-project records
 * through the injected service. The detail and list endpoints bind request parameters onto a
 * TeacherScientific and turn its fields into a query wrapper. Their entities are then converted to
 * VOs by TeacherScientificWrapper. The page endpoint instead hands a VO filter to a service query
 * that already returns VOs. Write endpoints take a validated JSON body and report only the boolean
 * outcome through R.status, and removal is logical and takes comma-separated ids.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.service.ITeacherScientificService;
import com.drarara.basedata.vo.TeacherScientificVO;
import com.drarara.basedata.wrapper.TeacherScientificWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 教职工科研项目 控制器
 *
 */
@RestController
@RequestMapping("/teacherscientific")
@Api(value = "教职工科研项目", tags = "教职工科研项目接口")
public class TeacherScientificController extends BladeController {

	/**
	 * Set only by the constructor; every endpoint delegates to it.
	 */
	private ITeacherScientificService teacherScientificService;

	/**
	* 详情
	*/
	@ApiLog("详情 教职工科研项目")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherScientific")
    public R<TeacherScientificVO> detail(TeacherScientific teacherScientific) {
		// The query comes from the fields bound from request parameters, so callers must send
		// enough of them, typically the id, to single out one row; MyBatis-Plus getOne raises an
		// error when more than one row matches.
		TeacherScientific detail = teacherScientificService.getOne(Condition.getQueryWrapper(teacherScientific));
		// The wrapper copies the entity into a TeacherScientificVO before it is wrapped in R.data.
		return R.data(TeacherScientificWrapper.build().entityVO(detail));
	}

	/**
	* 分页 教职工科研项目
	*/
	@ApiLog("分页 教职工科研项目")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherScientific")
	public R<IPage<TeacherScientificVO>> list(TeacherScientific teacherScientific, Query query) {
		// Condition.getPage turns the paging values carried by Query into an IPage, and the bound
		// entity supplies the filter for that page.
		IPage<TeacherScientific> pages = teacherScientificService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherScientific));
		// pageVO converts each record of the page to a VO for the response.
		return R.data(TeacherScientificWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 教职工科研项目
	*/
	@ApiLog("自定义分页 教职工科研项目")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherScientific")
	public R<IPage<TeacherScientificVO>> page(TeacherScientificVO teacherScientific, Query query) {
		// Unlike list, filtering and VO shaping happen inside the service's own query, so the
		// wrapper is not used here.
		IPage<TeacherScientificVO> pages = teacherScientificService.selectTeacherScientificPage(Condition.getPage(query), teacherScientific);
		return R.data(pages);
	}

	/**
	* 新增 教职工科研项目
	*/
	@ApiLog("新增 教职工科研项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherScientific")
	public R save(@Valid @RequestBody TeacherScientific teacherScientific) {
		// @Valid runs bean validation on the body before this line, and R.status turns the boolean
		// from save into a success or failure response.
		return R.status(teacherScientificService.save(teacherScientific));
	}

	/**
	* 修改 教职工科研项目
	*/
	@ApiLog("修改 教职工科研项目")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherScientific")
	public R update(@Valid @RequestBody TeacherScientific teacherScientific) {
		// updateById needs the id in the body; if no row has that id it returns false and the
		// response reports failure.
		return R.status(teacherScientificService.updateById(teacherScientific));
	}

	/**
	* 新增或修改 教职工科研项目
	*/
	@ApiLog("新增或修改 教职工科研项目")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherScientific")
	public R submit(@Valid @RequestBody TeacherScientific teacherScientific) {
		// saveOrUpdate inserts when the body has no id or its id matches no row, and updates
		// otherwise, so one endpoint serves both create and edit.
		return R.status(teacherScientificService.saveOrUpdate(teacherScientific));
	}

	/**
	* 删除 教职工科研项目
	*/
	@ApiLog("删除 教职工科研项目")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, e.g. "3,7" becomes [3, 7], and
		// deleteLogic marks those rows deleted rather than removing them.
		return R.status(teacherScientificService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public TeacherScientificController(ITeacherScientificService teacherScientificService) {
		this.teacherScientificService = teacherScientificService;
	}
}
