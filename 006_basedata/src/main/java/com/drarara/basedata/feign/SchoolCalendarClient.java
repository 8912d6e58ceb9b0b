/*
 * Passes school-year and semester lookups from other services through to the calendar service,
 * wrapping each result in R. It returns the current term, the recent years, or per-tenant maps for
 * school years and semesters.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.service.ISchoolCalendarService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学年学期表 Feign接口类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class SchoolCalendarClient implements ISchoolCalendarClient {
	private ISchoolCalendarService schoolCalendarService;

	@GetMapping("/client/getNowSchoolTerm")
	public R<SchoolCalendar> getNowSchoolTerm(){
		// The current term is worked out entirely by the service; this endpoint adds only the
		// wrapper.
		return R.data(schoolCalendarService.getNowSchoolTerm());
	};

	/**
	 * 获取最近的学年
	 *
	 * @return
	 */
	public R<List<HashMap<String, Object>>> getRecentlyYears(){
		// The list comes from the service's getCurrentYear method.
		return R.data(schoolCalendarService.getCurrentYear());
	};

	/**
	 * tenantId is passed on unchanged, so each tenant gets its own school-year map.
	 */
	public R<Map<String,String>> getSchoolYearMap(String tenantId){
		return R.data(schoolCalendarService.getSchoolYearMap(tenantId));
	};

	public R<Map<String,String>> getSemesterMap(String tenantId){
		return R.data(schoolCalendarService.getSemesterMap(tenantId));
	};


}
