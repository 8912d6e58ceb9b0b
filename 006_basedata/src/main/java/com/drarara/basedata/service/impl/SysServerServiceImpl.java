/*
 * Manages server records and the menu tree that server menus are picked from. Paged listing fills
 * each row's menu, dependency and role fields from BaseCache and SysCache. Saving and editing
 * write the server row, then its dependency and role link rows, in one transaction. getMenuTree
 * builds a nested tree from SysCache menus. getMenuChildrens, getButtonMenuIds and getNodeById
 * walk a tree the caller passes in, usually one built by getMenuTree. The service keeps no state
 * of its own beyond the two injected link services.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.mapper.SysServerMapper;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.service.ISysServerService;
import com.drarara.basedata.vo.MenuTreeVO;
import com.drarara.basedata.vo.SysServerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务管理 服务实现类
 */
@Service
public class SysServerServiceImpl extends ServiceImpl<SysServerMapper, SysServer> implements ISysServerService {

	/**
	 * Writes and deletes the rows that link a server to the servers it relies on; saveServer and
	 * updateServer both use it.
	 */
	@Autowired
	ISysServerRelyService sysServerRelyService;
	@Autowired
	ISysServerRoleService sysServerRoleService;


	/**
	 * 查询服务列表
	 */
	@Override
	public IPage<SysServerVO> selectSysServerPage(IPage<SysServerVO> page, SysServerVO sysServer) {

		// Wraps the key for a LIKE match, so "abc" becomes "%abc%". This changes the caller's VO
		// in place.
		if(StrUtil.isNotBlank(sysServer.getQueryKey())){
			sysServer.setQueryKey("%".concat(sysServer.getQueryKey()).concat("%"));
		}

		// The mapper gets the page object so it can apply paging; it returns only the record list.
		List<SysServerVO> sysServerVOList =  baseMapper.selectSysServerPage(page, sysServer);

		if(CollectionUtil.isNotEmpty(sysServerVOList)){
			sysServerVOList.forEach(sysServerVO -> {
				// Menu, dependency and role fields come from BaseCache by server id, not from the
				// query result.
				sysServerVO.setMenuIds(BaseCache.getServerMenuIds(sysServerVO.getId()));
				sysServerVO.setRelyIds(BaseCache.getServerRelyIds(sysServerVO.getId()));
				sysServerVO.setRelyNames(BaseCache.getServerRelyNames(sysServerVO.getId()));
				sysServerVO.setRoleIds(BaseCache.getServerRoleIds(sysServerVO.getId()));

				// Role names are looked up only when the cache returned role ids; otherwise
				// roleNames stays unset.
				if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
					sysServerVO.setRoleNames(Func.join(SysCache.getRoleNames(sysServerVO.getRoleIds())));
				}
			});
		}

