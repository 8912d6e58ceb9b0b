/*
 * Answers other services' queries about school years and terms. Each call goes to
 * ISchoolCalendarService and the result is wrapped in R.data, with no checks or caching in this
 * class.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
 * 学年学期设置 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class SchoolCalendarClient implements ISchoolCalendarClient {

	private ISchoolCalendarService schoolCalendarService;

	@GetMapping("/client/getNowSchoolTerm")
	public R<SchoolCalendar> getNowSchoolTerm() {
		return R.data(schoolCalendarService.getNowSchoolTerm());
	}

	public R<List<HashMap<String, Object>>> getRecentlyYears(){
		return R.data(schoolCalendarService.getCurrentYear());
    }

	@Override
	public R<Map<String, String>> getSchoolYearMap(String tenantId) {
		return R.data(schoolCalendarService.getSchoolYearMap(tenantId));
	}

	public R<Map<String, String>> getSemesterMap(String tenantId){
		return R.data(schoolCalendarService.getSemesterMap(tenantId));
	}

	@GetMapping("/client/get-by-school-term-code")
	public R<SchoolCalendar> getBySchoolTermCode(String schoolTermCode) {
		// This finds the calendar row whose term code equals the argument; when no row matches,
		// the response is a success whose data is null.
		SchoolCalendar schoolCalendar = schoolCalendarService.getOne(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getSchoolTermCode, schoolTermCode));
		return R.data(schoolCalendar);
	}
}
