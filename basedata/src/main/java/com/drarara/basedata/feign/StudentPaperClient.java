/*
 * Returns to other services the papers and books linked to a student: all StudentPaper rows whose
 * studentId equals the given id, wrapped in R.data.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.service.IStudentPaperService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * description 学生论文/著作表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentPaperClient implements IStudentPaperClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentPaperService studentPaperService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-paper-list")
	@Override
	public R<List<StudentPaper>> getStudentPaperList(Long studentId) {
		// No ordering is set, so the rows come back in the order the database returns them; an
		// unmatched id gives an empty list.
		List<StudentPaper> list = studentPaperService.list(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId, studentId));
		return R.data(list);
	}

}
