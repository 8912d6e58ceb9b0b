/*
 * Implements room queries and maintenance on top of a MyBatis-Plus mapper. Most list and page
 * queries follow the same steps. They widen an area ID into the IDs of its sub-areas through the
 * area service, wrap text filters in SQL LIKE wildcards, call the mapper, and then add area names
 * and dictionary labels to each row. Tree methods take a floor tree from the floor service and
 * hang each room under its floor node through recursive helpers; the full room tree and the full
 * dorm tree are cached. Other methods assign room chiefs while granting or revoking a role through
 * the system and user clients, regenerate room type picture records, and apply batch edits.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsPic;
import com.drarara.basedata.entity.StudentCache;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 房间 服务实现类
 */
@Service
public class RoomsServiceImpl extends BasicServiceImpl<RoomsMapper, Rooms> implements IRoomsService {

    /**
     * Supplies the area trees, sub-area lookups and area-name paths used to filter rooms and label
     * rows.
     */
    @Autowired
    private IAreasService areasService;

    /**
     * Supplies the floor trees that the tree methods attach rooms to.
     */
    @Autowired
    private IFloorsService floorsService;

    /**
     * Stores the room type picture records rebuilt by generateRoomType.
     */
    @Autowired
    private IRoomsPicService iRoomsPicService;

    /**
     * Resolves the dorm leader role ID from its alias for the chief methods.
     */
    @Autowired
    private ISysClient sysClient;

    /**
     * Grants and removes that role on users when room chiefs change.
     */
    @Autowired
    private IUserClient userClient;

