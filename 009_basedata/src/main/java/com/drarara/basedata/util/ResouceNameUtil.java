package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

public class ResouceNameUtil {


	/**
	 * 获取校区名称 > 园区名称
	 * @param campusName
	 * @param parkName
	 * @return
	 */
	public static String getCampusParkName(String campusName,String parkName){
		// Both blank gives "". A single non-blank name is returned alone, with no separator.
		String resourceName = "";
		if (StrUtil.isNotBlank(campusName)) {
			resourceName = campusName;
			if(StrUtil.isNotBlank(parkName)){
				resourceName = resourceName + " > " + parkName;
			}
		}else if(StrUtil.isNotBlank(parkName)){
			resourceName  = parkName;
		}
		return resourceName;
	}


	/**
	 * 获取楼名称 > 单元名称 > 楼层名称 > 房间名称 > 床位名称
	 * @param buildingName
	 * @param unitName
	 * @param floorName
	 * @param roomName
	 * @param bedName
	 * @return
	 */
	public static String getBuildingUnitFloorRoomBedName(String buildingName,String unitName,String floorName,String roomName,String bedName){
		// The building name is taken unchecked. Each later non-blank part is appended after " > ",
		// e.g. building "1", floor "2", others blank gives "1 > 2".
		String resourceName = buildingName;
		if(StrUtil.isNotBlank(unitName)){
			resourceName = resourceName + " > " + unitName;
		}
		if(StrUtil.isNotBlank(floorName)){
			resourceName = resourceName + " > " + floorName;
		}
		if(StrUtil.isNotBlank(roomName)){
			resourceName = resourceName + " > " + roomName;
		}
		if(StrUtil.isNotBlank(bedName)){
			resourceName = resourceName + " > " + bedName;
		}
		return resourceName;
	}

	/**
	 * 获取楼名称 > 单元名称 > 楼层名称 > 房间名称
	 * @param buildingName
	 * @param unitName
	 * @param floorName
	 * @param roomName
	 * @return
	 */
	public static String getBuildingUnitFloorRoomName(String buildingName,String unitName,String floorName,String roomName){
		// Passing null skips the bed segment.
		return getBuildingUnitFloorRoomBedName(buildingName,unitName,floorName,roomName,null);
	}
}
