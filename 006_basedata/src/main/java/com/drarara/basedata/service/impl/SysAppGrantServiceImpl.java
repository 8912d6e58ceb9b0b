/*
 * Grants menus to roles based on the selected apps, and keeps one row holding the selected app ids
 * and the welcome path. Apps map to servers through SysAppServer, servers to menus through
 * SysServerMenu and to roles through SysServerRole; getRoleMenusMapByAppIds joins these into a
 * role-to-menus map. grant asks the system client to retain just those roles, grants each role its
 * menus, then writes the settings row that getWelPath reads back. getMenuIdsByAppIds follows the
 * same app-server-menu path but also adds each menu's buttons.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.mapper.SysAppGrantMapper;
import com.drarara.basedata.service.ISysAppGrantService;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.service.ISysServerService;
import com.drarara.basedata.vo.SysAppGrantVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.vo.GrantVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class SysAppGrantServiceImpl extends ServiceImpl<SysAppGrantMapper, SysAppGrant> implements ISysAppGrantService {
	@Autowired
	private ISysAppServerService sysAppServerService;
	@Autowired
	private ISysServerMenuService sysServerMenuService;
	@Autowired
	private ISysServerService sysServerService;
	@Autowired
	private ISysServerRoleService sysServerRoleService;
	@Autowired
	private ISysClient sysClient;

	@Override
	public IPage<SysAppGrantVO> selectSysAppGrantPage(IPage<SysAppGrantVO> page, SysAppGrantVO sysAppGrant) {
		return page.setRecords(baseMapper.selectSysAppGrantPage(page, sysAppGrant));
	}

	/**
	 * 授权
	 * 根据appIds得到角色与菜单的对应关系，保留这些角色并分别授权菜单，
	 * 再保存appIds和首页路径
	 *
	 * @param sysAppGrantVO
	 * @return
	 */
	@Override
	@Transactional
	public boolean grant(SysAppGrantVO sysAppGrantVO) {
		// The current user comes from the security context and is only used for the audit fields
		// of the settings row.
		BladeUser user = SecureUtil.getUser();
		List<Long> appIds = Func.toLongList(sysAppGrantVO.getAppIds()) ;
		//根据appIds拿到角色与菜单的对应关系
		Map<Long, List<Long>> roleMenusMap = getRoleMenusMapByAppIds(appIds);
		// With no roles found, no remote call is made, the settings row is not touched and the
		// method still returns true.
		if ( roleMenusMap.size() > 0 ){
			Set<Long> roleIdList = roleMenusMap.keySet();
			// Role ids go across comma-joined; a failed response throws a ServiceException before
			// any menu is granted.
			R<Boolean> retainRoleR = sysClient.retainRoleByIds(Func.join(roleIdList));
			if ( !retainRoleR.isSuccess() ){
				throw new ServiceException("调用保留角色失败");
			}
			//再把menuIds插入进去
			roleIdList.forEach(roleId -> {
				List<Long> grantMenuIds = roleMenusMap.get(roleId);
				// A role's list can repeat ids when several of its servers share a menu or an
				// app-server link repeats, so duplicates are dropped before the grant call.
				grantMenuIds = grantMenuIds.stream().distinct().collect(Collectors.toList());

				GrantVO grantVO = new GrantVO();
				grantVO.setMenuIds(grantMenuIds);
				grantVO.setRoleId(roleId);
				// Roles are granted one at a time; a failure on one throws out of the loop,
				// leaving the remaining roles ungranted.
				R<Boolean> grantR = sysClient.roleMenuGrant(grantVO);
				if ( !grantR.isSuccess() ){
					throw new ServiceException("授权失败");
				}
			});
			//保存授权的appIds和首页路径
			List<SysAppGrant> appGrantListOld = this.list();
			// Only the first row is ever updated, so the table acts as a single settings record;
			// when it is empty a new row is created instead.
			if ( appGrantListOld != null && appGrantListOld.size() > 0  ){
				SysAppGrant appGrant = appGrantListOld.get(0);
				appGrant.setAppIds(sysAppGrantVO.getAppIds());
				appGrant.setWelPath(sysAppGrantVO.getWelPath());
				appGrant.setUpdateTime(DateUtil.now());
				appGrant.setUpdateUser(user.getUserId());
				this.updateById(appGrant);
			}else{
				SysAppGrant appGrant = new SysAppGrant();
				appGrant.setAppIds(sysAppGrantVO.getAppIds());
				appGrant.setWelPath(sysAppGrantVO.getWelPath());
				appGrant.setCreateTime(DateUtil.now());
				appGrant.setCreateUser(user.getUserId());
				this.save(appGrant);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * 根据appId拿到menuIdList;带上菜单下的按钮
	 * @param appIds
	 * @return
	 */
	@Override
	public List<Long> getMenuIdsByAppIds(List<Long> appIds) {
		List<Long> menuIdList = new ArrayList<>();
		// Links for all given apps are loaded in one IN query, and their server ids feed a second
		// IN query for the menus.
		List<SysAppServer> appServerList = sysAppServerService.list(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId, appIds));
		if ( appServerList == null || appServerList.size() == 0 ){
			return menuIdList;
		}
		List<Long> serverIdList = appServerList.stream().map(sysAppServer -> sysAppServer.getServerId()).collect(Collectors.toList());
		List<SysServerMenu> serverMenuList = sysServerMenuService.list(Wrappers.<SysServerMenu>lambdaQuery().in(SysServerMenu::getServerId, serverIdList));
		if ( serverMenuList == null || serverMenuList.size() == 0  ){
			return menuIdList;
		}
		menuIdList = serverMenuList.stream().map(sysServerMenu -> sysServerMenu.getMenuId()).collect(Collectors.toList());

		//加上每个菜单下的按钮
		List<Long> buttonIds = new ArrayList<>();
		// The full menu list is read from the cache once and handed to every getButtonMenuIdsNew
		// call.
		List<Menu> allMenu = SysCache.getAllMenu();
		menuIdList.forEach(menuId->{
			List<Long> buttonMenuIds = sysServerService.getButtonMenuIdsNew(menuId,allMenu);
			buttonIds.addAll(buttonMenuIds);
		});
		// Buttons are gathered apart and appended after the loop, since adding to menuIdList
		// inside its own forEach would fail with ConcurrentModificationException; the distinct
		// step then keeps a menu reachable from two servers only once.
		menuIdList.addAll(buttonIds);
		//去重
		menuIdList = menuIdList.stream().distinct().collect(Collectors.toList());
		return menuIdList;
	}


	/**
	 * 根据appIds得到角色id与菜单id的对应关系
	 */
	public Map<Long,List<Long>> getRoleMenusMapByAppIds(List<Long> appIds) {
		Map<Long,List<Long>> roleMenusMap = new HashMap<>();
		// Null or empty app ids give an empty map, which grant treats as nothing to grant.
		if ( Collections.isEmpty(appIds) ){
			return roleMenusMap;
		}
		//需要根据appIds知道多个ServerId
		List<SysAppServer> appServerList = sysAppServerService.list(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId, appIds));
		if ( Collections.isEmpty(appServerList) ){
			return roleMenusMap;
		}

		// Each app-server link costs two queries, one for the server's menus and one for its
		// roles; a server with roles but no menus still puts its roles in the map, keeping
		// whatever menus they already had.
		for (SysAppServer sysAppServer : appServerList) {
			List<Long> menuIdList = new ArrayList<>();
			List<SysServerMenu> serverMenuList = sysServerMenuService.list(Wrappers.<SysServerMenu>lambdaQuery().eq(SysServerMenu::getServerId, sysAppServer.getServerId()));
			if ( !Collections.isEmpty(serverMenuList) ){
				menuIdList = serverMenuList.stream().map(sysServerMenu -> sysServerMenu.getMenuId()).collect(Collectors.toList());
			}
			List<Long> roleIdList = new ArrayList<>();
			List<SysServerRole> sysServerRoleList = sysServerRoleService.list(Wrappers.<SysServerRole>lambdaQuery().eq(SysServerRole::getServerId, sysAppServer.getServerId()));
			if ( !Collections.isEmpty(sysServerRoleList) ){
				roleIdList = sysServerRoleList.stream().map(sysServerRole -> sysServerRole.getRoleId()).collect(Collectors.toList());
			}
			//遍历角色id分别加入
			if ( roleIdList.size() > 0 ){
				for (Long roleId : roleIdList) {
					// For example, server A with menus 1 and 2 and roles 7 and 8, then server B
					// with menus 2 and 3 and role 7, leave role 7 with [1, 2, 2, 3] and role 8
					// with [1, 2].
					List<Long> menuIdListTemp = roleMenusMap.get(roleId);
					if ( menuIdListTemp != null ){
						menuIdListTemp.addAll(menuIdList);
						roleMenusMap.put(roleId,menuIdListTemp);
					}else{
						//每个角色使用自己的列表，避免多个角色共用同一列表
						roleMenusMap.put(roleId,new ArrayList<>(menuIdList));
					}
				}
			}
		}

		return roleMenusMap;
	}

	@Override
	public String getWelPath(BladeUser bladeUser) {
		// With no settings row the empty string is returned; otherwise the first row's path is
		// returned even if it is null.
		String welPath = "";
		List<SysAppGrant> sysAppGrantList = this.list();
		if ( !Collections.isEmpty(sysAppGrantList)){
			welPath = sysAppGrantList.get(0).getWelPath();
		}
		return welPath;
	}
}
