/*
 * Gives other services a student's training history: all StudentTrain rows whose studentId equals
 * the given id, wrapped in R.data.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.service.IStudentTrainService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * description 学生培训经历表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentTrainClient implements IStudentTrainClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentTrainService studentTrainService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-train-list")
	@Override
	public R<List<StudentTrain>> getStudentTrainList(Long studentId) {
		// Matches on studentId with no ordering; an unmatched id gives an empty list.
		List<StudentTrain> list = studentTrainService.list(Wrappers.<StudentTrain>lambdaQuery().eq(StudentTrain::getStudentId, studentId));
		return R.data(list);
	}

}
