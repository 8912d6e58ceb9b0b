/*
 * MyBatis-Plus mapper for StuCollectBatchFlow. It has BaseMapper CRUD plus one paged query
 * filtered by a StuCollectBatchFlowVO bound as "stuCollectBatchFlow".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 采集批次审批流程 Mapper 接口
 *
 */
public interface StuCollectBatchFlowMapper extends BaseMapper<StuCollectBatchFlow> {

	/**
	 * MyBatis-Plus limits the result to the page described by the IPage argument.
	 */
	List<StuCollectBatchFlowVO> selectStuCollectBatchFlowPage(IPage page, @Param("stuCollectBatchFlow") StuCollectBatchFlowVO stuCollectBatchFlow);
}
