/*
 * MyBatis-Plus mapper for Position. It has BaseMapper CRUD plus a paged query filtered by a
 * PositionVO bound as "position".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.vo.PositionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 岗位 Mapper 接口
 *
 */
public interface PositionMapper extends BaseMapper<Position> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<PositionVO> selectPositionPage(IPage page, @Param("position") PositionVO position);
}
