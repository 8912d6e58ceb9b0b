/*
 * Serves REST endpoints under /student that pass student reads, writes, Excel imports and
 * statistics to IStudentService and wrap each result in an R response. Every endpoint that writes
 * or imports clears the STUDENT_ALL_CACHE cache before handing off to the service. Detail and
 * paging turn Student entities into StudentVO objects through StudentWrapper, and detail also
 * looks up a campus name from the current user's campus list. Each import builds a map of lookup
 * data, such as majors, classes and campuses, and hands it with the user and service to a read
 * listener. ExcelImportUtils then runs that listener over the uploaded file. Removal deletes the
 * student rows and the matching user accounts inside one transaction.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.StuUpdateImportTemplateReadListener;
import com.drarara.basedata.excel.listener.StudentGraduateTemplateReadListener;
import com.drarara.basedata.excel.listener.StudentTemplateReadListener;
import com.drarara.basedata.excel.template.StuUpdateImportTemplate;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/student")
@PreAuth("permissionAllV2()")
@Api(value = "学生表", tags = "学生表接口")
public class StudentController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(StudentController.class);
	private IStudentService studentService;
	
	private IClassService classService;
	private IMajorService majorService;
	private IAreasService areasService;
	/**
	 * Remote user client. Only remove uses it, to delete the user accounts for the same id string
	 * that was used to delete the students.
	 */
	private IUserClient userClient;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入student")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<Student> detail(Student student) {
		// The fields filled in on the request object become equality conditions on the query.
		// getOne expects at most one row to match them.
		Student detail = studentService.getOne(Condition.getQueryWrapper(student));
		StudentVO studentVO = StudentWrapper.build().entityVO(detail);
		// The student's campus field holds an area id as text. It is compared with each campus id
		// turned into a string, so a campus value of "12" matches an Areas row whose id is 12.
		if(StrUtil.isNotBlank(studentVO.getCampus())){
			// The campus list is requested for the logged-in user, so only campuses returned for
			// that user can supply a name.
			List<Areas> campusList = areasService.getCampusList(SecureUtil.getUser());
			if(CollUtil.isNotEmpty(campusList)){
				for(Areas campus :campusList){
					// Null entries in the list are skipped so that calling getId on them cannot
					// fail.
					if(Objects.isNull(campus)){
						continue;
					}
					if(Objects.equals(studentVO.getCampus(),campus.getId().toString())){
						studentVO.setCampusName(campus.getAreaName());
						// The loop stops at the first matching campus. If no campus matches,
						// campusName is simply left unset.
						break;
					}
				}
			}
		}

		// After the campus name is set, the service's fillVO fills in the remaining fields of the
		// view object before it is returned.
		studentService.fillVO(studentVO);
		return R.data(studentVO);
	}


	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<StudentVO>> page(StudentDTO student, Query query) {
		// Condition.getPage turns the current-page and page-size values in Query into a
		// MyBatis-Plus page. The DTO carries the filter fields.
		IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
		// pageVO keeps the page's total and size and converts only the record list into StudentVO
		// objects.
		IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
		return R.data(pageVO);
	}

	/**
	 * 学生基础信息分页-条件多选筛选
	 */
	@ApiLog("学生基础信息分页-条件多选筛选")
	@GetMapping("/listByMulChoose")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<StudentVO>> listByMulChoose(StudentDTO studentDTO, Query query) {
		// Same flow as page, but the service query allows several values to be chosen for the
		// filter conditions.
		IPage<Student> pages = studentService.getStuByMulChoolsePage(Condition.getPage(query), studentDTO);
		IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
		return R.data(pageVO);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入student")
	public R save(@Valid @RequestBody StudentDTO student) {
		// The cache is cleared before the save, so it is cleared even if the save later fails.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return R.data(studentService.saveStudent(student));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入student")
	public R update(@Valid @RequestBody StudentDTO student) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return R.status(studentService.updateStudent(student));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入student")
	@ApiLog(value = "新增/修改学生")
	public R submit(@Valid @RequestBody StudentDTO student) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return R.status(studentService.addOrUpdateStudent(student));
	}



	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	@ApiLog(value = "删除学生")
	@Transactional(rollbackFor = Exception.class)
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Student rows are deleted first, in this transaction; user accounts are removed only when
		// that succeeds, and a failed user removal rolls the student delete back.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		// Student numbers are collected before the rows are deleted, because they are needed
		// afterwards to remove fields from the import hash.
		List<Student> students = studentService.listByIds(Func.toLongList(ids));
		List<String> list = new ArrayList<>();
		students.forEach(student -> {
			list.add(student.getStudentNo());
		});
		// The ids string is parsed again here. Any id that does not match a row adds nothing to
		// the list of student numbers.
		boolean deleted = studentService.deletedByIds(Func.toLongList(ids));
		// r stays null when the delete returns false. The final return checks deleted first, so
		// isSuccess is never called on a null r.
		R r = null;
		if (deleted) {
			// The same comma-separated id string that named the students is passed to the user
			// service.
			r = userClient.removeBatchUser(ids);
			if (r.isSuccess()) {
				final BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				// Fields of this hash named by the deleted student numbers are dropped only after
				// both steps succeeded.
				bladeRedis.hDel(CacheConstant.IMPORT_STUDENT_NO_STUDENT, list);
			} else {
				// Marking the transaction rollback-only, instead of throwing, undoes the student
				// delete while the method still returns a normal failure status.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		// Success needs both steps: the student delete and the user removal.
		return R.status(deleted && r.isSuccess());
	}

	/**
	 * 导入学生信息
	 */
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		// The current user supplies the tenant id that limits the major, class and student lookups
		// below.
		BladeUser user = SecureUtil.getUser();
		// 初始化专业、班级信息
		List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId,user.getTenantId()));
		// The class entity is written with its full name because its simple name would clash with
		// java.lang.Class.
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId,user.getTenantId()));

		//证件号码+培养层次  - 学号 map
		List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId,user.getTenantId()));
		// Keys have the form idCard_trainingLevel. For example, id card "A1" with level "3" gives
		// the key "A1_3", which maps to that student's number. If two students share a key, the
		// later one in the list overwrites the earlier one.
		java.util.Map<String, String> idNoAndTrainingLevelMap = new HashMap<String, String>();
		for(Student s: studentList){
			// Students with a blank id card get no entry at all.
			if(StrUtil.isNotBlank(s.getIdCard())){
				String idNoAndTrainingStr = StrUtil.format("{}_{}",s.getIdCard(),s.getTrainingLevel());
				idNoAndTrainingLevelMap.put(idNoAndTrainingStr,s.getStudentNo());
			}
		}

		// Campus lookup built for the current user and shared with the listener, as in
		// importStuUpdateExcel.
		Map<String, Long> campusMap = areasService.getCampusMap(user);
		// The listener receives lookup data only through this map, so the key strings written here
		// are what connect it to the data.
		Map<String, Object> map = new HashMap<>();
		map.put("majorsList", majorsList);
		map.put("classList", classList);
		map.put("campusMap",campusMap);
		map.put("idNoAndTrainingLevelMap", idNoAndTrainingLevelMap);

		StudentTemplateReadListener studentTemplateReadListener = new StudentTemplateReadListener(user, studentService, map);

		// ExcelImportUtils reads the file against the StudentTemplate layout and feeds each row to
		// the listener. Its R result is returned unchanged.
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new StudentTemplate());
	}

	/**
	 * 导入已毕业生信息
	 */
	@PostMapping("/importGraduateExcel")
	public R importGraduateExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		Map<String, Object> map = new HashMap<>();
		// The graduate listener gets an empty map, because this import gathers no lookup data
		// beforehand.
		StudentGraduateTemplateReadListener studentGraduateTemplateReadListener = new StudentGraduateTemplateReadListener(user, studentService, map);
		return ExcelImportUtils.importExcel(file, studentGraduateTemplateReadListener, new StudentGraduateTemplate());
	}

	/**
	 * 根据关键字查询学生信息列表
	 *
	 * @param keyword 关键字，如学生姓名/学号
	 */
	@ApiLog("根据关键字查询学生信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
		// The service already builds the R response, so it is returned as it is.
		return studentService.getListByKeyword(keyword);
	}

	/**
	 * 根据id查询学生信息
	 */
	@ApiLog("根据id查询学生信息")
	@GetMapping("/getDetailById")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据id查询学生信息", notes = "学生id")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getDetailById(@ApiParam(value = "学生id", required = true) @RequestParam String studentId){
		return R.data(studentService.getDetailById(studentId));
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/classTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<List<DeptTreeVO>> tree() {
		List<DeptTreeVO> tree = studentService.classTree();
		return R.data(tree);
	}

	/**
	 * 获取学院下所有学生
	 */
	@GetMapping("/getStudentByDept")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取学院下所有学生", notes = "获取学院下所有学生")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<Long> getStudentByDept(String detpIds){
		// The parameter name detpIds is passed straight to the service, which builds the response
		// itself.
		return studentService.getStudentByDept(detpIds);
	}

	/**
	 * 获取年级列表
	 */
	@ApiLog("获取年级列表")
	@GetMapping("/getGradeList")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "获取年级列表", notes = "关键字")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R getGradeList() {
		return R.data(studentService.getGradeList());
	}

	/**
	 * 根据学生id获取乘车区间
	 */
	@ApiLog("根据学生id获取乘车区间")
	@GetMapping("/getTravelRangeByStudentId")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "根据学生id获取乘车区间", notes = "")
	public R getTravelRangeByStudentId(@RequestParam String studentId) {
		// studentId must be numeric text. Long.valueOf throws NumberFormatException for anything
		// else, and no response is built.
		return R.data(studentService.getTravelRangeByStudentId(Long.valueOf(studentId)));
	}

	/**
	 * 获取打印学籍卡的学生记录ID列表
	 */
	@GetMapping("/listForPrint")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取打印学籍卡的学生记录ID", notes = "传入student")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<List<String>> listForPrint(StudentDTO student) {
		// Uses the same filter DTO as paging, but returns only the id strings of the matching
		// records.
		return R.data(studentService.selectStudentListForPrint(student));
	}

	/**
	 * 学生生源地统计
	 */
	@PostMapping("/reportOriginPlace")
	@ApiOperation(value = "示范校学生生源地统计", notes = "")
	public R reportOriginPlace(@RequestBody java.util.Map map) {
		java.util.Map<String, Object> resultMap = studentService.reportOriginPlace(map);
		// The service reports its result in a map. A status equal to the string "200" returns the
		// value under "obj" as data. Any other status returns the "message" value as a failure.
		if (resultMap.get("status").equals("200")) {
			return R.data(resultMap.get("obj"));
		} else {
			return R.fail(resultMap.get("message").toString());
		}
	}

	/**
	 * 学生基础信息统计分析
	 */
	@PostMapping("/reportBaseInfo")
	@ApiOperation(value = "示范校学生基础信息统计分析", notes = "")
	public R reportBaseInfo(@RequestBody java.util.Map map) {
		java.util.Map<String, Object> resultMap = studentService.reportBaseInfo(map);
		// Same map contract as reportOriginPlace: status "200" returns "obj", and anything else
		// fails with "message".
		if (resultMap.get("status").equals("200")) {
			return R.data(resultMap.get("obj"));
		} else {
			return R.fail(resultMap.get("message").toString());
		}
	}

	/**
	 * 批量修改
	 */
	@PostMapping("/batchUpdateStudent")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量修改", notes = "传入student")
	@ApiLog(value = "批量修改学生")
	public R batchUpdateStudent(@Valid @RequestBody StudentDTO student) {
		// A single DTO carries the changes for the batch. The cache is cleared before the service
		// applies them.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return R.status(studentService.batchUpdateStudent(student));
	}

	/**
	 * 学生信息更新导入模板下载-省去大部分字段必填校验
	 */
	@ApiLog("学生信息更新导入模板下载-省去大部分字段必填校验")
	@PostMapping("/getStuUpdateImportTemplate")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public void getStuUpdateImportTemplate(HttpServletRequest request,
										   HttpServletResponse response)
			throws IOException {
		// The service supplies the rows that are written into the downloadable template, under the
		// headers defined by StuUpdateImportTemplate.
		List<StuUpdateImportTemplate> templateList = studentService.getStuUpdateImportTemplate();
		ExcelExportUtils.exportTemplate("学生信息更新导入模板下载", new StuUpdateImportTemplate(), templateList, request, response);
	}

	/**
	 * 学生信息更新导入
	 */
	@ApiLog("学生信息更新导入")
	@PostMapping("/importStuUpdateExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "")
	public R importStuUpdateExcel(@RequestParam("file") MultipartFile file) {
		// Unlike importExcel, majors and classes here are listed without a tenant condition, and
		// the user comes from AuthUtil.
		BladeUser user = AuthUtil.getUser();
		List<Major> majorList = majorService.list();
		List<com.drarara.basedata.entity.Class> classList = classService.list();
		Map<String, Long> campusMap = areasService.getCampusMap(user);
		// 组装需要的数据
		Map<String, Object> map = new HashMap<>();
		map.put("majorsList", majorList);
		map.put("classList", classList);
		map.put("campusMap", campusMap);
		StuUpdateImportTemplateReadListener readListener = new StuUpdateImportTemplateReadListener(user, studentService, map);
		// The cache is cleared after the lookup data has been loaded and just before the update
		// import runs.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return ExcelImportUtils.importExcel(file, readListener, new StuUpdateImportTemplate());
	}

	/**
	 * 学生信息更新导入错误信息导出
	 */
	@ApiLog("学生信息更新导入错误信息导出")
	@PostMapping("/stuUpdateExportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "", notes = "")
	public void stuUpdateExportError(HttpServletRequest request,
									 HttpServletResponse response,
									 String errorKey) throws IOException {
		// errorKey is stored on the request, which is the only channel through which it reaches
		// the export call below.
		request.setAttribute("errorKey", errorKey);
		List<StuUpdateImportTemplate> list = studentService.getStuUpdateImportTemplate();
		// The error export uses the same row source and template class as the template download,
		// and its title names the error-info download.
		ExcelExportUtils.exportErrorNew("学生信息更新导入错误信息下载", new StuUpdateImportTemplate(), list, request, response);
	}
}
