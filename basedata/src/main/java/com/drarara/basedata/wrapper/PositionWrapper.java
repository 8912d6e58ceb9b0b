/*
 * Converts position entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.Position;
import com.drarara.basedata.vo.PositionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 岗位设置包装类
 *
 */
public class PositionWrapper extends BaseEntityWrapper<Position, PositionVO>  {

	public static PositionWrapper build() {
		return new PositionWrapper();
 	}

	@Override
	public PositionVO entityVO(Position position) {
		// requireNonNull makes a null copy result fail at once with NullPointerException.
		PositionVO positionVO = Objects.requireNonNull(BeanUtil.copy(position, PositionVO.class));

		return positionVO;
	}

}
