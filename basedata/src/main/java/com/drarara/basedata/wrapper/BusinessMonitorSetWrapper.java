/*
 * Turns a business monitor setting entity into its view object by plain property copy, adding no
 * derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.vo.BusinessMonitorSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
* 业务数据监控设置扩展包装类,返回视图层所需的字段
*
*/
public class BusinessMonitorSetWrapper extends BaseEntityWrapper<BusinessMonitorSet, BusinessMonitorSetVO>  {

	public static BusinessMonitorSetWrapper build() {
		return new BusinessMonitorSetWrapper();
 	}

	@Override
	public BusinessMonitorSetVO entityVO(BusinessMonitorSet businessMonitorSet) {
		// Copies the matching properties into a new VO. If the copy yields null, requireNonNull
		// throws NullPointerException instead of returning null.
		BusinessMonitorSetVO businessMonitorSetVO = Objects.requireNonNull(BeanUtil.copy(businessMonitorSet, BusinessMonitorSetVO.class));

		return businessMonitorSetVO;
	}

}
