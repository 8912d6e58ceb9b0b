/*
 * Copies one tenant's unsynced rows from the major cleansing table into the major table, inserting
 * new majors and updating existing ones. syncMajor first loads the tenant's departments, its
 * existing majors and three dictionaries into instance fields. check then reads those fields to
 * validate each row, so they must be filled before check runs. Each call overwrites this shared
 * state, and the method is synchronized so calls don't overlap. Valid rows are matched by a
 * majorCode_deptCode_educationCode key and written in batches of 500, after which their temp rows
 * are marked synced. Invalid rows are marked failed with a message.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorTemp;
import com.drarara.basedata.mapper.MajorTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IMajorTempService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业-清洗表服务实现类
 *
 */
@Service
public class MajorTempServiceImpl extends ServiceImpl<MajorTempMapper, MajorTemp> implements IMajorTempService {

    /**
     * Supplies the tenant's department list that fills both department maps.
     */
    @Autowired
    private DeptExcelService deptExcelServiceImpl;

    /**
     * Used only to fetch the admin account whose user id is stamped on created and updated majors.
     */
    @Autowired
    private IUserClient userClient;

    /**
     * Reads existing majors and performs the batch inserts and updates.
     */
    @Autowired
    private IMajorService majorService;


    /**
     * 视图「培养层次」类型字典map
     */
    private Map<String, String> levelMap;
    /**
     * 视图「学制」类型字典map
     */
    private Map<String, String> systemMap;
    /**
     * 专业类别
     */
    private Map<String, String> majorTypeMap;

    /**
     * 院系编码Map
     */
    private Map<String, Dept> deptCodeMap;

    /**
     * Existing majors by composite key; new majors are added after each flush of 500 inserts, so
     * the map grows during a sync.
     */
    private Map<String, Major> majorCodeMap;

    /**
     * Turns a major's deptId back into a department code so the composite key can be built from a
     * Major as well as from a temp row.
     */
    private Map<Long,Dept> deptIdMap;

