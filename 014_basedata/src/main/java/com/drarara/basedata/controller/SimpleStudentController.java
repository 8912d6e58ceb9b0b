/*
 * REST endpoints under simple/student for maintaining student records: paging, detail, create or
 * update, deletion, Excel import with its template and error export, and batch edits of graduation
 * date, source (by1) and sign. Deletion runs in a set order: first the remote user accounts, then
 * the connection, photo, subinfo and student rows that share the same ids, and last the student
 * numbers in a Redis hash. Import gathers the tenant's majors, its classes, and the
 * department/major/grade/class list into a map that it passes to the Excel read listener. Handlers
 * read the current user and tenant from SecureUtil.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.listener.SimpleStudentTemplateReadListener;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.SimpleStudentVO;
import com.drarara.basedata.wrapper.SimpleStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description: 单体版学生信息维护
 * @Title: SimpleStudentController
 */
@RestController
@RequestMapping("simple/student")
@Api(tags = "单体版学生管理")
@AllArgsConstructor
public class SimpleStudentController extends BladeController {

	private IClassService classService;
	private IMajorService majorService;
	private ISimpleStudentService simpleStudentService;
	/**
	 * Remote user service. It receives the same id string that is used to delete rows from the
	 * local student tables.
	 */
	private IUserClient userClient;
	private IStudentPhotoService studentPhotoService;
	private IStudentSubinfoService studentSubInfoService;
	private IStudentConnectionService studentConnectionService;


	@GetMapping("list")
	@ApiOperation("分页查询学生信息")
	public R<IPage<SimpleStudentVO>> getSimpleStudent(Query query, SimpleStudentVO simpleStudentVO) {
		IPage<SimpleStudentVO> studentPage = simpleStudentService.querySimpleStudentPage(Condition.getPage(query), simpleStudentVO);
		return R.data(studentPage);
	}

	@PostMapping("remove")
	@ApiOperation("根据id 删除学生")
	public R<?> removeByIds(@RequestParam("ids") String ids) {
		// This clears the "basedata:student" cache before any deletion is attempted.
		CacheUtil.clear("basedata:student");
		// User accounts are removed first. If that call fails, no local table is touched and the
		// response reports failure.
		R<?> r = userClient.removeBatchUser(ids);
		boolean e = false;
		if (r.isSuccess()) {
			// 删除学籍关系
			studentConnectionService.removeByIds(Func.toLongList(ids));
			// 删除头像
			studentPhotoService.removeByIds(Func.toLongList(ids));
			// 删除子信息
			studentSubInfoService.removeByIds(Func.toLongList(ids));
			// 删除学生信息 & 清除redis缓存数据
			List<SimpleStudent> students = simpleStudentService.listByIds(Func.toLongList(ids));
			// Student numbers are collected before the student rows are deleted, because they are
			// needed afterwards to clean Redis.
			List<String> list = new ArrayList<>();
			students.forEach(student -> {
				list.add(student.getStudentNo());
			});

			// The connection, photo and subinfo deletes above are not checked. Only this
			// student-row result decides the outcome.
			e = simpleStudentService.removeByIds(Func.toLongList(ids));
			if (e) {
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				// Entries keyed by student number are removed from the "import_student_no_student"
				// hash only after the student rows were deleted.
				bladeRedis.hDel("import_student_no_student", list.toArray());
			}
		}

		// Success requires both the remote user removal and the student-row removal to succeed.
		return R.status(r.isSuccess() && e);
	}

	@ApiOperation("更新或添加学生信息")
	@PostMapping("submit")
	public R<?> submit(@RequestBody SimpleStudentVO simpleStudentVO) {
		CacheUtil.clear("basedata:student");
		StudentDTO student = new StudentDTO();
		// copyProperties copies only the properties whose names and types match between the VO and
		// the DTO.
		BeanUtils.copyProperties(simpleStudentVO, student);
		return R.status(simpleStudentService.addOrUpdateStudent(student));
	}

	@GetMapping("detail")
	@ApiOperation("根据id 获取详细信息")
	public R<SimpleStudentVO> getDetail(Long id) {
		SimpleStudent simpleStudent = simpleStudentService.querySimpleStudentById(id);
		// The wrapper converts the loaded entity into the view object returned to the client.
		SimpleStudentVO simpleStudentVO = SimpleStudentWrapper.build().entityVO(simpleStudent);
		return R.data(simpleStudentVO);
	}


	@ApiOperation(value = "excel 导入操作")
	@PostMapping("import/excel")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// This import clears the "basedata:simpleStudent" cache name, not the "basedata:student"
		// name used by submit and remove.
		CacheUtil.clear("basedata:simpleStudent");
		BladeUser user = SecureUtil.getUser();

