/*
 * Exposes HTTP endpoints that manage which facility keys belong to a room, stored as one
 * RoomsFacility row per room and key. Besides the generic detail, list, page, save, update and
 * delete calls, the batch endpoints pick a set of rooms (by explicit ids, by area, by floor, or by
 * a filtered room query). For each of those rooms they first delete all of its rows and then save
 * one row per key from a comma-separated list, so the list replaces the room's facilities rather
 * than adding to them. The three services are the only state, injected through the
 * Lombok-generated constructor.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IRoomsFacilityService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.RoomsFacilityVO;
import com.drarara.basedata.vo.RoomsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/roomsfacility")
@PreAuth("permissionAll()")
@Api(value = "房间配套设施", tags = "接口")
public class RoomsFacilityController extends BladeController {

	/**
	 * Set by the all-arguments constructor Lombok generates and not reassigned afterwards.
	 */
	private IRoomsFacilityService roomsFacilityService;
	private IRoomsService roomsService;
	private IAreasService areasService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入roomsFacility")
	public R<RoomsFacility> detail(RoomsFacility roomsFacility) {
		// The query is built from the fields bound from request parameters; MyBatis-Plus getOne
		// fails if more than one row matches.
		RoomsFacility detail = roomsFacilityService.getOne(Condition.getQueryWrapper(roomsFacility));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入roomsFacility")
	public R<IPage<RoomsFacility>> list(RoomsFacility roomsFacility, Query query) {
		IPage<RoomsFacility> pages = roomsFacilityService.page(Condition.getPage(query), Condition.getQueryWrapper(roomsFacility));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入roomsFacility")
	public R<IPage<RoomsFacilityVO>> page(RoomsFacilityVO roomsFacility, Query query) {
		// Uses the service's custom paged query, which takes the VO with its extra filter fields,
		// instead of a wrapper built from an entity.
		IPage<RoomsFacilityVO> pages = roomsFacilityService.selectRoomsFacilityPage(Condition.getPage(query), roomsFacility);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入roomsFacility")
	public R save(@Valid @RequestBody RoomsFacility roomsFacility) {
		return R.status(roomsFacilityService.save(roomsFacility));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入roomsFacility")
	public R update(@Valid @RequestBody RoomsFacility roomsFacility) {
		return R.status(roomsFacilityService.updateById(roomsFacility));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入roomsFacility")
	public R submit(@Valid @RequestBody RoomsFacility roomsFacility) {
		return R.status(roomsFacilityService.saveOrUpdate(roomsFacility));
	}


	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, so "3,7" is parsed into the Longs 3 and 7 before deletion.
		return R.status(roomsFacilityService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 批量设置床位设施
	 */
	@ApiLog("批量设置床位设施")
	@PostMapping("/batchSaveFacilities")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "新增", notes = "传入房间所属设备")
	public R batchSaveFacilities(@RequestParam String ids,@RequestParam String areaId,@RequestParam String floorId,
								 @RequestParam String facilities) {
		// The array is split once and reused for every room, and "wifi,tv," gives two keys because
		// Java drops trailing empty strings. The selectors are tried in the order ids, areaId,
		// floorId, and only the first non-empty one is used.
		String[] array = facilities.split(",");
		// 指定房间设置
		if(ids!=null && !"".equals(ids)){
			// Ids "5,9" become rooms 5 and 9, and for each room the old rows are removed before
			// the new keys are saved.
			List<Long> list = Func.toLongList(ids);
			list.stream().forEach(roomId->{
				roomsFacilityService.remove(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,roomId));
				Arrays.asList(array).stream().forEach(facilitiy->{
					roomsFacilityService.saveRoomsFacility(roomId,facilitiy);
				});
			});
			return R.status(true);
		}
		// 区域全部房间设置
		if(areaId!=null && !"".equals(areaId)){
			// areaId must parse as a Long or Long.valueOf throws; the literal "all" is passed
			// through to the service as given.
			List<RoomsVO> list = roomsService.selectRoomsByAreaId(Long.valueOf(areaId),"all");
			list.stream().forEach(roomsVO->{
				roomsFacilityService.remove(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,roomsVO.getId()));
				Arrays.asList(array).stream().forEach(facilitiy->{
					roomsFacilityService.saveRoomsFacility(roomsVO.getId(),facilitiy);
				});
			});
			return R.status(true);
		}
		// 楼层全部房间设置
		if(floorId!=null && !"".equals(floorId)){
			// Same delete-then-save steps as the area branch, applied to the rooms the service
			// returns for this floor.
			List<RoomsVO> list = roomsService.selectRoomsByFloorId(Long.valueOf(floorId));
			list.stream().forEach(roomsVO->{
				roomsFacilityService.remove(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,roomsVO.getId()));
				Arrays.asList(array).stream().forEach(facilitiy->{
					roomsFacilityService.saveRoomsFacility(roomsVO.getId(),facilitiy);
				});
			});
			return R.status(true);
		}

		// Reached only when ids, areaId and floorId are all null or empty; nothing is changed, yet
		// success is reported.
		return R.status(true);
	}



	/**
	 * 批量修改房间标签
	 */
	@ApiLog("批量修改房间标签")
	@PostMapping("/batchEditFacilities")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改房间标签", notes = "批量修改房间标签")
	public R batchEditFacilities(@Valid @RequestBody RoomsVO vo) {
		// Starts as an empty list so that queryRooms receives a non-null list even when no ids are
		// sent.
		List<Long> idList = new ArrayList<>();
		if(StringUtil.isNotBlank(vo.getIds())){
			idList = Func.toLongList(vo.getIds());
		}
		// With a blank editFacility no room is touched, and the method still returns success.
		if(StringUtil.isNotBlank(vo.getEditFacility())){
			String[] array = vo.getEditFacility().split(",");
			// 获取区域下所有子区域ID
			if(vo.getAreaId()!=null){
				// Finds the area's descendants in the full area tree and uses their ids as the
				// filter; if none come back, the VO's areaIds is left as it was.
				List<Areas> areasChildrens = areasService.getAreasChildrens(vo.getAreaId() , areasService.tree());
				List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
				if(areaIds!=null && areaIds.size()>0){
					vo.setAreaIds(areaIds);
				}
			}
			List<Rooms> list = roomsService.queryRooms(idList,vo);
			// Each matched room has its rows deleted first and then one row saved per key, which
			// replaces its facility set.
			list.stream().forEach(rooms->{
				// 先取消所有分配的设备
				roomsFacilityService.remove(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,rooms.getId()));
				// 再新增
				Arrays.asList(array).stream().forEach(facilitiy->{
					roomsFacilityService.saveRoomsFacility(rooms.getId(),facilitiy);
				});
			});
		}
		return R.status(true);
	}

	/**
	 * 详情
	 */
	@GetMapping("/getRoomFacilities")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "详情", notes = "传入roomsFacility")
	public R getRoomFacilities(@RequestParam String id) {
		// Returns only the facility keys: rows with keys a and b give ["a","b"].
		return R.data(roomsFacilityService.selectRoomsFacility(Long.valueOf(id)).stream().map(roomsFacility -> roomsFacility.getFacilityKey()).collect(Collectors.toList()));
	}

	/**
	 * 保存房间配套设施
	 */
	@ApiLog("修改房间设施")
	@PostMapping("/saveRoomFacilities")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "修改", notes = "传入roomsFacility")
	public R saveRoomFacilities(@RequestParam String id,@RequestParam String facilities) {
		// The old rows are removed before the split, so the room ends up with just the keys in
		// facilities; id must parse as a Long.
		roomsFacilityService.remove(Wrappers.<RoomsFacility>lambdaQuery().eq(RoomsFacility::getRoomId,Long.valueOf(id)));
		String[] array = facilities.split(",");
		Arrays.asList(array).stream().forEach(facilitiy->{
			if(facilitiy !=null){
				roomsFacilityService.saveRoomsFacility(Long.valueOf(id),facilitiy);
			}
		});
	   return R.status(true);
	}
}
