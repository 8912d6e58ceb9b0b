/*
 * Exposes read-only bed lookups for the mobile app: the full bed tree, a room-plus-bed tree for a
 * given sex, the beds of one room, and a tree built from a named resource model. Each endpoint
 * hands its request parameters straight to a service and wraps the result in R without further
 * processing.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.ResourceTreeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * App 床位信息表 控制器
 *
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/basedata/beds")
@Api(value = "床位信息表", tags = "app 床位信息表接口")
public class ApiBedsController extends BladeController {

	private IBedsService bedsService;
	private ResourceTreeService resourceTreeService;

	/**
	 * 树形结构
	 */
	@ApiLog("获取宿管床位树形结构")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取宿管床位树", notes = "床位树形结构")
	public R tree() {
        return R.data(bedsService.tree());
	}

	/**
	 * 树形结构
	 */
	@ApiLog("获取宿管床位树形结构 房间 + 床位")
	@GetMapping("/bedTree")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定性别可用床位树", notes = "床位树形结构 仅房间 + 床位")
	public R bedTree(String sex) {
		// sex arrives as an optional query parameter, may be null, and is passed on unchanged.
		return R.data(bedsService.bedApiTree(sex));
	}

	/**
	 * 房间下可入住床位
	 */
	@ApiLog("获取房间下可入住床位")
	@GetMapping("/queryBedList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取房间下可入住床位", notes = "获取房间下可入住床位")
	public R queryBedList(String roomId) {
		// roomId is passed through as a string, and the second argument is fixed to true for this
		// endpoint.
		return R.data(bedsService.getBedsByRoomId(roomId, true));
	}

	/**
	 * 根据学生入住生成床位树
	 */
	@ApiLog("根据学生入住生成床位树")
	@GetMapping("/treeByStudentBed")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据学生入住生成床位树",notes = "根据学生入住生成床位树")
	public R treeByStudentBed() {
		// The tree shape is chosen by the fixed model code student_bed_tree rather than by any
		// request input.
		return R.data(this.resourceTreeService.generatorResourceTreeByModelCode("student_bed_tree"));
	}
}
