/*
 * Provides create, read, update and delete endpoints for major directions, plus an enable flag
 * toggle and a dropdown feed filtered by major. Reads either use a shared wrapper built from the
 * request entity, scoped to the caller's tenant and newest first, or delegate to custom service
 * queries. The update, submit and remove paths clear MAJOR_DIRECTION_ALL_CACHE before writing.
 * Submit enforces that a direction code is unique system-wide and a direction name is unique
 * within its major. It excludes the record's own row when updating.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.vo.MajorDirectionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/majorDirection")
@Api(value = "专业方向", tags = "专业方向接口")
public class MajorDirectionController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor.
	 */
	private IMajorDirectionService majorDirectionService;

	
	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入majorDirection")
	public R<MajorDirection> detail(MajorDirection majorDirection) {
		// Condition.getQueryWrapper makes an equality condition from each non-null field of the
		// bound entity. For example, detail?id=5 matches the row with id 5.
		MajorDirection detail = majorDirectionService.getOne(Condition.getQueryWrapper(majorDirection));
		return R.data(detail);
	}

	/**
	 * 分页 专业方向
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入majorDirection")
	public R<IPage<MajorDirection>> list(MajorDirection majorDirection, Query query) {
		// Filters through getLambdaQueryWrapper, which adds tenant scoping and fuzzy matching. By
		// contrast, page leaves filtering to the service's own query and returns VOs.
		IPage<MajorDirection> pages = majorDirectionService.page(Condition.getPage(query),getLambdaQueryWrapper(majorDirection));
		return R.data(pages);
	}

	/**
	 * 自定义分页 专业方向
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入majorDirection")
	public R<IPage<MajorDirectionVO>> page(MajorDirectionVO majorDirection, Query query) {
		IPage<MajorDirectionVO> pages = majorDirectionService.selectMajorDirectionPage(Condition.getPage(query), majorDirection);
		return R.data(pages);
	}

	/**
	 * 新增 专业方向
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入majorDirection")
	public R save(@Valid @RequestBody MajorDirection majorDirection) {
		return R.status(majorDirectionService.save(majorDirection));
	}

	/**
	 * 修改 专业方向
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入majorDirection")
	public R update(@Valid @RequestBody MajorDirection majorDirection) {
		// The cache is cleared before the update runs, so it is emptied even when updateById
		// returns false.
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		return R.status(majorDirectionService.updateById(majorDirection));
	}

	/**
	 * 新增或修改 专业方向
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入majorDirection")
	public R submit(@Valid @RequestBody MajorDirection majorDirection) {
		// Clearing happens before the duplicate checks, so even a submission that is then rejected
		// empties the cache.
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		// An empty id means a new record. The checks therefore compare against every existing row,
		// and the code is checked globally while the name is checked only within the same majorId.
		if (Func.isEmpty(majorDirection.getId())) {
			// 系统不允许相同编号/名称
			if (StringUtil.isNotBlank(majorDirection.getDirectionCode())) {
				long count = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery()
					.eq(MajorDirection::getDirectionCode, majorDirection.getDirectionCode()));
				if (count > 0) {
					return R.fail("系统已存在该专业方向代码！");
				}
			}
			if (StringUtil.isNotBlank(majorDirection.getDirectionName())) {
				long count = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery()
					.eq(MajorDirection::getDirectionName, majorDirection.getDirectionName())
					.eq(MajorDirection::getMajorId,majorDirection.getMajorId()));
				if (count > 0) {
					return R.fail("系统已存在该专业方向名称！");
				}
			}
		} else {
			// On update, the record's own row is excluded. For example, if id 5 already has code
			// A1, resubmitting id 5 with A1 counts 0 rows and passes. Submitting id 6 with A1
			// counts 1 row and fails.
			if (StringUtil.isNotBlank(majorDirection.getDirectionCode())){
				long count = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery()
					.eq(MajorDirection::getDirectionCode, majorDirection.getDirectionCode())
					.ne(MajorDirection::getId, majorDirection.getId()));
				if (count > 0) {
					return R.fail("系统已存在该专业方向代码！");
				}
			}
			// The name may repeat across different majors, because the count is restricted to the
			// submitted majorId.
			if (StringUtil.isNotBlank(majorDirection.getDirectionName())){
				long count = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery()
					.eq(MajorDirection::getDirectionName, majorDirection.getDirectionName())
					.eq(MajorDirection::getMajorId,majorDirection.getMajorId())
					.ne(MajorDirection::getId, majorDirection.getId()));
				if (count > 0) {
					return R.fail("系统已存在该专业方向名称！");
				}
			}
		}
		// saveOrUpdate chooses insert or update from the id, matching the branch chosen above.
		return R.status(majorDirectionService.saveOrUpdate(majorDirection));
	}


	/**
	 * 删除 专业方向
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		// Func.toLongList splits a comma-separated string such as "1,2,3" into the longs 1, 2 and
		// 3 before the batch delete.
		return R.status(majorDirectionService.removeByIds(Func.toLongList(ids)));
	}

	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入majorDirection")
	public R changeWorkState(@Valid @RequestBody MajorDirection majorDirection) {
		// Changing the enable flag is left entirely to the service.
		return R.status(majorDirectionService.changeSfqy(majorDirection));
	}

	/**
	 * Shared by list and getByMajorId. Code and name use substring (LIKE) matching and are applied
	 * only when not blank, while majorId is an exact match applied only when present.
	 */
	private LambdaQueryWrapper<MajorDirection> getLambdaQueryWrapper(MajorDirection majorDirection) {
		BladeUser user = getUser();
		LambdaQueryWrapper<MajorDirection> wrapper = Wrappers.<MajorDirection>lambdaQuery();
		// The tenant always comes from the current user, so these queries never return another
		// tenant's rows.
		wrapper.eq(MajorDirection::getTenantId, user.getTenantId());
		wrapper.orderByDesc(MajorDirection::getCreateTime);
		if (StrUtil.isNotBlank(majorDirection.getDirectionCode())) {
			wrapper.like(MajorDirection::getDirectionCode, majorDirection.getDirectionCode());
		}
		if (StrUtil.isNotBlank(majorDirection.getDirectionName())) {
			wrapper.like(MajorDirection::getDirectionName, majorDirection.getDirectionName());
		}
		if (Func.notNull(majorDirection.getMajorId())){
			wrapper.eq(MajorDirection::getMajorId,majorDirection.getMajorId());
		}
		return wrapper;
	}

	/**
	 * 根据majorId获取专业方向下拉信息
	 */
	@GetMapping("/getByMajorId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据专业获取专业方向", notes = "传入majorId")
	public R getByMajorId(MajorDirection majorDirection) {
		// Reuses the list filter, so majorId narrows the result. Without it, every direction of
		// the tenant is returned, newest first.
		LambdaQueryWrapper<MajorDirection> lambdaQueryWrapper = getLambdaQueryWrapper(majorDirection);
		List<MajorDirection> list = majorDirectionService.list(lambdaQueryWrapper);

		// An empty query result yields an empty list rather than null.
		List<MajorDirectionVO> voList = new ArrayList<>();
		if (CollectionUtil.isNotEmpty(list)){
			list.forEach(l->{
				MajorDirectionVO vo = BeanUtil.copy(l, MajorDirectionVO.class);
				// 未启用的方向在下拉中置为不可选
				if (CommonConstants.ENABLE_FALSE.equals(vo.getEnable())){
					vo.setDisabled(Boolean.TRUE);
				}else {
					// Any enable value other than ENABLE_FALSE, including null, leaves the option
					// selectable.
					vo.setDisabled(Boolean.FALSE);
				}
				voList.add(vo);
			});
		}
		return R.data(voList);
	}

}
