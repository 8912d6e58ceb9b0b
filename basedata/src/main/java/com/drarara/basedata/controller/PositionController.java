/*
 * Serves CRUD and lookup endpoints for position records, all behind the class-level
 * permissionAllV2 check. Reads filter through Condition and, for detail and list, turn entities
 * into view objects with PositionWrapper. Every write endpoint (save, update, submit, remove)
 * first clears the position cache and then calls the service. The category, campus and
 * current-user lookups pass their argument straight to the service and return its list unchanged.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.service.IPositionService;
import com.drarara.basedata.vo.PositionVO;
import com.drarara.basedata.wrapper.PositionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 基础位置表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/position")
@Api(value = "基础位置表", tags = "基础位置表接口")
public class PositionController extends BladeController {

	/**
	 * Supplied through the Lombok all-args constructor, which Spring uses for injection.
	 */
	private IPositionService positionService;

	/**
	* 详情
	*/
	@ApiLog("详情 基础位置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入position")
	public R<PositionVO> detail(Position position) {
		// Each non-null field of the bound position becomes an equality condition, and getOne
		// throws when more than one row matches.
		Position detail = positionService.getOne(Condition.getQueryWrapper(position));
		return R.data(PositionWrapper.build().entityVO(detail));
	}

	/**
	* 分页 基础位置表
	*/
	@ApiLog("分页 基础位置表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入position")
	public R<IPage<PositionVO>> list(Position position, Query query) {
		// Condition.getPage builds the page from the query's current and size values, and the
		// filter is the same equality filter that detail uses.
		IPage<Position> pages = positionService.page(Condition.getPage(query), Condition.getQueryWrapper(position));
		return R.data(PositionWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 基础位置表
	*/
	@ApiLog("自定义分页 基础位置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入position")
	public R<IPage<PositionVO>> page(PositionVO position, Query query) {
		// The service's own paged query already returns view objects, so PositionWrapper is not
		// applied here.
		IPage<PositionVO> pages = positionService.selectPositionPage(Condition.getPage(query), position);
		return R.data(pages);
	}

	/**
	* 新增 基础位置表
	*/
	@ApiLog("新增 基础位置表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入position")
	public R save(@Valid @RequestBody Position position) {
		// The cache is cleared before the write, so it is dropped even when save then fails.
		CacheUtil.clear(CacheConstant.POSITION_CACHE);
		boolean res = positionService.save(position);
		// On success the saved entity is echoed back, and after the insert it carries the id that
		// MyBatis-Plus filled in. On failure only a false status is returned.
		if(res){
			return R.data(position);
		}
		return R.status(false);
	}

	/**
	* 修改 基础位置表
	*/
	@ApiLog("修改 基础位置表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入position")
	public R update(@Valid @RequestBody Position position) {
		CacheUtil.clear(CacheConstant.POSITION_CACHE);
		// updateById reports false when no row has the given id, which leads to the bare false
		// status below.
		boolean res = positionService.updateById(position);
		if(res){
			return R.data(position);
		}
		return R.status(false);
	}

	/**
	* 新增或修改 基础位置表
	*/
	@ApiLog("新增或修改 基础位置表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入position")
	public R submit(@Valid @RequestBody Position position) {
		CacheUtil.clear(CacheConstant.POSITION_CACHE);
		// saveOrUpdate inserts when id is null or matches no row, and updates otherwise.
		boolean res = positionService.saveOrUpdate(position);
		if(res){
			return R.data(position);
		}
		return R.status(false);
	}

	/**
	* 删除 基础位置表
	*/
	@ApiLog("删除 基础位置表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.POSITION_CACHE);
		// Func.toLongList turns "3,7" into [3, 7]. deleteLogic marks the rows as deleted, as the
		// operation label says.
		return R.status(positionService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取指定类别位置列表
	 */
	@ApiLog("获取指定类别位置列表")
	@GetMapping("/getListByCategory")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取指定类别位置列表",notes = "")
	public R<List> getListByCategory(String category) {
		// category is passed on unchecked and may be null, unlike in getPositionsByMyCampus.
		List resList = positionService.getListByCategory(category);
		return R.data(resList);
	}

	/**
	 * 获取指定校区位置列表
	 */
	@ApiLog("获取指定校区位置列表")
	@GetMapping("/getListByCampus")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定校区位置列表",notes = "")
	public R<List> getListByCampus(Long campusId) {
		// campusId binds from the request parameter and is null when that parameter is absent.
		List resList = positionService.getListByCampus(campusId);
		return R.data(resList);
	}

	/**
	 * 获取我的位置列表包含公共位置
	 */
	@ApiLog("获取我的位置列表包含公共位置")
	@GetMapping("/getMyPositionsWithPublic")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取我的位置列表包含公共位置",notes = "")
	public R<List> getMyPositionsWithPublic(String category) {
		List resList = positionService.getMyPositionsWithPublic(category);
		return R.data(resList);
	}

	/**
	 * 根据我的校区获取指定类别位置列表
	 */
	@ApiLog("根据我的校区获取指定类别位置列表")
	@GetMapping("/getPositionsByMyCampus")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据我的校区获取指定类别位置列表",notes = "")
	public R<List> getPositionsByMyCampus(String category) {
		// Hutool throws IllegalArgumentException with this message for a null, empty or whitespace
		// category, before the service is called.
		Assert.notBlank(category,"位置类别不可为空");
		List resList = positionService.getPositionsByMyCampus(category);
		return R.data(resList);
	}
}
