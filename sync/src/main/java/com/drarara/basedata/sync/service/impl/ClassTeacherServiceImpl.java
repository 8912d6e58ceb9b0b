/*
 * Brings tutor-class pairs from the class-teacher view into the stored ClassTeacher table, then
 * gives teachers without a tutor identity the part-time tutor identity and role. syncClassTeacher
 * first builds an admin operator and reads the stored TUTOR_POSITION pairs and the current tutors.
 * Each view row is matched against both: unseen pairs are batch-saved, and new tutors go to
 * addIdentityBatch and a per-teacher role grant. check and checkContains are the filters used
 * along the way.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.CommonConstant;
import com.drarara.basedata.sync.entity.ClassTeacher;
import com.drarara.basedata.sync.entity.TeamManager;
import com.drarara.basedata.sync.mapper.ClassTeacherMapper;
import com.drarara.basedata.sync.service.IClassTeacherService;
import com.drarara.basedata.sync.service.ITeamManagerService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ClassTeacherServiceImpl extends ServiceImpl<ClassTeacherMapper, ClassTeacher> implements IClassTeacherService {

    private static final Logger log = LoggerFactory.getLogger(ClassTeacherServiceImpl.class);
    @Autowired
    private IUserClient userClient;
    @Autowired
    private ITeamManagerService teamManagerService;
    private HashSet<String> teacherClassSet;

    /**
     * 班级老师同步
     * @param tenantId 租户id
     * @return boolean
     */
    @Override
    @Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
    public boolean syncClassTeacher(String tenantId) {
        // 获取admin用户信息
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        // Fails before any write when the admin lookup fails or returns no data, because later
        // steps need its user id and dept id.
        if (!r.isSuccess() || r.getData() == null) {
            throw new ApiException("未获取到用户信息");
        }
        // 赋予兼职辅导员
        String tutorParttimeRole = SysCache.getRoleIdByAlias("tutor_parttime");
        UserInfo userInfo = r.getData();
        // The operator pairs the requested tenantId with the admin account's user and dept ids.
        // Its user id becomes createUser on new rows.
        BladeUser admin = new BladeUser();
        admin.setTenantId(tenantId);
        admin.setUserId(userInfo.getUser().getId());
        admin.setDeptId(userInfo.getUser().getDeptId());

        // 查询目标数据库的班级老师接口视图
        List<ClassTeacher> classTeacherViewList = baseMapper.selectClassTeacherViewList();
        // 查询存储的老师班级表
        List<ClassTeacher> classTeacherList = baseMapper.selectClassTeacherList(CommonConstant.TUTOR_POSITION);
        // Keys have the form teacherId_classId, so teacher 12 in class 7 gives 12_7. The set later
        // also receives each newly queued pair, so duplicates in the view are queued once.
        HashSet<String> teacherClassSet = new HashSet<>();
        if (classTeacherList != null && classTeacherList.size() > 0) {
            classTeacherList.forEach(classTeacher -> {
                // Rows missing either id are skipped, so no key such as 12_null is formed.
                if (check(classTeacher)) {
                    String teacherClass = classTeacher.getTeacherId() + "_" + classTeacher.getClassId();
                    if (!teacherClassSet.contains(teacherClass)) {
                        teacherClassSet.add(teacherClass);
                    }
                }
            });
        }
        // tutorSet holds users who are already tutors. tutorTeacherIdList keeps view teachers
        // lacking that identity, in first-seen order and without repeats.
        Set<Long> tutorSet = new HashSet<>();
        List<Long> tutorTeacherIdList = new ArrayList<>();
        // 获取所有团队成员数据
        List<TeamManager> teamManagerList = teamManagerService.list();
        // list() loads every team member without a filter. An empty result leaves tutorSet empty,
        // so every valid view teacher gets collected.
        if(teamManagerList!=null && teamManagerList.size()>0){
            teamManagerList.forEach(teamManager -> {
                // Both full-time and part-time identities count, so a tutor of either kind is
                // given neither identity nor role again.
                if (checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR) || checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR_PARTTIME)){
                    tutorSet.add(teamManager.getUserId());
                }
            });
        }
        List<ClassTeacher> needAddList = new ArrayList<>();
        List<ClassTeacher> needRemoveList = new ArrayList<>();
        // With a null or empty view, nothing is saved or granted and the method still returns
        // true.
        if (classTeacherViewList != null && classTeacherViewList.size() > 0) {
            classTeacherViewList.forEach(classTeacher -> {
                if (check(classTeacher)) {
                    String teacherClass = classTeacher.getTeacherId() + "_" + classTeacher.getClassId();
                    // A teacher is collected even when their pair is already stored. Teacher 12
                    // listed for classes 7 and 8 is collected once.
                    if (!tutorSet.contains(classTeacher.getTeacherId()) && !tutorTeacherIdList.contains(classTeacher.getTeacherId())){
                        tutorTeacherIdList.add(classTeacher.getTeacherId());
                    }
                    // If view row 12/7 appears twice, the first occurrence queues a row and adds
                    // 12_7, so the second is skipped.
                    if (!teacherClassSet.contains(teacherClass)) {
                        ClassTeacher addClassTeacher = new ClassTeacher();
                        addClassTeacher.setTeacherId(classTeacher.getTeacherId());
                        addClassTeacher.setClassId(classTeacher.getClassId());
                        addClassTeacher.setType(CommonConstant.TUTOR_POSITION);
                        addClassTeacher.setCreateTime(DateUtil.now());
                        addClassTeacher.setCreateUser(admin.getUserId());
                        addClassTeacher.setIsDeleted(0);
                        needAddList.add(addClassTeacher);
                        teacherClassSet.add(teacherClass);
                    }
                }
            });
            if (needAddList.size() > 0) {
                saveBatch(needAddList);
            }
            if(tutorTeacherIdList.size()>0){
                // The returned Boolean is not checked, so only the role grants below can abort the
                // sync.
                teamManagerService.addIdentityBatch(tutorTeacherIdList, CommonConstant.TUTOR_PARTTIME,admin);
                // 各个老师授予兼职辅助员角色
                tutorTeacherIdList.forEach(userId -> {
                    // A failed call, or one returning no data, throws ApiException and rolls back
                    // the transaction. The role id was resolved once by alias before this loop.
                    R result = userClient.addRoleIdByUserId(tutorParttimeRole, userId);
                    if (!result.isSuccess() || result.getData() == null) {
                        throw new ApiException("授予兼职辅导员角色失败");
                    }
                });
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 检测是否存在空值
     * @param classTeacher
     */
    private boolean check(ClassTeacher classTeacher) {
        boolean result = true;
        if (classTeacher.getTeacherId() == null) {
            result = false;
        }
        if (classTeacher.getClassId() == null) {
            result = false;
        }
        return result;
    }

    /**
     * 判断字符串【多值】是否包含【单个值】
     * @param multiValue 字符
     * @param toCheckSingleValue 是否包含
     */
    private boolean checkContains(String multiValue, String toCheckSingleValue) {
        // Splits on commas and tests for an exact element, so a,bc contains bc but not b.
        return Func.toStrList(",", multiValue).contains(toCheckSingleValue);
    }
}
