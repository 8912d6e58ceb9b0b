/*
 * Serves building location records. The paged search turns the query key into a LIKE pattern and
 * then hands the page to the mapper. A separate lookup returns a location string for a user id
 * straight from the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BuildingLocation;
import com.drarara.basedata.mapper.BuildingLocationMapper;
import com.drarara.basedata.service.IBuildingLocationService;
import com.drarara.basedata.vo.BuildingLocationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 该服务提供建筑物的坐标
 */
@Service
public class BuildingLocationServiceImpl extends BasicServiceImpl<BuildingLocationMapper, BuildingLocation> implements IBuildingLocationService {
	@Override
	public IPage<BuildingLocationVO> selectBuildingLocationPage(IPage<BuildingLocationVO> page, BuildingLocationVO buildingLocation) {
		// A key such as "A3" becomes "%A3%" and is written back into the caller's VO; the page is
		// filled with the mapper's records and returned.
		if (StrUtil.isNotBlank(buildingLocation.getQueryKey())) {
			buildingLocation.setQueryKey("%" + buildingLocation.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBuildingLocationPage(page, buildingLocation));
	}

	@Override
	public String queryBuildingLocation(Long userId) {
		// Returns whatever string the mapper query yields for this user id, with no further
		// handling here.
		return baseMapper.queryBuildingLocation(userId);
	}
}
