/*
 * MyBatis-Plus mapper for GraduatesView rows, adding one list query to BaseMapper's methods.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.GraduatesView;

import java.util.List;

/**
 * 毕业生 Mapper 接口
 *
 */
public interface GraduatesViewMapper extends BaseMapper<GraduatesView> {

	/**
	 * Takes no filter, so its rows depend wholly on the mapped SQL.
	 */
	List<GraduatesView> selectGraduatesViewList();


}
