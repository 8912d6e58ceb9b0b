/*
 * Exposes HTTP endpoints under /authfieldrole for records that grant a role access to a field.
 * Each endpoint hands its work to IAuthFieldRoleService and wraps the result in an R response.
 * Lookups return one record matched by a request-bound sample, a page of view objects, the
 * configuration for a role, or the configuration for one field id. Writes save, update, run one of
 * two grant submissions, or delete by a comma-separated id list. The class-level PreAuth check
 * covers every endpoint, and the service is set once through the constructor.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.service.IAuthFieldRoleService;
import com.drarara.basedata.vo.AuthFieldBatchGrantVO;
import com.drarara.basedata.vo.AuthFieldRoleVO;
import com.drarara.basedata.wrapper.AuthFieldRoleWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 基础信息字段权限 控制器
 */
@RestController
@RequestMapping("/authfieldrole")
@PreAuth("permissionAll()")
@Api(value = "基础信息字段权限配置", tags = "基础信息字段权限配置接口")
public class AuthFieldRoleController extends BladeController {
	
	private IAuthFieldRoleService authFieldRoleService;
	
	/**
	 * 详情
	 */
	@ApiLog("详情 基础信息字段权限配置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情",notes = "传入authFieldRole")
	public R<AuthFieldRoleVO> detail(AuthFieldRole authFieldRole) {
		// The filter comes from the populated properties of the bound entity, so /detail?fieldId=9
		// matches rows whose fieldId is 9. getOne fails if more than one row matches and yields
		// null if none do.
		AuthFieldRole detail = authFieldRoleService.getOne(Condition.getQueryWrapper(authFieldRole));
		return R.data(AuthFieldRoleWrapper.build().entityVO(detail));
	}
	
	/**
	 * 基础信息字段权限分页
	 */
	@ApiLog("基础信息字段权限分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "基础信息字段权限分页",notes = "传入authFieldRole")
	public R<IPage<AuthFieldRoleVO>> list(AuthFieldRoleVO authFieldRole, Query query) {
		// The page size and number come from Query through Condition.getPage, and the service
		// applies the VO as the filter.
		IPage<AuthFieldRoleVO> list = authFieldRoleService.selectAuthFieldRolePage(Condition.getPage(query), authFieldRole);
		return R.data(list);
	}
	
	/**
	 * 新增 基础信息字段权限配置
	 */
	@ApiLog("新增 基础信息字段权限配置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增",notes = "传入authFieldRole")
	public R save(@Valid @RequestBody AuthFieldRole authFieldRole) {
		// Bean validation on the body runs before save, and the service's boolean becomes the R
		// status.
		return R.status(authFieldRoleService.save(authFieldRole));
	}
	
	/**
	 * 修改 基础信息字段权限配置
	 */
	@ApiLog("修改 基础信息字段权限配置")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改",notes = "传入authFieldRole")
	public R update(@Valid @RequestBody AuthFieldRole authFieldRole) {
		// The row to change is chosen by the entity's primary key, so the body needs its id.
		return R.status(authFieldRoleService.updateById(authFieldRole));
	}


	/**
	 * 字段批量授权(多个字段，单个角色)
	 */
	@ApiLog("字段批量授权(多个字段，单个角色)")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "字段批量授权(多个字段，单个角色)",notes = "传入authFieldBatchGrantVO")
	public R submit(@Valid @RequestBody AuthFieldBatchGrantVO authFieldBatchGrantVO) {
		// Both grant endpoints are named submit. Java accepts the overload because the body types
		// differ, and the two paths keep the routes apart.
		return R.status(authFieldRoleService.submitBatch(authFieldBatchGrantVO));
	}

	/**
	 * 字段单个授权(单个字段，多个角色)
	 */
	@ApiLog("字段单个授权(单个字段，多个角色)")
	@PostMapping("/submitOne")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "字段单个授权(单个字段，多个角色)",notes = "传入authFieldRole")
	public R submit(@Valid @RequestBody AuthFieldRoleVO authFieldRoleVO) {
		// Takes the field-role VO rather than the batch VO and delegates to submitOne; the
		// controller only reports the boolean it returns.
		return R.status(authFieldRoleService.submitOne(authFieldRoleVO));
	}

	/**
	 * 删除 基础信息字段权限配置
	 */
	@ApiLog("删除 基础信息字段权限配置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除",notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A value such as "4,8" becomes [4, 8] through Func.toLongList before removeByIds handles
		// all of them in one call.
		return R.status(authFieldRoleService.removeByIds(Func.toLongList(ids)));
	}
	
	
	/**
	 * 根据角色获取字段配置
	 */
	@ApiLog("根据角色获取字段配置")
	@GetMapping("/getByRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据角色获取字段配置",notes = "传入authFieldRole")
	public R<List<AuthFieldRoleVO>> getByRole(AuthFieldRoleVO authFieldRole) {
		// The VO's bound request parameters are passed straight to the service, which returns the
		// list without paging.
		List<AuthFieldRoleVO> list = authFieldRoleService.selectAuthFieldByRole(authFieldRole);
		return R.data(list);
	}


	/**
	 * 根据字段获取角色配置
	 */
	@ApiLog("根据字段id获取角色配置")
	@GetMapping("/getByField")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据字段获取角色配置",notes = "传入authFieldRole")
	public R<AuthFieldRoleVO> getByField(@ApiParam(value = "字段id", required = true)@RequestParam Long fieldId) {
		// fieldId is a required request parameter, so a call without it is rejected before the
		// service runs. The service builds a single VO for that field.
		AuthFieldRoleVO authFieldRoleVO = authFieldRoleService.getByFieldId(fieldId);
		return R.data(authFieldRoleVO);
	}

	/**
	 * The only constructor, so Spring injects the service through it; no other code assigns the
	 * field.
	 */
	public AuthFieldRoleController(final IAuthFieldRoleService authFieldRoleService) {
		this.authFieldRoleService = authFieldRoleService;
	}

}
