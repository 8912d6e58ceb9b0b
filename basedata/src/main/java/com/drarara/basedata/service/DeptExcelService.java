/*
 * Declares a service over IService for springblade's Dept entity, adding dept list lookups by
 * tenant, by dept id and by jglb, together with Excel import, export and template help.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.excel.template.DeptTemplate;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;

public interface DeptExcelService extends IService<Dept> {

	List<Dept> getDeptList();

	List<Dept> getDeptListByTenantId(String tenantId);

	/**
	 * Overloads the one-argument form by adding a dept id, and getDeptListByJglb takes these same
	 * two strings with a jglb filter in between.
	 */
	List<Dept> getDeptListByTenantId(String tenantId,String deptId);

	List<Dept> getDeptListByJglb(String tenantId, String jglb,String deptId);

	/**
	 * 系部结构类别+二级学院
	 * @return
	 */
	public List<String> getJglbAndDeptList();

	boolean importExcel(List<DeptTemplate> data, BladeUser user);

	List<DeptTemplate> getExcelImportHelp();

	List<DeptTemplate> exportExcelByQuery(Map<String, Object> data);

}
