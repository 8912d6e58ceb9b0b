/*
 * Converts Station entities to StationVO by property copy alone, with no added fields. build()
 * returns a new wrapper on each call.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.Station;
import com.drarara.basedata.vo.StationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 车站包装类,返回视图层所需的字段
 *
 */
public class StationWrapper extends BaseEntityWrapper<Station, StationVO> {

	public static StationWrapper build() {
		return new StationWrapper();
	}

	@Override
	public StationVO entityVO(Station station) {
		// Throws NullPointerException if the copy yields null.
		return Objects.requireNonNull(BeanUtil.copy(station, StationVO.class));
	}

}