		// 导入前基础数据处理
		List<YxzynjbjDTO> dept_major_grade_class_nameList = classService.getYxZyNjBjList();
		// Majors and classes are filtered to the caller's tenant, so the listener receives only
		// that tenant's lookup data.
		List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
		// The three lists reach the listener under these string keys as shared lookup data.
		Map<String, Object> map = new HashMap<>();
		map.put("majorsList", majorsList);
		map.put("classList", classList);
		map.put("dept_major_grade_class_nameList", dept_major_grade_class_nameList);
		// 导入处理
		SimpleStudentTemplateReadListener studentTemplateReadListener = new SimpleStudentTemplateReadListener(user, simpleStudentService, map);
		// The response is whatever the import utility returns after running the listener over the
		// uploaded file with this template.
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new SimpleStudentTemplate());
	}

	/**
	 * The downloaded template is filled with the help rows from the service, so the sheet carries
	 * guidance alongside the columns.
	 */
	@RequestMapping("export/template")
	@ApiOperation("获取单体版学生的导入模板")
	public void templateStudent(HttpServletRequest request,
								HttpServletResponse response) throws IOException {

		// 获取信息提示
		List<SimpleStudentTemplate> helpList = simpleStudentService.getExcelImportHelp();
		// 导入excel 模板
		ExcelExportUtils.exportTemplate("学生信息导入",
			new SimpleStudentTemplate(),
			helpList, request, response);

	}

	@RequestMapping("export/error")
	@ApiOperation("单体版学生导出错误数据")
	public void errorStudent(HttpServletRequest request,
							 HttpServletResponse response) throws IOException {
		// The same help rows are passed to the error export as to the template export.
		List<SimpleStudentTemplate> helpList = simpleStudentService.getExcelImportHelp();

		ExcelExportUtils.exportErrorNew("学生信息导入",
			new SimpleStudentTemplate(),
			helpList, request, response);


	}

	@PostMapping("updateGraduationDate")
	@ApiOperation("批量更改学生预计毕业时间")
	public R updateGraduationDate(@RequestParam("ids") String ids, @RequestParam("expectedGraduationDate") String expectedGraduationDate) {
		// 获取相应 id 的学生数据
		List<Long> idList = Func.toLongList(ids);
		// Ids with no matching student are silently skipped, and only rows that exist are updated.
		List<SimpleStudent> studentList = simpleStudentService.list(Wrappers.<SimpleStudent>lambdaQuery().in(SimpleStudent::getId, idList));
		if (studentList != null && !studentList.isEmpty()) {
			//更改毕业时间
			studentList.forEach(vo -> {
				// The date is parsed once per student in "yyyy-MM-dd" form, and every student gets
				// the same value.
				vo.setExpectedGraduationDate(DateUtil.parse(expectedGraduationDate,"yyyy-MM-dd"));
				// The update user and time are stamped on each row, because updateBatchById writes
				// the entities as they are.
				vo.setUpdateUser(SecureUtil.getUser().getUserId());
				vo.setUpdateTime(DateUtil.now());
			});
			return R.status(simpleStudentService.updateBatchById(studentList));
		} else {
			return R.fail("未查询到学生信息");
		}
	}

	@PostMapping("/changeSign")
	@ApiOperation(value = "修改房间标记", notes = "")
	public R<?> changeSign(@Valid @RequestBody SimpleStudentVO vo) {
		// Both the id check and the lookup below must pass before the sign is written.
		if(vo.getStudentId()==null){
			return R.fail("未选择学生");
		}
		SimpleStudent stu = simpleStudentService.getById(vo.getStudentId());
		// The sign is the only field changed, and the rest of the loaded row is written back
		// unchanged.
		if(stu==null||stu.getId()==null){
			return R.fail("所选学生无效");
		}else{
			stu.setStudentSign(vo.getStudentSign());
			return R.status(simpleStudentService.updateById(stu));
		}
	}

	@PostMapping("test")
	@ApiOperation("测试接口")
	public R<?> test(@RequestBody List<Long> idList){
		// This joins the posted ids with commas, for example [1, 2, 3] becomes "1,2,3".
		String res = CollUtil.join(idList.iterator(), ",");
		return R.data(res);
	}

	@PostMapping("updateStudentSource")
	@ApiOperation("批量更改学生来源")
	public R updateStudentSource(@RequestParam("ids") String ids, @RequestParam("by1") String by1) {
		// 获取相应 id 的学生数据
		List<Long> idList = Func.toLongList(ids);
		// Subinfo rows share their primary key with the student, so the student ids are used
		// directly as subinfo ids.
		List<StudentSubinfo> subinfoList = studentSubInfoService.list(Wrappers.<StudentSubinfo>lambdaQuery().in(StudentSubinfo::getId, idList));
		if (subinfoList != null && !subinfoList.isEmpty()) {
			//更改来源
			subinfoList.forEach(entity -> {
				entity.setBy1(by1);
				entity.setUpdateUser(SecureUtil.getUser().getUserId());
				entity.setUpdateTime(DateUtil.now());
			});
			// 没有子表信息的学生按照id保存
			List<StudentSubinfo> newList = new ArrayList<>();
			// Ids without an existing subinfo row get a new row. For ids 1, 2, 3 with only 1
			// present, row 1 is updated and rows 2 and 3 are inserted.
			idList.forEach(id -> {
				if (subinfoList.stream().noneMatch(s -> id.equals(s.getId()))) {
					StudentSubinfo subinfo = new StudentSubinfo();
					subinfo.setId(id);
					subinfo.setBy1(by1);
					newList.add(subinfo);
				}
			});
			boolean ok = studentSubInfoService.updateBatchById(subinfoList);
			// Because of the && short-circuit, the new rows are saved only when the batch update
			// succeeded.
			return R.status(newList.isEmpty() ? ok : ok && studentSubInfoService.saveBatch(newList));
		} else {
			// 如果没有子表信息则按照id保存
			idList.forEach(id->{
				StudentSubinfo subinfo = new StudentSubinfo();
				subinfo.setId(id);
				subinfo.setBy1(by1);
				// With no existing rows, every id gets a new subinfo row that carries only its id
				// and the new by1, with no update user or time set.
				subinfoList.add(subinfo);
			});
			return R.status(studentSubInfoService.saveBatch(subinfoList));
		}
	}
}
