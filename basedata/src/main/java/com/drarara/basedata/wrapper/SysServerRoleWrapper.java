/*
 * Copies a SysServerRole entity into a SysServerRoleVO by matching properties only, with no cache
 * lookups.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.vo.SysServerRoleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 服务角色关系表 包装类,返回视图层所需的字段
 *
 */
public class SysServerRoleWrapper extends BaseEntityWrapper<SysServerRole, SysServerRoleVO>  {

	public static SysServerRoleWrapper build() {
		return new SysServerRoleWrapper();
 	}

	@Override
	public SysServerRoleVO entityVO(SysServerRole sysServerRole) {
		// requireNonNull throws NullPointerException when the copy yields null, so the method
		// never returns null.
		SysServerRoleVO sysServerRoleVO = Objects.requireNonNull(BeanUtil.copy(sysServerRole, SysServerRoleVO.class));

		return sysServerRoleVO;
	}

}
