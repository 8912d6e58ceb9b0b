/*
 * MyBatis-Plus mapper for RoomsLoction. It has BaseMapper CRUD, a paged query and an unpaged
 * lookup keyed by floor id, and both return RoomsLoctionVO rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.RoomsLoction;
import com.drarara.basedata.vo.RoomsLoctionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 房间可视化位置 Mapper 接口
 *
 */
public interface RoomsLoctionMapper extends BaseMapper<RoomsLoction> {

	List<RoomsLoctionVO> selectRoomsLoctionPage(IPage page, @Param("roomsLoction") RoomsLoctionVO roomsLoction);

	/**
	 * This query is not paged and takes only a floor id.
	 */
	List<RoomsLoctionVO> getPlanRooms(@Param("floorId") Long floorId);
}
