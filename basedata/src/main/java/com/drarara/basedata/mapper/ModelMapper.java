/*
 * MyBatis-Plus mapper for Model. It has BaseMapper CRUD plus one paged query returning ModelVO
 * rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.vo.ModelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 模型 Mapper 接口
 *
 */
public interface ModelMapper extends BaseMapper<Model> {

	/**
	 * The filter object is reached in the statement as "model".
	 */
	List<ModelVO> selectModelPage(IPage page, @Param("model") ModelVO model);
}
