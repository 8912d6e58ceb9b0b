/*
 * Exposes class–teacher links as REST endpoints that implement IClassTeacherClient. Each method
 * passes its input to IClassTeacherService and wraps the result in R. Some methods build
 * MyBatis-Plus QueryWrappers on the TEACHER_ID, CLASS_ID and TYPE columns themselves; the others
 * call named service queries. String ids are parsed to Long just before the service call, and the
 * injected service is the only state.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.service.IClassTeacherService;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore()
@RestController
@AllArgsConstructor
public class ClassTeacherClient implements IClassTeacherClient {

	/**
	 * Set through the Lombok all-args constructor and shared by every endpoint; the class holds no
	 * other state.
	 */
	private IClassTeacherService classTeacherService;

	@Override
	public R<String> getTeacherNameByClassId(String classId) {
		return R.data(classTeacherService.selectTeacherNameByClassId(classId));
	}

	@Override
	public R<List<String>> getInstructorNamesByClassId(String classId){
		return R.data(classTeacherService.selectInstructorNameByClassId(classId));
	}

	@Override
	public R<List<Class>> selectClassListByTeacherId(String teacherId) {
		// Long.valueOf throws NumberFormatException on a null or non-numeric teacherId, because
		// nothing checks the string first.
		List<Class> classes = classTeacherService.selectClassListByTeacherId(Long.valueOf(teacherId));
		// A null or empty service result is replaced with a new empty list, so callers never get
		// null data from this endpoint.
		if (classes != null && classes.size() > 0) {
			return R.data(classes);
		}
		return R.data(new ArrayList<>());
	}

	@Override
	public R<Boolean> checkRelationshipByTeacherIdAndStudentId(String teacherId, String studentId) {
		// hasBlank is true if either id is null, empty or only whitespace, so a blank id returns a
		// failure instead of reaching parseLong.
		if (StrUtil.hasBlank(teacherId, studentId)) {
			return R.fail("参数不能为空");
		}
		// checkTutor takes the student id first and the teacher id second, which is the reverse of
		// this method's parameter order.
		return R.data(classTeacherService.checkTutor(Long.parseLong(studentId), Long.parseLong(teacherId)));
	}

	@Override
	@GetMapping("/client/list-by-teacher-id-list")
	public R<List<ClassTeacher>> listByTeacherIdList(List<Long> teacherIdList) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		// Only the distinct CLASS_ID is selected, so each returned ClassTeacher carries just its
		// class id. For example, teachers 1 and 2 who both teach class 10 give one row.
		queryWrapper.select("distinct CLASS_ID");
		queryWrapper.in("TEACHER_ID", teacherIdList);
		return R.data(classTeacherService.list(queryWrapper));
	}

	@Override
	@GetMapping("/client/remove-by-teacher-id-list")
	public R<Boolean> removeByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList, @RequestParam("type") String type) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		// The type and teacher conditions are ANDed, so only links of that type for the listed
		// teachers are deleted.
		queryWrapper.eq("TYPE", type);
		queryWrapper.in("TEACHER_ID", teacherIdList);
		return R.data(classTeacherService.remove(queryWrapper));
	}

	@Override
	@PostMapping("/client/save-batch")
	public R<Boolean> saveBatch(@RequestBody List<ClassTeacher> classTeacherList) {
		return R.data(classTeacherService.saveBatch(classTeacherList));
	}

	@Override
	@GetMapping("/client/count-by-teacher-id-list")
	public R<Integer> countByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		queryWrapper.in("TEACHER_ID", teacherIdList);
		// Counts every link row for the listed teachers, so a class linked to two of them is
		// counted twice.
		return R.data(classTeacherService.count(queryWrapper));
	}

	@Override
	@GetMapping("/client/class_teachers-by-classIds")
	public R<List<ClassTeacher>> classTeachersByClassIds(List<Long> classIdList) {
		return R.data(classTeacherService.listByClassIds(classIdList));
	}

	@Override
	@GetMapping("/client/classIdByTeacher")
	public R<List<Long>> classIdByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type) {
		return R.data(classTeacherService.queryClassIdByTeacher(teacherId, type));
	}

	@GetMapping("/client/getDeptListByTeacherId")
	public R<List<Long>> getDeptListByTeacherId(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type) {
		// Passes the teacher id and type straight to the service and returns its department id
		// list unchanged.
		return R.data(classTeacherService.getDeptListByTeacherId(teacherId, type));
	}
}
