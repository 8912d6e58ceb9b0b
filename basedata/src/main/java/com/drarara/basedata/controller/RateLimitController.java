/*
 * Manages rate-limit configuration records over HTTP under /rateLimit. The class-level PreAuth
 * check applies to every endpoint, and @Validated enables the constraints on request bodies. Each
 * write follows the same order: change the rows through IRateLimitConfigService, refresh the
 * cached configuration list, then clear the per-code cache for each limitCode touched. Removal is
 * a soft delete that sets the deleted flag along with the updating user and time. Listing combines
 * field filters with an optional keyword search.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.RemoveDto;
import com.drarara.basedata.entity.RateLimitConfig;
import com.drarara.basedata.service.IRateLimitConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.PositiveOrZero;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.hibernate.validator.constraints.Range;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务限流管理端
 */
@RestController
@RequestMapping("/rateLimit")
@Api(value = "业务限流管理端", tags = "业务限流管理端相关接口")
@Validated
@PreAuth("permissionAllV2()")
@AllArgsConstructor
public class RateLimitController {
	private static final Logger log = LoggerFactory.getLogger(RateLimitController.class);
	private final IRateLimitConfigService rateLimitConfigService;

	/**
	 * 新增/修改限流配置
	 */
	@ApiLog("新增/修改限流配置")
	@PostMapping("/submit")
	public R<Boolean> submit(@Validated @RequestBody RateLimitConfig limitConfig) {
		rateLimitConfigService.submit(limitConfig);
		// 更新缓存
		rateLimitConfigService.refreshConfigListCache();
		// Only the cache for the limitCode carried in the request body is cleared.
		rateLimitConfigService.clearLimitCodeCache(limitConfig.getLimitCode());
		return R.data(true);
	}

	/**
	 * 删除限流配置
	 */
	@PostMapping("/remove")
	@ApiLog("删除限流配置")
	public R<Boolean> remove(@Validated @RequestBody RemoveDto removeDto) {
		List<Long> idList = removeDto.getIdList();
		// listByIds returns only rows that still exist. The request is rejected only when none of
		// the ids match, so a list that mixes existing and unknown ids still proceeds.
		List<RateLimitConfig> rateLimitConfigs = rateLimitConfigService.listByIds(idList);
		if (rateLimitConfigs.isEmpty()) {
			throw new IllegalArgumentException("限流配置不存在或已删除,不能重复删除");
		}
		log.info("要删除的限流配置为:{}", rateLimitConfigs);
		// The update marks every id in the list, and ids without a row match nothing.
		rateLimitConfigService.update(new LambdaUpdateWrapper<RateLimitConfig>()
			.set(RateLimitConfig::getIsDeleted, CommonConstant.IS_DELETED_YES)
			.set(RateLimitConfig::getUpdateUser, AuthUtil.getUserId())
			.set(RateLimitConfig::getUpdateTime, new Date())
			.in(RateLimitConfig::getId, idList));
		// 更新缓存
		rateLimitConfigService.refreshConfigListCache();
		// Codes are taken from the rows loaded before the update, so the cache entry of each
		// removed config is cleared.
		rateLimitConfigs.forEach(limitConfig -> rateLimitConfigService.clearLimitCodeCache(limitConfig.getLimitCode()));
		return R.data(true);
	}

	/**
	 * 开启/关闭限流
	 */
	@PostMapping("/updateStatus")
	@ApiLog("开启/关闭限流")
	public R<Boolean> updateStatus(@Validated @RequestBody UpdateLimitStatusDto statusDto) {
		// The record is loaded first both to reject an unknown id and to learn its limitCode for
		// the cache clear at the end.
		RateLimitConfig limitConfig = rateLimitConfigService.getById(statusDto.getId());
		if (limitConfig == null) {
			throw new IllegalArgumentException("未找到限流配置");
		}
		rateLimitConfigService.update(new LambdaUpdateWrapper<RateLimitConfig>()
			.set(RateLimitConfig::getIsEnable, statusDto.getIsEnable())
			.set(RateLimitConfig::getUpdateUser, AuthUtil.getUserId())
			.set(RateLimitConfig::getUpdateTime, new Date())
			.eq(RateLimitConfig::getId, statusDto.getId()));

		// 更新缓存
		rateLimitConfigService.refreshConfigListCache();
		rateLimitConfigService.clearLimitCodeCache(limitConfig.getLimitCode());
		return R.data(true);
	}

	/**
	 * 列表查询
	 */
	@GetMapping("/list")
	@ApiOperation("限流配置列表查询")
	public R<IPage<RateLimitConfig>> list(LimitQueryDto queryDto, Query query) {
		String queryKey = queryDto.getQueryKey();
		IPage<RateLimitConfig> page = Condition.getPage(query);
		// Wrappers.lambdaQuery(queryDto) turns the populated entity fields of the query object
		// into equality conditions.
		LambdaQueryWrapper<RateLimitConfig> lambdaQuery = Wrappers.lambdaQuery(queryDto);
		// The keyword group is added only when queryKey is non-blank and is wrapped in
		// parentheses. For example, queryKey "order" becomes (limitName like %order% or pcPath
		// like %order% or appPath like %order%), joined by AND to the field conditions.
		page = rateLimitConfigService.page(page, lambdaQuery.and(StrUtil.isNotBlank(queryKey), l -> l
			.like(RateLimitConfig::getLimitName, queryKey)
			.or().like(RateLimitConfig::getPcPath, queryKey)
			.or().like(RateLimitConfig::getAppPath, queryKey)
		));

		return R.data(page);
	}

	/**
	 * Binds the list request's filter fields as a RateLimitConfig and adds the free-text queryKey
	 * that the keyword search uses.
	 */
	@Data
	@EqualsAndHashCode(callSuper = true)
	@NoArgsConstructor
	@Accessors(chain = true)
	static class LimitQueryDto extends RateLimitConfig {
		@ApiModelProperty("快捷查询关键字")
		private String queryKey;
	}

	/**
	 * Request body for updateStatus. Validation runs before the lookup, so a missing id or enable
	 * flag is rejected without a database read.
	 */
	@Data
	@NoArgsConstructor
	@Accessors(chain = true)
	static class UpdateLimitStatusDto {

		@NotNull
		@ApiModelProperty("限流配置id")
		private Long id;

		/**
		 * Only 0 or 1 passes, and that value is stored directly as the config's enable flag.
		 */
		@Range(min = 0, max = 1)
		@PositiveOrZero
		@NotNull
		@ApiModelProperty("是否启用 0否 1是")
		private Integer isEnable;
	}
}
