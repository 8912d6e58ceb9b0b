/*
 * Declares the drarara-basedata endpoints for rooms, dormitories and beds. They cover lookups by
 * room id or bed id, clearing a student's room-chief role, checking room info from a posted
 * RoomsDTO, listing room ids by type, and updating a room. Several mappings use @RequestMapping
 * without naming an HTTP method, so the verb is left to the Feign contract's default.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.RoomsVO;

import java.sql.SQLException;
import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-basedata")
public interface IRoomsClient {
    String API_PREFIX = "/client";
    String DORM_BY_ROOM_ID = API_PREFIX + "/dorm-by-room-id";
    String DORM_BY_BED_ID = API_PREFIX + "/dorm-by-bed-id";
    String ROOM_BY_ROOM_ID = API_PREFIX + "/room-by-room-id";
    String ROOM_BY_BED_ID = API_PREFIX + "/room-by-bed-id";
    String CANCEL_ROOM_CHIEF = API_PREFIX + "/cancel-room-chief";
    String GET_ROOM_BY_ID = API_PREFIX + "/get-room-by-id";
	String CHECK_ROOM_INFO = API_PREFIX + "/check-room";
	String GET_ROOM_ID = API_PREFIX + "/get-room_id";
	String UPDATE_ROOM = API_PREFIX + "/update-room";

	/**
	 * Returns raw R, as do the room-info, room-chief and update calls, so the payload type is not
	 * fixed by this contract and callers must inspect or cast it.
	 */
	@RequestMapping(GET_ROOM_BY_ID)
	R getRoomById(@RequestParam("roomId") Long roomId);

    @RequestMapping(DORM_BY_ROOM_ID)
    R<String> getDormByRoomId(@RequestParam("roomId") Long roomId);

    @RequestMapping(DORM_BY_BED_ID)
    R<String> getDormByBedId(@RequestParam("bedId") Long bedId);

    @RequestMapping(ROOM_BY_ROOM_ID)
    R getRoomInfoRoomId(@RequestParam("roomId") Long roomId);

    @RequestMapping(ROOM_BY_BED_ID)
    R getRoomInfoBedId(@RequestParam("bedId") Long bedId);

    @RequestMapping(CANCEL_ROOM_CHIEF)
    R cancelRoomChief(@RequestParam("studentId") Long studentId);

	@PostMapping(CHECK_ROOM_INFO)
	R<RoomsVO> checkRoomInfo(@RequestBody RoomsDTO roomsDTO);

	/**
	 * SQLException is a checked exception, so every caller must catch or rethrow it even though
	 * the call goes over HTTP. The type value is sent as a query parameter on a POST with no body.
	 */
	@PostMapping(GET_ROOM_ID)
	R<List<Long>> getRoomId(@RequestParam("type") String type) throws SQLException;

	@PostMapping(UPDATE_ROOM)
    R updateRoom(@RequestBody Rooms rooms);
}
