/*
 * Passes flow-approval mapping queries through to IflowReflectService and wraps each result list
 * in R. Lookups go either by flow id and node id, by a mapping value object, or by flow id alone.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.service.IflowReflectService;
import com.drarara.basedata.vo.FlowReflectVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 流程审批映射接口
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class FlowReflectClient implements IFlowReflectClient {

	private final IflowReflectService iflowReflectService;

	/**
	 * 根据流程id和节点id查询映射
	 * @param flowYyid
	 * @param nodeId
	 * @return
	 */
	@Override
	public R<List<FlowReflectVO>> selectKeyByYyidAndNodeId(String flowYyid, String nodeId) {
		return R.data(iflowReflectService.selectKeyByYyidAndNodeId(flowYyid,nodeId));
	}

	/**
	 * 根据流程映射信息查询模型类
	 * @param flowReflectVO
	 * @return
	 */
	@Override
	public R<List<FlowReflectVO>> getModel(FlowReflectVO flowReflectVO){
		return R.data(iflowReflectService.getModel(flowReflectVO));
	}

	/**
	 * 根据flowYyid获取所有节点
	 * @param flowYyid
	 * @return
	 */
	@Override
	public R<List<FlowReflectVO>> getAllNodeByYYid(String flowYyid){
		// The service takes a value object, so a new FlowReflectVO carrying only flowYyid serves
		// as the query. Its other fields are left at their defaults.
		FlowReflectVO reflectVO = new FlowReflectVO();
		reflectVO.setFlowYyid(flowYyid);
		return R.data(iflowReflectService.getAllNodeByYYid(reflectVO));
	}
}
