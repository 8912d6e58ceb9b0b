package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.vo.FlowReflectVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流程字段映射 Mapper 接口
 *
 */
public interface FlowReflectMapper extends BaseMapper<FlowReflect> {

	/**
	 * 根据流程应用id和节点id查询已保存的字段映射
	 */
	List<FlowReflectVO> selectKeyByYyidAndNodeId(@Param("flowYyid") String flowYyid, @Param("nodeId") String nodeId);

	/**
	 * 分页查询流程名称
	 */
	List<FlowReflectVO> selectFlowName(@Param("flowReflect") FlowReflectVO flowReflectVO, IPage page);

	/**
	 * 查询模型
	 */
	List<FlowReflectVO> selectModel(@Param("flowReflect") FlowReflectVO flowReflectVO);

}
