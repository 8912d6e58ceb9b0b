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

/**
 * Calls resolve by the service name "drarara-basedata", and each path below is appended to it. A
 * path has to match the server mapping exactly, or the call fails with not found.
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IRoomsClient {

    String API_PREFIX = "/client";
    String DORM_BY_ROOM_ID = API_PREFIX + "/dorm-by-room-id";
    String DORM_BY_BED_ID = API_PREFIX + "/dorm-by-bed-id";
    String ROOM_BY_ROOM_ID = API_PREFIX + "/room-by-room-id";
    String ROOM_BY_BED_ID = API_PREFIX + "/room-by-bed-id";
    String CANCEL_ROOM_CHIEF = API_PREFIX + "/cancel-room-chief";
    String GET_ROOM_BY_ID = API_PREFIX + "/get-room-by-id";
    String CHECK_ROOM_INFO = API_PREFIX + "/check-room";
    /**
     * This path mixes a hyphen and an underscore. Callers bind to it exactly as written.
     */
    String GET_ROOM_ID = API_PREFIX + "/get-room_id";
    String ROOM_COORDINATE_SUBMIT = API_PREFIX + "/room_coordinate_submit";

    @RequestMapping(GET_ROOM_BY_ID)
    R getRoomById(@RequestParam("roomId") Long roomId);

    /**
     * 传入RoomId，返回寝室号
     *
     * @param roomId
     * @return
     */
    @RequestMapping(DORM_BY_ROOM_ID)
    R<String> getDormByRoomId(@RequestParam("roomId") Long roomId);

    /**
     * 传入bedId，返回寝室号
     *
     * @param bedId
     * @return
     */
    @RequestMapping(DORM_BY_BED_ID)
    R<String> getDormByBedId(@RequestParam("bedId") Long bedId);

    /**
     * 传入roomId，返回楼栋，楼层，房型，院区
     *
     * @param roomId
     * @return
     */
    @RequestMapping(ROOM_BY_ROOM_ID)
    R getRoomInfoRoomId(@RequestParam("roomId") Long roomId);

    /**
     * 传入bedId，返回楼栋，楼层，房型，院区
     *
     * @param bedId
     * @return
     */
    @RequestMapping(ROOM_BY_BED_ID)
    R getRoomInfoBedId(@RequestParam("bedId") Long bedId);

    /**
     * 根据学生id撤销室长
     *
     * @param studentId 学生id
     * @return
     */
    @RequestMapping(CANCEL_ROOM_CHIEF)
    R cancelRoomChief(@RequestParam("studentId") Long studentId);

    /**
     * 根据房间号查询房间信息
     *
     * @param rooms
     * @return
     */
    @PostMapping(CHECK_ROOM_INFO)
    R<RoomsVO> checkRoomInfo(@RequestBody RoomsDTO rooms);

    /**
     * 返回宿舍id
     *
     * @param type
     * @return
     */
    @PostMapping(GET_ROOM_ID)
    R<List<Long>> getRoomId(@RequestParam("type") String type) throws SQLException;

    /**
     * 提交房间坐标
     *
     * @param rooms
     * @return
     */
    @PostMapping(ROOM_COORDINATE_SUBMIT)
    R roomCoordinateSubmit(@RequestBody Rooms rooms);
}
