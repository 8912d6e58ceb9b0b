/*
 * Manages application records and their links to servers, and builds a tree of roles from the role
 * cache. saveApp and updateApp check that the app code is unique, write the app row, then write
 * one app-server link row for each comma-separated server id. Each runs in one transaction, so a
 * failing link insert also undoes the app write. removeApp refuses to delete while any server link
 * or grant still names an app. getRoleTree nests the flat cached roles, and getRoleChildrens
 * flattens the subtree under one role back into Role objects, using getNodeById to find nodes.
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用表 服务实现类
 *
 */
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
		// The mapper runs the filtered query against the page; its rows become the records of that
		// same page, which is returned.
		return page.setRecords(baseMapper.selectSysAppPage(page, sysApp));
	}

	@Override
	@Transactional
	public boolean saveApp(SysAppVO sysAppVO) {
		BladeUser user = SecureUtil.getUser();
		// Uniqueness is only checked for a non-blank code, so several apps may share a blank code.
		if(StrUtil.isNotBlank(sysAppVO.getAppCode())){
			int count=this.count(Wrappers.<SysApp>lambdaQuery().eq(SysApp::getAppCode,sysAppVO.getAppCode()));
			if(count>0){
				throw new ApiException("系统已存在该应用编码！");
			}
		}
		SysApp sysApp = BeanUtil.copyProperties(sysAppVO,SysApp.class);
		// The link rows below take their appId from the id that this save sets on sysApp.
		save(sysApp);

		if(StrUtil.isNotBlank(sysAppVO.getServerIds())){
			// Each piece goes through Long.valueOf: "3,7" gives two links, to servers 3 and 7,
			// while a non-numeric piece throws and rolls back the app row as well.
			String[] serverIds=sysAppVO.getServerIds().split(",");
			List<SysAppServer> sysAppServerList=new ArrayList<>();
			for(String serverId:serverIds){
				SysAppServer sysAppServer=new SysAppServer();
				sysAppServer.setCreateTime(DateUtil.now());
				// Needs a logged-in user, since the user id is read from it for every link.
				sysAppServer.setCreateUser(user.getUserId());
				sysAppServer.setServerId(Long.valueOf(serverId));
				sysAppServer.setAppId(sysApp.getId());
				sysAppServerList.add(sysAppServer);
			}
			if(sysAppServerList.size()>0){
				sysAppServerService.saveBatch(sysAppServerList);
			}
		}

		return true;
	}

	@Override
	@Transactional
	public boolean updateApp(SysAppVO sysAppVO) {
		BladeUser user = SecureUtil.getUser();
		if(StrUtil.isNotBlank(sysAppVO.getAppCode())){
			// The app's own id is excluded, so saving an app with its existing code passes.
			int count=this.count(Wrappers.<SysApp>lambdaQuery().eq(SysApp::getAppCode,sysAppVO.getAppCode()).ne(SysApp::getId,sysAppVO.getId()));
			if(count>0){
				throw new ApiException("系统已存在该应用编码！");
			}
		}
		// Only code, name and welcome path are copied onto the stored row; its other columns keep
		// their stored values.
		SysApp sysApp =this.getById(sysAppVO.getId());
		sysApp.setAppCode(sysAppVO.getAppCode());
		sysApp.setAppName(sysAppVO.getAppName());
		sysApp.setWelPath(sysAppVO.getWelPath());
		this.updateById(sysApp);

		// All old links are deleted before the new list is written, so a blank serverIds leaves
		// the app with no servers.
		sysAppServerService.remove(Wrappers.<SysAppServer>lambdaQuery().eq(SysAppServer::getAppId,sysApp.getId()));
		if(StrUtil.isNotBlank(sysAppVO.getServerIds())){
			String[] serverIds=sysAppVO.getServerIds().split(",");
			List<SysAppServer> sysAppServerList=new ArrayList<>();
			for(String serverId:serverIds){
				SysAppServer sysAppServer=new SysAppServer();
				sysAppServer.setCreateTime(DateUtil.now());
				sysAppServer.setCreateUser(user.getUserId());
				sysAppServer.setServerId(Long.valueOf(serverId));
				sysAppServer.setAppId(sysApp.getId());
				sysAppServerList.add(sysAppServer);
			}
			if(sysAppServerList.size()>0){
				sysAppServerService.saveBatch(sysAppServerList);
			}
		}
		return true;
	}

	@Override
	public List<RoleTreeVO> getRoleTree(String tenantId) {
		// The tree is built from every cached role.
		List<Role> roleList = SysCache.getAllRole();
		List<RoleTreeVO> roleTreeVOList = generatorRoleTree(roleList);
		return roleTreeVOList;
	}

	@Override
	public List<Role> getRoleChildrens(Long roleId,List<RoleTreeVO> roleTree){
		LinkedList<Role> result = new LinkedList<>();
		// A null id, a null tree or an empty tree yields an empty list rather than null.
		if(roleId == null || roleTree == null || roleTree.size() == 0) {
			return result;
		}
		RoleTreeVO currentNode = getNodeById(roleId, roleTree);
		if(currentNode != null) {
			Role role = new Role();
			role.setId(currentNode.getId());
			role.setParentId(currentNode.getParentId());
			role.setTenantId(currentNode.getTenantId());
			role.setRoleName(currentNode.getLabel());
			// The found node comes first, then its descendants in depth-first pre-order through
			// getChildrens.
			result.addLast(role);
			if(currentNode.getChildren() != null && currentNode.getChildren().size() > 0) {
				getChildrens(result, currentNode.getChildren());
			}
		}
		return result;
	}

	@Override
	@Transactional
	public boolean removeApp(String ids) {
		List<Long> appIds = Func.toLongList(ids);

		// One linked server among any of the ids blocks the whole batch.
		int serverCount = sysAppServerService.count(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId,appIds));
		if(serverCount>0){
			throw new ServiceException("存在关联的服务，无法删除");
		}

		appIds.forEach(appId -> {
			// The LIKE query only narrows by substring, so id 1 would also match "12,31"; parsing
			// each grant's list keeps only exact members.
			int grantCount =(int) sysAppGrantService.list(Wrappers.<SysAppGrant>lambdaQuery().like(SysAppGrant::getAppIds,appId.toString())).stream().filter(grant -> Func.toLongList(grant.getAppIds()).contains(appId)).count();
			if(grantCount>0){
				throw new ServiceException("存在已授权的应用，无法删除");
			}
		});

		// Reached only when neither check found a reference, so either all ids are deleted or
		// none.
		this.removeByIds(appIds);
		return true;
	}

	private List<RoleTreeVO> generatorRoleTree(List<Role> roleList) {
		// Roots are roles whose parentId is 0; every role must have a non-null parentId here.
		List<RoleTreeVO> roleTreeVOList = roleList.stream().filter(role -> role.getParentId().equals(0L)).map(role -> {
			RoleTreeVO roleTreeVO = new RoleTreeVO();
			roleTreeVO.setLabel(role.getRoleName());
			roleTreeVO.setValue(role.getId());
			roleTreeVO.setTenantId(role.getTenantId());
			roleTreeVO.setId(role.getId());
			roleTreeVO.setKey(role.getId());
			roleTreeVO.setParentId(role.getParentId());
			return roleTreeVO;
		}).collect(Collectors.toList());
		// Parents are removed from this shared map when pulled in early, so each is fetched at
		// most once and a parent cycle cannot recurse forever.
		Map<Long,Role> roleMap = new HashMap<>();
		roleList.forEach(role -> {
			roleMap.put(role.getId(),role);
		});
		List<Role> subList = roleList.stream().filter(role -> !role.getParentId().equals(0L)).collect(Collectors.toList());
		subList.forEach(role -> {
			appendRoleToRoleTree(role,roleTreeVOList,roleMap);
		});
		return roleTreeVOList;
	}
	/**
	 * Example: roles A (root), B (parent A), C (parent B), with C handled before B. C's parent is
	 * not yet in the tree, so B is taken from the map and placed under A, then C is retried and
	 * placed under B. When B's own turn comes, the child-id check finds it already under A and
	 * skips it.
	 */
	private void appendRoleToRoleTree(Role role,List<RoleTreeVO> roleTree,Map<Long,Role> roleMap) {
		// A role listed as its own parent is never placed.
		if(role == null || role.getId().equals(role.getParentId())) {
			return;
		}
		RoleTreeVO parentNode = getNodeById(role.getParentId(),roleTree);
		//如果parentNode不为空，则直接添加到这个父节点下面
		if(parentNode != null) {
			//先判断自己是否已经在树里面了
			List<Long> childIds = parentNode.getChildren().stream().map(child -> {
				return child.getId();
			}).collect(Collectors.toList());
			// Needed because a role may already have been added earlier as some other role's
			// parent.
			if(!childIds.contains(role.getId())) {
				RoleTreeVO roleNode = new RoleTreeVO();
				roleNode.setLabel(role.getRoleName());
				roleNode.setValue(role.getId());
				roleNode.setId(role.getId());
				roleNode.setKey(role.getId());
				roleNode.setTenantId(role.getTenantId());
				roleNode.setParentId(role.getParentId());
				parentNode.getChildren().add(roleNode);
			}
		}else {//如果parentNode为空，先把父节点添加进去当前树中，再添加自己
			// Parent not yet in the tree: its own chain is added first, then this role is retried
			// if the parent was placed. A role whose parent is not among the roles, or cannot be
			// placed, is left out.
			Role parentRole = roleMap.remove(role.getParentId());
			if(parentRole != null) {
				appendRoleToRoleTree(parentRole,roleTree,roleMap);
				if(getNodeById(role.getParentId(),roleTree) != null) {
					appendRoleToRoleTree(role,roleTree,roleMap);
				}
			}else {
				return;
			}
		}
	}

	/**
	 * Appends nodes in depth-first pre-order, each node before its own children.
	 */
	private void getChildrens(LinkedList<Role> result,List<RoleTreeVO> children) {
		if(children == null || children.size() == 0) {
			return;
		}
		children.forEach(roleTreeVO -> {
			Role role = new Role();
			role.setId(roleTreeVO.getId());
			role.setParentId(roleTreeVO.getParentId());
			role.setRoleName(roleTreeVO.getLabel());
			role.setTenantId(roleTreeVO.getTenantId());
			result.addLast(role);
			getChildrens(result,roleTreeVO.getChildren());
		});
	}
	//在多叉树里面获取指定节点，若该Id就在当前层中，则不进行递归查询。
	public RoleTreeVO getNodeById(Long roleId,List<RoleTreeVO> roleTree) {
		RoleTreeVO result = null;
		//首先判断直接在第一层中找不找，列表项中是否有需要的roleId
		List<Long> roleIdList = roleTree.stream().map(roleTreeVO -> {
			return roleTreeVO.getId();
		}).collect(Collectors.toList());
		for(RoleTreeVO roleTreeVO:roleTree) {
			if(roleId.equals(roleTreeVO.getId())) {
				result = roleTreeVO;
				return result;
			}
			// Once the id is known to sit at this level, descending is skipped and the loop just
			// advances to that node; null is returned if no level holds it.
			if(roleIdList.contains(roleId)) {
				continue;
			}
			if(roleTreeVO.getChildren() != null && roleTreeVO.getChildren().size() > 0) {
				List<RoleTreeVO> children = roleTreeVO.getChildren();
				RoleTreeVO temp = getNodeById(roleId,children);
				if(temp != null) {
					result = temp;
					return result;
				}
			}
		}
		return result;
	}
}
