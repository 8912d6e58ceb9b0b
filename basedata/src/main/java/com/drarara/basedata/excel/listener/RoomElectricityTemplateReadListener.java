/*
 * Checks each row of a room sheet against the known rooms and fills in the matching room ID before
 * the rows go to the rooms service for saving. afterInit collects the full names of the rooms
 * passed to the constructor. verifyHandler builds the same kind of name from the row's location
 * columns and accepts it only if the name is known and not already taken by an earlier accepted
 * row.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.service.IRoomsService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;

/**
 * 房间与电表绑定
 *
 */

public class RoomElectricityTemplateReadListener extends ExcelTemplateReadListenerV1<RoomElectricityTemplate> {

	private List<Rooms> roomList;
	private Map<String, Long> roomMap;

	private Set<String> roomNameSet = new HashSet<>();
	private Set<String> roomUseSet = new HashSet<>();

	private IRoomsService roomsService;

	/**
	 * roomMap is looked up by the same concatenated room name that verifyHandler builds.
	 */
	public RoomElectricityTemplateReadListener(BladeUser user, IRoomsService roomsService, List<Rooms> roomList, Map<String, Long> roomMap) {
		super(user);
		this.roomList = roomList;
		this.roomMap = roomMap;
		this.roomsService = roomsService;
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "basedata:studentbed:" + user.getUserId();
	}

	public void afterInit() {
		// These names must be campus, garden, building, unit, floor and room joined with no
		// separator, e.g. "N"+"G1"+"B2"+""+"3F"+"301" = "NG1B23F301", since verifyHandler compares
		// that form.
		roomList.forEach(r -> roomNameSet.add(r.getRoomName()));
	}

	public void importEnd() {
	}

	public boolean saveDataBase(List<RoomElectricityTemplate> successList, BladeUser user) {
		return this.roomsService.importExcel(successList, user);
	}

	/**
	 * 验证房间数据
	 *
	 * @param entity excel实体数据
	 * @return 验证结果是否通过
	 */
	@Override
	public boolean verifyHandler(RoomElectricityTemplate entity) {
		boolean isSuccess = true;

		if (StrUtil.hasBlank(entity.getCampusName())) {
			setErrorMessage(entity, "[校区]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getGardenName())) {
			setErrorMessage(entity, "[园区]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getBuildingName())) {
			setErrorMessage(entity, "[楼栋]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getFloorName())) {
			setErrorMessage(entity, "[楼层]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getRoomName())) {
			setErrorMessage(entity, "[房间]不能为空");
			isSuccess = false;
		}

		String roomName = "";
		if (StrUtil.isNotBlank(entity.getCampusName()) &&
			StrUtil.isNotBlank(entity.getGardenName()) &&
			StrUtil.isNotBlank(entity.getBuildingName()) &&
			StrUtil.isNotBlank(entity.getFloorName()) &&
			StrUtil.isNotBlank(entity.getRoomName())) {
			String unitName = "";
			// The unit is optional; when blank it contributes an empty string to the name.
			if (StrUtil.isNotBlank(entity.getUnitName())){
				unitName = entity.getUnitName();
			}
			roomName = entity.getCampusName() + entity.getGardenName() + entity.getBuildingName()
				+ unitName + entity.getFloorName() + entity.getRoomName();
			// The second condition rejects a row naming a room that an earlier accepted row
			// already used.
			if (!roomNameSet.contains(roomName) || roomUseSet.contains(roomName)) {
				setErrorMessage(entity, "【无效数据】:房间信息有误;");
				isSuccess = false;
			}
		}
		// Only rows with all location fields filled can reach here, so roomName is non-empty;
		// unlike the student sheet, failing rows are not recorded as used.
		if (isSuccess) {
			roomUseSet.add(roomName);
			//产生房间ID填充
			Long roomId = this.roomMap.get(roomName);
			// A known name absent from roomMap still passes, leaving roomId unset.
			if (roomId != null) {
				entity.setRoomId(roomId);
			}
		}
		return isSuccess;
	}

}
