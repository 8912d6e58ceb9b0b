/*
 * Converts field-group entities into view objects by a plain property copy, adding no derived
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.vo.AuthFieldGroupVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 【实体包装类】：字段分组
 *
*/
public class AuthFieldGroupWrapper extends BaseEntityWrapper<AuthFieldGroup, AuthFieldGroupVO>  {

    public static AuthFieldGroupWrapper build() {
        return new AuthFieldGroupWrapper();
    }

    @Override
    public AuthFieldGroupVO entityVO(AuthFieldGroup authFieldGroup) {
        // If the copy yields null, requireNonNull throws NullPointerException at once, so callers
        // never receive a null view object.
        AuthFieldGroupVO authFieldGroupVO = Objects.requireNonNull(BeanUtil.copy(authFieldGroup, AuthFieldGroupVO.class));

        return authFieldGroupVO;
    }
}
