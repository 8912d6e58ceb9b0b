/*
 * Records change history for campus, park, building, unit, floor, room and bed resources, and
 * pages through that history with readable names attached. The page query runs the mapper, then
 * resolves each row's name through a type switch whose lookups read the AREA_NAME column and fall
 * back to an empty string. The save methods map an id to a resource type and hand it to a shared
 * saveHis helper that inserts one row. Each save method comes in two overloads, one storing a diff
 * text as the remark and one without.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.ResourcesConstants;
import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.mapper.ResourcesHistoryMapper;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 系统资源操作历史服务类
 *
 */
@Service
public class ResourcesHistoryServiceImpl extends BasicServiceImpl<ResourcesHistoryMapper, ResourcesHistory> implements IResourcesHistoryService {

	@Override
	public IPage<ResourcesHistoryVO> selectResourcesHistoryPage(IPage<ResourcesHistoryVO> page, ResourcesHistoryVO resourcesHistory) {
		// A non-blank key is wrapped in % on both sides, so "A1" reaches the mapper as "%A1%". The
		// caller's VO is changed in place. A blank or empty key is passed on untouched.
		if(StrUtil.isNotBlank(resourcesHistory.getQueryKey())){
			resourcesHistory.setQueryKey("%"+resourcesHistory.getQueryKey()+"%");
		}
		List<ResourcesHistoryVO> list = baseMapper.selectResourcesHistoryPage(page, resourcesHistory);
		// The parameter is read once per page and then passed to every name lookup, rather than
		// being fetched for each row.
		String sxdShowCampusPark = SysCache.getParamByKey("sxd_show_campus_park");
		list.stream().forEach(vo->{
			// Each row costs one extra mapper query. Integer.valueOf throws NumberFormatException
			// when the stored type is null or not numeric, which fails the whole page.
			String resourcesName = this.getResourcesName(vo.getResourcesId(), Integer.valueOf(vo.getResourcesType()),sxdShowCampusPark);
			vo.setResourcesName(resourcesName);
		});
        // setRecords returns the same page object, now holding the rows with their resolved names.
        return page.setRecords(list);
	}

	//根据资源类型查询资源名称，类型未匹配时按床位查询
	public String getResourcesName(Long resourcesId, int resourcesType,String sxdShowCampusPark) {
		// Any code outside 1 to 6, for example 0 or 7, falls through to the bed lookup.
		switch (resourcesType) {
			case 1: return getCampusName(resourcesId);
			case 2: return getParkName(resourcesId);
			case 3: return getBuildingName(resourcesId,sxdShowCampusPark);
			case 4: return getUnitName(resourcesId,sxdShowCampusPark);
			case 5: return getFloorName(resourcesId,sxdShowCampusPark);
			case 6: return getRoomName(resourcesId,sxdShowCampusPark);
			default: return getBedName(resourcesId,sxdShowCampusPark);
		}
	}

	//校区名称
	private String getCampusName(Long resourcesId) {
		// A null map means no matching row, and the result is then "". A row whose map lacks
		// AREA_NAME yields null instead.
		Map<String,String> map = baseMapper.getCampusName(resourcesId);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}

	//园区名称
	private String getParkName(Long resourcesId) {
		Map<String,String> map = baseMapper.getParkName(resourcesId);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}
	//楼栋名称
	private String getBuildingName(Long resourcesId, String sxdShowCampusPark) {
		Map<String,String> map = baseMapper.getBuildingName(resourcesId,sxdShowCampusPark);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}

	//单元名称
	private String getUnitName(Long resourcesId, String sxdShowCampusPark) {
		Map<String,String> map = baseMapper.getUnitName(resourcesId,sxdShowCampusPark);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}

	//楼层名称
	private String getFloorName(Long resourcesId, String sxdShowCampusPark) {
		Map<String,String> map = baseMapper.getFloorName(resourcesId,sxdShowCampusPark);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}
	
	//房间名称
	private String getRoomName(Long resourcesId, String sxdShowCampusPark) {
		Map<String,String> map = baseMapper.getRoomName(resourcesId,sxdShowCampusPark);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}

	//床位名称
	private String getBedName(Long resourcesId,String sxdShowCampusPark) {
		Map<String,String> map = baseMapper.getBedName(resourcesId,sxdShowCampusPark);
		if(map!=null) {
			return map.get("AREA_NAME");
		}
		return "";
	}


