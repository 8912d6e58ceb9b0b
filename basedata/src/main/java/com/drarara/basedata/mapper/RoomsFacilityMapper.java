package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.vo.RoomsFacilityVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 房间配套设施 Mapper 接口
 *
 */
public interface RoomsFacilityMapper extends BaseMapper<RoomsFacility> {

	/**
	 * 自定义分页
	 */
	List<RoomsFacilityVO> selectRoomsFacilityPage(IPage page, @Param("roomsFacility") RoomsFacilityVO roomsFacility);

	/**
	 * 查询房间的配套设施
	 */
	List<RoomsFacility> selectRoomsFacility(@Param("roomId") Long roomId);

	/**
	 * 查询房间的某项配套设施（含已删除）
	 */
	RoomsFacility queryRoomFacility(@Param("roomId") Long roomId, @Param("facilityKey") String facilityKey);

	/**
	 * 恢复房间的某项配套设施（取消删除）
	 */
	int changeDeleted(@Param("roomId") Long roomId, @Param("facilityKey") String facilityKey);

	/**
	 * 查询房间的配套设施（视图）
	 */
	List<RoomsFacilityVO> selectFacilitysByRoomId(@Param("roomId") Long roomId);

}
