/*
 * Serves area, floor and room reference data to other services, mostly by delegating to
 * IAreasService, IFloorsService or IRoomsService and wrapping the result in R. Hierarchy lookups
 * hand the service either the full area list from getAllList or a tree that the service builds on
 * each call. The update-time queries go straight to AreasMapper and, unlike the rest, return bare
 * lists. The methods whose names end in 2 take a bladeAuth value and forward to their counterparts
 * without using it. getAreasByDeptId picks one of four queries depending on which of deptId,
 * campusId and gardenId are filled in.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.AreasMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.FloorsVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 区域维护
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class AreasClient implements IAreasClient {

	private IAreasService areasService;

	private IFloorsService floorsService;

	private IRoomsService roomsService;

	/**
	 * Used only for the update-time queries, which bypass the service layer.
	 */
	private AreasMapper areasMapper;

	/**
	 * 获取所有区域信息
	 */
	@Override
	@GetMapping("/client/all-areas")
	public R<List<Areas>> getAllAreas() {
		return R.data(areasService.getAllList());
	}

	/**
	 * 获取所有楼层信息
	 */
	@Override
	@GetMapping("/client/all-floors")
	public R<List<Floors>> getAllFloors() {
		return R.data(floorsService.list());
	}

	/**
	 * 获取所有房间信息
	 */
	@Override
	@GetMapping("/client/all-rooms")
	public R<List<Rooms>> getAllRooms() {
		return R.data(roomsService.list());
	}


	/**
	 * 查询区域下所有孩子
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-childrens")
	public R<List<Areas>> getAreasChildrens(Long areaId) {
		// A fresh tree is built by areasService.tree() on every call and searched for the children
		// of areaId.
		return R.data(areasService.getAreasChildrens(areaId,areasService.tree()));
	}

	/**
	 * 查询区域的上级区域信息
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-parents")
	public R<List<Areas>> getAreasParents(Long areaId) {
		// Parents are resolved against the flat list of all areas rather than a tree.
		return R.data(areasService.getAreasParents(areaId,areasService.getAllList()));
	}

	/**
	 * 获取区域名称
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-name")
	public R<String> getAreasName(Long areaId) {
		return R.data(areasService.getAreasName(areaId,areasService.getAllList()));
	}

	/**
	 * 根据所有id查询区域名称
	 * @param areaList
	 * @return
	 */
	@Override
	@PostMapping("/client/areas_name_by_ids")
	public R<String> getAreasNameByIds(List<Long> areaList){
		// Ids that match no area are dropped, and the name order follows the query result, not
		// areaList.
		List<Areas> areasList = areasService.listByIds(areaList);
		List<String> nameList = areasList.stream().map(area->{
			// The full area list is fetched again for every area in the loop. Commas in the full
			// name become slashes, so a name like "A,B,C" becomes "A/B/C". The resulting names are
			// then joined with ";".
			String fullName = areasService.getAreasName(area.getId(),areasService.getAllList());
			return fullName.replace(",","/");
		}).collect(Collectors.toList());
		return R.data(CollUtil.join(nameList, ";"));
	}

	/**
	 * 根据名称查询区域信息
	 * @param areaName
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-by-name")
	public R<List<Areas>> getAreasByName(String areaName){
		// like produces a substring match, so "Bu" matches any area name containing "Bu".
		List<Areas> list = areasService.list(Wrappers.<Areas>lambdaQuery().like(Areas::getAreaName,areaName));
		return R.data(list);
	}

	/**
	 * 根据id查询区域信息
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-by-id")
	public R<Areas> getAreasById(Long areaId){
		return R.data(areasService.getById(areaId));
	}

	/**
	 * 根据名称查询其所有子集区域id
	 * @param areaName
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-children-ids-by-name")
	public R<List<Long>> getAreasChildrenIdsByName(String areaName){
		// A blank name returns an empty list, not a failure. Children of every matching area are
		// appended without de-duplication, so an id can appear twice when matched areas overlap.
		List<Long> areaIdsResult = new ArrayList<Long>();
		if(StrUtil.isNotBlank(areaName)){
			List<Areas> areasList = areasService.list(Wrappers.<Areas>lambdaQuery().like(Areas::getAreaName,areaName));
			areasList.forEach(areas -> {
				// The tree is rebuilt once for each matched area.
				List<Areas> areasChildrens = areasService.getAreasChildrens(areas.getId(),areasService.tree());
				List<Long> areaIds = areasChildrens.stream().map(child-> child.getId()).collect(Collectors.toList());
				if (areaIds != null && areaIds.size() > 0) {
					areaIdsResult.addAll(areaIds);
				}
			});
		}
		return R.data(areaIdsResult);
	}

	/**
	 * 根据id查询其所有子集区域id
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-children-ids-by-id")
	public R<List<Long>> getAreasChildrenIdsById(String areaId){
		List<Long> areaIdsResult = new ArrayList<Long>();
		if(StrUtil.isNotBlank(areaId)){
			// Children here are looked up in dormTree, unlike the name-based variant, which uses
			// tree. A non-numeric areaId throws NumberFormatException.
			List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(areaId),areasService.dormTree());
			List<Long> areaIds = areasChildrens.stream().map(areas-> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				areaIdsResult.addAll(areaIds);
			}
		}
		return R.data(areaIdsResult);
	}

	/**
	 * 获取所有宿舍楼栋信息
	 *
	 * @param buildingId
	 * @return
	 */
	@Override
	@GetMapping("/client/all-dorm-building")
	public R<List<AreasVO>> getAllDormBuilding(String buildingId) {
		return R.data(areasService.getAllDormBuilding(buildingId));
	}

	/**
	 * 获取所有楼栋信息
	 *
	 * @param buildingId
	 * @return
	 */
	@Override
	@GetMapping("/client/all-building")
	public R<List<AreasVO>> getAllBuilding(String buildingId) {
		return R.data(areasService.getAllBuilding(buildingId));
	}


	/**
	 * 获取父级区域
	 *
	 * @param areaIds
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-parent")
	public R<List<AreasVO>> getAreasParent(String areaIds) {
		return R.data(areasService.getAreasParent(areaIds));
	}

	/**
	 * 根据父级ID获取子区域
	 *
	 * @param areaIds
	 * @param parentId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-by-parent-id")
	public R<List<AreasVO>> getAreasByParentId(String areaIds, String parentId) {
		return R.data(areasService.getAreasByParentId(areaIds, parentId));
	}

	/**
	 * 根据楼栋信息获取楼层信息
	 *
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/floor-by-areas-id")
	public R<List<FloorsVO>> getFloorByAreaId(String areaId) {
		// Long.parseLong throws NumberFormatException for a null or non-numeric areaId. The same
		// applies to the next two endpoints.
		return R.data(floorsService.selectAllFloorsByAreaId(Long.parseLong(areaId)));
	}

	/**
	 * 根据区域id获取楼栋信息
	 *
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/building-by-area-id")
	public R<List<AreasVO>> getBuildingByAreaId(String areaId) {
		return R.data(areasService.getBuildingByAreaId(Long.parseLong(areaId)));
	}

	/**
	 * 根据区域id获取园区信息
	 *
	 * @param areaId
	 * @return
	 */
	@Override
	@GetMapping("/client/garden-by-area-id")
	public R<List<AreasVO>> getGardenByAreaId(String areaId) {
		return R.data(areasService.getGardenByAreaId(Long.parseLong(areaId)));
	}

	/**
	 * 根据部门获取校区
	 *
	 * @param deptId
	 * @return
	 */
	@Override
	@GetMapping("/client/areas-by-dept_id")
	public R<List<Areas>> getAreasByDeptId(String deptId,String campusId ,String gardenId) {

		// Branch order: with deptId and campusId, the dept's areas directly under that campus are
		// returned. With deptId and gardenId, the areas under that garden are returned and deptId
		// is ignored. With deptId alone, the distinct parents of the dept's areas are returned.
		// Without deptId, all garden-level areas are returned. For example, deptId "d1" with
		// campusId "" and gardenId "g1" returns the children of "g1".
		List<Areas> campusList = new ArrayList<>();
		// 部门不为空
		if (StringUtils.isNotBlank(deptId)){
			// 校区不为空
			if (StringUtils.isNotBlank(campusId)){
				List<Areas> gardenList = areasService.list(Wrappers.<Areas>lambdaQuery()
						.eq(Areas::getDeptId, deptId)
						.eq(Areas::getParentId, campusId));

				if (gardenList != null && !gardenList.isEmpty()){
					campusList.addAll(gardenList);
				}

			}else{
				if (StringUtils.isNotBlank(gardenId)){
					List<Areas> buildingList = areasService.list(Wrappers.<Areas>lambdaQuery()
							.eq(Areas::getParentId, gardenId));
					if (buildingList != null && !buildingList.isEmpty()){
						campusList.addAll(buildingList);
					}
				}else {
					// Each area of the dept is mapped to its parent campus. Areas whose parent is
					// not found are skipped.
					List<Areas> gardenList = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getDeptId, deptId));
					if (gardenList != null && !gardenList.isEmpty()) {
						gardenList.forEach(areas -> {
							// 获取上级校区
							Areas campus = areasService.getById(areas.getParentId());
							if (campus == null) {
								return;
							}
							System.out.println(campus.getId());
							// 去重
							boolean allMatch = campusList.stream()
									.allMatch(areasVO -> areasVO.getId().longValue() != campus.getId().longValue());
							if (allMatch) {
								campusList.add(campus);
							}
						});

					}
				}
			}
		}else{
			// The level is matched exactly against AreaConstant.AREA_LEVEL_GARDEN.
			List<Areas> gardenList = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN));
			// Without a dept, the campusId and gardenId arguments are ignored.
			if (gardenList != null && !gardenList.isEmpty()) {
				campusList.addAll(gardenList);
			}
		}

		return R.data(campusList);
	}


	/**
	 * 根据登录信息，获取校区信息
	 *
	 * @return
	 */
	@Override
	@PostMapping("/client/get-campus")
	public R<List<Areas>> getCampus(@RequestBody BladeUser user) {
		return R.data(areasService.getCampusList(user));
	}

    @Override
    public R updateArea(Areas areas) {
        // R.status turns the boolean from updateById into a success or failure result, for example
        // failure when no row has that id.
        return R.status(areasService.updateById(areas));
    }

	/**
	 * 查询区域下所有孩子 2（blade-auth 经请求头传入，其余同 getAreasChildrens）
	 */
	@Override
	@GetMapping(AREAS_CHILDRENDS2)
	public R<List<Areas>> getAreasChildrens2(String bladeAuth, Long areaId) {
		return getAreasChildrens(areaId);
	}

	/**
	 * 根据名称查询其所有子集区域id 2（blade-auth 经请求头传入，其余同 getAreasChildrenIdsByName）
	 */
	@Override
	@GetMapping(AREAS_CHILDREN_IDS_BY_NAME2)
	public R<List<Long>> getAreasChildrenIdsByName2(String bladeAuth, String areaName) {
		return getAreasChildrenIdsByName(areaName);
	}

	/**
	 * 根据id查询其所有子集区域id 2（blade-auth 经请求头传入，其余同 getAreasChildrenIdsById）
	 */
	@Override
	@GetMapping(AREAS_CHILDREN_IDS_BY_ID2)
	public R<List<Long>> getAreasChildrenIdsById2(String bladeAuth, String areaId) {
		return getAreasChildrenIdsById(areaId);
	}

	/**
	 * 根据更新时间获取宿舍楼栋信息
	 */
	@Override
	@GetMapping(GET_DORM_BUILDING_BY_UPDATETIME)
	public R<List<AreasVO>> getDormBuildingByUpdateTime(String buildingId, String updateTime) {
		// buildingId and updateTime are passed to the mapper as raw strings, with no parsing or
		// blank check here.
		return R.data(areasMapper.getDormBuildingByUpdateTime(buildingId, updateTime));
	}

	/**
	 * 根据更新时间获取区域信息
	 */
	@Override
	@GetMapping(ALL_AREAS_BY_UPDATETIME)
	public List<Areas> getAllAreasByUpdateTime(String updateTime) {
		// Returns the mapper list directly rather than wrapped in R. The floor and room variants
		// below do the same.
		return areasMapper.getAllAreasByUpdateTime(updateTime);
	}

	/**
	 * 根据更新时间获取楼层信息
	 */
	@Override
	@GetMapping(ALL_FLOORS_BY_UPDATETIME)
	public List<Floors> getAllFloorsByUpdateTime(String updateTime) {
		return areasMapper.getAllFloorsByUpdateTime(updateTime);
	}

	/**
	 * 根据更新时间获取房间信息
	 */
	@Override
	@GetMapping(ALL_ROOMS_BY_UPDATETIME)
	public List<Rooms> getAllRoomsByUpdateTime(String updateTime) {
		return areasMapper.getAllRoomsByUpdateTime(updateTime);
	}
}
