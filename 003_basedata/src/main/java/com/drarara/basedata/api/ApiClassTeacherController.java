/*
 * Serves two mobile endpoints for the signed-in user: one lists the classes a teacher leads, and
 * the other checks whether a given staff member is the current student's tutor. Both read the
 * caller from SecureUtil and hand the work to IClassTeacherService. The first picks its query
 * inputs from the user's role name, and the second rejects missing ids through Assert before
 * calling the service.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.service.IClassTeacherService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端 查询教师带班情况
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/classTeacher")
@Api(value = "移动端查询教师带班情况", tags = "移动端查询教师带班情况接口")
public class ApiClassTeacherController {

	private static final Logger log = LoggerFactory.getLogger(ApiClassTeacherController.class);
	private IClassTeacherService classTeacherService;
	private IDeptManagerClient deptManagerClient;

	/**
	 * 获取教师自己的带班情况
	 */
	@ApiLog("获取教师自己的带班情况")
	@GetMapping("/selectClassListByTeacherId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取教师自己的带班情况", notes = "获取教师自己的带班情况")
	public R selectClassListByTeacherId(){
		BladeUser user = SecureUtil.getUser();
		if(user != null){
			log.info("userId is {}",user.getUserId());
			Long userId = user.getUserId();
			if(userId == null){
				return R.fail("未获取到当前用户的Id");
			}
			// Roles are tested in order with contains, so a role string holding several of these
			// names takes the first matching branch. A manager role fills the department id list
			// and leaves type empty, a tutor or headmaster sets type and leaves the list empty,
			// and any other role sends both empty to the service.
			String roleName = user.getRoleName();
			String type = "";
			List<Long> managerDeptIdList = new ArrayList<>();
			if(roleName.contains("College Student Work Office")){
				List<Long> managerDeptId = classTeacherService.getFlowDeptManagerByDept(userId, "College Student Work Office");
				if(CollectionUtil.isNotEmpty(managerDeptId)){
					managerDeptIdList = managerDeptId;
				}
			}else if(roleName.contains("dept_manager")){
				List<Long> managerDeptId = classTeacherService.getFlowDeptManagerByDept(userId,"dept_manager");
				if(CollectionUtil.isNotEmpty(managerDeptId)){
					managerDeptIdList = managerDeptId;
				}
			}else if (roleName.contains("tutor")) {
				type = "16";
			}else if (roleName.contains("headmaster")) {
				type = "18";
			}
			return R.data(classTeacherService.selectClassByTeacherId(userId,type,managerDeptIdList));
		}
		return R.fail("未获取到当前用户");
	}

	/**
	 *  校验指定教工是否是当前学生的辅导员
	 */
	@ApiLog("校验指定教工是否是当前学生的辅导员")
	@GetMapping("/checkTutor")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "校验指定教工是否是当前学生的辅导员", notes  = "")
	public R checkTutor(Long teacherId){
		// Hutool Assert throws IllegalArgumentException with this message when teacherId is null,
		// so the request ends before the user is looked up.
		Assert.notNull(teacherId,"教工id不能为空");
		Long userId = SecureUtil.getUserId();
		log.info("userId is {}",userId);
		// A null user id also ends in IllegalArgumentException rather than a failed R, unlike the
		// failed R returned by selectClassListByTeacherId.
		Assert.notNull(userId,"用户身份获取失败");
		return R.data(classTeacherService.checkTutor(userId,teacherId));
	}
}
