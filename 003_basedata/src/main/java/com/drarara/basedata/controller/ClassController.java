/*
 * Serves class records under /class: lookups, paging, trees, create, update and delete,
 * spreadsheet imports, and assigning teachers to classes. Most handlers pass their request
 * straight to an injected service and wrap the result in R. The submit and remove handlers run
 * their own checks first, counting matching rows before they write anything. Each handler that
 * calls CacheUtil.clear("basedata:class") does so as its first step, so the cache is emptied even
 * when a later check rejects the request. Each import endpoint builds a read listener from the
 * current user and the services it needs, then hands it to ExcelImportUtils along with a template
 * instance.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ClassQQTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTeacherSingleTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTeacherTemplateReadListener;
import com.drarara.basedata.excel.listener.ClassTemplateReadListener;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.NjVO;
import com.drarara.basedata.wrapper.ClassWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/class")
@AllArgsConstructor
@Api(value = "班级", tags = "班级接口")
public class ClassController extends BladeController {

	private IClassTeacherService classTeacherService;
	private IClassService classService;
	private ITeacherService teacherService;
	private IStudentService studentService;
	private IMajorService majorService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入class")
	public R<Class> detail(Class clas) {
		// Condition.getQueryWrapper builds equality conditions from the non-null fields bound from
		// the request. With MyBatis-Plus's default getOne, more than one matching row raises an
		// exception, so callers must supply fields that pick out a single class.
		Class detail = classService.getOne(Condition.getQueryWrapper(clas));
		return R.data(detail);
	}

	/**
	 * 分页查询班级信息
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入class")
	public R<IPage<ClassVO>> list(ClassVO classVO, Query query) {
		// Condition.getPage turns the current and size values of Query into an IPage. Filtering by
		// classVO and the actual paging both happen inside selectClassByPage.
		IPage<ClassVO> pages = classService.selectClassByPage(Condition.getPage(query), classVO);
		return R.data(pages);
	}


	/**
	 * 班级管理分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入class")
	public R<IPage<ClassVO>> page(ClassVO clas, Query query) {

		// Has the same request shape as list, but the service query is selectClassPage, so the
		// rows and columns returned can differ.
		IPage<ClassVO> pages = classService.selectClassPage(Condition.getPage(query), clas);
		return R.data(pages);
	}

	/**
	 * 班级QQ管理分页
	 */
	@GetMapping("qqPage")
	@ApiOperation(value = "班级 qq 管理分页", notes = "传入class")
	public R<IPage<ClassVO>> qqPage(ClassVO classVO , Query query){
		IPage<ClassVO> pages = classService.queryClassQQPage(Condition.getPage(query),classVO);
		return R.data(pages);
	}

	/**
	 * 设置班级QQ
	 */
	@PostMapping("setClassQQ")
	@ApiOperation(value = "设置班级 qq", notes = "传入class")
	public R<Boolean> setClassQQ(@RequestBody ClassVO classVO){
		// Hutool's Assert.notNull throws IllegalArgumentException with the given message, so
		// updateClassQQ never receives a missing id or group type.
		Assert.notNull(classVO.getId(),"班级id 不能为空");
		Assert.notNull(classVO.getGroupType(),"群类型 不能为空");
		return R.data(classService.updateClassQQ(classVO));
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入class")
	public R save(@Valid @RequestBody Class clas) {
		// The cache is cleared before save runs, so it is cleared even when the insert fails.
		CacheUtil.clear("basedata:class");
		return R.status(classService.save(clas));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入class")
	public R update(@Valid @RequestBody Class clas) {
		CacheUtil.clear("basedata:class");
		return R.status(classService.updateById(clas));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入class")
	public R submit(@Valid @RequestBody Class clas) {
		CacheUtil.clear("basedata:class");
		// An empty id selects the insert branch, which stamps the create fields. Any other id is
		// treated as an update of an existing row.
		if (Func.isEmpty(clas.getId())) {
			clas.setCreateTime(DateUtil.now());	//新增时插入创建时间
			clas.setCreateUser(getUser().getUserId());	//插入创建人
			if (StringUtil.isNotBlank(clas.getClassCode())) {
				// A class code must be unique across all classes, so any existing row with the
				// same code rejects the insert. A blank code skips this check entirely.
				int count = classService.count(Wrappers.<Class>lambdaQuery().eq(Class::getClassCode,clas.getClassCode()));
				if (count > 0) {
					return R.fail("系统已存在该班级代码！");
				}
			}
			if (StringUtil.isNotBlank(clas.getClassName())) {
				// Name uniqueness is scoped to major plus grade. For example, a "Class 1" may
				// exist in both grade 2021 and grade 2022 of major 5, but a second "Class 1" in
				// major 5, grade 2021 is refused.
				int count = classService.count(Wrappers.<Class>lambdaQuery()
					.eq(Class::getMajorId,clas.getMajorId())
					.eq(Class::getGrade,clas.getGrade())
					.eq(Class::getClassName,clas.getClassName()));
				if (count > 0) {
					return R.fail("系统已存在该班级名称！");
				}
			}
		}else {
			if (StringUtil.isNotBlank(clas.getClassCode())) {
				// The ne(id) condition leaves the row being edited out of the count, so
				// resubmitting a class with its own unchanged code does not count as a duplicate.
				int count = classService.count(Wrappers.<Class>lambdaQuery().eq(Class::getClassCode,clas.getClassCode()).ne(BasicEntity::getId,clas.getId()));
				if (count > 0) {
					return R.fail("系统已存在该班级代码！");
				}
			}
			if (StringUtil.isNotBlank(clas.getClassName())) {
				// This is the same major, grade and name check as on insert, again excluding the
				// row being edited.
				int count = classService.count(Wrappers.<Class>lambdaQuery()
					.eq(Class::getMajorId,clas.getMajorId())
					.eq(Class::getGrade,clas.getGrade())
					.eq(Class::getClassName,clas.getClassName())
					.ne(BasicEntity::getId,clas.getId()));
				if (count > 0) {
					return R.fail("系统已存在该班级名称！");
				}
			}
			// Once any student references this class, its dept, major and grade are frozen. Its
			// code and name can still change.
			int studentCont = studentService.count(Wrappers.<Student>lambdaQuery()
				.eq(Student::getClassId, clas.getId()));
			if (studentCont > 0) {
				Class clsOld = classService.getById(clas.getId());
				if (clsOld != null) {
					// The stored row is compared with the request. For example, a class that has
					// students, is stored with grade 2021 and arrives with grade 2022 gives isDiff
					// true and the request fails.
					boolean isDiff = (!clsOld.getDeptId().equals(clas.getDeptId())) ||
							(!clsOld.getMajorId().equals(clas.getMajorId())) ||
							(!clsOld.getGrade().equals(clas.getGrade()));
					if (isDiff) {
						return R.fail("该班级下已存在学生，不允许修改该班级的院系、专业、年级等信息！");
					}
				}
			}
			clas.setUpdateTime(DateUtil.now());	//修改时插入修改时间
			clas.setUpdateUser(getUser().getUserId());	//插入修改人
		}
		// Both branches reach this call only after every check has passed, so a rejected request
		// writes nothing.
		return R.status(classService.saveOrUpdate(clas));
	}


	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("basedata:class");
		// The ids are checked in order, and the first id with students or teacher links aborts the
		// request before anything is deleted. For example, with ids "3,7" where class 7 has
		// students, neither class is removed.
		String[] sids = ids.split(",");
		for (String id : sids) {
			int count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getClassId,id));
			if (count > 0) {
				return R.fail("班级下有学生数据不能删除！");
			}
			int countJs = classTeacherService.count(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,id));
			if (countJs > 0) {
				return R.fail("班级下有带班老师数据不能删除！");
			}
		}
		// Func.toLongList parses the same comma-separated string again, this time as numeric keys.
		return R.status(classService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 修改是否启用
	 */
	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入class")
	public R changeWorkState(@Valid @RequestBody Class clas) {
		// This handler delegates entirely to changeSfqy and does not clear the class cache.
		return R.status(classService.changeSfqy(clas));
	}

	/**
	 * 获取年级下拉列表
	 */
	@GetMapping("/getNjSelect")
	@ApiOperationSupport(order = 2)
	@ApiOperation("获取所有在校生年级列表")
	public R getNjSelect() {
		return R.data(classService.getNjSelect());
	}

	/**
	 * It carries the same Swagger title as getNjSelect. The only difference is the service query
	 * it calls.
	 */
	@GetMapping("/getNjSelectByClass")
	@ApiOperationSupport(order = 2)
	@ApiOperation("获取所有在校生年级列表")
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
		return R.data(classService.getNjByStatus(status));
	}

	/**
	 * 根据专业年级获取班级列表
	 */
	@GetMapping("/getClassByZyNjId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业、年级获取班级", notes = "传入class")
	public R getClassByZyNjId(ClassVO clas) {
		List<Class> list = classService.getClassByZyNjId(clas);
		List<ClassVO> classVOList = ClassWrapper.build().listVO(list);
		return R.data(classVOList);
	}

	/**
	 * 根据专业获取年级列表
	 */
	@GetMapping("/getNjByZyId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业获取年级", notes = "传入class")
	public R getZyByDept(ClassVO classVO) {
		List<NjVO> njVOList = new ArrayList<>();
		// When both majorId and majorIds are null, the handler returns an empty list without
		// querying the database.
		if(Func.isNull(classVO.getMajorId())&&Func.isNull(classVO.getMajorIds())){
			return R.data(njVOList);
		}
		LambdaQueryWrapper<Class> lambdaQueryWrapper = classService.getLambdaQueryWrapper(classVO);
		List<Class> classList = classService.list(lambdaQueryWrapper);
		// Grades are sorted in descending order and then deduplicated, so 2021, 2023, 2021 becomes
		// 2023, 2021. Each grade becomes an NjVO whose value is the integer and whose name is its
		// text form.
		List<Integer> njList = classList.stream().map(b -> b.getGrade()).sorted(Comparator.reverseOrder()).distinct().collect(Collectors.toList());
		njList.forEach(nj->{
			NjVO njVO = new NjVO();
			njVO.setValue(nj);
			njVO.setName(nj+"");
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
	 * 班级树
	 */
	@GetMapping("/classTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> classTree() {
		List<DeptTreeVO> tree = classService.classTree();
		return R.data(tree);
	}

	/**
	 * 树形结构，返回指定院系下的子节点
	 */
	@GetMapping("/tree/by/dept")
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<?> treeByDeptId(Long deptId) {
		List<DeptTreeVO> tree = classService.treeByDeptId(deptId);
		// An empty tree gives null data. Otherwise only the children of the first root are
		// returned, which drops that root node itself.
		if (tree.size() == 0) {
			return R.data(null);
		} else {
			List<?> children = tree.get(0).getChildren();
			return R.data(children);
		}
	}


	/**
	 * 根据学生生成班级树
	 */
	@GetMapping("/treeByStudent")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据学生生成班级树", notes = "根据学生生成班级树")
	public R<List<DeptTreeVO>> treeByStudent(){
		// The fixed string "class_tree" is passed to the service. The teacher trees below pass
		// "base_student_class_tree" instead.
		List<DeptTreeVO> tree = classService.treeByStudents("class_tree");
		return R.data(tree);
	}

	/**
	 * 班级导入
	 */
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "班级导入", notes = "传入file")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:class");
		BladeUser user = SecureUtil.getUser();
		// The system parameter is read as a raw string and passed on unparsed. How it is
		// interpreted is up to ClassTemplateReadListener.
		String isPermitMajorRepeat = SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		ClassTemplateReadListener classTemplateReadListener = new ClassTemplateReadListener(user, classService, majorService,isPermitMajorRepeat);
		// The R produced by ExcelImportUtils is returned unchanged, so import errors reach the
		// caller in its form.
		return ExcelImportUtils.importExcel(file, classTemplateReadListener, new ClassTemplate());
	}

	/**
	 * 带班信息导入
	 */
	@PostMapping("/classTeacherImportExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "带班信息导入", notes = "传入file")
	public R classTeacherImportExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:class");
		BladeUser user = SecureUtil.getUser();
		// Unlike the class import, this listener also receives the teacher, class-teacher and
		// student services.
		ClassTeacherTemplateReadListener templateReadListener = new ClassTeacherTemplateReadListener(user, teacherService, classTeacherService, classService, studentService);
		return ExcelImportUtils.importExcel(file, templateReadListener, new ClassTeacherTemplate());
	}

	/**
	 * 带班信息(单条)导入
	 */
	@PostMapping("/classTeacherSingleImportExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "带班信息(单条)导入", notes = "传入file")
	public R classTeacherSingleImportExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:class");
		BladeUser user = SecureUtil.getUser();
		// The wiring matches classTeacherImportExcel, differing only in the single-row listener
		// and template.
		ClassTeacherSingleTemplateReadListener templateReadListener = new ClassTeacherSingleTemplateReadListener(user, teacherService, classTeacherService, classService, studentService);
		return ExcelImportUtils.importExcel(file, templateReadListener, new ClassTeacherSingleTemplate());
	}

	/***
	 * 班级QQ导入管理
	 */
	@PostMapping("/importClassQQExcel")
	@ApiOperation(value = "班级QQ导入", notes = "传入file")
	public R<?> importQQExcel(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:class");
		BladeUser user = SecureUtil.getUser();
		// This listener takes its arguments as the service first and then the user, which is the
		// reverse order of the other listeners.
		ClassQQTemplateReadListener classQQTemplateReadListener = new ClassQQTemplateReadListener(classService, user);
		return ExcelImportUtils.importExcel(file, classQQTemplateReadListener, new ClassQQTemplate());
	}

	/***
	 * 设置班级辅导员
	 */
	@PostMapping("/setClassAndTeacher")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "设置班级教师", notes = "传入ids")
	public R setClassAndTeacher(@ApiParam(value = "班级主键集合", required = true) @RequestParam String classIds,
								@RequestParam String teacherId,
								@RequestParam String currentPosition) {
		BladeUser user = SecureUtil.getUser();
		// Func.toStrList splits the comma-separated classIds. The current user's id is passed as a
		// string to the service along with the teacher and position.
		return R.status(classTeacherService.addTeacherToManyClass(teacherId, Func.toStrList(classIds), currentPosition, user.getUserId().toString()));
	}

	/***
	 * 设置班级辅导员
	 */
	@GetMapping("/setOneClassAndTeacher")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "添加班主任/辅导员", notes = "传入班级id，教师id,岗位类型id")
	public R setOneClassAndTeacher(@RequestParam String classId,
								   @RequestParam String teacherId,
								   @RequestParam String currentPosition) {
		// Unlike setClassAndTeacher, this call passes no current-user id to the service.
		return R.status(classTeacherService.addOneTeacherToClass(teacherId, classId, currentPosition));
	}

	/***
	 * 删除班主任/辅导员
	 */
	@GetMapping("/deleteOneClassAndTeacher")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "删除班主任/辅导员", notes = "传入班级id 教师id")
	public R deleteOneClassAndTeacher(@RequestParam String teacherId,
									  @RequestParam String classId) {
		// The request succeeds only when at least one row was deleted. When no link matches, it
		// reports failure.
		int i = classTeacherService.deleteOneClassTeacher(classId, teacherId);
		return R.status(i > 0);
	}

	/***
	 * 获得当前用户下,所有的班级
	 */
	@GetMapping("/selectClassIdToClassNameMap")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "查询当前用户下的所有班级名称集合", notes = "当前用户")
	public R selectClassIdToClassNameMap() {
		BladeUser user = SecureUtil.getUser();
		// The set of classes returned is decided by the service from the logged-in user passed in.
		return R.data(classService.selectClassIdToClassNameMap(user));
	}

	@GetMapping("/selectDirectionNameByClassId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据班级id查询专业方向", notes = "班级id查询专业方向名称")
	public R selectDirectionNameByClassId(String classId) {
		// Checking that the class exists first means an unknown id fails with a message before the
		// cache lookup runs.
		Class c = classService.getById(classId);
		if (c == null) {
			return R.fail("该班级不存在");
		}
		String directionName = BaseCache.getDirectionName(Long.valueOf(classId));
		// A null or blank direction is turned into an empty string, so callers always receive a
		// string.
		if (StrUtil.isBlank(directionName)) {
			directionName = "";
		}
		return R.data(directionName);

	}
	/**
	 * 树形结构, 入学年级
	 */
	@GetMapping("grade/tree")
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> gradeTreeByDeptId() {
		List<DeptTreeVO> tree = classService.gradeTreeByDeptId();
		return R.data(tree);
	}
	/**
	 * 根据辅导员查询班级树
	 */
	@GetMapping("/treeByTeacher")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "根据辅导员查询班级树", notes = "根据辅导员查询班级树")
	public R<List<DeptTreeVO>> treeByTeacher(Long teacherId){
		// The teacher id comes from the request parameter, so any teacher's tree can be asked for
		// by id.
		List<DeptTreeVO> tree = classService.treeByTeacher(teacherId,"base_student_class_tree");
		return R.data(tree);
	}
	/**
	 * 根据当前登录的辅导员查询班级树
	 */
	@GetMapping("/treeByTeacherId")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "根据辅导员查询班级树", notes = "根据辅导员查询班级树")
	public R<List<DeptTreeVO>> treeByTeacherId(){
		// Instead of a request parameter, the logged-in user's id is used as the teacher id, with
		// the same tree key as treeByTeacher.
		Long teacherId = SecureUtil.getUserId();
		List<DeptTreeVO> tree = classService.treeByTeacher(teacherId,"base_student_class_tree");
		return R.data(tree);
	}
}
