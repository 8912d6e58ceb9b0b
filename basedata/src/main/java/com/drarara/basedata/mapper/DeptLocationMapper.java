/*
 * Adds a VO page query and a per-department location lookup to the inherited CRUD for DeptLocation
 * rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DeptLocation;
import com.drarara.basedata.vo.DeptLocationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 部门位置配置 Mapper 接口
 *
 */
public interface DeptLocationMapper extends BaseMapper<DeptLocation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param deptLocation
	 * @return
	 */
	List<DeptLocationVO> selectDeptLocationPage(IPage page, @Param("query") DeptLocationVO deptLocation);

	/**
	 * Returns the location as one String; MyBatis gives null for no row and throws on several.
	 */
	String queryDeptLocation(Long deptId);
}
