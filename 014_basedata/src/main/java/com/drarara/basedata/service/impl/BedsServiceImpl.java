/*
 * Bed service covering search, naming, state changes, location trees and bulk resizing of rooms.
 * Area filters are expanded through IAreasService into a list of area ids before the mapper query
 * runs. Each tree method fetches a room tree from IRoomsService and calls appendBedToRoomTree for
 * every bed, which finds the node whose id equals the bed's room id and adds a bed node under it.
 * tree() keeps its result in cache "basedata:bed". batchSaveBeds renumbers, deletes or creates
 * beds so that each selected room ends up with exactly the requested count.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.mapper.BedsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.service.ResourceTreeService;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.FlowTreeVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;

/**
 * 床位 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class BedsServiceImpl extends BasicServiceImpl<BedsMapper, Beds> implements IBedsService {

	private IRoomsService roomsService;
	private IAreasService areasService;
	private IDictBizClient dictBizClient;

	private ResourceTreeService resourceTreeService;

	@Override
	public IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds) {

		// 调用方法查出所有子节点
		if(StringUtils.isNotBlank(beds.getAreaId())){
			// Long.valueOf throws NumberFormatException for a non-numeric area id. The ids of the
			// areas getAreasChildrens returns become the mapper's area filter.
			List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());

			List<Long> areaIds = areasChildrens.stream().map( areas -> areas.getId()).collect(Collectors.toList());

			if(areaIds != null && areaIds.size() > 0){
				beds.setAreaIds(areaIds);
			}
		}

		// LIKE pattern, for example "12" becomes "%12%".
		if (StrUtil.isNotBlank(beds.getQueryKey())){
			beds.setQueryKey("%" + beds.getQueryKey() + "%");
		}

		List<BedsVO> resList = baseMapper.selectBedsPage(page, beds);

		return page.setRecords(resList);
	}

	@Override
	public String getNameById(Long bedId) {

		// An unknown id yields null, and the next line then throws NullPointerException.
		Beds bed = baseMapper.selectById(bedId);

		String roomName = roomsService.getNameById(bed.getRoomId());

		// For example, room "A101" and bed "1号床" give "A101 > 1号床".
		String bedName = StrUtil.format("{} > {}", roomName, bed.getBedName());

		return bedName;
	}

	@Override
	public List<BedsVO> getBedsByRoomId(String roomId, Boolean useable) {
		// A raw map for the mapper. The useable flag is passed under the key "state".
		Map map = new HashMap();
		map.put("roomId", roomId);
		map.put("state", useable);
		List<Beds> bedsList = baseMapper.getUseableBeds(map);

		List<BedsVO> resList = new ArrayList<>();

		for(Beds beds : bedsList){
			BedsVO vo = (BedsVO)BeanUtil.copy(beds, BedsVO.class);

			// Each bed costs two remote dictionary lookups. A failed lookup leaves its name field
			// unset instead of failing the whole list.
			R res = dictBizClient.getValue("bed_location", beds.getBedLocation());

			if(res.isSuccess()){
				vo.setBedLocationName(res.getData().toString());
			}

			res = dictBizClient.getValue("bed_state", beds.getBedState());
			if(res.isSuccess()){
				vo.setBedStateName(res.getData().toString());
			}
			resList.add(vo);
		}
		return resList;
	}

	@Override
	public R<Boolean> changeState(Long bedId, String state) {
		Beds bed = baseMapper.selectById(bedId);

		bed.setBedState(state);

		// Records who changed the state and when, before the full-entity update.
		bed.setUpdateUser(SecureUtil.getUserId());
		bed.setUpdateTime(DateUtil.now());

		int resCnt = baseMapper.updateById(bed);

		// retBool turns the affected-row count into true when at least one row was updated.
		return R.data(retBool(resCnt));
	}

	@Override
	public List<ResourceTreeVO> tree() {
		// Splitting "bed:tree" gives key prefix "bed:" and key "tree". The loader runs only on a
		// cache miss, and later calls return the stored tree while the entry exists.
		String[] cacheAry = "bed:tree".split(":");

		return CacheUtil.get("basedata:bed", cacheAry[0] + ":", cacheAry[1], () -> {

			List<Beds> bedsList = baseMapper.queryBedsTree();

			List<ResourceTreeVO> roomTree = roomsService.dormTree();

			bedsList.forEach( bed -> {

				appendBedToRoomTree(bed, roomTree);

			});
			return roomTree;
		});

	}

	@Override
	public List<ResourceTreeVO> bedTree(String sex) {
		return  queryBedTree(sex);
	}

	@Override
	public List<ResourceTreeVO> bedApiTree(String sex) {
		// The same steps as queryBedTree.
		List<Beds> bedsList = baseMapper.queryBedTree(sex);

		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);

		bedsList.forEach( beds -> {

			appendBedToRoomTree(beds, roomsTree);

		});

		return roomsTree;
	}
	private List<ResourceTreeVO> queryBedTree(String sex) {
		List<Beds> bedsList = baseMapper.queryBedTree(sex);

		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);

		bedsList.forEach( beds -> {

			appendBedToRoomTree(beds, roomsTree);

		});

		return roomsTree;
	}

	@Override
	public List<FlowTreeVO> getFreeBedsTreeBySex(String sex) {
		// The mapper builds the tree directly, with no bed appending.
		List<FlowTreeVO> list=baseMapper.getFreeBedsTreeBySex(sex);
		return list;
	}


	private void appendBedToRoomTree(Beds bed, List<? extends TreeNode> tree) {
		// Holds the ids at this level, so recursion happens only when the bed's room is not found
		// here. For example, with level [area 1, area 2] and a bed in room 7, neither node
		// matches, 7 is not in the ids, and both areas' children are searched. Every node's
		// children list must be non-null, because its size is read.
		List<Long> roomIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());

		tree.forEach( treeNode -> {

			if(treeNode.getId().equals(bed.getRoomId())){
				ResourceTreeVO node = new ResourceTreeVO();
				node.setTitle(bed.getBedName());
				node.setValue(bed.getId());
				node.setId(bed.getId());
				// Every bed node shares the same LEVEL_BED key; the node id carries the bed id.
				node.setKey(TreeConstant.LEVEL_BED);

				node.setLevel("LEVEL_BED");

				node.setParentId(bed.getRoomId());

				treeNode.getChildren().add(node);
			}
			else {
				if (!roomIds.contains(bed.getRoomId()) && treeNode.getChildren().size() > 0) {

					// Copies the children into a new list with a raw cast to fit the parameter
					// type. The nodes are the same objects, so beds added during recursion land in
					// the original tree.
					appendBedToRoomTree(bed, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
				}
			}
		});

	}

	@Override
	public List<BedsVO> selectBeds(BedsVO beds) {

		// 调用方法查出所有子节点
		if(StringUtils.isNotBlank(beds.getAreaId())){
			List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());

			List<Long> areaIds = areasChildrens.stream().map( areas -> areas.getId()).collect(Collectors.toList());

			if(areaIds != null && areaIds.size() > 0){
				beds.setAreaIds(areaIds);
			}
		}

		// Unlike selectBedsPage, bedName is also turned into a LIKE pattern here.
		if(StrUtil.isNotBlank(beds.getBedName())){
			beds.setBedName("%" + beds.getBedName() + "%");
		}

		if (StrUtil.isNotBlank(beds.getQueryKey())){
			beds.setQueryKey("%" + beds.getQueryKey() + "%");
		}

		List<BedsVO> resList = baseMapper.selectBeds(beds);

		return resList;
	}

	@Override
	public BedsVO getBedByName(BedsDTO bedsDTO) {
		Map map = new HashMap();
		map.put("campusName", bedsDTO.getCampusName());
		map.put("gardenName", bedsDTO.getGardenName());
		map.put("buildingName", bedsDTO.getBuildingName());
		// unitName goes into the map only when non-blank. The other names are always put, even
		// when null.
		if (StrUtil.isNotBlank(bedsDTO.getUnitName())){
			map.put("unitName", bedsDTO.getUnitName());
		}
		map.put("floorName", bedsDTO.getFloorName());
		map.put("roomName", bedsDTO.getRoomName());
		map.put("bedName", bedsDTO.getBedName());

		List<BedsVO> bedList = baseMapper.getBedByName(map);

		// Exactly one match is required. Zero or several matches give an empty VO with isExist
		// false.
		if (CollUtil.isNotEmpty(bedList) && bedList.size() == 1){
			BedsVO bed = bedList.get(0);
			bed.setIsExist(true);
			return bed;
		}else {
			BedsVO bed = new BedsVO();
			bed.setIsExist(false);
			return bed;
		}

	}

	@Override
	public R<List<BedsVO>> getBedByRoomId(Long roomId) {
		return R.data(baseMapper.getBedByRoomId(roomId));
	}

	@Override
	public List<BedsVO> queryAllFreeBeds() {
		return baseMapper.queryAllFreeBeds();
	}

	@Override
	public boolean batchSaveBeds(String ids, RoomsVO rooms, Integer roomsBeds) {
		// Each room returned by queryFreeRoomsBeds is resized to roomsBeds beds.
		List<RoomsVO> list = roomsService.queryFreeRoomsBeds(ids ,rooms);
		for (RoomsVO vo : list){
			List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
			// Existing beds are numbered from 1 in mapper order. Beds beyond roomsBeds are
			// deleted, and the rest are renamed to "i号床" when their name differs. For example,
			// with roomsBeds 3 and five beds, beds 4 and 5 are removed; with one bed, i ends at 2.
			int i = 1;
			for(BedsVO bed : bedList){
				if (i > roomsBeds){
					removeById(bed.getId());
				}else {
					String bedName = i+"号床";
					if (!bedName.equals(bed.getBedName())){
						Beds beds = new Beds();
						beds.setId(bed.getId());
						beds.setBedName(bedName);
						updateById(beds);
					}
				}
				i++;
			}
			// Creates the missing numbers from i to roomsBeds inclusive; with i = 2 and roomsBeds
			// = 3, that is 2号床 and 3号床.
			for (int j = i; j < roomsBeds + 1; j++) {
				Beds  beds = new Beds();
				String bedName = j + "号床";
				beds.setBedName(bedName);
				beds.setRoomId(vo.getId());
				// New beds start in state "0".
				beds.setBedState("0");
				beds.setCreateTime(new Date());
				beds.setCreateUser(SecureUtil.getUserId());
				save(beds);
			}
		}
		// Returns true no matter what the individual save, update and remove calls return.
		return true;
	}

	@Override
	public List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String type) {
		// Same append step as the other trees, with both the bed and the room queries narrowed by
		// area, sex and, for rooms, type.
		List<Beds> bedsList = baseMapper.queryBedSexTree(areaId, sex);

		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId, sex, type);

		bedsList.forEach( beds -> {

			appendBedToRoomTree(beds, roomsTree);

		});

		return roomsTree;
	}
}
