/*
 * Answers the mobile app's area lookups by loading a whole area or room tree from a service and
 * then asking that same service to cut it down to one node's children or ancestors, wrapping each
 * result in R. Both services arrive through the Lombok-generated constructor, and the controller
 * keeps no state between requests.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.AreasAppVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.ibatis.annotations.Param;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * App 区域表 控制器
 *
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/basedata/areas")
@Api(value = "app 区域接口", tags = "app 区域接口")
public class ApiAreasController extends BladeController {

	private IAreasService areasService;
	private IRoomsService roomsService;

	/**
	 * 下一层树
	 */
	@GetMapping("/getAreas")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区域", notes = "传入parentId")
	public R getAreas(
		@Param(value = "parentId") Long parentId
	) {
        // The full area tree is rebuilt on every call and handed back to the service as the source
        // in which getNextLevelAreas looks up parentId's children.
        List areas = (List) areasService.tree();
		List<AreasAppVO> areasList = areasService.getNextLevelAreas(parentId, areas);
        return R.data(areasList);
	}

	/**
	 * 下一层树
	 */
	@GetMapping("/getAreaNext")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取楼层和房间", notes = "传入parentId")
	public R getAreaNext(
			@Param(value = "parentId") Long parentId
	) {
		// Same pattern as getAreas, but both the tree and the child lookup come from the room
		// service instead of the area service.
		List rooms = (List) roomsService.tree();
		List<AreasAppVO> areasAppList = roomsService.getNextLevelAreas(parentId, rooms);
		return R.data(areasAppList);
	}

	/**
	 * 获取父区域，传入区域id
	 */
	@GetMapping("/getAreasParents")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取父级区域列表", notes = "传入areaId")
	public R<List<AreasAppVO>> getAreasParents(Long areaId) {
		// Ancestors of areaId are looked up in the flat list of all areas. Each entity is then
		// copied field by field into an AreasAppVO, with areaName becoming name and areaLevel
		// becoming level, and the order returned by getAreasParents is kept.
		List<Areas> listArea = areasService.getAreasParents(areaId,areasService.getAllList());
		List<AreasAppVO> areasList =  new ArrayList<>();
		for (Areas areas : listArea) {
			AreasAppVO areasAppVO = new AreasAppVO();
			areasAppVO.setId(areas.getId());
			areasAppVO.setName(areas.getAreaName());
			areasAppVO.setParentId(areas.getParentId());
			areasAppVO.setLevel(areas.getAreaLevel());
			areasList.add(areasAppVO);
		}
		return R.data(areasList);
	}
}
