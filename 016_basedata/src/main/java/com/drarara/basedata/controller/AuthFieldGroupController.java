/*
 * Exposes HTTP endpoints under /authfieldgroup for reading, paging, creating, updating and
 * logically deleting permission field groups, plus a group tree, dictionaries by group type and
 * the groups visible to the current user. The submit endpoint rejects a second group with the same
 * group type and group code, excluding the record itself on update. Removal refuses while any
 * field in IAuthFieldService or any role grant in IAuthFieldGroupRoleService still points at one
 * of the groups, and it checks fields first. The current-role endpoint applies the same admin test
 * on role names as the field controller and passes null role ids for admins.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.service.IAuthFieldGroupRoleService;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldGroupVO;
import com.drarara.basedata.vo.AuthFieldTreeVO;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.wrapper.AuthFieldGroupWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 基础信息权限字段组 控制器
 *
 */
@RestController
@RequestMapping("/authfieldgroup")
@Api(value = "基础信息权限字段组", tags = "基础信息权限字段组接口")
public class AuthFieldGroupController extends BladeController {

	/**
	 * Group service used for queries, tree and dictionary building, persistence and role-based
	 * group selection.
	 */
	@Autowired
	private IAuthFieldGroupService authFieldGroupService;

	/**
	 * Used only by remove, to count role grants on the groups being deleted.
	 */
	@Autowired
	private IAuthFieldGroupRoleService authFieldGroupRoleService;

	/**
	 * Used only by remove, to count fields still attached to the groups being deleted.
	 */
	@Autowired
	private IAuthFieldService authFieldService;

	/**
	 * 详情
	 */
	@ApiLog("详情 基础信息权限字段组")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入authFieldGroup")
	public R<AuthFieldGroupVO> detail(AuthFieldGroup authFieldGroup) {
		// The filter is built from the request-bound properties, and the entity found is passed
		// through AuthFieldGroupWrapper to become the view object.
		AuthFieldGroup detail = authFieldGroupService.getOne(Condition.getQueryWrapper(authFieldGroup));
		return R.data(AuthFieldGroupWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页 基础信息权限字段组
	 */
	@ApiLog("自定义分页 基础信息权限字段组")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入authFieldGroup")
	public R<IPage<AuthFieldGroupVO>> page(AuthFieldGroupVO authFieldGroup, Query query) {
		IPage<AuthFieldGroupVO> pages = authFieldGroupService.selectAuthFieldGroupPage(Condition.getPage(query), authFieldGroup);
		return R.data(pages);
	}

	/**
	 * 新增 基础信息权限字段组
	 */
	@ApiLog("新增 基础信息权限字段组")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入authFieldGroup")
	public R save(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
		return R.status(authFieldGroupService.save(authFieldGroup));
	}

	/**
	 * 修改 基础信息权限字段组
	 */
	@ApiLog("修改 基础信息权限字段组")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入authFieldGroup")
	public R update(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
		return R.status(authFieldGroupService.updateById(authFieldGroup));
	}

	/**
	 * 新增或修改 基础信息权限字段组
	 */
	@ApiLog("新增或修改 基础信息权限字段组")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入authFieldGroup")
	public R submit(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
		// For a new group, rows sharing both group type and group code are counted; a match on
		// only one of the two is allowed, so code A under type 1 and code A under type 2 can
		// coexist.
		if (authFieldGroup.getId() == null) {
			long count = authFieldGroupService.count(Wrappers.<AuthFieldGroup>lambdaQuery()
				.eq(AuthFieldGroup::getGroupType, authFieldGroup.getGroupType())
				.eq(AuthFieldGroup::getGroupCode, authFieldGroup.getGroupCode()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该模块");
			}
		} else {
			// On update the record's own id is excluded, so resubmitting a group unchanged does
			// not collide with itself, while another group with the same type and code still makes
			// the count non-zero and throws.
			long count = authFieldGroupService.count(Wrappers.<AuthFieldGroup>lambdaQuery()
				.eq(AuthFieldGroup::getGroupType, authFieldGroup.getGroupType())
				.eq(AuthFieldGroup::getGroupCode, authFieldGroup.getGroupCode())
				.ne(AuthFieldGroup::getId, authFieldGroup.getId()));
			if (count > 0) {
				throw new RuntimeException("系统已存在该模块");
			}
		}
		return R.status(authFieldGroupService.saveOrUpdate(authFieldGroup));
	}

	/**
	 * 删除 基础信息权限字段组
	 */
	@ApiLog("删除 基础信息权限字段组")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Fields are checked before grants, so a group having both gets the field message; with
		// ids 3,4 and a field only under 4, the whole request fails and neither group is deleted.
		long fieldCount = authFieldService.count(Wrappers.<AuthField>lambdaQuery()
			.in(AuthField::getGroupId, Func.toLongList(ids)));
		if (fieldCount > 0) {
			throw new RuntimeException("该模块存在字段，不能删除！");
		}
		// This check is reached only when no field references any of the ids, and a single grant
		// on any one id again blocks the whole batch.
		long fieldGroupRoleCount = authFieldGroupRoleService.count(Wrappers.<AuthFieldGroupRole>lambdaQuery()
			.in(AuthFieldGroupRole::getGroupId, Func.toLongList(ids)));
		if (fieldGroupRoleCount > 0) {
			throw new RuntimeException("该模块存在授权，不能删除！");
		}
		return R.status(authFieldGroupService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 获取授权字段树
	 */
	@ApiLog("权限字段模块树")
	@GetMapping("/authGroupTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入authFieldGroup")
	public R<List<AuthFieldTreeVO>> tree() {
		// The tree's shape and contents come entirely from the service; this endpoint takes no
		// input.
		List<AuthFieldTreeVO> tree = authFieldGroupService.getTree();
		return R.data(tree);
	}


	/**
	 * 根据模块类别获取模块字典数据
	 */
	@ApiLog("根据模块类别获取模块字典数据")
	@GetMapping("/getDictByGroupType")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据模块类别获取模块字典数据", notes = "传入groupType")
	public R<List<DictItemVO>> getDictByGroupType(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		List<DictItemVO> dictItemList = authFieldGroupService.getDictByGroupType(groupType);
		return R.data(dictItemList);
	}

	/**
	 * 根据模块类别获取存在字段的模块字典数据
	 */
	@ApiLog("根据模块类别获取存在字段的模块字典数据")
	@GetMapping("/getHasFieldDictByGroupType")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据模块类别获取模块字典数据", notes = "传入groupType")
	public R<List<DictItemVO>> getHasFieldDictByGroupType(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		List<DictItemVO> dictItemList = authFieldGroupService.getHasFieldDictByGroupType(groupType);
		return R.data(dictItemList);
	}


	/**
	 * 根据当前用户角色获取模块
	 */
	@ApiLog("根据当前用户角色获取模块")
	@GetMapping("/getGroupByCurrentRole")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据当前用户角色获取模块", notes = "传入模块类别")
	public R<List<AuthFieldGroup>> getGroupByRole(@ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
		BladeUser currentUser = SecureUtil.getUser();
		// Role names are split on commas, and either administrator or admin marks the user as
		// admin.
		boolean isAdmin = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "administrator") ||
			CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()), "admin");
		String roleIds = currentUser.getRoleId();
		// Admins pass null instead of role ids; other users are filtered by their comma-separated
		// role ids converted to longs. The group entities are returned as they are, without a view
		// wrapper.
		List<AuthFieldGroup> groupList = authFieldGroupService.selectByTypeAndRole(groupType, isAdmin ? null : Func.toLongList(roleIds));
		return R.data(groupList);
	}
}
