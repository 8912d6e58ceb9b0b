/*
 * MyBatis-Plus mapper for ModelScope. It has BaseMapper CRUD plus a paged query filtered by a
 * ModelScopeVO bound as "modelScope".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.vo.ModelScopeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 模型数据权限 Mapper 接口
 *
 */
public interface ModelScopeMapper extends BaseMapper<ModelScope> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<ModelScopeVO> selectModelScopePage(IPage page, @Param("modelScope") ModelScopeVO modelScope);
}
