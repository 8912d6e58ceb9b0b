/*
 * Maintains the links between field groups and roles. A paged query resolves each group's
 * comma-separated role ids into an array and display names, and two replace operations delete all
 * links of one role or one group and insert the submitted set. getRoleNamesByRoleIds serves the
 * page query and is also exposed through the interface.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.mapper.AuthFieldGroupRoleMapper;
import com.drarara.basedata.service.IAuthFieldGroupRoleService;
import com.drarara.basedata.vo.AuthFieldGroupRoleVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;

import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组与角色对照表 服务实现类
 *
 */
@Service
public class AuthFieldGroupRoleServiceImpl extends ServiceImpl<AuthFieldGroupRoleMapper, AuthFieldGroupRole> implements IAuthFieldGroupRoleService {

	@Override
	public IPage<AuthFieldGroupRoleVO> selectAuthFieldGroupRolePage(IPage<AuthFieldGroupRoleVO> page, AuthFieldGroupRoleVO authFieldGroupRole) {
		// Wraps the keyword in % for a SQL LIKE contains match; this rewrites the query key on the
		// caller's object.
		if(StrUtil.isNotBlank(authFieldGroupRole.getQueryKey())){
			authFieldGroupRole.setQueryKey("%".concat(authFieldGroupRole.getQueryKey()).concat("%"));
		}
		List<AuthFieldGroupRoleVO> authFieldGroupRoleVOS = baseMapper.selectAuthFieldGroupRolePage(page, authFieldGroupRole);
		if(!Collections.isEmpty(authFieldGroupRoleVOS)){
			authFieldGroupRoleVOS.forEach(groupRoleVO -> {
				// The same comma-separated id string feeds both the id array and the name lookup.
				if(StrUtil.isNotBlank(groupRoleVO.getRoldIds())){
					groupRoleVO.setRoleIdAry(groupRoleVO.getRoldIds().split(","));
					String roleNames = getRoleNamesByRoleIds(groupRoleVO.getRoldIds());
					groupRoleVO.setRoleNames(roleNames);
				}
			});
		}
		return page.setRecords(authFieldGroupRoleVOS);
	}

	@Override
	@Transactional
	public boolean submitBatch(AuthFieldGroupRoleVO authFieldGroupRole){
		Long roleId = authFieldGroupRole.getRoleId();
		String[] groupIdAry = authFieldGroupRole.getGroupIdAry();
		// Delete first and then insert, so the role ends up with exactly the submitted groups; a
		// null or empty array leaves it with none. A non-numeric id makes Long.valueOf throw, and
		// the transaction then rolls back the delete.
		remove(Wrappers.<AuthFieldGroupRole>lambdaQuery().eq(AuthFieldGroupRole::getRoleId, roleId));
		if(groupIdAry != null && groupIdAry.length > 0){
			List<AuthFieldGroupRole> authFieldGroupRoleList = new ArrayList<>();
			for(String groupId : groupIdAry){
				AuthFieldGroupRole groupRole = new AuthFieldGroupRole();
				groupRole.setRoleId(roleId);
				groupRole.setGroupId(Long.valueOf(groupId));
				authFieldGroupRoleList.add(groupRole);
			}
			saveOrUpdateBatch(authFieldGroupRoleList);
		}
		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean submitOne(AuthFieldGroupRoleVO authFieldGroupRole){
		Long groupId = authFieldGroupRole.getGroupId();
		String[] roldIdAry = authFieldGroupRole.getRoleIdAry();
		// Mirror of submitBatch keyed on the group: all of the group's role links are replaced by
		// the submitted roles.
		remove(Wrappers.<AuthFieldGroupRole>lambdaQuery().eq(AuthFieldGroupRole::getGroupId, groupId));
		if(roldIdAry != null && roldIdAry.length > 0){
			List<AuthFieldGroupRole> authFieldGroupRoleList = new ArrayList<>();
			for(String roleId : roldIdAry){
				AuthFieldGroupRole groupRole = new AuthFieldGroupRole();
				groupRole.setRoleId(Long.valueOf(roleId));
				groupRole.setGroupId(groupId);
				authFieldGroupRoleList.add(groupRole);
			}
			saveOrUpdateBatch(authFieldGroupRoleList);
		}
		return Boolean.TRUE;
	}

	@Override
	public String getRoleNamesByRoleIds(String roleIds) {
		String roleNames = "";
		StringBuffer stringBuffer = new StringBuffer();
		List<Role> roleList = SysCache.getRoleByIds(roleIds);
		if (!Collections.isEmpty(roleList)){
			for (Role role : roleList){
				// Roles with the alias student or teacher are shown with fixed labels instead of
				// their stored names.
				if(role.getRoleAlias().equals("student")) {
					role.setRoleName("学生本人");
				} else if(role.getRoleAlias().equals("teacher")) {
					role.setRoleName("教师本人");
				}
				stringBuffer.append(role.getRoleName()).append(",");
			}
			// Each name is followed by a comma and the last one is cut here, so roles A and B give
			// 'A,B,' and then 'A,B'; with no roles the result stays empty.
			roleNames = stringBuffer.substring(0, stringBuffer.length() - 1) ;
		}
		return roleNames;
	}

}
