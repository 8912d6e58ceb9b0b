/*
 * Spring REST controller that workflow steps call to resolve who is involved for the logged-in
 * user: a student's tutor, head master, college league secretary or class monitor, and a
 * department's managers. It also answers student and teacher profile, class detail and
 * organisation tree lookups. Most endpoints first read the caller's account or user id from the
 * security context and fail early without it. Many then replace the request parameter with that
 * account, so a student can only query about themselves. Results come from the injected services,
 * from Feign calls to the student-work-team service (lists of string maps keyed by "id") and from
 * the user and dictionary caches. Optional snapshot data can override a student's current class or
 * department.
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
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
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
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/common/flow/base")
@Api(value = "flow流程接口-基本信息", tags = "flow流程接口-基本信息")
@AllArgsConstructor
public class ApiFlowBaseUserController extends BladeController {
	/**
	 * The logger is declared, but this class writes its debug output with System.out.
	 */
	private static final Logger log = LoggerFactory.getLogger(ApiFlowBaseUserController.class);

	private final ITeacherService teacherService;
	private final IStudentService studentService;
	private final IUserClient userClient;

	/**
	 * Switch for snapshot lookups. When enabled, getMyTeacherV2 and getDeptManagerV2 read the
	 * class or department stored in a student snapshot before using the student's current data.
	 */
	private final StudentSnapshotConfiguration studentSnapshotConfiguration;
	private final IStudentSnapshotService iStudentSnapshotService;
	private final IClassTeacherService classTeacherService;
	private final IFloorsService floorsService;
	private IClassService classService;
	private final StuWorkTeamFeign stuWorkTeamFeign;
	private IDeptManagerClient deptManagerClient;
	private DeptTreeService deptTreeService;
	private CommonExcelService commonExcelService;

	/**
	 * 获取学生辅导员信息
	 */
	@ApiLog("获取学生辅导员")
	@GetMapping("/student/getMyTeacher")
	@ApiOperation(value = "获取学生辅导员")
	public R<TeacherVO> getMyTeacher(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		// Every path below depends on the caller's account, so a blank account stops the request
		// before any lookup.
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		/*
			1.登录用户为学生时,返回其辅导员信息
			2.否则按传入学号查找学生,登录用户须为该生班主任,返回该生辅导员信息
		 */

		//判断登录人身份是否为学生
		Student one = studentService.queryDormStu(userAccount);
		// A caller found as a student gets their own first tutor. If no tutor is assigned, control
		// falls through to the final failure.
		if (one != null){
			List<TeacherVO> tutorTeacher = studentService.getMyTeacherByType(one.getId(), CommonConstant.TUTOR_CLASS);
			if (CollectionUtil.isNotEmpty(tutorTeacher)){
				return R.data(tutorTeacher.get(0));
			}
		}else {
			//判断登录用户是否为学生班主任
			Student student = studentService.queryDormStu(studentNo);
			if (student == null){
				return R.fail("未获取到学生信息");
			}

			List<TeacherVO> myTeacher = studentService.getMyTeacherByType(student.getId(), CommonConstant.HEAD_MASTER_CLASS);
			// Only the first head master returned is compared, by teacher number against the
			// caller's account. An empty list is rejected as well, which keeps the get(0) from
			// failing.
			if (!CollectionUtil.isNotEmpty(myTeacher) || !myTeacher.get(0).getTeacherNo().equals(userAccount)){
				return R.fail("当前登录人非学生班主任");
			}

			//登录用户为班主任 查找目标学生的辅导员信息,并返回辅导员信息
			List<TeacherVO> tutorTeacher = studentService.getMyTeacherByType(student.getId(), CommonConstant.TUTOR_CLASS);
			if (CollectionUtil.isNotEmpty(tutorTeacher)){
				return R.data(tutorTeacher.get(0));
			}
		}
		return R.fail("未获取到辅导员信息");
	}


	@ApiLog("根据学号获取学生班主任")
	@GetMapping("/student/getMyHeadMaster")
	@ApiOperation(value = "根据学号获取学生班主任")
	public R<TeacherVO> getMyHeadMaster(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// The passed studentNo is overwritten by the login account, so a caller can only see their
		// own head master.
		studentNo = userAccount;
		//判断学生是否存在
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			List<TeacherVO> myTeacher = studentService.getMyTeacherByType(one.getId(), CommonConstant.HEAD_MASTER_CLASS);
			if (CollectionUtil.isNotEmpty(myTeacher)){
				return R.data(myTeacher.get(0));
			}
		}
		return R.fail("未获取到班主任信息");
	}

	@ApiLog("根据学号获取学生所在院系的团委书记--只给荣誉使用")
	@GetMapping("/student/getMyCollegeCommitteeV2")
	@ApiOperation(value = "根据学号获取学生所在院系的团委书记")
	public R<TeacherVO> getMyCollegeCommittee(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// Unlike the neighbouring endpoints, the caller may name another student here. The
		// caller's own account is used only when studentNo is blank.
		if (StringUtil.isBlank(studentNo)){
			studentNo = userAccount;
		}
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			// The secretary is looked up by the student's department id, not by class, and the
			// first match is returned.
			List<TeacherVO> myTeacher = studentService.getMyCollegeCommittee(one.getDeptId());
			if (CollUtil.isNotEmpty(myTeacher)){
				return R.data(CollectionUtil.isNotEmpty(myTeacher) ? myTeacher.get(0) : null);
			}
		}
		return R.fail("未获取到学院团委书记信息");
	}

	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacherV2")
	@ApiOperation(value = "根据学号获取学生辅导员")
	public R<TeacherVO> getMyTeacherV2(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// The parameter is overwritten by the login account. The student record's id then drives
		// both the snapshot lookup and the tutor query.
		studentNo = userAccount;
		List<TeacherVO> myTeacher = null;
		//判断学生是否存在
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			Long userId = one.getId();
			// The snapshot class is tried only when the feature is on and a snapshot with a class
			// id exists. Otherwise the student's current tutor assignment is used.
			if (studentSnapshotConfiguration.isSnapshotEnabled()) {
				StudentSnapshot studentSnapshot = iStudentSnapshotService.getOldClassId(userId);
				if (studentSnapshot != null  && studentSnapshot.getClassId() != null){
					Long classId = studentSnapshot.getClassId();
					//优先按快照班级获取辅导员,未获取到时按学生获取
					myTeacher = classTeacherService.getMyTeacherByClassIdType(classId, CommonConstant.TUTOR_CLASS);
					// If the snapshot class has no tutor, the student's current tutors are used
					// instead. A null or empty list both trigger this fallback.
					if(myTeacher == null || myTeacher.size() == 0) {
						myTeacher = studentService.getMyTeacherByType(one.getId(), CommonConstant.TUTOR_CLASS);
					}
				}else {
					myTeacher = studentService.getMyTeacherByType(one.getId(), CommonConstant.TUTOR_CLASS);
				}
			}else {
				myTeacher = studentService.getMyTeacherByType(one.getId(), CommonConstant.TUTOR_CLASS);
			}
			if (CollUtil.isNotEmpty(myTeacher)){
				return R.data(myTeacher.get(0));
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@ApiLog("根据学号获取学生多个辅导员(包括研兼)")
	@GetMapping("/student/getMyAllTutor")
	@ApiOperation(value = "根据学号获取学生多个辅导员(包括研兼)")
	public R<List<TeacherVO>> getMyAllTutor(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// Returns every tutor assignment of the caller, not just the first, as the full list from
		// getMyTeacherByType.
		studentNo = userAccount;
		//判断学生是否存在
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			List<TeacherVO> myTeacher = studentService.getMyTeacherByType(one.getId(),CommonConstant.TUTOR_CLASS);
			if (CollUtil.isNotEmpty(myTeacher)){
				return R.data(myTeacher);
			}
		}
		return R.fail("未获取到辅导员信息");
	}

	@GetMapping("/student/getStudent")
	@ApiOperation(value = "根据当前登录人获取学生基本信息")
	public R<StudentVO> getStudent(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// Like getStudentV2, the studentNo parameter is replaced by the login account. The detail
		// lookup takes the numeric id as a string.
		studentNo = userAccount;
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	@GetMapping("/student/getStudentV2")
	@ApiOperation(value = "根据学号获取学生基本信息")
	public R<StudentVO> getStudentV2(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		studentNo = userAccount;
		Student one = studentService.queryDormStu(studentNo);
		if (one != null){
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	@GetMapping("/student/getStudentV3")
	@ApiOperation(value = "根据学号获取学生基本信息")
	public R<StudentVO> getStudentV3(String studentNo){
		// AuthUtil yields -1 when no user is bound to the request, so both null and -1 count as
		// not logged in.
		Long userId = AuthUtil.getUserId();
		if (userId == null || userId == -1){
			return R.fail("未获取到登录用户信息");
		}
		String keyword = "";
		List<String> studentNoList = new ArrayList<>();
		// Classes are looked up by the caller's user id, treating the caller as a teacher. A
		// caller with no classes fails here.
		List<Class> classList = classTeacherService.selectClassListByTeacherId(userId);
		if (classList == null || classList.isEmpty()){
			return R.fail("该辅导员没有带班信息！");
		}
		List<Long> classIds = new ArrayList<>(classList.size());
		classList.forEach(vo -> {
			classIds.add(vo.getId());
		});
		//获取带班学生信息
		List<StudentVO> studentList = studentService.getListByKeyword(keyword,classIds);
		if (CollectionUtil.isNotEmpty(studentList)){
			studentList.forEach(vo -> {
				studentNoList.add(vo.getStudentNo());
			});
		}
		// Access rule: the requested studentNo must belong to a student in one of the caller's
		// classes. For example, a caller teaching class 5 cannot open a student from class 6.
		if (CollectionUtil.isEmpty(studentNoList) || !studentNoList.contains(studentNo)){
			return R.fail("该生非此辅导员所带学生！");
		}

		// The student is reloaded by number for the detail view. MyBatis-Plus getOne raises an
		// error if more than one row matches.
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo));
		if (one != null){
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	@GetMapping("/student/getStudentV4")
	@ApiOperation(value = "根据学号获取学生基本信息")
	public R<StudentVO> getStudentV4(String studentNo,String teamIdentity){
		Long userId = AuthUtil.getUserId();
		if (userId == null || userId == -1){
			return R.fail("未获取到登录用户信息");
		}
		// The team identity is wrapped for SQL LIKE matching; for example "leader" becomes
		// "%leader%". An empty or null value is passed on unchanged.
		if (StringUtils.isNotEmpty(teamIdentity)){
			teamIdentity = "%".concat(teamIdentity).concat("%");
		}
		List<String> manageDeptIds = studentService.getManageDeptIds(userId,teamIdentity);
		if (manageDeptIds == null || manageDeptIds.isEmpty()){
			return R.fail("该院系负责人没有管理的院系信息！");
		}

		// Access rule: the student must sit in one of the departments the caller manages and must
		// not be marked deleted.
		Student stuInfo = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo).in(Student::getDeptId,manageDeptIds).eq(Student::getIsDeleted,0));
		if (stuInfo == null){
			return R.fail("该生非此院系负责热管理的学生！");
		}

		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo));
		if (one != null){
			return R.data(studentService.getDetailById(one.getId() + ""));
		}
		return R.fail("未获取到学生信息");
	}

	/**
	 * 获取当前登录教工信息
	 */
	@ApiLog("获取教工信息")
	@GetMapping("/teacher/getTeacher")
	@ApiOperation(value = "获取教工信息", notes = "根据工号获取教工信息")
	public R<TeacherVO> getTeacher(){
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// The caller's account is matched against the teacher number. TeacherWrapper turns the
		// entity into the view object.
		Teacher one = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, userAccount));
		if (one != null){
			return R.data(TeacherWrapper.build().entityVO(one));
		}
		return R.fail("未获取到教职工信息");
	}

	/**
	 * 学生流程任务 根据工号院系获取学院管理员
	 */
	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerByTeamIdentity")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入teamIdentity,deptApprovalRole")
	public R<?> getDeptManagerByTeamIdentity(String teamIdentity,String deptApprovalRole,String userAccount,String processCheckAuthority){
		// Both a blank teamIdentity and a missing login are rejected before any database or Feign
		// call.
		if (StringUtil.isBlank(teamIdentity)){
			return R.fail("身份参数不可为空");
		}
		String account = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(account)){
			return R.fail("未获取到登录用户信息");
		}
		// The userAccount parameter is discarded in favour of the login account, so the manager is
		// always resolved for the caller's own department.
		userAccount = account;
		//判断学生是否存在
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, userAccount).eq(Student::getIsDeleted, 0);
		List<Student> studentList = studentService.list(queryWrapper);
		if (CollUtil.isEmpty(studentList)){
			return R.fail("未获取到用户信息");
		}
		// Only the first non-deleted student row with this number supplies the department id. The
		// Feign result's data is read without checking whether the call succeeded.
		List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDeptAndTeamIdentity(studentList.get(0).getDeptId(),teamIdentity,deptApprovalRole).getData();
		System.out.println("deptManagerList = " + deptManagerList);
		if (CollUtil.isEmpty(deptManagerList)){
			// For the error text, the team identity is turned into its dictionary label under
			// "team_identity". If there is no label, a generic text with the raw code is used,
			// e.g. "院系负责人(x)".
			String identityDeptManager = DictSysAndBizCache.getDictSysAndBiz("team_identity", teamIdentity);
			return R.fail("未获取到"+ (StringUtil.isNotBlank(identityDeptManager) ?
				identityDeptManager : "院系负责人(" + teamIdentity+")"));
		}

		// With processCheckAuthority "1", only managers whose map has processCheckAuthority = "1"
		// are kept. If none remain, the request fails.
		if ("1".equals(processCheckAuthority)){
			deptManagerList = deptManagerList.stream().filter(obj -> obj.containsKey("processCheckAuthority") && "1".equals(obj.get("processCheckAuthority"))).collect(Collectors.toList());
			if (CollUtil.isEmpty(deptManagerList)){
				return R.fail("未获取到教工id");
			}
		}

		// The first manager's "id" string is parsed as a Long. A non-numeric id would raise
		// NumberFormatException instead of returning a failure.
		String id = deptManagerList.get(0).get("id");
		if (StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		//获取性别
		UserVO result = new UserVO();
		// The cached User is copied into a UserVO, and the sex code is turned into its dictionary
		// label so the client gets a readable value.
		BeanUtil.copyProperties(teacherUser,result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);
		return R.data(result);
	}


	/**
	 * 学生流程任务 根据工号院系获取角色信息
	 */
	@ApiLog("根据学工号与院系审批角色获取角色信息")
	@GetMapping("/getRoleInfoByTeamIdentity")
	@ApiOperation(value = "根据学工号与院系审批角色获取角色信息", notes = "传入teamIdentity,deptApprovalRole")
	public R<?> getRoleInfoByTeamIdentity(String teamIdentity,String deptApprovalRole,String userAccount,String processCheckAuthority){
		if (StringUtil.isBlank(teamIdentity)){
			return R.fail("身份参数不可为空");
		}
		String account = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(account)){
			return R.fail("未获取到登录用户信息");
		}
		userAccount = account;
		//判断学生是否存在
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, userAccount).eq(Student::getIsDeleted, 0);
		List<Student> studentList = studentService.list(queryWrapper);
		if (CollUtil.isEmpty(studentList)){
			return R.fail("未获取到用户信息");
		}
		// The role list from the Feign call is returned as is, even if null or empty.
		List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getFlowRoleByDeptAndTeamIdentity(studentList.get(0).getDeptId(),teamIdentity,deptApprovalRole).getData();
		return R.data(deptManagerList);
	}


	/**
	 * 学生流程任务 根据工号院系获取多个学院管理员
	 */
	@ApiLog("根据学工号与院系审批角色获取多个学院管理员")
	@GetMapping("/getAllDeptManagerByTeamIdentity")
	@ApiOperation(value = "根据学工号与院系审批角色获取多个学院管理员", notes = "传入teamIdentity,deptApprovalRole")
	public R<?> getAllDeptManagerByTeamIdentity(String teamIdentity,String deptApprovalRole,String userAccount,String processCheckAuthority){
		if (StringUtil.isBlank(teamIdentity)){
			return R.fail("身份参数不可为空");
		}
		String account = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(account)){
			return R.fail("未获取到登录用户信息");
		}
		userAccount = account;
		//判断学生是否存在
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, userAccount).eq(Student::getIsDeleted, 0);
		List<Student> studentList = studentService.list(queryWrapper);
		if (CollUtil.isEmpty(studentList)){
			return R.fail("未获取到用户信息");
		}
		List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDeptAndTeamIdentity(studentList.get(0).getDeptId(),teamIdentity,deptApprovalRole).getData();
		System.out.println("deptManagerList = " + deptManagerList);
		if (CollUtil.isEmpty(deptManagerList)){
			String identityDeptManager = DictSysAndBizCache.getDictSysAndBiz("team_identity", teamIdentity);
			return R.fail("未获取到"+ (StringUtil.isNotBlank(identityDeptManager) ?
				identityDeptManager : "院系负责人(" + teamIdentity+")"));
		}

		// The authority filter can empty the list here without an immediate failure. The
		// resultList check below reports that case instead.
		if ("1".equals(processCheckAuthority)){
			deptManagerList = deptManagerList.stream().filter(obj -> obj.containsKey("processCheckAuthority") && "1".equals(obj.get("processCheckAuthority"))).collect(Collectors.toList());
		}
		List<UserVO> resultList = new ArrayList<>();
		deptManagerList.forEach(vo ->{
			// Managers without an id are skipped rather than failing the request. Each remaining
			// one is built the same way as in getDeptManagerByTeamIdentity.
			if (StringUtil.isNotBlank(vo.get("id"))){
				UserVO result = new UserVO();
				User teacherUser = UserCache.getUser(Long.valueOf(vo.get("id")));
				//获取性别
				BeanUtil.copyProperties(teacherUser,result);
				String sexName = DictCache.getValue("sex", result.getSex());
				result.setSexName(sexName);
				resultList.add(result);
			}
		});

		if (CollectionUtil.isEmpty(resultList)){
			return R.fail("未获取到教工");
		}

		return R.data(resultList);
	}


	@ApiLog("根据院系审批角色获取学院管理员")
	@GetMapping("/getDeptManager")
	@ApiOperation(value = "根据院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R<?> getDeptManager(String account, String deptApprovalRole){
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		List<Map<String, String>> deptManagerList;
		//判断学生是否存在
		Student one = studentService.queryDormStu(userAccount);
		// A caller who is a student uses their own department. Otherwise the account parameter
		// names the student, and the caller must be that student's tutor or head master.
		if (one != null){
			deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDept(one.getDeptId(),deptApprovalRole).getData();
		}else {
			Student student = studentService.queryDormStu(account);
			if (student == null){
				return R.fail("未获取到学生信息");
			}
			List<TeacherVO> myTeacherAll = new ArrayList<>();
			List<TeacherVO> myTeacherTutor = classTeacherService.getMyTeacherByClassIdType(student.getClassId(), CommonConstant.TUTOR_CLASS);
			List<TeacherVO> myTeacherHead = classTeacherService.getMyTeacherByClassIdType(student.getClassId(), CommonConstant.HEAD_MASTER_CLASS);
			//合并
			myTeacherAll.addAll(myTeacherTutor);
			myTeacherAll.addAll(myTeacherHead);

			if (!CollectionUtil.isNotEmpty(myTeacherAll)){
				return R.fail("未获取到学生班主任/辅导员");
			}

			// Teacher numbers are compared with the caller's account. Only teachers of the
			// student's current class are considered.
			List<String> stringList = myTeacherAll.stream().map(Teacher::getTeacherNo).collect(Collectors.toList());
			if (!stringList.contains(userAccount)){
				return R.fail("当前登录人非学生班主任/辅导员");
			}

			deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDept(student.getDeptId(),deptApprovalRole).getData();

		}
		if (CollUtil.isEmpty(deptManagerList)){
			return R.fail("未获取到院系管理员");
		}
		String id = deptManagerList.get(0).get("id");
		if (StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		//获取性别
		UserVO result = new UserVO();
		BeanUtil.copyProperties(teacherUser,result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);
		return R.data(result);

	}

	/**
	 * 学生流程任务 根据工号院系获取学院管理员
	 */
	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerV2")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R getDeptManagerV2(String account, String deptApprovalRole){
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		account = userAccount;
		// The user is fetched through the user service with the fixed tenant id "000000", using
		// the login account.
		R<UserInfo> userInfoR = userClient.userInfo("000000", account);
		if (userInfoR.getData() != null){
			UserInfo one = userInfoR.getData();
			if (one.getUser() != null){
				String deptId = null;
				Long userId = one.getUser().getId();
				if (studentSnapshotConfiguration.isSnapshotEnabled()) {
					StudentSnapshot studentSnapshot = iStudentSnapshotService.getOldClassId(userId);
					// With snapshots enabled, a snapshot's department wins over the user's own
					// department. Without one, it falls back to the user record.
					if (studentSnapshot != null  && studentSnapshot.getDeptId() != null){
						deptId = studentSnapshot.getDeptId() + "";
					}else {
						deptId = one.getUser().getDeptId();
					}
				}else {
					deptId = one.getUser().getDeptId();
				}
				//多部门取第一个
				if (StrUtil.isNotBlank(deptId) && deptId.contains(",")){
					deptId = deptId.split(",")[0];
				}
				if (StrUtil.isBlank(deptId)){
					return R.fail("未获取到院系管理员");
				}
				R<List<Map<String, String>>>  deptManagerR = stuWorkTeamFeign.getFlowDeptManagerByDept(Long.valueOf(deptId),deptApprovalRole);
				// A failed Feign call or null data falls through to the generic "未获取到院系管理员"
				// failure after this block.
				if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
					List<Map<String, String>> deptManagerVOList= deptManagerR.getData();
					if (CollUtil.isEmpty(deptManagerVOList)){
						return R.fail("未获取到用户信息");
					}
					String id = deptManagerVOList.get(0).get("id");
					if (StringUtil.isBlank(id)){
						return R.fail("未获取到教工id");
					}
					User teacherUser = UserCache.getUser(Long.valueOf(id));
					//获取性别
					UserVO result = new UserVO();
					BeanUtil.copyProperties(teacherUser,result);
					String sexName = DictCache.getValue("sex", result.getSex());
					result.setSexName(sexName);
					return R.data(result);
				}
			}
			return R.fail("未获取到院系管理员");
		}
		return R.fail("未获取到用户信息");

	}

	/**
	 * 学生流程任务 根据工号院系获取学院管理员
	 */
	@ApiLog("辅导员根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerV3")
	@ApiOperation(value = "辅导员根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R<?> getDeptManagerV3(String account, String deptApprovalRole){
		Long userId = AuthUtil.getUserId();
		if (userId == null || userId == -1){
			return R.fail("未获取到登录用户信息");
		}
		String keyword = "";
		List<String> studentNoList = new ArrayList<>();
		List<Class> classList = classTeacherService.selectClassListByTeacherId(userId);
		if (classList == null || classList.isEmpty()){
			return R.fail("该辅导员没有带班信息！");
		}
		List<Long> classIds = new ArrayList<>(classList.size());
		classList.forEach(vo -> {
			classIds.add(vo.getId());
		});
		//获取带班学生信息
		List<StudentVO> studentList = studentService.getListByKeyword(keyword,classIds);
		if (CollectionUtil.isNotEmpty(studentList)){
			studentList.forEach(vo -> {
				studentNoList.add(vo.getStudentNo());
			});
		}
		// Same class-membership rule as getStudentV3: the account must be a student in one of the
		// caller's classes before the manager is resolved.
		if (CollectionUtil.isEmpty(studentNoList) || !studentNoList.contains(account)){
			return R.fail("该生非此辅导员所带学生！");
		}

		//判断学生是否存在
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, account).eq(Student::getIsDeleted, 0);
		List<Student> accountStudentList = studentService.list(queryWrapper);
		if (CollUtil.isEmpty(accountStudentList)){
			return R.fail("未获取到用户信息");
		}
		List<Map<String, String>>  deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDept(accountStudentList.get(0).getDeptId(),deptApprovalRole).getData();
		if (CollUtil.isEmpty(deptManagerList)){
			return R.fail("未获取到院系管理员");
		}
		String id = deptManagerList.get(0).get("id");
		if (StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		//获取性别
		UserVO result = new UserVO();
		BeanUtil.copyProperties(teacherUser,result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);
		return R.data(result);

	}

	/**
	 * 学生流程任务 根据工号院系获取学院管理员
	 */
	@ApiLog("院系负责人根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerV4")
	@ApiOperation(value = "院系负责人根据学工号与院系审批角色获取学院管理员", notes = "传入account,deptApprovalRole")
	public R<?> getDeptManagerV4(String account, String teamIdentity,String deptApprovalRole){
		Long userId = AuthUtil.getUserId();
		if (userId == null || userId == -1){
			return R.fail("未获取到登录用户信息");
		}
		// Same LIKE wrapping and department rule as getStudentV4. The department of the matched
		// student then drives the manager lookup.
		if (StringUtils.isNotEmpty(teamIdentity)){
			teamIdentity = "%".concat(teamIdentity).concat("%");
		}
		List<String> manageDeptIds = studentService.getManageDeptIds(userId,teamIdentity);
		if (manageDeptIds == null || manageDeptIds.isEmpty()){
			return R.fail("该院系负责人没有管理的院系信息！");
		}

		Student stuInfo = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,account).in(Student::getDeptId,manageDeptIds).eq(Student::getIsDeleted,0));
		if (stuInfo == null){
			return R.fail("该生非此院系负责人管理的学生！");
		}

		List<Map<String, String>>  deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDept(stuInfo.getDeptId(),deptApprovalRole).getData();
		if (CollUtil.isEmpty(deptManagerList)){
			return R.fail("未获取到院系管理员");
		}
		String id = deptManagerList.get(0).get("id");
		if (StringUtil.isBlank(id)){
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(Long.valueOf(id));
		//获取性别
		UserVO result = new UserVO();
		BeanUtil.copyProperties(teacherUser,result);
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);
		return R.data(result);

	}

	@ApiLog("快捷查询学生基本信息 分页")
	@GetMapping("/getBaseStudent")
	@ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
	public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
		return R.fail("未获取到学生基本信息");
	}


	@GetMapping("/getFloorTree")
	@ApiOperation(value = "获取到楼层的区域树")
	public R<List<ResourceTreeVO>> getFloorTree() {
		//以管理员身份设置当前请求用户
		BladeUser bladeUser = new BladeUser();
		bladeUser.setTenantId("000000");
		bladeUser.setRoleName("admin");
		HttpServletRequest request = WebUtil.getRequest();
		request.setAttribute("_BLADE_USER_REQUEST_ATTR_", bladeUser);
		return R.data(floorsService.flowTree());
	}


	@ApiLog("根据学号获取学生班长")
	@GetMapping("/getMonitor")
	@ApiOperation("根据学号获取学生班长")
	public R<Map<String,String>> getMonitor(String studentNo){
		// 根据登录人查询 学生信息列表
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		// The studentNo parameter is replaced by the login account. Unlike most lookups here, this
		// query does not filter out deleted rows.
		studentNo = userAccount;
		//判断学生是否存在
		Student one = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (one != null){
			// The class id and the code "01" go to the cadre lookup. The first returned map is the
			// answer, and a null response is handled as no data.
			R<List<Map<String,String>>> listR = stuWorkTeamFeign.getStuCadreByClassId(one.getClassId(),"01");
			if (listR != null && CollectionUtil.isNotEmpty(listR.getData())){
				return R.data(listR.getData().get(0));
			}
			return R.fail("未获取到班长信息");
		}
		return R.fail("未获取到学生信息");
	}



	/**
	 * 获取辅导员的所带班级
	 * @param teacherNo
	 */
	@ApiLog("获取辅导员带班信息")
	@GetMapping("/getTutorRelatedDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取辅导员个人信息", notes = "")
	public R getTutorClassDetail(String teacherNo) {
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)) {
			return R.fail("未获取到登录用户信息");
		}
		// The teacher number parameter is replaced by the login account, so callers only see their
		// own classes.
		teacherNo = userAccount;
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, teacherNo)
			.eq(Teacher::getIsDeleted, 0));
		if (teacher == null) {
			return R.fail("辅导员信息不存在");
		}
		TeacherVO teacherVO = TeacherWrapper.build().entityVO(teacher);
		List<ClassTeacher> classTeachers = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getTeacherId, teacher.getId())
			.eq(ClassTeacher::getType, CommonConstant.TUTOR_CLASS).eq(BasicEntity::getIsDeleted, 0));
		// Requiring at least one tutor assignment means the IN list of class ids below is never
		// empty.
		if (CollectionUtil.isEmpty(classTeachers)) {
			return R.fail("辅导员带班信息为空");
		}
		// An anonymous HashMap subclass with an initializer block builds the two-key response:
		// tutorInfo and tutorClasses.
		return R.data(new HashMap<String, Object>() {
			{
				put("tutorInfo", teacherVO);
				put("tutorClasses", classService.list(Wrappers.<Class>lambdaQuery().in(BasicEntity::getId,
					classTeachers.stream().map(ClassTeacher::getClassId).collect(Collectors.toList())).eq(BasicEntity::getIsDeleted, 0)));
			}
		});
	}


	@ApiLog("获取班级关联信息")
	@GetMapping("/getClassRelatedDetailById")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取班级关联信息", notes = "")
	public R getClassRelatedDetailById(String classId) {
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)) {
			return R.fail("未获取到登录用户信息");
		}
		if (StringUtil.isBlank(classId)) {
			return R.fail("classId不能为空");
		}
		Class classDb = classService.getById(classId);
		if (classDb == null) {
			return R.fail("班级信息不存在");
		}
		List<StudentVO> studentMasters = studentService.getClassStudentMaster(classId);
		UserVO result = new UserVO();
		//获取院系负责人
		R<List<Map<String, String>>>  deptManagerR = stuWorkTeamFeign.getFlowDeptManagerByDept(classDb.getDeptId(),"");
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
			List<Map<String, String>> deptManagerVOList= deptManagerR.getData();
			if (CollUtil.isEmpty(deptManagerVOList)){
				return R.fail("未获取到用户信息");
			}
			String id = deptManagerVOList.get(0).get("id");
			if (StringUtil.isBlank(id)){
				return R.fail("未获取到教工id");
			}
			User teacherUser = UserCache.getUser(Long.valueOf(id));
			//获取性别
			BeanUtil.copyProperties(teacherUser,result);
			String sexName = DictCache.getValue("sex", result.getSex());
			result.setSexName(sexName);
		}
		HashMap<String, Object> rData = new HashMap<>();
		// The first class student master is returned, or null when there is none. The response
		// always holds both keys.
		rData.put("studentMaster", CollectionUtil.isNotEmpty(studentMasters) ? studentMasters.get(0) : null);
		rData.put("deptManager", result);
		return R.data(rData);
	}

	@ApiLog("根据角色获取用户")
	@GetMapping("/getUserByRoleAlias")
	@ApiOperation(value = "根据角色获取用户", notes = "传入角色别名")
	public R getUserByRoleAlias(String roleAlias){
		String userAccount = SecureUtil.getUserAccount();
		if (StringUtil.isBlank(userAccount)){
			return R.fail("未获取到登录用户信息");
		}
		List<TeacherClassDeptVO> resultList = new ArrayList<>();
		List<Teacher> teacherList = teacherService.getTeacherByRoleAlias(roleAlias);
		if (CollectionUtil.isEmpty(teacherList)){
			return R.fail("未获取到教职工信息!");
		}
		teacherList.forEach(teacher ->{
			TeacherClassDeptVO tcdVO = org.springblade.core.tool.utils.BeanUtil.copy(teacher,TeacherClassDeptVO.class);
			// Each teacher costs extra queries: one for class assignments and one for departments
			// under this role alias. Class ids are turned into strings.
			List<ClassTeacher> classTeacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getTeacherId,teacher.getId()));
			if (CollectionUtil.isNotEmpty(classTeacherList)){
				List<String> classList = new ArrayList<>();
				classTeacherList.forEach(ct ->classList.add(ct.getClassId().toString()));
				tcdVO.setClassList(classList);
			}
			List<Long> deptList = teacherService.getDeptListByTeacherId(teacher.getId(),roleAlias);
			// The class and department lists stay unset on the view object when their queries
			// return nothing.
			if (CollectionUtil.isNotEmpty(deptList)){
				tcdVO.setDeptList(deptList);
			}
			resultList.add(tcdVO);
		});
		return R.data(resultList);
	}

	/**
	 *  根据modelCode获取树形列表
	 */
	@GetMapping("/treeByModelCode")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
	public R<List<DeptTreeVO>> treeByModelCode(@RequestParam("modelCode") String modelCode) {
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try {
			// The model code selects a data export whose rows, as maps, feed the tree. An empty
			// parameter map is passed, and null or empty results give an empty tree.
			List<Map<String, Object>> results = commonExcelService.exportDataForMap(modelCode, new HashMap<>());
			if (results != null && results.size() > 0){
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				// The lambdas below need an effectively final variable, so the reassigned list is
				// copied into one.
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				// After the department tree is built, each row is offered in turn to the major,
				// grade and class passes, in that order, over the full result set.
				results.forEach(major -> deptTreeService.appendMajorToDeptTree(major,finalDeptTreeVOList));
				results.forEach(grade -> deptTreeService.appendGradeToDeptTree(grade,finalDeptTreeVOList));
				results.forEach(classes -> deptTreeService.appendClassToDeptTree(classes,finalDeptTreeVOList));
			}
		} catch (SQLException e) {
			// The checked SQLException is rethrown as the framework's ServiceException, keeping
			// only its message.
			throw new ServiceException(e.getMessage());
		}
		return R.data(deptTreeVOList);
	}



}
