/*
 * Serves the REST endpoints for areas, a hierarchy of campus, garden, building, dormitory building
 * and unit levels, and passes most reads straight to the area service. Every write endpoint except
 * the building-sheet import first clears the area, floor, room and bed caches, then calls the
 * service. Submit runs its checks in a fixed order: the unit-versus-floor check, then
 * building-type level derivation, then area-code uniqueness, then audit stamping. After a
 * successful edit or delete, the history service records a change row.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ResourcesConstants;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.excel.listener.AreasBuildingTemplateReadingListener;
import com.drarara.basedata.excel.listener.AreasTemplateReadListener;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.AreasSimpleVO;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.wrapper.AreasWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/areas")
@Api(value = "区域", tags = "区域接口")
public class AreasController extends BladeController {

	/**
	 * All four services arrive through the Lombok-generated constructor; the area, floor and room
	 * services are also handed to the Excel import listener.
	 */
	private IAreasService areasService;

	private IFloorsService floorsService;

	private IRoomsService roomsService;

	private IResourcesHistoryService resourcesHistoryService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入areas")
	public R<AreasSimpleVO> detail(Areas areas) {
		// Only the id of the bound request object is used; any other query parameters are ignored.
		AreasSimpleVO detail = areasService.getSimpleVODetail(areas.getId());
		return R.data(detail);
	}

	/**
	 * 区域列表
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "区域列表", notes = "传入areas")
	public R list(AreasSimpleVO area) {
		List<Areas> list = areasService.queryAreasList(area);
		// The entities are converted to node view objects by AreasWrapper before being returned.
		return R.data(AreasWrapper.build().listNodeVO(list));
	}

	/**
	 * 分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入areas")
	public R<IPage<AreasVO>> page(AreasVO areas, Query query) {
		// Condition.getPage turns the paging parameters in Query into a page object, which the
		// service fills using the filter fields of the VO.
		IPage<AreasVO> pages = areasService.selectAreasPage(Condition.getPage(query), areas);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入areas")
	public R save(@Valid @RequestBody Areas areas) {
		// The four caches are cleared before the write is attempted, so they are emptied whether
		// or not the save succeeds.
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// R.status maps the service's boolean result to a success or failure response.
		return R.status(areasService.save(areas));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入areas")
	public R update(@Valid @RequestBody Areas areas) {
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		return R.status(areasService.updateById(areas));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入areas")
	public R submit(@Valid @RequestBody Areas areas) {
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// A missing parent is stored as 0, so the area is written as a top-level node.
		if (areas.getParentId() == null) {
			areas.setParentId(0L);
		}
		// Here parentId is the building that would hold the unit; a unit is refused if that
		// building already has floors, e.g. parent 12 with 3 floors whose area id is 12 gives a
		// count of 3 and a failure.
		if (StrUtil.isNotBlank(areas.getAreaLevel()) && AreaConstant.AREA_LEVEL_UNIT.equals(areas.getAreaLevel())) {
			// 单元逻辑：楼宇下已有楼层则不能添加单元
			long floors = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getAreaId, areas.getParentId()));
			if (floors > 0) {
				return R.fail("楼宇已有楼层，无法添加单元！");
			}
		}

		// 日常建筑等级=楼栋  宿管建筑等级=宿舍楼
		if(StrUtil.isNotBlank(areas.getBuildingType())){
			if(AreaConstant.BUILDING_TYPE_DORM.equals(areas.getBuildingType())){
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING_DORM);
			}else{
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING);
			}
		}
		// A request without an id is an insert; only updates are written to history afterwards.
		boolean isUpdate = true;
		if (areas.getId() == null) {
			// 新增
			isUpdate = false;
			// 假设不为空才校验
			if (StrUtil.isNotBlank(areas.getAreaCode())) {
				long count =
					areasService.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaCode, areas.getAreaCode()));
				if (count > 0) {
					return R.fail("系统已存在该区域编码！");
				}
			}
			// getUser() comes from BladeController; on insert the tenant is taken from the caller,
			// not from the request body.
			areas.setCreateTime(DateUtil.now());
			areas.setCreateUser(getUser().getUserId());
			areas.setTenantId(getUser().getTenantId());
		} else {
			// 修改
			if (StrUtil.isNotBlank(areas.getAreaCode())) {
				// The record's own id is excluded, so resubmitting an area with its unchanged code
				// passes, while taking another area's code fails.
				long count = areasService.count(
					Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaCode, areas.getAreaCode()).ne(Areas::getId,
						areas.getId()));
				if (count > 0) {
					return R.fail("系统已存在该区域编码！");
				}
			}
			areas.setUpdateTime(DateUtil.now());
			areas.setUpdateUser(getUser().getUserId());
		}
		// History is written only when saveOrUpdate returns true and the record already had an id,
		// using the edit operation type.
		if (areasService.saveOrUpdate(areas)) {
			if (isUpdate) {
				resourcesHistoryService.saveAreaHis(areas.getId(), ResourcesConstants.OPERATION_TYPE_EDIT);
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
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		String[] idsArr = ids.split(",");
		//判断所选区域下是否存在楼层或下级区域
		Integer flrCount = areasService.checkFloorByAreas(Func.toStrList(ids));
		Integer areaCount = areasService.checkAreasByAreas(Func.toStrList(ids));
		if (flrCount > 0 || areaCount > 0) {
			return R.fail("所选区域有下级资源，不允许删除！");
		}
		// Func.toLongList parses the comma-separated ids into longs for the batch removal.
		boolean b = areasService.removeByIds(Func.toLongList(ids));
		if (b) {
			//删除成功后更新区域变更层级表
			List<Long> idList = Func.toLongList(ids);
			// Each requested id gets one delete history row, written only after removeByIds
			// reports success.
			idList.stream().forEach(id -> {
				resourcesHistoryService.saveAreaHis(id, ResourcesConstants.OPERATION_TYPE_DEL);
			});
		}
		return R.status(b);
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R tree() {
		// The tree is built entirely by the service; this endpoint takes no filter.
		return R.data(areasService.tree());
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/getBuildingTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R getBuildingTree() {
		// Same delegation as tree(), but to the service's building-tree builder.
		return R.data(areasService.getBuildingTree());
	}


	/**
	 * 宿舍楼、宿管区域树
	 */
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "宿管区域树", notes = "宿管区域树")
	public R dormTree() {
		// This tree is also the source that getAreasLazy pages through level by level.
		return R.data(areasService.dormTree());
	}

	/**
	 * 获取所有区域
	 */
	@GetMapping("/getAll")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取所有区域", notes = "传入areas")
	public R list() {
		// Unlike list(AreasSimpleVO), the entities are returned without the node wrapper.
		List<Areas> list = areasService.getAllList();
		return R.data(list);
	}


	@PostMapping("/importExcel")
	public R importArea(@RequestParam("file") MultipartFile file) {
		// The caches are cleared before parsing starts, because the listener may write areas,
		// floors and rooms.
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// The caller is read from the security context here and passed into the listener, which
		// receives the parsed rows through ExcelImportUtils.
		BladeUser user = SecureUtil.getUser();
		AreasTemplateReadListener areasReadListener =
			new AreasTemplateReadListener(user, areasService, floorsService, roomsService);
		return ExcelImportUtils.importExcel(file, areasReadListener, new AreaTemplate());
	}

	@PostMapping("/importBuildingExcel")
	public R importAreaBuilding(@RequestParam("file") MultipartFile file) {
		// This listener is given only the area service, and no cache is cleared before this
		// import.
		BladeUser user = SecureUtil.getUser();
		AreasBuildingTemplateReadingListener areasBuildingReadListener =
			new AreasBuildingTemplateReadingListener(user, areasService);
		return ExcelImportUtils.importExcel(file, areasBuildingReadListener, new AreaBuildingTemplate());
	}


	/**
	 * 获取区域等级
	 */
	@GetMapping("/getAreaLevel")
	@ApiOperationSupport(order = 10)
	@ApiOperation("获取区域等级")
	public R getAreaLevel() {
		// The five levels are returned in a fixed order, campus, garden, building, dormitory
		// building and unit, with values from AreaConstant and display labels set here.
		List<DictItemVO> areaLevelList = new ArrayList<>();
		DictItemVO campus = new DictItemVO();
		campus.setValue(AreaConstant.AREA_LEVEL_CAMPUS);
		campus.setLabel("校区");

		DictItemVO garden = new DictItemVO();
		garden.setValue(AreaConstant.AREA_LEVEL_GARDEN);
		garden.setLabel("园区");

		DictItemVO building = new DictItemVO();
		building.setValue(AreaConstant.AREA_LEVEL_BUILDING);
		building.setLabel("楼栋");

		DictItemVO buildingDorm = new DictItemVO();
		buildingDorm.setValue(AreaConstant.AREA_LEVEL_BUILDING_DORM);
		buildingDorm.setLabel("宿舍楼");

		DictItemVO unit = new DictItemVO();
		unit.setValue(AreaConstant.AREA_LEVEL_UNIT);
		unit.setLabel("单元");

		areaLevelList.add(campus);
		areaLevelList.add(garden);
		areaLevelList.add(building);
		areaLevelList.add(buildingDorm);
		areaLevelList.add(unit);
		
		return R.data(areaLevelList);
	}

	/**
	 * 获取校区
	 */
	@GetMapping("/getCampus")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取校区", notes = "")
	public R getCampus() {
		// The current user is passed so the service can choose which campuses to return.
		List<Areas> list = areasService.getCampusList(getUser());
		return R.data(list);
	}


	/**
	 * 检验区域
	 */
	@GetMapping("/checkArea")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "检验区域", notes = "")
	public R checkArea(Long areaId) {
		// Campus and garden areas return their own level. A building or dorm building with at
		// least one child area returns the unit level, meaning new children must be units.
		// Everything else returns true, e.g. a building with no children or a unit area.
		Areas areas =
			areasService.getOne(Wrappers.<Areas>lambdaQuery().eq(Areas::getId, areaId));
		if (areas == null) {
			return R.fail("区域不存在！");
		}

		if (AreaConstant.AREA_LEVEL_CAMPUS.equals(areas.getAreaLevel())) {
			return R.data(AreaConstant.AREA_LEVEL_CAMPUS);
		}

		if (AreaConstant.AREA_LEVEL_GARDEN.equals(areas.getAreaLevel())) {
			return R.data(AreaConstant.AREA_LEVEL_GARDEN);
		}

		// 楼栋下已有区域时，下级为单元
		if (AreaConstant.AREA_LEVEL_BUILDING.equals(areas.getAreaLevel())
			|| AreaConstant.AREA_LEVEL_BUILDING_DORM.equals(areas.getAreaLevel())) {
			long unitAreas =
				areasService.count(
					Wrappers.<Areas>lambdaQuery().eq(Areas::getParentId, areaId));
			if (unitAreas > 0) {
				return R.data(AreaConstant.AREA_LEVEL_UNIT);
			}
		}

		return R.data(true);
	}


	/**
	 * 获取区域管理单位
	 */
	@GetMapping("/getAreaManagerDept")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取区域管理单位", notes = "")
	public R getAreaManagerDept() {
		List<AreasVO> list = areasService.getAreaManagerDept();
		return R.data(list);
	}

	/**
	 * 根据性别获取区域树
	 */
	@ApiLog(value = "根据性别获取区域树")
	@GetMapping("/areaSexTree")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "根据性别获取区域树", notes = "根据性别获取区域树")
	public R areaSexTree(String sex) {
		// RESOURCE_COUNT_OFF asks the service for the tree without resource counts;
		// areaSexTreeCount makes the same call with counting on.
		return R.data(areasService.queryAreasTree(sex, AreaConstant.RESOURCE_COUNT_OFF));
	}

	/**
	 * 根据性别床位状态获取区域树
	 */
	@ApiLog(value = "根据性别床位状态获取区域树")
	@GetMapping("/getAreasTree")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "根据性别床位状态获取区域树", notes = "根据性别床位状态获取区域树")
	public R getAreasTree(String sex,String bedState) {
		// This tree is also filtered by bed state, with counts switched off.
		return R.data(areasService.getAreasTree(sex,bedState, AreaConstant.RESOURCE_COUNT_OFF));
	}

	/**
	 * 根据性别获取区域树
	 */
	@ApiLog(value = "根据性别获取区域树")
	@GetMapping("/areaSexTreeCount")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "根据性别获取区域树", notes = "根据性别获取区域树")
	public R areaSexTreeCount(String sex) {
		return R.data(areasService.queryAreasTree(sex, AreaConstant.RESOURCE_COUNT_ON));
	}

	/**
	 * 获取所有楼栋
	 */
	@GetMapping("/getAllBuilding")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "区域列表", notes = "传入areas")
	public R getAllBuilding() {
		// An empty string is passed as the service's filter argument.
		List<AreasVO> allBuilding = areasService.getAllBuilding("");
		return R.data(allBuilding);
	}



	/**
	 * 获取区域
	 */
	@GetMapping("/getAreasLazy")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区域懒加载", notes = "传入parentId")
	public R getAreas(@RequestParam(value = "parentId", required = false)  Long parentId,@RequestParam(value = "isDorm", required = false) String isDorm) {
		// A missing parentId falls back to the tree root constant, so the first call returns the
		// top level.
		if(Func.isNull(parentId)){
			parentId = TreeConstant.LEVEL_ROOT;
		}
		List<AreasAppVO> areasList = new ArrayList<>();
		// If the dorm tree is null or empty, the result is an empty list; otherwise the tree is
		// fetched again and handed over as a raw list for the service to find the children of
		// parentId.
		List<ResourceTreeVO> list = areasService.dormTree();
		if(list!=null && list.size()>0){
			areasList = areasService.getNextLevelAreas(parentId,(List) areasService.dormTree());
		}
		return R.data(areasList);


	}


	@GetMapping("/getAreaNextLazy")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取区域的下级（楼层和房间）懒加载", notes = "传入parentId")
	public R getAreaNext(@RequestParam("parentId") Long parentId) {
		// Same lazy pattern as getAreasLazy, but built from the room service's tree, and parentId
		// is required.
		List<AreasAppVO> areasAppList = roomsService.getNextLevelAreas(parentId,(List) roomsService.dormTree());
		return R.data(areasAppList);
	}

	/**
	 * 获取资源树id对应的字段名
	 */
	@GetMapping("/getLevelFieldById")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取资源树id对应的字段名", notes = "传入id")
	public R<String> getLevelById(@RequestParam("id") Long id) {
		// The service maps a tree node id to the name of the field that the node's level
		// corresponds to.
		return R.data(areasService.getTreeLevelFieldById(id));

	}

}
