/*
 * MyBatis-Plus mapper for MajorDirection. It has generic CRUD from BaseMapper plus one paged query
 * filtered by a MajorDirectionVO bound as "majorDirection".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.vo.MajorDirectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专业方向 Mapper 接口
 *
 */
public interface MajorDirectionMapper extends BaseMapper<MajorDirection> {

	/**
	 * The IPage argument sets the page that MyBatis-Plus applies.
	 */
	List<MajorDirectionVO> selectMajorDirectionPage(IPage page, @Param("majorDirection") MajorDirectionVO majorDirection);
}
