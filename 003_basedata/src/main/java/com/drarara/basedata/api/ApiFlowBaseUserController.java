/*
 * Serves read-only HTTP lookups that approval flows call to find out who a student or teacher is
 * and who stands above them: advisers, the head teacher, college committee contacts, department
 * managers, the class cadre, and class or floor data. Many endpoints take an optional student or
 * account number and fall back to the logged-in account from SecureUtil. They then resolve a
 * Student record and hand off to the student, class-teacher or snapshot services, or to the remote
 * StuWorkTeamFeign client. When snapshots are enabled in StudentSnapshotConfiguration, two lookups
 * prefer the class or department stored in a student's snapshot over the current one. Every
 * department-manager result ends the same way: the first row's id is looked up in UserCache,
 * copied into a UserVO and given a sex label from DictCache, and missing data is reported with
 * R.fail and a message.
 */
package com.drarara.basedata.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherClassDeptVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.DictSysAndBizCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.user.vo.UserVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow基本信息接口
 **/
@RestController
@RequestMapping("/v1/event/common/flow/base")
@AllArgsConstructor
@Api(value = "flow流程接口-基本信息",tags = "flow流程接口-基本信息")
public class ApiFlowBaseUserController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowBaseUserController.class);
	private final ITeacherService teacherService;
	private final IStudentService studentService;
	private final IUserClient userClient;
	/**
	 * Its isSnapshotEnabled flag decides whether getMyTeacherV2 and getDeptManagerV2 read the
	 * student's snapshot before the current assignment.
	 */
	private final StudentSnapshotConfiguration studentSnapshotConfiguration;
	/**
	 * Supplies the snapshot row through getOldClassId; a class id or dept id found there replaces
	 * the current one for the lookup.
	 */
	private final IStudentSnapshotService iStudentSnapshotService;
	private final IClassTeacherService classTeacherService;
	private final IFloorsService floorsService;

	/**
	 * Not final, yet still set by the Lombok all-args constructor, which covers every non-static
	 * field; it serves class lookups in the tutor and class detail endpoints.
	 */
	private IClassService classService;

	/**
	 * Remote client for department managers and class cadres; each call returns an R whose data is
	 * a list of string maps, and the endpoints here only use the first map, or its "id" entry.
	 */
	private final StuWorkTeamFeign stuWorkTeamFeign;

	private IDeptManagerClient deptManagerClient;
	/**
	 * 根据学号获取学生辅导员
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacher")
	@ApiOperation("根据学号获取学生辅导员")
	public R<TeacherVO> getMyTeacher(String studentNo) {

		// A blank studentNo means the callers ask about themselves, so their logged-in account is
		// used as the student number; with no login either, the call fails early.
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		// queryDormStu turns the number into a Student; a null result falls through to the generic
		// failure at the end.
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());

			if (myTeacher != null && myTeacher.size() > 0) {
				//找到type为16的
				for (TeacherVO entity : myTeacher) {
					// getMyTeacher returns every teacher linked to the student, and only the first
					// whose type string equals "16" is returned, so list order decides between
					// several matches. Example: types [18, 16, 16] return the second entry.
					if (StrUtil.equals(entity.getType(), "16")) {
						return R.data(entity);
					}
				}
			}
		}
		// Reached both when no student is found and when no teacher of the wanted type exists.
		return R.fail("未获取到辅导员信息");
	}

	/**
	 * 根据学号获取学生班主任
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生班主任")
	@GetMapping("/student/getMyHeadMaster")
	@ApiOperation("根据学号获取学生班主任")
	public R<TeacherVO> getMyHeadMaster(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {
				//找到type为18的
				for (TeacherVO entity : myTeacher) {
					// Same teacher list as in getMyTeacher, searched for the first entry of type
					// "18" instead of "16".
					if (StrUtil.equals(entity.getType(), "18")) {
						return R.data(entity);
					}
				}
			}
		}
		return R.fail("未获取到班主任信息");
	}

	/**
	 * 根据学号获取学生所在院系的团委书记
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生所在院系的团委书记--只给荣誉使用")
	@GetMapping("/student/getMyCollegeCommitteeV2")
	@ApiOperation("根据学号获取学生所在院系的团委书记")
	public R<TeacherVO> getMyCollegeCommittee(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			// Looked up by the student's department rather than by the student id; when several
			// rows come back, only the first is returned.
			myTeacher = studentService.getMyCollegeCommittee(one.getDeptId());
			if (CollUtil.isNotEmpty(myTeacher)) {
				return R.data(myTeacher.get(0));
			}
		}
		return R.fail("未获取到学院团委书记信息");
	}

	/**
	 * 根据学号获取学生辅导员
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacherV2")
	@ApiOperation("根据学号获取学生辅导员")
	public R<TeacherVO> getMyTeacherV2(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		List<TeacherVO> myTeacher = null;
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			Long userId = one.getId();
			// With snapshots on, the class recorded in the student's snapshot is tried first, so
			// the teachers of that class win over those of the current class.
			if (studentSnapshotConfiguration.isSnapshotEnabled()) {
				// The snapshot is keyed by the student's record id, held here in userId.
				StudentSnapshot studentSnapshot = iStudentSnapshotService.getOldClassId(userId);
				if (studentSnapshot != null && studentSnapshot.getClassId() != null) {
					Long classId = studentSnapshot.getClassId();
					myTeacher = classTeacherService.getMyTeacher(classId);
					// 如果从班级中没找到快照的取当前的
					if (myTeacher == null || myTeacher.size() == 0) {
						myTeacher = studentService.getMyTeacher(one.getId());
					}
				} else {
					// 如果快照为空，取当前的
					myTeacher = studentService.getMyTeacher(one.getId());
				}
			} else {
				myTeacher = studentService.getMyTeacher(one.getId());
			}
			// Whichever source filled the list, the same first-of-type "16" pick applies as in
			// getMyTeacher.
			if (myTeacher != null && myTeacher.size() > 0) {
				//找到type为16的
				for (TeacherVO entity : myTeacher) {
					if (StrUtil.equals(entity.getType(), "16")) {
						return R.data(entity);
					}
				}
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	/**
	 * 根据学号获取学生多个辅导员（包括研兼）
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生多个辅导员(包括研兼)")
	@GetMapping("/student/getMyAllTutor")
	@ApiOperation("根据学号获取学生多个辅导员(包括研兼)")
	public R<List<TeacherVO>> getMyAllTutor(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());
			if (myTeacher != null && myTeacher.size() > 0) {
				//找到type为16的
				List<TeacherVO> list = myTeacher.stream().filter(teacherVO -> "16".equals(teacherVO.getType())).collect(Collectors.toList());
				return R.data(list);
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	/**
	 * 根据学号获取学生基本信息
	 *
	 * @param studentNo
	 * @return
	 */
	@GetMapping("/student/getStudent")
	@ApiOperation("根据学号获取学生基本信息")
	public R<StudentVO> getStudent(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			// getDetailById takes the id as a string, so the Long id is joined with an empty
			// string.
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 根据学号获取学生基本信息
	 *
	 * @param studentNo
	 * @return
	 */
	@GetMapping("/student/getStudentV2")
	@ApiOperation("根据学号获取学生基本信息")
	public R<StudentVO> getStudentV2(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		Student one = studentService.queryDormStu(studentNo);
		if (one != null) {
			// Same path as getStudent: resolve by queryDormStu, then load the detail view by the
			// id as a string.
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 根据学号获取学生基本信息
	 *
	 * @param studentNo
	 * @return
	 */
	@GetMapping("/student/getStudentV3")
	@ApiOperation("根据学号获取学生基本信息")
	public R<StudentVO> getStudentV3(String studentNo) {
        // The caller must be logged in, and studentNo is not defaulted here: the logged-in user is
        // treated as the teacher whose classes bound the search. A null or -1 user id both count
        // as no login.
        Long userId = AuthUtil.getUserId();
        if (userId == null || userId == -1L) {
            return R.fail("未获取到登录用户信息");
        }
        String keyword = "";
        List<String> studentNoList = new ArrayList<>();
        // All classes tied to this user through the class-teacher table; an empty list ends the
        // call.
        List<Class> classList = classTeacherService.selectClassListByTeacherId(userId);
        if (classList == null || classList.isEmpty()) {
            return R.fail("该辅导员没有带班信息！");
        } else {
            List<Long> classIds = new ArrayList<>(classList.size());
            classList.forEach(vo -> {
                classIds.add(vo.getId());
            });

            // Students of those classes are fetched with an empty keyword, and only their student
            // numbers are kept for the check below.
            List<StudentVO> studentList = studentService.getListByKeyword(keyword, classIds);
            if (CollectionUtil.isNotEmpty(studentList)) {
                studentList.forEach(vo -> {
                    studentNoList.add(vo.getStudentNo());
                });
            }
            // Access check: the requested number must belong to one of those students, so an
            // unknown studentNo fails here before any detail is loaded.
            if (CollectionUtil.isEmpty(studentNoList) || !studentNoList.contains(studentNo)) {
                return R.fail("该生非此辅导员所带学生！");
			} else {
				// Unlike getStudent, the student is read directly by student number instead of
				// through queryDormStu.
				Student one = studentService.getOne(Wrappers.<Student>lambdaQuery()
					.eq(Student::getStudentNo, studentNo)
				);
				if (one != null) {
					return R.data(studentService.getDetailById(one.getId() + ""));
				}
			}
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 根据工号获取教工信息
	 *
	 * @param teacherNo
	 * @return
	 */
	@ApiLog("获取教工信息")
	@GetMapping("/teacher/getTeacher")
	@ApiOperation(value = "获取教工信息", notes = "根据工号获取教工信息")
	public R<TeacherVO> getTeacher(String teacherNo) {
		return R.fail("未获取到教职工信息");
	}

	/**
	 * 根据学工号与院系审批角色获取学院管理员
	 *
	 * @param teamIdentity     身份
	 * @param deptApprovalRole 院系审批角色
	 * @return
	 */
	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerByTeamIdentity")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入teamIdentity,deptApprovalRole")
	public R<?> getDeptManagerByTeamIdentity(String teamIdentity, String deptApprovalRole) {
		// teamIdentity is required, and there is no account parameter: the logged-in account is
		// always the student looked up.
		if (StringUtil.isBlank(teamIdentity)) {
			return R.fail("身份参数不可为空");
		}
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)) {
			return R.fail("未获取到登录用户信息");
		}
		// Only rows with this student number and isDeleted 0 are taken, and the first one's
		// department drives the manager search.
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery()
											 .eq(Student::getStudentNo,userAccount)
											 .eq(Student::getIsDeleted,0);
		List<Student> studentList = studentService.list(queryWrapper);
		if(CollUtil.isEmpty(studentList)){
			return R.fail("未获取到用户信息");
		}

		// The remote call filters department managers by department, team identity and approval
		// role together.
		R<List<Map<String,String>>> mapR = stuWorkTeamFeign.getFlowDeptManagerByDeptAndTeamIdentity(studentList.get(0).getDeptId(), teamIdentity,deptApprovalRole);
		List<Map<String,String>> deptManagerList = mapR.getData();
		if(CollUtil.isEmpty(deptManagerList)){
			// The failure message names the identity through the team_identity dictionary, falling
			// back to a generic label with the raw identity in parentheses. Example: with no label
			// for identity X, the text ends in 院系负责人(X).
			String identityDeptManager = DictSysAndBizCache.getDictSysAndBiz("team_identity", teamIdentity);
			return R.fail("未获取到"+(StringUtil.isNotBlank(identityDeptManager)?identityDeptManager:"院系负责人("+teamIdentity+")"));
		}
		// Only the first manager row is used, and its id string must parse as a Long for the cache
		// lookup.
		String id = deptManagerList.get(0).get("id");
		if(StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		// Properties of the cached User are copied onto a fresh UserVO, then the sex code is
		// turned into its dictionary label.
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		UserVO result = new UserVO();
		BeanUtil.copyProperties(teacherUser, result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);

		return R.data(result);
	}

	/**
	 * 根据学工号与院系审批角色获取学院管理员
	 *
	 * @param account        账号
	 * @param deptApprovalRole 院系审批角色
	 * @return
	 */
	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManager")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R<?> getDeptManager(String account, String deptApprovalRole) {
		// Same account fallback as the student endpoints: a blank account means the logged-in
		// user.
		if (StringUtil.isBlank(account)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			account = userAccount;
		}
		// queryDormStuList may yield several records; the first one decides the department.
		List<Student> studentList = studentService.queryDormStuList(account);
		if(CollUtil.isEmpty(studentList)){
			return R.fail("未获取到用户信息");
		}

		// Same manager lookup as getDeptManagerByTeamIdentity, but with no team identity filter.
		R<List<Map<String,String>>> mapR = stuWorkTeamFeign.getFlowDeptManagerByDept(studentList.get(0).getDeptId(), deptApprovalRole);
		List<Map<String,String>> deptManagerList = mapR.getData();
		if(CollUtil.isEmpty(deptManagerList)){
			return R.fail("未获取到院系管理员");
		}

		String id = deptManagerList.get(0).get("id");
		if(StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		UserVO result = new UserVO();
		BeanUtil.copyProperties(teacherUser, result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);

		return R.data(result);
	}

	/**
	 * 根据学工号与院系审批角色获取学院管理员
	 *
	 * @param account        账号
	 * @param deptApprovalRole 院系审批角色
	 * @return
	 */
	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerV2")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R getDeptManagerV2(String account, String deptApprovalRole) {
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)) {
			return R.fail("未获取到登录用户信息");
		}
		account = userAccount;
		// 根据账号从用户信息中获取dept
		R<UserInfo> userInfoR = userClient.userInfo("000000",account);
		if (userInfoR.getData() != null) {
			UserInfo one = userInfoR.getData();
			if (one.getUser() != null) {
				String deptId = null;
				Long userId = one.getUser().getId();
				// With snapshots on, a dept id in the snapshot wins over the user's current dept;
				// without one, or with snapshots off, the user's own dept is used.
				if (studentSnapshotConfiguration.isSnapshotEnabled()) {
					StudentSnapshot studentSnapshot = iStudentSnapshotService.getOldClassId(userId);
					if (studentSnapshot != null && studentSnapshot.getDeptId()!=null) {
						deptId = studentSnapshot.getDeptId() + "";
					} else {
						deptId = one.getUser().getDeptId();
					}
				} else {
					deptId = one.getUser().getDeptId();
				}
				// deptId多个取第一个
				if(StrUtil.isNotBlank(deptId) && deptId.contains(",")) {
					deptId = deptId.split(",")[0];
				}
				if (StrUtil.isBlank(deptId)) {
					return R.fail("未获取到院系信息");
				}
				// 根据deptId获取院系管理员
				R<List<Map<String, String>>> deptManagerR = stuWorkTeamFeign.getFlowDeptManagerByDept(Long.valueOf(deptId), deptApprovalRole);
				// Unlike the earlier variants, the remote success flag is checked; a failed call
				// or null data skips to the generic failure below.
				if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
					List<Map<String, String>> deptManagerVOList = deptManagerR.getData();
					if (CollUtil.isEmpty(deptManagerVOList)) {
						return R.fail("未获取到用户信息");
					}
					String id = deptManagerVOList.get(0).get("id");
					if (StringUtil.isBlank(id)) {
						return R.fail("未获取到教工id");
					}
					User teacherUser = UserCache.getUser(Long.valueOf(id));
					UserVO result = new UserVO();
					BeanUtil.copyProperties(teacherUser, result);
					String sexName = DictCache.getValue("sex", result.getSex());
					result.setSexName(sexName);
					return R.data(result);
				}
			}
			// Reached when the user info has no user or the remote call gave nothing usable.
			return R.fail("未获取到院系管理员");
		}
		return R.fail("未获取到用户信息");
	}

	/**
	 * 根据学工号与院系审批角色获取学院管理员
	 *
	 * @param account        账号
	 * @param deptApprovalRole 院系审批角色
	 * @return
	 */
	@ApiLog("辅导员根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerV3")
	@ApiOperation(value = "辅导员根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R<?> getDeptManagerV3(String account, String deptApprovalRole) {
        // Combines the class-membership check of getStudentV3 with the manager lookup of
        // getDeptManager: the logged-in user acts as the teacher, and account must be one of that
        // teacher's students.
        Long userId = AuthUtil.getUserId();
        if (userId == null || userId == -1L) {
            return R.fail("未获取到登录用户信息");
        }
        String keyword = "";
        List<String> studentNoList = new ArrayList<>();
        List<Class> classList = classTeacherService.selectClassListByTeacherId(userId);
        if (classList == null || classList.isEmpty()) {
            return R.fail("该辅导员没有带班信息！");
        } else {
            List<Long> classIds = new ArrayList<>(classList.size());
            classList.forEach(vo -> {
                classIds.add(vo.getId());
            });

            List<StudentVO> studentList = studentService.getListByKeyword(keyword, classIds);
            if (CollectionUtil.isNotEmpty(studentList)) {
                studentList.forEach(vo -> {
                    studentNoList.add(vo.getStudentNo());
                });
            }
            // account is never defaulted here, so a blank value matches no student number and
            // fails the check.
            if (CollectionUtil.isEmpty(studentNoList) || !studentNoList.contains(account)) {
                return R.fail("该生非此辅导员所带学生！");
            } else {

				// The student is read again by number with isDeleted 0 to get the department; the
				// StudentVO list above only served the membership check.
				LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery()
					.eq(Student::getStudentNo, account)
					.eq(Student::getIsDeleted, 0);
				List<Student> studentList1 = studentService.list(queryWrapper);
				if (CollUtil.isEmpty(studentList1)) {
					return R.fail("未获取到用户信息");
				}

				R<List<Map<String, String>>> mapR = stuWorkTeamFeign.getFlowDeptManagerByDept(studentList1.get(0).getDeptId(), deptApprovalRole);
				List<Map<String, String>> deptManagerList = mapR.getData();
				if (CollUtil.isEmpty(deptManagerList)) {
					return R.fail("未获取到院系管理员");
				}

				String id = deptManagerList.get(0).get("id");
				if (StringUtil.isBlank(id)) {
					return R.fail("未获取到教工id");
				}
				User teacherUser = UserCache.getUser(Long.valueOf(id));
				UserVO result = new UserVO();
				BeanUtil.copyProperties(teacherUser, result);
				String sexName = DictCache.getValue("sex", result.getSex());
				result.setSexName(sexName);

				return R.data(result);
			}
		}
	}


	/**
	 * 获取基本学生信息,分页
	 * @param query
	 * @param queryStudentVO
	 * @return
	 */
	@ApiLog("快捷查询学生基本信息 分页")
	@GetMapping("/getBaseStudent")
	@ApiOperation(value = "快捷查询学生基本信息 分页",notes = "快捷查询学生基本信息 分页")
	public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
		return R.fail("未获取到学生基本信息");
	}

	@GetMapping("/getFloorTree")
	@ApiOperation(value = "获取到楼层的区域树")
	public R<List<ResourceTreeVO>> getFloorTree(){
		//平台取数据会从下面获取
		BladeUser bladeUser = new BladeUser();
		bladeUser.setTenantId("000000");
		bladeUser.setRoleName("admin");
		HttpServletRequest request = WebUtil.getRequest();
		request.setAttribute("_BLADE_USER_REQUEST_ATTR_",bladeUser);

		return R.data(floorsService.flowTree());
	}

	/**
	 * 根据学号获取学生班长
	 *
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生班长")
	@GetMapping("/getMonitor")
	@ApiOperation("根据学号获取学生班长")
	public R<Map<String, String>> getMonitor(String studentNo) {
		if (StringUtil.isBlank(studentNo)) {
			String userAccount = SecureUtil.getUserAccount();
			if (StringUtil.isBlank(userAccount)) {
				return R.fail("未获取到登录用户信息");
			}
			studentNo = userAccount;
		}
		// Reads the student directly by number, then asks the remote client for the class cadre
		// with code "01" in that student's class.
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (one != null) {
			R<List<Map<String, String>>> listR = stuWorkTeamFeign.getStuCadreByClassId(one.getClassId(), "01");
			// A null response and an empty data list both count as missing; otherwise the first
			// cadre map is returned as it came.
			if (listR != null && CollectionUtil.isNotEmpty(listR.getData())) {
				return R.data(listR.getData().get(0));
			} else {
				return R.fail("未获取到班长信息");
			}
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 获取辅导员个人信息
	 * @param teacherNo 工号
	 * @return
	 */
	@ApiLog("获取辅导员带班信息")
	@GetMapping("/getTutorRelatedDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取辅导员个人信息", notes = "")
	public R getTutorClassDetail(String teacherNo){
		// teacherNo has no login fallback here; it must be given.
		if (StringUtil.isBlank(teacherNo)) {
			return R.fail("teacherNo不能为空");
		}
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery()
			.eq(Teacher::getTeacherNo, teacherNo)
			.eq(Teacher::getIsDeleted, 0)
		);
		if (teacher==null){
			return R.fail("辅导员信息不存在");
		}
		TeacherVO teacherVO = TeacherWrapper.build().entityVO(teacher);

		// Only class links of type "16" that are not deleted count; a teacher with none fails even
		// though the teacher exists.
		List<ClassTeacher> classTeachers = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery()
			.eq(ClassTeacher::getTeacherId, teacher.getId())
			.eq(ClassTeacher::getType, "16")
			.eq(ClassTeacher::getIsDeleted, 0)
		);
		if (CollectionUtil.isEmpty(classTeachers)){
			return R.fail("辅导员带班信息为空");
		}

		// The double-brace HashMap runs classService.list inside its initializer, so the class
		// query happens while the map is built; class ids come from the links above, and deleted
		// classes are dropped.
		Map<String, Object> rData = new HashMap<String, Object>() {
			{
				put("tutorInfo", teacherVO);
				put("tutorClasses", classService.list(Wrappers.<Class>lambdaQuery()
					.in(BasicEntity::getId, classTeachers.stream().map(ClassTeacher::getClassId).collect(Collectors.toList()))
					.eq(BasicEntity::getIsDeleted, 0)));
			}
		};
		return R.data(rData);
	}

	@ApiLog("获取班级关联信息")
	@GetMapping("/getClassRelatedDetailById")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取班级关联信息", notes = "")
	public R getClassRelatedDetailById(String classId) {
		if (StringUtil.isBlank(classId)) {
			return R.fail("classId不能为空");
		}
		// getById receives the id string as given; a missing class fails before any other lookup.
		Class classDb = classService.getById(classId);
		if (classDb == null) {
			return R.fail("班级信息不存在");
		}

		// The class's student masters are loaded first; only the first is returned, or null when
		// there are none.
		List<StudentVO> studentMasters = studentService.getClassStudentMaster(classId);
		UserVO result = new UserVO();
		// 获取院系负责人
		R<List<Map<String, String>>> deptManagerR = stuWorkTeamFeign.getFlowDeptManagerByDept(classDb.getDeptId(), "");
		// 根据院系id获取院系负责人
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
			List<Map<String,String>> deptManagerVOList = deptManagerR.getData();
			if(CollUtil.isEmpty(deptManagerVOList)){
				return R.fail("未获取到用户信息");
			}
			String id = deptManagerVOList.get(0).get("id");
			if(StringUtil.isBlank(id)){
				return R.fail("未获取到教工id");
			}
			User teacherUser = UserCache.getUser(Long.valueOf(id));
			BeanUtil.copyProperties(teacherUser, result);
			String sexName = DictCache.getValue("sex", result.getSex());
			result.setSexName(sexName);
		}
		Map<String, Object> rData = new HashMap<>();
		rData.put("studentMaster", CollectionUtil.isNotEmpty(studentMasters) ? studentMasters.get(0) : null);
		rData.put("deptManager", result);

		return R.data(rData);
	}

	@ApiLog("根据角色获取用户")
	@GetMapping("/getUserByRoleAlias")
	@ApiOperation(value = "根据角色获取用户", notes = "传入角色别名")
	public R getUserByRoleAlias(String roleAlias) {

		List<TeacherClassDeptVO> resultList = new ArrayList<>();

		// Teachers holding the role alias; an empty result fails the whole call.
		List<Teacher> teacherList = teacherService.getTeacherByRoleAlias(roleAlias);
		if (CollectionUtil.isEmpty(teacherList)) {
			return R.fail("未获取到教职工信息!");
		}

		teacherList.forEach(teacher -> {
			// Each teacher is copied into a TeacherClassDeptVO with Blade's BeanUtil, not the
			// hutool BeanUtil used by the manager endpoints.
			TeacherClassDeptVO tcdVO = org.springblade.core.tool.utils.BeanUtil.copy(teacher, TeacherClassDeptVO.class);

			// 带班信息
			List<ClassTeacher> classTeacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery()
				.eq(ClassTeacher::getTeacherId, teacher.getId()));
			if (CollectionUtil.isNotEmpty(classTeacherList)) {
				List<String> classList = new ArrayList<>();
				classTeacherList.forEach(ct -> {
					// Class ids go into the VO as strings, one per link, so a class linked twice
					// appears twice.
					classList.add(ct.getClassId().toString());
				});
				tcdVO.setClassList(classList);
			}

			// 获取该老师拥有管理员角色的院系
			List<Long> deptList = teacherService.getDeptListByTeacherId(teacher.getId(), roleAlias);
			// classList and deptList are only set when non-empty, so each teacher still gets an
			// entry in the result even with no classes or departments.
			if (CollectionUtil.isNotEmpty(deptList)) {
				tcdVO.setDeptList(deptList);
			}

			resultList.add(tcdVO);
		});
		return R.data(resultList);

	}
}
