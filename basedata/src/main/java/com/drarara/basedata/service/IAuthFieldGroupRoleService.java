package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.vo.AuthFieldGroupRoleVO;

/**
 * 组与角色对照表 服务类
 */
public interface IAuthFieldGroupRoleService extends IService<AuthFieldGroupRole> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param authFieldGroupRole
	 * @return
	 */
	IPage<AuthFieldGroupRoleVO> selectAuthFieldGroupRolePage(IPage<AuthFieldGroupRoleVO> page, AuthFieldGroupRoleVO authFieldGroupRole);

	/**
	 * 按角色提交字段组授权
	 *
	 * @param authFieldGroupRole
	 * @return
	 */
	boolean submitBatch(AuthFieldGroupRoleVO authFieldGroupRole);

	/**
	 * 按字段组提交角色授权
	 *
	 * @param authFieldGroupRole
	 * @return
	 */
	boolean submitOne(AuthFieldGroupRoleVO authFieldGroupRole);

	/**
	 * 根据角色id串获取角色名称串
	 *
	 * @param roleIds
	 * @return
	 */
	String getRoleNamesByRoleIds(String roleIds);
}
