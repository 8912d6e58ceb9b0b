package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherScientific;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Remote client for drarara-basedata. Research records are fetched by teacherId and wrapped in R
 * for status checking.
 */
@FeignClient("drarara-basedata")
public interface ITeacherScientificClient {

	String API_PREFIX = "/client";
	String TEACHER_SCIENTIFIC_LIST = API_PREFIX + "/teacher-scientific-list";

	/**
	 * 获取教科研信息
	 */
	@GetMapping(TEACHER_SCIENTIFIC_LIST)
	R<List<TeacherScientific>> getTeacherScientificList(@RequestParam("teacherId") Long teacherId);

}
