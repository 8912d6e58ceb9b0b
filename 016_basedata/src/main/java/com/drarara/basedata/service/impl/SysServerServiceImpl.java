/*
 * Lists, saves and updates service records with their dependency and role links, and builds menu
 * trees out of the cached menus. The paged query fills each row's menu, dependency and role data
 * from caches, keyed by the row's id. saveServer and updateServer check that the service code is
 * unique, write the service row, and then write the link rows, all in one transaction. On update,
 * the old link rows are deleted before the new ones are added. generatorMenuTree and
 * appendMenuToMenuTree build the tree, getNodeById searches it, and getMenuChildrens flattens a
 * subtree for the button-id lookups.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
 * 服务基础Service实现类
 *
 */
@Service
public class SysServerServiceImpl extends ServiceImpl<SysServerMapper, SysServer> implements ISysServerService {

	/**
	 * Holds the dependency link rows that saveServer and updateServer write for a service.
	 */
	@Autowired
	ISysServerRelyService sysServerRelyService;
	/**
	 * Holds the role link rows that saveServer and updateServer write for a service.
	 */
	@Autowired
	ISysServerRoleService sysServerRoleService;

	@Override
	public IPage<SysServerVO> selectSysServerPage(IPage<SysServerVO> page, SysServerVO sysServer) {
		// Wraps the key in % for a LIKE match. It changes the caller's object in place, so passing
		// the same object twice wraps the key twice.
		if (StrUtil.isNotBlank(sysServer.getQueryKey())) {
			sysServer.setQueryKey("%".concat(sysServer.getQueryKey()).concat("%"));
		}
		List<SysServerVO> sysServerVOList = baseMapper.selectSysServerPage(page, sysServer);
		if (CollectionUtil.isNotEmpty(sysServerVOList)) {
			sysServerVOList.forEach(sysServerVO -> {
				sysServerVO.setMenuIds(BaseCache.getServerMenuIds(sysServerVO.getId()));
				sysServerVO.setRelyIds(BaseCache.getServerRelyIds(sysServerVO.getId()));
				sysServerVO.setRelyNames(BaseCache.getServerRelyNames(sysServerVO.getId()));

				// 关联角色ID和名称
				sysServerVO.setRoleIds(BaseCache.getServerRoleIds(sysServerVO.getId()));
				// Role names are filled in only when role ids exist; otherwise roleNames keeps
				// whatever value the mapper returned.
				if (StrUtil.isNotBlank(sysServerVO.getRoleIds())) {
					sysServerVO.setRoleNames(Func.join(SysCache.getRoleNames(sysServerVO.getRoleIds())));
				}
			});
		}
		return page.setRecords(sysServerVOList);
	}

	@Override
	public List<MenuTreeVO> getMenuTree(String category) {
		List<Menu> menuList = new ArrayList<>();
		// An empty category gives every menu and "1" gives the category-1 list. Any other value,
		// including null, leaves the list empty, so the tree comes back empty.
		if ("".equals(category)) {
			menuList = SysCache.getAllMenu();
		} else if ("1".equals(category)) {
			menuList = SysCache.getMenuList(category);
		}
		List<MenuTreeVO> menuTreeVOList = generatorMenuTree(menuList);
		return menuTreeVOList;
	}

	@Override
	public List<Menu> getMenuChildrens(Long menuId, List<MenuTreeVO> menuTree) {
		LinkedList<Menu> result = new LinkedList<>();
		// A null id or an empty tree gives an empty list, not null.
		if (menuId == null || menuTree == null || menuTree.size() == 0) {
			return result;
		}
		// menuId is expected to be a node of menuTree, because getNodeById returns null when it is
		// not.
		MenuTreeVO currentNode = getNodeById(menuId, menuTree);
		Menu menu = new Menu();
		menu.setId(currentNode.getId());
		menu.setParentId(currentNode.getParentId());
		// The category is parsed back from the string that the tree builders stored.
		menu.setCategory(Integer.valueOf(currentNode.getCategory()));
		menu.setName(currentNode.getLabel());
		// The start node comes first, followed by its descendants in depth-first pre-order.
		result.addLast(menu);
		if (currentNode.getChildren() != null && currentNode.getChildren().size() > 0) {
			getChildrens(result, currentNode.getChildren());
		}
		return result;
	}

