/*
 * Receives workflow callbacks for student status changes and keeps StudentChange rows in step with
 * them, keyed by the process instance id. The first callback for an id inserts a row. That row
 * snapshots the student's current department, major, grade, class and status fields beside the
 * requested new values; the student itself is left alone. Later callbacks for the same id update
 * the row's task and approval status. When such a callback carries approval status "1", the new
 * values are also written onto the Student, and the student cache is cleared, before the change
 * row is saved. getSubmitIndex separately lists every change of one type.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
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
 * 学籍异动 Controller
 */
@Slf4j
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/basedata/studentchange")
@Api(value = "学籍异动流程表单接口", tags = "学籍异动流程表单接口")
public class ApiFlowStudentChangeController {

    /**
     * Both services come in through the Lombok-generated constructor, since no field is annotated.
     */
    private IStudentChangeService studentChangeService;

    private IStudentService studentService;


    /**
     * 获取学籍异动提交序号
     */
    @ApiLog("获取提交序号")
    @GetMapping("/getSubmitIndex")
    @ApiOperationSupport(order=1)
    @ApiOperation(value = "获取学籍异动提交序号", notes = "异动类型必传")
    public R getSubmitIndex(String changeType){
        // Returns the matching change rows themselves, not a count or an index.
        List<StudentChange> list = studentChangeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getChangeType, changeType));
        return R.data(list);
    }

    /**
     * 流程回调
     * @param params
     * @param approvalStatus 1：通过
     */
    @ApiLog("流程回调接口")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order=2)
    @ApiOperation(value = "学籍异动流程", notes = "flow 学籍异动流程回调接口")
    public R saveOrUpdate(@RequestBody String params,
                          @RequestParam String approvalStatus) {
        try {
            // A body that is not valid JSON throws here and ends in the generic "系统异常" failure
            // from the outer catch.
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");
            String ffid = json.getString("ffid");
            String fid = json.getString("fid");
            String taskid = json.getString("taskId");
            String studentNo = json.getString("studentNo");
            // Only these three are required. Every other field may be missing and is handled case
            // by case below.
            if (StrUtil.hasBlank(flowId, studentNo, approvalStatus)) {
                throw new ServiceException("studentNo, flowId, approvalStatus不能为空!");
            }

            // 异动类型
            String changeType = json.getString("changeType");
            // 异动原因
            String changeReason = json.getString("reason");
            String changeReasonId = json.getString("reasonId");
            // 部门
            String newDeptId = json.getString("newDeptId");
            // 专业
            String newMajorId = json.getString("newMajorId");
            // 年级
            String newGrade = json.getString("newGrade");
            // 班级
            String newClassId = json.getString("newClassId");
            String newIsAbsentee = json.getString("newIsAbsentee");
            // 当前学籍状态
            String newStatus = json.getString("newStatus");
            // 校内外
            String newIsInSchool = json.getString("newIsInSchool");
            // 籍贯
            String nativePlace = json.getString("nativePlace");
            /**
             * 根据学生学号获取学生信息
             */
            Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
            // A found row with a blank student number is rejected the same way as no row at all.
            if (student == null || StrUtil.isBlank(student.getStudentNo())) {
                throw new ServiceException("未获取到学生信息,请检查" + studentNo);
            }
            // The process instance id ties every callback to a single change row. getOne throws if
            // several rows share it.
            StudentChange query = studentChangeService.getOne(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getFlowId, flowId));
            if (query != null) {
                // 更新状态
                query.setTaskId(taskid);
                query.setApprovalStatus(approvalStatus);
                query.setUpdateUser(AuthUtil.getUserId());
                query.setUpdateTime(DateUtil.now());
                // Only "1" changes the student. Any other status is just recorded on the change
                // row.
                if ("1".equals(approvalStatus)) {
                    // Formatting to a date string and parsing it back drops the time of day. A
                    // callback at 14:30 stores midnight of that day.
                    query.setChangeDate(DateUtil.parse(DateUtil.format(DateUtil.now(), "yyyy-MM-dd"), "yyyy-MM-dd"));

                    // A blank id leaves the student's value unchanged. A non-numeric one makes
                    // Long.valueOf throw, which becomes "系统异常".
                    if (StrUtil.isNotBlank(newDeptId)) {
                        student.setDeptId(Long.valueOf(newDeptId));
                    }
                    if (StrUtil.isNotBlank(newMajorId)) {
                        student.setMajorId(Long.valueOf(newMajorId));
                    }
                    if (StrUtil.isNotBlank(newGrade)) {
                        student.setGrade(Integer.parseInt(newGrade));
                    }
                    if (StrUtil.isNotBlank(newClassId)) {
                        student.setClassId(Long.valueOf(newClassId));
                    }
                    // Unlike the ids above, these three values are copied without a blank check,
                    // so an approved callback that omits them writes null.
                    student.setIsAbsentee(newIsAbsentee);
                    student.setStatus(newStatus);
                    student.setIsInSchool(newIsInSchool);
                    student.setUpdateUser(AuthUtil.getUserId());
                    student.setUpdateTime(DateUtil.now());

                    boolean isUpdateSuccess = studentService.updateById(student);
                    // The cache is cleared whether or not the update succeeded, so the next read
                    // reloads from the database.
                    CacheUtil.clear("basedata:student");
                    // Returning here skips saving the change row, so it keeps its earlier approval
                    // status and task.
                    if (!isUpdateSuccess) {
                        return R.fail("学生基础信息更新失败!");
                    }
                }
                // R.status turns the boolean from updateById into a success or failure response.
                return R.status(studentChangeService.updateById(query));
            } else {
                // First callback for this process: a new change row is built, and the student is
                // not modified on this path.
                StudentChange entity = new StudentChange();
                entity.setStudentId(student.getId());
                entity.setStudentNo(studentNo);
                entity.setChangeType(changeType);
                if (StrUtil.isNotBlank(changeReasonId)) {
                    entity.setReasonId(Long.valueOf(changeReasonId));
                }
                entity.setChangeRemark(changeReason);
                // The old values are read from the student as stored now, before any approved
                // change touches it.
                entity.setOldDept(student.getDeptId());
                entity.setOldMajor(student.getMajorId());
                entity.setOldGrade(student.getGrade());
                entity.setOldClass(student.getClassId());
                if (StrUtil.isNotBlank(newDeptId)) {
                    entity.setNewDept(Long.valueOf(newDeptId));
                }
                if (StrUtil.isNotBlank(newMajorId)) {
                    entity.setNewMajor(Long.valueOf(newMajorId));

                }
                if (StrUtil.isNotBlank(newGrade)) {
                    entity.setNewGrade(Integer.parseInt(newGrade));
                }
                if (StrUtil.isNotBlank(newClassId)) {
                    entity.setNewClass(Long.valueOf(newClassId));
                }

                SchoolCalendar nowSchoolCalendar = BaseCache.getNowSchoolTerm();
                // With no current term, school year and term stay unset on the row.
                if (nowSchoolCalendar != null) {
                    entity.setSchoolYear(nowSchoolCalendar.getSchoolYear());
                    entity.setSchoolTerm(nowSchoolCalendar.getSchoolTerm());
                }
                entity.setOldIsAbsentee(student.getIsAbsentee());
                entity.setOldStatus(student.getStatus());
                entity.setNewIsAbsentee(newIsAbsentee);
                entity.setNewStatus(newStatus);
                entity.setOldIsInschool(student.getIsInSchool());
                entity.setNewIsInschool(newIsInSchool);

                // The incoming approval status is stored as is. Even "1" does not apply the change
                // at insert time.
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
            }
        } catch (ServiceException e) {
            log.error(e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new ServiceException("系统异常");
        }

    }
}
