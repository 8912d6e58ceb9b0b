/*
 * Exposes the mapping between workflow nodes and the form fields each node may edit as a thin REST
 * layer. Every endpoint passes its request-bound arguments straight to one method of the
 * flow-reflect service and wraps the result in R, with no checks of its own. The two paged lookups
 * turn the paging parameters into a page through Condition.getPage, while the node lookup returns
 * a plain list.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.service.IflowReflectService;
import com.drarara.basedata.vo.FlowReflectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程可编辑字段映射关系查询
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/flowreflect")
@PreAuth("permissionAll()")
@Api(value = "流程可编辑字段映射关系接口", tags = "流程可编辑字段映射关系接口")
public class FlowReflectController {

	/**
	 * The only dependency, injected through the Lombok-generated constructor. All behaviour lives
	 * in this service.
	 */
	private IflowReflectService iflowReflectService;

	/**
	 * 流程名称
	 */
	@GetMapping("/getformflowName")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "传入flowReflectVO")
	public R<IPage<FlowReflectVO>> getformflowName(FlowReflectVO flowReflectVO, Query query) {
		// Paging values such as current page and size come from the query parameters bound into
		// query, and the filter comes from the fields set on the view object.
		IPage<FlowReflectVO> flowReflectVOList = iflowReflectService.selectFlowName(flowReflectVO, Condition.getPage(query));
		return R.data(flowReflectVOList);
	}

	/**
	 * 流程字段
	 */
	@GetMapping("/getFlowField")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "传入flowReflectVO")
	public R<IPage<FlowReflectVO>> getFlowField(FlowReflectVO flowReflectVO, Query query) {
		// Same paging pattern as the flow-name lookup, but it lists fields through
		// selectFlowField.
		IPage<FlowReflectVO> flowReflectVOList = iflowReflectService.selectFlowField(flowReflectVO, Condition.getPage(query));
		return R.data(flowReflectVOList);
	}

	/**
	 * 根据流程ID获取对应节点 可操作管理的字段
	 */
	@GetMapping("/getAllNodeByYYid")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "传入flowReflectVO")
	public R<List<FlowReflectVO>> getAllNodeByYYid(FlowReflectVO flowReflectVO) {
		// Not paged: every matching node is returned in one list.
		List<FlowReflectVO> flowReflectVOList = iflowReflectService.getAllNodeByYYid(flowReflectVO);
		return R.data(flowReflectVOList);
	}

	/**
	 * 批量新增或修改
	 */
	@PostMapping("/submitList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "批量新增或修改", notes = "传入modelFieldList集合")
	public R submitList(@Valid @RequestBody List<FlowReflect> modelFieldList, @RequestParam String isFinal) {
		// The whole list is saved in one service call. isFinal is a required request parameter
		// passed through untouched, and only the service decides what it changes.
		return R.status(iflowReflectService.submitList(modelFieldList, isFinal));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string turned into a list of longs, and all of them are removed
		// in a single batch call.
		return R.status(iflowReflectService.removeByIds(Func.toLongList(ids)));
	}
}