    /**
     * Rewrites fields of the passed RoomsVO (areaIds, roomName, roomCode) into query form. The
     * mapper receives the page for paging and returns the rows, which are labelled and then set as
     * the page's records.
     */
    @Override
    public IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms) {
    	// The area ID is replaced by the IDs that getAreasChildrens finds under it in the area
    	// tree; when that list is empty, areaIds stays unset.
    	if(rooms.getAreaId() != null) {
    		List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
    		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
    	}

    	// The query key is stored in roomName before roomName is wrapped below, so key "A1"
    	// becomes "%A1%" and then "%%A1%%", which LIKE matches the same way; a given roomName is
    	// overwritten.
    	if(StrUtil.isNotBlank(rooms.getQueryKey())){
    	    rooms.setRoomName("%"+rooms.getQueryKey()+"%");
        }

		if(StrUtil.isNotBlank(rooms.getRoomName())){
			rooms.setRoomName("%"+rooms.getRoomName()+"%");
		}

		if(StrUtil.isNotBlank(rooms.getRoomCode())){
			rooms.setRoomCode("%"+rooms.getRoomCode()+"%");
		}

        List<RoomsVO> roomsVOList = baseMapper.selectRoomsPage(page, rooms);
		// All areas are loaded once and reused by getAreasName for every row, rather than fetched
		// per row.
		List<Areas> areasAllList = areasService.getAllList();
		roomsVOList.forEach(roomsVO -> {
			String areaNames = areasService.getAreasName(roomsVO.getAreaId(), areasAllList);
			roomsVO.setAreaNames(areaNames);

			// Blank facility codes are skipped; other codes are translated through the
			// "room_facility" dictionary into roomSignName.
			if (StrUtil.isNotBlank(roomsVO.getRoomFacility())) {
				roomsVO.setRoomSignName(BaseCache.getDictSysAndBiz("room_facility", roomsVO.getRoomFacility()));
			}
		});
        return page.setRecords(roomsVOList);
    }


	/**
	 * 获取树形房间资源树
	 *
	 * @return
	 */
	@Override
	public List<ResourceTreeVO> tree() {
		// The constant is split on ":" into a key prefix (first part plus ":") and a key (second
		// part), so a value like "a:b" gives prefix "a:" and key "b"; it must contain a colon or
		// cacheAry[1] fails.
		String[] cacheAry = CacheConstant.ROOM_TREE_CACHE.split(":");
		// The loader runs only on a cache miss; what gets cached is the floor tree after every
		// room has been attached to it.
		return CacheUtil.get(CacheConstant.ROOM_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () ->{
			// 查询房间
			List<Rooms> roomsList = baseMapper.queryRoomTree();
			// 查询楼栋树
			List<ResourceTreeVO> floorTree = floorsService.tree();
			// 把房间和楼栋树组装
			roomsList.forEach(rooms -> appendRoomToFloorTree(rooms, floorTree,"", ""));
			return floorTree;
		});
	}


	/**
	 * 获取树形宿舍树
	 *
	 * @return
	 */
	@Override
	public List<ResourceTreeVO> dormTree() {
		// 查询是否设置宿舍管理资源权限树
		Integer resRoleCount = areasService.checkResourcesRole();
		// The per-user tree is built only when both counts are positive. That branch reads the
		// current user's ID and is not cached, so each call queries again.
		Integer resCount = areasService.checkResources();
		// 如果设置有，则返回资源权限内树
		if (resRoleCount > 0 && resCount > 0) {
			// 查询房间,  返回资源权限内宿舍树
			List<Rooms> roomsList = baseMapper.queryRoomTreeList(SecureUtil.getUserId());
			// 查询楼栋树
			List<ResourceTreeVO> floorTree = floorsService.dormTree();
			// 把房间和楼栋树组装
			roomsList.forEach(rooms -> appendRoomToFloorTree(rooms, floorTree,"", ""));
			return floorTree;
		}
		// 没设置返回整个宿舍资源树
		String[] cacheAry = CacheConstant.ROOM_DORM_TREE_CACHE.split(":");
		// Falls back to the whole dorm tree, cached under its own key so it does not share an
		// entry with tree().
		return CacheUtil.get(CacheConstant.ROOM_ALL_CACHE, cacheAry[0] + ":", cacheAry[1],() -> {
			// 查询房间, 没设置返回整个宿舍树
			List<Rooms> roomsList = baseMapper.queryRoomTree();
			// 查询楼栋树
			List<ResourceTreeVO> floorTree = floorsService.dormTree();
			// 把房间和楼栋树组装
			roomsList.forEach(rooms -> appendRoomToFloorTree(rooms, floorTree,"", ""));
			return floorTree;
		});
	}

	/**
	 * 获取树形结果下一级区域数组
	 *
	 * @return
	 */
	@Override
	public List<AreasAppVO> getNextLevelAreas(Long parentId, List<? extends TreeNode> roomTree) {
    	// 最终返回数据
    	List<AreasAppVO> result = new ArrayList<>();
		// 查询出父级节点
		INode parentNode = areasService.getNodeById(parentId, roomTree);
		// 父级节点不为空且存在子节点
		if(parentNode != null && parentNode.getChildren().size() > 0) {
			// 填充参数到返回参数中
			parentNode.getChildren().forEach(iNode -> {
				// Each child is cast to TreeNode. Its key is exposed as the level, and hasChildren
				// tells whether that child has children of its own.
				TreeNode area = (TreeNode) iNode;
				AreasAppVO areasAppVO = new AreasAppVO();
				areasAppVO.setId(area.getId());
				areasAppVO.setName(area.getTitle());
				areasAppVO.setHasChildren(area.getChildren().size() > 0 ? Boolean.TRUE : Boolean.FALSE);
				areasAppVO.setLevel(area.getKey().toString());
				areasAppVO.setParentId(area.getParentId());
				result.add(areasAppVO);
			});

		}
		// Empty when the parent ID is not found in the tree or the parent has no children.
		return result;
	}

	@Override
    public int selectMaxSort(String tenantId) {
        return baseMapper.selectMaxSort(tenantId);
    }

	/**
	 * Also used by getRoomInfoRoomOrBed to fill the full room name.
	 */
	@Override
	public String getNameById(Long roomId) {
		return baseMapper.getRoomFullName(roomId);
	}

	/**
	 * 将房间集合组装到楼栋树中
	 *
	 * @param rooms
	 * @param floorTree
	 * @param sex
	 * @param type
	 */
	private void appendRoomToFloorTree(Rooms rooms, List<? extends TreeNode> floorTree, String sex, String type) {
		// floorIds holds the IDs on the current level only. It lets the recursion stop descending
		// once the room's floor is found among these siblings.
		List<Long> floorIds = floorTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		floorTree.forEach(treeNode -> {
			// Example: campus 1 → building 2 → floor 3, room with floorId 3. At level [1], the ID
			// differs and 3 is not in [1], so the code descends to [2], then to [3], where the
			// room node is added under floor 3.
			if (treeNode.getId().equals(rooms.getFloorId())) {
				// 将房间信息转换为树节点
				ResourceTreeVO roomNode = new ResourceTreeVO();
				roomNode.setTitle(rooms.getRoomName());
				roomNode.setValue(rooms.getId());
				roomNode.setId(rooms.getId());
				roomNode.setKey(TreeConstant.LEVEL_ROOM);
				roomNode.setLevel(TreeConstant.RESOURCE_LEVEL_ROOM);
				roomNode.setParentId(rooms.getFloorId());
				treeNode.getChildren().add(roomNode);
			} else if (!floorIds.contains(rooms.getFloorId()) && treeNode.getChildren().size() > 0) {
				// The recursion walks a new list holding the same node objects, so children added
				// deeper appear in the original tree.
				appendRoomToFloorTree(rooms, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()), sex, type);
			}
		});
	}

	@Override
	public List<RoomsVO> selectByAreaId(Long areaId) {
		return baseMapper.selectByAreaId(areaId);
	}


	@Override
	public List<RoomsVO> selectRoomsByAreaId(Long areaId, String type) {
		RoomsVO rooms = new RoomsVO();
		List<Areas> areasChildrens = null;
		// Only the exact value "dorm" selects the dorm area tree; any other type, including null,
		// uses the full area tree.
		if ("dorm".equals(type)) {
			areasChildrens = areasService.getAreasChildrens(areaId, areasService.dormTree());
		} else {
			areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
		}
		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
		// When no sub-area IDs are found, the mapper receives a RoomsVO with no area fields set.
		if(areaIds != null && areaIds.size() > 0) {
			rooms.setAreaIds(areaIds);
		}
		return baseMapper.selectRoomsByAreaId(rooms);
	}

	@Override
	public List<RoomsVO> selectRoomsByFloorId(Long floorId) {
		return baseMapper.selectRoomsByFloorId(floorId);
	}

	@Override
	public R getListByKeyword(String keyword, String sex, String oldRoomId) {
		List<RoomsVO> resList = new ArrayList<>();
		// A null or empty keyword returns an empty list without querying. A keyword of spaces
		// still passes this check and is wrapped, e.g. "%  %".
		if (StrUtil.isNotEmpty(keyword)) {
			Map<String, String> map = new HashMap<>();
			map.put("keyword", "%"+keyword+"%");
			// sex and oldRoomId go into the parameter map only when non-blank, so the mapper can
			// tell absent filters by missing keys.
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
		// Assert throws when sex is null or empty, before any query runs.
		Assert.notEmpty(sex, "房间性别不能为空");
		Map<String, String> map = new HashMap<>();
		map.put("sex", sex);
		return baseMapper.getUseableRooms(map);
	}

	@Override
	public RoomsVO getRoomInfoRoomOrBed(Map map) {
		RoomsVO room = baseMapper.getRoomInfoRoomOrBed(map);
		// The full name needs a second query and is filled only when a room was found.
		if (room != null) {
			room.setRoomNameFull(getNameById(room.getId()));
		}
		return room;
	}

	@Override
	public List<RoomsVO> selectRooms(RoomsVO rooms) {
		if(rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
		}

		// Only areaNames is wrapped for LIKE here; roomName and roomCode are passed as given.
		if(StrUtil.isNotBlank(rooms.getAreaNames())){
			rooms.setAreaNames("%"+rooms.getAreaNames()+"%");
		}

		return baseMapper.selectRooms(rooms);
	}

	@Override
	public R setChief(Long roomId, Long chiefId) {
		Assert.notNull(roomId, "房间id不能为空");
		Assert.notNull(chiefId, "宿舍长id不能为空");
		Rooms room = baseMapper.selectById(roomId);
		if (room == null) {
			return R.fail("指定房间不存在");
		}
		// The role lookup result is checked with isSuccess below before roleId is used.
		R<String> roleIds = sysClient.getRoleIdByAlias(CommonConstant.ROLE_DORM_LEADER);
		String roleId = roleIds.getData();
		// 先移除原宿舍长的权限
		if (room.getRoomChief() != null && roleIds.isSuccess()) {
			userClient.removeRoleIdByUserId(roleId, room.getRoomChief());
		}
		// 给房间设置新的宿舍长
		room.setRoomChief(chiefId);
		boolean result = updateById(room);

		// The new chief gets the role only after the room row was updated. If the role lookup
		// failed, the room still gets its new chief but no roles change.
		if (result && roleIds.isSuccess()) {
			// 给新的宿舍长添加权限
			userClient.addRoleIdByUserId(roleId, chiefId);
		}
		return R.status(result);
	}

	@Override
	public R setChiefBatch(String jsonString) {
		// Expects a JSON array of objects carrying roomId and chiefId.
		List<JSONObject> list = JSON.parseArray(jsonString, JSONObject.class);
		int error = 0;
		for (JSONObject json : list) {
			// A missing roomId or chiefId makes setChief's Assert throw, which ends the whole
			// batch instead of counting a failure.
			R r = setChief(json.getLong("roomId"), json.getLong("chiefId"));
			// Counts items whose result code is not 200, such as an unknown room or a failed
			// update.
			if (r.getCode() != 200) {
				error++;
			}
		}
		// Returns the number of failures, e.g. three items with one unknown room give data 1.
		return R.data(error);
	}

	@Override
	public boolean cancelRoomChief(Long studentId) {
		Assert.notNull(studentId, "学生id不能为空");
		// A student can be chief of several rooms; getOne then returns the first match instead of
		// throwing.
		Rooms rooms = this.getOne(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomChief, studentId), false);
		if (rooms != null) {
			// 移除宿舍长角色id
			R<String> roleIds = sysClient.getRoleIdByAlias(CommonConstant.ROLE_DORM_LEADER);
			if (roleIds.isSuccess()) {
				String roleId = roleIds.getData();
				userClient.removeRoleIdByUserId(roleId, studentId);
			}
			// Clears the chief on every room this student leads, not only the one found above, by
			// writing ROOM_CHIEF = NULL as raw SQL. The role is removed once per student.
			return this.update(Wrappers.<Rooms>lambdaUpdate()
				.eq(Rooms::getRoomChief, studentId)
				.setSql("ROOM_CHIEF = NULL")
			);
		} else {
			// 如果没有找到房间，说明不是宿舍长，不用移除角色id
			return true;
		}
	}

	@Override
	public RoomsVO getRoomByName(RoomsDTO roomsDTO) {
		Map<String, String> map = new HashMap<>();
		map.put("campusName", roomsDTO.getCampusName());
		map.put("gardenName", roomsDTO.getGardenName());
		map.put("buildingName", roomsDTO.getBuildingName());
		// Only unitName is optional; the other names go into the map even when null.
		if (StrUtil.isNotBlank(roomsDTO.getUnitName())) {
			map.put("unitName", roomsDTO.getUnitName());
		}
		map.put("floorName", roomsDTO.getFloorName());
		map.put("roomName", roomsDTO.getRoomName());
		List<RoomsVO> list = baseMapper.getRoomByName(map);
		// A room counts as existing only when exactly one row matches. Zero or several matches
		// return a fresh VO with isExist false.
		if (CollUtil.isNotEmpty(list) && list.size() == 1) {
			RoomsVO vo = list.get(0);
			vo.setIsExist(true);
			return vo;
		} else {
			RoomsVO vo = new RoomsVO();
			vo.setIsExist(false);
			return vo;
		}
	}

	/**
	 * Not cached: the sex filter applies to both the room query and the floor tree.
	 */
	@Override
	public List<ResourceTreeVO> queryRoomsTree(String sex) {
		// 查询房间
		List<Rooms> roomsList = baseMapper.queryRoomsTreeList(sex);
		// 查询楼栋树
		List<ResourceTreeVO> floorTree = floorsService.queryFloorsTree(sex);
		// 把房间和楼栋树组装
		roomsList.forEach(rooms -> appendRoomToFloorTree(rooms, floorTree, sex, ""));
		return floorTree;
	}

    @Override
    public R generateRoomType(Boolean roomType, Boolean roomCost) {
		// Every RoomsPic row is deleted first, including photo URLs saved by uploadRoomPhoto, so
		// each call rebuilds the list from scratch.
		iRoomsPicService.remove(Wrappers.emptyWrapper());
		List<RoomsPicVO> typeList = baseMapper.queryRoomsType();
		List<DictBiz> costList = DictBizCache.getList("room_cost");
		// Type only: one row per bed count from queryRoomsType, e.g. 4 beds gives "4人间".
		if (roomType && !roomCost) {
			typeList.stream().forEach(type -> {
				RoomsPic vo = new RoomsPic();
				vo.setRoomType(type.getBeds()+"人间");
				vo.setRoomBeds(type.getBeds());
				iRoomsPicService.save(vo);
			});
		}
		// Cost only: one row per "room_cost" dictionary entry, with the dictionary value as the
		// type text and the key as the cost.
		if (!roomType && roomCost) {
			costList.stream().forEach(cost -> {
				RoomsPic vo = new RoomsPic();
				vo.setRoomType(cost.getDictValue());
				vo.setRoomCost(cost.getDictKey());
				iRoomsPicService.save(vo);
			});

		}
		// Both flags give the cross product, e.g. 2 bed counts × 3 cost entries = 6 rows. With
		// both flags false, the table is left empty.
		if (roomType && roomCost) {
			typeList.stream().forEach(type -> {
				costList.stream().forEach(cost -> {
					RoomsPic vo = new RoomsPic();
					vo.setRoomType(type.getBeds()+"人间，"+cost.getDictValue());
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
		// An unknown picTypeId changes nothing, yet the method still returns success.
		RoomsPic pic = iRoomsPicService.getById(picTypeId);
		if (pic != null) {
			pic.setPhotoUrl(photoUrl);
			iRoomsPicService.updateById(pic);
		}
		return R.success("保存成功");
	}

	/**
	 * Builds its filter the same way as selectRoomsPage, except that roomVerify is also wrapped
	 * and no query key or facility label is handled.
	 */
	@Override
	public IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO rooms) {
		if (rooms.getAreaId() != null) {
    		List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
    		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
    	}

		if(StrUtil.isNotBlank(rooms.getRoomName())){
			rooms.setRoomName("%"+rooms.getRoomName()+"%");
		}

		if(StrUtil.isNotBlank(rooms.getRoomCode())){
			rooms.setRoomCode("%"+rooms.getRoomCode()+"%");
		}

		if(StrUtil.isNotBlank(rooms.getRoomVerify())){
			rooms.setRoomVerify("%"+rooms.getRoomVerify()+"%");
		}

        List<RoomsVO> roomsVOList = baseMapper.selectElectricityRoomsPage(page, rooms);
		List<Areas> areasAllList = areasService.getAllList();
		roomsVOList.forEach(roomsVO -> {
			String areaNames = areasService.getAreasName(roomsVO.getAreaId(), areasAllList);
			roomsVO.setAreaNames(areaNames);
		});
        return page.setRecords(roomsVOList);
	}

	/**
	 * Prepares the same filter as selectElectricityRoomsPage and differs only in the mapper
	 * statement it runs.
	 */
	@Override
	public IPage<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, RoomsVO rooms) {
		if (rooms.getAreaId() != null) {
    		List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
    		List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
    	}

		if(StrUtil.isNotBlank(rooms.getRoomName())){
			rooms.setRoomName("%"+rooms.getRoomName()+"%");
		}

		if(StrUtil.isNotBlank(rooms.getRoomCode())){
			rooms.setRoomCode("%"+rooms.getRoomCode()+"%");
		}

		if(StrUtil.isNotBlank(rooms.getRoomVerify())){
			rooms.setRoomVerify("%"+rooms.getRoomVerify()+"%");
		}

        List<RoomsVO> roomsVOList = baseMapper.getElectricityRoomList(page, rooms);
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
			// An empty or null list returns false; an exception thrown during the update is rethrown.
			if (successList == null || successList.isEmpty()) {
				return false;
			}
			List<Rooms> list = new ArrayList<>();
			// Each template becomes a partial Rooms holding only the ID, verify value, update time
			// and update user. updateBatchById then writes those rows by ID.
			successList.forEach(template -> {
				Rooms rooms = new Rooms();
				rooms.setId(template.getRoomId());
				rooms.setRoomVerify(template.getVerify());
				rooms.setUpdateTime(DateUtil.now());
				rooms.setUpdateUser(user.getUserId());
				list.add(rooms);
			});
			return this.updateBatchById(list);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public RoomsVO checkBedsState(String ids, RoomsVO rooms) {
		RoomsVO vo = new RoomsVO();
		List<Long> idList = new ArrayList<>();
		// ids is a comma-separated string, e.g. "1,2,3" gives [1, 2, 3]; a blank string leaves the
		// list empty.
		if (StringUtil.isNotBlank(ids)) {
			idList = Func.toLongList(ids);
		}
		if (rooms.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(rooms.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
		}
		List<RoomsVO> list = baseMapper.checkBedsState(idList, rooms);
		// Returns the first row, or an empty RoomsVO when nothing matches.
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
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
		}
		// 空闲房间
		List<Rooms> list = baseMapper.queryFreeRooms(idList, rooms);
		// Each room is updated in its own statement, and the method returns true whatever those
		// updates return.
		list.stream().forEach(room -> {
			room.setRoomCost(roomsCost);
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
			if(areaIds != null && areaIds.size() > 0) rooms.setAreaIds(areaIds);
		}
		return baseMapper.queryFreeRoomsBeds(idList, rooms);
	}

	@Override
	public List<ResourceTreeVO> queryRoomsSexTree(Long areaId, String sex, String type, String sql) {
		// 查询房间
		List<RoomsVO> roomsList = baseMapper.queryRoomsSexTreeList(areaId, sex, sql);
		// 查询楼栋树
		List<ResourceTreeVO> floorTree = floorsService.queryFloorsSexTree(areaId, sex, type, sql);
		// 把房间和楼栋树组装
		roomsList.forEach(rooms -> appendRoomSexToFloorTree(rooms, floorTree, sex, type));
		return floorTree;
	}

	@Override
	public List<ResourceTreeVO> getRoomsTree(Long areaId, String sex, String bedState, String type, String sql) {
		// 查询房间
		List<RoomsVO> roomsList = baseMapper.getRoomsTreeList(areaId, sex, bedState, sql);
		// 查询楼栋树
		List<ResourceTreeVO> floorTree = floorsService.getFloorsTree(areaId, sex, bedState, type, sql);
		// 把房间和楼栋树组装
		roomsList.forEach(rooms -> appendRoomSexToFloorTree(rooms, floorTree, sex, type));
		return floorTree;
	}

	@Override
	public List<StudentCache> listStudentCacheByRoom(Long roomId) {
		return baseMapper.listStudentCacheByRoomId(roomId);
	}

	@Override
	public boolean batchEditRooms(List<Long> idList, List<Rooms> freeList, RoomsVO vo) {
		List<Rooms> saveList = new ArrayList<>();
		// The first group (cost, note, area, faces) applies to all rooms returned by
		// queryAllEditRooms; a blank edit value leaves that field unchanged.
		if (StringUtil.isNotBlank(vo.getRoomEditCost()) || StringUtil.isNotBlank(vo.getRoomEditArea()) || StringUtil.isNotBlank(vo.getRoomEditFaces()) || StringUtil.isNotBlank(vo.getEditBz())) {
			// 全部宿舍
			List<Rooms> allList = baseMapper.queryAllEditRooms(idList, vo);
			allList.stream().forEach(room -> {
	            if (StringUtil.isNotBlank(vo.getRoomEditCost())) room.setRoomCost(vo.getRoomEditCost());
				if (StringUtil.isNotBlank(vo.getEditBz())) room.setBz(vo.getEditBz());
				if (StringUtil.isNotBlank(vo.getRoomEditArea())) room.setRoomArea(vo.getRoomEditArea());
				if (StringUtil.isNotBlank(vo.getRoomEditFaces())) room.setRoomFaces(vo.getRoomEditFaces());
            	saveList.add(room);
	        });
		}
		// The second group (kind, sex, state) applies only to the caller's freeList, with the same
		// rule for blank values.
		if (StringUtil.isNotBlank(vo.getRoomEditKind()) || StringUtil.isNotBlank(vo.getRoomEditSex()) || StringUtil.isNotBlank(vo.getRoomEditState())) {
			freeList.stream().forEach(room -> {
	            if (StringUtil.isNotBlank(vo.getRoomEditKind())) room.setRoomKind(vo.getRoomEditKind());
				if (StringUtil.isNotBlank(vo.getRoomEditSex())) room.setRoomSex(vo.getRoomEditSex());
				if (StringUtil.isNotBlank(vo.getRoomEditState())) room.setRoomState(vo.getRoomEditState());
            	saveList.add(room);
	        });
		}
		// Saves only when something was collected; the method returns true in either case.
		if (saveList.size() > 0) {
			this.saveOrUpdateBatch(saveList);
		}
		return true;
	}

	/**
	 * 空房间
	 * @param idList
	 * @param vo
	 * @return
	 */
	@Override
	public List<Rooms> queryFreeRooms(List<Long> idList, RoomsVO vo) {
		return baseMapper.queryFreeRooms(idList, vo);
	}

	/**
	 * 有人房间
	 * @param idList
	 * @param vo
	 * @return
	 */
	@Override
	public List<Rooms> queryRooms(List<Long> idList, RoomsVO vo) {
		return baseMapper.queryRooms(idList, vo);
	}

	@Override
	public IPage<RoomsVO> getRoomUseReport(IPage<RoomsVO> page, RoomsVO rooms) {
		// Unlike the other page queries, the filter is passed unchanged. Facility and training
		// level codes are translated through their dictionaries when non-blank.
		List<RoomsVO> roomsVOList = baseMapper.getRoomUseReport(page, rooms);
		roomsVOList.forEach(roomsVO -> {
			if (StrUtil.isNotBlank(roomsVO.getRoomFacility())) {
				roomsVO.setRoomSignName(BaseCache.getDictSysAndBiz("room_facility", roomsVO.getRoomFacility()));
			}
			if (StrUtil.isNotBlank(roomsVO.getTrainingLevel())) {
				roomsVO.setTrainingLevelName(BaseCache.getDictSysAndBiz("training_level", roomsVO.getTrainingLevel()));
			}
		});
        return page.setRecords(roomsVOList);
	}

	@Override
	public Integer queryBedsByRooms(List<String> list) {
		return baseMapper.queryBedsByRooms(list);
	}

	/**
	 * 将房间集合组装到楼栋树中
	 *
	 * @param rooms
	 * @param floorTree
	 * @param sex
	 * @param type
	 */
	private void appendRoomSexToFloorTree(RoomsVO rooms, List<? extends TreeNode> floorTree, String sex, String type) {
		// Walks the tree the same way as appendRoomToFloorTree, but takes a RoomsVO so that free
		// beds and hasStu can be shown on the room node.
		List<Long> floorIds = floorTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		floorTree.forEach(treeNode -> {
			if (treeNode.getId().equals(rooms.getFloorId())) {
				// 将房间信息转换为树节点
				ResourceTreeVO roomNode = new ResourceTreeVO();
				String roomTitle = rooms.getRoomName();
				// With type "1", the free bed count is added in full-width parentheses, e.g. room
				// "101" with 2 free beds gets the title "101（2）".
				if ("1".equals(type)) {
					roomTitle += "（"+rooms.getFreeBeds()+"）";
				}
				roomNode.setTitle(roomTitle);
				roomNode.setValue(rooms.getId());
				roomNode.setId(rooms.getId());
				roomNode.setKey(TreeConstant.LEVEL_ROOM);
				roomNode.setLevel(TreeConstant.RESOURCE_LEVEL_ROOM);
				roomNode.setParentId(rooms.getFloorId());
				// hasStu is copied onto the room node so callers can tell occupied rooms apart.
				roomNode.setHasStu(rooms.getHasStu());
				treeNode.getChildren().add(roomNode);
			} else if (!floorIds.contains(rooms.getFloorId()) && treeNode.getChildren().size() > 0) {
				appendRoomSexToFloorTree(rooms, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()), sex, type);
			}
		});
	}

}
