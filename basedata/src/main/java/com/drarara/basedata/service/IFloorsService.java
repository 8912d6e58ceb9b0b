/*
 * Floors service contract on MyBatis-Plus IService, adding a page query, several ResourceTreeVO
 * tree builders with differing String or Long filters, floor lists per area, and a check over a
 * list of id Strings.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.vo.FloorsStuadminVO;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 楼层信息 服务类
 */
public interface IFloorsService extends IService<Floors> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param floors
	 * @return
	 */
	IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors);

	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> dormTree();

	/**
	 * 获取楼栋下最大排序
	 * @param id
	 * @return
	 */
	int selectMaxSort(String id);

	/**
	 * Takes the building id as a Long, while selectMaxSort takes its id as a String.
	 */
	List<FloorsVO> selectAllFloorsByAreaId(Long buildId);

	/**
	 * 获取楼层名称
	 *
	 * @param floorId 楼层id
	 * @return
	 */
	String getFloorName(Long floorId);
	List<FloorsVO> queryListByAreasId(@Param("areaId") Long areasId);

	List<ResourceTreeVO> queryFloorsTree( String areaId);

	/**
	 * All filters except xqId are Strings.
	 */
	List<ResourceTreeVO> queryFloorsSexTree(Long xqId, String sex, String bedId, String floorId);

	/**
	 * Takes five filters, and only xqId is a Long.
	 */
	List<ResourceTreeVO> getFloorsTree(Long xqId, String gradeId, String floorId, String bedId, String floorBlId);

	List<FloorsVO> queryFloorsByAreasId(Long areaId);

	/**
	 * Returns a boxed Integer, so null is possible at the type level.
	 */
	Integer checkRoomsByFloors(List<String> ids);

	List<ResourceTreeVO> flowTree();

	IPage<FloorsStuadminVO> queryFloorStuPage(IPage<FloorsStuadminVO> floorStuPage, FloorsStuadminVO floorStuadminVO);
}
