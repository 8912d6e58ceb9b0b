/*
 * Converts bed entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.vo.BedsVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  视图包装类
 *
 */
public class BedsWrapper extends BaseEntityWrapper<Beds, BedsVO>  {

	public static BedsWrapper build() {
		return new BedsWrapper();
 	}

	@Override
	public BedsVO entityVO(Beds beds) {
		// The copy result is returned as is, with no null check on it.
		BedsVO bedsVO = BeanUtil.copy(beds, BedsVO.class);

		return bedsVO;
	}

}
