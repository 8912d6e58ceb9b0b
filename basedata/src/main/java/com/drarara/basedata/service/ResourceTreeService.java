package com.drarara.basedata.service;

import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.List;
import java.util.Map;

/**
 * @Description: 资源树Service
 */
public interface ResourceTreeService {
	/**
	 * 通过模式Code信息构造资源树
	 *
	 * @param modeFlag
	 * @return
	 */
	List<ResourceTreeVO> generatorResourceTreeByModelCode(String modeFlag);

	/**
	 * 校区信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendCampusToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 园区信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendParkToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 楼栋信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendBuildToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 单元信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendUnitToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 楼层信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendFloorToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 房间信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendRoomToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);

	/**
	 * 床位信息
	 * @param params
	 * @param resourceNodes
	 */
	void appendBedToResourceTree(Map<String, Object> params, List<ResourceTreeVO> resourceNodes);
}
