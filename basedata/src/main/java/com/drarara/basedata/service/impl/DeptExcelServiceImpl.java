/*
 * Converts between spreadsheet department rows (DeptTemplate) and Dept records for a tenant, in
 * both directions. On import, the tenant's existing depts are read through the local mapper and
 * indexed twice: by name, to find each row's parent, and by code, to choose insert or update. The
 * rows are then sent in remote batch calls through ISysClient. Export and the import-help sheet go
 * the other way, turning stored dictionary keys back into labels. DictCache maps translate in each
 * direction: value-to-key on import, key-to-value on export.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.mapper.DeptExcelMapper;
import com.drarara.basedata.service.DeptExcelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;

/**
 * 机构 Excel配置 服务实现
 *
 */
@Service
@Slf4j
@AllArgsConstructor
public class DeptExcelServiceImpl  extends  ServiceImpl<DeptExcelMapper, Dept> implements DeptExcelService {

    /**
     * Remote system client used for batch save and update, for the condition query on export, and
     * for the class-and-parent list behind the help sheet; it is set through the Lombok all-args
     * constructor.
     */
    private ISysClient iSysClient;

    @Override
    public List<Dept> getDeptList() {
        // The tenant comes from the currently logged-in user, and null is passed for the class
        // argument.
        return baseMapper.getDeptListByTenantId(null,SecureUtil.getTenantId());
    }

    @Override
    public List<Dept> getDeptListByTenantId(String tenantId) {
        return baseMapper.getDeptListByTenantId(null,tenantId);
    }

    @Override
    public List<Dept> getDeptListByTenantId(String jglb, String tenantId) {
        return baseMapper.getDeptListByTenantId(jglb,tenantId);
    }

    @Override
    public List<Dept> getDeptListByJglb(String jglb, String sfqy, String tenantId) {
        return baseMapper.getDeptListByJglb(jglb,sfqy,tenantId);
    }

    @Override
    public List<String> getJglbAndDeptList() {
        // Only the data part of the remote response is returned. getExcelImportHelp splits each
        // entry on "_" into a class and a parent name.
        return iSysClient.getJglbAndDeptList().getData();
    }

