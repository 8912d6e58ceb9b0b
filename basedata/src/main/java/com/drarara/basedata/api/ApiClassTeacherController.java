/*
 * Answers mobile queries about which classes the signed-in teacher leads, whether a given teacher
 * is the current student's tutor, and who heads a class or manages a department. The endpoints
 * that need the caller read them from SecureUtil's request context. They then delegate to the
 * class-teacher service, or to the student-work-team Feign client for department managers. Every
 * endpoint sits behind the class-level permissionAllV2 check.
 */
package com.drarara.basedata.api;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.vo.TeacherVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.ObjectUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端查询教师带班情况
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/v1/api/classTeacher")
@AllArgsConstructor
@Api(value = "移动端查询教师带班情况", tags = "移动端查询教师带班情况接口")
public class ApiClassTeacherController {
	private static final Logger log = LoggerFactory.getLogger(ApiClassTeacherController.class);

	private IClassTeacherService classTeacherService;

	private final StuWorkTeamFeign stuWorkTeamFeign;


	/**
	 * 获取教师自己的带班情况
	*/
	@ApiLog("获取教师自己的带班情况")
	@GetMapping("/selectClassListByTeacherId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取教师自己的带班情况", notes = "获取教师自己的带班情况")
	public R selectClassListByTeacherId() {
		BladeUser user = SecureUtil.getUser();
		if (user != null){
			log.info("userId is {}" ,user.getUserId());
			Long userId = user.getUserId();
			if (userId == null){

				return R.fail("未获取到当前用户的Id");
			}else {

				// Role checks run in order and the first match wins: a role string holding both
				// "dept_manager" and "tutor" takes the department-manager branch and leaves type
				// empty.
				String roleName = user.getRoleName();

				String type = "";

				List<Long> managerDeptIdList = new ArrayList<>();

				if (roleName.contains("College Student Work Office")) {

					// Managers get the departments they manage; if the lookup returns nothing, the
					// list stays empty rather than null.
					List<Long> managerDeptId = classTeacherService.getFlowDeptManagerByDept(userId, "College Student Work Office");

					if (CollectionUtil.isNotEmpty(managerDeptId)){

						managerDeptIdList = managerDeptId;

					}
				}else if(roleName.contains("dept_manager")){

					List<Long> managerDeptId = classTeacherService.getFlowDeptManagerByDept(userId, "dept_manager");

					if (CollectionUtil.isNotEmpty(managerDeptId)){

						managerDeptIdList = managerDeptId;

					}

				} else if (roleName.contains("tutor")){

					type = CommonConstant.TUTOR_CLASS;

				} else if (roleName.contains("headmaster")) {

					type = CommonConstant.HEAD_MASTER_CLASS;

				}

				// The service receives the user id, the type ("" unless tutor or headmaster) and
				// the department list (empty unless a manager lookup returned ids).
				return R.data(classTeacherService.selectClassByTeacherId(userId, type,managerDeptIdList));
			}

		}else {
			return R.fail("未获取到当前用户");
		}

	}

	@ApiLog("灵活获取教师自己的带班数据")
	@GetMapping("/selectClassByTeacher")
	@ApiOperation(value = "获取教师自己的带班情况", notes = "教师带班")
	public R selectClassByTeacher(String type) {

		Long userId = SecureUtil.getUserId();

		if (ObjectUtil.isEmpty(userId)) {
			return R.fail("未获取到当前用户");
		}
		// String.valueOf turns a null type into "null", so a missing parameter reaches the failure
		// branch instead of throwing. Only "headmaster" is accepted, and it passes null rather
		// than an empty list for departments.
		switch (String.valueOf(type)) {
			case "headmaster":
				type = CommonConstant.HEAD_MASTER_CLASS;
				log.info("获取教师带班：教师id={}", userId);
				return R.data(classTeacherService.selectClassByTeacherId(userId, type,null));
			default:
				return R.fail("查询类型不存在：type=" + type);
		}

	}

	@ApiLog("校验指定教工是否是当前学生的辅导员")
	@GetMapping("/checkTutor")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "校验指定教工是否是当前学生的辅导员", notes = "")
	public R checkTutor(Long teacherId) {
		// Hutool's Assert throws IllegalArgumentException when the teacher id or the caller's id
		// is null, so neither reaches the service.
		Assert.notNull(teacherId, "教工id不能为空");
		Long userId = SecureUtil.getUserId();
		log.info("userId is {}" ,userId);
		Assert.notNull(userId, "用户身份获取失败");
		return R.data(classTeacherService.checkTutor(userId, teacherId));
	}

    @GetMapping("/getHeadMasterByClassId")
    public R<?> getHeadMasterByClassId(Long classId){
        // The first teacher whose type equals the headmaster constant is returned; with no class
        // teachers or no headmaster, the data is null.
        List<TeacherVO> teachers = classTeacherService.getMyTeacher(classId);
        if(teachers!= null && !teachers.isEmpty()){
            for(TeacherVO vo : teachers){
                if(vo != null && vo.getType()!= null && vo.getType().equals(CommonConstant.HEAD_MASTER_CLASS)){
                    return R.data(vo);
                }
            }
        }
        return R.data(null);
    }

	@GetMapping("/getDeptManagerByDeptId")
    public R<?> getDeptManagerByDeptId(Long deptId,String deptApprovalRole){
        if(deptId == null){
            return R.fail("部门ID参数为空！");
        }
        // The Feign result's data is read directly. A null or empty list fails, and otherwise only
        // the first manager map is returned.
        List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getFlowDeptManagerByDept(deptId, deptApprovalRole).getData();
        if (CollUtil.isEmpty(deptManagerList)) {
            return R.fail("未获取到院系管理员");
        }
        return R.data(deptManagerList.get(0));
    }


}
