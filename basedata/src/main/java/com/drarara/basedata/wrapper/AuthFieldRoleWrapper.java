/*
 * Converts field-role entities into view objects through a plain property copy and nothing more.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.vo.AuthFieldRoleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 【实体包装类】：字段角色
 *
*/
public class AuthFieldRoleWrapper extends BaseEntityWrapper<AuthFieldRole, AuthFieldRoleVO>  {

    public static AuthFieldRoleWrapper build() {
        return new AuthFieldRoleWrapper();
    }

    @Override
    public AuthFieldRoleVO entityVO(AuthFieldRole authFieldRole) {
        // A null copy result fails here with NullPointerException, so the method never returns
        // null.
        AuthFieldRoleVO authFieldRoleVO = Objects.requireNonNull(BeanUtil.copy(authFieldRole, AuthFieldRoleVO.class));

        return authFieldRoleVO;
    }
}
