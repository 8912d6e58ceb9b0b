/*
 * MyBatis-Plus mapper for StuCollectBatchField. It has BaseMapper CRUD plus one paged query
 * filtered by a StuCollectBatchFieldVO bound as "stuCollectBatchField".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.vo.StuCollectBatchFieldVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 批次采集字段 Mapper 接口
 *
 */
public interface StuCollectBatchFieldMapper extends BaseMapper<StuCollectBatchField> {

	/**
	 * MyBatis-Plus limits the result to the page described by the IPage argument.
	 */
	List<StuCollectBatchFieldVO> selectStuCollectBatchFieldPage(IPage page, @Param("stuCollectBatchField") StuCollectBatchFieldVO stuCollectBatchField);
}
