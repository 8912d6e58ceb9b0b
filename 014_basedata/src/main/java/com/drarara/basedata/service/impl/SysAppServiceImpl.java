/*
 * Stores application records: it pages them, creates and updates them with their app-to-server
 * link rows, and deletes them only when no server link or grant refers to them. saveApp and
 * updateApp turn a comma-separated server id string into link rows inside one transaction, and
 * updateApp first clears the old links. getRoleTree nests the cached roles into a tree of
 * RoleTreeVO nodes. getRoleChildrens and getNodeById then search that tree depth-first.
 * checkIsSimple tests app codes against a configured string.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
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
import org.springblade.core.mp.basic.BasicEntity;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 */
@RefreshScope
@Service
public class SysAppServiceImpl extends BasicServiceImpl<SysAppMapper, SysApp> implements ISysAppService {
	@Autowired
	private ISysAppServerService sysAppServerService;

	@Autowired
	private ISysClient sysClient;

	@Autowired
	private ISysAppGrantService sysAppGrantService;

	/**
	 * Defaults to stuwork when the property is absent; checkIsSimple matches each app code with
	 * String.contains against this whole raw value.
	 */
	@Value("${stuteach.manyfield.appcodes:stuwork}")
	private String stuTeachmanyFieldAppCodes;

	@Override
	public IPage<SysAppVO> selectSysAppPage(IPage<SysAppVO> page, SysAppVO sysApp) {
		// The mapper reads paging bounds from page, and setRecords returns that same page object
		// with the rows attached.
		return page.setRecords(baseMapper.selectSysAppPage(page, sysApp));
	}

	@Override
	@Transactional
	public boolean saveApp(SysAppVO sysAppVO) {
		BladeUser user = SecureUtil.getUser();
		// Uniqueness is checked only for a non-blank code, so blank codes are never rejected as
		// duplicates.
		if (StrUtil.isNotBlank(sysAppVO.getAppCode())) {
			int count = count(Wrappers.<SysApp>lambdaQuery()
				.eq(SysApp::getAppCode, sysAppVO.getAppCode()));
			if (count > 0) {
				throw new ApiException("系统已存在该应用编码！");
			}
		}
		SysApp sysApp = BeanUtil.copyProperties(sysAppVO, SysApp.class);
		// save assigns the generated id that each link row takes as its appId below.
		save(sysApp);

		if (StrUtil.isNotBlank(sysAppVO.getServerIds())) {
			// Each piece goes through Long.valueOf, so an empty or non-numeric piece (as in
			// "1,,x") throws NumberFormatException, which rolls back the app insert too.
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
			// A non-blank string can still yield no pieces: ",".split(",") returns an empty array,
			// so no batch is saved.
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
			// The app's own id is excluded, so saving it with its current code passes.
			int count = count(Wrappers.<SysApp>lambdaQuery()
				.eq(SysApp::getAppCode, sysAppVO.getAppCode())
				.ne(BasicEntity::getId, sysAppVO.getId())
			);
			if (count > 0) {
				throw new ApiException("系统已存在该应用编码！");
			}
		}
		// Only code, name and welcome path are overwritten; all other columns keep their stored
		// values.
		SysApp sysApp = getById(sysAppVO.getId());
		sysApp.setAppCode(sysAppVO.getAppCode());
		sysApp.setAppName(sysAppVO.getAppName());
		sysApp.setWelPath(sysAppVO.getWelPath());
		updateById(sysApp);

		// All existing links are deleted before re-inserting, so serverIds is the complete new set
		// and a blank value leaves the app with no servers.
		sysAppServerService.remove(Wrappers.<SysAppServer>lambdaQuery()
			.eq(SysAppServer::getAppId, sysApp.getId())
		);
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
		List<RoleTreeVO> roleTreeVOList = generatorRoleTree(SysCache.getAllRole());
		return roleTreeVOList;
	}

	@Override
	public List<Role> getRoleChildrens(Long roleId, List<RoleTreeVO> roleTree) {
		LinkedList<Role> result = new LinkedList<>();

		// Null or empty input returns an empty list rather than failing.
		if (roleId == null || roleTree == null || roleTree.size() == 0) {
			return result;
		}
		RoleTreeVO currentNode = getNodeById(roleId, roleTree);
		if (currentNode == null) {
			return result;
		}
		// The requested role itself comes first, followed by its descendants in pre-order.
		Role role = new Role();
		role.setId(currentNode.getId());
		role.setParentId(currentNode.getParentId());
		role.setTenantId(currentNode.getTenantId());
		role.setRoleName(currentNode.getLabel());
		result.addLast(role);
		if (currentNode.getChildren() != null && currentNode.getChildren().size() > 0) {
			getChildrens(result, currentNode.getChildren());
		}
		return result;
	}

