package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 楼层表 Mapper 接口
 *
 */
public interface FloorsMapper extends BaseMapper<Floors> {

	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @return
	 */
	List<FloorsVO> selectFloorsPage(IPage page, @Param("query") FloorsVO query);

	/**
	 * 查询最大排序
	 * @param tenantId
	 * @return
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);
	/**
	 * 所有楼层列表
	 *
	 * @param areaIds
	 * @return
	 */
	List<FloorsVO> selectAllFloorsByAreaId(@Param("areaIds") List<Long> areaIds);

	/**
	 * 根据园区或者楼栋Id查询楼层列表
	 * @param areaId
	 * @return
	 */
	List<FloorsVO> queryListByAreasId(@Param("areaId")Long areaId);

	/**
	 * 楼层树
	 *
	 * @param tenantId
	 * @return
	 */
	List<Floors> queryFloorsTreeList(String tenantId);

	/**
	 * 楼层树
	 * @return
	 */
	List<Floors> queryFloorTree();



	/**
	 * 区域树
	 *
	 * @param areaId
	 * @return
	 */
	List<FloorsVO> queryFloorsSexTreeList(Long areaId,String sex);


	int getAreaCountName(Long id, String areaName);

}
