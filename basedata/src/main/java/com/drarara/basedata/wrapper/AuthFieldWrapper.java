/*
 * Converts field entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.vo.AuthFieldVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 【实体包装类】：字段
 *
*/
public class AuthFieldWrapper extends BaseEntityWrapper<AuthField, AuthFieldVO>  {

    public static AuthFieldWrapper build() {
        return new AuthFieldWrapper();
    }

    @Override
    public AuthFieldVO entityVO(AuthField authField) {
        // requireNonNull turns a null copy into an immediate NullPointerException rather than a
        // null return.
        AuthFieldVO authFieldVO = Objects.requireNonNull(BeanUtil.copy(authField, AuthFieldVO.class));

        return authFieldVO;
    }
}
