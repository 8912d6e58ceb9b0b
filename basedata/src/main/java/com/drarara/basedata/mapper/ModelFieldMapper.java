/*
 * MyBatis-Plus mapper for ModelField. It has BaseMapper CRUD plus a paged query whose filter is a
 * ModelFieldVO bound as "modelField".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.vo.ModelFieldVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 模型字段 Mapper 接口
 */
public interface ModelFieldMapper extends BaseMapper<ModelField> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<ModelFieldVO> selectModelFieldPage(IPage page, @Param("modelField") ModelFieldVO modelField);
}