		return page.setRecords(sysServerVOList);
	}

	/**
	 * 获取节点菜单
	 */
	@Override
	public List<MenuTreeVO> getMenuTree(String category) {
		List<Menu> menuList = new ArrayList<>();
		// An empty category gives every menu and "1" gives menus only. Any other value, null
		// included, leaves the list empty, so the tree is empty.
		if ("".equals(category)) {
			menuList = SysCache.getAllMenu();
		} else if ("1".equals(category)) {
			//只显示菜单
			menuList = SysCache.getMenuList(category);
		}
		//处理树形结构
		List<MenuTreeVO> menuTreeVOList = generatorMenuTree(menuList);
		return menuTreeVOList;
	}


	/**
	 * 获取选中节点下的所有子节点
	 */
	@Override
	public List<Menu> getMenuChildrens(Long menuId, List<MenuTreeVO> menuTree) {
		// The result lists the selected node first, then its descendants in depth-first pre-order.
		LinkedList<Menu> result = new LinkedList<>();
		if (menuId == null || menuTree == null || menuTree.size() == 0) {
			return result;
		}
		MenuTreeVO currentNode = getNodeById(menuId, menuTree);
		if (currentNode == null) {
			return result;
		}
		Menu menu = new Menu();
		menu.setId(currentNode.getId());
		menu.setParentId(currentNode.getParentId());
		menu.setCategory(Integer.valueOf(currentNode.getCategory()));
		menu.setName(currentNode.getLabel());
		result.addLast(menu);
		if (currentNode.getChildren() != null && currentNode.getChildren().size() > 0) {
			getChildrens(result, currentNode.getChildren());
		}
		return result;
	}

	/**
	 * 添加服务
	 */
	@Override
	@Transactional
	public boolean saveServer(SysServerVO sysServerVO) {
		BladeUser user = SecureUtil.getUser();
		// Code uniqueness is checked only for a non-blank code. The ApiException aborts the save
		// before anything is written.
		if(StrUtil.isNotBlank(sysServerVO.getServerCode())){
			int count = this.count(Wrappers.<SysServer>lambdaQuery()
					.eq(SysServer::getServerCode, sysServerVO.getServerCode()));
			if(count > 0){
				throw new ApiException("系统已存在该服务编码！");
			}
		}
		SysServer sysServer = BeanUtil.copyProperties(sysServerVO, SysServer.class);
		sysServer.setCreateTime(DateUtil.now());
		sysServer.setCreateUser(user.getUserId());
		// The save must come first so the generated server id exists for the link rows built
		// below.
		this.save(sysServer);
		if(StrUtil.isNotBlank(sysServerVO.getRelyIds())){
			// The ids are comma-separated, so "3,7" gives two rows with relyServerId 3 and 7. A
			// non-numeric part throws NumberFormatException, which rolls back the transaction,
			// including the server row.
			String[] relyIds = sysServerVO.getRelyIds().split(",");
			List<SysServerRely> sysServerRelyList = new ArrayList<>();
			for(String relyId: relyIds){
				SysServerRely sysServerRely = new SysServerRely();
				sysServerRely.setCreateTime(DateUtil.now());
				sysServerRely.setCreateUser(user.getUserId());
				sysServerRely.setServerId(sysServer.getId());
				sysServerRely.setRelyServerId(Long.valueOf(relyId));
				sysServerRelyList.add(sysServerRely);
			}
			if(sysServerRelyList.size() > 0){
				sysServerRelyService.saveBatch(sysServerRelyList);
			}
		}

		if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
			String[] roleIds = sysServerVO.getRoleIds().split(",");
			List<SysServerRole> sysServerRoleList = new ArrayList<>();
			for(String roleId: roleIds){
				// Role link rows carry no create time or user, unlike the dependency rows.
				SysServerRole sysServerRole = new SysServerRole();
				sysServerRole.setServerId(sysServer.getId());
				sysServerRole.setRoleId(Long.valueOf(roleId));
				sysServerRoleList.add(sysServerRole);
			}
			if(sysServerRoleList.size() > 0){
				sysServerRoleService.saveBatch(sysServerRoleList);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * 编辑服务
	 */
	@Override
	@Transactional
	public boolean updateServer(SysServerVO sysServerVO) {
		BladeUser user = SecureUtil.getUser();
		//判断服务编码是否重复
		if(StrUtil.isNotBlank(sysServerVO.getServerCode())){
			// The ne(id) excludes this server, so keeping its own code does not count as a
			// duplicate.
			int count = this.count(Wrappers.<SysServer>lambdaQuery()
					.eq(SysServer::getServerCode, sysServerVO.getServerCode())
					.ne(BasicEntity::getId,sysServerVO.getId()));
			if(count > 0){
				throw new ApiException("系统已存在该服务编码！");
			}
		}

		// Only code, name and sort are copied from the VO; other fields in it are ignored on
		// update.
		SysServer sysServer = this.getById(sysServerVO.getId());
		sysServer.setServerCode(sysServerVO.getServerCode());
		sysServer.setServerName(sysServerVO.getServerName());
		sysServer.setSort(sysServerVO.getSort());
		sysServer.setUpdateTime(DateUtil.now());
		sysServer.setUpdateUser(user.getUserId());
		this.updateById(sysServer);
		//根据所选 先从sys_server_rely删除在添加
		sysServerRelyService.remove(Wrappers.<SysServerRely>lambdaQuery()
				.eq(SysServerRely::getServerId,sysServer.getId()));
		//再进行添加
		if(StrUtil.isNotBlank(sysServerVO.getRelyIds())){
			String[] relyIds = sysServerVO.getRelyIds().split(",");
			List<SysServerRely> sysServerRelyList = new ArrayList<>();
			for(String relyId: relyIds){
				SysServerRely sysServerRely = new SysServerRely();
				sysServerRely.setCreateTime(DateUtil.now());
				sysServerRely.setCreateUser(user.getUserId());
				sysServerRely.setServerId(sysServer.getId());
				sysServerRely.setRelyServerId(Long.valueOf(relyId));
				sysServerRelyList.add(sysServerRely);
			}
			if(sysServerRelyList.size() > 0){
				sysServerRelyService.saveBatch(sysServerRelyList);
			}
		}

		// Existing role links are deleted even when roleIds is blank, so a blank value clears
		// every role.
		sysServerRoleService.remove(Wrappers.<SysServerRole>lambdaQuery()
				.eq(SysServerRole::getServerId,sysServer.getId()));
		//再进行添加
		if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
			String[] RoleIds = sysServerVO.getRoleIds().split(",");
			List<SysServerRole> sysServerRoleList = new ArrayList<>();
			for(String roleId: RoleIds){
				SysServerRole sysServerRole = new SysServerRole();
				sysServerRole.setServerId(sysServer.getId());
				sysServerRole.setRoleId(Long.valueOf(roleId));
				sysServerRoleList.add(sysServerRole);
			}
			if(sysServerRoleList.size() > 0){
				sysServerRoleService.saveBatch(sysServerRoleList);
			}
		}


		return Boolean.TRUE;
	}

	/**
	 * 获取下面所有的按钮
	 */
	@Override
	public List<Long> getButtonMenuIds(Long menuId, List<MenuTreeVO> menuTreeVOList){
		List<Long> buttonIds = new ArrayList<>();
		List<Menu> menuChildrens = getMenuChildrens(menuId, menuTreeVOList);
		// Category 2 marks a button. The selected node is in menuChildrens too, so it is returned
		// when it is itself a button.
		menuChildrens.forEach(menu -> {
			if("2".equals(menu.getCategory() + "")){
				buttonIds.add(menu.getId());
			}
		});
		return buttonIds;
	}


	/**
	 * 获取直接子级中的按钮，并将其从菜单列表中移除
	 */
	@Override
	public List<Long> getButtonMenuIdsNew(Long menuId, List<Menu> menuList){
		// Only direct children, where parentId equals menuId, are matched, and they are removed
		// from the caller's list in place.
		List<Long> menuButtonsList = new ArrayList<>();
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			if(menuId.equals(menu.getParentId()) && "2".equals(menu.getCategory() + "")){
				menuButtonsList.add(menu.getId());
				menuList.remove(i);
				// After remove(i) the next element shifts down to index i, so stepping back makes
				// sure it is checked.
				i--;
			}
		}
		return menuButtonsList;
	}






	//生成树形结构数据
	private List<MenuTreeVO> generatorMenuTree(List<Menu> menuList) {
		// Root nodes are menus whose parentId is 0.
		List<MenuTreeVO> menuTreeVOList = menuList.stream()
				.filter(menu -> menu.getParentId().equals(0L))
				.map(menu -> {
					MenuTreeVO menuTreeVO = new MenuTreeVO();
					menuTreeVO.setLabel(menu.getName());
					menuTreeVO.setValue(menu.getId());
					menuTreeVO.setCategory(menu.getCategory() + "");
					menuTreeVO.setId(menu.getId());
					menuTreeVO.setKey(menu.getId());
					menuTreeVO.setParentId(menu.getParentId());
					return menuTreeVO;
				}).collect(Collectors.toList());
		// The id map lets appendMenuToMenuTree find the Menu of a parent that is not yet in the
		// tree.
		Map<Long, Menu> menuMap = new HashMap<>();
		menuList.forEach(menu -> menuMap.put(menu.getId(), menu));
		List<Menu> subList = menuList.stream()
				.filter(menu -> !menu.getParentId().equals(0L))
				.collect(Collectors.toList());
		// Children are attached in list order. A child seen before its parent is handled by the
		// recursion in appendMenuToMenuTree.
		subList.forEach(menu -> {
			appendMenuToMenuTree(menu, menuTreeVOList, menuMap);
		});
		return menuTreeVOList;
	}

	//新增子节点数据
	private void appendMenuToMenuTree(Menu menu, List<MenuTreeVO> menuTree, Map<Long, Menu> menuMap) {
		// A menu that names itself as parent is skipped, which stops endless recursion.
		if (menu == null || menu.getId().equals(menu.getParentId())) {
			return;
		}
		MenuTreeVO parentNode = getNodeById(menu.getParentId(), menuTree);
		if (parentNode != null) {
			// This guards against duplicates: a menu may already be attached because one of its
			// children pulled it in earlier.
			List<Long> childIds = parentNode.getChildren().stream().map(child -> child.getId()).collect(Collectors.toList());
			if (!childIds.contains(menu.getId())) {
				MenuTreeVO menuNode = new MenuTreeVO();
				menuNode.setLabel(menu.getName());
				menuNode.setValue(menu.getId());
				menuNode.setId(menu.getId());
				menuNode.setKey(menu.getId());
				menuNode.setCategory(menu.getCategory() + "");
				menuNode.setParentId(menu.getParentId());
				parentNode.getChildren().add(menuNode);
			}
		} else {
			// When the parent is missing from the tree but known, the parent chain is attached
			// first. For roots A, then B under A and C under B in list order C, B: C attaches B
			// under A, then itself under B, and when B comes later it is found and skipped. A
			// chain that never reaches a root is dropped.
			if (menuMap.get(menu.getParentId()) != null) {
				//递归：先挂上父节点，再挂当前节点
				appendMenuToMenuTree(menuMap.get(menu.getParentId()), menuTree, menuMap);
				// The retry happens only once the parent exists, so it cannot loop forever.
				if (getNodeById(menu.getParentId(), menuTree) != null) {
					appendMenuToMenuTree(menu, menuTree, menuMap);
				}
			}
		}
	}

	// 获取所有子节点数据
	private void getChildrens(LinkedList<Menu> result, List<MenuTreeVO> children) {
		// Recursion stops at leaves, where there are no children.
		if (children == null || children.size() == 0) {
			return;
		}
		children.forEach(menuTreeVO -> {
			Menu menu = new Menu();
			menu.setId(menuTreeVO.getId());
			menu.setParentId(menuTreeVO.getParentId());
			menu.setName(menuTreeVO.getLabel());
			menu.setCategory(Integer.valueOf(menuTreeVO.getCategory()));
			result.addLast(menu);
			getChildrens(result, menuTreeVO.getChildren());
		});

	}

	//根据Id获取某个节点
	public MenuTreeVO getNodeById(Long menuId, List<MenuTreeVO> menuTree) {
		MenuTreeVO result = null;
		// The ids of this level decide whether searching deeper is needed.
		List<Long> menuIdList = menuTree.stream().map(menuTreeVO -> menuTreeVO.getId()).collect(Collectors.toList());

		for (MenuTreeVO menuTreeVO : menuTree) {
			if (menuId.equals(menuTreeVO.getId())) {
				result = menuTreeVO;
				break;
			} else {
				// 当前层不含目标节点时才递归查找子节点
				if (!menuIdList.contains(menuId) && menuTreeVO.getChildren() != null && menuTreeVO.getChildren().size() > 0) {
					List<MenuTreeVO> children = menuTreeVO.getChildren();
					MenuTreeVO temp = getNodeById(menuId, children);
					if (temp != null) {
						result = temp;
						break;
					}
				}
			}
		}
		return result;
	}
}