	@Override
	@Transactional
	public boolean removeApp(String ids) {
		List<Long> appIds = Func.toLongList(ids);
		// One count covers every id, so a link on any of them blocks deletion of all of them.
		int serverCount = sysAppServerService.count(Wrappers.<SysAppServer>lambdaQuery()
			.in(SysAppServer::getAppId, appIds)
		);
		if (serverCount > 0) {
			throw new ServiceException("存在关联的服务，无法删除");
		}
		appIds.forEach((appId) -> {
			// The LIKE query only narrows candidates by text, since id 5 also matches "15,25". The
			// filter parses each grant's id list and keeps exact matches only.
			long appGrantCount = sysAppGrantService.list(Wrappers.<SysAppGrant>lambdaQuery()
				.like(SysAppGrant::getAppIds, appId.toString())
			).stream().filter(grant -> Func.toLongList(grant.getAppIds()).contains(appId)).count();
			if (appGrantCount > 0) {
				// Throwing inside forEach stops the loop before removeByIds runs.
				throw new ServiceException("存在已授权的应用，无法删除");
			}
		});
		this.removeByIds(appIds);
		return true;
	}

	@Override
	public boolean checkIsSimple(List<Long> ids) {
		List<SysApp> sysAppList = this.listByIds(ids);
		for (SysApp item : sysAppList) {
			// Returns false at the first matching code; an empty id list yields true.
			if (item.getAppCode() != null && stuTeachmanyFieldAppCodes.contains(item.getAppCode())) {
				return false;
			}
		}
		return true;
	}

	private List<RoleTreeVO> generatorRoleTree(List<Role> roleList) {
		// Roles whose parentId is 0 become the top-level nodes.
		List<RoleTreeVO> roleTreeVOList = roleList.stream()
			.filter(role -> role.getParentId().equals(0L))
			.map((role) -> {
				RoleTreeVO roleTreeVO = new RoleTreeVO();
				roleTreeVO.setLabel(role.getRoleName());
				roleTreeVO.setValue(role.getId());
				roleTreeVO.setTenantId(role.getTenantId());
				roleTreeVO.setId(role.getId());
				roleTreeVO.setKey(role.getId());
				roleTreeVO.setParentId(role.getParentId());
				return roleTreeVO;
			}).collect(Collectors.toList());
		// Every role is indexed by id. appendRoleToRoleTree removes a parent's entry when it
		// places that parent early, so a parent is not pulled in twice this way.
		Map<Long, Role> roleMap = new HashMap<>();
		roleList.forEach((role) -> {
			roleMap.put(role.getId(), role);
		});
		List<Role> subList = roleList.stream()
			.filter(role -> !role.getParentId().equals(0L))
			.collect(Collectors.toList());
		subList.forEach((role) -> {
			appendRoleToRoleTree(role, roleTreeVOList, roleMap);
		});

		return roleTreeVOList;
	}

	private void appendRoleToRoleTree(Role role, List<RoleTreeVO> roleTree, Map<Long, Role> roleMap) {
		// A role that names itself as parent is skipped to avoid endless recursion.
		if (role == null || (role.getId().equals(role.getParentId()))) {
			return;
		}
		RoleTreeVO parentNode = getNodeById(role.getParentId(), roleTree);
		// 如果没有找到父节点，可能是数据没有连贯性
		if (parentNode != null) {
			List<Long> childIds = parentNode.getChildren().stream()
				.map((child) -> {
					return child.getId();
				})
				.collect(Collectors.toList());

			// A role can be attached early while placing its child and then come up again in its
			// own turn, so existing children are checked by id.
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
			// Example: A is a root, B has parent A, C has parent B, and the order is [C, B]. For
			// C, B is not yet in the tree, so B is removed from the map and placed under A; C then
			// goes under B. In B's own turn, the check on A's child ids skips it.
			appendRoleToRoleTree(roleMap.remove(role.getParentId()), roleTree, roleMap);
			// If the parent still could not be placed because its own chain is broken, this role
			// is left out of the tree.
			if (getNodeById(role.getParentId(), roleTree) != null) {
				appendRoleToRoleTree(role, roleTree, roleMap);
			}
		}

	}

	/**
	 * Children are copied to Role objects in pre-order: each node is added before its subtree is
	 * walked.
	 */
	private void getChildrens(LinkedList<Role> result, List<RoleTreeVO> children) {
		if (children == null || children.size() == 0) {
			return;
		}
		children.forEach((roleTreeVO) -> {
			Role role = new Role();
			role.setId(roleTreeVO.getId());
			role.setParentId(roleTreeVO.getParentId());
			role.setRoleName(roleTreeVO.getLabel());
			role.setTenantId(roleTreeVO.getTenantId());
			result.addLast(role);
			getChildrens(result, roleTreeVO.getChildren());
		});
	}

	/**
	 * Returns the first node with this id in a depth-first search, or null if none matches.
	 */
	public RoleTreeVO getNodeById(Long roleId, List<RoleTreeVO> roleTree) {
		RoleTreeVO result = null;
		// A subtree is searched only when the id is absent at this level. Example: for level [A,
		// B] and target B, A's children are skipped and B is found directly.
		List<Long> roleIdList = roleTree.stream()
			.map((roleTreeVO) -> {
				return roleTreeVO.getId();
			}).collect(Collectors.toList());
		for (RoleTreeVO roleTreeVO : roleTree) {
			if (roleId.equals(roleTreeVO.getId())) {
				result = roleTreeVO;
				break;
			} else if (!roleIdList.contains(roleId) && roleTreeVO.getChildren() != null && roleTreeVO.getChildren().size() > 0) {
				List<RoleTreeVO> children = roleTreeVO.getChildren();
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
