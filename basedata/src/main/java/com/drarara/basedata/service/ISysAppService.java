/*
 * Declares the SysApp service on top of BasicService: paged queries, saving, updating and removing
 * apps through SysAppVO or an id string, a RoleTreeVO tree for each tenant, and helpers over role
 * lists.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysApp;
import com.drarara.basedata.vo.RoleTreeVO;
import com.drarara.basedata.vo.SysAppVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Role;

/**
 * 服务类
 *
 */
public interface ISysAppService extends BasicService<SysApp> {

	IPage<SysAppVO> selectSysAppPage(IPage<SysAppVO> page, SysAppVO sysApp);

	boolean saveApp(SysAppVO sysApp);

	boolean updateApp(SysAppVO sysApp);

	List<RoleTreeVO> getRoleTree(String tenantId);

	/**
	 * Collects the Role entities under parentId from an already built RoleTreeVO list, such as the
	 * one getRoleTree returns.
	 */
	public List<Role> getRoleChildrens(Long parentId, List<RoleTreeVO> list);

	/**
	 * Takes the app ids as one string instead of a list.
	 */
	boolean removeApp(String appIds);

	boolean checkIsSimple(List<Long> roleIds);
}
