/*
 * Exposes operation-log records over REST under /logoperation: a filtered paged listing, a submit
 * endpoint and a delete-by-ids endpoint. Each method hands its input to ILogOperationService and
 * wraps the outcome in an R response. Listing and deletion carry a PreAuth restricting them to the
 * administrator or admin role, while submit has no such check and forwards the raw servlet request
 * to the service.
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* 操作日志表 控制器
*/
@RestController
@RequestMapping("/logoperation")
@AllArgsConstructor
@Api(value = "操作日志表", tags = "操作日志表接口")
public class LogOperationController extends BladeController {

	/**
	 * Final, so Lombok's all-args constructor makes it a constructor argument and Spring injects
	 * it there.
	 */
	private final ILogOperationService logOperationService;

	/**
	* 自定义分页 操作日志表
	*/
	@PreAuth("hasAnyRole('administrator', 'admin')")
	@ApiLog("自定义分页 操作日志表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入logOperation")
	public R<IPage<LogOperationVO>> page(LogOperationVO logOperation, Query query) {
		// Condition.getPage turns the paging values bound into Query into an IPage, and the fields
		// bound onto the VO act as the filter.
		IPage<LogOperationVO> pages = logOperationService.selectLogOperationPage(Condition.getPage(query), logOperation);
		return R.data(pages);
	}

	/**
	* 新增 操作日志表
	*/
	@ApiLog("新增 操作日志表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入logOperation")
	public R submit(HttpServletRequest request, LogOperation logOperation) {
		// The service returns a boolean and R.status maps it to a success or failure response; the
		// request is passed through so the service can read request data.
		return R.status(logOperationService.saveLogOperation(request,logOperation));
	}


	/**
	* 删除 操作日志表
	*/
	@PreAuth("hasAnyRole('administrator', 'admin')")
	@ApiLog("删除 操作日志表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, for example "3,7" becomes [3, 7]; the service already
		// builds the R, so it is returned unchanged.
		return logOperationService.deleteByIds(Func.toLongList(ids));
	}

}
