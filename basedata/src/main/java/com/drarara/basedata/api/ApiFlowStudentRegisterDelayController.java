/*
 * Handles callbacks from an approval workflow about a student's request to delay registration. The
 * JSON body carries flow identifiers and the student number, while approvalStatus comes as a
 * request parameter. If a record with the same process instance id already exists, only its task
 * id, status and update audit fields change. Otherwise a new record is built for the student and
 * the currently cached school term. Any failure inside is logged and turned into one generic
 * ServiceException.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.FlowReflectConstant;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.service.IStudentRegisterDelayService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍缓注册申请 接口
 *
 */
@RestController
@RequestMapping("/v1/event/basedata/studentRegisterDelay")
@AllArgsConstructor
@Api(value = "学籍注册流程表单接口", tags = "学籍注册流程表单接口")
@Slf4j
public class ApiFlowStudentRegisterDelayController extends BladeController {
	private IStudentService studentService;
	private final IStudentRegisterDelayService studentRegisterDelayService;

	/**
	 * 学籍缓注册 流程回调接口
	 */
	@ApiLog("学籍缓注册申请流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学籍缓注册申请流程", notes = "")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus) {
		try {
			// The body is raw JSON text. Flow keys come from FlowReflectConstant, while studentNo,
			// reason and delayExpirationDay are read by literal name; a missing key yields null.
			JSONObject json=JSONObject.parseObject(params);
			String flowId=json.getString(FlowReflectConstant.PROCESS_INSTANCE_ID);
			String ffid=json.getString(FlowReflectConstant.FFID);
			String fid=json.getString(FlowReflectConstant.FID);
			String taskid=json.getString(FlowReflectConstant.TASK_ID);
			String studentNo=json.getString("studentNo");
			// hasBlank is true if any of the three is null, empty or whitespace. ffid, fid and
			// taskid are not checked and may be stored as null.
			if(StrUtil.hasBlank(flowId,studentNo,approvalStatus)){
				throw new ServiceException("studentNo, flowId, approvalStatus不能为空!");
			}
			String reason=json.getString("reason");
			String delayExpirationDay=json.getString("delayExpirationDay");
			//根据学号查询学生
			Student student=studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo));
			// MyBatis-Plus getOne with a wrapper throws when several students share the number.
			// Both that case and a missing student end in the generic error in the catch block.
			if(student==null||StrUtil.isBlank(student.getStudentNo())){
				throw new ServiceException("未获取到学生信息,请检查"+studentNo);
			}
			//根据流程id查询
			StudentRegisterDelay query=studentRegisterDelayService.getOne(Wrappers.<StudentRegisterDelay>lambdaQuery().eq(StudentRegisterDelay::getFlowId,flowId));
			// A repeat callback for the same flowId updates the existing record. Its reason,
			// student, expiry and school year keep their first saved values.
			if(query!=null){
				query.setTaskId(taskid);
				query.setApprovalStatus(approvalStatus);
				query.setUpdateUser(AuthUtil.getUserId());
				query.setUpdateTime(DateUtil.now());
				return R.status(studentRegisterDelayService.updateById(query));
			}
			StudentRegisterDelay entity=new StudentRegisterDelay();
			entity.setStudentId(student.getId());
			entity.setReason(reason);
			// A blank expiry leaves the field null. A non-blank value that fails to parse throws,
			// and the caller sees it as 系统异常.
			if(StrUtil.isNotBlank(delayExpirationDay))entity.setDelayExpirationDay(DateUtil.parse(delayExpirationDay,DateUtil.PATTERN_DATE));
			// If no current term is cached, the record is saved without a school year.
			// getStudentRegisterDelay filters by a non-null schoolYear, so it will not return such
			// a record.
			SchoolCalendar nowSchoolCalendar = BaseCache.getNowSchoolTerm();
			if(nowSchoolCalendar!=null)entity.setSchoolYear(nowSchoolCalendar.getSchoolYear());
			entity.setApprovalStatus(approvalStatus);
			entity.setFlowId(flowId);
			entity.setFfid(ffid);
			entity.setFid(fid);
			entity.setTaskId(taskid);
			// Create and tenant fields are filled by hand from the current auth context, and
			// isDeleted is set to 0 explicitly.
			entity.setCreateUser(AuthUtil.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(AuthUtil.getTenantId());
			return R.status(studentRegisterDelayService.save(entity));
		} catch (Exception e) {
			// Every exception is logged at info level and replaced by 系统异常, including the
			// ServiceExceptions thrown above with specific messages. Callers therefore only ever
			// receive the generic message.
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}
}
