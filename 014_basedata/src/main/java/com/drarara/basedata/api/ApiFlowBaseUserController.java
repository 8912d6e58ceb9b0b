/*
 * Exposes read-only HTTP lookups of student, teacher and department-manager records for a workflow
 * caller. Each handler validates its request parameter, resolves a record through the student or
 * teacher service, or through the user and department-manager Feign clients, and returns the
 * result or a failure message in an R envelope. The handlers share no mutable state and need no
 * call order; they only use the injected services.
 */
package com.drarara.basedata.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherWrapper;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Base64Util;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.user.vo.UserVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/common/flow/base")
@Api(value = "flow流程接口-基本信息", tags = "flow流程接口-基本信息")
public class ApiFlowBaseUserController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowBaseUserController.class);

	@Autowired
	private ITeacherService teacherService;
	@Autowired
	private IStudentService studentService;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IDeptManagerClient deptManagerClient;

	@Value("${aes.encode.key:placeholder16key}")
	private String AESKey;

	/**
	 * 根据学号获取学生辅导员信息
	 */
	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacher")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据学号获取学生辅导员", notes = "")
	public R<TeacherVO> getMyTeacher(String studentNo) {
		if (StrUtil.isBlank(studentNo)) return R.fail("参数不能为空");
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (one != null) {
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());
			// Returns only the first entry whose type is "16"; later matches are ignored.
			if (myTeacher.size() > 0) {
				for (TeacherVO entity : myTeacher) {
					//是否是辅导员
					if (StrUtil.equals(entity.getType(), "16")) return R.data(entity);
				}
			}
		}
		// Reached when no student matches, the student has no teachers, or none of them has type
		// "16".
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生多个辅导员(包括研兼)")
	@GetMapping("/student/getMyAllTutor")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据学号获取学生多个辅导员(包括研兼)", notes = "")
	public R<List<TeacherVO>> getMyAllTutor(String studentNo) {

		if (StrUtil.isBlank(studentNo)) return R.fail("参数不能为空");
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (one != null) {
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {

				// Unlike getMyTeacher, this keeps every type "16" entry. If teachers exist but
				// none has that type, the call still succeeds with an empty list rather than
				// failing.
				List<TeacherVO> list = myTeacher.stream().filter(teacherVO -> "16".equals(teacherVO.getType())).collect(Collectors.toList());
				return R.data(list);
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生基本信息")
	@GetMapping("/student/getStudent")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据学号获取学生基本信息", notes = "")
	public R<StudentVO> getStudent(String studentNo) {
		if (StrUtil.isBlank(studentNo)) return R.fail("参数不能为空");
		// 接收base64加密 此次解码
		studentNo = Base64Util.decode(studentNo);
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (one != null) {
			// The id is turned into a String by concatenation because getDetailById takes its id
			// in that form.
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 教师信息
	 */
	@ApiLog("获取教工信息")
	@GetMapping("/teacher/getTeacher")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取教工信息", notes = "根据工号获取教工信息")
	public R<TeacherVO> getTeacher(String teacherNo) {
		if (StrUtil.isBlank(teacherNo)) return R.fail("参数不能为空");
		Teacher one = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, teacherNo));
		if (one != null) {
			// Converts the entity to the view object before returning; no further data is loaded
			// here.
			return R.data(TeacherWrapper.build().entityVO(one));
		}
		return R.fail("未获取到教职工信息");
	}

	/**
	 * 根据学工号获取学院管理员
	 */
	@ApiLog("根据学工号获取学院管理员")
	@GetMapping("/getDeptManager")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据学工号获取学院管理员", notes = "根据学工号获取学院管理员")
	public R<?> getDeptManager(String account) {
		log.info("==============该用户的租户信息为:" + SecureUtil.getTenantId());
		// The user is fetched under the fixed tenant argument "000000", not the tenant id logged
		// on the line above.
		R<UserVO> userVo = userClient.getUserVo("000000", account);
		if (userVo.getData() != null && !StrUtil.isBlank(userVo.getData().getDeptId())) {
			log.info("==============该用户的部门信息为:" + userVo.getData().getDeptId());
			// A deptId such as "12,34" is rejected here because the manager lookup below needs a
			// single numeric id. A non-numeric single value would instead make Long.valueOf throw.
			if (userVo.getData().getDeptId().contains(",")) {
				return R.fail("该用户不允许存在多个所属机构");
			}
			List<DeptManager> deptManagerList = deptManagerClient.getDeptManagerByDept(Long.valueOf(userVo.getData().getDeptId())).getData();
			// An empty or null manager list ends the call with a failure before any user lookup
			// happens.
			if (CollUtil.isEmpty(deptManagerList)) {
				return R.fail("未获取到院系管理员");
			}
			// Only the first manager in the list is used, and that manager's teacherId is treated
			// as a user id for the cache lookup.
			User teacherUser = UserCache.getUser(deptManagerList.get(0).getTeacherId());
			UserVO result = new UserVO();
			// The cached User is copied into a new UserVO so that the display-only sexName field
			// can be added without changing the cached object.
			BeanUtil.copyProperties(teacherUser, result);
			String sexName = DictCache.getValue("sex", result.getSex());
			result.setSexName(sexName);
			return R.data(result);
		}
		return R.fail("未获取到用户信息");
	}

	/**
	 * 快捷查询学生基本信息 分页
	 */
	@ApiLog("快捷查询学生基本信息 分页")
	@GetMapping("/getBaseStudent")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
	public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
		// Condition.getPage turns the paging parameters in Query into a page object, and the
		// service applies the filters carried in queryStudentVO.
		return R.data(studentService.selectStudentByQueryKey(Condition.getPage(query), queryStudentVO));
	}

}
