/*
 * Copies department rows staged in a temp table into the system department store for one tenant,
 * creating new departments and updating existing ones matched by department code. syncDept loads
 * the tenant's current departments into deptCodeMap and the category dictionary into classesMap.
 * It then reads unsynced staged rows from either a view or the table, validates each one through
 * check, and builds a Dept object from each row that passes. New and changed departments go to the
 * system client in batches of up to 500, and after each successful batch the matching staged rows
 * are marked synced with their remark cleared. check writes failure reasons back to the staged
 * rows, and getMaxUpdateTime reads a tenant's latest update time from the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeptTempServiceImpl extends ServiceImpl<DeptTempMapper, DeptTemp> implements IDeptTempService {
    private static final Logger log = LoggerFactory.getLogger(DeptTempServiceImpl.class);
    @Autowired
    private ISysClient sysClient;
    @Autowired
    private DeptExcelService deptExcelServiceImpl;
    @Autowired
    private IUserClient userClient;

    /**
     * Dictionary map from the staged category text to the stored category value, refilled at the
     * start of each syncDept; check and the Dept builder both read it, so check must only run
     * after it is set.
     */
    private Map<String,String> classesMap;

    /**
     * Existing departments of the tenant keyed by department code. It is loaded once per run and
     * not extended as departments are added, so a staged child whose parent is inserted in the
     * same run fails check and waits for a later run.
     */
    private Map<String, Dept> deptCodeMap;

    /**
     * Synchronized because deptCodeMap and classesMap are instance fields replaced on every call,
     * and two concurrent runs would otherwise swap each other's maps mid-loop. The method returns
     * true in every case; a failed batch shows up only as staged rows left unsynced.
     */
    @Override
    @Transactional
     public synchronized boolean syncDept(String tenantId) {
        //获取是否专业标志
        String paramValue = ParamCache.getValue("sync_dept_major_flag_hhjt");
        // Rebuilt from scratch on each run; if two stored departments share a code, the one later
        // in the list wins.
        deptCodeMap = new HashMap<>();
        List<Dept> deptList=deptExcelServiceImpl.getDeptListByTenantId(tenantId);
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(dept -> deptCodeMap.put(dept.getDeptCode(),dept));
        }
        classesMap= DictCache.getValueKeyMap("dwlbm");
        // Of this user object only the user id is read below, where it becomes createUser on each
        // built department.
        BladeUser admin = new BladeUser();
        admin.setTenantId(tenantId);
        admin.setUserId(UserAdminConstant.USER_ID);
        admin.setDeptId("1242047750258851841");
        List<DeptTemp> tempList=null;
        // 判断是否开启了应用级view
        String enable_3_temp_view = SysCache.getParamByKey("enable_3_temp_view");
        // Accepts "true" in any letter case, or "1"; any other value, including a missing
        // parameter, reads unsynced rows straight from the table.
        if (enable_3_temp_view != null && (enable_3_temp_view.equalsIgnoreCase("true") || enable_3_temp_view.equals("1"))) {
            //走view查询待同步的机构
            tempList = this.baseMapper.selectDeptTempView(tenantId, SyncConstant.SYNC_STATUS_UNSYNC);

        }else{
            //查询待同步的机构
            tempList = this.list(Wrappers.<DeptTemp>lambdaQuery()
                    .eq(DeptTemp::getTenantId, tenantId)
                    .eq(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
        }

        // Pending inserts and updates each have a matching code list kept in step, so a successful
        // batch marks exactly its own staged rows as synced.
        List<Dept> needAddList = new ArrayList<>();
        List<Dept> needUpdateList = new ArrayList<>();
        List<String> addCodes = new ArrayList<>();
        List<String> updateCodes = new ArrayList<>();
        if (tempList != null && tempList.size() > 0) {
            tempList.forEach(deptTemp -> {
                // Rows that fail check are skipped here, because check has already written the
                // reason back to the staged row.
                if (check(deptTemp)) {
                    //校验通过，进行数据同步
                    Dept dept = new Dept();
                    dept.setDeptCode(deptTemp.getDeptCode());
                    dept.setDeptName(deptTemp.getDeptName());
                    dept.setCreateTime(DateUtil.now());
                    dept.setCreateUser(admin.getUserId());
                    // check has already rejected categories missing from classesMap, so this
                    // lookup finds a value.
                    dept.setClasses(classesMap.get(deptTemp.getClasses()));
                    dept.setShortName(deptTemp.getShortName());
                    dept.setFullName(deptTemp.getFullName());
                    dept.setIntro(deptTemp.getIntro());
                    dept.setPrincipal(deptTemp.getPrincipal());
                    dept.setPrincipalPhone(deptTemp.getPrincipalPhone());
                    //参数为1时，反转是否启用标志
                    if(StrUtil.isNotEmpty(paramValue) && "1".equals(paramValue)){
                        // Reached only when the parameter is exactly "1": "1" becomes "0", "0"
                        // becomes "1", and any other value is copied unchanged. When the parameter
                        // is empty, sfqy is set later in the insert or update branch; any other
                        // non-empty value leaves sfqy unset.
                        if("1".equals(deptTemp.getSfqy())) {
                            dept.setSfqy("0");
                        }else if("0".equals(deptTemp.getSfqy())) {
                            dept.setSfqy("1");
                        }else{
                            dept.setSfqy(deptTemp.getSfqy());
                        }
                    }
                    if (StrUtil.isNotBlank(deptTemp.getParentDeptCode())) {
                        // A non-blank parent code has passed check, so the parent is in the map.
                        // Ancestors is the parent's ancestors plus the parent's id, e.g. ancestors
                        // "3,12" and id 57 give "3,12,57".
                        Dept parentDept = deptCodeMap.get(deptTemp.getParentDeptCode());
                        if (parentDept != null) {
                            dept.setParentId(parentDept.getId());
                            dept.setAncestors(parentDept.getAncestors() + "," + parentDept.getId());
                        }
                    } else {
                        // A blank parent code makes a top-level department.
                        dept.setParentId(BladeConstant.TOP_PARENT_ID);
                        dept.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
                    }

                    //判断此部门是否已经存在,不存在是插入，存在时更新。
                    Dept oldDept = deptCodeMap.get(deptTemp.getDeptCode());
                    // The department code alone decides between insert and update.
                    if (oldDept == null) {
                        dept.setIsDeleted(0);
                        dept.setTenantId(tenantId);
                        //参数为空时，新增的是否启用设为1
                        if(StrUtil.isEmpty(paramValue))
                            dept.setSfqy("1");
                        //新增默认排序值设置为0
                        dept.setSort(0);
                        needAddList.add(dept);
                        addCodes.add(deptTemp.getDeptCode());
                        // Flushes at 500 pending inserts, e.g. 1203 new rows go out as 500, 500
                        // and a final 203 after the loop. If the call fails, the lists are not
                        // cleared, so the next flush resends those rows together with later ones.
                        if(needAddList.size()>=500){
                            R rd1=sysClient.saveBatchDept(needAddList);
                            if(rd1.isSuccess()){
                                // The update matches on tenant and code, so every staged row of
                                // the tenant carrying one of these codes is marked synced.
                                this.update(Wrappers.<DeptTemp>lambdaUpdate()
                                        .eq(DeptTemp::getTenantId, tenantId)
                                        .in(DeptTemp::getDeptCode, addCodes)
                                        .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                        .set(DeptTemp::getRemark, null));
                                needAddList.clear();
                                addCodes.clear();
                            }
                        }
                    } else {
                        // An update keeps the stored id, creation data, deletion flag, tenant and
                        // sort value; the other fields come from the staged row.
                        dept.setId(oldDept.getId());
                        dept.setCreateTime(oldDept.getCreateTime());
                        dept.setCreateUser(oldDept.getCreateUser());
                        dept.setIsDeleted(oldDept.getIsDeleted());
                        dept.setTenantId(oldDept.getTenantId());
                        //参数为空时，编辑保留旧数据的是否启用
                        if(StrUtil.isEmpty(paramValue))
                            dept.setSfqy(oldDept.getSfqy());
                        dept.setSort(oldDept.getSort());
                        needUpdateList.add(dept);
                        updateCodes.add(deptTemp.getDeptCode());
                        if(needUpdateList.size()>=500){
                            // Same 500-row flush rule as for inserts, applied to updates.
                            R rd1=sysClient.updateBatchDept(needUpdateList);
                            if(rd1.isSuccess()){
                                this.update(Wrappers.<DeptTemp>lambdaUpdate()
                                        .eq(DeptTemp::getTenantId, tenantId)
                                        .in(DeptTemp::getDeptCode, updateCodes)
                                        .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                        .set(DeptTemp::getRemark, null));
                                needUpdateList.clear();
                                updateCodes.clear();
                            }
                        }
                    }
                }
            });
            // Sends whatever is left after the loop; the lists still hold any rows from an earlier
            // failed flush.
            if (needAddList.size() > 0) {
                R rd=sysClient.saveBatchDept(needAddList);
                if(rd.isSuccess()){
                    this.update(Wrappers.<DeptTemp>lambdaUpdate()
                            .eq(DeptTemp::getTenantId, tenantId)
                            .in(DeptTemp::getDeptCode, addCodes)
                            .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                            .set(DeptTemp::getRemark, null));
                }
            }
            if (needUpdateList.size() > 0) {
                R rd=sysClient.updateBatchDept(needUpdateList);
                if(rd.isSuccess()){
                    this.update(Wrappers.<DeptTemp>lambdaUpdate()
                            .eq(DeptTemp::getTenantId, tenantId)
                            .in(DeptTemp::getDeptCode, updateCodes)
                            .set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                            .set(DeptTemp::getRemark, null));
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 数据校验
     */
    private boolean check(DeptTemp deptTemp) {
        // A missing parent returns early and writes only the remark, leaving the sync status
        // untouched, so the row stays unsynced and is tried again on a later run. All other
        // failures are collected into one message and mark the row failed.
        boolean result = true;
        String errorMsg = "";
        // StrUtil.equals treats two nulls as equal, so a row with neither code set also gets this
        // message.
        if (StrUtil.equals(deptTemp.getDeptCode(), deptTemp.getParentDeptCode())) {
            errorMsg += "父级机构不能为自己；";
            result = false;
        }
        if (StrUtil.isNotBlank(deptTemp.getParentDeptCode())) {
            Dept parentDept = deptCodeMap.get(deptTemp.getParentDeptCode());
            if (parentDept == null) {
                errorMsg += "父级机构还未入库；";
                result = false;
                this.update(Wrappers.<DeptTemp>lambdaUpdate()
                        .eq(DeptTemp::getTenantId, deptTemp.getTenantId())
                        .eq(DeptTemp::getDeptCode,deptTemp.getDeptCode())
                        .set(DeptTemp::getRemark, errorMsg));
                return result;
            }
        }
        // The checks from here on run only when no parent is given or the parent already exists.
        if (StrUtil.isBlank(deptTemp.getDeptCode())) {
            errorMsg += "机构代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(deptTemp.getDeptName())) {
            errorMsg += "机构名称不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(deptTemp.getClasses())) {
            errorMsg += "机构类别不能为空；";
            result = false;
        }
        // A non-blank category must be a key of the dictionary map; a blank one has already been
        // reported just above.
        if(StrUtil.isNotBlank(deptTemp.getClasses())){
            if (!classesMap.containsKey(deptTemp.getClasses())){
                errorMsg += "机构类别不正确；";
                result = false;
            }
        }
        //未通过校验，更新为同步失败
        if (!result) {
            deptTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            deptTemp.setRemark(errorMsg);
            // Matches on tenant and department code, so every staged row with that code gets the
            // same failed status and message.
            this.update(Wrappers.<DeptTemp>lambdaUpdate()
                    .eq(DeptTemp::getTenantId, deptTemp.getTenantId())
                    .eq(DeptTemp::getDeptCode,deptTemp.getDeptCode())
                    .set(DeptTemp::getSyncStatus,SyncConstant.SYNC_STATUS_FAIL)
                    .set(DeptTemp::getRemark, errorMsg));
        }
        return result;
    }


    @Override
    public Date getMaxUpdateTime(String tenantId) {
        // Passes the mapper's value straight through, with no adjustment or default.
        Date lastDate = this.baseMapper.selectMaxUpdateTime(tenantId);
        return lastDate;
    }
}
