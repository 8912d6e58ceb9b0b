/*
 * Converts room-location entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.RoomsLoction;
import com.drarara.basedata.vo.RoomsLoctionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  视图包装类
 *
 */
public class RoomsLoctionWrapper extends BaseEntityWrapper<RoomsLoction, RoomsLoctionVO>  {

	public static RoomsLoctionWrapper build() {
		return new RoomsLoctionWrapper();
 	}

	@Override
	public RoomsLoctionVO entityVO(RoomsLoction roomsLoction) {
		// A null copy result raises NullPointerException here, so callers always receive a
		// non-null view object.
		RoomsLoctionVO roomsLoctionVO = Objects.requireNonNull(BeanUtil.copy(roomsLoction, RoomsLoctionVO.class));

		return roomsLoctionVO;
	}

}
