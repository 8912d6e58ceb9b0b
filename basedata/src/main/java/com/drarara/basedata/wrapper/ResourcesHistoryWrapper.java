/*
 * Converts resource-history entities into view objects through a plain property copy, adding no
 * derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  视图包装类
 *
 */
public class ResourcesHistoryWrapper extends BaseEntityWrapper<ResourcesHistory, ResourcesHistoryVO>  {

	public static ResourcesHistoryWrapper build() {
		return new ResourcesHistoryWrapper();
 	}

	@Override
	public ResourcesHistoryVO entityVO(ResourcesHistory resourcesHistory) {
		// If the copy yields null, NullPointerException is thrown here, so the method never
		// returns null.
		ResourcesHistoryVO resourcesHistoryVO = Objects.requireNonNull(BeanUtil.copy(resourcesHistory, ResourcesHistoryVO.class));

		return resourcesHistoryVO;
	}

}
