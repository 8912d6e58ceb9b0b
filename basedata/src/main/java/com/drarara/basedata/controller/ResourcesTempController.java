/*
 * Triggers a resource sync for one tenant, clearing the area, floor, room and bed caches before
 * running the sync and returning its result.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.service.IResourcesTempService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器 资源信息同步表
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/resourcestemp")
@Api(value = "资源信息同步表", tags = "资源信息同步表接口")
public class ResourcesTempController extends BladeController {

	private final IResourcesTempService resourcesTempService;

	/**
	 * 同步资源信息
	 */
	@PostMapping("/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步专业信息", notes = "传入tenantId")
	public R syncResources(@RequestParam String tenantId) {
		// A missing tenantId is already rejected by Spring as a required parameter. This fallback
		// covers an empty or whitespace-only value, which is replaced with "000000".
		if (StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
			//缓存统一清空
			CacheUtil.clear(CacheConstant.AREA_ALL_CACHE);
			CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
			CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
			CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// The caches are cleared before the sync runs, and the service's result is returned
		// unchanged as the response data.
		return R.data(resourcesTempService.syncResources(tenantId));
	}


}
