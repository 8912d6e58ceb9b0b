/*
 * Mobile endpoints under /v1/api/basedata/authfield that report which fields and field groups the
 * caller may use for a groupType. The caller comes from SecureUtil; role names decide admin
 * status, and admins pass null in place of their role ids while others are scoped by the ids
 * parsed from roleId. Field lists are reshaped by generatorPermissionMap into an insertion-ordered
 * map before being returned.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldGroupEditVO;
import com.drarara.basedata.vo.AuthFieldPermissionVO;
import com.drarara.basedata.vo.AuthFieldVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.LinkedHashMap;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.RoleConstant;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 字段权限控制 移动端接口
 */
@RestController
@RequestMapping("/v1/api/basedata/authfield")
@PreAuth("permissionAll()")
@Api(value = "移动端权限字段接口", tags = "app权限字段接口")
@Slf4j
@AllArgsConstructor
public class ApiAuthFieldController {

	private IAuthFieldService authFieldService;

	private IAuthFieldGroupService authFieldGroupService;

	@ApiLog("根据当前用户角色获取字段权限")
	@GetMapping("/getFieldByCurrentRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据当前用户角色获取字段权限", notes = "传入模块类别")
	public R getFiledByCurrentRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {

		// roleId carries all of the user's role ids in one string; Func.toLongList turns it into
		// the list that scopes the query.
		BladeUser currentUser = SecureUtil.getUser();
		String roleIds = currentUser.getRoleId();
		// Admin when the role names include "administrator" or "admin"; the same check is repeated
		// in getGroupByRole.
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), RoleConstant.ADMIN) ||
			CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");

		List<AuthFieldVO> list = authFieldService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		// A LinkedHashMap keeps the key order the service produced, and that order is what the
		// client receives.
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}

	@ApiLog("根据当前用户角色获取模块")
	@GetMapping("/getGroupByCurrentRole")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据当前用户角色获取模块", notes = "传入模块类别")
	public R<List<AuthFieldGroupEditVO>> getGroupByRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {

		BladeUser currentUser = SecureUtil.getUser();
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), RoleConstant.ADMIN) ||
			CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");
		String roleIds = currentUser.getRoleId();
		// Feeds the admin result into the group query instead of the field query; the return is
		// the group list itself, not a permission map.
		List<AuthFieldGroupEditVO> groupList = authFieldGroupService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		return R.data(groupList);
	}

	@ApiLog("根据类别获取字段")
	@GetMapping("/getFieldByGroupType")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据类别获取字段", notes = "传入模块类别")
	public R getFieldByGroupType(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {

		// No user lookup: every field of the group type is returned, with no role filter, in the
		// same map shape as the role-based endpoint.
		List<AuthFieldVO> list = authFieldService.getFieldByGroupType(groupType);
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}

	@GetMapping("/fieldEditableCurrentRole")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "根据角色判断数据档案编辑按钮是否可用", notes = "传入模块类别")
	public R<Boolean> fieldEditableCurrentRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		BladeUser currentUser = SecureUtil.getUser();
		String roleIds = currentUser.getRoleId();
		// Unlike the other role-based endpoints, there is no admin shortcut here; the parsed role
		// ids are always passed.
		boolean editable = authFieldService.fieldEditableCurrentRole(groupType, Func.toLongList(roleIds));
		return R.data(editable);
	}

}
