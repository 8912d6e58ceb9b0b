/*
 * Pages through resource history records and records new history entries. The paged query turns a
 * non-blank query key into a contains pattern, loads the rows through the mapper, then fills in
 * each row's display name with one extra lookup. The lookup is chosen by the row's numeric
 * resource type. The save methods turn a kind of resource into a type code from "1" to "7" and
 * insert one ResourcesHistory row through saveHis.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.mapper.ResourcesHistoryMapper;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class ResourcesHistoryServiceImpl extends BasicServiceImpl<ResourcesHistoryMapper, ResourcesHistory> implements IResourcesHistoryService {

	@Override
	public IPage<ResourcesHistoryVO> selectResourcesHistoryPage(IPage<ResourcesHistoryVO> page, ResourcesHistoryVO resourcesHistory) {
		// Wrapping the key in % makes the mapper's match a contains search, for example "A1"
		// becomes "%A1%"; the caller's VO is changed in place.
		if (StrUtil.isNotBlank(resourcesHistory.getQueryKey())) {
			resourcesHistory.setQueryKey("%" + resourcesHistory.getQueryKey() + "%");
		}
		List<ResourcesHistoryVO> list = baseMapper.selectResourcesHistoryPage(page, resourcesHistory);
		list.stream().forEach( vo -> {
			// This runs one mapper query per row on the page. Integer.valueOf throws
			// NumberFormatException if the stored type is not numeric.
			String resourcesName = getResourcesName(vo.getResourcesId(),Integer.valueOf(vo.getResourcesType()));
			vo.setResourcesName(resourcesName);
		});
		return page.setRecords(list);
	}

	/**
	 * Codes 1 to 6 pick campus, park, building, unit, floor and room. Every other code, including
	 * the "7" written by saveBedHis, goes to the bed lookup; for example type 4 calls getUnitName.
	 * The local resourcesName is never read.
	 */
	private String getResourcesName(Long resourcesId, int resourcesType) {
		String resourcesName = "";
		switch (resourcesType) {
			case 1 :
				return getCampusName(resourcesId);
			case 2 :
				return getParkName(resourcesId);
			case 3 :
				return getBuildingName(resourcesId);
			case 4 :
				return getUnitName(resourcesId);
			case 5 :
				return getFloorName(resourcesId);
			case 6 :
				return getRoomName(resourcesId);
			default:
				return getBedName(resourcesId);
		}

	}

	/**
	 * Each name helper reads the "AREA_NAME" column from the single-row map its mapper method
	 * returns.
	 */
	private String getCampusName(Long resourcesId) {
		Map<String, String> map = baseMapper.getCampusName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getParkName(Long resourcesId) {
		Map<String, String> map = baseMapper.getParkName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getBuildingName(Long resourcesId) {
		Map<String, String> map = baseMapper.getBuildingName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getUnitName(Long resourcesId) {
		Map<String, String> map = baseMapper.getUnitName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getFloorName(Long resourcesId) {
		Map<String, String> map = baseMapper.getFloorName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getRoomName(Long resourcesId) {
		Map<String, String> map = baseMapper.getRoomName(resourcesId);
		return map.get("AREA_NAME");
	}

	private String getBedName(Long resourcesId) {
		Map<String, String> map = baseMapper.getBedName(resourcesId);
		return map.get("AREA_NAME");
	}

	@Override
	public void saveAreaHis(Long id, String operationType) {
		//id 判断这个对象是园区、校区、区域
		if (id != null) {
			// If the mapper finds no level for the id, or returns an empty map, no history row is
			// written.
			Map<String, String> map = baseMapper.queryAreaType(id);
			if (null != map && map.size() > 0) {
				String areaType = map.get("AREA_LEVEL");
				// Type "3" is the default for any level other than campus, garden or unit. For
				// example, AREA_LEVEL_GARDEN gives "2".
				String resourcesType = "3";
				if (areaType.equals("AREA_LEVEL_CAMPUS")) {
					resourcesType = "1";
				}
				if (areaType.equals("AREA_LEVEL_GARDEN")) {
					resourcesType = "2";
				}
				if (areaType.equals("AREA_LEVEL_UNIT")) {
					resourcesType = "4";
				}
				saveHis(id,resourcesType,operationType);
			}
		}
	}

	@Override
	public void saveFloorHis(Long id, String operationType) {
		// A null id writes nothing, and the floor type is always "5".
		if (id != null) {
			saveHis(id,"5",operationType);
		}
	}

	@Override
	public void saveRoomHis(Long id, String operationType) {
		if (id != null) {
			saveHis(id,"6",operationType);
		}
	}

	@Override
	public void saveBedHis(Long id, String operationType) {
		if (id != null) {
			saveHis(id,"7",operationType);
		}
	}

	/**
	 * Only the id, type and operation are set here; the remaining columns are left to the entity
	 * and the base save.
	 */
	private void saveHis(Long id,String resourcesType,String operationType) {
		ResourcesHistory rh = new ResourcesHistory();
		rh.setResourcesId(id);
		rh.setResourcesType(resourcesType);
		rh.setOperationType(operationType);
		this.save(rh);
	}
}
