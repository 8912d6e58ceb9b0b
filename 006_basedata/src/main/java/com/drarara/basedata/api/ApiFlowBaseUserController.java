/*
 * Serves read-only lookups of students, teachers and college managers to a flow process. Each
 * endpoint first rejects a blank identifier, then looks up the entity by its number with a lambda
 * query, and returns the result wrapped in R or an R failure with a message. The student endpoints
 * use IStudentService, which resolves a student's teachers and details from the numeric id found
 * in that first step. The manager lookup instead goes through IUserClient and the system role
 * cache. Apart from the injected services, no state is shared between requests.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 给flow流程对接的接口
 */
@RestController
@RequestMapping("/v1/event/common/flow/base")
@AllArgsConstructor
@Api(value = "flow流程接口-基本信息", tags = "flow流程接口-基本信息")
@Slf4j
public class ApiFlowBaseUserController extends BladeController{
	/**
	 * Set through the Lombok-generated constructor along with the other two fields, so all three
	 * must be available as beans.
	 */
	private ITeacherService teacherService;
	private IStudentService studentService;	
	private IUserClient userClient;	
	
	/**
	 * 根据学号获取辅导员	
	 */
	@ApiLog("根据学号获取学生辅导员")
	@GetMapping("/student/getMyTeacher")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据学号获取学生辅导员", notes = "")
	public R<TeacherVO> getMyTeacher(String studentNo) {
		if(StrUtil.isBlank(studentNo)){
			return R.fail("参数不能为空");
		}
		// getOne expects at most one student with this number, and the id it yields is what the
		// teacher lookup below needs.
		Student one = studentService.getOne(Wrappers.lambdaQuery(Student.class).eq(Student::getStudentNo, studentNo));
		if(one!=null){
			// Only the first teacher whose type is exactly "16" is returned. For example, types
			// "10", "16", "16" yield the second entry, and a list without "16" falls through to
			// the failure below.
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());
			if(myTeacher.size()>0){
				for (TeacherVO entity : myTeacher) {
					if(StrUtil.equals(entity.getType(), "16")){
						return R.data(entity);
					}
				}
			}
		}
		return R.fail("未获取到辅导员信息");
	}
	/**
	 * 根据学号获取学生多个辅导员(包括研兼)
	 */
	@ApiLog("根据学号获取学生多个辅导员(包括研兼)")
	@GetMapping("/student/getMyAllTutor")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据学号获取学生多个辅导员(包括研兼)", notes = "")
	public R<List<TeacherVO>> getMyAllTutor(String studentNo) {
		if(StrUtil.isBlank(studentNo)){
			return R.fail("参数不能为空");
		}
		Student one = studentService.getOne(Wrappers.lambdaQuery(Student.class).eq(Student::getStudentNo, studentNo));
		if(one!=null){
			List<TeacherVO> myTeacher = studentService.getMyTeacher(one.getId());
			if(myTeacher!=null){
				if(myTeacher.size()>0){
					// Unlike getMyTeacher, this keeps every type "16" entry, so a student who has
					// teachers but none of that type gets a success with an empty list rather than
					// a failure.
					List<TeacherVO> list = myTeacher.stream().filter(teacherVO -> "16".equals(teacherVO.getType())).collect(Collectors.toList());
					return R.data(list);
				}
			}
		}
		return R.fail("未获取到辅导员信息");
	}
	
	/**
	 * 根据学号获取学生基本信息
	 * @param studentNo
	 * @return
	 */
	@ApiLog("根据学号获取学生基本信息")
	@GetMapping("/student/getStudent")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据学号获取学生基本信息", notes = "")
	public R<StudentVO> getStudent(String studentNo) {
		if(StrUtil.isBlank(studentNo)){
			return R.fail("参数不能为空");
		}
		Student one = studentService.getOne(Wrappers.lambdaQuery(Student.class).eq(Student::getStudentNo, studentNo));
		if(one!=null){
			// The id is turned into a string for getDetailById, and the response is the detail
			// object the service builds, not the raw entity.
			return R.data(studentService.getDetailById(one.getId()+""));			
		}
		return R.fail("未获取到学生信息");
	}
	
	/**
	 * 通过工号获取教工信息
	 * @param teacherNo 教工编号
	 * @return R
	 */
	@ApiLog("获取教工信息")
	@GetMapping("/teacher/getTeacher")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取教工信息", notes = "根据工号获取教工信息")
	public R<TeacherVO> getTeacher(String teacherNo) {
		if(StrUtil.isBlank(teacherNo)){
			return R.fail("参数不能为空");
		}
		Teacher one = teacherService.getOne(Wrappers.lambdaQuery(Teacher.class).eq(Teacher::getTeacherNo, teacherNo));
		if (one != null) {
			// TeacherWrapper converts the entity into the TeacherVO shape that the response
			// declares.
			return R.data(TeacherWrapper.build().entityVO(one));
		}
		return R.fail("未获取到教职工信息");
	}
	
	/**
	 * 根据学工号获取学院管理员
	 * @return
	 */
	@ApiLog("根据学工号获取学院管理员")
	@GetMapping("/getDeptManager")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "根据学工号获取学院管理员", notes = "根据学工号获取学院管理员")
    public R getDeptManager(String account) {
		if(StrUtil.isBlank(account)){
			return R.fail("参数不能为空");
		}
		// This fixed tenant is used only to look up the account, and it is replaced by the user's
		// own tenant before the manager query.
		String tenantId = "000000";
		
		R<UserInfo> userInfoR = userClient.userInfo(tenantId, account);
		if(userInfoR.getData()!=null){			
			UserInfo one = userInfoR.getData();
			if(one.getUser()!=null){
				String deptId = one.getUser().getDeptId();
				if(StrUtil.isNotBlank(deptId)){
					// A user's department field may hold several comma-separated ids, and only the
					// first is used, so "12,34" becomes "12".
					if(deptId.contains(",")){
						deptId = deptId.split(",")[0];
					}
				}
				           
				tenantId = one.getUser().getTenantId(); 						     
            	
				//查询所属学院的学院管理员
            	String roleId = SysCache.getRoleIdByAlias("dept_manager");           	
            	
                // Requests page 0 with up to 10 rows, but only the first row of the data array is
                // read below.
                R<JSONObject> userPagelistByOR = userClient.getUserPagelistByOR(deptId,roleId, tenantId,0,10);
                if(userPagelistByOR != null && userPagelistByOR.getData() != null && ((JSONObject) userPagelistByOR.getData()).get("total")!=null){
                	JSONObject data = (JSONObject) userPagelistByOR.getData();
                	// total is turned into a string before parsing, so it can arrive either as a
                	// number or as text.
                	String total = data.get("total")+"";
                	if(Integer.parseInt(total)>0){
            			JSONArray data1 = data.getJSONArray("data");
            			JSONObject jsonObject1 = data1.getJSONObject(0);
            			String account1 = jsonObject1.get("account").toString();
            			String name = jsonObject1.get("name").toString();
            			String realName = jsonObject1.get("realName").toString();
            			String sexName = jsonObject1.get("sexName").toString();
            			// Only these four fields of the first manager are copied into the response
            			// map.
            			Map<String,Object> map = new HashMap<>();
            			map.put("account", account1);
            			map.put("name", name);
            			map.put("realName", realName);
            			map.put("sexName", sexName);
            			return R.data(map);
            		}
                }
			}			
			// Reached when the user record exists but has no user part, or when no manager was
			// found.
			return R.fail("未获取到院系管理员");
		}
		return R.fail("未获取到用户信息");
		
	}
	/**
	 * 快捷查询学生基本信息
	 * @param query
	 * @param queryStudentVO
	 * @return
	 */
	@ApiLog("快捷查询学生基本信息 分页")
	@GetMapping("/getBaseStudent")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
	public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
		// Condition.getPage turns the paging parameters into an IPage, and queryStudentVO carries
		// the filter values passed on to the service.
		IPage<QueryStudentVO> pages = studentService.selectStudentByQueryKey(Condition.getPage(query), queryStudentVO);
		return R.data(pages);
	}
	
	
}
