/*
 * Moves a tenant's still-unsynced staging rows (DeptTemp) into system Dept records through remote
 * batch calls, then marks those rows as synced. syncDept first fills two fields: existing depts
 * keyed by code and the class dictionary. It then fetches a fixed admin user to act as creator.
 * Each row is validated by check and sent to insert or update by its code. check reads both
 * fields, so it depends on syncDept having set them first. The method is synchronized so that a
 * second sync on this instance cannot replace the fields mid-run.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.DeptTemp;
import com.drarara.basedata.mapper.DeptTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IDeptTempService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 机构同步(DeptTemp)表服务实现类
 *
 */
@Service
public class DeptTempServiceImpl extends ServiceImpl<DeptTempMapper, DeptTemp> implements IDeptTempService{
    @Autowired
    private ISysClient sysClient;

    @Autowired
    private DeptExcelService  deptExcelServiceImpl;

    @Autowired
    private IUserClient userClient;

    /**
     * Class dictionary mapped label to key. check tests a row's class label against its keys, and
     * syncDept stores the matching key.
     */
    private  Map<String,String> classesMap;

    /**
     * Existing depts keyed by code. It is rebuilt at the start of each sync and not extended with
     * depts added during that run.
     */
    private Map<String, Dept> deptCodeMap ;

    @Override
    @Transactional
    public synchronized boolean syncDept(String tenantId) {
        deptCodeMap = new HashMap<>();
        List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
        if(deptList != null && deptList.size() > 0){
            deptList.forEach(dept -> {
                deptCodeMap.put(dept.getDeptCode(), dept);
            });
        }

        classesMap  = DictCache.getValueKeyMap("dwlbm");
        // The creator is looked up by fixed tenant and account constants. If it is missing,
        // ApiException is thrown before any dept or staging row is changed.
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);

        if (!r.isSuccess() || r.getData() == null) {
            throw new ApiException("未获取到用户信息");
        }
        UserInfo userInfo = r.getData();
        BladeUser admin = new BladeUser();
        admin.setTenantId(tenantId);
        admin.setUserId(userInfo.getUser().getId());
        admin.setDeptId(userInfo.getUser().getDeptId());

        // Only this tenant's rows still in the unsynced status are processed. Failed rows are left
        // for a later run.
        List<DeptTemp> tempList = this.list(Wrappers.<DeptTemp>lambdaQuery()
                .eq(DeptTemp::getTenantId, tenantId)
                .eq(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));

