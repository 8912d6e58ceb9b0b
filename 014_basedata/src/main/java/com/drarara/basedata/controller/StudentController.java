/*
 * REST endpoints under /student pass student reads, writes, the Excel import and lookups to the
 * student service and wrap each result in R. Every write path (save, update, submit, remove,
 * importExcel) clears the "basedata:student" cache before calling the service. Paged reads map
 * Student rows to StudentVO through StudentWrapper. The detail read also fills in a campus name by
 * matching the student's campus id against the current user's campus list. In one transaction,
 * remove deletes the student rows, removes the user accounts through userClient, and drops the
 * student numbers from a Redis hash. importExcel loads the tenant's majors, classes and campuses
 * into a map and hands it to the sheet read listener.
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
import com.drarara.basedata.excel.listener.StudentTemplateReadListener;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentAesVO;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * 学生表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/student")
@Api(value = "学生表", tags = "学生表接口")
public class StudentController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(StudentController.class);

	/**
	 * These collaborators are set through the constructor that Lombok builds from all fields, so
	 * adding a field adds a constructor parameter for Spring to fill.
	 */
	private IStudentService studentService;
	private IClassService classService;
	private IMajorService majorService;
    private IAreasService areasService;
	private IUserClient userClient;


    /**
     * 详情
     * @param student
     * @return
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入student")
    public R<Student> detail(Student student) {
        // The Student bound from the request parameters becomes the query condition, and getOne
        // returns the single matching row.
        Student detail = studentService.getOne(Condition.getQueryWrapper(student));
		StudentVO studentVO = StudentWrapper.build().entityVO(detail);
		// The campus field holds an area id as text, so a blank value skips the lookup and leaves
		// campusName unset.
		if (StrUtil.isNotBlank(studentVO.getCampus())){
			List<Areas> campusList = areasService.getCampusList(SecureUtil.getUser());
			if (CollUtil.isNotEmpty(campusList)){
				for (Areas campus : campusList) {
					if (Objects.nonNull(campus)){
						// Ids are compared as strings: a campus of "12" matches an Areas whose id
						// is 12. The first match sets the name and ends the loop.
						if (Objects.equals(studentVO.getCampus(),campus.getId().toString())){
							studentVO.setCampusName(campus.getAreaName());
							break;
						}
					}
				}
			}
		}
		// fillVO works on the same VO after the campus name is set, and that VO is what gets
		// returned.
		studentService.fillVO(studentVO);
        return R.data(studentVO);
    }

    /**
     * 分页 学生表
     * @param student
     * @return
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
    public R<IPage<StudentVO>> page(StudentDTO student, Query query) {
        // Condition.getPage turns the paging parameters in Query into a page object, and the DTO
        // carries the filters to selectStudentPage.
        IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
        // pageVO converts each Student record to a StudentVO and keeps the page's paging data.
        IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
        return R.data(pageVO);
    }

    /**
     * 新增 学生表
     * @param student
     * @return
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入student")
    public R save(@Valid @RequestBody StudentDTO student) {
        // The cache is cleared before the save runs, so it is cleared even when the save fails.
        CacheUtil.clear("basedata:student");
        // Unlike update and submit, this returns the value saveStudent gives back as data, not a
        // boolean status.
        return R.data(studentService.saveStudent(student));
    }

    /**
     * 修改 学生表
     * @param student
     * @return
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入student")
    public R update(@Valid @RequestBody StudentDTO student) {
        CacheUtil.clear("basedata:student");
        return R.status(studentService.updateStudent(student));
    }

    /**
     * 新增或修改 学生表
     * @param student
     * @return
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入student")
    public R submit(@Valid @RequestBody StudentDTO student) {
        CacheUtil.clear("basedata:student");
        // addOrUpdateStudent decides whether to insert or update, and its boolean becomes the
        // response status.
        return R.status(studentService.addOrUpdateStudent(student));
    }

    /**
     * 删除 学生表
     * @param ids
     * @return
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
    @Transactional(rollbackFor = Exception.class)
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        CacheUtil.clear("basedata:student");
		// Student rows are deleted first, in this transaction. User accounts are removed only when
		// that succeeds, and a failed account removal rolls the student delete back.
		List<Student> students = studentService.listByIds(Func.toLongList(ids));
		// Student numbers are read before the delete so they can still be removed from the Redis
		// hash afterwards.
		List<String> list=new ArrayList<>();
		students.forEach(student -> {
			list.add(student.getStudentNo());
		});

		boolean e = studentService.deletedByIds(Func.toLongList(ids));
		// r stays null when the delete fails. The final return checks e first, so r.isSuccess() is
		// not reached in that case.
		R r = null;
		if (e){
			// The same comma-separated id string from the request is passed unchanged to
			// removeBatchUser.
			r = userClient.removeBatchUser(ids);
			if (!r.isSuccess()){
				// Marking the transaction rollback-only stops the student delete from committing,
				// while the method still returns normally with a failed status.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			} else if (CollUtil.isNotEmpty(list)){
				// Hash fields are removed only after both steps succeeded, and only when at least one
				// student number was found, so hDel never gets an empty field list.
				BladeRedis bladeRedis= RedisCacheUtils.getBladeRedis();
				// 每个学号作为单独的字段删除
				bladeRedis.hDel("import_student_no_student",list.toArray());

			}

		}
        // This reports success only when both the student delete and the account removal
        // succeeded.
        return R.status(e && r.isSuccess());
    }

    /**
     * 导入数据
     * @param file
     * @return
     */
    @PostMapping("/importExcel")
    public R importExcel(@RequestParam("file")MultipartFile file){
        CacheUtil.clear("basedata:student");
        // The current user's tenant id limits the major and class lookups below to that tenant.
        BladeUser user = SecureUtil.getUser();

        // 获取所有专业
        List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
        // 获取所有班级
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        // 获取校区
        Map<String,Long> campusMap = areasService.getCampusMap(user);

        // Lookup data is passed to the listener in a plain map keyed by name, so renaming a key
        // here changes what the listener receives.
        Map<String,Object> map = new HashMap<>();
        map.put("majorsList",majorsList);
        map.put("classList",classList);
        map.put("campusMap",campusMap);



        // A new listener is built for each request and holds the user, the service and the lookup
        // map. ExcelImportUtils reads the file against StudentTemplate with it.
        StudentTemplateReadListener studentTemplateReadListener = new StudentTemplateReadListener(user, studentService, map);
        return ExcelImportUtils.importExcel(file,studentTemplateReadListener,new StudentTemplate());
    }

    @ApiLog("根据关键字查询学生信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
    public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        // The service already returns an R, so it is passed through unchanged.
        return studentService.getListByKeyword(keyword);
    }

    @ApiLog("根据id查询学生信息")
    @GetMapping("/getDetailById")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据id查询学生信息", notes = "学生id")
    public R getDetailById(@ApiParam(value = "学生id", required = true) @RequestParam String studentId) {
        // The id is passed to the service as a string, with no numeric conversion here.
        return R.data(studentService.getDetailById(studentId));
    }

    @GetMapping(value = "/classTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
    public R<List<DeptTreeVO>> tree() {
        List<DeptTreeVO> tree = studentService.classTree();
        return R.data(tree);
    }

	@GetMapping("/getStudentByDept")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取学院下所有学生", notes = "获取学院下所有学生")
	public R<Integer> getStudentByDept(String detpIds) {
		// The service builds the R itself, and the comma-separated department ids are passed on as
		// given.
		return studentService.getStudentByDept(detpIds);
	}


	@ApiLog("获取年级列表")
	@GetMapping("/getGradeList")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "获取年级列表", notes = "关键字")
	public R getGradeList() {
		return R.data(studentService.getGradeList());
	}

	@ApiLog("根据学生id获取乘车区间")
	@GetMapping("/getTravelRangeByStudentId")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "根据学生id获取乘车区间", notes = "")
	public R getTravelRangeByStudentId(@RequestParam String studentId) {
		// Long.valueOf throws NumberFormatException when studentId is not a decimal number, before
		// the service is called.
		return R.data(studentService.getTravelRangeByStudentId(Long.valueOf(studentId)));
	}

	@GetMapping("/aeslist")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<StudentAesVO>> aeslist(StudentAesVO student, Query query) {
		// Unlike page, this returns the service's StudentAesVO page directly, with no wrapper
		// step.
		IPage<StudentAesVO> pages = studentService.selectAesStudentPage(Condition.getPage(query), student);
		return R.data(pages);
	}

	@GetMapping("/hmtList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<StudentVO>> hmtList(StudentDTO student, Query query) {
		// Any idCards filter sent by the client is overwritten with "6,7,8" before the same page
		// query that page uses.
		student.setIdCards("6,7,8");
		IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
		IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
		return R.data(pageVO);
	}

	@GetMapping("/minorityList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<StudentVO>> minorityList(StudentDTO student, Query query) {
		// Any minorityNation filter sent by the client is overwritten with "01", and the query and
		// mapping then match page.
		student.setMinorityNation("01");
		IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
		IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
		return R.data(pageVO);
	}

}
