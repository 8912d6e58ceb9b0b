/*
 * Exposes internal endpoints through which other services look up dormitory rooms, beds and room
 * chiefs, delegating to the room, bed, facility, student and Excel services. The room-by-room-id
 * and room-by-bed-id endpoints each put one key into a map and share getRoomInfoRoomOrBed. That
 * method loads the room, then attaches the chief, facilities, beds and a size label. getRoomId
 * reuses the Excel export query to collect room ids.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IRoomsFacilityService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.RoomsVO;
import com.drarara.basedata.vo.StudentVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 房间表 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class RoomsClient implements IRoomsClient {

	private IBedsService bedsService;
	private IRoomsService roomsService;
	private IRoomsFacilityService roomsFacilityService;
	private IStudentService studentService;
	private CommonExcelService excelService;

	/**
	 * 根据房间ID获取房间信息
	 * @param roomId
	 * @return
	 */
	@RequestMapping("/client/get-room-by-id")
	public R getRoomById(Long roomId){
		// A missing room yields R data of null rather than a failure response.
		Rooms room = roomsService.getById(roomId);
		return R.data(room);
	}

	/**
	 * 根据roomID获取房间所在宿舍楼的名称信息
	 * @param roomId
	 * @return
	 */
	public R<String> getDormByRoomId(Long roomId){
		return R.data(roomsService.getNameById(roomId));
	}

	/**
	 * 根据bedId获取房间所在宿舍楼的名称信息
	 * @param bedId
	 * @return
	 */
	public R<String> getDormByBedId(Long bedId){
		return R.data(bedsService.getNameById(bedId));
	}

	/**
	 * 根据床位所在的房间ID获取房间信息
	 * @param roomId
	 * @return
	 */
	@RequestMapping("/client/room-by-room-id")
	public R getRoomInfoRoomId(@RequestParam("roomId") Long roomId) {
		// Only roomId is set; getRoomInfoRoomOrBed hands the map to the service unchanged, so the
		// same path also serves bed lookups.
		Map map = new HashMap();
		map.put("roomId", roomId);
		return this.getRoomInfoRoomOrBed(map);
	}

	/**
	 * 根据床位ID获取房间信息
	 * @param bedId
	 * @return
	 */
	@RequestMapping("/client/room-by-bed-id")
	public R getRoomInfoBedId(Long bedId) {
		Map map = new HashMap();
		map.put("bedId", bedId);
		return this.getRoomInfoRoomOrBed(map);
	}

	/**
	 * 取消宿舍长
	 * @return
	 */
	@RequestMapping("/client/cancel-room-chief")
	public R cancelRoomChief(Long studentId){
		// R.status turns the service's boolean into a success or failure status.
		return R.status(roomsService.cancelRoomChief(studentId));
	}


	/**
	 * 根据床位ID或者床位所在的房间ID获取房间信息
	 *
	 * @param map
	 * @return
	 */
	public R getRoomInfoRoomOrBed(Map map){
		Map resMap = new HashMap();
		RoomsVO room = roomsService.getRoomInfoRoomOrBed(map);
		// A missing room fails the whole call before any detail query runs.
		if(room==null){
			return R.fail("未获取到该床位所在房间信息，请确认！");
		}
		resMap.put("room", room);

		//舍长信息
		if(room.getRoomChief()!=null){
			StudentVO roomChief = studentService.getDetailById(room.getRoomChief().toString());
			resMap.put("roomChief",roomChief);
		}

		//宿舍设施信息
		List<RoomsFacility> facilityList = roomsFacilityService.list(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,room.getId()));
		resMap.put("facilityList",facilityList);

		//床位信息
		List<BedsVO> bedList = bedsService.getBedsByRoomId(room.getId().toString(),false);
		resMap.put("bedList",bedList);

		// The label counts the beds: a room with 4 beds gives "4人间", while a null list gives "人间"
		// with no number.
		String roomSize = bedList!=null?String.valueOf(bedList.size()):"";
		resMap.put("roomSize",StrUtil.format("{}人间",roomSize));

		return R.data(resMap);
	}

	/**
	 * 查询房间是否存在
	 *
	 * @param roomsDTO
	 * @return
	 */
	@PostMapping("/client/check-room")
	public R<RoomsVO> checkRoomInfo(RoomsDTO roomsDTO) {
		RoomsVO vo = roomsService.getRoomByName(roomsDTO);
		return R.data(vo);
	}
	/**
	 * 获取房间信息
	 *
	 * @param type
	 * @return
	 */
	@PostMapping("/client/get-room_id")
	public R<List<Long>> getRoomId(String type) throws SQLException {

		List<Long> rooms = new ArrayList<>();
		Map<String, String> queryMap = new HashMap<>();
		// The query map is empty, so the export for this type runs without filter values; each
		// row's ROOM_ID is read through its string form, so 1001 becomes 1001L.
		List<Map<String, Object>> tree_map = this.excelService.exportDataForMap(type, queryMap);
		if (tree_map != null && !tree_map.isEmpty()) {
			rooms = tree_map.stream().map(x -> Long.valueOf(String.valueOf(x.get("ROOM_ID")))).collect(Collectors.toList());
		}


		// With a null or empty result, an empty list is returned rather than null.
		return R.data(rooms);
	}

}