    @Override
    @Transactional
    public synchronized boolean syncMajor(String tenantId) {
        // 加载学院字典
        deptCodeMap = new HashMap<>();
        deptIdMap = new HashMap<>();
        List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
        // A null or empty department list leaves both maps empty, so every temp row with a
        // department code then fails check.
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(dept -> {
                deptCodeMap.put(dept.getDeptCode(), dept);
                deptIdMap.put(dept.getId(),dept);
            });
        }
        // 加载专业字典
        majorCodeMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId,tenantId));
        majorList.forEach(major -> {
            // Key is majorCode_deptCode_educationCode, e.g. "0809_D01_2" from major code "0809",
            // dept code "D01" and education code "2"; it must be built the same way as the lookup
            // key and the needAddCodes/needUpdateCodes entries below. A major whose department is
            // not in the tenant's list has no dept code for the key and is left out.
            if (deptIdMap.containsKey(major.getDeptId())) {
                majorCodeMap.put(major.getMajorCode() + "_" + deptIdMap.get(major.getDeptId()).getDeptCode() + "_" + major.getEducationCode(), major);
            }
        });
        // 加载视图字典
        levelMap = DictCache.getValueKeyMap("training_level");
        systemMap = DictCache.getValueKeyMap("system");
        majorTypeMap = DictCache.getValueKeyMap("major_type");
        // The account is looked up under fixed tenant and account constants, not under the tenant
        // being synced.
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        if (r.isSuccess() && r.getData() != null) {
            UserInfo userInfo = r.getData();
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());
            // Only unsynced rows are read, so rows already marked synced or failed are not
            // processed again.
            List<MajorTemp> tempList = this.list(Wrappers.<MajorTemp>lambdaQuery()
                    .eq(MajorTemp::getTenantId, tenantId)
                    .eq(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
            List<Major> needAddList = new ArrayList<>();
            List<String> needAddCodes = new ArrayList<>();
            List<Major> needUpdateList = new ArrayList<>();
            List<String> needUpdateCodes = new ArrayList<>();
            if (tempList != null && tempList.size() > 0) {
                tempList.forEach(majorTemp -> {
                    if (check(majorTemp)) {
                        Major major = new Major();
                        major.setMajorCode(majorTemp.getMajorCode());
                        major.setMajorName(majorTemp.getMajorName());
                        if (StrUtil.isNotBlank(majorTemp.getMajorLevel())) {
                            // Level, system and type are converted through their maps; a blank
                            // source value leaves the field null.
                            major.setMajorLevel(levelMap.get(majorTemp.getMajorLevel()));
                        }
                        if (StrUtil.isNotBlank(majorTemp.getMajorSystem())) {
                            major.setMajorSystem(systemMap.get(majorTemp.getMajorSystem()));
                        }
                        major.setMajorShort(majorTemp.getMajorShort());
                        if (StrUtil.isNotBlank(majorTemp.getMajorType())) {
                            major.setMajorType(majorTypeMap.get(majorTemp.getMajorType()));
                        }
                        if (StrUtil.isNotBlank(majorTemp.getEnable())) {
                            major.setEnable(majorTemp.getEnable());
                        } else {
                            // A blank enable flag defaults to disabled.
                            major.setEnable(CommonConstants.ENABLE_FALSE);
                        }
                        major.setEducationCode(majorTemp.getEducationCode());
                        major.setEducationName(majorTemp.getEducationName());
                        // By this point check has required a non-blank department code found in
                        // deptCodeMap, so dept is expected to be present.
                        if (StrUtil.isNotBlank(majorTemp.getDeptCode())) {
                            Dept dept = deptCodeMap.get(majorTemp.getDeptCode());
                            if (dept != null) {
                                major.setDeptId(dept.getId());
                            }
                        }

                        Major oldMajor = majorCodeMap.get(majorTemp.getMajorCode() + "_" + majorTemp.getDeptCode() + "_" + majorTemp.getEducationCode());
                        if (oldMajor == null) {
                            major.setIsDeleted(0);
                            major.setTenantId(tenantId);
                            major.setCreateTime(DateUtil.now());
                            major.setCreateUser(admin.getUserId());
                            major.setSort(0);

                            String addCode = majorTemp.getMajorCode() + "_"
                                    + majorTemp.getDeptCode() + "_"
                                    + majorTemp.getEducationCode();
                            // If a key is already pending in this batch, the later row replaces
                            // the earlier Major at the same index. For example, two rows keyed
                            // "0809_D01_2" leave one Major (the later row) and one code, so the
                            // batch holds only one insert per key.
                            int pendingIndex = needAddCodes.indexOf(addCode);
                            if (pendingIndex >= 0) {
                                needAddList.set(pendingIndex, major);
                            } else {
                                needAddList.add(major);
                                needAddCodes.add(addCode);
                            }
                            // Flushes once 500 new majors are pending, which bounds the batch size
                            // and the size of the IN list.
                            if (needAddList.size() >= 500) {
                                majorService.saveBatch(needAddList);
                                // Registering the saved majors means a later temp row with the
                                // same key goes down the update branch instead of inserting a
                                // second major.
                                needAddList.forEach(added -> majorCodeMap.put(added.getMajorCode() + "_" + deptIdMap.get(added.getDeptId()).getDeptCode() + "_" + added.getEducationCode(), added));
                                // Temp rows in this tenant whose majorDeptCode column equals one
                                // of the batch keys are marked synced.
                                this.update(Wrappers.<MajorTemp>lambdaUpdate()
                                        .eq(MajorTemp::getTenantId, tenantId)
                                        .in(MajorTemp::getMajorDeptCode, needAddCodes)
                                        .set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
                                // Both lists are cleared together so index i in needAddCodes keeps
                                // matching index i in needAddList for the indexOf replacement
                                // above.
                                needAddList.clear();
                                needAddCodes.clear();
                            }
                        } else {
                            // The existing major's id, deletion flag, tenant, creation fields and
                            // sort are kept. Every other field comes from the temp row, so a blank
                            // level, system or type overwrites the stored value with null.
                            major.setId(oldMajor.getId());
                            major.setUpdateTime(DateUtil.now());
                            major.setUpdateUser(admin.getUserId());
                            major.setIsDeleted(oldMajor.getIsDeleted());
                            major.setTenantId(oldMajor.getTenantId());
                            major.setCreateTime(oldMajor.getCreateTime());
                            major.setCreateUser(oldMajor.getCreateUser());
                            major.setSort(oldMajor.getSort());

                            // Unlike inserts, repeated keys are not merged here; each matching row
                            // adds its own entry.
                            needUpdateList.add(major);
                            needUpdateCodes.add(majorTemp.getMajorCode() + "_"
                                    + majorTemp.getDeptCode() + "_"
                                    + majorTemp.getEducationCode());
                            if (needUpdateList.size() >= 500) {
                                majorService.updateBatchById(needUpdateList);
                                this.update(Wrappers.<MajorTemp>lambdaUpdate()
                                        .eq(MajorTemp::getTenantId, tenantId)
                                        .in(MajorTemp::getMajorDeptCode, needUpdateCodes)
                                        .set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
                                needUpdateList.clear();
                                needUpdateCodes.clear();
                            }
                        }
                    }
                });
                // Flushes whatever is left of the inserts after the loop; this holds fewer than
                // 500 entries.
                if (needAddList.size() > 0) {
                    majorService.saveBatch(needAddList);
                    this.update(Wrappers.<MajorTemp>lambdaUpdate()
                            .eq(MajorTemp::getTenantId, tenantId)
                            .in(MajorTemp::getMajorDeptCode, needAddCodes)
                            .set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
                }
                // Flushes the remaining updates in the same way, using the keys collected since
                // the last flush.
                if (needUpdateList.size() > 0) {
                    majorService.updateBatchById(needUpdateList);
                    this.update(Wrappers.<MajorTemp>lambdaUpdate()
                            .eq(MajorTemp::getTenantId, tenantId)
                            .in(MajorTemp::getMajorDeptCode, needUpdateCodes)
                            .set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
                }
            }
        } else {
            throw new ApiException("未获取到用户信息");
        }

        // Reached only after all batches are written, so success is always reported as true.
        return Boolean.TRUE;
    }


    /**
     * Returns false when code, name or department code is blank, or when a given level, system,
     * type or department code is missing from its map. On failure the row is marked failed and all
     * messages are stored, each ending in "；".
     */
    private boolean check(MajorTemp majorTemp) {
        // Each check runs even after an earlier one fails, so the stored remark lists every
        // problem with the row, not just the first.
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(majorTemp.getMajorCode())) {
            errorMsg += "专业代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(majorTemp.getMajorName())) {
            errorMsg += "专业名称不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(majorTemp.getDeptCode())) {
            errorMsg += "学院编码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(majorTemp.getDeptCode())) {
            errorMsg += "院系代码不能为空；";
            result = false;
        }
        // Level, system and type are optional: blank values pass, and only non-blank values must
        // exist in their dictionary map.
        if (StrUtil.isNotBlank(majorTemp.getMajorLevel())
                && !levelMap.containsKey(majorTemp.getMajorLevel())) {
            errorMsg += "培养层次不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(majorTemp.getMajorSystem())
                && !systemMap.containsKey(majorTemp.getMajorSystem())) {
            errorMsg += "学制不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(majorTemp.getMajorType())
                && !majorTypeMap.containsKey(majorTemp.getMajorType())) {
            errorMsg += "专业类别不正确；";
            result = false;
        }
        // This check applies only to a non-blank department code, so a blank code produces the
        // blank-code messages instead of this one.
        if (StrUtil.isNotBlank(majorTemp.getDeptCode())
                && !deptCodeMap.containsKey(majorTemp.getDeptCode())) {
            errorMsg += "院系代码不正确；";
            result = false;
        }
        // The in-memory row is changed as well as the database row, so the caller's object shows
        // the failure too.
        if (!result) {
            majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            majorTemp.setRemark(errorMsg);

            // Matches on tenant and this row's id, so only this temp row is marked failed.
            this.update(Wrappers.<MajorTemp>lambdaUpdate()
                    .eq(MajorTemp::getTenantId, majorTemp.getTenantId())
                    .eq(MajorTemp::getId, majorTemp.getId())
                    .set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                    .set(MajorTemp::getRemark, errorMsg));
        }
        return result;
    }

	/**
	 * Delegates to the mapper's selectMaxUpdateTime for the tenant and returns whatever that query
	 * yields.
	 */
	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return baseMapper.selectMaxUpdateTime(tenantId);
	}
}
