/*
 * Exposes REST endpoints under /logoperation for the operation log: a paged query, a save, and a
 * delete by comma-separated ids. Each endpoint delegates directly to ILogOperationService and
 * either wraps the result in an R response or passes on the R it returns.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.service.ILogOperationService;
import com.drarara.basedata.vo.LogOperationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作日志表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/logoperation")
@Api(value = "操作日志表", tags = "操作日志表接口")
public class LogOperationController extends BladeController {

	private final ILogOperationService logOperationService;

	/**
	 * 自定义分页 操作日志表
	 */
	@ApiLog(value = "自定义分页 操作日志表")
	@GetMapping("/page")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入logOperation")
	public R<IPage<LogOperationVO>> page(LogOperationVO logOperation, Query query) {
		// Condition.getPage turns the bound Query paging parameters into a MyBatis-Plus page
		// object. The VO bound from request parameters serves as the filter, and R.data wraps the
		// page the service returns.
		IPage<LogOperationVO> pages = logOperationService.selectLogOperationPage(Condition.getPage(query), logOperation);
		return R.data(pages);
	}

	/**
	 * 新增或修改 操作日志表
	 */
	@ApiLog(value = "新增 操作日志表")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入logOperation")
	public R submit(HttpServletRequest request, LogOperation logOperation) {
		// The request is passed to the service along with the entity, and R.status turns the
		// service's boolean result into a success or failure response.
		return R.status(logOperationService.saveLogOperation(request, logOperation));
	}

	/**
	 * 删除 操作日志表
	 */
	@PostMapping("/remove")
    @ApiOperationSupport(order = 3)
	@ApiLog(value = "删除 操作日志表")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids string into Long values, so "3,7" becomes
		// [3, 7]. Unlike the other two endpoints, this one returns the service's own R unchanged.
		return logOperationService.deleteByIds(Func.toLongList(ids));
	}

}
