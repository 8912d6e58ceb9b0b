package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.vo.FlowReflectVO;

import java.util.List;

/**
 * 流程映射 服务类
 *
 */
public interface IflowReflectService extends IService<FlowReflect> {

	/**
	 * 分页查询流程字段
	 */
	IPage<FlowReflectVO> selectFlowField(FlowReflectVO flowReflectVO, IPage<FlowReflectVO> page);

	/**
	 * 批量提交流程映射
	 */
	boolean submitList(List<FlowReflect> flowReflectList, String isFinal);

	/**
	 * 根据流程应用id获取全部节点
	 */
	List<FlowReflectVO> getAllNodeByYYid(FlowReflectVO flowReflectVO);

	/**
	 * 分页查询流程名称
	 */
	IPage<FlowReflectVO> selectFlowName(FlowReflectVO flowReflectVO, IPage<FlowReflectVO> page);

	/**
	 * 根据流程应用id和节点id获取映射
	 */
	List<FlowReflectVO> selectKeyByYyidAndNodeId(String flowYyid, String nodeId);

	/**
	 * 获取模型
	 */
	List<FlowReflectVO> getModel(FlowReflectVO flowReflectVO);
}
