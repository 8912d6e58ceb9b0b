/*
 * Exposes a GET endpoint that returns all skill-exam records for one student id, using the same
 * lambda-query pattern as the sibling client controllers.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentSkillExam;
import com.drarara.basedata.service.IStudentSkillExamService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生技能考核信息 feign实现类
 */
@ApiIgnore()
@RestController
public class StudentSkillExamClient implements IStudentSkillExamClient {

	@Autowired
	private IStudentSkillExamService studentSkillExamService;
	/**
	 * 获取学生技能考核列表
	 *
	 * @param studentId
	 * @return
	 */
	@Override
	@GetMapping("/client/student-skill-exam-list")
	public R<List<StudentSkillExam>> getStudentSkillExamList(Long studentId) {
		// An unmatched id gives an empty list rather than null, because list always returns a
		// collection.
		List<StudentSkillExam> list = studentSkillExamService.list(Wrappers.<StudentSkillExam>lambdaQuery().eq(StudentSkillExam::getStudentId,studentId));
		return R.data(list);
	}
}
