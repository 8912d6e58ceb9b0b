/*
 * Builds readable location paths by joining name parts with " > ", from campus down to bed. Blank
 * middle parts are skipped, and the room-level method reuses the bed-level one.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

public class ResouceNameUtil {

	/**
	 * If both names are blank the result is an empty string. For example, campus "North" with a
	 * blank park gives "North".
	 */
	public static String getCampusParkName(String campusName, String parkName) {
		String resourceName = "";
		if(StrUtil.isNotBlank(campusName)) {
			resourceName = campusName;
			if(StrUtil.isNotBlank(parkName)) {
				resourceName = resourceName + " > " + parkName;
			}
		}else {
			if(StrUtil.isNotBlank(parkName)) {
				resourceName = parkName;
			}
		}
 		return resourceName;
	}
	
	public static String getBuildingUnitFloorRoomBedName(String buildingName, String unitName, String floorName, String roomName, String bedName) {
		// The building name is used as given, even when it is blank. A null building with unit "A"
		// gives "null > A".
		String resourceName = buildingName;
		if(StrUtil.isNotBlank(unitName)) {
			resourceName = resourceName + " > " + unitName;
		}
		if(StrUtil.isNotBlank(floorName)) {
			resourceName = resourceName + " > " + floorName;
		}
		if(StrUtil.isNotBlank(roomName)) {
			resourceName = resourceName + " > " + roomName;
		}
		if(StrUtil.isNotBlank(bedName)) {
			resourceName = resourceName + " > " + bedName;
		}
 		return resourceName;
	}
	
	public static String getBuildingUnitFloorRoomName(String buildingName, String unitName, String floorName, String roomName) {
		// With a null bed, the bed check fails, so the path ends at the room with no trailing
		// separator.
		return getBuildingUnitFloorRoomBedName(buildingName, unitName, floorName, roomName, null);
	}
	
	
	public static String getAreaName(String campusName, String parkName, String buildingName, String unitName, String floorName, String roomName) {
		// Unlike getCampusParkName, the campus is never checked. Campus "East" with a blank park
		// and building "B1" gives "East > B1".
		String areaName = campusName;
		if(StrUtil.isNotBlank(parkName)) {
			areaName = areaName + " > " + parkName;
		}
		if(StrUtil.isNotBlank(buildingName)) {
			areaName = areaName + " > " + buildingName;
		}
		if(StrUtil.isNotBlank(unitName)) {
			areaName = areaName + " > " + unitName;
		}
		if(StrUtil.isNotBlank(floorName)) {
			areaName = areaName + " > " + floorName;
		}
		if(StrUtil.isNotBlank(roomName)) {
			areaName = areaName + " > " + roomName;
		}
		return areaName;
	}
	
	
}
