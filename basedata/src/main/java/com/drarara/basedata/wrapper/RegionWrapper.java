/*
 * Turns Region entities into RegionVO objects by copying matching properties. It then adds a
 * readable level name, looked up by level code in a static map that is filled once when the class
 * loads.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.constant.RegionConstant;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.vo.RegionVO;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 行政区划包装类,返回视图层所需的字段
 *
 */
public class RegionWrapper extends BaseEntityWrapper<Region, RegionVO> {

	/**
	 * 区域等级代码与名称
	 */
	private static Map<String, String> levelMap = new HashMap<>();

	static {
		levelMap.put(RegionConstant.REGION_LEVEL_PROVINCE, "省");
		levelMap.put(RegionConstant.REGION_LEVEL_CITY, "市");
		levelMap.put(RegionConstant.REGION_LEVEL_COUNTY, "区县");
	}

	public static RegionWrapper build() {
		return new RegionWrapper();
	}

	@Override
	public RegionVO entityVO(Region region) {
		RegionVO regionVO = Objects.requireNonNull(BeanUtil.copy(region, RegionVO.class));
		// A level code missing from the map, meaning anything but the province, city or county
		// constants, leaves the level name null instead of failing.
		regionVO.setRegionLevelName(levelMap.get(region.getRegionLevel()));
		return regionVO;
	}

}
