package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherTrain;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Remote client for drarara-basedata. The training list is fetched by teacherId and wrapped in R
 * for status checking.
 */
@FeignClient("drarara-basedata")
public interface ITeacherTrainClient {

	String API_PREFIX = "/client";
	String TEACHER_TRAIN_LIST = API_PREFIX + "/teacher-train-list";

	/**
	 * 获取教师培训列表
	 */
	@GetMapping(TEACHER_TRAIN_LIST)
	R<List<TeacherTrain>> getTeacherTrainList(@RequestParam("teacherId") Long teacherId);
	
}
