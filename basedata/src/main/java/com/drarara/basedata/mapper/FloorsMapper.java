package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.vo.FloorsStuadminVO;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.datascope.annotation.DataAuth;
import org.springblade.core.datascope.enums.DataScopeEnum;

/**
 *  Mapper 接口
 *
 */
public interface FloorsMapper extends BaseMapper<Floors> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param floors
	 * @return
	 */
	@DataAuth(type = DataScopeEnum.FLOOR_MANAGER)
	List<FloorsVO> selectFloorsPage(IPage page, @Param("query") FloorsVO floors);

	/**
	 * 查询最大的sort
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

	/**
	 * 根据楼栋id集合查询楼层
	 * @param areaIds
	 * @return
	 */
	List<FloorsVO> selectAllFloorsByAreaId(@Param("areaIds") List<Long> areaIds);

	/**
	 * 根据楼栋id获取楼层列表
	 *
	 * @param areaId
	 * @return
	 */
	List<FloorsVO> queryListByAreasId(@Param("areaId") Long areaId);

	/**
	 * 楼层权限(根据楼栋取子节点楼层)
	 *
	 * @param tenantId
	 * @return
	 */
	List<Floors> queryFloorsTreeList(String tenantId);

	/**
	 * 取楼层树
	 */
	List<Floors> queryFloorTree();

	/**
	 * 取楼层树
	 */
	List<Floors> queryFloorTreeList(Long areaId);

	/**
	 * 取楼层树
	 */
	List<FloorsVO> queryFloorsSexTreeList(Long areaId, String sex, String name);

	List<FloorsVO> getFloorsTreeList(Long areaId, String sex, String name, String status);

	/**
	 * 判断是否重名
	 * @return
	 */
	int getAreaCountName(Long areaId, String name);

	/**
	 * 根据楼栋查询下面楼层
	 * @param areaId
	 * @return
	 */
	List<FloorsVO> queryFloorsByAreasId(Long areaId);

	/***
	 * 宿舍管理员取楼层树，过滤楼层无宿舍
	 */
	List<Floors> queryFloorDormTreeList(Long areaId);

	/***
	 * 删除判断
	 * @return
	 */
	Integer checkRoomsByFloors(List<String> ids);

	/**
	 * 查询楼长楼层分页
	 * @param page
	 * @param query
	 * @return
	 */
	List<FloorsStuadminVO> queryFloorStuPage(IPage<FloorsStuadminVO> page, @Param("query") FloorsStuadminVO query);
}
