/*
 * Serves field-level and module-level permission data for a given module type over three GET
 * endpoints. Two endpoints scope the lookup to the logged-in user. If the user's role names
 * contain "administrator" or "admin", the service gets null instead of a role list; otherwise it
 * gets the user's role ids as Longs. The field endpoints pass the service's field list through
 * generatorPermissionMap. The resulting ordered map is what the client receives.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * @Description 权限字段分组
 */
@RestController
@RequestMapping("/v1/api/basedata/authfield")
@Api(value = "移动端权限字段接口", tags = "app权限字段接口")
public class ApiAuthFieldController {
	private static final Logger log = LoggerFactory.getLogger(ApiAuthFieldController.class);

	@Autowired
	private IAuthFieldService authFieldService;
	@Autowired
	private IAuthFieldGroupService authFieldGroupService;


	/**
	 * 根据当前登陆用户角色查询字段权限（移动端）
	 */
	@ApiLog("根据当前用户角色获取字段权限")
	@GetMapping("/getFieldByCurrentRole")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据当前用户角色获取字段权限", notes = "传入模块类别")
	public R getFiledByCurrentRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		BladeUser currentUser = SecureUtil.getUser();
		String roleIds = currentUser.getRoleId();
		// Role names are split into an array and matched element by element, so "user,admin"
		// counts as admin but "superadmin" does not.
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"administrator")
				|| CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"admin");
		// For a non-admin with role ids "1,2", the service receives [1, 2]. For an admin it
		// receives null, leaving the role scope to the service.
		List<AuthFieldVO> list = authFieldService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		// The map is a LinkedHashMap, so the order the service inserts keys in is the order the
		// client sees.
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}

	/**
	 * 根据当前登陆用户角色查询模块（移动端使用）
	 */
	@ApiLog("根据当前用户角色获取模块")
	@GetMapping("/getGroupByCurrentRole")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据当前用户角色获取模块", notes = "传入模块类别")
	public R<List<AuthFieldGroupEditVO>> getGroupByRole(@ApiParam(value = "模块类别", required = true)@RequestParam String groupType) {
		// Same admin test as the field endpoint, applied here to module groups instead of fields.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"administrator")
				|| CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"admin");
		String roleIds = currentUser.getRoleId();
		// Returns the group list as the service produces it, with no permission-map step.
		List<AuthFieldGroupEditVO> groupList = authFieldGroupService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		return R.data(groupList);
	}

	/**
	 * 根据类别返回字段
	 */
	@ApiLog("根据类别获取字段")
	@GetMapping("/getFieldByGroupType")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据类别获取字段", notes = "传入模块类别")
	public R getFieldByGroupType(@ApiParam(value = "模块类别", required = true)@RequestParam String groupType) {
		// No user or role is consulted here, so every caller gets the same fields for a given
		// module type.
		List<AuthFieldVO> list = authFieldService.getFieldByGroupType(groupType);
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = authFieldService.generatorPermissionMap(list);
		return R.data(permissionMap);
	}

	/**
	 * This is the only constructor, so Spring builds the controller through it and supplies both
	 * services.
	 */
	public ApiAuthFieldController(final IAuthFieldService authFieldService,
			final IAuthFieldGroupService authFieldGroupService) {
		this.authFieldService = authFieldService;
		this.authFieldGroupService = authFieldGroupService;
	}

}
