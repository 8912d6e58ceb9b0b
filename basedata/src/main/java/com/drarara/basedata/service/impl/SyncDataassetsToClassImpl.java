/*
 * Turns source class records into ClassTemp staging rows for the generic SyncDataassetsHandler and
 * supplies the handler's tenant-scoped hooks. convertRecordToTempEntity maps one record's BH,
 * BJMC, BJLX, SSNJ and ZYH values onto a new ClassTemp. getUniqueCodeKey and getUniqueCodeSet let
 * incoming BH values be matched against class codes already stored for the tenant. updateTempBatch
 * rewrites staging rows matched by class code, and saveTempBatch inserts new ones.
 * invokeSyncTempToFormal passes the tenant to classTempService.syncClass, and the remaining
 * lookups delegate to the two injected services.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.IClassTempService;
import com.drarara.basedata.service.ISyncDataassetsService;
import com.drarara.thirdpart.feign.IDataAssetsClient;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class-specific hooks for SyncDataassetsHandler. Source records are matched by their BH value.
 */
@Service
public class SyncDataassetsToClassImpl extends SyncDataassetsHandler<ClassTemp> {
    private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToClassImpl.class);
    @Autowired
    IClassTempService classTempService;
    @Autowired
    ISyncDataassetsService syncDataassetsService;
    /**
     * Used only when BJLX is absent or null. An empty-string BJLX is kept as an empty class type.
     */
    private final String DEFAULT_CLASS_TYPE = "教学班";

    @Autowired
    public SyncDataassetsToClassImpl(IDataAssetsClient dataAssetsClient) {
        super(dataAssetsClient);
    }

    /**
     * Returns the tenant's latest stored update time, as computed by classTempService.
     */
    public Date getMaxUpdateTime(String tenantId) {
        return classTempService.getMaxUpdateTime(tenantId);
    }

    @Override
    public ClassTemp convertRecordToTempEntity(Map<String, Object> record) {
        // A missing or null BH, BJMC or ZYH becomes an empty string rather than null, so the code,
        // name and major columns are never null from this mapping.
        String classCode = "";
        if(record.containsKey("BH") && record.get("BH") != null){
            classCode = record.get("BH").toString();
        }
        String className = "";
        if(record.containsKey("BJMC") && record.get("BJMC") != null){
            className = record.get("BJMC").toString();
        }
        String classType = "";
        if(record.containsKey("BJLX") && record.get("BJLX") != null){
            classType = record.get("BJLX").toString();
        }else{
            classType = DEFAULT_CLASS_TYPE;
        }
        Integer grade = null;
        // A blank SSNJ leaves grade null. A non-numeric value throws NumberFormatException, e.g.
        // "2021" gives 2021.
        if(record.containsKey("SSNJ") && record.get("SSNJ") != null && StrUtil.isNotBlank(record.get("SSNJ").toString())){
            grade = Integer.valueOf(record.get("SSNJ").toString());
        }
        String majorCode = "";
        if(record.containsKey("ZYH") && record.get("ZYH") != null){
            majorCode = record.get("ZYH").toString();
        }
        // No tenant id or update time is set here. updateTempBatch copies updateTime from each
        // entity as it is and takes the tenant from its own parameter.
        ClassTemp classTemp = new ClassTemp();
        classTemp.setClassCode(classCode);
        classTemp.setClassName(className);
        classTemp.setClassType(classType);
        classTemp.setGrade(grade);
        classTemp.setMajorCode(majorCode);
        classTemp.setIsDeleted(0);
        // Every converted row starts unsynced.
        classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
        return classTemp;
    }

    @Transactional
    public boolean updateTempBatch(List<ClassTemp> list, String tenantId) {
        // One UPDATE per row, matched on tenant and class code. The status is reset to unsynced, the
        // soft-delete flag is set back to 0, and the remark is cleared.
        list.forEach(classTemp -> {
            // Rows are matched on tenant and class code, not on id. If no row matches a code, the
            // update changes nothing and nothing is inserted.
            classTempService.update(Wrappers.<ClassTemp>lambdaUpdate()
                            .eq(ClassTemp::getTenantId,tenantId)
                            .eq(ClassTemp::getClassCode,classTemp.getClassCode())
                            .set(ClassTemp::getClassName,classTemp.getClassName())
                            .set(ClassTemp::getGrade,classTemp.getGrade())
                            .set(ClassTemp::getClassType,classTemp.getClassType())
                            .set(ClassTemp::getMajorCode,classTemp.getMajorCode())
                            .set(ClassTemp::getUpdateTime,classTemp.getUpdateTime())
                            .set(ClassTemp::getSyncStatus,SyncConstant.SYNC_STATUS_UNSYNC)
                            .set(ClassTemp::getIsDeleted,0)
                            .set(ClassTemp::getRemark,null)
            );
        });
        // The result does not depend on how many rows each update changed.
        return Boolean.TRUE;
    }

    /**
     * Inserts the list as given through classTempService.saveBatch. Rows that should be updated
     * instead belong in updateTempBatch.
     */
    @Transactional
    public boolean saveTempBatch(List<ClassTemp> list, String tenantId) {
        return classTempService.saveBatch(list);
    }

    /**
     * The BH value is what getUniqueCodeSet compares against the stored classCode.
     */
    public String getUniqueCodeKey() {
        return "BH";
    }

    @Transactional
    public void invokeSyncTempToFormal(String tenantId) {
        // The transaction annotation wraps the service's syncClass call for the given tenant.
        classTempService.syncClass(tenantId);
    }

    public Set<String> getUniqueCodeSet(String tenantId) {
        // Only the class code column is read. A tenant with no temp rows gives an empty set, never
        // null.
        Set<String> codeList = new HashSet<>();
        List<ClassTemp> list = classTempService.list(Wrappers.<ClassTemp>lambdaQuery()
                .eq(ClassTemp::getTenantId,tenantId)
                .select(ClassTemp::getClassCode));
        if(CollectionUtil.isNotEmpty(list)){
            // Class codes go into a HashSet, so duplicate codes collapse into one entry. A null
            // code can be added as an entry too.
            list.forEach(l -> codeList.add(l.getClassCode()));
        }
        return codeList;
    }

    public SyncDataassets getSyncDataassets(String tenantId,String syncCode) {
        // Throws ServiceException when the tenant has no configuration for this code.
        return syncDataassetsService.getByCode(tenantId, syncCode);
    }

}
