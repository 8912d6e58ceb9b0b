/*
 * MyBatis-Plus mapper for Region. It has BaseMapper CRUD plus one paged query returning RegionVO
 * rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.vo.RegionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 行政区划 Mapper 接口
 *
 */
public interface RegionMapper extends BaseMapper<Region> {

	/**
	 * The filter object is reached in the statement as "region".
	 */
	List<RegionVO> selectRegionPage(IPage page, @Param("region") RegionVO region);
}
