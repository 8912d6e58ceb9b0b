/*
 * Returns to other services a student's social positions: every StudentSocial row whose studentId
 * equals the given id, wrapped in R.data.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.service.IStudentSocialService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * description 学生社会任职表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentSocialClient implements IStudentSocialClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentSocialService studentSocialService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-social-list")
	@Override
	public R<List<StudentSocial>> getStudentSocialList(Long studentId) {
		// No ordering is applied; an id with no rows yields an empty list rather than null.
		List<StudentSocial> list = studentSocialService.list(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId, studentId));
		return R.data(list);
	}

}
