package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * selectMaxSort and queryFloorsTree take the area id as a String, while the other area queries
 * take a Long, so convert at the call site.
 */
public interface IFloorsService extends IService<Floors> {

	/**
	 * 宿舍楼栋分页
	 *
	 * @param page
	 * @param floors
	 * @return
	 */
	IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors);

	public List<ResourceTreeVO> tree();

	/**
	 * 获取楼栋名称
	 * @param floorId
	 * @return
	 */
	String getFloorName(Long floorId);

  List<ResourceTreeVO> dormTree();

	/**
	 * Returns a primitive int, so an implementation has to return a number even for an area with
	 * no floors.
	 */
	int selectMaxSort(String areaId);

	List<FloorsVO> selectAllFloorsByAreaId(Long areaId);

	/**
	 * 根据公区ID查询楼栋信息
	 *
	 * @param floorAreaId
	 * @return
	 */
	List<FloorsVO> queryListByAreasId(@Param("areaId") Long floorAreaId);

	/**
	 * 根据公区ID查询楼栋树结构信息
	 *
	 * @param areaId
	 * @return
	 */
	List<ResourceTreeVO> queryFloorsTree(String areaId);

	/**
	 * 根据性别查询楼栋
	 * @param deptId    学工部门id
	 * @param value     性别维度值
	 * @return
	 */
	List<ResourceTreeVO> queryFloorsSexTree(Long deptId, String value,String deptCode);

}
