/*
 * Exposes HTTP endpoints under /authfieldgrouprole for records that link a role id to a group id.
 * Each endpoint hands its work to IAuthFieldGroupRoleService and wraps the outcome in an R
 * response. Reads fetch one record matched by a request-bound sample, a page of view objects, or
 * the ids on one side of the link filtered by the other side. Writes save, update, submit grants
 * in bulk or singly, or delete by a comma-separated id list. The class-level PreAuth check covers
 * every endpoint, and the service reference is the only state.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.service.IAuthFieldGroupRoleService;
import com.drarara.basedata.vo.AuthFieldGroupRoleVO;
import com.drarara.basedata.wrapper.AuthFieldGroupRoleWrapper;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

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
 * 基础信息字段模块权限配置 控制器
 */
@RestController
@RequestMapping("/authfieldgrouprole")
@PreAuth("permissionAll()")
@Api(value = "基础信息字段模块权限配置", tags = "基础信息字段模块权限配置接口")
public class AuthFieldGroupRoleController extends BladeController {
	
	private IAuthFieldGroupRoleService authFieldGroupRoleService;

	/**
	 * 详情
	 */
	@ApiLog("详情 基础信息字段模块权限配置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情",notes = "传入authFieldGroupRole")
	public R<AuthFieldGroupRoleVO> detail(AuthFieldGroupRole authFieldGroupRole) {
		// Condition.getQueryWrapper builds the filter from the populated properties of the
		// request-bound entity, so /detail?roleId=5 matches rows whose roleId is 5. MyBatis-Plus
		// getOne with this overload fails when more than one row matches and yields null when none
		// do.
		AuthFieldGroupRole detail = authFieldGroupRoleService.getOne(Condition.getQueryWrapper(authFieldGroupRole));
		return R.data(AuthFieldGroupRoleWrapper.build().entityVO(detail));
	}

	/**
	 * 根据角色id获取已分配的模块id
	 */
	@ApiLog("根据角色id获取已分配的模块id")
	@GetMapping("/getGroupIdsByRoldId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据角色id获取已分配的模块id",notes = "传入authFieldGroupRole")
	public R<List<String>> getGroupIdsByRoldId(@ApiParam(value = "角色id", required = true) @RequestParam Long roleId) {
		// Starts as an empty list, so a role with no assignments returns [] instead of null.
		List<String> groupIds = new ArrayList<>();
		// Selects every link row whose roleId equals the argument; repeated rows, if stored, stay
		// in the result.
		List<AuthFieldGroupRole> list = authFieldGroupRoleService.list(Wrappers.<AuthFieldGroupRole>lambdaQuery().eq(AuthFieldGroupRole::getRoleId, roleId));
		if (!Collections.isEmpty(list)) {
			// Ids go back as strings, so group ids 101 and 102 become ["101","102"].
			groupIds = list.stream().map(g -> g.getGroupId().toString()).collect(Collectors.toList());
		}
		return R.data(groupIds);
	}

	/**
	 * 根据模块id获取已分配的角色id
	 */
	@ApiLog("根据模块id获取已分配的角色id")
	@GetMapping("/getRoldIdsByGroupId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据角色id获取已分配的模块id",notes = "传入authFieldGroupRole")
	public R<List<String>> getRoldIdsByGroupId(@ApiParam(value = "模块id", required = true) @RequestParam Long groupId) {
		// Same flow as getGroupIdsByRoldId with the sides swapped: filter by groupId, map each
		// row's roleId to a string, and keep the empty list when nothing matches.
		List<String> roleIds = new ArrayList<>();
		List<AuthFieldGroupRole> list = authFieldGroupRoleService.list(Wrappers.<AuthFieldGroupRole>lambdaQuery().eq(AuthFieldGroupRole::getGroupId, groupId));
		if (!Collections.isEmpty(list)) {
			roleIds = list.stream().map(g -> g.getRoleId().toString()).collect(Collectors.toList());
		}
		return R.data(roleIds);
	}


	/**
	 * 自定义分页 基础信息字段模块权限配置
	 */
	@ApiLog(" 基础信息字段模块权限配置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "不分页", notes = "传入authFieldGroupRole")
	public R<IPage<AuthFieldGroupRoleVO>> list(AuthFieldGroupRoleVO authFieldGroupRole, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from the Query's current page and size,
		// and the service fills that page using the VO as the filter.
		IPage<AuthFieldGroupRoleVO> pages = authFieldGroupRoleService.selectAuthFieldGroupRolePage(Condition.getPage(query), authFieldGroupRole);
		return R.data(pages);
	}
	
	/**
	 * 新增 基础信息字段模块权限配置
	 */
	@ApiLog("新增 基础信息字段模块权限配置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增",notes = "传入authFieldGroupRole")
	public R save(@Valid @RequestBody AuthFieldGroupRole authFieldGroupRole) {
		// @Valid runs bean validation on the body first, so a constraint violation ends the
		// request before save. R.status turns the service's boolean into a success or failure
		// response.
		return R.status(authFieldGroupRoleService.save(authFieldGroupRole));
	}
	
	/**
	 * 修改 基础信息字段模块权限配置
	 */
	@ApiLog("修改 基础信息字段模块权限配置")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改",notes = "传入authFieldGroupRole")
	public R update(@Valid @RequestBody AuthFieldGroupRole authFieldGroupRole) {
		// updateById picks the row by the entity's primary key, so the body must carry that id.
		return R.status(authFieldGroupRoleService.updateById(authFieldGroupRole));
	}

	/**
	 * 模块批量授权
	 */
	@ApiLog("模块批量授权")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "模块批量授权",notes = "传入authFieldGroupRole")
	public R submit(@Valid @RequestBody AuthFieldGroupRoleVO authFieldGroupRole) {
		// The controller holds none of the grant logic; it only reports the boolean that
		// submitBatch returns.
		return R.status(authFieldGroupRoleService.submitBatch(authFieldGroupRole));
	}

	/**
	 * 模块单个授权
	 */
	@ApiLog("模块单个授权")
	@PostMapping("/submitOne")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "模块单个授权",notes = "传入authFieldGroupRole")
	public R submitOne(@Valid @RequestBody AuthFieldGroupRoleVO authFieldGroupRole) {
		// Same as the batch endpoint, but the body goes to submitOne.
		return R.status(authFieldGroupRoleService.submitOne(authFieldGroupRole));
	}
	
	/**
	 * 删除 基础信息字段模块权限配置
	 */
	@ApiLog("删除 基础信息字段模块权限配置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除",notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated string, so "3,7" becomes [3, 7], and
		// removeByIds handles every id in one call.
		return R.status(authFieldGroupRoleService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * As the sole constructor it is where Spring injects the service. The field is set only here,
	 * and every endpoint reads it.
	 */
	public AuthFieldGroupRoleController(final IAuthFieldGroupRoleService authFieldGroupRoleService) {
		this.authFieldGroupRoleService = authFieldGroupRoleService;
	}
	
}
