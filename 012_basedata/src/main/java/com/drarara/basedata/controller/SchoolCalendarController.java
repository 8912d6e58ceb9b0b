/*
 * Exposes school calendar (school year and term) records over HTTP under /schoolcalendar, with
 * each endpoint handing its work to ISchoolCalendarService and wrapping the result in R. Reads
 * build query conditions straight from the bound request parameters. The three dictionary
 * endpoints scope their lookups by the tenant id taken from the current security context. Every
 * endpoint that changes data clears the "basedata:schoolcalendar" cache before calling the
 * service, so cached calendar reads are rebuilt from the database afterwards.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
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
 */
@RestController
@AllArgsConstructor
@RequestMapping("/schoolcalendar")
@Api(value = "校历（学年学期）", tags = "校历（学年学期）接口")
public class SchoolCalendarController extends BladeController {

	private ISchoolCalendarService schoolCalendarService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入schoolCalendar")
	public R<SchoolCalendar> detail(SchoolCalendar schoolCalendar) {
		// Condition.getQueryWrapper turns the populated fields of the bound schoolCalendar into
		// equality conditions, so a request with only schoolYear set matches on that column alone,
		// and getOne expects at most one matching row.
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
		// Condition.getPage converts the current and size values in Query into a MyBatis-Plus
		// page, filtered by the same field-based wrapper as detail.
		IPage<SchoolCalendar> pages = schoolCalendarService.page(Condition.getPage(query), Condition.getQueryWrapper(schoolCalendar));
		return R.data(pages);
	}

    /**
     * 校历（学年学期）字典
     */
	@GetMapping("/schoolYearDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学年字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolYearDict() {
		// The tenant comes from the logged-in user rather than from a request parameter, so
		// callers only see their own tenant's years.
		String tenantId = SecureUtil.getTenantId();
		List<SchoolYearTermVO> schoolYearTermVOS = schoolCalendarService.getSchoolYearDict(tenantId);
		return R.data(schoolYearTermVOS);
	}

	/**
	 * 校历（学年学期）字典
	 */
	@GetMapping("/schoolTermDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学期字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolTermDict(String schoolYear) {
		String tenantId = SecureUtil.getTenantId();
		// Unlike the year dictionary, this also passes the school year from the request, which
		// narrows the terms returned to that year.
		List<SchoolYearTermVO> schoolTermDict = schoolCalendarService.getSchoolTermDict(schoolYear,tenantId);
		return R.data(schoolTermDict);
	}

	/**
	 * 校历（学年学期）字典
	 */
	@GetMapping("/schoolYearTermDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学年学期字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolYearTermDict() {
		String tenantId = SecureUtil.getTenantId();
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
		// Filtering here is done by the service's own paging query over the VO, not by an
		// entity-derived wrapper.
		IPage<SchoolCalendarVO> pages = schoolCalendarService.selectSchoolCalendarPage(Condition.getPage(query), schoolCalendar);
		return R.data(pages);
	}

	/**
	 * 新增 校历（学年学期）
	 */
	@Deprecated
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入schoolCalendar")
	@PreAuth("permissionAllV2()")
	public R save(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		// The cache is cleared before the write, whether or not the service then reports success.
		CacheUtil.clear("basedata:schoolcalendar");
		return R.status(schoolCalendarService.saveSchoolCalendar(schoolCalendar));
	}

	/**
	 * 修改 校历（学年学期）
	 */
	@Deprecated
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入schoolCalendar")
	@PreAuth("permissionAllV2()")
	public R update(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear("basedata:schoolcalendar");
		return R.status(schoolCalendarService.updateSchoolCalendar(schoolCalendar));
	}

	/**
	 * 新增或修改 校历（学年学期）
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入schoolCalendar")
	@PreAuth("permissionAllV2()")
	public R submit(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear("basedata:schoolcalendar");
		// The service builds the R itself, so its message reaches the caller unchanged, whereas
		// save and update reduce a boolean to R.status.
		return schoolCalendarService.submitSchoolCalendar(schoolCalendar);
	}

	/**
	 * 删除 校历（学年学期）
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	@PreAuth("permissionAllV2()")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// This runs even when the check below refuses the removal.
		CacheUtil.clear("basedata:schoolcalendar");
		// Every comma-separated id is checked before anything is deleted. For ids "3,7" where row
		// 7 has isCurrentTerm "1", the request fails and neither row is removed. Ids with no row
		// pass the null check.
		String[] sids = ids.split(",");
		for (String id : sids) {
			SchoolCalendar sc = schoolCalendarService.getById(id);
			if (sc != null && "1".equals(sc.getIsCurrentTerm())) {
				return R.fail("不能删除当前学期数据！");
			}
		}
		// Func.toLongList parses the same ids string again, this time into longs, for the batch
		// removal.
		return R.status(schoolCalendarService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 获取校历学年列表
	 */
	@GetMapping("/getCurrentYear")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取校历学年列表", notes = "获取校历学年列表")
	public R<List<HashMap<String, Object>>> getCurrentYear() {
		List<HashMap<String, Object>> list = schoolCalendarService.getCurrentYear();

		return R.data(list);
	}

	/**
	 * 更新当前学期
	 */
	@ApiLog("设置当前学期")
	@PostMapping("/changeCurrentTerm")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "设置当前学期", notes = "传入schoolCalendar")
	@PreAuth("permissionAllV2()")
	public R changeEnable(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear("basedata:schoolcalendar");
		return R.status(schoolCalendarService.updateCurrentTerm(schoolCalendar));
	}

	/**
	 * 获取当前学年学期
	 */
	@GetMapping("/getNowSchoolTerm")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取当前学年学期", notes = "获取当前学年学期")
	public R<SchoolCalendar> getNowSchoolTerm() {
		// No tenant id is passed here, in contrast to the dictionary endpoints.
		return R.data(schoolCalendarService.getNowSchoolTerm());
	}

}
