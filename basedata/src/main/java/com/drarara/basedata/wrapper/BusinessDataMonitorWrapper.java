/*
 * Turns a business data monitor entity into its view object by plain property copy, adding no
 * derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.BusinessDataMonitor;
import com.drarara.basedata.vo.BusinessDataMonitorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
* 业务数据监控包装类,返回视图层所需的字段
*
*/
public class BusinessDataMonitorWrapper extends BaseEntityWrapper<BusinessDataMonitor, BusinessDataMonitorVO>  {

	public static BusinessDataMonitorWrapper build() {
		return new BusinessDataMonitorWrapper();
 	}

	@Override
	public BusinessDataMonitorVO entityVO(BusinessDataMonitor businessDataMonitor) {
		// Copies the matching properties into a new VO. If the copy yields null, requireNonNull
		// throws NullPointerException instead of returning null.
		BusinessDataMonitorVO businessDataMonitorVO = Objects.requireNonNull(BeanUtil.copy(businessDataMonitor, BusinessDataMonitorVO.class));

		return businessDataMonitorVO;
	}

}
