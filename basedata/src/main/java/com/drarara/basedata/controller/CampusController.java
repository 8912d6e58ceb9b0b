/*
 * Exposes HTTP endpoints under /campus for reading, paging and adding campus records, all held as
 * Areas entities. Each handler passes the request data to ICampusService and wraps the outcome in
 * an R response. Saving first clears the area cache, so that later reads of that cache reload data
 * that includes the new campus.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.service.ICampusService;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.CampusVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校区管理表 控制器
 *
 */
@RestController
@RequestMapping("/campus")
@AllArgsConstructor
@Api(value = "校区管理表", tags = "校区管理表接口")
public class CampusController extends BladeController {

	/**
	 * Filled by the constructor that Lombok generates for every field, which Spring uses for
	 * injection.
	 */
	private final ICampusService campusService;

	/**
	* 详情
	*/
	@ApiLog("详情 校区管理表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "")
	public R<Areas> detail(Areas campus) {
		// Condition.getQueryWrapper builds the query from the request parameters bound onto the
		// Areas object, so only fields the caller sets narrow the match.
		Areas detail = campusService.getOne(Condition.getQueryWrapper(campus));
		return R.data(detail);
	}

	/**
	 * 自定义分页 校区管理表
	 */
	@ApiLog("自定义分页 校区管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<CampusVO>> page(AreasVO campus, Query query) {
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page, and the
		// service fills it with CampusVO rows filtered by campus.
		IPage<CampusVO> pages = campusService.selectCampusPage(Condition.getPage(query), campus);
		return R.data(pages);
	}

	/**
	* 新增
	*/
	@ApiLog("新增 校区管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增校区", notes = "")
	public R saveCampus(@Valid @RequestBody Areas campus) {
		// The cache is cleared before the save and whatever its outcome, so a failed save still
		// empties it; R.status then maps the service's boolean to a success or failure response.
		CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
		return R.status(campusService.saveCampus(campus));
	}



}
