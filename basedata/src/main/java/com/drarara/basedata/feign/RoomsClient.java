/*
 * Handles dormitory room lookups and small room updates. The room-id and bed-id endpoints each put
 * one key into a map and hand it to getRoomInfoRoomOrBed. That method has the service resolve the
 * room, then adds the room chief's details, the facilities, the beds and a size label to one
 * response map. getRoomId runs a model export through CommonExcelService and pulls the ROOM_ID
 * column out of the rows. roomCoordinateSubmit reloads the stored room and changes only its
 * coordinate.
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

@ApiIgnore()
@RestController
@AllArgsConstructor
public class RoomsClient implements IRoomsClient {

    private IBedsService bedsService;

    private IRoomsService roomsService;
    private IRoomsFacilityService roomsFacilityService;
    private IStudentService studentService;
    private CommonExcelService excelService;
    @RequestMapping("/client/get-room-by-id")
    public R getRoomById(Long roomId) {
        Rooms room = roomsService.getById(roomId);
        return R.data(room);
    }


    @Override
    public R<String> getDormByRoomId(Long roomId) {
        return R.data(roomsService.getNameById(roomId));
    }

    @Override
    public R<String> getDormByBedId(Long bedId) {
        return R.data(bedsService.getNameById(bedId));
    }

    @Override
    @RequestMapping("/client/room-by-room-id")
    public R getRoomInfoRoomId(@RequestParam("roomId") Long roomId){
        // The map carries only "roomId"; the service chooses how to find the room from whichever
        // key is present.
        Map map = new HashMap();
        map.put("roomId",roomId);
        return getRoomInfoRoomOrBed(map);
    }

    @Override
    @RequestMapping("/client/room-by-bed-id")
    public R getRoomInfoBedId(Long bedId){
        // Same path as the room-id lookup, but keyed by "bedId" so the service resolves the room
        // that holds the bed.
        Map map = new HashMap();
        map.put("bedId",bedId);
        return getRoomInfoRoomOrBed(map);
    }

    @Override
    @RequestMapping("/client/cancel-room-chief")
    public R cancelRoomChief(Long studentId) {
        return R.status(roomsService.cancelRoomChief(studentId));
    }


    /**
     * Shared by both lookup endpoints. It fails when no room is found, and otherwise returns a map
     * with "room", "facilityList", "bedList", "roomSize" and, when set, "roomChief".
     */
    public R getRoomInfoRoomOrBed(Map map) {
        Map resMap = new HashMap();
        RoomsVO room = roomsService.getRoomInfoRoomOrBed(map);
        if(room == null){
            return R.fail("未获取到该床位所在房间信息，请确认！");
        }
        resMap.put("room",room);
        //舍长
        if(room.getRoomChief() != null) {
            StudentVO roomChief = studentService.getDetailById(room.getRoomChief().toString());
            resMap.put("roomChief", roomChief);
        }
        //房间设施
        List<RoomsFacility> facilityList = roomsFacilityService.list(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId, room.getId()));
        resMap.put("facilityList",facilityList);
        //床位信息
        List<BedsVO> bedList = bedsService.getBedsByRoomId(room.getId().toString(),false);
        resMap.put("bedList",bedList);

        //房间人数
        String roomSize = bedList != null?String.valueOf(bedList.size()):"";
        resMap.put("roomSize", StrUtil.format("{}人间", roomSize));

        return R.data(resMap);
    }

    @PostMapping("/client/check-room")
    public R<RoomsVO> checkRoomInfo(RoomsDTO roomsDTO) {
        RoomsVO vo = roomsService.getRoomByName(roomsDTO);
        return R.data(vo);
    }

    @Override
    @PostMapping("/client/get-room_id")
    public R<List<Long>> getRoomId(String type) throws SQLException {
        List<Long> rooms=new ArrayList<>();
        Map<String,String> queryMap=new HashMap<>();
        // The type is used as the model code, and the export runs with an empty parameter map.
        List<Map<String, Object>> tree_map = excelService.exportDataForMap(type, queryMap);
        if(tree_map!=null&&!tree_map.isEmpty()) {
            // Each ROOM_ID goes through String.valueOf and then Long.valueOf. For example, a value
            // of 1001 gives "1001" and then 1001L, while a null value becomes "null" and throws
            // NumberFormatException.
            rooms = tree_map.stream().map(x->Long.valueOf(String.valueOf(x.get("ROOM_ID")))).collect(Collectors.toList());
            return R.data(rooms);
        }
        // A null or empty export falls through to the empty list created at the start.
        return R.data(rooms);

    }

    @Override
    @PostMapping("/client/room_coordinate_submit")
    public R roomCoordinateSubmit(Rooms rooms) {
        // The stored room is reloaded so that only roomCoordinate changes; the other fields of the
        // incoming Rooms are ignored. An unknown id returns a failure status.
        Rooms query = roomsService.getById(rooms.getId());
        if(query != null){
            query.setRoomCoordinate(rooms.getRoomCoordinate());
            return R.status(roomsService.updateById(query));
        }
        return R.status(false);
    }
}
