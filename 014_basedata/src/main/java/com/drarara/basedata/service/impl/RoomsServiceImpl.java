/*
 * Implements the room service on top of the room mapper, adding area-subtree filtering, cached
 * resource trees and bulk room updates. Most queries share one pattern: an areaId on the filter VO
 * is expanded into the ids of that area and all its descendants, text filters are wrapped in %
 * wildcards, and the changed VO goes to the mapper. Tree methods take a floor tree from
 * floorsService and hang a room leaf under the matching floor through a recursive helper. The
 * filter VO passed by the caller is changed in place, so its values after a call are the wrapped
 * ones.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsPic;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.mapper.RoomsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IRoomsPicService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.RoomsPicVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 房间 服务实现类
 *
 */
@Service
public class RoomsServiceImpl extends BasicServiceImpl<RoomsMapper, Rooms> implements IRoomsService {

	/**
	 * areasService expands area ids and resolves area names, floorsService supplies the floor
	 * trees that rooms are attached to, and iRoomsPicService stores the room-type rows used for
	 * photos.
	 */
	@Autowired
	private IAreasService areasService;
	@Autowired
	private IFloorsService floorsService;
	@Autowired
	private IRoomsPicService iRoomsPicService;

	@Override
	public IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms) {
		// When an area is given, its own subtree ids replace the single id; if the subtree yields
		// no ids, areaIds is left as it was on the VO.
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		// Wrapping mutates the caller's VO, e.g. roomName "10" becomes "%10%" and stays so after
		// the call.
		if (StrUtil.isNotBlank(rooms.getRoomName())) {
			rooms.setRoomName("%" + rooms.getRoomName() + "%");
		}
		if (StrUtil.isNotBlank(rooms.getRoomCode())) {
			rooms.setRoomCode("%" + rooms.getRoomCode() + "%");
		}
		List<RoomsVO> roomsVOList = baseMapper.selectRoomsPage(page, rooms);
		// The full area list is loaded once and reused to build the name path for every row on the
		// page.
		List<Areas> areasAllList = areasService.getAllList();
		roomsVOList.forEach(roomsVO -> {
			String areaNames = areasService.getAreasName(roomsVO.getAreaId(), areasAllList);
			roomsVO.setAreaNames(areaNames);
			// The ROOM_SIGN dictionary lookup runs only for rooms with a non-blank sign, so
			// roomSignName stays unset otherwise.
			if (StrUtil.isNotBlank(roomsVO.getRoomSign())) {
				roomsVO.setRoomSignName(BaseCache.getDictSysAndBiz("ROOM_SIGN", roomsVO.getRoomSign()));
			}
		});
		// setRecords returns the same page object, now holding the decorated rows.
		return page.setRecords(roomsVOList);
	}

	@Override
	public List<ResourceTreeVO> tree() {
		// Splitting gives "room" and "tree", so the value is cached in "basedata:room" under
		// prefix "room:" and key "tree"; the lambda builds the tree only when nothing is cached.
		String[] cacheAry = "room:tree".split(":");
		return (List<ResourceTreeVO>) CacheUtil.get("basedata:room",cacheAry[0]+":", cacheAry[1], () -> {
			List<Rooms> roomsList = baseMapper.queryRoomTree();
			List<ResourceTreeVO> floorTree = floorsService.tree();
			roomsList.forEach(rooms -> {
				// The empty sex and type arguments are only passed down the recursion and do not
				// affect which room nodes are added.
				appendRoomToFloorTree(rooms, floorTree, "", "");
			});
			return floorTree;
		});
	}

	@Override
	public List<ResourceTreeVO> dormTree() {
		// Same as tree() but starts from the dormitory floor tree and caches under key "dormTree".
		String[] cacheAry = "room:dormTree".split(":");
		return (List<ResourceTreeVO>) CacheUtil.get("basedata:room",cacheAry[0]+":", cacheAry[1], () -> {
			List<Rooms> roomsList = baseMapper.queryRoomTree();
			List<ResourceTreeVO> floorTree = floorsService.dormTree();
			roomsList.forEach(rooms -> {
				appendRoomToFloorTree(rooms, floorTree, "", "");
			});
			return floorTree;
		});
	}

	/**
	 * 宿舍地图接口，通过parentId获取下层房间楼层
	 *
	 * @param parentId 父节点id
	 * @param roomTree 资源树
	 * @return 下一级节点列表
	 */
	@Override
	public List<AreasAppVO> getNextLevelAreas(Long parentId, List<? extends TreeNode> roomTree) {
		List<AreasAppVO> result = new ArrayList<>();
		// The parent is looked up in the supplied tree, so the result depends on which tree the
		// caller passes in.
		INode parentNode = areasService.getNodeById(parentId, roomTree);
		// 没有子节点时直接返回空列表
		if (parentNode.getChildren().size() > 0) {
			parentNode.getChildren().forEach(iNode -> {
				TreeNode area = (TreeNode) iNode;
				AreasAppVO areasAppVO = new AreasAppVO();
				areasAppVO.setId(area.getId());
				areasAppVO.setName(area.getTitle());
				// hasChildren reflects only whether the child node has nodes below it in the
				// supplied tree.
				areasAppVO.setHasChildren(area.getChildren().size() > 0 ? Boolean.TRUE : Boolean.FALSE);
				// The node key is turned into a string to serve as the level marker for the
				// client.
				areasAppVO.setLevel(area.getKey().toString());
				areasAppVO.setParentId(area.getParentId());
				result.add(areasAppVO);
			});
		}
		return result;
	}

	@Override
	public int selectMaxSort(String tenantId) {
		return baseMapper.selectMaxSort(tenantId);
	}

	@Override
	public String getNameById(Long roomId) {
		// The mapper builds the full room name; this method adds nothing to it.
		String roomName = baseMapper.getRoomFullName(roomId);
		return roomName;
	}


	/**
	 * At each level, floorIds holds the ids of the nodes at that level. A node whose id equals the
	 * room's floorId gets a new room leaf. Otherwise the helper goes one level deeper, but only
	 * when the floor is not at this level, so siblings of the matching floor are not searched.
	 * Example: top level [1,2], room floorId 5 under node 2: neither matches and 5 is not in
	 * {1,2}, so both child lists are searched and node 5 gets the leaf. A room whose floor is
	 * never found is silently left out.
	 */
	private void appendRoomToFloorTree(Rooms rooms, List<? extends TreeNode> floorTree, String sex, String type) {
		List<Long> floorIds = floorTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		floorTree.forEach(treeNode -> {
			if (treeNode.getId().equals(rooms.getFloorId())) {
				ResourceTreeVO floorsNode = new ResourceTreeVO();
				String areaName = rooms.getRoomName();
				floorsNode.setTitle(areaName);
				floorsNode.setValue(rooms.getId());
				floorsNode.setId(rooms.getId());
				floorsNode.setKey(TreeConstant.LEVEL_ROOM);
				floorsNode.setLevel("LEVEL_ROOM");
				floorsNode.setParentId(rooms.getFloorId());
				treeNode.getChildren().add(floorsNode);
			} else {
				if (!floorIds.contains(rooms.getFloorId()) && treeNode.getChildren().size() > 0) {
					// The mapped list holds the same child node objects, so leaves added during
					// recursion land in the original tree.
					appendRoomToFloorTree(rooms, treeNode.getChildren().stream().map(iNode -> {
						TreeNode room = (TreeNode) iNode;
						return room;
					}).collect(Collectors.toList()), sex, type);
				}
			}
		});
	}

	// 根据区域id查房间（含下级区域）
	@Override
	public List<RoomsVO> selectRoomsByAreaId(Long areaId, String type) {
		// Only the area filter is set here; type "dorm" selects the dormitory area tree, any other
		// value the general one.
		RoomsVO rooms = new RoomsVO();
		List<Areas> areasChildrens = null;
		if ("dorm".equals(type)) {
			areasChildrens = areasService.getAreasChildrens(areaId, areasService.dormTree());
		} else {
			areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
		}
		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
		if (areaIds != null && areaIds.size() > 0) {
			rooms.setAreaIds(areaIds);
		}
		List<RoomsVO> roomsVOList = baseMapper.selectRoomsByAreaId(rooms);
		return roomsVOList;
	}

	// 根据楼层id查房间

	@Override
	public List<RoomsVO> selectRoomsByFloorId(Long floorId) {
		List<RoomsVO> roomsVOList = baseMapper.selectRoomsByFloorId(floorId);
		return roomsVOList;
	}


	@Override
	public R getListByKeyword(String keyword, String sex, String oldRoomId) {
		List<RoomsVO> resList = new ArrayList<>();
		// An empty keyword returns an empty list without querying; sex and oldRoomId go into the
		// parameter map only when non-blank.
		if (StrUtil.isNotEmpty(keyword)) {
			Map map = new HashMap<>();
			map.put("keyword", "%" + keyword + "%");
			if (StrUtil.isNotBlank(sex)) {
				map.put("sex", sex);
			}
			if (StrUtil.isNotBlank(oldRoomId)) {
				map.put("oldRoomId", oldRoomId);
			}
			resList = baseMapper.getListByKeyword(map);
		}
		return R.data(resList);
	}

	@Override
	public List<TreeNode> getUseableRooms(String sex) {
		// The MyBatis-Plus Assert throws with this message when sex is null or empty.
		Assert.notEmpty(sex, "房间性别不能为空");
		Map map = new HashMap<>();
		map.put("sex", sex);
		return baseMapper.getUseableRooms(map);
	}

	@Override
	public RoomsVO getRoomInfoRoomOrBed(Map map) {
		RoomsVO room = baseMapper.getRoomInfoRoomOrBed(map);
		// The full name is filled only when the mapper found a room; a null result is returned as
		// null.
		if (room != null) {
			room.setRoomNameFull(getNameById(room.getId()));
		}
		return room;
	}

	@Override
	public List<RoomsVO> selectRooms(RoomsVO rooms) {
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		// Unlike the page query, this wraps areaNames for fuzzy matching instead of roomName or
		// roomCode.
		if (StrUtil.isNotBlank(rooms.getAreaNames())) {
			rooms.setAreaNames("%" + rooms.getAreaNames() + "%");
		}
		List<RoomsVO> roomsVOList = baseMapper.selectRooms(rooms);
		return roomsVOList;
	}

	@Override
	public R setChief(Long roomId, Long chiefId) {
		// Null ids throw, while a room that does not exist gives a failure result instead.
		Assert.notNull(roomId, "房间id不能为空");
		Assert.notNull(chiefId, "宿舍长id不能为空");
		Rooms room = baseMapper.selectById(roomId);
		if (room == null) {
			return R.fail("指定房间不存在");
		}
		room.setRoomChief(chiefId);
		boolean result = this.updateById(room);
		return R.status(result);
	}

	@Override
	public R setChiefBatch(String jsonString) {
		// Expects a JSON array of objects with roomId and chiefId. Each entry goes through
		// setChief, and any result whose code is not 200 is counted, e.g. three entries with one
		// unknown room returns data 1. An entry without either key makes setChief throw, which
		// ends the batch rather than adding to the count.
		List<JSONObject> list = JSON.parseArray(jsonString, JSONObject.class);
		int error = 0;
		for (JSONObject json : list) {
			R r = this.setChief(json.getLong("roomId"), json.getLong("chiefId"));
			if (r.getCode() != 200) {
				error++;
			}
		}
		return R.data(error);
	}

	@Override
	public boolean cancelRoomChief(Long studentId) {
		Assert.notNull(studentId, "学生id不能为空");
		// Passing false makes getOne return the first match rather than throw when several rooms
		// share this chief.
		Rooms rooms = this.getOne(Wrappers.<Rooms>lambdaQuery()
			.eq(Rooms::getRoomChief, studentId), false);
		if (rooms != null) {
			// setSql is used because an entity field set to null would be skipped by the update;
			// every room with this chief is cleared, not just the one found.
			return this.update(Wrappers.<Rooms>lambdaUpdate()
				.eq(Rooms::getRoomChief, studentId)
				.setSql("ROOM_CHIEF = NULL"));
		}
		// No room with this chief counts as success.
		return true;
	}

	@Override
	public RoomsVO getRoomByName(RoomsDTO roomsDTO) {
		Map map = new HashMap<>();
		map.put("campusName", roomsDTO.getCampusName());
		map.put("gardenName", roomsDTO.getGardenName());
		map.put("buildingName", roomsDTO.getBuildingName());
		// unitName is added only when non-blank, while the other names go in even when null.
		if (StrUtil.isNotBlank(roomsDTO.getUnitName())){
			map.put("unitName", roomsDTO.getUnitName());
		}
		map.put("floorName", roomsDTO.getFloorName());
		map.put("roomName", roomsDTO.getRoomName());
		List<RoomsVO> list  = baseMapper.getRoomByName(map);
		// Only exactly one match counts as existing; zero or several matches return an empty VO
		// with isExist false.
		if(CollUtil.isNotEmpty(list) && list.size() ==1){
			RoomsVO vo = list.get(0);
			vo.setIsExist(true);
			return vo;
		}else{
			RoomsVO vo = new RoomsVO();
			vo.setIsExist(false);
			return vo;
		}
	}

	@Override
	public List<ResourceTreeVO> queryRoomsTree(String sex) {
		// Unlike tree(), this tree is filtered by sex and built on each call without caching.
		List<Rooms> roomsList = baseMapper.queryRoomsTreeList(sex);
		List<ResourceTreeVO> floorTree = floorsService.queryFloorsTree(sex);
		roomsList.forEach(rooms -> {
			appendRoomToFloorTree(rooms, floorTree, sex, "");
		});
		return floorTree;

	}

	@Override
	public R generateRoomType(Boolean roomType, Boolean roomCost) {
		// All room-type rows are deleted first, since the empty wrapper carries no condition, so
		// each call rebuilds the table from scratch.
		iRoomsPicService.remove(Wrappers.emptyWrapper());
		List<RoomsPicVO> typeList = baseMapper.queryRoomsType();
		List<DictBiz> costList = DictBizCache.getList("room_cost");
		// Only the bed-count flag: one row per bed count, labelled with the count and a fixed
		// suffix.
		if (roomType && !roomCost) {
			typeList.stream().forEach(type -> {
				RoomsPic vo = new RoomsPic();
				vo.setRoomType(type.getBeds() + "人间");
				vo.setRoomBeds(type.getBeds());
				iRoomsPicService.save(vo);
			});
		}
		// Only the cost flag: one row per room_cost dictionary entry, using its value as the label
		// and its key as the cost.
		if (!roomType && roomCost) {
			costList.stream().forEach(cost -> {
				RoomsPic vo = new RoomsPic();
				vo.setRoomType(cost.getDictValue());
				vo.setRoomCost(cost.getDictKey());
				iRoomsPicService.save(vo);
			});
		}
		// Both flags give the cross product, e.g. 2 bed counts and 3 cost entries save 6 rows;
		// with both flags false the table is left empty but success is still returned.
		if (roomType && roomCost) {
			typeList.stream().forEach(type -> {
				costList.stream().forEach(cost -> {
					RoomsPic vo = new RoomsPic();
					vo.setRoomType(type.getBeds() + "人间，" + cost.getDictValue());
					vo.setRoomBeds(type.getBeds());
					vo.setRoomCost(cost.getDictKey());
					iRoomsPicService.save(vo);
				});
			});
		}
		return R.success("创建成功！");
	}

	@Override
	public R queryRoomType() {
		return R.data(iRoomsPicService.list());
	}

	@Override
	public R uploadRoomPhoto(Long picTypeId, String photoUrl) {
		// An unknown picture id is ignored and still reports success.
		RoomsPic pic = iRoomsPicService.getById(picTypeId);
		if (pic != null) {
			pic.setPhotoUrl(photoUrl);
			iRoomsPicService.updateById(pic);
		}
		return R.success("保存成功");
	}

	@Override
	public IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO rooms) {
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		if (StrUtil.isNotBlank(rooms.getRoomName())) {
			rooms.setRoomName("%" + rooms.getRoomName() + "%");
		}
		if (StrUtil.isNotBlank(rooms.getRoomCode())) {
			rooms.setRoomCode("%" + rooms.getRoomCode() + "%");
		}
		// The electricity page also fuzzy-matches roomVerify but does not resolve room sign names.
		if (StrUtil.isNotBlank(rooms.getRoomVerify())) {
			rooms.setRoomVerify("%" + rooms.getRoomVerify() + "%");
		}
		List<RoomsVO> roomsVOList = baseMapper.selectElectricityRoomsPage(page, rooms);
		List<Areas> areasAllList = areasService.getAllList();
		roomsVOList.forEach(roomsVO -> {
			String areaNames = areasService.getAreasName(roomsVO.getAreaId(), areasAllList);
			roomsVO.setAreaNames(areaNames);
		});
		return page.setRecords(roomsVOList);
	}

	@Override
	public List<Rooms> queryRoomList() {
		return baseMapper.queryRoomList();
	}

	@Override
	public boolean importExcel(List<RoomElectricityTemplate> successList, BladeUser user) {
		try {
			// Null or empty input returns false without touching the database.
			if (successList == null || successList.isEmpty()) return false;
			// 组装数据
			List<Rooms> list = new ArrayList<>();
			successList.forEach(template -> {
				Rooms rooms = new Rooms();
				// Only id, verify value and update stamp are set, so the batch update by id leaves
				// other columns as they are, since null fields are skipped.
				rooms.setId(template.getRoomId());
				rooms.setRoomVerify(template.getVerify());
				rooms.setUpdateTime(DateUtil.now());
				rooms.setUpdateUser(user.getUserId());
				list.add(rooms);
			});
			// 批量更新
			return this.updateBatchById(list);
		} catch (Exception e) {
			// Any failure, including a null user, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public RoomsVO checkBedsState(String ids, RoomsVO rooms) {
		RoomsVO vo = new RoomsVO();
		List<Long> idList = new ArrayList<>();
		// ids is a comma-separated list, e.g. "3,7" becomes [3,7]; blank ids leave the list empty.
		if (StringUtil.isNotBlank(ids)) {
			idList = Func.toLongList(ids);
		}
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		List<RoomsVO> list = baseMapper.checkBedsState(idList, rooms);
		// Only the first row is returned; an empty result gives a blank VO.
		if (list.size() > 0) {
			vo = list.get(0);
		}
		return vo;
	}

	@Override
	public boolean batchSaveCost(String ids, RoomsVO rooms, String roomsCost) {
		List<Long> idList = new ArrayList<>();
		if (StringUtil.isNotBlank(ids)) {
			idList = Func.toLongList(ids);
		}
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		// Each matching room is updated one by one, and true is returned whatever the individual
		// updates report.
		List<Rooms> list = baseMapper.queryFreeRooms(idList, rooms);
		list.stream().forEach(room -> {
			room.setRoomCost(roomsCost);
			this.updateById(room);
		});
		return true;
	}

	@Override
	public List<RoomsVO> listRooms(RoomsVO rooms) {
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		if (StrUtil.isNotBlank(rooms.getRoomName())) {
			rooms.setRoomName("%" + rooms.getRoomName() + "%");
		}
		if (StrUtil.isNotBlank(rooms.getRoomCode())) {
			rooms.setRoomCode("%" + rooms.getRoomCode() + "%");
		}
		// Passing null for the page reuses the page query to return every matching row unpaged.
		List<RoomsVO> roomsVOList = baseMapper.selectRoomsPage(null, rooms);
		return roomsVOList;
	}

	@Override
	public boolean batchSaveRoomsSex(String ids, RoomsVO rooms, String sex) {
		List<Long> idList = new ArrayList<>();
		if (StringUtil.isNotBlank(ids)) {
			idList = Func.toLongList(ids);
		}
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		// Same selection as batchSaveCost, but sets the room sex on each matching room.
		List<Rooms> list = baseMapper.queryFreeRooms(idList, rooms);
		list.stream().forEach(room -> {
			room.setRoomSex(sex);
			this.updateById(room);
		});
		return true;
	}

	@Override
	public List<RoomsVO> queryFreeRoomsBeds(String ids, RoomsVO rooms) {
		List<Long> idList = new ArrayList<>();
		if (StringUtil.isNotBlank(ids)) {
			idList = Func.toLongList(ids);
		}
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds != null && areaIds.size() > 0) {
				rooms.setAreaIds(areaIds);
			}
		}
		// Uses the same id list and area expansion as the batch updates, but only returns the
		// matching rows.
		List<RoomsVO> list = baseMapper.queryFreeRoomsBeds(idList, rooms);
		return list;
	}

	@Override
	public List<ResourceTreeVO> queryRoomsSexTree(Long areaId, String sex, String type) {
		// Both rooms and floors are filtered by the area and sex; type is passed on to control the
		// room titles.
		List<RoomsVO> roomsList = baseMapper.queryRoomsSexTreeList(areaId,sex);
		List<ResourceTreeVO> floorTree = floorsService.queryFloorsSexTree(areaId,sex,type);
		roomsList.forEach(rooms -> {
			appendRoomSexToFloorTree(rooms, floorTree, sex, type);
		});
		return floorTree;
	}
	/**
	 * Works like appendRoomToFloorTree, except type "1" adds the free bed count to the title, e.g.
	 * "101" with 2 free beds becomes "101（2）"; type must not be null because equals is called on
	 * it.
	 */
	private void appendRoomSexToFloorTree(RoomsVO rooms, List<? extends TreeNode> floorTree, String sex, String type) {
		List<Long> floorIds = floorTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		floorTree.forEach(treeNode -> {
			if (treeNode.getId().equals(rooms.getFloorId())) {
				ResourceTreeVO floorsNode = new ResourceTreeVO();
				String areaName = rooms.getRoomName();
				if(type.equals("1")){
					areaName = areaName+"（"+rooms.getFreeBeds()+"）";
				}
				floorsNode.setTitle(areaName);
				floorsNode.setValue(rooms.getId());
				floorsNode.setId(rooms.getId());
				floorsNode.setKey(TreeConstant.LEVEL_ROOM);
				floorsNode.setLevel("LEVEL_ROOM");
				floorsNode.setParentId(rooms.getFloorId());
				treeNode.getChildren().add(floorsNode);
			} else {
				if (!floorIds.contains(rooms.getFloorId()) && treeNode.getChildren().size() > 0) {
					appendRoomSexToFloorTree(rooms, treeNode.getChildren().stream().map(iNode -> {
						TreeNode room = (TreeNode) iNode;
						return room;
					}).collect(Collectors.toList()), sex, type);
				}
			}
		});
	}
}
