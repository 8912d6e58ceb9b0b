/*
 * Converts between department spreadsheet rows (DeptTemplate) and Dept entities, which are held by
 * the system service reached through ISysClient. importExcel first loads the tenant's stored
 * departments, so that parent names can be resolved to ids and department codes to existing ids.
 * It then maps each row's dictionary labels to stored keys and splits the rows into inserts and
 * updates by code, sending each batch in one remote call. exportExcelByQuery does the reverse,
 * turning stored keys back into labels and parent ids back into names. getExcelImportHelp builds
 * rows that list the allowed values for the template's choice columns.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.DeptTemplate;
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
 * @Description 院系信息 EXCEL 导入导出实现
 */
@Slf4j
@Service
@AllArgsConstructor
public class DeptExcelServiceImpl implements DeptExcelService {

	/**
	 * Every department read and write goes through this client; the getters below return the R
	 * payload as is, without checking isSuccess.
	 */
	private ISysClient iSysClient;

	@Override
	public List<Dept> getDeptList() {
		// A null first argument asks for departments of every category, scoped to the logged-in
		// user's tenant.
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(null, SecureUtil.getTenantId());
		return data.getData();
	}

	@Override
	public List<Dept> getDeptListByTenantId(String tenantId) {
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(null, tenantId);
		return data.getData();
	}

	@Override
	public List<Dept> getDeptListByTenantId(String jglb,String tenantId) {
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(jglb, tenantId);
		return data.getData();
	}

	@Override
	public List<String> getJglbAndDeptList() {
		R<List<String>> data = iSysClient.getJglbAndDeptList();
		return data.getData();
	}

	@Override
	public boolean importExcel(List<DeptTemplate> list, BladeUser user) {
		// An empty list or a missing user returns false before any remote call is made.
		if(list == null || list.size() <= 0 || user == null){
			return false;
		}
		// These are label-to-key maps, because a spreadsheet cell holds the dictionary label while
		// the entity stores the key; a label missing from the dictionary maps to null.
		Map<String, String> yesOrNoMap = DictCache.getValueKeyMap("yes_no");
		Map<String, String> jglbMap = DictCache.getValueKeyMap("dwlbm");
		Map<String, Long> deptCodeMap = new HashMap<>();
		Map<String, Dept> deptMap = new HashMap<>();

		// 获取所有上级机构信息
		List<Dept> deptList = getDeptListByTenantId(user.getTenantId());
		if(deptList != null){
			deptList.forEach(d ->{
				// Keyed by name, so when two stored departments share a name, the later one in the
				// list is the one used as a parent.
				deptMap.put(d.getDeptName(), d);
				deptCodeMap.put(d.getDeptCode(),d.getId());
			});

			deptList.clear();

		}

		List<Dept> needAddList = new ArrayList<>();
		List<Dept> needUpdateList = new ArrayList<>();

		list.forEach(d ->{
			Dept entity = new Dept();

			entity.setCreateTime(DateUtil.now());
			entity.setCreateUser(user.getUserId());
			entity.setTenantId(user.getTenantId());

			//保存上级代码
			if(StrUtil.isNotBlank(d.getParentDeptName()) && deptMap.get(d.getParentDeptName()) != null){
				entity.setParentId(deptMap.get(d.getParentDeptName()).getId());
			}

			//保存祖级列表
			if(entity.getParentId() != null){
				// The parent's ancestor list is extended with the parent id; for example, parent
				// ancestors "0,12" and parent id 35 give "0,12,35".
				String ancestors = deptMap.get(d.getParentDeptName()).getAncestors();
				if(StrUtil.isNotBlank(ancestors)){
					ancestors += ","+entity.getParentId();
				}else{
					ancestors = entity.getParentId()+"";
				}

				entity.setAncestors(ancestors);
			}else{
				// Rows with no resolvable parent are attached under the top-level root id.
				entity.setParentId(BladeConstant.TOP_PARENT_ID);
				entity.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
			}

			if(StrUtil.isNotBlank(d.getClasses())){
				entity.setClasses(jglbMap.get(d.getClasses()));
			}

			if(StrUtil.isNotBlank(d.getSfqy())){
				entity.setSfqy(yesOrNoMap.get(d.getSfqy()));
			}else{
				// A blank enabled flag defaults to "1".
				entity.setSfqy("1");
			}

			if(StrUtil.isNotBlank(d.getShortName())){
				entity.setShortName(d.getShortName());
			}

			if(StrUtil.isNotBlank(d.getDeptName())){
				entity.setDeptName(d.getDeptName());
			}

			if(StrUtil.isNotBlank(d.getDeptCode())){
				entity.setDeptCode(d.getDeptCode());
			}

			if(StrUtil.isNotBlank(d.getIntro())){
				entity.setIntro(d.getIntro());
			}

			if(StrUtil.isNotBlank(d.getPrincipal())){
				entity.setPrincipal(d.getPrincipal());
			}

			if(StrUtil.isNotBlank(d.getPrincipalPhone())){
				entity.setPrincipalPhone(d.getPrincipalPhone());
			}

			if(d.getSort() != null){
				// A non-numeric sort value throws NumberFormatException here, which stops the
				// whole import before either batch is sent.
				entity.setSort(Integer.parseInt(d.getSort()));
			}

			// The department code decides insert versus update: a code that matches a stored
			// department becomes an update carrying that department's id. Any other code is
			// inserted, including the same new code appearing twice in the file.
			if(!deptCodeMap.containsKey(entity.getDeptCode())){
				needAddList.add(entity);
			}else{
				entity.setId(deptCodeMap.get(entity.getDeptCode()));
				needUpdateList.add(entity);
			}
		});

		boolean success = true;
		// The insert and update batches are sent separately, so a failed update does not undo
		// inserts that already succeeded.
		if(CollectionUtil.isNotEmpty(needAddList)){
			R r = iSysClient.saveBatchDept(needAddList);
			if(r.isSuccess()){
				log.info("批量保存机构成功！");
			}else{
				log.info("批量保存机构失败！{}",r.getMsg());
				success = false;
			}
		}

		if(CollectionUtil.isNotEmpty(needUpdateList)){
			R r = iSysClient.updateBatchDept(needUpdateList);
			if(r.isSuccess()){
				log.info("批量更新机构成功！");
			}else{
				log.info("批量更新机构失败！{}",r.getMsg());
				success = false;
			}
		}
		// Save or update failures are logged, and false is returned if either failed.
		return success;
	}

