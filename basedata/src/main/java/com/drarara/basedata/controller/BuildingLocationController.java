/*
 * Serves paged listing and create-or-update for building locations, delegating both to the
 * building-location service. submit looks up the id first to choose between insert and update.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.BuildingLocation;
import com.drarara.basedata.service.IBuildingLocationService;
import com.drarara.basedata.vo.BuildingLocationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 楼宇位置 控制器
 */
@RestController
@RequestMapping("/buildinglocation")
@PreAuth("permissionAll()")
@Api(value = "楼宇位置", tags = "楼宇位置接口")
@AllArgsConstructor
public class BuildingLocationController extends BladeController{

	private IBuildingLocationService buildingLocationService;

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 楼宇位置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入buildingLocation")
	public R<IPage<BuildingLocationVO>> page(BuildingLocationVO buildingLocation, Query query) {
		// Runs the service's custom paging query, which returns view objects filtered by the given
		// fields.
		IPage<BuildingLocationVO> pages = buildingLocationService.selectBuildingLocationPage(Condition.getPage(query), buildingLocation);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 楼宇位置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入buildingLocation")
	public R submit(@Valid @RequestBody BuildingLocation buildingLocation) {
		// If no stored row matches the id, the record is inserted; otherwise it is updated by id.
		BuildingLocation dl = buildingLocationService.getById(buildingLocation.getId());
		if (dl == null) {
			buildingLocationService.save(buildingLocation);
		} else {
			buildingLocationService.updateById(buildingLocation);
		}
		// Reports success regardless of what the save or update call returned.
		return R.status(true);
	}

}
