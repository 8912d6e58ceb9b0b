package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StationDTO;
import com.drarara.basedata.entity.Station;
import com.drarara.basedata.vo.StationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 岗位 Mapper 接口
 *
 */
public interface StationMapper extends BaseMapper<Station> {

	/**
	 * 自定义分页
	 */
	List<StationVO> selectStationPage(IPage page, @Param("station") StationDTO station);

	/**
	 * 查询岗位初始列表
	 */
	List<StationVO> getInitialList(@Param("station") StationDTO station);

}
