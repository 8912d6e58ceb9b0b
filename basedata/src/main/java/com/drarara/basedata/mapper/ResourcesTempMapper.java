/*
 * MyBatis-Plus mapper for ResourcesTemp rows: basic CRUD from BaseMapper, plus a paged VO query
 * filtered by a "query" object, a query returning rows as string maps, and an update.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.vo.ResourcesTempVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 资源管理 Mapper 接口
 *
 */
public interface ResourcesTempMapper extends BaseMapper<ResourcesTemp> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param resourcesTemp
	 * @return
	 */
	List<ResourcesTempVO> selectResourcesTempPage(IPage page, @Param("query") ResourcesTempVO resourcesTemp);

	/**
	 * Each row comes back as a map of strings keyed by column, not as an entity.
	 */
	List<Map<String, String>> queryJskfResList();

	void updateRes(String r_id, String resourceName, String state);
}
