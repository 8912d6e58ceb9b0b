/*
 * Converts field-group-role entities into view objects by a plain property copy, with no extra
 * lookups.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.vo.AuthFieldGroupRoleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 【实体包装类】：字段分组角色
 *
*/
public class AuthFieldGroupRoleWrapper extends BaseEntityWrapper<AuthFieldGroupRole, AuthFieldGroupRoleVO>  {

    /**
     * Static factory; each call returns a new wrapper instance.
     */
    public static AuthFieldGroupRoleWrapper build() {
        return new AuthFieldGroupRoleWrapper();
    }

    @Override
    public AuthFieldGroupRoleVO entityVO(AuthFieldGroupRole authFieldGroupRole) {
        // requireNonNull makes a null copy result throw NullPointerException here instead of
        // reaching callers.
        AuthFieldGroupRoleVO authFieldGroupRoleVO = Objects.requireNonNull(BeanUtil.copy(authFieldGroupRole, AuthFieldGroupRoleVO.class));

        return authFieldGroupRoleVO;
    }
}
