/*
 * Turns a verify rule entity into its view object by plain property copy, adding no derived
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.VerifyRule;
import com.drarara.basedata.vo.VerifyRuleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
* 校验规则扩展包装类,返回视图层所需的字段
*
*/
public class VerifyRuleWrapper extends BaseEntityWrapper<VerifyRule, VerifyRuleVO>  {

	public static VerifyRuleWrapper build() {
		return new VerifyRuleWrapper();
 	}

	@Override
	public VerifyRuleVO entityVO(VerifyRule verifyRule) {
		// If the copy yields null, requireNonNull throws NullPointerException rather than
		// returning null.
		VerifyRuleVO verifyRuleVO = Objects.requireNonNull(BeanUtil.copy(verifyRule, VerifyRuleVO.class));

		return verifyRuleVO;
	}

}
