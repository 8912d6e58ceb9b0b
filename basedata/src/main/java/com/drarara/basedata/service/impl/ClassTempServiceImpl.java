/*
 * Copies pending class rows from a staging table into the class table for one tenant. syncClass
 * loads the tenant's majors, directions and classes into code-keyed maps held in fields and reads
 * the bjlx dictionary. It then walks each unsynced staging row: check validates the row against
 * those maps and records any failure, and each valid row becomes a new or an updated Class
 * depending on whether its code already exists. Inserts and updates are flushed in batches of 500,
 * and each flush marks the matching staging rows as synced. The method is synchronized because
 * every call rebuilds the shared maps that check reads.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.mapper.ClassTempMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTempService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class ClassTempServiceImpl extends ServiceImpl<ClassTempMapper, ClassTemp> implements IClassTempService {

    /**
     * Used only to look up the fixed admin account whose id is stamped as creator or updater.
     */
    @Autowired
    private IUserClient userClient;

    @Autowired
    private IMajorService majorService;
    @Autowired
    private IMajorDirectionService majorDirectionService;

    @Autowired
    private IClassService classService;

    /**
     * Class-type dictionary as value-to-key, so a staging label maps to its stored key; it is set
     * in syncClass and read by check, so check relies on syncClass having run first.
     */
    private Map<String,String> classTypeMap;

    /**
     * These lookup maps are rebuilt at the start of each syncClass call for the given tenant; when
     * codes are duplicated, the last entity listed wins.
     */
    private Map<String,Major> majorCodeMap;

    private Map<String,MajorDirection> majorDirectionCodeMap;

    private Map<String,Class> classCodeMap;

    /**
     * Returns true whenever it finishes; validation failures are recorded on the staging rows and
     * do not change the result, and a failed admin lookup throws ApiException.
     */
    @Override
    public synchronized boolean syncClass(String tenantId) {
        majorCodeMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        majorList.forEach(major -> majorCodeMap.put(major.getMajorCode(),major));

        majorDirectionCodeMap = new HashMap<>();
        List<MajorDirection> majorDirectionList = majorDirectionService.list(Wrappers.<MajorDirection>lambdaQuery().eq(TenantBasicEntity::getTenantId,tenantId));
        majorDirectionList.forEach(majorDirection -> {
          majorDirectionCodeMap.put(majorDirection.getDirectionCode(),majorDirection);
        });

        classCodeMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId,tenantId));
        classList.forEach(classs -> classCodeMap.put(classs.getClassCode(),classs));

        classTypeMap = DictCache.getValueKeyMap("bjlx");

        // The admin is looked up under the fixed tenant and account from UserAdminConstant, but
        // the BladeUser built from it is given the tenant being synced.
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        if (r.isSuccess() && r.getData() != null) {
            UserInfo userInfo = r.getData();
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());

            // Only this tenant's rows whose status equals the unsynced constant are read, once,
            // before any batch is written.
            List<ClassTemp> tempList = list(Wrappers.<ClassTemp>lambdaQuery().eq(ClassTemp::getTenantId, tenantId).eq(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
            List<Class> needAddList = new ArrayList<>();
            List<String> needAddCodes = new ArrayList<>();
            List<Class> needUpdateList = new ArrayList<>();
            List<String> needUpdateCodes = new ArrayList<>();
            if (tempList != null && tempList.size() > 0) {
                tempList.forEach(classTemp -> {
                    // check both filters the row and persists its failure reason, so an invalid
                    // row gets no further work here.
                    if(check(classTemp)){
                        Class classs = new Class();
                        classs.setClassCode(classTemp.getClassCode());
                        classs.setClassName(classTemp.getClassName());
                        if(StrUtil.isNotBlank(classTemp.getClassType())){
                            classs.setClassType(classTypeMap.get(classTemp.getClassType()));
                        }
                        classs.setGrade(classTemp.getGrade());
                        // check has already required a non-blank major code that exists in
                        // majorCodeMap, so the class gets the major's id and also its department
                        // id.
                        if(StrUtil.isNotBlank(classTemp.getMajorCode())){
                            Major major = majorCodeMap.get(classTemp.getMajorCode());
                            if(major!=null){
                                classs.setMajorId(major.getId());
                                classs.setDeptId(major.getDeptId());
                            }
                        }
                        // The direction is optional; when one is given, check has already required
                        // it to exist.
                        if(StrUtil.isNotBlank(classTemp.getDirectionCode())){
                            MajorDirection majorDirection = majorDirectionCodeMap.get(classTemp.getDirectionCode());
                            if(majorDirection!=null){
                                classs.setMajorDirectionId(majorDirection.getId());
                            }
                        }
                        // This map is built once before the loop and gains each added class once
                        // its batch is saved. A code still waiting in the add list replaces that
                        // pending entry instead of being added twice.
                        Class oldClass = classCodeMap.get(classTemp.getClassCode());
                        if(oldClass == null){ //新增
                            classs.setIsDeleted(0);
                            classs.setTenantId(tenantId);
                            classs.setCreateTime(DateUtil.now());
                            classs.setCreateUser(admin.getUserId());
                            classs.setEnable(CommonConstants.ENABLE_TRUE);
                            classs.setSort(0);
                            // The lists are searched linearly, but they hold fewer than 500 codes
                            // at this point, because reaching 500 triggers a flush.
                            int pending = needAddCodes.indexOf(classTemp.getClassCode());
                            if(pending >= 0){
                                needAddList.set(pending, classs);
                                return;
                            }
                            needAddList.add(classs);
                            needAddCodes.add(classTemp.getClassCode());
                            // Flushing at 500 keeps batches bounded; after the save the new
                            // classes go into classCodeMap, so a later staging row with the same
                            // code takes the update path against the saved entity.
                            if(needAddList.size()>=500){
                                classService.saveBatch(needAddList);
                                needAddList.forEach(added -> classCodeMap.put(added.getClassCode(), added));
                                //修改同步状态
                                update(
                                    Wrappers.<ClassTemp>lambdaUpdate()
                                        .eq(ClassTemp::getTenantId, tenantId)
                                        .in(ClassTemp::getClassCode,needAddCodes)
                                        .set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                        .set(ClassTemp::getRemark, null)
                                );
                                // Both lists are cleared together so needAddList and needAddCodes
                                // stay index-aligned for the indexOf lookup.
                                needAddList.clear();
                                needAddCodes.clear();
                            }
                        }else{//更新
                            // The update copies id, tenant, creator, deletion flag, enable flag
                            // and sort from the existing class, so only the staging-derived fields
                            // and the update stamps change.
                            classs.setId(oldClass.getId());
                            classs.setUpdateTime(DateUtil.now());
                            classs.setUpdateUser(admin.getUserId());
                            classs.setIsDeleted(oldClass.getIsDeleted());
                            classs.setTenantId(oldClass.getTenantId());
                            classs.setCreateTime(oldClass.getCreateTime());
                            classs.setCreateUser(oldClass.getCreateUser());
                            classs.setEnable(oldClass.getEnable());
                            classs.setSort(oldClass.getSort());
                            needUpdateList.add(classs);
                            needUpdateCodes.add(classTemp.getClassCode());
                            // The same 500-row flush as for inserts; classCodeMap needs no change,
                            // since these classes already exist.
                            if(needUpdateList.size()>=500){
                                classService.updateBatchById(needUpdateList);
                                //修改同步状态
                                update(
                                    Wrappers.<ClassTemp>lambdaUpdate()
                                        .eq(ClassTemp::getTenantId, tenantId)
                                        .in(ClassTemp::getClassCode,needUpdateCodes)
                                        .set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                        .set(ClassTemp::getRemark, null)
                                );
                                needUpdateList.clear();
                                needUpdateCodes.clear();
                            }
                        }
                    }
                });
                // Rows left below the batch size are flushed after the loop, inserts before
                // updates.
                if (needAddList.size()>0){
                    classService.saveBatch(needAddList);
                    //修改同步状态
                    update(
                            Wrappers.<ClassTemp>lambdaUpdate()
                                    .eq(ClassTemp::getTenantId, tenantId)
                                    .in(ClassTemp::getClassCode,needAddCodes)
                                    .set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                    .set(ClassTemp::getRemark, null)
                    );
                }
                if (needUpdateList.size()>0){
                    classService.updateBatchById(needUpdateList);
                    //修改同步状态
                    update(
                            Wrappers.<ClassTemp>lambdaUpdate()
                                    .eq(ClassTemp::getTenantId, tenantId)
                                    .in(ClassTemp::getClassCode,needUpdateCodes)
                                    .set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                                    .set(ClassTemp::getRemark, null)
                    );
                }
            }
        } else {
            // Thrown when the admin lookup fails or returns no data; by then nothing has been
            // written, since the staging scan starts only after the lookup.
            throw new ApiException("未获取到用户信息");
        }
        return Boolean.TRUE;
    }

    /**
     * Checks one staging row and gathers every problem into one message instead of stopping at the
     * first. Code, name, type, grade and major code are required, and type, major code and any
     * direction code must exist in the maps loaded by syncClass. A row with a blank name and an
     * unknown major code gets both messages joined, fail status, and false.
     */
    private boolean check(ClassTemp classTemp) {
        boolean result = true;
        String errorMsg = "";
        if(StrUtil.isBlank(classTemp.getClassCode())){
            errorMsg+="班级代码不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(classTemp.getClassName())){
            errorMsg+="班级名称不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(classTemp.getClassType())){
            errorMsg+="班级类型不能为空；";
            result = false;
        }
        if(Func.isNull(classTemp.getGrade())){
            errorMsg+="年级不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(classTemp.getMajorCode())){
            errorMsg+="专业代码不能为空；";
            result = false;
        }

        // Existence checks run only for non-blank values, so a blank field reports only the empty
        // message and not also the incorrect one.
        if(StrUtil.isNotBlank(classTemp.getClassType())&&!classTypeMap.containsKey(classTemp.getClassType())){
            errorMsg+="班级类型不正确；";
            result = false;
        }

        if(StrUtil.isNotBlank(classTemp.getMajorCode())&&!majorCodeMap.containsKey(classTemp.getMajorCode())){
            errorMsg+="专业代码不正确；";
            result = false;
        }

        if(StrUtil.isNotBlank(classTemp.getDirectionCode())&&!majorDirectionCodeMap.containsKey(classTemp.getDirectionCode())){
            errorMsg+="专业方向代码不正确；";
            result = false;
        }

        if(!result){
            // These setters change only the in-memory entity; the wrapper update below is what
            // writes the failure to the database.
            classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            classTemp.setRemark(errorMsg);
            // The failure is written by class code within the row's tenant, which also matches any
            // other temp rows of that tenant with that code.
            update(
                Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, classTemp.getTenantId())
                    .eq(ClassTemp::getClassCode,classTemp.getClassCode())
                    .set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                    .set(ClassTemp::getRemark, errorMsg)
            );
        }

        return result;
    }

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		// The maximum update time comes from the mapper's selectMaxUpdateTime query for the given
		// tenant.
		return baseMapper.selectMaxUpdateTime(tenantId);
	}
}