        List<Dept> needAddList = new ArrayList<>();
        List<Dept> needUpdateList = new ArrayList<>();
        List<String> addCodes = new ArrayList<>();
        List<String> updateCodes = new ArrayList<>();
        if(tempList != null && tempList.size() > 0){
            tempList.forEach(deptTemp -> {
                if(!check(deptTemp)){
                    // Returning from the lambda skips just this row; the loop goes on.
                    return;
                }
                Dept dept = new Dept();
                dept.setDeptCode(deptTemp.getDeptCode());
                dept.setDeptName(deptTemp.getDeptName());
                dept.setCreateTime(DateUtil.now());
                dept.setCreateUser(admin.getUserId());

                // The staged class holds a dictionary label, which is stored here as its key.
                dept.setClasses(classesMap.get(deptTemp.getClasses()));
                dept.setShortName(deptTemp.getShortName());
                dept.setFullName(deptTemp.getFullName());
                dept.setIntro(deptTemp.getIntro());
                dept.setPrincipal(deptTemp.getPrincipal());
                dept.setPrincipalPhone(deptTemp.getPrincipalPhone());
                if(StrUtil.isNotBlank(deptTemp.getParentDeptCode())){
                    // check has already rejected a non-blank parent code with no stored dept, so a
                    // parent is found here. Example: parent id 7 with ancestors "0,3" gives
                    // "0,3,7".
                    Dept parentDept = deptCodeMap.get(deptTemp.getParentDeptCode());
                    if(parentDept != null){
                        dept.setParentId(parentDept.getId());
                        dept.setAncestors(parentDept.getAncestors() + "," + parentDept.getId());
                    }
                }else {
                    dept.setParentId(BladeConstant.TOP_PARENT_ID);
                    dept.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
                }
                if(StrUtil.isNotBlank(deptTemp.getSfqy())){
                    // The staged value is copied without dictionary translation. A blank value
                    // defaults to disabled, whereas the Excel import defaults to enabled.
                    dept.setSfqy(deptTemp.getSfqy());
                }else {
                    dept.setSfqy(CommonConstants.ENABLE_FALSE);
                }

                // An update keeps the old record's id, creator, create time, deleted flag and
                // tenant. This overwrites the create time set above.
                Dept oldDept = deptCodeMap.get(deptTemp.getDeptCode());
                if(oldDept == null){
                    dept.setIsDeleted(0);
                    dept.setTenantId(tenantId);
                    dept.setSort(deptTemp.getSort());
                    needAddList.add(dept);
                    addCodes.add(deptTemp.getDeptCode());
                    // Flushes every 500 rows. On failure the lists are not cleared, so the same
                    // rows are resent with the next row added. Temp rows are marked by code within
                    // this tenant.
                    if(needAddList.size() >=500){
                        R rd1 = sysClient.saveBatchDept(needAddList);
                        if (rd1.isSuccess()) {
                            this.update(Wrappers.<DeptTemp>lambdaUpdate()
                                    .eq(DeptTemp::getTenantId, tenantId)
                                    .in(DeptTemp::getDeptCode,addCodes)
                                    .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                    .set(DeptTemp::getRemark,null)
                            );
                            needAddList.clear();
                            addCodes.clear();
                        }
                    }
                }else {
                    dept.setId(oldDept.getId());
                    dept.setCreateTime(oldDept.getCreateTime());
                    dept.setCreateUser(oldDept.getCreateUser());
                    dept.setIsDeleted(oldDept.getIsDeleted());
                    dept.setTenantId(oldDept.getTenantId());
                    dept.setSort(deptTemp.getSort());
                    needUpdateList.add(dept);
                    updateCodes.add(deptTemp.getDeptCode());
                    // Update flush, working the same way as the insert flush above.
                    if(needUpdateList.size() >=500){
                        R rd1 = sysClient.updateBatchDept(needUpdateList);
                        if (rd1.isSuccess()) {
                            this.update(Wrappers.<DeptTemp>lambdaUpdate()
                                    .eq(DeptTemp::getTenantId, tenantId)
                                    .in(DeptTemp::getDeptCode,updateCodes)
                                    .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                    .set(DeptTemp::getRemark,null)
                            );
                            needUpdateList.clear();
                            updateCodes.clear();
                        }
                    }
                }
            });
            // Sends the rows left after the loop. This marking sets the synced status but leaves
            // the remark as it was. If the call fails, the rows stay unsynced for the next run.
            if(needAddList.size() > 0){
                R rd = sysClient.saveBatchDept(needAddList);
                if (rd.isSuccess()) {
                    this.update(Wrappers.<DeptTemp>lambdaUpdate()
                            .eq(DeptTemp::getTenantId, tenantId)
                            .in(DeptTemp::getDeptCode,addCodes)
                            .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                    );
                }
            }

            if(needUpdateList.size() > 0){
                R rd = sysClient.updateBatchDept(needUpdateList);
                if (rd.isSuccess()) {
                    this.update(Wrappers.<DeptTemp>lambdaUpdate()
                            .eq(DeptTemp::getTenantId, tenantId)
                            .in(DeptTemp::getDeptCode,updateCodes)
                            .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                    );
                }
            }
        }
        // Always reports true. A failed remote batch shows only as staging rows that were not
        // marked.
        return Boolean.TRUE;
    }

    /**
     * Returns false for a row that must be skipped. A missing parent only writes a remark and
     * leaves the status unsynced, so the row is tried again on a later sync once the parent
     * exists. Every other failure collects all its messages and marks the row failed. Both writes
     * match on tenant and code, so every staged row sharing that code is changed.
     */
    private boolean check(DeptTemp deptTemp){
        boolean result = true;
        String errorMsg = "";
        // StrUtil.equals treats two nulls as equal, so a row with neither code nor parent code
        // also gets this message.
        if(StrUtil.equals(deptTemp.getDeptCode(),deptTemp.getParentDeptCode())){
            errorMsg = errorMsg + "父级机构不能为自己；";
            result = false;
        }
        if(StrUtil.isNotBlank(deptTemp.getParentDeptCode())){
            Dept parentDept = deptCodeMap.get(deptTemp.getParentDeptCode());
            if(parentDept == null){
                errorMsg = errorMsg + "父级机构还未入库；";
                result = false;
                this.update(Wrappers.<DeptTemp>lambdaUpdate()
                        .eq(DeptTemp::getTenantId, deptTemp.getTenantId())
                        .eq(DeptTemp::getDeptCode,deptTemp.getDeptCode())
                        .set(DeptTemp::getRemark, errorMsg)
                );
                return result;
            }
        }
        if(StrUtil.isBlank(deptTemp.getDeptCode())){
            errorMsg = errorMsg + "机构代码不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(deptTemp.getDeptName())){
            errorMsg = errorMsg + "机构名称不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(deptTemp.getClasses())){
            errorMsg = errorMsg + "机构类别不能为空；";
            result = false;
        }
        // The check is against labels, the keys of classesMap, because syncDept translates the
        // label afterwards.
        if(StrUtil.isNotBlank(deptTemp.getClasses()) && !classesMap.containsKey(deptTemp.getClasses())){
            errorMsg = errorMsg + "机构类别不正确；";
            result = false;
        }
        if(!result){
            deptTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            deptTemp.setRemark(errorMsg);
            this.update(Wrappers.<DeptTemp>lambdaUpdate()
                    .eq(DeptTemp::getTenantId, deptTemp.getTenantId())
                    .eq(DeptTemp::getDeptCode,deptTemp.getDeptCode())
                    .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                    .set(DeptTemp::getRemark, errorMsg)
            );
        }
        return result;
    }

    @Override
    public Date getMaxUpdateTime(String tenantId) {
        return this.baseMapper.selectMaxUpdateTime(tenantId);
    }
}
