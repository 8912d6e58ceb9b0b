/*
 * Returns field-level and module-level permissions for the mobile app, keyed by a module type
 * string. The two role-aware endpoints read the current user from the security context and treat
 * anyone whose role names include administrator or admin as an admin. They pass either null
 * (admin) or the user's role IDs as Longs to the service. Field lists are then regrouped by
 * generatorPermissionMap into an ordered map before being wrapped in R.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldService;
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * App 权限字段表 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/basedata/authfield")
@Api(value = "移动端权限字段接口",tags = "app权限字段接口")
@AllArgsConstructor
@Slf4j
public class ApiAuthFieldController {

	@Autowired
	private IAuthFieldService authFieldService;
	@Autowired
	private IAuthFieldGroupService authFieldGroupService;

	/**
	 * 获得当前用户的权限字段
	 */
	@ApiLog("根据当前用户角色获取字段权限")
	@GetMapping("/getFieldByCurrentRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据当前用户角色获取字段权限",notes = "传入模块类别")
	public R getFiledByCurrentRole(@ApiParam(value = "模块类别",required = true)
										@RequestParam String groupType){
		BladeUser currentUser = SecureUtil.getUser();
		String roleIds = currentUser.getRoleId();
		// Role names are held as one delimited string, so it is split into an array before the
		// exact-match check. For example, role names admin,teacher contain admin and make isAdmin
		// true, while a single name such as superadmin matches neither entry.
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "administrator")
			|| CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");
		// For an admin the role list argument is null rather than the parsed roleIds, so the
		// service receives no role IDs to match against.
		List<AuthFieldVO> list = authFieldService.selectByTypeAndRole(groupType,isAdmin ? null : Func.toLongList(roleIds));
		// The LinkedHashMap keeps the key order the service produces, so the client sees the
		// permission groups in that order.
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}

	@ApiLog("根据当前用户角色获取模块")
	@GetMapping("/getGroupByCurrentRole")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据当前用户角色获取模块", notes = "传入模块类别")
	public R<List<AuthFieldGroup>> getGroupByRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		// Same admin rule as getFiledByCurrentRole, but this endpoint returns the group entities
		// themselves rather than a field permission map.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "administrator")
			|| CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");
		String roleIds = currentUser.getRoleId();
		List<AuthFieldGroup> groupList = authFieldGroupService.selectByTypeAndRole(groupType,isAdmin ? null : Func.toLongList(roleIds));
		return R.data(groupList);
	}

	@ApiLog("根据类别获取字段")
	@GetMapping("/getFieldByGroupType")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据类别获取字段",notes = "传入模块类别")
	public R getFieldByGroupType(@ApiParam(value = "模块类别",required = true)
									   @RequestParam String groupType){
		// No user or role is consulted here: every field of groupType is fetched and regrouped the
		// same way as in the role-filtered endpoint.
		List<AuthFieldVO> list = authFieldService.getFieldByGroupType(groupType);
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}
}
