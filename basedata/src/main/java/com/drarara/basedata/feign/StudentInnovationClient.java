/*
 * Exposes a GET endpoint that lists every innovation-evaluation record for one student id, passing
 * the query to the service and wrapping the list in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.service.IStudentInnovationService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 创新评价信息 feign实现类
 */
@ApiIgnore()
@RestController
public class StudentInnovationClient implements IStudentInnovationClient {

	@Autowired
	private IStudentInnovationService studentInnovationService;
	/**
	 * 获取学生创新评价列表
	 *
	 * @param studentId
	 * @return
	 */
	@Override
	@GetMapping("/client/student-innovation-list")
	public R<List<StudentInnovation>> getStudentInnovationList(Long studentId) {
		// The only filter is student id, with no ordering or paging, so rows come back in whatever
		// order the database gives and the list may be empty.
		List<StudentInnovation> list = studentInnovationService.list(Wrappers.<StudentInnovation>lambdaQuery().eq(StudentInnovation::getStudentId,studentId));
		return R.data(list);
	}
}
