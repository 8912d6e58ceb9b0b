/*
 * Serves the /region REST endpoints for region records, covering single lookup, filtered paging,
 * create, update, save-or-update and delete. Every write endpoint clears the province/city/county
 * cache first and then passes the work to the region service. Submit also checks that no other
 * record already uses the same region code. Detail and list convert entities into view objects
 * through RegionWrapper, while the custom page returns the view objects the service builds itself.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.vo.RegionVO;
import com.drarara.basedata.wrapper.RegionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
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
 *  控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/region")
@AllArgsConstructor
@Api(value = "", tags = "接口")
public class RegionController extends BladeController {

	/**
	 * Service that runs every region query and write, supplied through the constructor Lombok
	 * generates.
	 */
	private IRegionService regionService;

	
	/**
	* 详情 
	*/
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入region")
	public R<RegionVO> detail(Region region) {
		// The query wrapper is built from the fields bound to the request's region parameter, and
		// getOne expects at most one row to match it.
		Region detail = regionService.getOne(Condition.getQueryWrapper(region));
		return R.data(RegionWrapper.build().entityVO(detail));
	}

	
	/**
	* 分页 
	*/
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入region")
	public R<IPage<RegionVO>> list(RegionVO region, Query query) {
		LambdaQueryWrapper<Region> lambdaQuery = Wrappers.lambdaQuery();
		// The keyword is matched as a substring of the code or the name. The two matches are
		// grouped inside and() so the OR cannot weaken the other filters. For example, key "11"
		// with level "2" gives (code LIKE '%11%' OR name LIKE '%11%') AND level = '2'.
		if(StrUtil.isNotBlank(region.getQueryKey())) {
			lambdaQuery.and(q -> {
				q.like(Region::getRegionCode, region.getQueryKey()).or().like(Region::getRegionName, region.getQueryKey());
			});
		}
		if(StrUtil.isNotBlank(region.getRegionLevel())) {
			lambdaQuery.eq(Region::getRegionLevel, region.getRegionLevel());
		}
		// This is a prefix match. Code "3301" gives code LIKE '3301%', which returns that region
		// and every code that starts with it.
		if(StrUtil.isNotBlank(region.getRegionCode())){
			lambdaQuery.likeRight(Region::getRegionCode, region.getRegionCode());
		}
		// Condition.getPage turns the query's paging parameters into the page object the service
		// fills.
		IPage<Region> pages = regionService.page(Condition.getPage(query), lambdaQuery);
		return R.data(RegionWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入region")
	public R<IPage<RegionVO>> page(RegionVO region, Query query) {
		// The service runs its own paged query and returns view objects, so no wrapper conversion
		// is applied here.
		IPage<RegionVO> pages = regionService.selectRegionPage(Condition.getPage(query), region);
		return R.data(pages);
	}

	
	/**
	* 新增 
	*/
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入region")
	public R save(@Valid @RequestBody Region region) {
		// The cache is cleared so that cached province/city/county data is reloaded after this
		// write.
		CacheUtil.clear(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE);
		return R.status(regionService.save(region));
	}

	
	/**
	* 修改 
	*/
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入region")
	public R update(@Valid @RequestBody Region region) {
		CacheUtil.clear(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE);
		return R.status(regionService.updateById(region));
	}

	
	/**
	* 新增或修改 
	*/
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入region")
	public R submit(@Valid @RequestBody Region region) {
		CacheUtil.clear(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE);
		// A record with no id is new, so any existing row with the same code blocks it.
		if (Func.isNull(region.getId())){
			long count = regionService.count(Wrappers.<Region>lambdaQuery()
				.eq(Region::getRegionCode, region.getRegionCode()));
			if (count>0){
				throw new ApiException("该区域编码已存在");
			}
		}else{
			// A record with an id is an edit, so its own row is excluded from the count. For
			// example, id 5 resubmitted with its unchanged code "110000" counts 0 other rows and
			// passes.
			long count = regionService.count(Wrappers.<Region>lambdaQuery()
				.eq(Region::getRegionCode, region.getRegionCode())
				.ne(BasicEntity::getId, region.getId())
			);
			if (count>0){
				throw new ApiException("该区域编码已存在");
			}
		}
		// The service inserts the record when it has no id and updates it otherwise.
		return R.status(regionService.saveOrUpdate(region));
	}

	
	/**
	* 删除 
	*/
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE);
		// The ids come as a comma-separated string, so "1,2" becomes [1, 2] before the logical
		// delete.
		return R.status(regionService.deleteLogic(Func.toLongList(ids)));
	}
	
}
