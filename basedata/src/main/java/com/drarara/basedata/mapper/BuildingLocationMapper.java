/*
 * Adds a VO page query and a single-string location lookup to the inherited CRUD for
 * BuildingLocation rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BuildingLocation;
import com.drarara.basedata.vo.BuildingLocationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 楼栋经纬度配置 Mapper 接口
 *
 */
public interface BuildingLocationMapper extends BaseMapper<BuildingLocation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param buildingLocation
	 * @return
	 */
	List<BuildingLocationVO> selectBuildingLocationPage(IPage page, @Param("query") BuildingLocationVO buildingLocation);

	/**
	 * Returns one String for the given key; MyBatis returns null when no row matches and throws if
	 * more than one does.
	 */
	String queryBuildingLocation(Long rxnj);
}
