/*
 * Serves the REST endpoints under /class for reading, creating, changing and deleting class
 * records, for linking teachers to classes, for spreadsheet imports, and for grade lists and class
 * trees. Most handlers hand the request to IClassService or IClassTeacherService and wrap the
 * answer in R. The controller does some work itself: the duplicate and frozen-field checks in
 * submit, the dependency checks in remove, and the role-based scoping in getNjByDeptTutor and
 * getClassByDeptTutor. The save, update, submit, remove and import endpoints clear CLASS_ALL_CACHE
 * before touching data. Each import endpoint builds a read listener bound to the current user and
 * services, then passes it to ExcelImportUtils with a matching template.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ModelCodeContant;
import com.drarara.basedata.dto.ClassStudentDTO;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ClassQQTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTeacherSingleTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTeacherTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTeacherTemplateReadListenerV2;
import com.drarara.basedata.excel.listener.ClassTemplateReadListener;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplateV2;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.NjVO;
import com.drarara.basedata.wrapper.ClassWrapper;
import com.drarara.basedata.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 班级 控制器
 */
@RestController
@RequestMapping("/class")
@Api(value = "班级", tags = "班级接口")
  public class ClassController extends BladeController {

	/**
	 * Used for the teacher-link count in remove, for the assign and unassign endpoints, and for
	 * finding a tutor's class ids.
	 */
	private IClassTeacherService classTeacherService;

	private IClassService classService;

	private ITeacherService teacherService;

	private IStudentService studentService;

	/**
	 * Feign client. Only the two role-scoped endpoints call it, to find the department of a
	 * dept_manager user.
	 */
	private IDeptManagerClient deptManagerClient;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入class")
	public R<com.drarara.basedata.entity.Class> detail(com.drarara.basedata.entity.Class clas) {
		// Condition.getQueryWrapper turns the request-bound fields into query conditions. getOne
		// expects the filter to narrow the result to a single class.
		com.drarara.basedata.entity.Class detail = classService.getOne(Condition.getQueryWrapper(clas));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入class")
	public R<IPage<ClassVO>> list(ClassVO classVO, Query query) {
		// Filtering is built by the service from the VO. ClassWrapper then converts each Class
		// entity on the page into a ClassVO, keeping the paging totals.
		IPage<com.drarara.basedata.entity.Class> pages = classService.page(Condition.getPage(query), classService.getLambdaQueryWrapper(classVO));
		return R.data(ClassWrapper.build().pageVO(pages));

	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入class")
	public R<IPage<ClassVO>> page(ClassVO clas, Query query) {
		// Unlike list, the service query returns ClassVO rows directly, so no wrapper conversion
		// is needed here.
		IPage<ClassVO> pages = classService.selectClassPage(Condition.getPage(query), clas);
		return R.data(pages);
	}

	/**
	 * 班级 qq 管理分页
	 *
	 * @param classVO
	 * @param query
	 * @return
	 */
	@GetMapping("qqPage")
	@ApiOperation(value = "班级 qq 管理分页", notes = "传入class")
	public R<IPage<ClassVO>> qqPage(ClassVO classVO, Query query) {
		IPage<ClassVO> pages = classService.queryClassQQPage(Condition.getPage(query), classVO);
		return R.data(pages);
	}

	/**
	 * 设置班级 qq
	 *
	 * @param classVO
	 * @return
	 */
	@PostMapping("setClassQQ")
	@ApiOperation(value = "设置班级 qq", notes = "传入class")
	public R<Boolean> setClassQQ(@RequestBody ClassVO classVO) {
		// Hutool Assert throws IllegalArgumentException, so a missing id or QQ stops the request
		// before any update runs.
		Assert.notNull(classVO.getId(), "班级id 不能为空");
		Assert.notNull(classVO.getClassQQ(), "班级qq 不能为空");
		return R.data(classService.updateClassQQ(classVO));
	}


	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入class")
	public R save(@Valid @RequestBody com.drarara.basedata.entity.Class clas) {
		//清除缓存
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		// Plain insert with no class-code or class-name duplicate check; submit is the path that
		// enforces those.
		return R.status(classService.save(clas));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入class")
	public R update(@Valid @RequestBody com.drarara.basedata.entity.Class clas) {
		//清除缓存
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		return R.status(classService.updateById(clas));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入class")
	public R submit(@Valid @RequestBody com.drarara.basedata.entity.Class clas) {
		//清除缓存
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		// An empty id selects the create branch. Create stamps are set here, and the update branch
		// sets update stamps instead.
		if (Func.isEmpty(clas.getId())) {

			clas.setCreateTime(DateUtil.now());
			clas.setCreateUser(getUser().getUserId());

			// Class codes must be unique across all classes. A blank code skips the check
			// entirely.
			if (StringUtil.isNotBlank(clas.getClassCode())) {
				long count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getClassCode, clas.getClassCode()));
				if (count > 0) {
					return R.fail("系统已存在该班级代码！");
				}
			}

			// Name uniqueness is scoped to major plus grade. For example, the same name may exist
			// in grade 2021 and in grade 2022 of one major, but not twice in the same grade.
			if (StringUtil.isNotBlank(clas.getClassName())) {
				long count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
					.eq(com.drarara.basedata.entity.Class::getMajorId, clas.getMajorId())
					.eq(com.drarara.basedata.entity.Class::getGrade, clas.getGrade())
					.eq(com.drarara.basedata.entity.Class::getClassName, clas.getClassName()));
				if (count > 0) {
					return R.fail("系统已存在该班级名称！");
				}
			}
		} else {
			// Update path: the ne on id leaves out the record being edited, so resubmitting a
			// class with its own unchanged code passes.
			if (StringUtil.isNotBlank(clas.getClassCode())) {
				long count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
					.eq(com.drarara.basedata.entity.Class::getClassCode, clas.getClassCode())
					.ne(BasicEntity::getId, clas.getId()));
				if (count > 0) {
					return R.fail("系统已存在该班级代码！");
				}
			}

			if (StringUtil.isNotBlank(clas.getClassName())) {
				long count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
					.eq(com.drarara.basedata.entity.Class::getMajorId, clas.getMajorId())
					.eq(com.drarara.basedata.entity.Class::getGrade, clas.getGrade())
					.eq(com.drarara.basedata.entity.Class::getClassName, clas.getClassName())
					.ne(BasicEntity::getId, clas.getId()));
				if (count > 0) {
					return R.fail("系统已存在该班级名称！");
				}
			}

			// Once any student points at this class, dept, major and grade become fixed. For
			// example, stored grade 2021, submitted 2022, with three students in the class: the
			// request fails. Other fields can still change.
			long studentCont = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getClassId, clas.getId()));
			if (studentCont > 0) {
				com.drarara.basedata.entity.Class clsOld = classService.getById(clas.getId());
				if (clsOld != null) {
					if (!clsOld.getDeptId().equals(clas.getDeptId()) || !clsOld.getMajorId().equals(clas.getMajorId())
							|| !clsOld.getGrade().equals(clas.getGrade())) {
						return R.fail("该班级下已存在学生，不允许修改该班级的院系、专业、年级等信息！");
					}
				}
			}

			// The audit user is taken from the logged-in user, not from the request body.
			clas.setUpdateTime(DateUtil.now());
			clas.setUpdateUser(getUser().getUserId());
		}
		// saveOrUpdate inserts when the id is empty and updates otherwise, matching the branch
		// chosen above.
		return R.status(classService.saveOrUpdate(clas));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared before any check, so a rejected removal still empties it.
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		String[] sids = ids.split(",");
		// Every id is checked before anything is deleted. The first class with students or
		// assigned teachers aborts the whole batch. For example, with ids "1,2" where class 2 has
		// a student, the request fails and class 1 is kept too.
		for (String id : sids) {
			long count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getClassId, id));
			if(count>0){
				return R.fail("班级下有学生数据不能删除！");
			}
			long countJs= classTeacherService.count(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, id));
			if(countJs>0){
				return R.fail("班级下有带班老师数据不能删除！");
			}
		}
		// Func.toLongList parses the same comma-separated string that was split above for the
		// checks.
		return R.status(classService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 修改是否启用
	 */
	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入class")
	public R changeWorkState(@Valid @RequestBody com.drarara.basedata.entity.Class clas) {
		// Only the enable flag is meant to change here. The update itself is done by the service's
		// changeSfqy.
		return R.status(classService.changeSfqy(clas));
	}

	/**
	 * 获取所有在校生年级列表
	 */
	@GetMapping("/getNjSelect")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取所有在校生年级列表")
	public R getNjSelect() {
		return R.data(classService.getNjSelect());
	}

	/**
	 * 获取所有在校生年级列表(班级所在年级)
	 */
	@GetMapping("/getNjSelectByClass")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取所有在校生年级列表")
	public R getNjSelectByClass() {
		return R.data(classService.getNjSelectByClass());
	}

	/**
	 * 根据学生状态获取年级下拉列表
	 */
	@GetMapping("/getNjByStatus")
	@ApiOperationSupport(order = 2)
	@ApiOperation("根据学生状态获取年级列表")
	public R getNjByStatus(String status) {
		// The status string is passed through unchanged. The service decides which grades students
		// with that status belong to.
		return R.data(classService.getNjByStatus(status));
	}

	/**
	 * 根据专业、年级获取班级
	 */
	@GetMapping("/getClassByZyNjId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业、年级获取班级", notes = "传入class")
	public R getClassByZyNjId(ClassVO clas) {
		// The service selects the classes and ClassWrapper turns each one into a ClassVO for the
		// response.
		List<com.drarara.basedata.entity.Class> list = classService.getClassByZyNjId(clas);
		List<ClassVO> classVOList = ClassWrapper.build().listVO(list);
		return R.data(classVOList);
	}

	/**
	 * 根据专业获取年级
	 */
	@GetMapping("/getNjByZyId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业获取年级", notes = "传入class")
	public R getZyByDept(ClassVO classVO) {
		List<NjVO> njVOList = new ArrayList<>();
		// With neither major nor department given, an empty list is returned instead of querying
		// every class.
		if (Func.isNull(classVO.getMajorId()) && Func.isNull(classVO.getDeptId())) {
			return R.data(njVOList);
		}
		LambdaQueryWrapper<com.drarara.basedata.entity.Class> lambdaQueryWrapper = classService.getLambdaQueryWrapper(classVO);
		List<com.drarara.basedata.entity.Class> classList = classService.list(lambdaQueryWrapper);
		// Grades are sorted in descending order before distinct, so the result is newest first
		// with no repeats. For example, 2021, 2023, 2021 becomes 2023, 2021.
		List<Integer> njList = classList.stream().map(b -> b.getGrade()).sorted(Comparator.reverseOrder()).distinct().collect(Collectors.toList());
		njList.forEach(nj -> {
			NjVO njVO = new NjVO();
			njVO.setValue(nj);
			// The label is the grade number as text; value keeps the integer.
			njVO.setName(nj + "");
			njVOList.add(njVO);
		});
		return R.data(njVOList);
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> tree() {
		List<DeptTreeVO> tree = classService.tree();
		return R.data(tree);
	}


	/**
	 * 树形结构
	 */
	@GetMapping("/classTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> classTree() {
		List<DeptTreeVO> tree = classService.classTree();
		return R.data(tree);
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/tree/by/dept")
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<?> treeByDeptId(Long deptId) {
		List<DeptTreeVO> tree = classService.treeByDeptId(deptId);
		// An empty tree yields null data. Otherwise only the children of the first root are
		// returned, so the root node itself is not in the response.
		if (tree.size() == 0) {
			return R.data(null);
		}

		List<?> children = tree.get(0).getChildren();
		return R.data(children);
	}


	/**
	 * 根据学生生成班级树
	 */
	@GetMapping("/treeByStudent")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据学生生成班级树", notes = "根据学生生成班级树")
	public R<List<DeptTreeVO>> treeByStudent() {
		// The model code constant is passed to the service, which uses it when building the tree
		// from student data.
		List<DeptTreeVO> tree = classService.treeByStudents(ModelCodeContant.MODEL_CODE_CLASS_TREE);
		return R.data(tree);
	}

	/**
	 * 班级导入
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "班级导入", notes = "传入file")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		// The listener receives the current user and the class service. ExcelImportUtils reads the
		// file against ClassTemplate and feeds each row to that listener.
		ClassTemplateReadListener classTemplateReadListener = new ClassTemplateReadListener(user, classService);
		return ExcelImportUtils.importExcel(file, classTemplateReadListener, new ClassTemplate());
	}

	/**
	 * 带班信息导入
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("/classTeacherImportExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "带班信息导入", notes = "传入file")
	public R classTeacherImportExcel(@RequestParam("file") MultipartFile file){
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		// The teacher-assignment listener needs all four services to resolve teachers, classes and
		// students while rows are read.
		ClassTeacherTemplateReadListener templateReadListener = new ClassTeacherTemplateReadListener(
			user, teacherService, classTeacherService, classService, studentService);
		return ExcelImportUtils.importExcel(file, templateReadListener, new ClassTeacherTemplate());
	}

	@PostMapping("/classTeacherImportExcelV2")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "带班信息导入(班级不必填)", notes = "传入file")
	public R classTeacherImportExcelV2(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		// Same wiring as classTeacherImportExcel, but with the V2 listener and template, which
		// allow rows without a class.
		ClassTeacherTemplateReadListenerV2 templateReadListener = new ClassTeacherTemplateReadListenerV2(user,teacherService,classTeacherService,classService,studentService);
		return ExcelImportUtils.importExcel(file, templateReadListener, new ClassTeacherTemplateV2());
	}

	/**
	 * 带班信息(单条)导入
	 */
	@PostMapping("/classTeacherSingleImportExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "带班信息(单条)导入", notes = "传入file")
	public R classTeacherSingleImportExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		// Uses the single-row teacher template and listener, with the same services as the other
		// teacher imports.
		ClassTeacherSingleTemplateReadListener templateReadListener = new ClassTeacherSingleTemplateReadListener(user, teacherService, classTeacherService, classService, studentService);
		return ExcelImportUtils.importExcel(file, templateReadListener, new ClassTeacherSingleTemplate());
	}

	/**
	 * 班级qq导入
	 *
	 * @param file
	 * @return
	 */
	@PostMapping("/importClassQQExcel")
	@ApiOperation(value = "班级QQ导入", notes = "传入file")
	public R<?> importQQExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.CLASS_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		// Note the argument order: this listener takes the service first and the user second.
		ClassQQTemplateReadListener classQQTemplateReadListener = new ClassQQTemplateReadListener(classService, user);
		return ExcelImportUtils.importExcel(file, classQQTemplateReadListener, new ClassQQTemplate());
	}

	/**
	 * 设置班级教师
	 */
	@PostMapping("/setClassAndTeacher")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "设置班级教师", notes = "传入ids")
	public R setClassAndTeacher(@ApiParam(value = "班级主键集合", required = true) @RequestParam String classIds,
								@RequestParam String teacherId,
								@RequestParam String currentPosition) {
		BladeUser user = SecureUtil.getUser();
		// classIds is a comma-separated string turned into a list. The current user id is passed
		// as a string for the service to record.
		return R.status(classTeacherService.addTeacherToManyClass(teacherId, Func.toStrList(classIds), currentPosition, user.getUserId().toString()));
	}

	/**
	 * 添加班主任/辅导员
	 */
	@GetMapping("/setOneClassAndTeacher")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "添加班主任/辅导员", notes = "传入班级id，教师id,岗位类型id")
	public R setOneClassAndTeacher(@RequestParam String classId,
								   @RequestParam String teacherId,
								   @RequestParam String currentPosition) {
		// Unlike setClassAndTeacher, no current user is passed to the service here.
		return R.status(classTeacherService.addOneTeacherToClass(teacherId,classId, currentPosition));

	}
	/**
	 * 删除班主任/辅导员
	 */
	@GetMapping("/deleteOneClassAndTeacher")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "删除班主任/辅导员", notes = "传入班级id 教师id")
	public R deleteOneClassAndTeacher(@RequestParam String teacherId,
									  @RequestParam String classId) {
		// The service returns a row count. The status is true only when at least one link was
		// removed.
		int i = classTeacherService.deleteOneClassTeacher(classId, teacherId);
		return R.status(i>0);
	}

	/**
	 * 查询当前用户下的所有班级名称集合
	 */
	@GetMapping("/selectClassIdToClassNameMap")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "查询当前用户下的所有班级名称集合", notes = "当前用户")
	public R selectClassIdToClassNameMap() {
		BladeUser user = SecureUtil.getUser();

		// The service builds the id-to-name map from the classes visible to the given user.
		return R.data(classService.selectClassIdToClassNameMap(user));

	}

	/**
	 * 根据班级id查询专业方向
	 */
	@GetMapping("/selectDirectionNameByClassId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据班级id查询专业方向", notes = "班级id查询专业方向名称")
	public R selectDirectionNameByClassId(String classId) {
		// The class must exist first. The direction name then comes from BaseCache keyed by the
		// class id, and a blank value is sent back as an empty string.
		com.drarara.basedata.entity.Class c = classService.getById(classId);
		if(c == null) {
			return R.fail("该班级不存在");
		}
		String directionName = BaseCache.getDirectionName(Long.valueOf(classId));
		if(StrUtil.isBlank(directionName)) {
			directionName = "";
		}
		return R.data(directionName);

	}

	/**
	 * 树形结构
	 */
	@GetMapping("grade/tree")
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> gradeTreeByDeptId() {
		List<DeptTreeVO> tree = classService.gradeTreeByDeptId();
		return R.data(tree);
	}

	/**
	 * All services are supplied through this constructor, and none of the fields is reassigned
	 * afterwards.
	 */
	public ClassController(final IClassTeacherService classTeacherService, final IClassService classService,
			final ITeacherService teacherService, final IStudentService studentService,
			final IDeptManagerClient deptManagerClient) {
		this.classTeacherService = classTeacherService;
		this.classService = classService;
		this.teacherService = teacherService;
		this.studentService = studentService;
		this.deptManagerClient = deptManagerClient;
	}

	/**
	 * 根据辅导员查询班级树
	 */
	@GetMapping("/treeByTeacher")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "根据辅导员查询班级树", notes = "根据辅导员查询班级树")
	public R<List<DeptTreeVO>> treeByTeacher(Long teacherId){
		// The teacher id comes from the request. treeByTeacherId below uses the logged-in user
		// instead.
		List<DeptTreeVO> tree = classService.treeByTeacher(teacherId,ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER);
		return R.data(tree);
	}

	/**
	 * 根据辅导员查询班级树
	 */
	@GetMapping("/treeByTeacherId")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "根据辅导员查询班级树", notes = "根据辅导员查询班级树")
	public R<List<DeptTreeVO>> treeByTeacherId(){
		// The current user's id is used as the teacher id, so a tutor sees only their own classes.
		Long teacherId = SecureUtil.getUserId();
		List<DeptTreeVO> tree = classService.treeByTeacher(teacherId,ModelCodeContant.MODEL_CODE_CLASS_TREE_BY_TEACHER);
		return R.data(tree);
	}

	/**
	 * 根据院系获取班级
	 */
	@GetMapping("/getClassByDept")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "根据院系获取班级", notes = "传入class")
	public R getClassByDept(ClassVO classVO) {
		List<com.drarara.basedata.entity.Class> list = new ArrayList<>();
		// Without a department an empty list is returned. Results are sorted by class name in
		// reverse natural string order, for example "B1" before "A2".
		if (Func.isNull(classVO.getDeptId())){
			return R.data(list);
		}
		LambdaQueryWrapper<com.drarara.basedata.entity.Class> lambdaQueryWrapper = classService.getLambdaQueryWrapper(classVO);
		list = classService.list(lambdaQueryWrapper);
		list = list.stream().sorted(Comparator.comparing(com.drarara.basedata.entity.Class::getClassName).reversed())
		.collect(Collectors.toList());
		return R.data(list);
	}
	/**
	 * 根据专业、年级、类型获取班级
	 */
	@GetMapping("/getClassByZyNjIdChange")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业、年级获取班级", notes = "传入class")
	public R getClassByZyNjIdChange(ClassVO clas) {
		List<com.drarara.basedata.entity.Class> list = new ArrayList<>();
		// An empty list is returned only when both department and education code are missing.
		// Filtering uses the service's alternative wrapper builder.
		if (Func.isNull(clas.getDeptId()) && Func.isNull(clas.getEducationCode())){
			return R.data(list);
		}
		LambdaQueryWrapper<com.drarara.basedata.entity.Class> lambdaQueryWrapper = classService.getLambdaQueryWrapperChange(clas);
		list = classService.list(lambdaQueryWrapper);
		list = list.stream().sorted(Comparator.comparing(com.drarara.basedata.entity.Class::getClassName).reversed())
			.collect(Collectors.toList());
		return R.data(list);
	}

	/**
	 * 根据专业获取年级
	 */
	@GetMapping("/getNjByDeptTutor")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业、年级获取班级", notes = "传入class")
	public R getNjByDeptTutor(ClassVO classVO) {
		List<NjVO> njVOList = new ArrayList<>();
		BladeUser user = SecureUtil.getUser();
		// Starts as an unfiltered query. Each role branch either replaces it or adds conditions to
		// it.
		LambdaQueryWrapper<com.drarara.basedata.entity.Class> wrapper = Wrappers.lambdaQuery();
		// 院系管理员
		if ("dept_manager".equals(user.getRoleName())) {
			// For a department manager, the first department returned by the client overrides any
			// deptId in the request. If the call fails or returns no departments, the wrapper
			// stays unfiltered.
			R<List<Dept>> deptListR = deptManagerClient.getDeptByDeptManger();
			if (deptListR.isSuccess() && deptListR.getData() != null && deptListR.getData().size() > 0) {
				Long deptId = deptListR.getData().get(0).getId();
				classVO.setDeptId(deptId);
				wrapper = classService.getLambdaQueryWrapperChange(classVO);
			}
		// 辅导员
		} else if ("tutor".equals(user.getRoleName())) {
			// For a tutor, the query is limited to the classes linked to them. When there are
			// none, -1 is added so the IN condition is never built from an empty list, and only a
			// class with id -1 could match.
			List<Long> classIdList = classTeacherService.selectClassIdListByTeacherId(user.getUserId());
			if (classIdList == null) {
				classIdList = new ArrayList<>();
			}
			if (CollectionUtil.isEmpty(classIdList)) {
				classIdList.add(-1L);
			}
			wrapper.in(BasicEntity::getId, classIdList);
		} else {
			// Any other role must supply a department, or an empty grade list is returned.
			if (Func.isNull(classVO.getDeptId())) {
				return R.data(njVOList);
			}
			wrapper = classService.getLambdaQueryWrapperChange(classVO);
		}

		List<com.drarara.basedata.entity.Class> classList = classService.list(wrapper);
		// Same newest-first, de-duplicated grade list as in getZyByDeptId.
		List<Integer> njList = classList.stream().map(b -> b.getGrade()).sorted(Comparator.reverseOrder()).distinct().collect(Collectors.toList());
		njList.forEach(nj -> {
			NjVO njVO = new NjVO();
			njVO.setValue(nj);
			njVO.setName(nj + "");
			njVOList.add(njVO);
		});
		return R.data(njVOList);
	}

	/**
	 * 根据学院获取班级列表
	 */
	@GetMapping("/getClassByDeptTutor")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业、年级获取班级", notes = "传入class")
	public R getClassByDeptTutor(ClassVO classVO) {
		List<com.drarara.basedata.entity.Class> list = new ArrayList<>();

		BladeUser user = SecureUtil.getUser();
		// Unlike getNjByDeptTutor, the wrapper starts from the request's own filters. A failed
		// department lookup therefore still applies them, and the tutor id restriction is added on
		// top of them.
		LambdaQueryWrapper<com.drarara.basedata.entity.Class> wrapper = classService.getLambdaQueryWrapperChange(classVO);
		// 院系管理员
		if ("dept_manager".equals(user.getRoleName())) {
			R<List<Dept>> deptListR = deptManagerClient.getDeptByDeptManger();
			if (deptListR.isSuccess() && deptListR.getData() != null && deptListR.getData().size() > 0) {
				Long deptId = deptListR.getData().get(0).getId();
				classVO.setDeptId(deptId);
				wrapper = classService.getLambdaQueryWrapperChange(classVO);
			}
			// 辅导员
		} else if ("tutor".equals(user.getRoleName())) {
			List<Long> classIdList = classTeacherService.selectClassIdListByTeacherId(user.getUserId());
			if (classIdList == null) {
				classIdList = new ArrayList<>();
			}
			if (CollectionUtil.isEmpty(classIdList)) {
				classIdList.add(-1L);
			}
			// The sentinel handling matches getNjByDeptTutor. The result is not sorted, unlike
			// getClassByDept.
			wrapper.in(BasicEntity::getId, classIdList);
		} else {
			// For other roles, a department is required. When present, the wrapper built from the
			// request is used as is.
			if (Func.isNull(classVO.getDeptId())) {
				return R.data(list);
			}
		}

		list = classService.list(wrapper);

		return R.data(list);

	}

	/**
	 * 获取班级学生
	 */
	@ApiLog("根据班级ID获取班级学生")
	@GetMapping("/getStudentByClassId")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "", notes = "")
	public R<IPage<ClassStudentDTO>> getStudentByClassId(ClassStudentDTO classStudentDTO, Query query) {
		// Paging comes from Query, and the service applies the filters in the DTO to find the
		// class's students.
		return R.data(classService.getStudentByClassId(Condition.getPage(query), classStudentDTO));
	}


}
