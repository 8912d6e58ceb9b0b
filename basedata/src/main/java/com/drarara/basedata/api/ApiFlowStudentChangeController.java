/*
 * Receives workflow callbacks about student-status change requests and records them, and also
 * lists existing change records by type. The callback parses the JSON body, requires a flow id and
 * a student number, and loads the student. The first callback for a flow id inserts a change
 * record: its old values come from the student and its new values from the body. Later callbacks
 * for the same flow id update that record. When a later callback carries approval status "1", the
 * new values are also written onto the student row and the student cache is cleared. Failures are
 * logged and rethrown as ServiceException.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.FlowReflectConstant;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍异动流程回调定义
 *
 * @Param studentNo 学号
 * @Param flowId 流程id
 * @Param taskId 任务ID
 * @Param approvalStatus 审批状态
 * @Param changeType 异动类型
 * @Param reason 申请理由
 * @Param reasonId 申请理由
 * @Param newDeptId 新学院
 * @Param newMajorId 新专业
 * @Param newGrade 新年级
 * @Param newClassId 新班级
 * @Param newIsAbsentee 新是否住宿生(1:是 0：否)
 * @Param newStatus 异动后学生状态
 * @Param newIsInSchool 异动后是否在校
 */
@RestController
@RequestMapping("/v1/event/basedata/studentchange")
@AllArgsConstructor
@Api(value = "学籍异动流程表单接口", tags = "学籍异动流程表单接口")
public class ApiFlowStudentChangeController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowStudentChangeController.class);

    private IStudentChangeService studentChangeService;

    private IStudentService studentService;

    @ApiLog("获取提交序号")
    @GetMapping("/getSubmitIndex")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学籍异动提交序号", notes = "异动类型必传")
    public R getSubmitIndex(String changeType) {
        // Returns all change records of the given type in one unpaginated list.
        List<StudentChange>  list = studentChangeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getChangeType,changeType));
        return R.data(list);
    }

    @ApiLog("流程回调接口")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "学籍异动流程", notes = "flow 学籍异动流程回调接口")
    public R  saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus){
        try{
            JSONObject json = JSONObject.parseObject(params);

            // The process instance id, form ids and task id are read under keys from
            // FlowReflectConstant. The flow id is what later finds an existing change record.
            String flowId = json.getString(FlowReflectConstant.PROCESS_INSTANCE_ID);
            String ffid = json.getString(FlowReflectConstant.FFID);
            String fid = json.getString(FlowReflectConstant.FID);
            String taskid = json.getString(FlowReflectConstant.TASK_ID);

            String studentNo = json.getString("studentNo");

            // hasBlank rejects null, empty or whitespace-only values, so a missing flow id,
            // student number or approval status stops processing before any database access.
            if(StrUtil.hasBlank(flowId,studentNo,approvalStatus))throw new ServiceException("studentNo, flowId, approvalStatus不能为空!");

            String changeType = json.getString("changeType");
            String changeReason = json.getString("reason");
            String changeReasonId = json.getString("reasonId");
            String newDeptId = json.getString("newDeptId");
            String newMajorId = json.getString("newMajorId");
            String newGrade = json.getString("newGrade");
            String newClassId = json.getString("newClassId");
            String newIsAbsentee = json.getString("newIsAbsentee");
            String newStatus = json.getString("newStatus");
            String newIsInSchool = json.getString("newIsInSchool");
            String changeRemark = json.getString("changeRemark");
            String nativePlace = json.getString("nativePlace");//籍贯
            // The student must exist for both branches: the insert branch copies its current
            // values as the old side, and the update branch may overwrite them.
            Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
            if (student == null || StrUtil.isBlank(student.getStudentNo())){
                throw new ServiceException("未获取到学生信息,请检查" + studentNo);
            }
            // The presence of a record for this flow id decides between updating that record and
            // inserting a new one.
            StudentChange query =studentChangeService.getOne(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getFlowId,flowId));
            if(query != null){
                //更新学生异动表信息
                query.setTaskId(taskid);
                query.setApprovalStatus(approvalStatus);
                query.setUpdateUser(AuthUtil.getUserId());
                query.setUpdateTime(DateUtil.now());
                // Only non-blank new ids overwrite the record, so a callback that omits a field
                // keeps the earlier value. A non-numeric value throws NumberFormatException, which
                // the generic catch turns into the 系统异常 error.
                if (StrUtil.isNotBlank(newDeptId)) {
                    query.setNewDept( Long.valueOf(newDeptId));

                }

                if (StrUtil.isNotBlank(newMajorId)) {
                    query.setNewMajor(Long.valueOf(newMajorId));

                }
                if (StrUtil.isNotBlank(newGrade)) {
                    query.setNewGrade(Integer.parseInt(newGrade));

                }
                if (StrUtil.isNotBlank(newClassId)) {
                    query.setNewClass(Long.valueOf(newClassId));
                }
                // Status "1" is the only value that applies the change to the student. Any other
                // status only refreshes the change record.
                if("1".equals(approvalStatus)){
                    // Formatting now to the date pattern and parsing it back drops the time of
                    // day, so a callback at 14:30 stores midnight of that day as the change date.
                    query.setChangeDate(DateUtil.parse(DateUtil.format(DateUtil.now(),DateUtil.PATTERN_DATE),DateUtil.PATTERN_DATE));
                    // 更新学生基础信息
                    if (StrUtil.isNotBlank(newDeptId)) student.setDeptId(Long.valueOf(newDeptId));
                    if (StrUtil.isNotBlank(newMajorId)) student.setMajorId(Long.valueOf(newMajorId));
                    if (StrUtil.isNotBlank(newGrade)) student.setGrade(Integer.parseInt(newGrade));
                    if (StrUtil.isNotBlank(newClassId)) student.setClassId(Long.valueOf(newClassId));
                    // Unlike the ids, these three fields are copied as received, so an absent key
                    // sets the student's value to null.
                    student.setIsAbsentee(newIsAbsentee);
                    student.setStatus(newStatus);
                    student.setIsInSchool(newIsInSchool);
                    student.setUpdateUser(AuthUtil.getUserId());
                    student.setUpdateTime(DateUtil.now());
                    boolean isUpdateSuccess = studentService.updateById(student);
                    // The cache is cleared whether or not the update succeeded. On failure the
                    // method returns before saving the change record, so the record keeps its
                    // previous approval status.
                    CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
                    if(!isUpdateSuccess) return R.fail("学生基础信息更新失败!");


                }

                // Reached by every update callback; with status "1" only after the student update
                // succeeded.
                return R.status(studentChangeService.updateById(query));
            }
            // First callback for this flow builds a new record. This branch never modifies the
            // student, even when the approval status is already "1".
            StudentChange entity = new StudentChange();
            entity.setStudentId(student.getId());
            entity.setStudentNo(studentNo);
            entity.setChangeType(changeType);
            if(StrUtil.isNotBlank(changeReasonId))  entity.setReasonId(Long.valueOf(changeReasonId));
            entity.setChangeRemark(changeReason);

            // 新旧学院、专业、年级、班级
            entity.setOldDept(student.getDeptId());
            entity.setOldMajor(student.getMajorId());
            entity.setOldGrade(student.getGrade());
            entity.setOldClass(student.getClassId());
            if (StrUtil.isNotBlank(newDeptId))  entity.setNewDept(Long.valueOf(newDeptId));
            if (StrUtil.isNotBlank(newMajorId))  entity.setNewMajor(Long.valueOf(newMajorId));
            if (StrUtil.isNotBlank(newGrade))  entity.setNewGrade(Integer.parseInt(newGrade));
            if (StrUtil.isNotBlank(newClassId))  entity.setNewClass(Long.valueOf(newClassId));

            // School year and term come from the cached current term and stay unset when none is
            // available.
            SchoolCalendar nowSchoolCalendar = BaseCache.getNowSchoolTerm();
            if (nowSchoolCalendar != null) {
                entity.setSchoolYear(nowSchoolCalendar.getSchoolYear());
                entity.setSchoolTerm(nowSchoolCalendar.getSchoolTerm());
            }
            // 异动前后是否住宿生、学生状态、是否在校
            entity.setOldIsAbsentee(student.getIsAbsentee());
            entity.setOldStatus(student.getStatus());
            entity.setNewIsAbsentee(newIsAbsentee);
            entity.setNewStatus(newStatus);
            entity.setOldIsInschool(student.getIsInSchool());
            entity.setNewIsInschool(newIsInSchool);
            entity.setChangeRemark(changeRemark);

            entity.setApprovalStatus(approvalStatus);

            entity.setFlowId(flowId);
            entity.setFfid(ffid);
            entity.setFid(fid);
            entity.setTaskId(taskid);
            entity.setCreateUser(AuthUtil.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setIsDeleted(0);
            entity.setTenantId(AuthUtil.getTenantId());
            return R.status(studentChangeService.save(entity));
        }catch (ServiceException e){
            log.error(e.getMessage(), e);
            throw e;
        }catch (Exception e){
            log.error(e.getMessage(), e);
            throw new ServiceException("系统异常");
        }

    }

}