	@Override
	public void saveAreaHis(Long id, String operationType,String diffStr) {
		if(id!=null) {
			// Nothing is written when the id has no row or the returned map is empty.
			Map<String,String> map = baseMapper.queryAreaType(id);
			if(map!=null && map.size()>0) {
				String areaType = map.get(ResourcesConstants.RESOURCES_AREA_LEVEL);
				// Building is the fallback, so any level other than campus, garden or unit is
				// recorded as a building.
				String resourcesType = ResourcesConstants.RESOURCES_TYPE_BUILDING;//默认楼栋
				if(areaType.equals(AreaConstant.AREA_LEVEL_CAMPUS)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_CAMPUS;
				}else if(areaType.equals(AreaConstant.AREA_LEVEL_GARDEN)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_PARK;
				}else if(areaType.equals(AreaConstant.AREA_LEVEL_UNIT)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_UNIT;
				}
				
				saveHis(id, resourcesType, operationType,diffStr);
			}
		}
	}

	@Override
	public void saveFloorHis(Long id, String operationType,String diffStr) {
		if(id!=null) {
			// A null id writes no history. The same holds for the room and bed variants.
			saveHis(id, ResourcesConstants.RESOURCES_TYPE_FLOOR, operationType,diffStr);
		}
	}

	@Override
	public void saveRoomHis(Long id, String operationType,String diffStr) {
		if(id!=null) {
			saveHis(id, ResourcesConstants.RESOURCES_TYPE_ROOM, operationType,diffStr);
		}
	}

	@Override
	public void saveBedHis(Long id, String operationType,String diffStr) {
		if(id!=null) {
			saveHis(id, ResourcesConstants.RESOURCES_TYPE_BED, operationType,diffStr);
		}
	}

	/**
	 * Every history insert goes through this helper or its overload below. The diff text is stored
	 * in the remark field, and save is the inherited single-row insert.
	 */
	private void saveHis(Long id,String resourcesType,String operationType,String diffStr) {
		ResourcesHistory rh = new ResourcesHistory();
		rh.setResourcesId(id);
		rh.setResourcesType(resourcesType);
		rh.setOperationType(operationType);
		rh.setRemark(diffStr);
		this.save(rh);
	}

	@Override
	public String getResourcesName(Long resourcesId, int resourcesType) {
		// This uses the same code-to-lookup mapping as the three-argument method, but passes "" in
		// place of the system parameter to the building through bed lookups.
		switch (resourcesType) {
			case 1: return getCampusName(resourcesId);
			case 2: return getParkName(resourcesId);
			case 3: return getBuildingName(resourcesId,"");
			case 4: return getUnitName(resourcesId,"");
			case 5: return getFloorName(resourcesId,"");
			case 6: return getRoomName(resourcesId,"");
			default: return getBedName(resourcesId,"");
		}
	}

	@Override
	public void saveAreaHis(Long id, String operationType) {
		//id 判断这个对象是园区、校区、区域
		if (id != null) {
			Map<String, String> map = baseMapper.queryAreaType(id);
			if (null != map && map.size() > 0) {
				String areaType = map.get(ResourcesConstants.RESOURCES_AREA_LEVEL);
				String resourcesType = ResourcesConstants.RESOURCES_TYPE_BUILDING;
				// These checks are separate ifs rather than an else-if chain, so when more than
				// one matches, the last matching branch sets the type.
				if (areaType.equals(AreaConstant.AREA_LEVEL_CAMPUS)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_CAMPUS;
				}
				if (areaType.equals(AreaConstant.AREA_LEVEL_GARDEN)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_PARK;
				}
				if (areaType.equals(AreaConstant.AREA_LEVEL_UNIT)) {
					resourcesType = ResourcesConstants.RESOURCES_TYPE_UNIT;
				}
				// This calls the three-argument helper, so the stored row has no remark.
				saveHis(id,resourcesType,operationType);
			}
		}
	}

	@Override
	public void saveBedHis(Long id, String operationType) {
		if (id != null) {
			saveHis(id,ResourcesConstants.RESOURCES_TYPE_BED,operationType);
		}
	}

	/**
	 * This matches the four-argument helper except that the remark is never set.
	 */
	private void saveHis(Long id,String resourcesType,String operationType) {
		ResourcesHistory rh = new ResourcesHistory();
		rh.setResourcesId(id);
		rh.setResourcesType(resourcesType);
		rh.setOperationType(operationType);
		this.save(rh);
	}
}
