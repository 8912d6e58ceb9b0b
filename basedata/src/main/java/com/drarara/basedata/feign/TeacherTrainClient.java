/*
 * Returns every training row of one teacher through an HTTP GET endpoint, filtered on teacher id
 * and wrapped in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.service.ITeacherTrainService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherTrainClient implements ITeacherTrainClient {

	private ITeacherTrainService teacherTrainService;

	@Override
	@GetMapping("/client/teacher-train-list")
	public R<List<TeacherTrain>> getTeacherTrainList(Long teacherId) {
		// No matching training rows gives an empty list in a successful R, not a failure.
		return R.data(teacherTrainService.list(Wrappers.<TeacherTrain>lambdaQuery().eq(TeacherTrain::getTeacherId,teacherId)));
	}
}
