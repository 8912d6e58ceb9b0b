/*
 * Builds a room name by walking the rules in order and appending the floor name, matching area
 * names or symbol values to the name buffer. Serial rules instead zero-pad the index into a
 * separate buffer, which is appended after everything else. The result is "error" when no serial
 * digits were produced.
 */
package com.drarara.basedata.util;

import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.RoomsRulesVO;

import java.util.List;

public class RulesUtil {

	private static final String AREA_LEVEL_UNIT = "AREA_LEVEL_UNIT";
	private static final String AREA_LEVEL_BUILDING = "AREA_LEVEL_BUILDING";
	private static final String AREA_LEVEL_BUILDING_DORM = "AREA_LEVEL_BUILDING_DORM";
	private static final String FLOOR = "FLOOR";
	private static final String SERIAL2 = "SERIAL2";
	private static final String SERIAL3 = "SERIAL3";
	private static final String BUILDING = "BUILDING";
	private static final String UNIT = "UNIT";
	private static final String SYMBOL1 = "SYMBOL1";
	private static final String SYMBOL2 = "SYMBOL2";

	public static String getResultString(int index,List<RoomsRulesVO> rules,
			String floorName,Long parentId,List<Areas> areas){
		StringBuffer roomName = new StringBuffer();
		StringBuffer serial = new StringBuffer();
		for(RoomsRulesVO rule : rules){
			if(FLOOR.equals(rule.getDictKey())){
				roomName.append(floorName);
			}else if(SERIAL2.equals(rule.getDictKey()) && index < 100){
				if(index < 10){
					serial.append("0").append(index);
				}else{
					serial.append(index);
				}
			}else if(SERIAL3.equals(rule.getDictKey()) && index < 1000){
				if(index < 10){
					serial.append("00").append(index);
				}else if(index < 100){
					serial.append("0").append(index);
				}else{
					serial.append(index);
				}
			}else if(UNIT.equals(rule.getDictKey())){
				if(areas != null){
					// Every unit-level area in the list is appended, in list order.
					areas.forEach(area -> {
						if(AREA_LEVEL_UNIT.equals(area.getAreaLevel())){
							roomName.append(area.getAreaName());
						}
					});
				}
			}else if(BUILDING.equals(rule.getDictKey())){
				if(areas != null){
					areas.forEach(area -> {
						if(AREA_LEVEL_BUILDING_DORM.equals(area.getAreaLevel()) || AREA_LEVEL_BUILDING.equals(area.getAreaLevel())){
							roomName.append(area.getAreaName());
						}
					});
				}
			}else if(SYMBOL1.equals(rule.getDictKey())){
				roomName.append(rule.getDictValue());
			}else if(SYMBOL2.equals(rule.getDictKey())){
				roomName.append(rule.getDictValue());
			}
		}
		// The serial buffer stays empty when no serial rule is present or the index is out of
		// range, and that case returns the text "error".
		if(serial.toString()==null || serial.toString().length()<1){
			return "error";
		}

		// The serial always goes last, wherever its rule sits in the list.
		return roomName.append(serial).toString();
	}

}
