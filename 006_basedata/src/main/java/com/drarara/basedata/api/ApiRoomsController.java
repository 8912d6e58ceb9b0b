/*
 * Handles mobile room endpoints: setting a dorm chief singly or in batch, and listing room picture
 * types. Each handler hands its parameters to the rooms service in one call and returns that
 * call's R unchanged. Each also carries an @ApiLog label.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IRoomsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/*
移动端房间接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/basedata/rooms")
@Api(value = "移动端房间接口", tags = "app 房间接口")
public class ApiRoomsController extends BladeController {

	private IRoomsService roomsService;

	@ApiLog("设置宿舍长")
	@PostMapping("/setChief")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "设置宿舍长",notes = "")
	public R setChief(Long roomId,Long chiefId){

		// roomId and chiefId bind from request parameters of those names; either is null when
		// absent and is passed on as is.
		return  roomsService.setChief(roomId,chiefId);
	}

	@ApiLog("设置宿舍长(批量)")
	@PostMapping("/setChiefBatch")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "设置宿舍长(批量)",notes = "")
	public R setChiefBatch(@ApiParam(value="listJson字符串") @RequestParam("list")String jsonString){

		// The raw "list" parameter goes over unparsed. Since @RequestParam is required by default,
		// a request without it fails before this method runs.
		return  roomsService.setChiefBatch(jsonString);
	}


	@ApiLog("查询房间图片类型")
	@GetMapping("/queryRoomType")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "查询房间图片类型",notes = "")
	public R queryRoomType(){

		// Takes no input and returns the service's result directly.
		return roomsService.queryRoomType();
	}

}
