/*
 * Rebuilds the department staging table for one tenant from a source department view, inside one
 * transaction. syncDeptView counts and clears the staging rows through IDeptTempService and
 * fetches an admin account through the user Feign client. It reads the whole view through the
 * mapper and keeps rows whose code and name pass check. Each kept row is mapped to a DeptTemp
 * marked unsynced, stamped with the admin id and the tenant, and saved in batches.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.CommonConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.DeptTemp;
import com.drarara.basedata.sync.entity.DeptView;
import com.drarara.basedata.sync.mapper.DeptViewMapper;
import com.drarara.basedata.sync.service.IDeptTempService;
import com.drarara.basedata.sync.service.IDeptViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring registers this as a service bean, and the inherited baseMapper is the DeptViewMapper that
 * reads the view.
 */
@Service
@AllArgsConstructor
public class DeptViewServiceImpl extends ServiceImpl<DeptViewMapper, DeptView> implements IDeptViewService {

    private static final Logger log = LoggerFactory.getLogger(DeptViewServiceImpl.class);
    /**
     * Used here only to find the admin account whose id is written as the create user of each
     * staged row.
     */
    @Autowired
    private IUserClient userClient;
    /**
     * Owns the staging table: the count, the delete and the batch saves all go through it.
     */
    @Autowired
    private IDeptTempService deptTempService;

    /**
     * 机构信息调用view视图同步数据
     * @param tenantId 租户id
     * @return boolean
     */
    @Override
    @Transactional
    public boolean syncDeptView(String tenantId) {
        // The count is taken before clearing. The reload runs only when the delete removed exactly
        // that many rows; otherwise it returns false.
        Integer totalSize = deptTempService.countDeptTemp();
        // 清空机构缓存表
        Integer deleteSize = deptTempService.deleteDeptTemp();
        // Objects.equals compares the boxed counts by value. A mismatch such as 40 counted and 39
        // deleted returns false, and that delete still commits.
        if (Objects.equals(totalSize, deleteSize)) {
            // 获取admin用户信息
            R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
            // An ApiException here rolls back the delete that has already run, because the method
            // is transactional.
            if (!r.isSuccess() || r.getData() == null) {
                throw new ApiException("未获取到用户信息");
            }
            UserInfo userInfo = r.getData();
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());
            // 查询目标数据库的机构接口视图
            List<DeptView> deptViewList = baseMapper.selectDeptViewList();
            List<DeptTemp> deptTempList = new ArrayList<>();
            // A null or empty result saves nothing, yet the method still returns true with the
            // staging table cleared.
            if (deptViewList != null && deptViewList.size() > 0) {
                deptViewList.forEach(deptView -> {
                    // Only rows with a non-blank dept code and dept name are staged.
                    if (check(deptView)) {
                        DeptTemp deptTemp = new DeptTemp();
                        deptTemp.setDeptCode(deptView.getDeptCode());
                        deptTemp.setDeptName(deptView.getDeptName());
                        deptTemp.setClasses(deptView.getClasses());
                        deptTemp.setShortName(deptView.getShortName());
                        // The full name is copied from the dept name.
                        deptTemp.setFullName(deptView.getDeptName());
                        deptTemp.setIntro(deptView.getIntro());
                        deptTemp.setPrincipal(deptView.getPrincipal());
                        deptTemp.setPrincipalPhone(deptView.getPrincipalPhone());
                        // A null sort falls back to the default dept sort constant.
                        deptTemp.setSort(deptView.getSort() == null ? CommonConstant.DEPT_DEFAULT_SORT : deptView.getSort());
                        // The hierarchy is carried as the parent's code, copied unchanged rather
                        // than resolved here.
                        deptTemp.setParentDeptCode(deptView.getParentDeptCode());
                        deptTemp.setSfqy(deptView.getSfqy());
                        deptTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                        // The create time is taken per row when it is built, not once for the run.
                        deptTemp.setCreateTime(DateUtil.now());
                        deptTemp.setCreateUser(admin.getUserId());
                        deptTemp.setIsDeleted(0);
                        // Staged rows belong to the caller's tenant, while the admin came from the
                        // fixed admin tenant.
                        deptTemp.setTenantId(tenantId);
                        deptTempList.add(deptTemp);
                        // Rows are saved in chunks of 500. The list is cleared only after a
                        // successful save.
                        if (deptTempList.size() >= 500) {
                            boolean isSuccess = deptTempService.saveBatch(deptTempList);
                            if (isSuccess) {
                                deptTempList.clear();
                            }
                        }
                    }
                });
                // Saves the final partial chunk.
                if(deptTempList.size()>0){
                    deptTempService.saveBatch(deptTempList);
                }
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 检测是否存在空值
     * @param deptView
     */
    private boolean check(DeptView deptView) {
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(deptView.getDeptCode())) {
            errorMsg += "机构代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(deptView.getDeptName())) {
            errorMsg += "机构名称不能为空；";
            result = false;
        }
        return result;
    }
}
