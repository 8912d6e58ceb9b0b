/*
 * Serves bed records for a dormitory hierarchy: filtered list and page queries, display names,
 * dictionary labels, flow trees passed straight from the mapper, and resource trees built by
 * hanging bed rows under the room nodes that the rooms service returns. Every resource-tree method
 * queries bed rows, fetches a room tree, then calls appendBedToRoomTree once per bed, which adds
 * nodes to that room tree in place. The batch methods bring each room's beds to a target count of
 * beds named i + "号床". saveBedsByRoom does this by name rather than by position, and it writes
 * history records through resourcesHistoryService.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.BedsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IDormRoleService;
import com.drarara.basedata.service.IResourcesHistoryService;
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

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringPool;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class BedsServiceImpl extends BasicServiceImpl<BedsMapper, Beds> implements IBedsService {
	private IRoomsService roomsService;
	private IAreasService areasService;
	private IDictBizClient dictBizClient;
	private ResourceTreeService resourceTreeService;
	private IResourcesHistoryService resourcesHistoryService;


	/**
	 * Supplies SQL fragment strings that the sex-tree methods pass to both the bed mapper and the
	 * rooms service, so the beds and the rooms of one tree are filtered by the same fragment.
	 */
	private IDormRoleService dormRoleService;
	@Override
	public IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds) {
		// The area filter is widened to the area's descendants in the dorm tree, and areaIds is
		// set only when that list is non-empty. A non-numeric areaId makes Long.valueOf throw
		// NumberFormatException.
		if(StringUtils.isNotBlank(beds.getAreaId())){
			// 条件查询根据宿舍区查宿舍
			List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0){
				beds.setAreaIds(areaIds);
			}
		}
		if (StrUtil.isNotBlank(beds.getQueryKey())){
			// Wraps the key in % for a SQL LIKE match, e.g. "abc" becomes "%abc%". This changes
			// the caller's object.
			beds.setQueryKey(StringPool.PERCENT + beds.getQueryKey() + StringPool.PERCENT);
		}
		List<BedsVO> resList = baseMapper.selectBedsPage(page, beds);
		// setRecords returns the same page object, so the caller gets its own page back, now
		// filled.
		return page.setRecords(resList);
	}

	@Override
	public String getNameById(Long bedId) {
		// Expects an existing bed id. The result joins the room's name and the bed's name, e.g.
		// room name "X" and bed "1号床" give "X > 1号床".
		Beds bed = baseMapper.selectById(bedId);
		String roomName = roomsService.getNameById(bed.getRoomId());
		String bedName = StrUtil.format("{} > {}", roomName, bed.getBedName());
		return bedName;
	}

	@Override
	public List<BedsVO> getBedsByRoomId(String roomId, Boolean useable) {
		// Raw map handed to the mapper query: the useable flag travels under the key "state".
		Map map = new HashMap<>();
		map.put("roomId", roomId);
		map.put("state", useable);
		List<Beds> bedsList = baseMapper.getUseableBeds(map);

		List<BedsVO> resList = new ArrayList<>();
		for (Beds beds : bedsList) {
			BedsVO vo = BeanUtil.copy(beds, BedsVO.class);
			// 床位位置转化,床位状态转化
			if (StrUtil.isNotBlank(beds.getBedLocation())) {
				// Makes one dictionary lookup per non-blank field per bed. When a lookup is not
				// successful, the label stays unset and the bed is still returned.
				R res = dictBizClient.getValue("bed_location", beds.getBedLocation());
				if (res.isSuccess()) {
					vo.setBedLocationName(res.getData().toString());
				}
			}
			if (StrUtil.isNotBlank(beds.getBedState())) {
				R res = dictBizClient.getValue("bed_state", beds.getBedState());
				if (res.isSuccess()) {
					vo.setBedStateName(res.getData().toString());
				}
			}
			resList.add(vo);
		}
		return resList;
	}

	@Override
	public R<Boolean> changeState(Long bedId, String state) {
		Beds bed = baseMapper.selectById(bedId);
		bed.setBedState(state);
		// Writes the current user and time into the update fields, so after this they reflect the
		// last state change.
		bed.setUpdateUser(SecureUtil.getUserId());
		bed.setUpdateTime(DateUtil.now());
		int resCnt = baseMapper.updateById(bed);
		// retBool turns the affected-row count into true when at least one row was updated.
		return R.data(retBool(resCnt));
	}

	// 区域宿舍床位树（带缓存）
	@Override
	public List<ResourceTreeVO> tree() {
		// Splits "bed:tree" so the entry is stored under cache "basedata:bed" with key prefix
		// "bed:" and key "tree". The loader below runs only on a cache miss; later calls get the
		// stored tree until that entry is cleared.
		String[] cacheAry = "bed:tree".split(StringPool.COLON);
		return CacheUtil.get("basedata:bed",cacheAry[0]+StringPool.COLON,cacheAry[1], () -> {
					List<BedsVO> bedsList = baseMapper.queryBedsTree();
					List<ResourceTreeVO> roomTree = roomsService.dormTree();
					bedsList.forEach(bed -> appendBedToRoomTree(bed, roomTree));
					return roomTree;
				});
	}
	/**
	 * 宿舍树
	 * @param sex
	 * @return
	 */
	@Override
	public List<ResourceTreeVO> bedTree(String sex) {
		return queryBedTree(sex);
	}
	@Override
	public List<ResourceTreeVO> bedApiTree(String sex) {
		// Same steps as queryBedTree, but built here without going through it.
		List<BedsVO> bedsList = baseMapper.queryBedTree(sex);
		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
		bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
		return roomsTree;
	}

	private List<ResourceTreeVO> queryBedTree(String sex) {
		List<BedsVO> bedsList = baseMapper.queryBedTree(sex);
		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
		bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
		return roomsTree;
	}

	@Override
	public List<FlowTreeVO> getFreeBedsTreeBySex(String sex) {
		List<FlowTreeVO> list = baseMapper.getFreeBedsTreeBySex(sex);
		return  list;
	}
	@Override
	public List<FlowTreeVO> getUseBedsTreeBySex(String sex) {
		List<FlowTreeVO> list = baseMapper.getUseBedsTreeBySex(sex);
		return  list;
	}

	@Override
	public List<FlowTreeVO> getAllBedsTreeBySex(String sex) {

		List<FlowTreeVO> list = baseMapper.getAllBedsTreeBySex(sex);
		return  list;
	}
	@Override
	public List<FlowTreeVO> getAllBedsTreeBySexNoInfo(String sex) {
		List<FlowTreeVO> list = baseMapper.getAllBedsTreeBySexNoInfo(sex);
		return  list;
	}

	@Override
	public List<FlowTreeVO> getFreeBuildingTreeBySex(String sex) {
		List<FlowTreeVO> list = baseMapper.getFreeBuildingTreeBySex(sex);
		return  list;
	}

	@Override
	public List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String buildingId) {
		List<FlowTreeVO> list = baseMapper.getFreeBuildingBedTreeBySex(sex,buildingId);
		return  list;
	}

	/**
	 * 将床位挂到对应的宿舍节点下
	 *
	 * @param bed 床位
	 * @param tree 待添加的宿舍树
	 */
	private void appendBedToRoomTree(BedsVO bed, List<? extends TreeNode> tree) {
		// roomIds holds only the ids at the current level. The recursion goes down a level only
		// when the bed's room is not among the ids at this level. Trace for tree [area 1 → [room
		// 10]] and a bed with roomId 10: at the top, roomIds=[1], so no match, and node 1 has
		// children, so the method recurses. At the next level, roomIds=[10], so the bed node is
		// added under room 10. A bed whose room is in no level is left out.
		List<Long> roomIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		tree.forEach(treeNode -> {
			if (treeNode.getId().equals(bed.getRoomId())) {
				ResourceTreeVO node = new ResourceTreeVO();
				// 带出床位的学生名
				node.setTitle( (bed.getStudentName() == null) ? bed.getBedName() : (bed.getBedName() + '-' +bed.getStudentName()));
				node.setValue(bed.getId());
				node.setId(bed.getId());
				node.setKey(TreeConstant.LEVEL_BED);
				node.setLevel("LEVEL_BED");
				node.setParentId(bed.getRoomId());
				node.setHasStu(bed.getHasStu());
				// Adds to the shared node's children list, so the change shows in the caller's
				// tree even when the recursion was given a copied list.
				treeNode.getChildren().add(node);
			} else if (!roomIds.contains(bed.getRoomId()) && treeNode.getChildren().size() > 0)  {
				// The new list copies only references, so nodes found deeper are still the
				// original tree's nodes.
				appendBedToRoomTree(bed, treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
			}
		});
	}
    @Override
	public List<BedsVO> selectBeds(BedsVO beds){
		if(StringUtils.isNotBlank(beds.getAreaId())){
			// 条件查询根据宿舍区查宿舍
			List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if(areaIds != null && areaIds.size() > 0){
				beds.setAreaIds(areaIds);
			}
		}
		// Unlike selectBedsPage, this also makes the bed name a LIKE pattern.
		if (StrUtil.isNotBlank(beds.getBedName())){
			beds.setBedName(StringPool.PERCENT + beds.getBedName() + StringPool.PERCENT);
		}
		if (StrUtil.isNotBlank(beds.getQueryKey())){
			beds.setQueryKey(StringPool.PERCENT + beds.getQueryKey() + StringPool.PERCENT);
		}
		List<BedsVO> resList = baseMapper.selectBeds(beds);
		return resList;
	}

	@Override
	public BedsVO getBedByName(BedsDTO bedsDTO) {
		Map map = new HashMap<>();
		map.put("campusName", bedsDTO.getCampusName());
		map.put("gardenName", bedsDTO.getGardenName());
		map.put("buildingName", bedsDTO.getBuildingName());
		// unitName is left out of the map when blank, which lets the mapper query run for
		// buildings without units.
		if(StrUtil.isNotBlank(bedsDTO.getUnitName())) {
			map.put("unitName", bedsDTO.getUnitName());
		}
		map.put("floorName", bedsDTO.getFloorName());
		map.put("roomName", bedsDTO.getRoomName());
		map.put("bedName", bedsDTO.getBedName());
		List<BedsVO> bedList = baseMapper.getBedByName(map);
		// Only exactly one match counts as found. Zero or several matches return an empty VO with
		// isExist=false.
		if(CollUtil.isNotEmpty(bedList) && bedList.size() == 1){
			BedsVO bed = bedList.get(0);
			bed.setIsExist(true);
			return bed;
		} else {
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
		// Each room's beds are renamed by their position in mapper order. Trace with beds [1号床,
		// 3号床, 5号床, 4号床] and roomsBeds=3: position 1 stays, 3号床 becomes 2号床, 5号床 becomes 3号床, and
		// the fourth bed is removed. With only 2 beds and roomsBeds=5, i ends at 3, so beds 3 to 5
		// are created.
		List<RoomsVO> list = roomsService.queryFreeRoomsBeds(ids, rooms);
		for (RoomsVO vo :list) {
			List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
			int i =1;
			for (BedsVO bed : bedList) {
				if(i>roomsBeds){
					this.removeById(bed.getId());
				} else {
					String bedName = i + "号床";
					//判断床位名是否与位置一致，不一致则改为对应床位名
					if(!bedName.equals(bed.getBedName())) {
						Beds beds = new Beds();
						beds.setId(bed.getId());
						beds.setBedName(bedName);
						this.updateById(beds);
					}
				}
				i++;
			}
			// j starts where the loop above stopped, so new beds go on numbering right after the
			// existing ones. They get bedState "0" and status "1".
			for(int j=i; j<roomsBeds+1; j++){
				Beds beds = new Beds();
				String bedName = j + "号床";
				beds.setBedName(bedName);
				beds.setRoomId(vo.getId());
				beds.setBedState("0");
				beds.setStatus("1");
				beds.setCreateTime(new Date());
				beds.setCreateUser(SecureUtil.getUserId());
				this.save(beds);
			}
		}
		// Returns true whatever the single save, update or remove calls returned.
		return true;
	}

	@Override
	public List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String type) {
		// The same role fragment restricts both queries, so the beds that come back have matching
		// room nodes.
		String sql = dormRoleService.getRoleRooms();
		List<BedsVO> bedsList = baseMapper.queryBedSexTree(areaId, sex,sql);
		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId, sex, type, sql);
		bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
		return roomsTree;
	}

	@Override
	public List<ResourceTreeVO> holidayStayBedSexTree(Long areaId, String sex, String type) {
		String sql = dormRoleService.getRoleRooms();
		List<BedsVO> bedsList = baseMapper.queryHolidayStayBedSexTree(areaId, sex,sql);
		List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId, sex, type, sql);
		bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
		return roomsTree;
	}

	@Override
	public List<ResourceTreeVO> getBedTree(Long areaId, String sex, String bedState, String type) {
		String sql = "";
		// bedState "1" uses the department-based fragment; any other value, including blank, uses
		// the role-room fragment.
		if(StringUtil.isNotBlank(bedState) && "1".equals(bedState)){
			sql = dormRoleService.getBedByDept();
		}else{
			sql = dormRoleService.getRoleRooms();
		}
		List<BedsVO> bedsList = baseMapper.getBedTree(areaId, sex, bedState, sql);
		List<ResourceTreeVO> roomsTree = roomsService.getRoomsTree(areaId, sex, bedState, type, sql);
		bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
		return roomsTree;
	}

	@Override
	public void batchEditBeds(List<Rooms> freeList, Integer roomsBeds) {
		// Same position-based rename, removal and fill as batchSaveBeds, but over rooms given by
		// the caller instead of a free-room query.
		for (Rooms vo :freeList) {
			List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
			int i =1;
			for (BedsVO bed : bedList) {
				if(i>roomsBeds){
					this.removeById(bed.getId());
				} else {
					String bedName = i + "号床";
					//判断床位名是否与位置一致，不一致则改为对应床位名
					if(!bedName.equals(bed.getBedName())) {
						Beds beds = new Beds();
						beds.setId(bed.getId());
						beds.setBedName(bedName);
						this.updateById(beds);
					}
				}
				i++;
			}
			for(int j=i; j<roomsBeds+1; j++){
				Beds beds = new Beds();
				String bedName = j + "号床";
				beds.setBedName(bedName);
				beds.setRoomId(vo.getId());
				beds.setBedState("0");
				beds.setStatus("1");
				beds.setCreateTime(new Date());
				beds.setCreateUser(SecureUtil.getUserId());
				this.save(beds);
			}
		}
	}

	@Override
	public int queryUseBeds(Long roomId) {
		return baseMapper.queryUseBeds(roomId);
	}

	@Override
	public void saveBedsByRoom(Long roomId, Integer roomsBeds, String bedStatus) {
		String bedStatusNew = "1";
		// Read before any insert, so bedList.size() is the count of beds before this call. The
		// removal step below depends on that.
		List<BedsVO> bedList = baseMapper.getBedByRoomId(roomId);
			for(int i = 1; i < roomsBeds+1; i++){
				// 床位不存在则新增；已存在且传了床位状态则修改状态
				String bedName = i + "号床";
				// Beds are matched by name, not by position, so existing beds are never renamed
				// here.
				Beds bed = baseMapper.getBedByRoomIdAndBedName(roomId,bedName);
				if(bed == null){
					Beds beds = new Beds();
					beds.setBedName(bedName);
					beds.setRoomId(roomId);
					beds.setBedState("0");
					beds.setStatus(bedStatusNew);
					beds.setCreateTime(new Date());
					beds.setCreateUser(SecureUtil.getUserId());
					this.save(beds);
				} else {
					// A blank bedStatus leaves existing beds untouched and writes no history for
					// them.
					if(StringUtil.isNotBlank(bedStatus)){
						bed.setStatus(bedStatus);
						this.updateById(bed);
						resourcesHistoryService.saveBedHis(bed.getId(),"1",bed.getBedName());
					}
				}
			}
			// 原有床位数大于修改后的床位数时，删除多出的床位
			if(bedList.size() > roomsBeds){
				// Removes the names roomsBeds+1 through the old count; e.g. 6 old beds and
				// roomsBeds=4 remove 5号床 and 6号床. A name beyond the old count, such as 8号床 in a
				// 6-bed room, is not reached.
				for(int i = roomsBeds+1 ; i < bedList.size()+1;i++){
					String bedName = i + "号床";
					Beds bed = baseMapper.getBedByRoomIdAndBedName(roomId,bedName);
					// History code "0" is written only when the removal succeeded.
					if(bed != null && this.removeById(bed.getId())){
						resourcesHistoryService.saveBedHis(bed.getId(),"0",bed.getBedName());
					}
				}
			}
	}

	@Override
	public List<FlowTreeVO> getFreeRoomTreeBySex(String sex) {
		List<FlowTreeVO> list = baseMapper.getFreeRoomsTreeBySex(sex);
		return  list;
	}

	@Override
	public String getStudentBedNameById(Long studentId) {
		return baseMapper.getStudentBedNameById(studentId);
	}

}
