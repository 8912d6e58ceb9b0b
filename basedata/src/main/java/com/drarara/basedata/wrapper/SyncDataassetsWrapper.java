/*
 * Turns a sync data assets entity into its view object by plain property copy, adding no derived
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.vo.SyncDataassetsVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
* 扩展包装类,返回视图层所需的字段
*
*/
public class SyncDataassetsWrapper extends BaseEntityWrapper<SyncDataassets, SyncDataassetsVO>  {

	public static SyncDataassetsWrapper build() {
		return new SyncDataassetsWrapper();
 	}

	@Override
	public SyncDataassetsVO entityVO(SyncDataassets syncDataassets) {
		// If the copy yields null, requireNonNull throws NullPointerException rather than
		// returning null.
		SyncDataassetsVO syncDataassetsVO = Objects.requireNonNull(BeanUtil.copy(syncDataassets, SyncDataassetsVO.class));

		return syncDataassetsVO;
	}

}