	@Override
	public List<DeptTemplate> getExcelImportHelp() {
		List<String> listForYesOrNo = DictCache.getValueList("yes_no");
		List<String> listForJglx = DictCache.getValueList("org_category");
		// Entries in this list are category and parent name joined by an underscore, and they fill
		// the category and parent columns below.
		List<String> jglbAndDeptList = getJglbAndDeptList();
		// Row count is the length of the longest list, so every list is shown in full; for
		// example, lists of 2, 3 and 10 entries give 10 rows, and the shorter columns stay empty
		// after their last value.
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

		for (int i=0; i<max;i++) {
			DeptTemplate t = new DeptTemplate();
			if(i == 0){
				// Only the first row carries the note in the code column.
				t.setDeptCode("机构代码唯一");
			}

			if(i < listForYesOrNo.size()){
				t.setSfqy(listForYesOrNo.get(i));
			}

			if(i < jglbAndDeptList.size()){
				// An entry such as "A_B" gives category A and parent name B; an entry with no
				// underscore fills only the category.
				String[] split = jglbAndDeptList.get(i).split("_");
				if(split.length > 1){
					t.setClasses(split[0]);
					t.setParentDeptName(split[1]);
				}else{
					t.setClasses(split[0]);
				}
			}
			list.add(t);
		}

		return list;
	}

	@Override
	public List<DeptTemplate> exportExcelByQuery(Map<String, Object> dept) {
		Set<String> paramKeySet = dept.keySet();
		Map<String,Object> noDollarParam = new HashMap<>();
		paramKeySet.forEach(key->{
			// Keys starting with "$" are dropped, and the remaining entries are passed as query
			// conditions.
			if(!key.startsWith("$")){
				noDollarParam.put(key,dept.get(key));
			}
		});
		R<List<Dept>> data = iSysClient.findByCondition(noDollarParam);
		List<Dept> depts = data.getData();
		List<DeptTemplate> deptTemplateList = new ArrayList<>();

		// These are key-to-label maps, the reverse of the import maps, so stored keys are exported
		// as readable labels.
		Map<String, String> jglbMap = DictCache.getKeyValueMap("dwlbm");
		Map<String, String> yesOrNoMap = DictCache.getKeyValueMap("yes_no");
		Map<String,String> deptMap = new HashMap<>();

		// All of the tenant's departments are indexed by id so each parent id can be shown as a
		// name; a parent id not in this list, such as the top-level root, exports as null.
		List<Dept> deptList = getDeptList();
		if(deptList != null){
			deptList.forEach(deptEntity->{
				String s = deptMap.put(deptEntity.getId().toString(), deptEntity.getDeptName());
			});
		}

		if(depts != null){
			depts.forEach(deptEntity->{
				DeptTemplate template = new DeptTemplate();
				template.setDeptName(deptEntity.getDeptName());
				template.setDeptCode(deptEntity.getDeptCode());
				template.setClasses(jglbMap.get(deptEntity.getClasses()));
				template.setIntro(deptEntity.getIntro());
				if(deptEntity.getParentId() != null){
					template.setParentDeptName(deptMap.get(deptEntity.getParentId().toString()));
				}
				template.setSfqy(yesOrNoMap.get(deptEntity.getSfqy()));
				template.setPrincipal(deptEntity.getPrincipal());
				template.setPrincipalPhone(deptEntity.getPrincipalPhone());
				template.setShortName(deptEntity.getShortName());
				// A null sort is exported as an empty string rather than null.
				template.setSort(deptEntity.getSort() == null? "" : deptEntity.getSort().toString());


				deptTemplateList.add(template);
			});
		}

		return deptTemplateList;
	}
}