    @Override
    public boolean importExcel(List<DeptTemplate> list, BladeUser user) {
        // Nothing is read or sent for a null or empty list or a null user; the call just reports
        // false.
        if(list == null || list.size() <= 0 || user == null){
            return false;
        }

        // Value-to-key maps, because the sheet holds dictionary labels while Dept stores keys. A
        // label not found in the dictionary becomes null.
        Map<String, String> yesOrNoMap =  DictCache.getValueKeyMap("yes_no");
        Map<String, String> jglbMap = DictCache.getValueKeyMap("dwlbm");
        // Duplicate dept names in the tenant leave only the last one in deptMap, so a parent
        // lookup by a shared name resolves to that one.
        Map<String, Long> deptCodeMap = new HashMap<>();
        Map<String,Dept> deptMap = new HashMap<>();

        // Only depts that exist before the import are indexed. A parent that appears only in the
        // same file is not found, and its child row is stored as top level.
        List<Dept> deptList = getDeptListByTenantId(user.getTenantId());
        if(deptList != null){
            deptList.forEach(dept -> {
                deptMap.put(dept.getDeptName(), dept);
                deptCodeMap.put(dept.getDeptCode(), dept.getId());
            });
            deptList.clear();
        }

        List<Dept> needAddList = new ArrayList<>();
        List<Dept> needUpdateList = new ArrayList<>();

        list.forEach(deptTemplate ->{
            Dept entity = new Dept();
            entity.setCreateTime(DateUtil.now());
            entity.setCreateUser(user.getUserId());
            entity.setTenantId(user.getTenantId());

            if(StrUtil.isNotBlank(deptTemplate.getParentDeptName()) && deptMap.get(deptTemplate.getParentDeptName()) != null){
                entity.setParentId(deptMap.get(deptTemplate.getParentDeptName()).getId());
            }
            // parentId is set only when the parent name resolved, so the same deptMap entry is
            // read again here. Example: a parent with id 5 and ancestors "0,2" gives "0,2,5"; a
            // parent with blank ancestors gives "5".
            if(entity.getParentId() != null){
                String ancestors = deptMap.get(deptTemplate.getParentDeptName()).getAncestors();
                if (StrUtil.isNotBlank(ancestors)) {
                    ancestors = ancestors + "," + entity.getParentId();
                } else {
                    ancestors = entity.getParentId()+"";
                }
                entity.setAncestors(ancestors);
            }else {
                entity.setParentId(BladeConstant.TOP_PARENT_ID);
                entity.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
            }

            if(StrUtil.isNotBlank(deptTemplate.getClasses())){
                entity.setClasses(jglbMap.get(deptTemplate.getClasses()));
            }
            // A blank enabled cell defaults to enabled. A label missing from yes_no yields null.
            if(StrUtil.isNotBlank(deptTemplate.getSfqy())){
                entity.setSfqy(yesOrNoMap.get(deptTemplate.getSfqy()));
            }else {
                entity.setSfqy(CommonConstants.ENABLE_TRUE);
            }
            if(StrUtil.isNotBlank(deptTemplate.getShortName())){
                entity.setShortName(deptTemplate.getShortName());
            }
            if(StrUtil.isNotBlank(deptTemplate.getDeptName())){
                entity.setDeptName(deptTemplate.getDeptName());
            }
            if(StrUtil.isNotBlank(deptTemplate.getDeptCode())){
                entity.setDeptCode(deptTemplate.getDeptCode());
            }
            if(StrUtil.isNotBlank(deptTemplate.getIntro())){
                entity.setIntro(deptTemplate.getIntro());
            }
            if(StrUtil.isNotBlank(deptTemplate.getPrincipal())){
                entity.setPrincipal(deptTemplate.getPrincipal());
            }
            if(StrUtil.isNotBlank(deptTemplate.getPrincipalPhone())){
                entity.setPrincipalPhone(deptTemplate.getPrincipalPhone());
            }
            if(StrUtil.isNotBlank(deptTemplate.getSort())){
                // Non-numeric sort text throws NumberFormatException, which ends the import before
                // any remote call is made.
                entity.setSort(Integer.parseInt(deptTemplate.getSort()));
            }

            // deptCodeMap is not updated inside the loop, so two rows in the file with the same
            // new code are both queued for insert. An existing code turns the row into an update
            // carrying that record's id.
            if(!deptCodeMap.containsKey(entity.getDeptCode())){
                needAddList.add(entity);
            }else {
                entity.setId(deptCodeMap.get(entity.getDeptCode()));
                needUpdateList.add(entity);
            }
        });
        // Inserts are sent before updates. Each is one remote batch call; a failure is logged and
        // makes the result false.
        boolean success = true;
        if(CollectionUtil.isNotEmpty(needAddList)){
            R result = iSysClient.saveBatchDept(needAddList);
            if(result.isSuccess()){
                log.info("批量保存机构成功！");
            }else {
                log.info("批量保存机构失败！{}",result.getMsg());
                success = false;
            }
        }
        if(CollectionUtil.isNotEmpty(needUpdateList)){
            R result = iSysClient.updateBatchDept(needUpdateList);
            if(result.isSuccess()){
                log.info("批量更新机构成功！");
            }else {
                log.info("批量更新机构失败！{}",result.getMsg());
                success = false;
            }
        }
        return success;
    }
    @Override
    public List<DeptTemplate> getExcelImportHelp() {
        List<String> listForYesOrNo = DictCache.getValueList("yes_no");
        List<String> listForJglx = DictCache.getValueList("org_category");
        List<String> jglbAndDeptList = getJglbAndDeptList();

        int max = 0;
        if(listForYesOrNo.size() > max){
            max = listForYesOrNo.size();
        }
        if(listForJglx.size() > max){
            max = listForJglx.size();
        }
        if(jglbAndDeptList.size() > max){
            max = jglbAndDeptList.size();
        }
        List<DeptTemplate> list = new ArrayList<>(max);

        for(int i=0;i<max;i++){
            DeptTemplate template = new DeptTemplate();
            if(i == 0){
                // Only the first row carries this note in the code column.
                template.setDeptCode("机构代码唯一");
            }
            if(i < listForYesOrNo.size()){
                template.setSfqy(listForYesOrNo.get(i));
            }
            if(i < jglbAndDeptList.size()){
                // "A_B" sets class A and parent B; "A" sets only the class. Any parts after the
                // second are ignored.
                String[] split = jglbAndDeptList.get(i).split("_");
                if(split.length > 1){
                    template.setClasses(split[0]);
                    template.setParentDeptName(split[1]);
                }else {
                    template.setClasses(split[0]);
                }
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public List<DeptTemplate> exportExcelByQuery(Map<String, Object> dept) {
        Set<String> paramKeySet = dept.keySet();
        Map<String, Object> noDollarParam = new HashMap<>();

        paramKeySet.forEach(key -> {
            if (!key.startsWith("$")) {
                noDollarParam.put(key, dept.get(key));
            }
        });

        R<List<Dept>> data = iSysClient.findByCondition(noDollarParam);
        List<Dept> depts = data.getData();

        List<DeptTemplate> deptTemplateList = new ArrayList<>();

        // 机构类别 key-value
        Map<String, String> jglbMap = DictCache.getKeyValueMap("dwlbm");
        // 是否启用 key-value
        Map<String, String> yesOrNoMap = DictCache.getKeyValueMap("yes_no");
        // 机构id -- 机构名称
        Map<String, String> deptMap = new HashMap<>();
        // Parent names are looked up among the current user's tenant depts, keyed by the id as a
        // string. A parent outside that list exports as null.
        List<Dept> deptList = getDeptList();
        if(deptList != null){
            deptList.forEach(deptEntity -> {
                deptMap.put(deptEntity.getId().toString(), deptEntity.getDeptName());
            });
        }

        if(depts != null){
            depts.forEach(deptEntity -> {
                DeptTemplate template = new DeptTemplate();
                template.setDeptName(deptEntity.getDeptName());
                template.setDeptCode(deptEntity.getDeptCode());
                // Key-to-value maps turn stored keys back into labels, so the import can read the
                // file again. Unknown keys give empty cells.
                template.setClasses(jglbMap.get(deptEntity.getClasses()));
                template.setIntro(deptEntity.getIntro());
                if(deptEntity.getParentId() != null){
                    template.setParentDeptName(deptMap.get(deptEntity.getParentId().toString()));
                }
                template.setSfqy(yesOrNoMap.get(deptEntity.getSfqy()));
                template.setPrincipal(deptEntity.getPrincipal());
                template.setPrincipalPhone(deptEntity.getPrincipalPhone());
                template.setShortName(deptEntity.getShortName());
                // A null sort becomes "", which the import's blank check skips.
                template.setSort(deptEntity.getSort() == null ? "":deptEntity.getSort().toString());
                deptTemplateList.add(template);
            });
        }
        return deptTemplateList;
    }

}
