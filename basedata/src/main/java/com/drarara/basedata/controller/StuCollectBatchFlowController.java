/*
 * Exposes the /stucollectbatchflow endpoints, which create, read, update and delete
 * StuCollectBatchFlow records through IStuCollectBatchFlowService. Each GET endpoint binds query
 * parameters into an entity or VO. Detail and list build MyBatis-Plus conditions from the bound
 * entity and convert the entities to StuCollectBatchFlowVO through StuCollectBatchFlowWrapper.
 * Page passes the VO to a custom service query that returns VOs directly. The POST endpoints
 * validate a JSON body and report only whether the service call succeeded. Nothing is cached
 * between requests.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;
import com.drarara.basedata.wrapper.StuCollectBatchFlowWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生信息采集审理流程 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/stucollectbatchflow")
@Api(value = "学生信息采集审理流程", tags = "学生信息采集审理流程接口")
public class StuCollectBatchFlowController extends BladeController {

	/**
	 * Injected once by Spring through the Lombok-generated constructor and shared by every
	 * request.
	 */
	private IStuCollectBatchFlowService stuCollectBatchFlowService;


	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息采集审理流程")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stuCollectBatchFlow")
	public R<StuCollectBatchFlowVO> detail(StuCollectBatchFlow stuCollectBatchFlow) {
		// Only the fields the caller sets act as filters. An empty request therefore matches the
		// whole table, and getOne in this form fails if more than one row matches.
		StuCollectBatchFlow detail = stuCollectBatchFlowService.getOne(Condition.getQueryWrapper(stuCollectBatchFlow));
		return R.data(StuCollectBatchFlowWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生信息采集审理流程")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatchFlow")
	public R<IPage<StuCollectBatchFlowVO>> list(StuCollectBatchFlow stuCollectBatchFlow, Query query) {
		// The page number and size come from Query. The service runs the filtered count and the
		// row fetch, and the wrapper then maps each record to a VO while keeping the page totals.
		IPage<StuCollectBatchFlow> pages = stuCollectBatchFlowService.page(Condition.getPage(query), Condition.getQueryWrapper(stuCollectBatchFlow));
		return R.data(StuCollectBatchFlowWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生信息采集审理流程")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatchFlow")
	public R<IPage<StuCollectBatchFlowVO>> page(StuCollectBatchFlowVO stuCollectBatchFlow, Query query) {
		// The VO may carry filter fields the entity lacks. Its results are already VOs, so no
		// wrapper conversion follows.
		IPage<StuCollectBatchFlowVO> pages = stuCollectBatchFlowService.selectStuCollectBatchFlowPage(Condition.getPage(query), stuCollectBatchFlow);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生信息采集审理流程")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stuCollectBatchFlow")
	public R save(@Valid @RequestBody StuCollectBatchFlow stuCollectBatchFlow) {
		// The @Valid annotation means constraint violations are rejected before the service is
		// called; only the boolean save result is returned.
		return R.status(stuCollectBatchFlowService.save(stuCollectBatchFlow));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生信息采集审理流程")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stuCollectBatchFlow")
	public R update(@Valid @RequestBody StuCollectBatchFlow stuCollectBatchFlow) {
		// Updates by primary key, so a body without an id matches nothing and the response reports
		// failure.
		return R.status(stuCollectBatchFlowService.updateById(stuCollectBatchFlow));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生信息采集审理流程")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stuCollectBatchFlow")
	public R submit(@Valid @RequestBody StuCollectBatchFlow stuCollectBatchFlow) {
		// Whether this becomes an insert or an update depends on whether the body carries a
		// primary key that matches an existing row.
		return R.status(stuCollectBatchFlowService.saveOrUpdate(stuCollectBatchFlow));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学生信息采集审理流程")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// "5,9" becomes [5, 9] through Func.toLongList. The rows are flagged as deleted rather
		// than removed, so they can still exist in the table.
		return R.status(stuCollectBatchFlowService.deleteLogic(Func.toLongList(ids)));
	}


}
