/*
 * GET endpoints under /v1/api/basedata/beds, each a thin pass-through that wraps one service
 * result in R: bed trees and room bed lists from the bed service, and a tree built by model code
 * from ResourceTreeService. Access is governed by the class-level @PreAuth.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.ModelCodeContant;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.ResourceTreeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 床位信息表 app接口
 */
@RestController
@RequestMapping("/v1/api/basedata/beds")
@PreAuth("permissionAll()")
@Api(value = "床位信息表", tags = "app 床位信息表接口")
@AllArgsConstructor
public class ApiBedsController extends BladeController {


	private IBedsService bedsService;
	private ResourceTreeService resourceTreeService;

	/**
	 * 获取宿管床位树
	 */
	@ApiLog("获取宿管床位树形结构")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取宿管床位树", notes = "床位树形结构")
	public R tree() {
		return R.data(bedsService.tree());
	}

	/**
	 * 获取指定性别可用床位树（房间 + 床位）
	 */
	@ApiLog("获取宿管床位树形结构 房间 + 床位")
	@GetMapping("/bedTree")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定性别可用床位树", notes = "床位树形结构 仅房间 + 床位")
	public R bedTree(String sex) {
		// sex has no @RequestParam, so it is optional and arrives as null when the query omits it.
		return R.data(bedsService.bedApiTree(sex));
	}

	/**
	 * 获取当前房间下可用床位
	 */
	@ApiLog("获取房间下可入住床位")
	@GetMapping("/queryBedList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取房间下可入住床位", notes = "获取房间下可入住床位")
	public R queryBedList(String roomId) {
		// roomId is forwarded as a String and is null when absent; the fixed true flag is the only
		// other input.
		return R.data(bedsService.getBedsByRoomId(roomId, true));
	}

	/**
	 * 根据学生入住生成床位树
	 */
	@ApiLog("根据学生入住生成床位树")
	@GetMapping("/treeByStudentBed")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据学生入住生成床位树", notes = "根据学生入住生成床位树")
	public R treeByStudentBed() {
		// The tree type is chosen by a fixed model-code constant, so the request carries no
		// parameters.
		return R.data(resourceTreeService.generatorResourceTreeByModelCode(ModelCodeContant.MODEL_CODE_STUDENT_BED_TREE));
	}

}
