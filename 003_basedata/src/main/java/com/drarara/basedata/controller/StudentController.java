/*
 * Serves the student REST endpoints under /student: lookups, paging, create, update and remove,
 * Excel imports of student and graduate templates, keyword and id queries, a class tree, grade and
 * travel-range lookups, print ids and two statistics reports. Many handlers pass the request to
 * the student service and wrap its answer in R. The write and import handlers first clear the
 * basedata:student cache so later reads cannot return cached entries from before the change.
 * Removal touches the student table, the user accounts through the user client and a Redis hash of
 * imported student numbers. It marks the transaction for rollback when the user removal fails.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.StudentGraduateTemplateReadListener;
import com.drarara.basedata.excel.listener.StudentTemplateReadListener;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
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
 *  学生表 控制器
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/student")
@Api(value = "学生表", tags = "学生表接口")
public class StudentController extends BladeController {

	/**
	 * Collaborators are set through the Lombok all-args constructor; the user client, from the
	 * system user feign package, removes the matching user accounts when students are removed.
	 */
	private IStudentService studentService;
    private IClassService classService;
    private IMajorService majorService;
    private IAreasService areasService;
    private IUserClient userClient;


	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入student")
	public R<Student> detail(Student student) {
		// Each non-null field bound from the request becomes an equality condition, and getOne
		// expects at most one matching row.
		Student detail = studentService.getOne(Condition.getQueryWrapper(student));
        StudentVO studentVO = StudentWrapper.build().entityVO(detail);
        // Campus holds an area id as a string, and the name is searched for only among the
        // campuses the current user's permissions allow, so a campus outside that list leaves
        // campusName unset.
        if(StrUtil.isNotBlank(studentVO.getCampus())) {
			BladeUser bladeUser = SecureUtil.getUser();
			//根据不同的校区权限查询对应的校区信息
			List<Areas> queryResult = areasService.getCampusList(bladeUser);
			if(CollUtil.isNotEmpty(queryResult)) {
				for(Areas areas : queryResult) {
					// The id is compared as a string, so campus "12" matches an area whose id is
					// 12L; the first match wins and ends the loop.
					if(Objects.nonNull(areas) && Objects.equals(studentVO.getCampus(), areas.getId().toString())) {
						studentVO.setCampusName(areas.getAreaName());
						break;
					}
				}
			}
		}
        //填充vo中的名字
        studentService.fillVO(studentVO);
        // The filled VO is returned instead of the bare entity so the looked-up names reach the
        // caller.
        return R.data(studentVO);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<StudentVO>> page(StudentDTO student, Query query) {
		// Page number and size come from the Query, and the filtering by DTO fields happens inside
		// the service's selectStudentPage.
		IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
		// Each record is converted to a StudentVO while the page totals are kept.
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
		// The cache is cleared before the write, so cached student entries are dropped even if the
		// save then fails.
		CacheUtil.clear("basedata:student");
		// Whatever saveStudent returns is sent back as data, not as a status flag.
		return R.data(studentService.saveStudent(student));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入student")
	public R update(@Valid @RequestBody StudentDTO student) {
		// The same cache clearing applies before an update.
		CacheUtil.clear("basedata:student");
		return R.status(studentService.updateStudent(student));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入student")
	public R submit(@Valid @RequestBody StudentDTO student) {
		// The same cache clearing applies before an insert-or-update.
		CacheUtil.clear("basedata:student");
		return R.status(studentService.addOrUpdateStudent(student));
	}

	
	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	@Transactional(rollbackFor = Exception.class)
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
	    // Clearing first means readers never get cached students while the deletion runs.
	    CacheUtil.clear("basedata:student");
        //从redis中移除学号信息
        List<Student> students = studentService.listByIds(Func.toLongList(ids));
        // Student numbers are collected before the rows are deleted, because they are the field
        // keys later removed from the Redis hash.
        List<String> list = new ArrayList<>();
        students.forEach(student -> {
            list.add(student.getStudentNo());
        });
        //删除学生表中的学生信息
        boolean e = studentService.deletedByIds(Func.toLongList(ids));
        R r = null;
        // The same comma-separated ids used for the students are sent to the user client.
        if(e) {
            //删除用户表中的用户信息
            r = userClient.removeBatchUser(ids);
            if(r.isSuccess()) {
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                // The student numbers leave the import_student_no_student hash only after both the
                // student rows and the user accounts are removed.
                bladeRedis.hDel("import_student_no_student", list.toArray());
            } else {
                // A failed user removal marks the surrounding transaction rollback-only, so the
                // student deletion is undone when the method returns and the Redis entries stay.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        // The result is success only when both the student delete and the user removal succeed.
        return R.status(e && r.isSuccess());
	}

	/**
	 *  学生数据模板导入
	 */
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:student");
		BladeUser user = SecureUtil.getUser();
		// Majors, classes and campuses of the current tenant are loaded once and put in a map
		// under the keys majorsList, classList and campusMap for the listener to use while it
		// handles rows.
		List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        // The campus map is built from the current user's permissions and maps a campus key to its
        // area id.
        Map<String, Long> campusMap = areasService.getCampusMap(user);

		Map<String, Object> map = new HashMap<String, Object>();
        map.put("majorsList", majorsList);
        map.put("classList", classList);
        map.put("campusMap", campusMap);

		StudentTemplateReadListener studentTemplateReadListener = new StudentTemplateReadListener(user, studentService, map);

		// ExcelImportUtils reads the file against the StudentTemplate layout, hands rows to the
		// listener, and its R result is returned as is.
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new StudentTemplate());
	}

	@PostMapping("/importGraduateExcel")
	public R importGraduateExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:student");
		BladeUser user = SecureUtil.getUser();

		// The graduate import hands the listener an empty map because no lookup data is loaded in
		// advance for that template.
		Map<String, Object> map = new HashMap<String, Object>();

		StudentGraduateTemplateReadListener studentGraduateTemplateReadListener = new StudentGraduateTemplateReadListener(user, studentService, map);

		return ExcelImportUtils.importExcel(file, studentGraduateTemplateReadListener, new StudentGraduateTemplate());
	}


	/**
	 * 根据学生姓名/学号等关键字查询学生信息
	 */
	@ApiLog(value = "根据关键字查询学生信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {

		// The service builds the whole R response itself.
		return studentService.getListByKeyword(keyword);
	}

	/**
	 * 根据id查询学生信息
	 */
	@ApiLog(value = "根据id查询学生信息")
	@GetMapping("/getDetailById")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据id查询学生信息", notes = "学生id")
	public R getDetailById(@ApiParam(value = "学生id", required = true) @RequestParam String studentId) {

		// The id is passed on as a string.
		return R.data(studentService.getDetailById(studentId));
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/classTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> tree() {
		List<DeptTreeVO> tree = studentService.classTree();
		return R.data(tree);
	}

	/**
	 * The service builds the R result itself, and detpIds is passed on unchanged.
	 */
	@GetMapping("/getStudentByDept")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取学院下所有学生", notes = "获取学院下所有学生")
	public R<Integer> getStudentByDept(String detpIds) {
		return studentService.getStudentByDept(detpIds);
	}

	@ApiLog(value = "获取年级列表")
	@GetMapping("/getGradeList")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "获取年级列表", notes = "关键字")
	public R getGradeList() {

		return R.data(studentService.getGradeList());
	}

	@ApiLog(value = "根据学生id获取乘车区间")
	@GetMapping("/getTravelRangeByStudentId")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "根据学生id获取乘车区间", notes = "")
	public R getTravelRangeByStudentId(@RequestParam String studentId) {
		// Long.valueOf throws NumberFormatException when studentId is not numeric.
		return R.data(studentService.getTravelRangeByStudentId(Long.valueOf(studentId)));
	}

	/**
	 * 获取打印学籍卡的学生记录ID
	 */
	@GetMapping("/listForPrint")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取打印学籍卡的学生记录ID", notes = "传入student")
	public R<List<Long>> listForPrint(StudentDTO student) {
		// Only record ids matching the DTO filters are returned, not full student rows.
		return R.data(studentService.selectStudentListForPrint(student));
	}

	@PostMapping("/reportOriginPlace")
	@ApiOperation(value = "某校学生生源地统计", notes = "")
	public R reportOriginPlace(@RequestBody Map map) {
		// The service reports its outcome in a map: status "200" means obj holds the data, and any
		// other status puts the error text under message.
		Map<String, Object> resultMap = studentService.reportOriginPlace(map);
		if (resultMap.get("status").equals("200")) {
			return R.data(resultMap.get("obj"));
		} else {
			return R.fail(resultMap.get("message").toString());
		}

	}

	@PostMapping("/reportBaseInfo")
	@ApiOperation(value = "某校学生基础信息统计分析", notes = "")
	public R reportBaseInfo(@RequestBody Map map) {
		// The same status, obj and message contract as reportOriginPlace applies here.
		Map<String, Object>  resultMap = studentService.reportBaseInfo(map);
		if (resultMap.get("status").equals("200")) {
			return R.data(resultMap.get("obj"));
		} else {
			return R.fail(resultMap.get("message").toString());
		}
	}

}
