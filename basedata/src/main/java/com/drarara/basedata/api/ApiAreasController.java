/*
 * Read-only GET endpoints under /v1/api/basedata/areas that return area trees and lists wrapped in
 * R. Handlers delegate to the area or room service; those taking a parentId pass it together with
 * the service's full tree, and access is governed by the class-level @PreAuth.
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 区域表 app接口
 */
@RestController
@RequestMapping("/v1/api/basedata/areas")
@PreAuth("permissionAll()")
@Api(value = "app 区域接口", tags = "app 区域接口")
@AllArgsConstructor
public class ApiAreasController extends BladeController {

	private IAreasService areasService;

	private IRoomsService roomsService;

	/**
	 * 根据当前项目配置获取校区区域树
	 **/
	@GetMapping("/getAreas")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区域", notes = "传入parentId")
	public R getAreas(@Param("parentId") Long parentId) {
		// The full tree is fetched on every request and then narrowed by parentId.
		List<AreasAppVO> areasList = areasService.getNextLevelAreas(parentId, areasService.tree());
		return R.data(areasList);
	}

	/**
	 * 根据当前项目配置获取校区区域树(传入parentId不为0时返回下一级，为0时返回该最大可显示区域级的树)
	 **/
	@GetMapping("/getBuildingAreas")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取区域", notes = "")
	public R getBuildingAreas(@Param("parentId") Long parentId) {
		List<AreasAppVO> areasList = new ArrayList<>();
		// parentId 0 selects the building-level tree; any other id goes down the same path as
		// getAreas. parentId must be present, since a null value throws before any lookup.
		if(parentId.equals(0L)){
			areasList = areasService.getBuildingAreasTree();
		}else {
			areasList = areasService.getNextLevelAreas(parentId, areasService.tree());;
		}
		return R.data(areasList);
	}

	/**
	 * 根据当前项目配置房间
	 **/
	@GetMapping("/getAreaNext")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取楼层和房间", notes = "传入parentId")
	public R getAreaNext(@Param("parentId") Long parentId) {
		// Same shape as getAreas but uses the room service and its tree.
		List<AreasAppVO> areasAppList = roomsService.getNextLevelAreas(parentId, roomsService.tree());
		return R.data(areasAppList);
	}

	@GetMapping("/getAreasParents")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取父级区域列表", notes = "传入areaId")
	public R<List<AreasAppVO>> getAreasParents(Long areaId) {
		// Parents are resolved against the full area list; each entity is copied field by field
		// into an AreasAppVO, keeping list order, and an empty result returns an empty list.
		List<Areas> listArea = areasService.getAreasParents(areaId, areasService.getAllList());
		List<AreasAppVO> areasList = new ArrayList<>();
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

	/**
	 * 获取住宿区域最大层级的树形结构
	 * 方法名：dormTree
	 *
	 * @return : org.springblade.core.tool.api.R
	 **/
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "宿管区域树", notes = "宿管区域树")
	public R dormTree() {
		return R.data(areasService.dormTree());
	}

}
