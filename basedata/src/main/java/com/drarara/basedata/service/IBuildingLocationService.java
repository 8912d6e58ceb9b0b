/*
 * Declares the BuildingLocation service on BasicService with a VO page query and
 * queryBuildingLocation, which returns a single String for a Long building id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BuildingLocation;
import com.drarara.basedata.vo.BuildingLocationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 楼栋定位 服务类
 *
 */
public interface IBuildingLocationService extends BasicService<BuildingLocation> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<BuildingLocationVO> selectBuildingLocationPage(IPage<BuildingLocationVO> page, BuildingLocationVO buildingLocation);

	String queryBuildingLocation(Long buildingId);
}
