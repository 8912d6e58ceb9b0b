/*
 * REST endpoints for school calendar records, meaning academic years and terms, each handing off
 * to ISchoolCalendarService and wrapping the result in R. Every write handler clears the
 * "basedata:schoolcalendar" cache before it calls the service, so the cache is emptied even when
 * the write then fails. Deletion is refused for the whole batch if any requested record is the
 * current term. getYear is the only handler that builds its data locally, from the system calendar
 * rather than from the service.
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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
 *  控制器
 *
 */
@RestController
@RequestMapping("/schoolcalendar")
@Api(value = "校历（学年学期）", tags = "校历（学年学期）接口")
@AllArgsConstructor
public class SchoolCalendarController extends BladeController {

	private ISchoolCalendarService schoolCalendarService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入schoolCalendar")
	public R<SchoolCalendar> detail(SchoolCalendar schoolCalendar) {
		// The bound request fields become the query condition, so a request with no fields set
		// places no restriction on which row is returned.
		SchoolCalendar detail = schoolCalendarService.getOne(Condition.getQueryWrapper(schoolCalendar));
		return R.data(detail);
	}

	/**
	 * 分页 
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入schoolCalendar")
	public R<IPage<SchoolCalendar>> list(SchoolCalendar schoolCalendar, Query query) {
		// Query carries the paging parameters from the request, and Condition.getPage turns them
		// into the IPage that the service fills.
		IPage<SchoolCalendar> pages = schoolCalendarService.page(Condition.getPage(query), Condition.getQueryWrapper(schoolCalendar));
		return R.data(pages);
	}


	@GetMapping("/schoolYearDict")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学年字典列表", notes = "")
	public R<List<SchoolYearTermVO>> schoolYearDict() {
		// The tenant comes from the logged-in user, so each caller sees only its own tenant's
		// school years.
		String tenantId = SecureUtil.getTenantId();
		List<SchoolYearTermVO> schoolYearTermVOS=schoolCalendarService.getSchoolYearDict(tenantId);
        return R.data(schoolYearTermVOS);
	}

    @GetMapping("/schoolTermDict")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "学期字典列表", notes = "")
    public R<List<SchoolYearTermVO>> schoolTermDict(String schoolYear) {

        String tenantId = SecureUtil.getTenantId();
		// schoolYear is an optional plain request parameter and reaches the service as null when
		// it is omitted.
		List<SchoolYearTermVO> schoolTermDict =schoolCalendarService.getSchoolTermDict(schoolYear,tenantId);
        return R.data(schoolTermDict);
    }
	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入schoolCalendar")
	public R<IPage<SchoolCalendarVO>> page(SchoolCalendarVO schoolCalendar, Query query) {
		// Unlike list, paging here goes through a service query that returns view objects.
		IPage<SchoolCalendarVO> pages = schoolCalendarService.selectSchoolCalendarPage(Condition.getPage(query), schoolCalendar);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入schoolCalendar")
	public R save(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		// Clearing happens before the save, so a failed save still drops the cached calendar data.
		CacheUtil.clear("basedata:schoolcalendar");
		return R.status(schoolCalendarService.saveSchoolCalendar(schoolCalendar));
	}

	/**
	 * 修改 
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入schoolCalendar")
	public R update(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear("basedata:schoolcalendar");
		return R.status(schoolCalendarService.updateSchoolCalendar(schoolCalendar));
	}

	/**
	 * 新增或修改 
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入schoolCalendar")
	public R submit(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		CacheUtil.clear("basedata:schoolcalendar");
		// MyBatis-Plus saveOrUpdate inserts when the entity has no id and otherwise updates the
		// existing row.
		return R.status(schoolCalendarService.saveOrUpdate(schoolCalendar));
	}

	
	/**
	 * 删除 
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared even when the current-term check below rejects the request.
		CacheUtil.clear("basedata:schoolcalendar");
		String[] sids = ids.split(",");
		for (String id : sids) {
			SchoolCalendar sc = schoolCalendarService.getById(id);
			// Ids with no matching row are skipped. A single current-term id makes the method
			// return before anything is deleted.
			if (sc != null && "1".equals(sc.getIsCurrentTerm())) {
				return R.fail("不能删除当前学期数据！");
			}
		}

		// The same comma-separated string is parsed again, this time into Longs for the batch
		// delete.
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
	 * 获取年度列表
	 */
	@GetMapping("/getYear")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取年度列表", notes = "获取年度列表")
	public R<List<HashMap<String, Object>>> getYear() {
		List<HashMap<String, Object>> list = new LinkedList<>();

		// Calendar.getInstance reads the current date in the JVM's default time zone.
		Calendar date = Calendar.getInstance();
		Integer year = date.get(Calendar.YEAR);

		// This builds exactly 15 entries counting down from the current year: if the current year
		// is Y, the values run Y, Y-1 … Y-14.
		for (int i = 0; i < 15; i++) {
			HashMap<String, Object> hashMap = new HashMap<>();
			// value holds the number as an Integer, and label appends the year suffix to it for
			// display.
			hashMap.put("value", year);
			hashMap.put("label", year + "年度");
			year = year - 1;
			list.add(hashMap);

		}
		return R.data(list);
	}

	/**
	 * 设置当前学期
	 */
	@ApiLog(value = "设置当前学期")
	@PostMapping("/changeCurrentTerm")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "设置当前学期", notes = "传入schoolCalendar")
	public R changeEnable(@Valid @RequestBody SchoolCalendar schoolCalendar) {
		// The change of current term goes entirely through the service, and the cache is cleared
		// first, as in the other writes.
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
		return R.data(schoolCalendarService.getNowSchoolTerm());
	}
}
