/*
 * Rebuilds the class staging table for one tenant from a source class view, all inside one
 * transaction. syncClassView counts and clears the staging rows through IClassTempService and
 * looks up an admin account through the user Feign client. It then reads the whole view through
 * the mapper, keeps only rows that pass check, and maps each one to a ClassTemp stamped with the
 * admin id and the tenant. Those rows are saved through the same staging service in batches.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.ClassTemp;
import com.drarara.basedata.sync.entity.ClassView;
import com.drarara.basedata.sync.mapper.ClassViewMapper;
import com.drarara.basedata.sync.service.IClassTempService;
import com.drarara.basedata.sync.service.IClassViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring registers this as a service bean, and the inherited baseMapper is the ClassViewMapper
 * that reads the view.
 */
@Service
@AllArgsConstructor
public class ClassViewServiceImpl extends ServiceImpl<ClassViewMapper, ClassView> implements IClassViewService {

    private static final Logger log = LoggerFactory.getLogger(ClassViewServiceImpl.class);
    /**
     * Used here only to fetch the admin account whose id becomes the create user of every staged
     * row.
     */
    @Autowired
    private IUserClient userClient;
    /**
     * All staging-table work goes through this service: the count, the delete and the batch saves.
     */
    @Autowired
    private IClassTempService classTempService;

    /**
     * 班级信息调用view视图同步数据
     * @param tenantId 租户id
     * @return boolean
     */
    @Override
    @Transactional
    public boolean syncClassView(String tenantId) {
        // The count is taken before clearing. The reload runs only when the delete removed exactly
        // that many rows; otherwise it returns false and inserts nothing.
        Integer totalSize = classTempService.countClassTemp();
        // 清空班级缓存表
        Integer deleteSize = classTempService.deleteClassTemp();
        // Objects.equals compares the two Integers by value without unboxing. For example, 120
        // counted and 118 deleted gives false, and that delete still commits, because the method
        // returns normally.
        if (Objects.equals(totalSize, deleteSize)) {
            // 获取admin用户信息
            R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
            // A failed call or an empty payload throws before the view is read, so no staging rows
            // are written.
            if (!r.isSuccess() || r.getData() == null) {
                throw new ApiException("未获取到用户信息");
            }
            UserInfo userInfo = r.getData();
            // This BladeUser is built locally as a holder, and only its user id is read later, as
            // the create user.
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());
            // 查询目标数据库的班级接口视图
            List<ClassView> classViewList = baseMapper.selectClassViewList();
            List<ClassTemp> classTempList = new ArrayList<>();
            // A null or empty view result stages nothing but still returns true, so the staging
            // table is left empty after the delete.
            if (classViewList != null && classViewList.size() > 0) {
                classViewList.forEach(classView -> {
                    // Rows missing a code, name, grade, major code or dept code are skipped
                    // silently.
                    if (check(classView)) {
                        ClassTemp classTemp = new ClassTemp();
                        // The source row's id is carried over as the origin class id.
                        classTemp.setOriginClassId(classView.getOriginClassId());
                        classTemp.setClassCode(classView.getClassCode());
                        classTemp.setClassName(classView.getClassName());
                        // Every staged row gets the same fixed class type.
                        classTemp.setClassType("教学班");
                        classTemp.setGrade(classView.getGrade());
                        classTemp.setMajorCode(classView.getMajorCode());
                        classTemp.setDeptCode(classView.getDeptCode());
                        // Every row enters the staging table as unsynced.
                        classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                        classTemp.setEducationCode(classView.getEducationCode());
                        classTemp.setEducationName(classView.getEducationName());
                        classTemp.setEnable(classView.getEnable());
                        // DateUtil.now() is called per row, so the create times can differ
                        // slightly within one run.
                        classTemp.setCreateTime(DateUtil.now());
                        classTemp.setCreateUser(admin.getUserId());
                        classTemp.setIsDeleted(0);
                        // Rows are stamped with the caller's tenant even though the admin was
                        // found under the admin tenant.
                        classTemp.setTenantId(tenantId);
                        classTempList.add(classTemp);
                        // Rows are saved in chunks of 500 to keep the list and each batch small.
                        // The list is cleared only after a successful save.
                        if (classTempList.size() >= 500) {
                            boolean isSuccess = classTempService.saveBatch(classTempList);
                            if (isSuccess) {
                                classTempList.clear();
                            }
                        }
                    }
                });
                // Saves the remainder. For example, 1203 valid rows go in as 500, 500 and 203.
                if(classTempList.size()>0){
                    classTempService.saveBatch(classTempList);
                }
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 检测是否存在空值
     * @param classView
     */
    private boolean check(ClassView classView) {
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(classView.getClassCode())) {
            errorMsg += "班级代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(classView.getClassName())) {
            errorMsg += "班级名称不能为空；";
            result = false;
        }
        if (Func.isNull(classView.getGrade())) {
            errorMsg += "年级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(classView.getMajorCode())) {
            errorMsg += "专业代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(classView.getDeptCode())) {
            errorMsg += "院系代码不能为空；";
            result = false;
        }
        return result;
    }
}
