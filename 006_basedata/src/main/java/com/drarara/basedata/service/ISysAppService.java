/*
 * Declares the service contract for SysApp records on top of BasicService: paged VO queries, save
 * and update from a SysAppVO, removal by one ids string, and role-tree lookups keyed by an app id.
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
 * 子系统 服务类
 */
public interface ISysAppService extends BasicService<SysApp> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysApp
	 * @return
	 */
	IPage<SysAppVO> selectSysAppPage(IPage<SysAppVO> page, SysAppVO sysApp);

	boolean saveApp(SysAppVO sysApp);

	boolean updateApp(SysAppVO sysApp);

	List<RoleTreeVO> getRoleTree(String appId);

	/**
	 * Works from a caller-supplied RoleTreeVO list, the same type that getRoleTree returns.
	 */
	List<Role> getRoleChildrens(Long parentId, List<RoleTreeVO> roleTree);

	/**
	 * 删除应用系统
	 * @param ids
	 * @return
	 */
	boolean removeApp(String ids);
}
