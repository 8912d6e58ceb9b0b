/*
 * Builds leave-school records and graduation dates for the students that the mapper reports as
 * expected graduates of the current school year. Both sync methods first load the admin account's
 * user info through the user Feign client. They then read the school year from the cached current
 * term and query the same graduate list with it. syncGraduates turns each row into a LeaveStudent
 * and saves them all in one batch, rejecting the run if any row lacks a leave batch.
 * syncGraduateDate clears every stored graduation date, then writes a first-of-month date per
 * student in batches of 500.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.entity.GraduatesTemp;
import com.drarara.basedata.sync.entity.LeaveStudent;
import com.drarara.basedata.sync.entity.Student;
import com.drarara.basedata.sync.mapper.GraduatesTempMapper;
import com.drarara.basedata.sync.service.IGraduatesTempService;
import com.drarara.basedata.sync.service.ILeaveStudentService;
import com.drarara.basedata.sync.service.IStudentService;
import com.drarara.basedata.sync.vo.LeaveStudentVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 本科生离校信息同步 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class GraduatesTempServiceImpl extends ServiceImpl<GraduatesTempMapper, GraduatesTemp> implements IGraduatesTempService {

    @Autowired
    private IUserClient userClient;

    @Autowired
    private ILeaveStudentService leaveStudentService;

    @Autowired
    private IStudentService studentService;


    @Override
    public Integer deleteGraduatesTemp() {
        return baseMapper.deleteGraduatesTemp();
    }

    @Override
    public Integer countGraduatesTemp() {
        return baseMapper.countGraduatesTemp();
    }

    @Override
    @Transactional
    public boolean syncGraduates(String tenantId) {
        // Stops with a ServiceException when the user-service call fails or returns no data. The
        // looked-up account supplies the user and dept ids, but the tenant comes from the
        // argument; only the user id is stamped on the records.
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        if (r.isSuccess() && r.getData() != null) {
            UserInfo userInfo = r.getData();
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());

            // The school year of the cached current term is the filter for selectGraduatesList;
            // both sync methods use it the same way.
            String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
            // 查询预毕业生信息
            List<LeaveStudentVO> graduatesList = baseMapper.selectGraduatesList(currentYear);
            // A null or empty graduate list is treated as an error, not as a successful no-op.
            if (graduatesList != null && !graduatesList.isEmpty()) {
                List<LeaveStudent> leaveStudentList = new ArrayList<>(graduatesList.size());
                graduatesList.forEach(entity -> {
                    String trainingLevel = entity.getTrainingLevel();
                    Long id = entity.getId();
                    Long batchId = entity.getBatchId();
                    String graduateYear = entity.getGraduateYear();
                    // A row without a batch id throws from inside forEach, so the loop stops and
                    // saveBatch is never reached. The message names that row's training level,
                    // looked up in the training_level dictionary, so one unconfigured level blocks
                    // the whole sync.
                    if (batchId != null) {
                        LeaveStudent leaveStudent = new LeaveStudent();
                        leaveStudent.setStudentId(id);
                        leaveStudent.setLeaveType("01");
                        leaveStudent.setGraduateYear(graduateYear);
                        leaveStudent.setBatchId(batchId);
                        leaveStudent.setIsDeleted(0);
                        leaveStudent.setIsGrantLeave("0");
                        leaveStudent.setCreateTime(DateUtil.now());
                        leaveStudent.setCreateUser(admin.getUserId());
                        leaveStudent.setIsDeleted(0);
                        leaveStudent.setTenantId(tenantId);
                        leaveStudentList.add(leaveStudent);
                    } else {
                        throw new ServiceException(StrUtil.format("请先设置今年{}离校批次", DictCache.getValue("training_level", trainingLevel)));
                    }
                });
                if (leaveStudentList.size() > 0) {
                    // All records go in through a single saveBatch call, and its boolean is the
                    // sync result.
                    return leaveStudentService.saveBatch(leaveStudentList);
                } else {
                    throw new ServiceException("没有要同步的学生！");
                }
            } else {
                throw new ServiceException("未获取到要同步的学生信息！");
            }
        } else {
            throw new ServiceException("未获取到用户信息");
        }
    }


    /**
     * Unlike syncGraduates, rows without a graduation year are skipped rather than rejected, and
     * updates are flushed every 500 students.
     */
    @Override
    @Transactional(readOnly = false,rollbackFor={Error.class, Exception.class})
    public boolean syncGraduateDate(String tenantId) {
        try {
            R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
            if (r.isSuccess() && r.getData() != null) {
                UserInfo userInfo = r.getData();
                BladeUser admin = new BladeUser();
                admin.setTenantId(tenantId);
                admin.setUserId(userInfo.getUser().getId());
                admin.setDeptId(userInfo.getUser().getDeptId());

                // The graduation dates are nulled out before the query. Students who are no longer
                // in the graduate list therefore end with no date, and a later exception inside
                // this transaction restores the old dates.
                String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();

                // 先将预计毕业时间置空
                baseMapper.updateGraduateDateNull();

                // 查询预毕业生信息
                List<LeaveStudentVO> graduatesList = baseMapper.selectGraduatesList(currentYear);
                if (CollectionUtil.isNotEmpty(graduatesList)) {
                    List<Student> studentList = new ArrayList<>(graduatesList.size());
                    graduatesList.forEach(entity -> {
                        Long id = entity.getId();
                        String graduateYear = entity.getGraduateYear();
                        // A blank graduation month defaults to "6".
                        String graduateMonth = StrUtil.isBlank(entity.getGraduateMonth()) ? "6" : entity.getGraduateMonth();

                        // Rows with a blank graduation year produce no update at all.
                        if (StrUtil.isNotBlank(graduateYear)) {
                            Student student = new Student();
                            student.setId(id);
                            Calendar calendar = Calendar.getInstance();
                            // Calendar months are zero-based, so month "6" becomes index 5, i.e.
                            // June, and the day is fixed to 1. Hour, minute and second keep the
                            // current time because the Calendar from getInstance() is not cleared.
                            // A non-numeric year or month throws NumberFormatException, which the
                            // catch below handles.
                            calendar.set(Integer.valueOf(graduateYear), Integer.valueOf(graduateMonth) - 1, 1);
                            student.setJobSysGraduationDate(calendar.getTime());
                            student.setUpdateTime(DateUtil.now());
                            student.setUpdateUser(admin.getUserId());
                            studentList.add(student);

                            // Every 500 pending students are written and the list is emptied. If
                            // updateBatchById reports false, the list is kept, and the same
                            // entries are sent again once the next student is added.
                            if (studentList.size() >= 500) {
                                boolean isSuccess = studentService.updateBatchById(studentList);
                                if(isSuccess){
                                    studentList.clear();
                                }
                            }
                        }

                    });
                    // The leftover partial batch decides the result. For example, 1200 dated
                    // students flush at 500 and 1000, leaving 200 for this call. With exactly
                    // 1000, the list is empty here, and the anyMatch branch returns true because
                    // the loop already wrote them. Only when no row has a year is it an error.
                    if (studentList.size() > 0) {
                        return studentService.updateBatchById(studentList);
                    } else if (graduatesList.stream().anyMatch(entity -> StrUtil.isNotBlank(entity.getGraduateYear()))) {
                        // 已在循环中分批更新完毕
                        return true;
                    } else {
                        throw new ServiceException("没有要同步的学生！");
                    }
                } else {
                    throw new ServiceException("未获取到要同步的学生！");
                }
            }else{
                throw new ServiceException("未获取到用户信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException("服务器异常");
        }
    }
}
