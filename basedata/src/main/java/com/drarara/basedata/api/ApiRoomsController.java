/*
 * Exposes dormitory room endpoints for app clients: assigning a room chief singly or in batch,
 * listing room picture types, and listing a room's facilities. Three calls return the service's
 * own R unchanged, while facilities come back as a list that is wrapped here.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IRoomsFacilityService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.RoomsFacilityVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 房间控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/basedata/rooms")
@PreAuth("permissionAll()")
@Api(value = "移动端房间接口", tags = "app 房间接口")
public class ApiRoomsController extends BladeController {
	/**
	 * Lombok's all-args constructor covers both fields, so Spring injects them through it; any new
	 * field also becomes a constructor parameter.
	 */
	private IRoomsService roomsService;
	private IRoomsFacilityService roomsFacilityService;

	@ApiLog("设置宿舍长")
	@PostMapping("/setChief")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "设置宿舍长", notes = "")
	public R setChief(Long roomId, Long chiefId) {
		return roomsService.setChief(roomId, chiefId);
	}

	@ApiLog("设置宿舍长(批量)")
	@PostMapping("/setChiefBatch")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "设置宿舍长(批量)", notes = "")
	public R setChiefBatch(@ApiParam(value = "listJson字符串") @RequestParam("list") String jsonString) {
		// The list arrives as one raw JSON string; parsing and checking it is left entirely to the
		// service.
		return roomsService.setChiefBatch(jsonString);
	}

	@ApiLog("查询房间图片类型")
	@GetMapping("/queryRoomType")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "查询房间图片类型", notes = "")
	public R queryRoomType(){
		return roomsService.queryRoomType();
	}

	@ApiLog("获取房间设施")
	@GetMapping("/getRoomFacilities")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取房间设施", notes = "")
	public R<List<RoomsFacilityVO>> getRoomFacilities(@RequestParam String id){
		// id is required and read as text, so a non-numeric value makes Long.valueOf throw
		// NumberFormatException before the service is called.
		return R.data(roomsFacilityService.selectFacilitysByRoomId(Long.valueOf(id)));
	}



}
