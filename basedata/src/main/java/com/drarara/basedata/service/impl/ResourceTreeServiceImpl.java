/*
 * Builds a resource tree for a model code from the flat rows that the Excel export service
 * returns. Each row may carry ids and names for campus, park, building, unit, floor, room and bed.
 * For every non-blank id, the matching append method finds the parent node in the shared tree
 * through areasService.getNodeById and adds a child unless one with the same id is already there.
 * A synthetic top node with TOP_PARENT_ID anchors the tree. Only that node's children are
 * returned, so the caller never sees the anchor.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ResourceTreeService;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps no state between calls; the tree under construction is passed explicitly to each append
 * method.
 */
@Service
public class ResourceTreeServiceImpl implements ResourceTreeService {

	/**
	 * Used only to find a node by id anywhere in the tree being built.
	 */
	@Autowired
	private IAreasService areasService;
	/**
	 * Supplies the rows, one map per row keyed by upper-case column names.
	 */
	@Autowired
	private CommonExcelService excelService;

	@Override
	public List<ResourceTreeVO> generatorResourceTreeByModelCode(String modelCode)  {
		List<ResourceTreeVO> resourceTree = new ArrayList<>();
		// The anchor must be in the list before any append, because campus nodes, and nodes whose
		// parent ids are all blank, look up TOP_PARENT_ID as their parent.
		ResourceTreeVO topNode = new ResourceTreeVO();
		topNode.setId(BladeConstant.TOP_PARENT_ID);
		resourceTree.add(topNode);
		try {
			// Passes no query parameters. A SQLException from the export is rethrown as a
			// ServiceException carrying only its message.
			List<Map<String, Object>> results = this.excelService.exportDataForMap(modelCode,new HashMap<>());
			if (results != null && results.size() > 0) {
				results.forEach(result -> {
					// The checks go from campus down to bed, so a row's higher levels are added
					// before its lower ones look them up. For example, a row with CAMPUS_ID,
					// PARK_ID and BUILDING_ID set adds campus, then park under it, then building
					// under the park.
					if (Func.notNull(result.get("CAMPUS_ID")) && StrUtil.isNotBlank(result.get("CAMPUS_ID").toString())) {
						appendCampusToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("PARK_ID")) && StrUtil.isNotBlank(result.get("PARK_ID").toString())) {
						appendParkToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("BUILDING_ID")) && StrUtil.isNotBlank(result.get("BUILDING_ID").toString())) {
						appendBuildToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("UNIT_ID")) && StrUtil.isNotBlank(result.get("UNIT_ID").toString())) {
						appendUnitToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("FLOOR_ID")) && StrUtil.isNotBlank(result.get("FLOOR_ID").toString())) {
						appendFloorToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("ROOM_ID")) && StrUtil.isNotBlank(result.get("ROOM_ID").toString())) {
						appendRoomToResourceTree(result,resourceTree);
					}
					if (Func.notNull(result.get("BED_ID")) && StrUtil.isNotBlank(result.get("BED_ID").toString())) {
						appendBedToResourceTree(result,resourceTree);
					}
				});
			}
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		}
		// Each child is cast to ResourceTreeVO, since every node added by the append methods is
		// one.
		List<ResourceTreeVO> children = topNode.getChildren().stream().map(iNode1 -> ((ResourceTreeVO) iNode1)).collect(Collectors.toList());
		return children;
	}

	@Override
	public void appendCampusToResourceTree(Map<String, Object> campus,List<ResourceTreeVO> resourceTree) {
		Long parentId = BladeConstant.TOP_PARENT_ID;
		// Campuses always hang from the anchor node.
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO campusNode = new ResourceTreeVO();
			campusNode.setTitle(campus.get("CAMPUS_NAME").toString());
			campusNode.setValue(Long.valueOf(campus.get("CAMPUS_ID").toString()));
			campusNode.setId(Long.valueOf(campus.get("CAMPUS_ID").toString()));
			campusNode.setKey(Long.valueOf(campus.get("CAMPUS_ID").toString()));
			campusNode.setParentId(parentId);
			campusNode.setLevel(TreeConstant.RESOURCE_LEVEL_CAMPUS);
			// Rows sharing a campus id add it only once; the title from the first such row is
			// kept.
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(campusNode.getId()))) {
				parentNode.getChildren().add(campusNode);
			}
		}
	}

	@Override
	public void appendParkToResourceTree(Map<String, Object> park,List<ResourceTreeVO> resourceTree) {
		Long parentId = BladeConstant.TOP_PARENT_ID;
		// A park whose CAMPUS_ID is blank falls back to the anchor node.
		if (Func.notNull(park.get("CAMPUS_ID")) && StrUtil.isNotBlank(park.get("CAMPUS_ID").toString())) {
			parentId = Long.valueOf(park.get("CAMPUS_ID").toString());
		}
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO parkNode = new ResourceTreeVO();
			parkNode.setTitle(park.get("PARK_NAME").toString());
			parkNode.setValue(Long.valueOf(park.get("PARK_ID").toString()));
			parkNode.setId(Long.valueOf(park.get("PARK_ID").toString()));
			parkNode.setKey(Long.valueOf(park.get("PARK_ID").toString()));
			parkNode.setParentId(parentId);
			parkNode.setLevel(TreeConstant.RESOURCE_LEVEL_GARDEN);
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(parkNode.getId()))) {
				parentNode.getChildren().add(parkNode);
			}
		}
	}

	@Override
	public void appendBuildToResourceTree(Map<String, Object> build,List<ResourceTreeVO> resourceTree) {
		Long parentId = BladeConstant.TOP_PARENT_ID;
		// A building's parent is the park if present, else the campus, else the anchor. For
		// example, a blank PARK_ID with CAMPUS_ID 10 gives parent 10.
		if (Func.notNull(build.get("PARK_ID")) && StrUtil.isNotBlank(build.get("PARK_ID").toString())) {
			parentId = Long.valueOf(build.get("PARK_ID").toString());
		} else if (Func.notNull(build.get("CAMPUS_ID")) && StrUtil.isNotBlank(build.get("CAMPUS_ID").toString())) {
			parentId = Long.valueOf(build.get("CAMPUS_ID").toString());
		}
		// If no node with parentId exists yet, for example because it came from a level that was
		// skipped, the building is not added.
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO buildNode = new ResourceTreeVO();
			buildNode.setTitle(build.get("BUILDING_NAME").toString());
			buildNode.setValue(Long.valueOf(build.get("BUILDING_ID").toString()));
			buildNode.setId(Long.valueOf(build.get("BUILDING_ID").toString()));
			buildNode.setKey(Long.valueOf(build.get("BUILDING_ID").toString()));
			buildNode.setParentId(parentId);
			buildNode.setLevel(TreeConstant.RESOURCE_LEVEL_BUILDING);
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(buildNode.getId()))) {
				parentNode.getChildren().add(buildNode);
			}
		}
	}

	@Override
	public void appendUnitToResourceTree(Map<String, Object> unit,List<ResourceTreeVO> resourceTree) {
		// Unlike most levels, a unit with no BUILDING_ID has no fallback and is skipped.
		if (!(Func.notNull(unit.get("BUILDING_ID")) && StrUtil.isNotBlank(unit.get("BUILDING_ID").toString()))) {
			return;
		}
		Long parentId = Long.valueOf(unit.get("BUILDING_ID").toString());
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO unitNode = new ResourceTreeVO();
			unitNode.setTitle(unit.get("UNIT_NAME").toString());
			unitNode.setValue(Long.valueOf(unit.get("UNIT_ID").toString()));
			unitNode.setId(Long.valueOf(unit.get("UNIT_ID").toString()));
			unitNode.setKey(Long.valueOf(unit.get("UNIT_ID").toString()));
			unitNode.setParentId(parentId);
			// Values are parsed with Long.valueOf, so a non-numeric id throws
			// NumberFormatException and ends the whole build.
			unitNode.setLevel(TreeConstant.RESOURCE_LEVEL_UNIT);
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(unitNode.getId()))) {
				parentNode.getChildren().add(unitNode);
			}
		}
	}

	@Override
	public void appendFloorToResourceTree(Map<String, Object> floor,List<ResourceTreeVO> resourceTree) {
		Long parentId = BladeConstant.TOP_PARENT_ID;
		// A floor's parent is the unit if present, else the building, else the anchor.
		if (Func.notNull(floor.get("UNIT_ID")) && StrUtil.isNotBlank(floor.get("UNIT_ID").toString())) {
			parentId = Long.valueOf(floor.get("UNIT_ID").toString());
		} else if (Func.notNull(floor.get("BUILDING_ID")) && StrUtil.isNotBlank(floor.get("BUILDING_ID").toString())) {
			parentId = Long.valueOf(floor.get("BUILDING_ID").toString());
		}
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO floorNode = new ResourceTreeVO();
			floorNode.setTitle(floor.get("FLOOR_NAME").toString());
			floorNode.setValue(Long.valueOf(floor.get("FLOOR_ID").toString()));
			floorNode.setId(Long.valueOf(floor.get("FLOOR_ID").toString()));
			floorNode.setKey(Long.valueOf(floor.get("FLOOR_ID").toString()));
			floorNode.setParentId(parentId);
			floorNode.setLevel(TreeConstant.RESOURCE_LEVEL_FLOOR);
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(floorNode.getId()))) {
				parentNode.getChildren().add(floorNode);
			}
		}
	}

	@Override
	public void appendRoomToResourceTree(Map<String, Object> room,List<ResourceTreeVO> resourceTree) {
		Long parentId = BladeConstant.TOP_PARENT_ID;
		// A room's parent is the nearest non-blank of floor, unit and building, otherwise the
		// anchor. For example, a blank FLOOR_ID and UNIT_ID with BUILDING_ID 7 puts the room under
		// node 7.
		if (Func.notNull(room.get("FLOOR_ID")) && StrUtil.isNotBlank(room.get("FLOOR_ID").toString())) {
			parentId = Long.valueOf(room.get("FLOOR_ID").toString());
		} else if (Func.notNull(room.get("UNIT_ID")) && StrUtil.isNotBlank(room.get("UNIT_ID").toString())) {
			parentId = Long.valueOf(room.get("UNIT_ID").toString());
		} else if (Func.notNull(room.get("BUILDING_ID")) && StrUtil.isNotBlank(room.get("BUILDING_ID").toString())) {
			parentId = Long.valueOf(room.get("BUILDING_ID").toString());
		}
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO roomNode = new ResourceTreeVO();
			roomNode.setTitle(room.get("ROOM_NAME").toString());
			roomNode.setValue(Long.valueOf(room.get("ROOM_ID").toString()));
			roomNode.setId(Long.valueOf(room.get("ROOM_ID").toString()));
			roomNode.setKey(Long.valueOf(room.get("ROOM_ID").toString()));
			roomNode.setParentId(parentId);
			roomNode.setLevel(TreeConstant.RESOURCE_LEVEL_ROOM);
			// The duplicate check covers only this parent's direct children, not the whole tree.
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(roomNode.getId()))) {
				parentNode.getChildren().add(roomNode);
			}
		}
	}

	@Override
	public void appendBedToResourceTree(Map<String, Object> bed, List<ResourceTreeVO> resourceTree) {
		// A bed needs a ROOM_ID and is skipped otherwise, with no fallback to a higher level.
		if (!(Func.notNull(bed.get("ROOM_ID")) && StrUtil.isNotBlank(bed.get("ROOM_ID").toString()))) {
			return;
		}
		Long parentId = Long.valueOf(bed.get("ROOM_ID").toString());
		INode parentNode = areasService.getNodeById(parentId, resourceTree);
		if (parentNode != null) {
			ResourceTreeVO bedNode = new ResourceTreeVO();
			bedNode.setTitle(bed.get("BED_NAME").toString());
			bedNode.setValue(Long.valueOf(bed.get("BED_ID").toString()));
			bedNode.setId(Long.valueOf(bed.get("BED_ID").toString()));
			bedNode.setKey(Long.valueOf(bed.get("BED_ID").toString()));
			bedNode.setParentId(parentId);
			bedNode.setLevel(TreeConstant.RESOURCE_LEVEL_BED);
			// Rows repeating the same room and bed add the bed only once.
			if (!parentNode.getChildren().stream().anyMatch(p -> ((INode) p).getId().equals(bedNode.getId()))) {
				parentNode.getChildren().add(bedNode);
			}
		}
	}
}
