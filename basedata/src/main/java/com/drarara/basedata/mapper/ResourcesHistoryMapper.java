/*
 * Declares queries over dormitory resource change records: one paged history search, plus lookups
 * that each return a single row as a map from column name to value.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 宿舍资源变更记录表 Mapper 接口
 *
 */

public interface ResourcesHistoryMapper extends BaseMapper<ResourcesHistory> {

    /**
     * 查询宿舍资源变更记录
     * @param page
     * @param query
     * @return
     */
    List<ResourcesHistoryVO> selectResourcesHistoryPage(IPage page,@Param("query") ResourcesHistoryVO query);

    /**
     * A single row comes back as a map, so a query that matches several rows fails at runtime, and
     * no match gives null.
     */
    Map<String, String> queryAreaType(Long resourcesId);

    Map<String, String> getCampusName(Long areaId);

    Map<String, String> getParkName(Long areaId);

    Map<String, String> getBuildingName(@Param("resourcesId") Long resourcesId,@Param("sxdShowCampusPark") String sxdShowCampusPark);

    Map<String, String> getUnitName(@Param("resourcesId") Long resourcesId,@Param("sxdShowCampusPark") String sxdShowCampusPark);

    Map<String, String> getFloorName(@Param("resourcesId") Long resourcesId,@Param("sxdShowCampusPark") String sxdShowCampusPark);

    Map<String, String> getBedName(@Param("resourcesId") Long resourcesId,@Param("sxdShowCampusPark") String sxdShowCampusPark);

    Map<String, String> getRoomName(@Param("resourcesId") Long resourcesId,@Param("sxdShowCampusPark") String sxdShowCampusPark);

}
