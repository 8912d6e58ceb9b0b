/*
 * Serves class-teacher lookups and edits over HTTP as the IClassTeacherClient implementation.
 * Every method hands its work to IClassTeacherService and wraps the result in R. The list, remove
 * and count endpoints build a MyBatis-Plus QueryWrapper on the TEACHER_ID column themselves
 * instead of calling a dedicated service method.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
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

/**
 * <p>
 * 班主任表 远程调用实现
 * </p>
 *
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class ClassTeacherClient implements IClassTeacherClient {

	private final IClassTeacherService classTeacherService;

	@Override
	public R<String> getTeacherNameByClassId(String classId) {
		return R.data(classTeacherService.selectTeacherNameByClassId(classId));
	}

	@Override
	public R<List<String>> getInstructorNamesByClassId(String classId) {
		return R.data(classTeacherService.selectInstructorNameByClassId(classId));
	}

	@Override
	public R<List<com.drarara.basedata.entity.Class>> selectClassListByTeacherId(String teacherId) {
		// Long.valueOf throws NumberFormatException for a null or non-numeric teacherId, so such
		// input fails here before it reaches the service.
		List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(Long.valueOf(teacherId));
		// A null service result becomes a new empty list, so callers get non-null data; an empty
		// result is likewise answered with an empty list.
		if(classes!=null&&classes.size()>0){
			return R.data(classes);
		}else{
			return R.data(new ArrayList<com.drarara.basedata.entity.Class>());
		}

	}

	@Override
	public R<Boolean> checkRelationshipByTeacherIdAndStudentId(String teacherId, String studentId) {
		// hasBlank is true if either id is null, empty or only whitespace, so this check has to
		// run before the parseLong calls below, which would otherwise throw; an id that is not
		// blank but is non-numeric still throws.
		if (StrUtil.hasBlank(teacherId,studentId)) {
			return R.fail("参数不能为空");
		}
		// checkTutor takes the student id first and the teacher id second, the reverse of this
		// method's own parameter order.
		return R.data(classTeacherService.checkTutor(Long.parseLong(studentId), Long.parseLong(teacherId)));
	}

	@GetMapping("/client/list-by-teacher-id-list")
	public R<List<ClassTeacher>> listByTeacherIdList(List<Long> teacherIdList) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		// Only the distinct CLASS_ID column is selected, so each returned ClassTeacher has its
		// class id filled and its other fields left null, and a class shared by several listed
		// teachers appears once.
		queryWrapper.select("distinct CLASS_ID");
		queryWrapper.in("TEACHER_ID", teacherIdList);
		return R.data(classTeacherService.list(queryWrapper));
	}

	@GetMapping("/client/remove-by-teacher-id-list")
	public R<Boolean> removeByTeacherIdList(@RequestParam("teacherIdList")List<Long> teacherIdList, @RequestParam("type") String type) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		// Both conditions are ANDed: a row is deleted only when its TYPE equals type and its
		// TEACHER_ID is in the list.
		queryWrapper.eq("TYPE", type);
		queryWrapper.in("TEACHER_ID", teacherIdList);
		return R.data(classTeacherService.remove(queryWrapper));
	}

	@PostMapping("/client/save-batch")
	public R<Boolean> saveBatch(@RequestBody List<ClassTeacher> classTeacherList) {
		return R.data(classTeacherService.saveBatch(classTeacherList));
	}

	@GetMapping("/client/count-by-teacher-id-list")
	public R<Long> countByTeacherIdList(@RequestParam("teacherIdList")List<Long> teacherIdList) {
		QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
		// There is no TYPE filter and no distinct here, so a teacher linked to three classes adds
		// three to the count.
		queryWrapper.in("TEACHER_ID", teacherIdList);
		return R.data(classTeacherService.count(queryWrapper));
	}

	@GetMapping("/client/class_teachers-by-classIds")
	public R<List<ClassTeacher>> classTeachersByClassIds(List<Long> classIdList) {
		return R.data(classTeacherService.listByClassIds(classIdList));
	}

	@Override
	@GetMapping("/client/classIdByTeacher")
	public R<List<Long>> classIdByTeacher(@RequestParam("teacherId") Long teacherId,
										  @RequestParam("type") String  type){
		List<Long> classIds = classTeacherService.queryClassIdByTeacher(teacherId, type);
		return R.data(classIds);
	}

	/**
	 * 按教师获取班级所属院系id
	 * @param teacherId 教师id
	 * @param type 类型
	 * @return 院系id列表
	 */
	@GetMapping("/client/getDeptListByTeacherId")
	public R<List<Long>> getDeptListByTeacherId(@RequestParam("teacherId") Long teacherId,
												@RequestParam("type") String type)
	{
		return R.data(classTeacherService.getDeptListByTeacherId(teacherId, type));
	}
}
