/*
 * Serves HTTP endpoints for workflow forms that look up base data: a student's teachers filtered
 * by type code, a department's committee member, student details and photo, a teacher by number,
 * the first flow manager of a user's department, a paged student search and the floor tree.
 * Student endpoints first resolve the Student row by studentNo, then ask a service for related
 * records and filter them. The V2 variants read the student snapshot table when
 * StudentSnapshotConfiguration enables it and fall back to live data when no usable snapshot
 * exists. Blank input and missing data are reported as R.fail messages.
 */
package com.drarara.basedata.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.user.vo.UserVO;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 给流程表单调用的接口-基本信息
 */

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/common/flow/base")
@Api(value = "flow流程接口-基本信息", tags = "flow流程接口-基本信息")
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class ApiFlowBaseUserController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowBaseUserController.class);

	private ITeacherService teacherService;
	private IStudentService studentService;
	private IUserClient userClient;
	private IDeptManagerClient deptManagerClient;
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	private IStudentSnapshotService iStudentSnapshotService;
	private IClassTeacherService classTeacherService;
	private final IFloorsService floorsService;

	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacher")
	@ApiOperation("根据学号获取学生辅导员")
	public R<TeacherVO> getMyTeacher(String studentNo) {
		// Blank or null input is rejected before any database access.
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		List<TeacherVO> myTeacher = null;
		// getOne expects at most one student per number; with MyBatis-Plus defaults, a second
		// matching row makes it throw rather than pick one.
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			// Teachers are fetched by the student's record id, and the first entry whose type code
			// is "16" is returned, so the service's list order decides when several match.
			myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {
				for (TeacherVO entity : myTeacher) {
					if (StrUtil.equals(entity.getType(), "16")) {
						return R.data(entity);
					}
				}
			}
		}
		// Reached when the student is unknown, the teacher list is null or empty, or no entry has
		// the wanted type.
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生班主任")
	@GetMapping("/student/getMyHeadMaster")
	@ApiOperation("根据学号获取学生班主任")
	public R<TeacherVO> getMyHeadMaster(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {
				for (TeacherVO entity : myTeacher) {
					// Same lookup as getMyTeacher, but the filter is type code "18".
					if (StrUtil.equals(entity.getType(), "18")) {
						return R.data(entity);
					}
				}
			}
		}
		return R.fail("未获取到班主任信息");
	}

	@ApiLog("根据学号获取学生所在院系的团委书记--只给荣誉使用")
	@GetMapping("/student/getMyCollegeCommitteeV2")
	@ApiOperation("根据学号获取学生辅导员")
	public R<TeacherVO> getMyCollegeCommittee(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			// Keyed by the student's department id, not the student id; only the first element is
			// returned, so the service's ordering picks the result.
			myTeacher=studentService.getMyCollegeCommittee(one.getDeptId());
			if (CollUtil.isNotEmpty(myTeacher)) {
				return R.data(myTeacher.get(0));
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacherV2")
	@ApiOperation("根据学号获取学生辅导员")
	public R<TeacherVO> getMyTeacherV2(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			Long userId = one.getId();
			// With snapshots enabled, the snapshot row is found by the student's record id and its
			// class id, when present, replaces the live student-teacher link.
			if (studentSnapshotConfiguration.isSnapshotEnabled()) {
				StudentSnapshot studentSnapshot = iStudentSnapshotService.getOne(Wrappers.<StudentSnapshot>lambdaQuery()
					.eq(StudentSnapshot::getStudentId, userId));
				// A snapshot that exists but has no class id counts as no snapshot and falls back
				// to the live lookup.
				if (studentSnapshot != null && studentSnapshot.getClassId() != null) {
					Long classId = studentSnapshot.getClassId();
					myTeacher = classTeacherService.getMyTeacher(classId);
				} else {
					myTeacher = studentService.getMyTeacher(one.getId());
				}
			} else {
				myTeacher = studentService.getMyTeacher(one.getId());
			}

			// Both sources feed the same filter, so the type-"16" rule and first-match order hold
			// whichever source was used.
			if (myTeacher != null && myTeacher.size() > 0) {
				for (TeacherVO entity : myTeacher) {
					if (StrUtil.equals(entity.getType(), "16")) {
						return R.data(entity);
					}
				}
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生多个辅导员(包括研兼)")
	@GetMapping("/student/getMyAllTutor")
	@ApiOperation("根据学号获取学生多个辅导员(包括研兼)")
	public R<List<TeacherVO>> getMyAllTutor(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {
				// Keeps every "16" entry: a student with teachers but none of that type gets
				// success with an empty list, while a null or empty teacher list gets R.fail.
				List<TeacherVO> list = myTeacher.stream().filter(teacherVO ->
					"16".equals(teacherVO.getType())
				).collect(Collectors.toList());
				return R.data(list);
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生基本信息")
	@GetMapping("/student/getStudent")
	@ApiOperation("根据学号获取学生基本信息")
	public R<StudentVO> getStudent(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("参数不能为空");
		}
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo));
		if (one != null) {
			// getDetailById takes the id as a string, hence the concatenation.
			StudentVO detail = studentService.getDetailById(one.getId()+"");
			// The unit name is taken from the Student row and overwrites whatever the detail
			// carried.
			detail.setUnitName(one.getUnitName());
			return R.data(detail);
		}
		return R.fail("未获取到学生信息");
	}

	@ApiLog("获取教工信息")
	@GetMapping("/teacher/getTeacher")
	@ApiOperation(value = "获取教工信息", notes = "根据工号获取教工信息")
	public R<TeacherVO> getTeacher(String teacherNo) {
		if (StrUtil.isBlank(teacherNo)) {
			return R.fail("参数不能为空");
		}
		Teacher one = teacherService.getOne(Wrappers.<Teacher>lambdaQuery()
			.eq(Teacher::getTeacherNo, teacherNo));
		if (one != null) {
			// The entity is converted to a TeacherVO by TeacherWrapper before returning.
			return R.data(TeacherWrapper.build().entityVO(one));
		}
		return R.fail("未获取到教职工信息");
	}

	@ApiLog("根据学工号获取学院管理员")
	@GetMapping("/getDeptManager")
	@ApiOperation(value = "根据学工号获取学院管理员", notes = "根据学工号获取学院管理员")
	public R getDeptManager(String account) {
		if (StrUtil.isBlank(account)) {
			return R.fail("参数不能为空");
		}
		// The account is resolved under the fixed tenant id "000000".
		R<UserInfo> userInfoR = userClient.userInfo("000000", account);
		if (userInfoR.getData() != null) {
			UserInfo one = userInfoR.getData();
			if (one.getUser() != null) {
				String deptId = one.getUser().getDeptId();
				// A multi-valued dept id keeps only its first segment, e.g. "12,34" becomes "12".
				if (StrUtil.isNotBlank(deptId) && deptId.contains(",")) {
					deptId = deptId.split(",")[0];
				}
				if (StrUtil.isBlank(deptId)) {
					return R.fail("未获取到院系管理员");
				}
				// Long.valueOf throws NumberFormatException if the remaining id is not numeric.
				R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(Long.valueOf(deptId));
				// A failed remote call or null data skips this block and ends in the "no
				// department manager" failure.
				if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
					List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
					if (CollUtil.isEmpty(deptManagerVOList)) {
						return R.fail("未获取到用户信息");
					}
					// Only the first manager is used; its full user record comes from UserCache,
					// is copied into a new UserVO, and the sex code is translated through the
					// "sex" dictionary.
					User teacherUser = UserCache.getUser(deptManagerVOList.get(0).getId());
					UserVO result = new UserVO();
					BeanUtil.copyProperties(teacherUser, result);
					String sexName = DictCache.getValue("sex", result.getSex());
					result.setSexName(sexName);
					return R.data(result);
				}

			}
			return R.fail("未获取到院系管理员");
		}
		return R.fail("未获取到用户信息");
	}

	@ApiLog("根据学工号获取学院管理员")
	@GetMapping("/getDeptManagerV2")
	@ApiOperation(value = "根据学工号获取学院管理员", notes = "根据学工号获取学院管理员")
	public R getDeptManagerV2(String account) {
		if (StrUtil.isBlank(account)) {
			return R.fail("参数不能为空");
		}
		R<UserInfo> userInfoR = userClient.userInfo("000000", account);
		if (userInfoR.getData() != null) {
			UserInfo one = userInfoR.getData();
			if (one.getUser() != null) {
				String deptId = null;
				Long userId = one.getUser().getId();
				// Unlike getDeptManager, the department can come from the student snapshot, looked
				// up by the user's id as the student id.
				if (studentSnapshotConfiguration.isSnapshotEnabled()) {
					StudentSnapshot studentSnapshot = iStudentSnapshotService.getOne(Wrappers.<StudentSnapshot>lambdaQuery()
						.eq(StudentSnapshot::getStudentId, userId));
					if (studentSnapshot != null && studentSnapshot.getDeptId() != null) {
						// The snapshot's dept id is turned into a string so it goes through the
						// same split and parse path as the user's own dept id.
						deptId = studentSnapshot.getDeptId() + "";
					} else {
						deptId = one.getUser().getDeptId();
					}
				} else {
					deptId = one.getUser().getDeptId();
				}
				if (StrUtil.isNotBlank(deptId) && deptId.contains(",")) {
					deptId = deptId.split(",")[0];
				}
				if (StrUtil.isBlank(deptId)) {
					return R.fail("未获取到院系管理员");
				}
				R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(Long.valueOf(deptId));
				if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
					List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
					if (CollUtil.isEmpty(deptManagerVOList)) {
						return R.fail("未获取到用户信息");
					}
					User teacherUser = UserCache.getUser(deptManagerVOList.get(0).getId());
					UserVO result = new UserVO();
					BeanUtil.copyProperties(teacherUser, result);
					String sexName = DictCache.getValue("sex", result.getSex());
					result.setSexName(sexName);
					return R.data(result);
				}

			}
			return R.fail("未获取到院系管理员");
		}
		return R.fail("未获取到用户信息");
	}


	@ApiLog("快捷查询学生基本信息 分页")
	@GetMapping("/getBaseStudent")
	@ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
	public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
		// Condition.getPage turns the paging query into a page object; the filters come from
		// queryStudentVO.
		return R.data(studentService.selectStudentByQueryKey(Condition.getPage(query), queryStudentVO));
	}

	@GetMapping("/getFloorTree")
	@ApiOperation(value = "获取到楼层的区域树")
	public R<List<ResourceTreeVO>> getFloorTree() {
		//为流程获取租户构建的虚拟数据
		BladeUser bladeUser = new BladeUser();
		// Only the tenant id is set on this placeholder user.
		bladeUser.setTenantId("000000");
		HttpServletRequest request = WebUtil.getRequest();
		// The placeholder user is put on the current request before tree() runs, so anything
		// reading this attribute during the call sees tenant "000000"; setting it afterwards would
		// have no effect.
		request.setAttribute("_BLADE_USER_REQUEST_ATTR_", bladeUser);
		return R.data(floorsService.tree());
	}

	@ApiLog("获取学生照片(供流程表单调用)")
	@GetMapping("/getStudentPhoto")
	@ApiOperation(value = "获取学生照片", notes = "根据学号获取学生照片")
	public R getStudentPhoto(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("学号参数不能为空");
		}
		// A blank result from the service is treated the same as no photo.
		String studentPhoto = studentService.getStudentPhoto(studentNo);
		if (StrUtil.isNotBlank(studentPhoto)) {
			return R.data(studentPhoto);
		}
		return R.fail("未获取到学生照片信息");
	}

}
