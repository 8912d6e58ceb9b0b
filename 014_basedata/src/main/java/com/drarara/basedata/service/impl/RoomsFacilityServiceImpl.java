/*
 * Queries and saves room facilities. The page query widens an area filter to that area's child
 * areas and wraps text filters for LIKE matching. It then replaces each row's comma-separated
 * facility keys with dictionary names.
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

import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoomsFacilityServiceImpl extends ServiceImpl<RoomsFacilityMapper, RoomsFacility> implements IRoomsFacilityService {
	@Autowired
	private IAreasService areasService;
	@Override
	public IPage<RoomsFacilityVO> selectRoomsFacilityPage(IPage<RoomsFacilityVO> page, RoomsFacilityVO roomsFacility) {
		if(roomsFacility.getAreaId()!=null){
			// The area filter becomes the ids of the child areas found in the area tree; if that
			// list is empty, areaIds stays unset.
			List<Areas> areasChildrens = areasService.getAreasChildrens(roomsFacility.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				roomsFacility.setAreaIds(areaIds);
			}
		}
		if(StrUtil.isNotBlank(roomsFacility.getRoomName())){
			// Wrapped in % so the mapper's match finds the text anywhere in the value; this
			// rewrites the caller's VO in place.
			roomsFacility.setRoomName("%"+roomsFacility.getRoomName()+"%");
		}
		if(StrUtil.isNotBlank(roomsFacility.getRoomCode())){
			roomsFacility.setRoomCode("%"+roomsFacility.getRoomCode()+"%");
		}
		if(StrUtil.isNotBlank(roomsFacility.getRoomVerify())){
			roomsFacility.setRoomVerify("%"+roomsFacility.getRoomVerify()+"%");
		}
		List<RoomsFacilityVO> list = baseMapper.selectRoomsFacilityPage(page, roomsFacility);
		list.forEach(roomsFacilityVO -> {
			if(StringUtil.isNotBlank(roomsFacilityVO.getFacilityKey())){
				StringBuffer facilityKeys = new StringBuffer();
				// Keys "a,b" become "nameA/nameB": a slash is added only once the buffer already
				// holds text.
				String[] keyStr = roomsFacilityVO.getFacilityKey().split(",");
				for( String str : keyStr){
					String value = DictBizCache.getValue("room_facility", str);
					if(StringUtil.isNotBlank(facilityKeys)){
						facilityKeys.append("/");
					}
					facilityKeys.append(value);
				}
				roomsFacilityVO.setFacilities(facilityKeys.toString());
			}
		});
		// The translated records are set on the page object that was passed in, and that page is
		// returned.
		return page.setRecords(list);
	}

	@Override
	public void saveRoomsFacility(Long roomId, String facilitiy) {
		if(facilitiy==null||"".equals(facilitiy)){
			return;
		}

		RoomsFacility roomsFacility = baseMapper.queryRoomFacility(roomId, facilitiy);
		if(roomsFacility==null){
			roomsFacility =new RoomsFacility();
			roomsFacility.setRoomId(roomId);
			roomsFacility.setFacilityKey(facilitiy);
			this.save(roomsFacility);
		}else{
			roomsFacility.setIsDeleted(0);
			baseMapper.changeDeleted(roomId, facilitiy);
		}
	}

	@Override
	public List<RoomsFacility> selectRoomsFacility(Long roomId) {
		return baseMapper.selectRoomsFacility(roomId);
	}
}
