/*
 * Serves room facility data: a paged room listing that adds each room's facility labels, and
 * helpers that attach a facility key to a room or read a room's facilities. The page query
 * rewrites its filter object before passing it to the mapper, then runs one extra facility query
 * for each room returned.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.mapper.RoomsFacilityMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IRoomsFacilityService;
import com.drarara.basedata.vo.RoomsFacilityVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.system.cache.DictBizCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class RoomsFacilityServiceImpl extends ServiceImpl<RoomsFacilityMapper, RoomsFacility> implements IRoomsFacilityService {

	@Autowired
	private IAreasService areasService;

	@Override
	public IPage<RoomsFacilityVO> selectRoomsFacilityPage(IPage<RoomsFacilityVO> page, RoomsFacilityVO roomsFacility) {
		//区域多级查询
		if (roomsFacility.getAreaId() != null) {
			// An area filter is widened to the ids that getAreasChildrens returns for that area
			// within the full tree; if that list is empty, areaIds stays unset.
			List<Areas> areasChildrens = areasService.getAreasChildrens(roomsFacility.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream()
				.map(areas -> areas.getId())
				.collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				roomsFacility.setAreaIds(areaIds);
			}
		}

		//模糊查询
		if (StrUtil.isNotBlank(roomsFacility.getRoomName())) {
			// Name, code and verify filters are wrapped in % for a SQL LIKE match, for example
			// "101" becomes "%101%", and the caller's object keeps the wrapped value.
			roomsFacility.setRoomName("%" + roomsFacility.getRoomName() + "%");
		}
		if (StrUtil.isNotBlank(roomsFacility.getRoomCode())) {
			roomsFacility.setRoomCode("%" + roomsFacility.getRoomCode() + "%");
		}
		if (StrUtil.isNotBlank(roomsFacility.getRoomVerify())) {
			roomsFacility.setRoomVerify("%" + roomsFacility.getRoomVerify() + "%");
		}


		List<RoomsFacilityVO> list = baseMapper.selectRoomsFacilityPage(page, roomsFacility);
		//配套设施名称
		list.forEach(roomsFacilityVO -> {
			List<RoomsFacility> roomsFacilityList = baseMapper.selectRoomsFacility(roomsFacilityVO.getId());
			List<String> facilitiesL = roomsFacilityList.stream()
				.map(facility -> {
					String key = facility.getFacilityKey();
					return DictBizCache.getValue("room_facility", key);
				}).collect(Collectors.toList());
			roomsFacilityVO.setFacilities(String.join("/", facilitiesL));
		});
		return page.setRecords(list);
	}

	@Override
	public void saveRoomsFacility(Long roomId, String facilitiy) {
		// A null or empty key does nothing; a new row is inserted only when queryRoomFacility
		// returns null, otherwise changeDeleted is called for that room and key.
		if (facilitiy != null && !"".equals(facilitiy)) {
			RoomsFacility roomsFacility = baseMapper.queryRoomFacility(roomId, facilitiy);
			if (roomsFacility == null) {
				roomsFacility = new RoomsFacility();
				roomsFacility.setRoomId(roomId);
				roomsFacility.setFacilityKey(facilitiy);
				save(roomsFacility);
			} else {
				roomsFacility.setIsDeleted(0);
				baseMapper.changeDeleted(roomId, facilitiy);
			}
		}
	}

	@Override
	public List<RoomsFacility> selectRoomsFacility(Long roomId) {
		return baseMapper.selectRoomsFacility(roomId);
	}

	@Override
	public List<RoomsFacilityVO> selectFacilitysByRoomId(Long roomId) {
		return baseMapper.selectFacilitysByRoomId(roomId);
	}

}
