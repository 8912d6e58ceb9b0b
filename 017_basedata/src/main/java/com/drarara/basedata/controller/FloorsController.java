/*
 * Serves REST endpoints for floor records that belong to areas. The detail, list and page
 * endpoints pass the bound request object to the floor service as a filter. Each write first
 * clears the basedata:floor, basedata:room and basedata:bed caches. submit checks the parent
 * area's level and children, and that the floor name is unique within that area, then stamps audit
 * fields from the logged-in user before saving. remove refuses if any chosen floor has rooms.
 * Updates made through submit, and each deletion, are recorded through the history service.
 * saveBatchFloors fills a numbered range of floors into every leaf building or unit below an area.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 楼层 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/floors")
@PreAuth("permissionAll()")
@Api(value = "楼层", tags = "楼层接口")
public class FloorsController extends BladeController {

	/**
	 * All four services are supplied through the constructor that Lombok generates for these
	 * fields.
	 */
	private IFloorsService floorsService;
	private IAreasService areasService;
	private IRoomsService roomsService;
	private IResourcesHistoryService resourcesHistoryService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入floors")
	public R<Floors> detail(Floors floors) {
		// getOne expects at most one row to match the filter built from the set fields, so a loose
		// filter that matches several floors raises an error instead of picking one.
		Floors detail = floorsService.getOne(Condition.getQueryWrapper(floors));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入floors")
	public R<IPage<Floors>> list(Floors floors, Query query) {
		IPage<Floors> pages = floorsService.page(Condition.getPage(query), Condition.getQueryWrapper(floors));
		return R.data(pages);
	}

	  /**
   * 分页
   */
  @GetMapping("/page")
  @ApiOperationSupport(order = 3)
  @ApiOperation(value = "分页", notes = "传入floors")
  public R<IPage<FloorsVO>> page(FloorsVO floors, Query query) {
   	// Unlike list, this goes through the service's own selectFloorsPage query and returns view
   	// objects rather than plain entities.
   	IPage<FloorsVO> pages = floorsService.selectFloorsPage(Condition.getPage(query), floors);
    return R.data(pages);
  }

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入floors")
	public R save( @Valid @RequestBody Floors floors) {
		// The caches are cleared before the write, so they are emptied even when the save then
		// fails.
		CacheUtil.clear("basedata:floor");
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		return R.status(floorsService.save(floors));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入floors")
	public R update( @Valid @RequestBody Floors floors) {
		CacheUtil.clear("basedata:floor");
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		return R.status(floorsService.updateById(floors));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入floors")
	public R submit( @Valid @RequestBody Floors floors) {
		CacheUtil.clear("basedata:floor");
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		// 设置可添加楼层的区域
		if (floors.getAreaId() != null) {
			Areas areas = areasService.getOne(Wrappers.<Areas>lambdaQuery().eq(Areas::getId, floors.getAreaId()));
			if (areas == null) {
				return R.fail("所选区域不存在！");
			}
			// Campus and garden levels are containers for other areas and cannot hold floors
			// directly.
			if ("AREA_LEVEL_CAMPUS".equals(areas.getAreaLevel())) {
				return R.fail("校区不能添加楼层！");
			}
			if ("AREA_LEVEL_GARDEN".equals(areas.getAreaLevel())) {
				return R.fail("园区不能添加楼层！");
			}
			if ("AREA_LEVEL_BUILDING".equals(areas.getAreaLevel())
					|| "AREA_LEVEL_BUILDING_DORM".equals(areas.getAreaLevel())) {
				// A building that already has child areas must take its floors on those units
				// instead. For example, a building with two unit children gives a count of 2 and
				// is rejected.
				int unitAreas = areasService
						.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getParentId, floors.getAreaId()));
				if (unitAreas > 0) {
					return R.fail("已有下属单元的楼宇不能添加楼层！");
				}
			}
		}
		// Stays true only when an id is supplied. It decides below whether a history entry is
		// written, so new floors get none.
		boolean bool = true;
		if (floors.getId() == null) {
			// Names are unique per area, not globally. A blank name skips the check.
			if (StrUtil.isNotBlank(floors.getFloorName())) { // 验证楼层名称是否存在
				int count = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName, floors.getFloorName())
						.eq(Floors::getAreaId, floors.getAreaId()));
				if (count > 0) {
					return R.fail("所选区域已存在该楼层名称！");
				}
			}
			bool = false;
		} else {
			if (StrUtil.isNotBlank(floors.getFloorName())) { // 验证楼层名称是否存在
				// Excluding the floor's own id lets an update keep its current name without
				// matching itself.
				int count = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName, floors.getFloorName())
						.eq(Floors::getAreaId, floors.getAreaId()).ne(Floors::getId, floors.getId()));
				if (count > 0) {
					return R.fail("所选区域已存在该楼层名称！");
				}
			}
		}
		// The tenant is set only on insert, so an update never moves a floor to another tenant.
		if (floors.getId() == null) {
			floors.setCreateTime(DateUtil.now());
			floors.setCreateUser(getUser().getUserId());
			floors.setTenantId(getUser().getTenantId());
		} else {
			floors.setUpdateTime(DateUtil.now());
			floors.setUpdateUser(getUser().getUserId());
		}
		if (floorsService.saveOrUpdate(floors)) {
			if (bool) {
				// The history entry is written only after the save succeeds and uses the id
				// already on the entity.
				resourcesHistoryService.saveFloorHis(floors.getId(), "1");
			}
			return R.status(true);
		}
		return R.status(false);
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("basedata:floor");
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		// Non-numeric parts make Long.valueOf throw inside the loop below.
		String[] idArray = ids.split(",");
		// The room check covers every id before anything is removed, so one floor with rooms
		// blocks the whole batch.
		Integer count = floorsService.checkRoomsByFloors(Func.toStrList(ids));
		if(count > 0){
			return R.fail("所选楼层下有房间，请先删除房间！");
		}
		// Each floor is removed on its own, and history with "0" is written only for those
		// actually removed. The reply is success whatever the individual results.
		for(int i=0; i<idArray.length; i++) {
			if (floorsService.removeById(Long.valueOf(idArray[i])))
				resourcesHistoryService.saveFloorHis(Long.valueOf(idArray[i]), "0");
		}
		return R.status(true);
	}

	/**
	 * 根据区域获取楼层列表
	 */
	@GetMapping("/getByArea")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入floors")
	public R getByArea(Floors floors) {
		// Without an area id the result is an empty list, not every floor. Otherwise floors come
		// ordered by their sort value.
		List<Floors> list = new ArrayList<>();
		if (floors != null && floors.getAreaId() != null) {
			list = floorsService.list(Wrappers.<Floors>lambdaQuery().eq(Floors::getAreaId, floors.getAreaId())
					.orderByAsc(Floors::getSort));
		}
		return R.data(list);
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R tree() {
		return R.data(floorsService.tree());
	}

	/**
	 * 宿舍树形结构
	 */
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R dormTree() {
		return R.data(floorsService.dormTree());
	}

	/**
	 * 批量添加楼层
	 */
	@GetMapping("/saveBatchFloors")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量添加楼层", notes = "批量添加楼层")
	public R saveBatchFloors(Long areaId, Integer floorBeginNum, Integer floorEndNum) {
		// These are different cache keys from the ones cleared by the other write endpoints.
		CacheUtil.clear("floor:tree");
		CacheUtil.clear("floor:dormTree");
		// One area tree is built once and reused for every children lookup in the loop.
		List<ResourceTreeVO> list  = areasService.tree();
		// 通过区域id获取当前区域下所有下级包括自己的分类
		List<Areas> areasChildrens = areasService.getAreasChildrens(areaId, list);
		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
		for(Long area : areaIds) {
			// 先判断当前区域是否有子节点
			List<Areas> li = areasService.getAreasChildrens(area, list);
			// The children list includes the area itself, so a size of 1 means a leaf. For
			// example, a unit with no sub-areas returns just itself and is filled.
			if(li != null && li.size() > 1){//若果有子节点不去添加楼层
				continue;
			}
			// 否则 判断当前区域是否是楼宇、楼宇（宿舍）、单元
			Areas ar = areasService.getById(area);
			// Only building, dormitory building and unit levels receive floors. Any other leaf
			// level is skipped.
			if("AREA_LEVEL_BUILDING".equals(ar.getAreaLevel())
					|| "AREA_LEVEL_BUILDING_DORM".equals(ar.getAreaLevel())
					|| "AREA_LEVEL_UNIT".equals(ar.getAreaLevel())) {
				// 通过区域id、楼层名称 判断当前区域下是否存在相同楼层名称的
				for(int i = floorBeginNum; i <= floorEndNum; i++) {
					Floors floors = new Floors();
					floors.setFloorName(i + "层");
					floors.setAreaId(area);
					// A floor with the same generated name in that area is reused and only its
					// sort is reset to i, so rerunning the batch creates no duplicates.
					Floors floor = floorsService.getOne(Condition.getQueryWrapper(floors));
					if(floor != null) { //存在楼层，更新排序字段
						floor.setUpdateTime(DateUtil.now());
						floor.setUpdateUser(getUser().getUserId());
						floor.setSort(i);
						floorsService.saveOrUpdate(floor);
					} else { // 不存在 则插入
						floors.setSort(i);
						floors.setCreateTime(DateUtil.now());
						floors.setCreateUser(getUser().getUserId());
						floors.setTenantId(getUser().getTenantId());
						floorsService.save(floors);
					}
				}
			}
		}
		return R.status(true);
	}

	/**
	 * 详情-根据ID获取楼层详情
	 */
	@GetMapping("/queryDetailById")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "详情-根据ID获取楼层详情", notes = "")
	public R<Floors> queryDetailById(Long id) {
		// Returns data null when no floor has that id.
		Floors detail = floorsService.getById(id);
		return R.data(detail);
	}

}
