/*
 * Turns staged import rows into the location hierarchy: campus, park, building, optional unit,
 * floor, room and numbered beds. At each level it looks up a node by name under the current
 * parent, reuses the first match, or creates the node with an IdWorker id. parentId carries the id
 * found or created at one level down to the next level's lookup. createResources processes either
 * the comma-separated ids it is given or every row that selectResourcesImport matches.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.BedConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.ResourcesImport;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.ResourcesImportMapper;
import com.drarara.basedata.service.IResourcesImportService;
import com.drarara.basedata.vo.ResourcesImportVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * 资源批量导入表
 * </p>
 */
@Service
public class ResourcesImportServiceImpl extends ServiceImpl<ResourcesImportMapper, ResourcesImport> implements IResourcesImportService {
	@Autowired
	private AreasServiceImpl areasService;
	@Autowired
	private FloorsServiceImpl floorsService;
	@Autowired
	private RoomsServiceImpl roomsService;
	@Autowired
	private BedsServiceImpl bedsService;

	/**
	 * 资源批量导入自定义分页
	 *
	 * @param page
	 * @param resourcesImport
	 * @return
	 */
	@Override
	public IPage<ResourcesImportVO> selectResourcesImportPage(IPage<ResourcesImportVO> page, ResourcesImportVO resourcesImport) {
		// A non-blank key becomes "%key%" before paging.
		if (StrUtil.isNotBlank(resourcesImport.getQueryKey())) {
			String queryKey = "%" + resourcesImport.getQueryKey() + "%";
			resourcesImport.setQueryKey(queryKey);
		}
		return page.setRecords(baseMapper.selectResourcesImportPage(page, resourcesImport));
	}

	@Override
	public boolean createResources(ResourcesImportVO resourcesImportVO, BladeUser user) {
		// Ids are split on commas and each is loaded with selectById, so "5,9" processes two rows
		// one after another.
		if (StringUtil.isNotBlank(resourcesImportVO.getIds())){
			String[] ids = resourcesImportVO.getIds().split(",");
			for(int i =0;i<ids.length;i++) {
				ResourcesImport im = baseMapper.selectById(ids[i]);
				insertData(im, user);
			}
		}else {
			List<ResourcesImport> list = baseMapper.selectResourcesImport(resourcesImportVO);
			list.forEach(im->{
				insertData(im,user);
			});
		}

		// Returns true whatever each row produced.
		return true;
	}

	public void insertData(ResourcesImport im, BladeUser user) {
		Long parentId;
		// Campuses are matched by name and campus level only, with no parent condition, and the
		// first match wins.
		List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName, im.getCampusName())
				.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS));
		if (campus != null && campus.size() > 0) {
			parentId = campus.get(0).getId();
		} else {
			Long id = IdWorker.getId();
			// A new campus is saved under the tree root, then parentId switches to the new id so
			// the park lookup searches beneath it.
			parentId=TreeConstant.LEVEL_ROOT;
			this.saveArea(id,im.getCampusName(), AreaConstant.AREA_LEVEL_CAMPUS,parentId, user,null);
			parentId=id;
		}

		List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName, im.getParkName())
				.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN).eq(Areas::getParentId,parentId));
		if (park != null && park.size() > 0) {
			parentId = park.get(0).getId() ;
		} else {
			Long id = IdWorker.getId();
			this.saveArea(id,im.getParkName(), AreaConstant.AREA_LEVEL_GARDEN,parentId, user,null);
			parentId=id;
		}

		List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName, im.getBuildingName())
				.like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING).eq(Areas::getParentId,parentId));
		if (building != null && building.size() > 0) {
			parentId = building.get(0).getId();
		} else {
			Long id = IdWorker.getId();
			this.saveArea(id,im.getBuildingName(), AreaConstant.AREA_LEVEL_BUILDING_DORM,parentId, user,AreaConstant.BUILDING_TYPE_DORM);
			parentId=id;
		}
		// With no unit name the unit level is skipped and the floor hangs directly under the
		// building. An empty name still creates a unit.
		if (im.getUnitName()!=null){
			List<Areas> unit = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName, im.getUnitName())
					.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_UNIT).eq(Areas::getParentId,parentId));
			if (unit != null && unit.size() > 0) {
				parentId = unit.get(0).getId();
			} else {
				Long id = IdWorker.getId();
				this.saveArea(id,im.getUnitName(), AreaConstant.AREA_LEVEL_UNIT,parentId, user,null);
				parentId=id;
			}
		}
		Long areaId;
		List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName, im.getFloorName())
				.eq(Floors::getAreaId, parentId));
		if (floors != null && floors.size() > 0) {
			parentId = floors.get(0).getId();
			// areaId is the area the floor belongs to (unit or building), and new rooms are
			// attached to it.
			areaId=floors.get(0).getAreaId();
		} else {
			Long id = IdWorker.getId();
			Floors floor = new Floors();
			floor.setId(id);
			floor.setFloorName(im.getFloorName());
			floor.setAreaId(parentId);
			floor.setIsDeleted(0);
			floor.setCreateTime(DateUtil.now());
			floor.setCreateUser(user.getUserId());
			floorsService.save(floor);
			areaId=floor.getAreaId();
			parentId=id;
		}
		List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomName, im.getRoomName())
				.eq(Rooms::getFloorId, parentId));
		// An existing room is reused unchanged; sex, cost and kind from the import row apply only
		// to a newly created room.
		if (rooms != null && rooms.size() > 0) {
			parentId = rooms.get(0).getId() ;
		} else {
			Long id = IdWorker.getId();
			Rooms room = new Rooms();
			room.setId(id);
			room.setRoomName(im.getRoomName());
			room.setAreaId(areaId);
			room.setFloorId(parentId);
			room.setRoomSex(im.getSexName());
			room.setRoomCost(im.getCostName());
			room.setRoomKind(im.getRoomType());
			room.setRoomState("1");
			room.setIsDeleted(0);
			roomsService.save(room);
			parentId=id;
		}
		//新建床铺
		for(int i = 1; i <= Integer.parseInt(im.getBedName()); i ++){
			Beds beds =new Beds();
			beds.setBedName(i+"号床");
			beds.setRoomId(parentId);
			long count = bedsService.count(Wrappers.<Beds>lambdaQuery().eq(Beds::getBedName, beds.getBedName())
					.eq(Beds::getRoomId, beds.getRoomId()));
			// A bed whose name already exists in the room is skipped, so re-running an import adds
			// only the missing beds.
			if (count<=0) {
				beds.setBedState(BedConstant.BED_STATE_OUT);
				beds.setStatus(CommonConstants.ENABLE_TRUE);
				beds.setCreateTime(new Date());
				beds.setCreateUser(user.getUserId());
				bedsService.save(beds);
			}
		}
	}

	/**
	 * A non-blank buildingType overrides level: dormitory type gives the dorm building level, any
	 * other type gives the plain building level, and a blank type keeps the level passed in.
	 */
	private void saveArea(Long id,String areaName, String level, Long parentId,BladeUser user,String buildingType) {
		Areas areas=new Areas();
		areas.setId(id);
		areas.setAreaName(areaName);
		if (StrUtil.isNotBlank(buildingType)){
			areas.setBuildingType(buildingType);
			if (AreaConstant.BUILDING_TYPE_DORM.equals(buildingType)){
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING_DORM);
			} else {
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING);
			}
		} else {
			areas.setAreaLevel(level);
		}
		areas.setParentId(parentId);
		areas.setIsDeleted(0);
		areas.setCreateTime(DateUtil.now());
		areas.setCreateUser(user.getUserId());
		areasService.save(areas);
	}
}
