/*
 * Manages application records together with their server links, and builds a role tree from the
 * cached role list. saveApp and updateApp write the app and then write SysAppServer rows parsed
 * from a comma-separated id string. removeApp refuses to delete while server links or grants still
 * reference any of the ids. generatorRoleTree places root roles first and attaches the others
 * through appendRoleToRoleTree and getNodeById. getRoleChildrens flattens one subtree of that tree
 * into a list.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SysApp;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.mapper.SysAppMapper;
import com.drarara.basedata.service.ISysAppGrantService;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.service.ISysAppService;
import com.drarara.basedata.vo.RoleTreeVO;
import com.drarara.basedata.vo.SysAppVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@RefreshScope
@Service
public class SysAppServiceImpl extends BasicServiceImpl<SysAppMapper, SysApp> implements ISysAppService {
	@Autowired
	private ISysAppServerService sysAppServerService;
	@Autowired
	private ISysClient sysClient;
	@Autowired
	private ISysAppGrantService sysAppGrantService;

	@Override
	public IPage<SysAppVO> selectSysAppPage(IPage<SysAppVO> page, SysAppVO sysApp) {
		// The mapper does the filtering, and the list it returns is set as the page's records.
		return page.setRecords(baseMapper.selectSysAppPage(page, sysApp));
	}

	@Override
	@Transactional
	public boolean saveApp(SysAppVO sysAppVO) {
		// The current user is needed only as the creator of server link rows, so a logged-in user
		// is required whenever serverIds is non-blank.
		BladeUser user = SecureUtil.getUser();
		// Uniqueness is checked only for a non-blank code, so apps with blank codes are not
		// compared.
		if (StrUtil.isNotBlank(sysAppVO.getAppCode())) {
			long count = this.count(Wrappers.<SysApp>lambdaQuery().eq(SysApp::getAppCode, sysAppVO.getAppCode()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该应用编码！");
			}
		}

		SysApp sysApp = BeanUtil.copyProperties(sysAppVO, SysApp.class);
		// The app is saved before the links are built so that the generated id is available for
		// setAppId.
		save(sysApp);
		if (StrUtil.isNotBlank(sysAppVO.getServerIds())) {
			// For example, "3,7" gives links to servers 3 and 7, and a trailing comma is dropped
			// by split. "3,,7" yields an empty segment, and Long.valueOf throws on it, which rolls
			// back the whole transaction including the saved app.
			String[] serverIds = sysAppVO.getServerIds().split(",");
			List<SysAppServer> sysAppServerList = new ArrayList<>();
			for (String serverId : serverIds) {
				SysAppServer sysAppServer = new SysAppServer();
				sysAppServer.setCreateTime(DateUtil.now());
				sysAppServer.setCreateUser(user.getUserId());
				sysAppServer.setServerId(Long.valueOf(serverId));
				sysAppServer.setAppId(sysApp.getId());
				sysAppServerList.add(sysAppServer);
			}
			// This guard matters because ",".split(",") returns an empty array even though the
			// string is not blank.
			if (sysAppServerList.size() > 0) {
				sysAppServerService.saveBatch(sysAppServerList);
			}
		}

		return true;
	}

	@Override
	@Transactional
	public boolean updateApp(SysAppVO sysAppVO) {
		BladeUser user = SecureUtil.getUser();
		if (StrUtil.isNotBlank(sysAppVO.getAppCode())) {
			// The app's own id is excluded so that saving with an unchanged code passes the check.
			long count = this.count(Wrappers.<SysApp>lambdaQuery().eq(SysApp::getAppCode, sysAppVO.getAppCode())
				.ne(SysApp::getId, sysAppVO.getId()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该应用编码！");
			}
		}

		// Only code, name and welcome path are copied from the VO. Other VO fields do not change
		// the stored app.
		SysApp sysApp = getById(sysAppVO.getId());
		sysApp.setAppCode(sysAppVO.getAppCode());
		sysApp.setAppName(sysAppVO.getAppName());
		sysApp.setWelPath(sysAppVO.getWelPath());
		updateById(sysApp);

		// 删除重新添加
		sysAppServerService.remove(Wrappers.<SysAppServer>lambdaQuery().eq(SysAppServer::getAppId, sysApp.getId()));
		// Links were already removed above, so a blank serverIds leaves the app with no servers.
		if (StrUtil.isNotBlank(sysAppVO.getServerIds())) {
			String[] serverIds = sysAppVO.getServerIds().split(",");
			List<SysAppServer> sysAppServerList = new ArrayList<>();
			for (String serverId : serverIds) {
				SysAppServer sysAppServer = new SysAppServer();
				sysAppServer.setCreateTime(DateUtil.now());
				sysAppServer.setCreateUser(user.getUserId());
				sysAppServer.setServerId(Long.valueOf(serverId));
				sysAppServer.setAppId(sysApp.getId());
				sysAppServerList.add(sysAppServer);
			}
			if (sysAppServerList.size() > 0) {
				sysAppServerService.saveBatch(sysAppServerList);
			}
		}

		return true;
	}

	@Override
	public List<RoleTreeVO> getRoleTree(String tenantId) {
		// 由缓存中的全部角色手动拼装树形结构
		return generatorRoleTree(SysCache.getAllRole());
	}

	@Override
	public List<Role> getRoleChildrens(Long roleId, List<RoleTreeVO> roleTree) {
		// The node itself comes first, followed by its descendants in depth-first order. For
		// example, role 1 with children 2 (which has child 4) and 3 yields 1, 2, 4, 3. roleId must
		// exist in roleTree, because currentNode is used without a null check.
		LinkedList<Role> result = new LinkedList<>();
		if(roleId == null || roleTree == null || roleTree.size() == 0) {
			return result;
		}
		RoleTreeVO currentNode = getNodeById(roleId, roleTree);
		Role role = new Role();
		role.setId(currentNode.getId());
		role.setParentId(currentNode.getParentId());
		role.setTenantId(currentNode.getTenantId());
		role.setRoleName(currentNode.getLabel());
		result.addLast(role);
		if (currentNode.getChildren() != null && currentNode.getChildren().size() > 0) {
			this.getChildrens(result, currentNode.getChildren());
		}
		return result;
	}

	@Override
	@Transactional
	public boolean removeApp(String ids) {
		// 校验该应用是否关联了服务
		List<Long> appIds = Func.toLongList(ids);
		// A single query counts server links across all the given ids. If any link exists, nothing
		// is removed.
		long serverCount = sysAppServerService.count(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId, appIds));
		if (serverCount > 0) {
			throw new ServiceException("存在关联的服务，无法删除");
		}

		// 校验该应用是否被使用
		appIds.forEach(appId -> {
			// Grants are found by searching the stored appIds text and then matched on whole ids.
			// The first match throws, so none of the ids is removed.
			long grantCount = sysAppGrantService.list(Wrappers.<SysAppGrant>lambdaQuery().like(SysAppGrant::getAppIds, appId.toString()))
				.stream().filter(grant -> Func.toLongList(grant.getAppIds()).contains(appId)).count();
			if (grantCount > 0) {
				throw new ServiceException("存在已授权的应用，无法删除");
			}
		});

		// Reached only after both checks have passed for every id.
		this.removeByIds(appIds);
		return true;
	}

	@Override
	public boolean checkIsSimple(List<Long> ids) {
		// An empty id list skips the loop and returns true.
		List<SysApp> sysAppList = this.listByIds(ids);
		// 校验应用是否包含完整版应用应用编码，只要包含一个则为完整版
		for (SysApp sysApp : sysAppList) {
			// The parameter is read on each pass. contains is a plain substring test on its text,
			// so the code only needs to appear somewhere inside that value.
			String stuTeachmanyFieldAppCodes = SysCache.getParamByKey("APP_CODE_STUDENT_TEACHER_FULL_EDITION");
			if (sysApp.getAppCode() != null && stuTeachmanyFieldAppCodes.contains(sysApp.getAppCode())){
				return false;
			}
		}
		return true;
	}

	/**
	 * 处理角色树形结构
	 *
	 * @param roleList
	 * @return
	 */
	private List<RoleTreeVO> generatorRoleTree(List<Role> roleList) {
		// Roots are the roles whose parentId is 0. Every role needs a non-null parentId, because
		// equals is called on it.
		List<RoleTreeVO> roleTreeVOList = roleList.stream()
			.filter(role -> role.getParentId().equals(0L))
			.map(role -> {
				RoleTreeVO roleTreeVO = new RoleTreeVO();
				roleTreeVO.setLabel(role.getRoleName());
				roleTreeVO.setValue(role.getId());
				roleTreeVO.setTenantId(role.getTenantId());
				roleTreeVO.setId(role.getId());
				roleTreeVO.setKey(role.getId());
				roleTreeVO.setParentId(role.getParentId());
				return roleTreeVO;
			}).collect(Collectors.toList());
		// The map holds roots too. appendRoleToRoleTree removes a parent from it when it inserts
		// that parent ahead of its child, so each parent is inserted this way at most once.
		Map<Long, Role> roleMap = new HashMap<>();
		roleList.forEach(role -> {
			roleMap.put(role.getId(), role);
		});
		// 非根节点
		List<Role> subList = roleList.stream()
			.filter(role -> !role.getParentId().equals(0L))
			.collect(Collectors.toList());
		// Results do not depend on this order, because a missing parent is placed on demand.
		subList.forEach(role -> {
			this.appendRoleToRoleTree(role, roleTreeVOList, roleMap);
		});

		return roleTreeVOList;
	}

	/**
	 * 将角色加入到角色树中
	 *
	 * @param role
	 * @param roleTree
	 */
	private void appendRoleToRoleTree(Role role, List<RoleTreeVO> roleTree, Map<Long, Role> roleMap) {
		// 判断是否执行递归
		if (role == null || role.getId().equals(role.getParentId())) {
			return;
		}
		RoleTreeVO parentNode = this.getNodeById(role.getParentId(), roleTree);
		if (parentNode != null) {
			// A role can arrive twice, once as a parent pulled from roleMap and again from
			// subList, and this id check stops it from becoming a duplicate child. children must
			// be a non-null list on every node.
			List<Long> childIds = parentNode.getChildren().stream().map(child -> child.getId()).collect(Collectors.toList());
			if (!childIds.contains(role.getId())) {
				RoleTreeVO roleNode = new RoleTreeVO();
				roleNode.setLabel(role.getRoleName());
				roleNode.setValue(role.getId());
				roleNode.setId(role.getId());
				roleNode.setKey(role.getId());
				roleNode.setTenantId(role.getTenantId());
				roleNode.setParentId(role.getParentId());
				parentNode.getChildren().add(roleNode);
			}
		} else if (roleMap.get(role.getParentId()) != null) {
			// The parent exists but is not in the tree yet, so it is inserted first, which
			// recursively places its own ancestors, and then this role is retried if the parent
			// was placed. This makes the result independent of the order of roleList. A role whose
			// parent is not in roleMap, or cannot be placed, is left out.
			appendRoleToRoleTree(roleMap.remove(role.getParentId()), roleTree, roleMap);
			if (this.getNodeById(role.getParentId(), roleTree) != null) {
				appendRoleToRoleTree(role, roleTree, roleMap);
			}
		}
	}

	/**
	 * Appends each child and then its own children before moving to the next sibling, which gives
	 * depth-first pre-order.
	 */
	private void getChildrens(LinkedList<Role> result, List<RoleTreeVO> children) {
		if (children == null || children.size() == 0) {
			return;
		}
		children.forEach(roleTreeVO -> {
			Role role = new Role();
			role.setId(roleTreeVO.getId());
			role.setParentId(roleTreeVO.getParentId());
			role.setRoleName(roleTreeVO.getLabel());
			role.setTenantId(roleTreeVO.getTenantId());
			result.addLast(role);
			this.getChildrens(result, roleTreeVO.getChildren());
		});
	}

	/**
	 * 通过id寻找节点
	 * @param roleId
	 * @return
	 */
	public RoleTreeVO getNodeById(Long roleId, List<RoleTreeVO> roleTree) {
		RoleTreeVO result = null;
		// The ids of the current level only. The search descends into a node's children only when
		// roleId is not at this level, and returns the first match in depth-first order, or null
		// when the id is nowhere in the tree.
		List<Long> roleIdList = roleTree.stream().map(roleTreeVO -> roleTreeVO.getId()).collect(Collectors.toList());
		for (RoleTreeVO node : roleTree) {
			if (roleId.equals(node.getId())) {
				result = node;
				break;
			} else if (!roleIdList.contains(roleId) && node.getChildren() != null && node.getChildren().size() > 0) {
				List<RoleTreeVO> children = node.getChildren();
				RoleTreeVO temp = getNodeById(roleId, children);
				if (temp != null) {
					result = temp;
					break;
				}
			}
		}
		return result;
	}
}