	/**
	 * 保存服务内容
	 */
	@Override
	@Transactional
	public boolean saveServer(SysServerVO sysServerVO) {
		// The current user's id stamps the rows below, so a logged-in user is needed.
		BladeUser user = SecureUtil.getUser();
		// 服务编码唯一性验证
		if (StrUtil.isNotBlank(sysServerVO.getServerCode())) {
			// Uniqueness is checked against every service row, so any match aborts the save before
			// anything is written.
			long count = this.count(Wrappers.<SysServer>lambdaQuery().eq(SysServer::getServerCode, sysServerVO.getServerCode()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该服务编码！");
			}
		}
		// 保存服务信息
		SysServer sysServer = BeanUtil.copyProperties(sysServerVO, SysServer.class);
		sysServer.setCreateTime(DateUtil.now());
		sysServer.setCreateUser(user.getUserId());
		// MyBatis-Plus fills the generated id into sysServer here, and the link rows below use
		// that id.
		this.save(sysServer);

		//添加服务级联关系
		if (StrUtil.isNotBlank(sysServerVO.getRelyIds())) {
			// The ids are comma separated, so "3,7" gives two rows that depend on 3 and 7. A piece
			// that is not numeric makes Long.valueOf throw, and the RuntimeException rolls back
			// the whole transaction.
			String[] relyIds = sysServerVO.getRelyIds().split(",");
			List<SysServerRely> sysServerRelyList = new ArrayList<>();
			for (String relyId : relyIds) {
				SysServerRely sysServerRely = new SysServerRely();
				sysServerRely.setCreateTime(DateUtil.now());
				sysServerRely.setCreateUser(user.getUserId());
				sysServerRely.setServerId(sysServer.getId());
				sysServerRely.setRelyServerId(Long.valueOf(relyId));
				sysServerRelyList.add(sysServerRely);
			}
			if (sysServerRelyList.size() > 0) {
				sysServerRelyService.saveBatch(sysServerRelyList);
			}
		}

		//添加服务范围关系
		if (StrUtil.isNotBlank(sysServerVO.getRoleIds())) {
			// Role links are parsed the same way but carry no create time or user.
			String[] roleIds = sysServerVO.getRoleIds().split(",");
			List<SysServerRole> sysServerRoleList = new ArrayList<>();
			for (String roleId : roleIds) {
				SysServerRole sysServerRole = new SysServerRole();
				sysServerRole.setServerId(sysServer.getId());
				sysServerRole.setRoleId(Long.valueOf(roleId));
				sysServerRoleList.add(sysServerRole);
			}
			if (sysServerRoleList.size() > 0) {
				sysServerRoleService.saveBatch(sysServerRoleList);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * 更新服务信息
	 */
	@Override
	@Transactional
	public boolean updateServer(SysServerVO sysServerVO) {
		BladeUser user = SecureUtil.getUser();

		// 服务编码唯一性验证
		if (StrUtil.isNotBlank(sysServerVO.getServerCode())) {
			// Excluding the service's own id lets a record keep its current code.
			long count = this.count(Wrappers.<SysServer>lambdaQuery()
				.eq(SysServer::getServerCode, sysServerVO.getServerCode())
				.ne(SysServer::getId, sysServerVO.getId()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该服务编码！");
			}
		}

		// Only the code, name and sort are copied from the VO, and every other column keeps its
		// stored value.
		SysServer sysServer = this.getById(sysServerVO.getId());
		sysServer.setServerCode(sysServerVO.getServerCode());
		sysServer.setServerName(sysServerVO.getServerName());
		sysServer.setSort(sysServerVO.getSort());
		sysServer.setUpdateTime(DateUtil.now());
		sysServer.setUpdateUser(user.getUserId());
		this.updateById(sysServer);

		//更新服务级联关系
		sysServerRelyService.remove(Wrappers.<SysServerRely>lambdaQuery().eq(SysServerRely::getServerId, sysServer.getId()));
		if (StrUtil.isNotBlank(sysServerVO.getRelyIds())) {
			String[] relyIds = sysServerVO.getRelyIds().split(",");
			List<SysServerRely> sysServerRelyList = new ArrayList<>();
			for (String relyId : relyIds) {
				SysServerRely sysServerRely = new SysServerRely();
				sysServerRely.setCreateTime(DateUtil.now());
				sysServerRely.setCreateUser(user.getUserId());
				sysServerRely.setServerId(sysServer.getId());
				sysServerRely.setRelyServerId(Long.valueOf(relyId));
				sysServerRelyList.add(sysServerRely);
			}
			if (sysServerRelyList.size() > 0) {
				sysServerRelyService.saveBatch(sysServerRelyList);
			}
		}

		//更新服务范围关系
		sysServerRoleService.remove(Wrappers.<SysServerRole>lambdaQuery().eq(SysServerRole::getServerId, sysServer.getId()));
		if (StrUtil.isNotBlank(sysServerVO.getRoleIds())) {
			String[] RoleIds = sysServerVO.getRoleIds().split(",");
			List<SysServerRole> sysServerRoleList = new ArrayList<>();
			for (String roleId : RoleIds) {
				SysServerRole sysServerRole = new SysServerRole();
				sysServerRole.setServerId(sysServer.getId());
				sysServerRole.setRoleId(Long.valueOf(roleId));
				sysServerRoleList.add(sysServerRole);
			}
			if (sysServerRoleList.size() > 0) {
				sysServerRoleService.saveBatch(sysServerRoleList);
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public List<Long> getButtonMenuIds(Long menuId, List<MenuTreeVO> menuTreeVOList) {
		List<Long> buttonIds = new ArrayList<>();
		List<Menu> menuChildrens = getMenuChildrens(menuId, menuTreeVOList);
		menuChildrens.forEach(menu -> {
			// Only entries with category 2 are kept; a null category becomes "null" and is
			// skipped.
			if ("2".equals(menu.getCategory() + "")) {
				buttonIds.add(menu.getId());
			}
		});
		return buttonIds;
	}

	@Override
	public List<Long> getButtonMenuIdsNew(Long menuId, List<Menu> menuList) {
		List<Long> menuButtonsList = new ArrayList<>();
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			// Only direct children of menuId count, and each one found is removed from the
			// caller's list. The i-- undoes the shift after removal: removing a match at index 0
			// sets i to -1, so the next pass checks the new index 0.
			if (menuId.equals(menu.getParentId()) && "2".equals(menu.getCategory() + "")) {
				menuButtonsList.add(menu.getId());
				menuList.remove(i);
				i--;
			}
		}
		return menuButtonsList;
	}

	/**
	 * Roots are the menus whose parentId is 0. Each other menu is then attached under its parent,
	 * and any ancestors it needs are pulled in first.
	 */
	private List<MenuTreeVO> generatorMenuTree(List<Menu> menuList) {
		// 生成树的第一级
		List<MenuTreeVO> menuTreeVOList = menuList.stream()
			.filter(menu -> menu.getParentId().equals(0L))
			.map(menu -> {
				MenuTreeVO menuTreeVO = new MenuTreeVO();
				menuTreeVO.setLabel(menu.getName());
				menuTreeVO.setValue(menu.getId());
				menuTreeVO.setCategory(menu.getCategory() + "");
				menuTreeVO.setId(menu.getId());
				menuTreeVO.setKey(menu.getId());
				menuTreeVO.setSort(menu.getSort());
				menuTreeVO.setParentId(menu.getParentId());
				return menuTreeVO;
			}).collect(Collectors.toList());
		// 生成菜单id - 对象映射表（后续递归中需要获取父节点，如果用menuList.stream()过滤，时间复杂度为O(n^2)，因此转换为map结构）
		Map<Long, Menu> menuMap = new HashMap<>();
		// The map gives O(1) parent lookups while ancestors are attached; if two menus share an
		// id, the later one wins.
		menuList.forEach(menu -> menuMap.put(menu.getId(), menu));

		List<Menu> subList = menuList.stream().filter(menu -> !menu.getParentId().equals(0L)).collect(Collectors.toList());
		// The order of subList does not matter, because a menu whose parent is not yet in the tree
		// first attaches that parent through the map.
		subList.forEach(menu -> this.appendMenuToMenuTree(menu, menuTreeVOList, menuMap, false));

		return menuTreeVOList;
	}

	/**
	 * 递归地将menu对象插入菜单树。
	 *
	 * @param menu
	 * @param menuTree
	 * @param menuMap  为了避免相同的节点id去遍历menuList得到节点，将其转换为menu.getId - menu 映射
	 * @param isAdd    父节点是否已成功加入树中
	 * @return 是否已成功加入树中
	 */
	private boolean appendMenuToMenuTree(Menu menu, List<MenuTreeVO> menuTree, Map<Long, Menu> menuMap, boolean isAdd) {
		// A menu that names itself as parent is rejected, which stops endless recursion on that
		// one-node cycle.
		if (menu == null || menu.getId().equals(menu.getParentId())) {
			return false;
		}
		MenuTreeVO parentNode = getNodeById(menu.getParentId(), menuTree);
		if (parentNode != null) {
			// The id check stops a menu from being added twice when it was already attached as an
			// ancestor of an earlier menu.
			List<Long> childIds = parentNode.getChildren().stream().map(MenuTreeVO::getId).collect(Collectors.toList());
			if (!childIds.contains(menu.getId())) {
				MenuTreeVO menuNode = new MenuTreeVO();
				menuNode.setLabel(menu.getName());
				menuNode.setValue(menu.getId());
				menuNode.setId(menu.getId());
				menuNode.setKey(menu.getId());
				menuNode.setSort(menu.getSort());
				menuNode.setCategory(menu.getCategory() + "");
				menuNode.setParentId(menu.getParentId());
				parentNode.getChildren().add(menuNode);
				// 排序
				parentNode.setChildren(parentNode.getChildren().stream().sorted(Comparator.comparing(MenuTreeVO::getSort)).collect(Collectors.toList()));
			}
			isAdd = true;
		} else if (menuMap.get(menu.getParentId()) != null) {    //如果插入失败，则尝试着去映射中找到其父节点menu对象，再次去把其父节点的父节点插入树中
			isAdd = appendMenuToMenuTree(menuMap.get(menu.getParentId()), menuTree, menuMap, isAdd);
			//递归出来以后，判断一下父节点是否已经成功加入树中，如果成功加入则将该节点加入（如果失败那就整个分支不加入了）
			if (isAdd) {
				appendMenuToMenuTree(menu, menuTree, menuMap, isAdd);
			}
		}
		return isAdd;
	}

	/**
	 * 递归获取指定menuId的所有子节点
	 *
	 * @param result
	 * @param children
	 */
	private void getChildrens(LinkedList<Menu> result, List<MenuTreeVO> children) {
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
			// Recursing right after adding each node gives depth-first pre-order.
			getChildrens(result, menuTreeVO.getChildren());
		});
	}

	/**
	 * 获取指定id的树节点
	 */
	public MenuTreeVO getNodeById(Long menuId, List<MenuTreeVO> menuTree) {
		MenuTreeVO result = null;
		// The search descends into children only when menuId is not at this level. It returns the
		// first match in depth-first order, or null if there is none.
		List<Long> menuIdList = menuTree.stream().map(MenuTreeVO::getId).collect(Collectors.toList());
		for (MenuTreeVO menuTreeVO : menuTree) {
			if (menuId.equals(menuTreeVO.getId())) {
				result = menuTreeVO;
				break;
			} else if (!menuIdList.contains(menuId) && menuTreeVO.getChildren() != null && menuTreeVO.getChildren().size() > 0) {
				List<MenuTreeVO> children = menuTreeVO.getChildren();
				MenuTreeVO temp = getNodeById(menuId, children);
				if (temp != null) {
					result = temp;
					break;
				}
			}
		}
		return result;
	}
}
