/*
 * Serves the /schoolcalendar REST endpoints for school calendar (academic year and term) records.
 * It covers lookups, paging, year and term dictionaries scoped to the caller's tenant, create,
 * update, delete, and choosing the current term. Every write endpoint clears the school calendar
 * cache before it calls the service. Submit returns the service's response object as it is, so the
 * service decides the outcome and its message. Remove refuses the whole batch if any listed record
 * is marked as the current term.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.vo.SchoolCalendarVO;
import com.drarara.basedata.vo.SchoolYearTermVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校历（学年学期） 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/schoolcalendar")
@AllArgsConstructor
@Api(value = "校历（学年学期）", tags = "校历（学年学期）接口")
public class SchoolCalendarController extends BladeController {

	/**
	 * Service that runs every school calendar query and write, supplied through the constructor
	 * Lombok generates.
	 */
	private ISchoolCalendarService schoolCalendarService;

	/**
	 * 详情 校历（学年学期）
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入schoolCalendar")
	public R<SchoolCalendar> detail(SchoolCalendar schoolCalendar) {
		// The query is built from the bound request fields, and the entity is returned as it is,
		// without a view-object conversion.
		SchoolCalendar detail = schoolCalendarService.getOne(Condition.getQueryWrapper(schoolCalendar));
		return R.data(detail);
	}


	/**
	 * 分页 校历（学年学期）
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入schoolCalendar")
	public R<IPage<SchoolCalendar>> list(SchoolCalendar schoolCalendar, Query query) {
		// The query is built from the fields bound to the request's schoolCalendar parameter, and
		// paging comes from the query parameters.
		IPage<SchoolCalendar> pages = schoolCalendarService.page(Condition.getPage(query), Condition.getQueryWrapper(schoolCalendar));
		return R.data(pages);
	}

	@GetMapping("/schoolYearDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学年字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolYearDict() {
		// The tenant comes from the logged-in user, so the dictionary lists only that tenant's
		// school years.
		String tenantId = SecureUtil.getTenantId();
		List<SchoolYearTermVO> schoolYearTermVOS = schoolCalendarService.getSchoolYearDict(tenantId);
		return R.data(schoolYearTermVOS);
	}

	@GetMapping("/schoolTermDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学期字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolTermDict(String schoolYear) {
		String tenantId = SecureUtil.getTenantId();
		// Lists the terms of the given school year within the caller's tenant.
		List<SchoolYearTermVO> schoolTermDict = schoolCalendarService.getSchoolTermDict(schoolYear, tenantId);
		return R.data(schoolTermDict);
	}

	@GetMapping("/schoolYearTermDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学年学期字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolYearTermDict() {
		String tenantId = SecureUtil.getTenantId();
		// Lists the year and term combinations for the caller's tenant in a single list.
		List<SchoolYearTermVO> schoolTermDict = schoolCalendarService.schoolYearTermDict(tenantId);
		return R.data(schoolTermDict);
	}


	/**
	 * 自定义分页 校历（学年学期）
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入schoolCalendar")
	public R<IPage<SchoolCalendarVO>> page(SchoolCalendarVO schoolCalendar, Query query) {
		// The service runs its own paged query and returns view objects directly.
		IPage<SchoolCalendarVO> pages = schoolCalendarService.selectSchoolCalendarPage(Condition.getPage(query), schoolCalendar);
		return R.data(pages);
	}


	/**
	 * 新增 校历（学年学期）
	 */
	@Deprecated  //使用submit接口
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入schoolCalendar")
	public R save(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		// The service's saveSchoolCalendar does the insert here, not the generic save method.
		CacheUtil.clear(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE);
		return  R.status(schoolCalendarService.saveSchoolCalendar(schoolCalendar));
	}


	/**
	 * 修改 校历（学年学期）
	 */
	@Deprecated  //使用submit接口
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入schoolCalendar")
	public R update(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		// The service's updateSchoolCalendar does the update here, not the generic updateById
		// method.
		CacheUtil.clear(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE);
		return R.status(schoolCalendarService.updateSchoolCalendar(schoolCalendar));
	}


	/**
	 * 新增或修改 校历（学年学期）
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入schoolCalendar")
	public R submit(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE);
		// The service's result object is returned without wrapping, so its success flag and
		// message reach the caller unchanged.
		return schoolCalendarService.submitSchoolCalendar(schoolCalendar);
	}


	/**
	 * 删除 校历（学年学期）
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE);

		// Every id is checked before anything is deleted, and ids with no matching row are
		// skipped. For example, with ids "3,7" where 7 is the current term, the call fails and 3
		// is not removed either.
		String[] sids = ids.split(",");
		for(String id:sids){
			SchoolCalendar sc = schoolCalendarService.getById(id);
			if(sc != null && "1".equals(sc.getIsCurrentTerm())){
				return R.fail("不能删除当前学期数据！");
			}
		}
		// This point is reached only when none of the listed records is the current term, and then
		// all of them are removed.
		return R.status(schoolCalendarService.removeByIds(Func.toLongList(ids)));
	}


	/**
	 * 获取校历学年列表
	 */
	@GetMapping("/getCurrentYear")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取校历学年列表", notes = "获取校历学年列表")
	public R<List<HashMap<String,Object>>> getCurrentYear(){
		// No tenant id is passed to this service call, unlike the dictionary endpoints.
		List<HashMap<String,Object>> list = schoolCalendarService.getCurrentYear();
		return R.data(list);
	}


	/**
	 * 设置当前学期
	 */
	@ApiLog("设置当前学期")
	@PostMapping("/changeCurrentTerm")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "设置当前学期", notes = "传入schoolCalendar")
	public R changeEnable(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear(CacheConstant.SCHOOL_CALENDAR_ALL_CACHE);
		// The service applies the current-term change, and its boolean result becomes the response
		// status.
		return R.status(schoolCalendarService.updateCurrentTerm(schoolCalendar));
	}


	/**
	 * 获取当前学年学期
	 */
	@GetMapping("/getNowSchoolTerm")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取当前学年学期", notes = "获取当前学年学期")
	public R<SchoolCalendar> getNowSchoolTerm(){
		// Returns whatever record the service reports as the current school year and term.
		return R.data(schoolCalendarService.getNowSchoolTerm());
	}


}
