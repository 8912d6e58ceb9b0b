/*
 * Bridges department Excel import and export to the system service reached through ISysClient.
 * Import turns template rows into Dept entities, resolving each parent by name against the
 * tenant's existing departments and mapping dictionary labels to keys, then sends the whole list
 * in one batch save. Export runs the other way: it queries departments by the caller's filters,
 * maps dictionary keys back to labels and parent ids back to names. The import-help method builds
 * sample rows that list the allowed values column by column.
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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class DeptExcelServiceImpl implements DeptExcelService {

	/**
	 * Injected through the Lombok-generated constructor; every department read and the batch save
	 * go through it, and each read returns the R payload from getData.
	 */
	private ISysClient iSysClient;

	@Override
	public List<Dept> getDeptList() {
		// The tenant comes from the logged-in user via SecureUtil, and the category argument is
		// null, as in the single-argument overload below.
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(null,SecureUtil.getTenantId());
		return data.getData();
	}

	@Override
	public List<Dept> getDeptListByTenantId(String tenantId) {
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(null,tenantId);
		return data.getData();
	}

	@Override
	public List<Dept> getDeptListByTenantId(String jglb, String tenantId) {
		R<List<Dept>> data = iSysClient.getDeptListByTenantId(jglb,tenantId);
		return data.getData();
	}

	@Override
	public List<String> getJglbAndDeptList() {
		// Entries come back as strings that getExcelImportHelp splits on '_' into a category and a
		// parent department name.
		R<List<String>> data = iSysClient.getJglbAndDeptList();
		return data.getData();
	}

	/**
	 * 导入入库
	 *
	 * @param list 模型list
	 */
	@Override
	public boolean importExcel(List<DeptTemplate> list,BladeUser user) {
		// Null or empty input, or a null user, returns false without any remote call.
		if(list!=null&&list.size()>0&&user!=null){
			// Value-to-key maps turn the labels typed in the sheet into the dictionary keys that
			// are stored.
			Map<String,String> yesOrNoMap = DictCache.getValueKeyMap("yes_no");
			Map<String,String> jglbMap = DictCache.getValueKeyMap("dwlbm");
			// Keyed by department name, so with duplicate names the last one listed wins; only
			// departments already saved can be parents, because rows from this same import are
			// never added to the map.
			Map<String,Dept> deptMap = new HashMap<>();
			//当前租户已有的院系中心数据
			List<Dept> deptList1 = getDeptListByTenantId(user.getTenantId());
			if(deptList1!=null){
				deptList1.forEach(dept -> {
					Dept dept1 = deptMap.put(dept.getDeptName(), dept);
				});
				deptList1.clear();
			}
			List<Dept> deptList = new ArrayList<>(list.size());
			list.forEach(deptTemplate -> {
				Dept entity = new Dept();
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(user.getUserId());
				entity.setTenantId(user.getTenantId());
				if(StrUtil.isNotBlank(deptTemplate.getParentDeptName())){
					if(deptMap.get(deptTemplate.getParentDeptName())!=null){
						entity.setParentId(deptMap.get(deptTemplate.getParentDeptName()).getId());
					}
				}
				//计算ancestors
				if(entity.getParentId() != null){
					String ancestors = deptMap.get(deptTemplate.getParentDeptName()).getAncestors();
					if(StrUtil.isNotBlank(ancestors)){
						ancestors = ancestors+","+entity.getParentId();
					}else{
						ancestors = entity.getParentId()+"";
					}
					entity.setAncestors(ancestors);
				}else{
					entity.setParentId(BladeConstant.TOP_PARENT_ID);
					entity.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
				}
				// A label that is not in the dictionary maps to null.
				if(StrUtil.isNotBlank(deptTemplate.getClasses())){
					entity.setClasses(jglbMap.get(deptTemplate.getClasses()));
				}
				// A blank enablement cell defaults to "1".
				if(StrUtil.isNotBlank(deptTemplate.getSfqy())){
					entity.setSfqy(yesOrNoMap.get(deptTemplate.getSfqy()));
				}else{
					entity.setSfqy("1");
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
				// Sort is text in the template and is parsed here; a non-numeric value throws
				// NumberFormatException, which aborts the import before the batch save.
				if(deptTemplate.getSort()!=null){
					entity.setSort(Integer.parseInt(deptTemplate.getSort()));
				}
				deptList.add(entity);
			});
			// All rows go to the system service in a single call, and the result reports only
			// whether that call succeeded.
			R result = iSysClient.saveBatchDept(deptList);
			return result.isSuccess();
		}
		return false;
	}

	/**
	 * 获取导入的帮助
	 */
	@Override
	public List<DeptTemplate> getExcelImportHelp() {
		List<String> listForYesOrNo = DictCache.getValueList("yes_no");
		List<String> listForJglx = DictCache.getValueList("org_category");
		List<String> jglbAndDeptList = getJglbAndDeptList();
		// The row count is the longest of the three lists, so shorter lists leave their column
		// blank in later rows; lists of 2, 5 and 8 give 8 rows.
		int max=0;
		if(listForYesOrNo.size()>max){
			max = listForYesOrNo.size();
		}
		if(listForJglx.size()>max){
			max = listForJglx.size();
		}
		if(jglbAndDeptList.size()>max){
			max = jglbAndDeptList.size();
		}
		List<DeptTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			DeptTemplate template = new DeptTemplate();
			if(i<listForYesOrNo.size()){
				template.setSfqy(listForYesOrNo.get(i));
			}
			if(i<jglbAndDeptList.size()){
				// Without '_' only the category is filled; with it, the text before the first '_'
				// is the category and the text up to the next '_' is the parent name.
				String[] split = jglbAndDeptList.get(i).split("_");
				if(split.length>1){
					template.setClasses(split[0]);
					template.setParentDeptName(split[1]);
				}else{
					template.setClasses(split[0]);
				}
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * 导出excel，根据查询条件
	 *
	 * @param dept 查询条件
	 */
	@Override
	public List<DeptTemplate> exportExcelByQuery(Map<String, Object> dept) {
		// Keys starting with '$' are left out of the filter passed to findByCondition.
		Set<String> paramKeySet = dept.keySet();
		Map<String,Object> noDollarParam = new HashMap<>();
		paramKeySet.forEach(key -> {
			if(!key.startsWith("$")){
				noDollarParam.put(key,dept.get(key));
			}
		});
		R<List<Dept>> data = iSysClient.findByCondition(noDollarParam);
		List<Dept> depts = data.getData();
		List<DeptTemplate> deptTemplateList = new ArrayList<>();
		// Key-to-value maps, the inverse of those used in import, so stored keys come back out as
		// labels.
		Map<String,String> jglbMap = DictCache.getKeyValueMap("dwlbm");
		Map<String,String> yesOrNoMap = DictCache.getKeyValueMap("yes_no");
		Map<String,String> deptMap = new HashMap<>();
		// Parent names resolve only against the current user's tenant departments; a parent
		// outside that list leaves the name null.
		List<Dept> deptList = getDeptList();
		if(deptList!=null){
			deptList.forEach(deptEntity -> {
				String s = deptMap.put(deptEntity.getId().toString(), deptEntity.getDeptName());
			});
		}
		if(depts!=null){
			depts.forEach(deptEntity -> {
				DeptTemplate template = new DeptTemplate();
				template.setDeptName(deptEntity.getDeptName());
				template.setDeptCode(deptEntity.getDeptCode());
				template.setClasses(jglbMap.get(deptEntity.getClasses()));
				template.setIntro(deptEntity.getIntro());
				if(deptEntity.getParentId()!=null){
					template.setParentDeptName(deptMap.get(deptEntity.getParentId().toString()));
				}
				template.setSfqy(yesOrNoMap.get(deptEntity.getSfqy()));
				template.setPrincipal(deptEntity.getPrincipal());
				template.setPrincipalPhone(deptEntity.getPrincipalPhone());
				template.setShortName(deptEntity.getShortName());
				// A null sort is exported as an empty string.
				template.setSort(deptEntity.getSort()==null?"":deptEntity.getSort().toString());
				deptTemplateList.add(template);
			});
		}
		return deptTemplateList;
	}

}
