/*
 * Converts a dormitory building location entity into its view object by a plain property copy; no
 * extra view fields are filled in.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.BuildingLocation;
import com.drarara.basedata.vo.BuildingLocationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 宿舍楼基础信息视图包装类
 *
 */
public class BuildingLocationWrapper extends BaseEntityWrapper<BuildingLocation, BuildingLocationVO>  {

	public static BuildingLocationWrapper build() {
		return new BuildingLocationWrapper();
	}

	@Override
	public BuildingLocationVO entityVO(BuildingLocation buildingLocation) {
		// A null copy result fails here with NullPointerException, so callers never receive a null
		// view.
		BuildingLocationVO buildingLocationVO = Objects.requireNonNull(BeanUtil.copy(buildingLocation, BuildingLocationVO.class));

		return buildingLocationVO;
	}


}
