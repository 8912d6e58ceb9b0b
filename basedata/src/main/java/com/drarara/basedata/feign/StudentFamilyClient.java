/*
 * Serves a student's family members to other services. Reads go through selectStudentFamilyList.
 * Writes go through a single save, a batch save, or a delete by student id, and each returns the
 * service's boolean inside R.data.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.service.IStudentFamilyService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * description 家庭成员 Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentFamilyClient implements IStudentFamilyClient {
	/**
	 * Set through the constructor that Lombok generates.
	 */
	private IStudentFamilyService studentFamilyService;

	/**
	 * 获取家庭成员
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-family")
	@Override
	public R<List<StudentFamily>> getStudentFamilyList(Long studentId) {
		// Calls the service's own query method rather than a lambda wrapper, so the filtering and
		// ordering are decided there.
		List<StudentFamily> list = studentFamilyService.selectStudentFamilyList(studentId);
		return R.data(list);
	}

	/**
	 * Marked deprecated. It stores one member through the generic save method instead of
	 * saveBatchStudentFamily.
	 */
	@Deprecated
	@PostMapping("/client/student-family-save")
	public R<Boolean> save(@RequestBody StudentFamily studentFamily){
		return R.data(studentFamilyService.save(studentFamily));
	}


	/**
	 * 批量保存家庭情况
	 */
	@PostMapping("/client/student-family-save-batch")
	public R<Boolean> saveBatchStudentFamily(@RequestBody List<StudentFamily> list){
		// Takes the whole list as a JSON body and leaves to the service how the batch is stored.
		return R.data(studentFamilyService.saveBatchStudentFamily(list));
	}

	/**
	 * 删除家庭情况
	 */
	@GetMapping("/client/student-family-delete")
	public R<Boolean> deleteByStudentId(Long studentId){
		// Exposed as a GET with the student id as a parameter, so it works per student, not per
		// family member.
		return R.data(studentFamilyService.deleteByStudentId(studentId));
	}

}
