/*
 * Exposes REST endpoints under /businessdatamonitor for reading and maintaining business data
 * monitor records, each handing the work to the injected IBusinessDataMonitorService. Read
 * endpoints bind query parameters onto an entity or VO, turn them into a query wrapper or pass
 * them to a custom paged select, and convert entities to view objects through
 * BusinessDataMonitorWrapper before wrapping them in R. Write endpoints validate a JSON body and
 * report the boolean outcome with R.status. Two endpoints with no input trigger a refresh of
 * business data and fetch the latest monitoring time, and every request passes the class-level
 * permissionAll() check.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.BusinessDataMonitor;
import com.drarara.basedata.service.IBusinessDataMonitorService;
import com.drarara.basedata.vo.BusinessDataMonitorVO;
import com.drarara.basedata.wrapper.BusinessDataMonitorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 业务数据监控表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/businessdatamonitor")
@PreAuth("permissionAll()")
@Api(value = "业务数据监控", tags = "业务数据监控接口")
public class BusinessDataMonitorController extends BladeController {

	/**
	 * Set once through the Lombok-generated constructor; it is the only dependency, and every
	 * endpoint goes through it.
	 */
	private final IBusinessDataMonitorService businessDataMonitorService;

	/**
	 * 单对象详情
	 * @param businessDataMonitor 实体类
	 * @return 单对象详情
	 **/
	@ApiLog("详情 业务数据监控")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入businessDataMonitor")
	public R<BusinessDataMonitorVO> detail(BusinessDataMonitor businessDataMonitor) {
		// The bound fields that were set become equality conditions; getOne expects at most one
		// row, so a filter matching several rows makes MyBatis-Plus throw instead of picking one.
		BusinessDataMonitor detail = businessDataMonitorService.getOne(Condition.getQueryWrapper(businessDataMonitor));
		return R.data(BusinessDataMonitorWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 *
	 * @param businessDataMonitor 实体类
	 * @param query          查询条件
	 * @return 分页对象
	 */
	@ApiLog("分页 业务数据监控")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入businessDataMonitor")
	public R<IPage<BusinessDataMonitorVO>> list(BusinessDataMonitor businessDataMonitor, Query query) {
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, and
		// pageVO then converts each record of that page to a VO.
		IPage<BusinessDataMonitor> pages = businessDataMonitorService.page(Condition.getPage(query), Condition.getQueryWrapper(businessDataMonitor));
		return R.data(BusinessDataMonitorWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 *
	 * @param businessDataMonitor 实体类
	 * @param query          查询条件
	 * @return 分页对象
	 */
	@ApiLog("自定义分页 业务数据监控")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入businessDataMonitor")
	public R<IPage<BusinessDataMonitorVO>> page(BusinessDataMonitorVO businessDataMonitor, Query query) {
		// Unlike list, the VO goes straight to the service's own paged query and the result skips
		// the wrapper, so any shaping of fields happens in that query.
		IPage<BusinessDataMonitorVO> pages = businessDataMonitorService.selectBusinessDataMonitorPage(Condition.getPage(query), businessDataMonitor);
		return R.data(pages);
	}

	/**
	 * 新增
	 *
	 * @param businessDataMonitor 实体类
	 * @return 是否新增成功
	 */
	@ApiLog("新增 业务数据监控")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入businessDataMonitor")
	public R save(@Valid @RequestBody BusinessDataMonitor businessDataMonitor) {
		// @Valid checks the entity's bean-validation constraints first; a failing constraint ends
		// the request before anything is saved.
		return R.status(businessDataMonitorService.save(businessDataMonitor));
	}

	/**
	 * 修改
	 *
	 * @param businessDataMonitor 实体类
	 * @return 是否修改成功
	 */
	@ApiLog("修改 业务数据监控")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入businessDataMonitor")
	public R update(@Valid @RequestBody BusinessDataMonitor businessDataMonitor) {
		// updateById needs the primary key in the body; R.status reports false when no row was
		// changed.
		return R.status(businessDataMonitorService.updateById(businessDataMonitor));
	}

	/**
	 * 新增或修改
	 *
	 * @param businessDataMonitor 实体类
	 * @return 是否新增/修改成功
	 */
	@ApiLog("新增或修改 业务数据监控")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入businessDataMonitor")
	public R submit(@Valid @RequestBody BusinessDataMonitor businessDataMonitor) {
		// MyBatis-Plus inserts when the id is absent or matches no row, and otherwise updates that
		// row.
		return R.status(businessDataMonitorService.saveOrUpdate(businessDataMonitor));
	}

	/**
	 * 删除
	 *
	 * @param ids id集合
	 * @return 是否删除成功
	 */
	@ApiLog("删除 业务数据监控")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, e.g. "3,7" becomes [3, 7]; the service's own R is returned as is
		// rather than built with R.status.
		return businessDataMonitorService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 业务数据监控 更新业务数据
	 *
	 * @return 是否更新成功
	 */
	@ApiLog("更新业务数据")
	@PostMapping("/updateBusinessData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "更新业务数据", notes = "")
	public R updateBusinessData() {
		// The whole refresh happens in the service; only its boolean outcome reaches the caller.
		return R.status(businessDataMonitorService.updateBusinessData());
	}

	/**
	 * 业务数据监控 获取最新的监控时间
	 *
	 * @return 最新的监控时间
	 */
	@ApiLog("获取最新的监控时间")
	@GetMapping("/getNewUpdateTime")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取最新的监控时间", notes = "")
	public R getNewUpdateTime() {
		return R.data(businessDataMonitorService.getNewUpdateTime());
	}

}
