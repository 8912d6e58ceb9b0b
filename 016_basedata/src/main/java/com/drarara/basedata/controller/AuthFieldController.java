/*
 * Exposes HTTP endpoints under /authfield for reading, paging, creating, updating, logically
 * deleting and listing permission fields, each delegating to IAuthFieldService. The submit
 * endpoint first counts existing rows with the same group id and field code and rejects a
 * duplicate before saving. Removal first counts role grants in IAuthFieldRoleService and refuses
 * while any exist. The detail view is enriched with its group's type from IAuthFieldGroupService.
 * The current-role endpoint reads the logged-in user from SecureUtil, decides whether that user
 * holds an admin role name, and turns the fields returned for that role set into an ordered
 * permission map.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldRoleService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldPermissionVO;
import com.drarara.basedata.vo.AuthFieldVO;
import com.drarara.basedata.wrapper.AuthFieldWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.LinkedHashMap;
import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础信息权限字段 控制器
 *
 */
@RestController
@RequestMapping("/authfield")
@Api(value = "基础信息权限字段", tags = "基础信息权限字段接口")
public class AuthFieldController extends BladeController {

	/**
	 * Field service used for queries, duplicate counts, persistence and building the permission
	 * map for the current user.
	 */
	@Autowired
	private IAuthFieldService authFieldService;

	/**
	 * Used only by detail, to look up the owning group and copy its group type.
	 */
	@Autowired
	private IAuthFieldGroupService authFieldGroupService;

	/**
	 * Used only by remove, to count role grants that reference the fields being deleted.
	 */
	@Autowired
	private IAuthFieldRoleService authFieldRoleService;

	/**
	 * 详情
	 */
	@ApiLog("详情 基础信息权限字段")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入authField")
	public R<AuthFieldVO> detail(AuthField authField) {
		// The query wrapper is built from the request-bound properties of authField, so whichever
		// properties the caller sets act together as the filter.
		AuthField detail = authFieldService.getOne(Condition.getQueryWrapper(authField));
		AuthFieldVO authFieldVO = AuthFieldWrapper.build().entityVO(detail);
		// The group is looked up by the field's group id, and group type is copied only when that
		// group exists; otherwise it stays as the wrapper produced it.
		AuthFieldGroup authFieldGroup = authFieldGroupService.getById(authFieldVO.getGroupId());
		if (authFieldGroup != null) {
			authFieldVO.setGroupType(authFieldGroup.getGroupType());
		}
		return R.data(authFieldVO);
	}

	/**
	 * 自定义分页 基础信息权限字段
	 */
	@ApiLog("自定义分页 基础信息权限字段")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入authField")
	public R<IPage<AuthFieldVO>> page(AuthFieldVO authField, Query query) {
		IPage<AuthFieldVO> pages = authFieldService.selectAuthFieldPage(Condition.getPage(query), authField);
		return R.data(pages);
	}

	/**
	 * 新增 基础信息权限字段
	 */
	@ApiLog("新增 基础信息权限字段")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入authField")
	public R save(@Valid @RequestBody AuthField authField) {
		return R.status(authFieldService.save(authField));
	}

	/**
	 * 修改 基础信息权限字段
	 */
	@ApiLog("修改 基础信息权限字段")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入authField")
	public R update(@Valid @RequestBody AuthField authField) {
		return R.status(authFieldService.updateById(authField));
	}

	/**
	 * 新增或修改 基础信息权限字段
	 */
	@ApiLog("新增或修改 基础信息权限字段")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入authField")
	public R submit(@Valid @RequestBody AuthField authField) {
		// A null id means a new record, so the duplicate check counts every row with the same
		// group id and field code, and saveOrUpdate is reached only when that count is zero.
		if (Func.isNull(authField.getId())) {
			long count = authFieldService.count(Wrappers.<AuthField>lambdaQuery().eq(AuthField::getGroupId, authField.getGroupId())
				.eq(AuthField::getFieldCode, authField.getFieldCode()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该字段");
			}
		} else {
			// For an existing record its own id is excluded: saving id 5 (group 2, code name)
			// unchanged counts 0 and passes, while another row id 7 with group 2 and code name
			// makes the count 1 and throws.
			long count = authFieldService.count(Wrappers.<AuthField>lambdaQuery().eq(AuthField::getGroupId, authField.getGroupId())
				.eq(AuthField::getFieldCode, authField.getFieldCode())
				.ne(AuthField::getId, authField.getId()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该字段");
			}
		}
		return R.status(authFieldService.saveOrUpdate(authField));
	}

	/**
	 * 删除 基础信息权限字段
	 */
	@ApiLog("删除 基础信息权限字段")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string converted to longs; if even one id has a role grant the
		// whole batch is refused and none of the fields is deleted.
		long fieldRoleCount = authFieldRoleService.count(Wrappers.<AuthFieldRole>lambdaQuery().in(AuthFieldRole::getFieldId, Func.toLongList(ids)));
		if (fieldRoleCount > 0) {
			throw new RuntimeException("该字段存在授权，不能删除！");
		}
		return R.status(authFieldService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 根据条件获取字段列表
	 */
	@ApiLog("根据条件获取字段列表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据条件获取字段列表", notes = "传入authField")
	public R<List<AuthFieldVO>> list(AuthFieldVO authField) {

		List<AuthFieldVO> list = authFieldService.selectByCondition(authField);
		return R.data(list);
	}


	@ApiLog("根据当前用户角色获取字段权限")
	@GetMapping("/getFiledByCurrentRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据当前用户角色获取字段权限", notes = "传入模块类别")
	public R getFiledByCurrentRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		BladeUser currentUser = SecureUtil.getUser();
		String roleIds = currentUser.getRoleId();
		// Role names are comma-separated, and the user counts as admin when any one of them is
		// exactly administrator or admin.
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "administrator") ||
			CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");
		// Admins pass null instead of role ids, leaving the filtering to how the service treats
		// null; everyone else passes their own comma-separated role ids converted to longs.
		List<AuthFieldVO> list = authFieldService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		// The LinkedHashMap keeps the key order in which the service inserted the entries, so the
		// response order follows the service's iteration.
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}
}
