/*
 * Exposes REST endpoints under /authfieldgroup to create, edit, page and delete permission field
 * groups. It also has read endpoints that return a group tree, dictionary item lists for one group
 * type, and the groups visible to the logged-in user. Handlers delegate to IAuthFieldGroupService.
 * IAuthFieldService and IAuthFieldGroupRoleService are only counted against, so that a group still
 * holding fields or role bindings is not deleted. submit keeps group codes unique within a group
 * type. The role-based endpoint decides admin status from role names as the field controller does
 * and passes either null or the parsed role ids to the service.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.service.IAuthFieldGroupRoleService;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldGroupEditVO;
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.RoleConstant;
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
 * The class-level PreAuth applies permissionAll() to every endpoint here, including the read-only
 * tree and dictionary endpoints.
 */
@RestController
@RequestMapping("/authfieldgroup")
@PreAuth("permissionAll()")
@Api(value = "基础信息权限字段组", tags = "基础信息权限字段组接口")
public class AuthFieldGroupController extends BladeController {

    /**
     * Only the group service writes; the group-role and field services are used solely for the
     * counts in remove.
     */
    @Autowired
    private IAuthFieldGroupService authFieldGroupService;

    @Autowired
    private IAuthFieldGroupRoleService authFieldGroupRoleService;

    @Autowired
    private IAuthFieldService authFieldService;

    /**
     * 详情 基础信息权限字段组
     */
    @ApiLog(value = "详情 基础信息权限字段组")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入authFieldGroup")
    public R<AuthFieldGroupVO> detail(AuthFieldGroup authFieldGroup) {
        // MyBatis-Plus getOne with one wrapper argument throws if several groups match the bound
        // parameters. Unlike the field detail, no extra lookup is made: the wrapper converts the
        // entity straight to the VO.
        AuthFieldGroup detail = authFieldGroupService.getOne(Condition.getQueryWrapper(authFieldGroup));
        return R.data(AuthFieldGroupWrapper.build().entityVO(detail));
    }

    /**
     * 自定义分页 基础信息权限字段组
     */
    @ApiLog(value = "自定义分页 基础信息权限字段组")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入authFieldGroup")
    public R<IPage<AuthFieldGroupVO>> page(AuthFieldGroupVO authFieldGroup, Query query) {
        // Condition.getPage builds the MyBatis-Plus page from the query's page number and size;
        // selectAuthFieldGroupPage applies the VO's filters.
        IPage<AuthFieldGroupVO> pages = authFieldGroupService.selectAuthFieldGroupPage(Condition.getPage(query), authFieldGroup);
        return R.data(pages);
    }

    /**
     * 新增 基础信息权限字段组
     */
    @ApiLog(value = "新增 基础信息权限字段组")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入authFieldGroup")
    public R save(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
        // save and update bypass the code-uniqueness check in submit, so duplicates can only be
        // prevented by going through submit.
        return R.status(authFieldGroupService.save(authFieldGroup));
    }

    /**
     * 修改 基础信息权限字段组
     */
    @ApiLog(value = "修改 基础信息权限字段组")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入authFieldGroup")
    public R update(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
        return R.status(authFieldGroupService.updateById(authFieldGroup));
    }

    /**
     * 新增或修改 基础信息权限字段组
     */
    @ApiLog(value = "新增或修改 基础信息权限字段组")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入authFieldGroup")
    public R submit(@Valid @RequestBody AuthFieldGroup authFieldGroup) {
        // A null id means a new group. Codes are unique per group type, not globally: code "base"
        // may exist once under type "A" and once under type "B", but a second "base" under "A" is
        // rejected.
        if(authFieldGroup.getId()==null){
            //检查该程序有没有该模块编号
            long count  = authFieldGroupService.count(Wrappers.<AuthFieldGroup>lambdaQuery()
                .eq(AuthFieldGroup::getGroupType, authFieldGroup.getGroupType())
                .eq(AuthFieldGroup::getGroupCode, authFieldGroup.getGroupCode())
            );
            if(count>0){
                throw new ApiException("系统已存在该模块");
            }
        }else{
            //检查该程序有没有该模块编号
            long count  = authFieldGroupService.count(Wrappers.<AuthFieldGroup>lambdaQuery()
                .eq(AuthFieldGroup::getGroupType, authFieldGroup.getGroupType())
                .eq(AuthFieldGroup::getGroupCode, authFieldGroup.getGroupCode())
                .ne(AuthFieldGroup::getId, authFieldGroup.getId())
            );
            // The query above excludes the group's own id, so an edit that keeps its code passes.
            // Only another group of the same type with that code makes the count positive.
            if(count>0){
                throw new ApiException("系统已存在该模块");
            }
        }
        // saveOrUpdate inserts for a null id and updates otherwise, matching whichever duplicate
        // check just ran.
        return R.status(authFieldGroupService.saveOrUpdate(authFieldGroup));
    }

    

    /**
     * 删除 基础信息权限字段组
     */
    @ApiLog(value = "删除 基础信息权限字段组")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        //该模块有无已配置的字段
        long fieldCount = authFieldService.count(Wrappers.<AuthField>lambdaQuery()
            .in(AuthField::getGroupId,Func.toLongList(ids))
        );
        // Fields are checked before role bindings. For ids "2,4", if group 4 still has any field,
        // the request fails with the field message even when bindings also exist, and no group is
        // deleted.
        if(fieldCount>0){
            throw new ApiException("该模块存在字段，不能删除！");
        }
        //该模块有无已配置的授权
        long fieldGroupRoleCount = authFieldGroupRoleService.count(Wrappers.<AuthFieldGroupRole>lambdaQuery()
            .in(AuthFieldGroupRole::getGroupId,Func.toLongList(ids))
        );
        // Reached only when no field belongs to any of the ids; a single role binding on any
        // listed group blocks the whole batch.
        if(fieldGroupRoleCount>0){
            throw new ApiException("该模块存在授权，不能删除！");
        }
        // deleteLogic flags the groups as deleted instead of removing the rows, after both guards
        // have passed.
        return R.status(authFieldGroupService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 权限字段模块树
     */
    @ApiLog(value = "权限字段模块树")
    @GetMapping("/authGroupTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入authFieldGroup")
    public R<List<AuthFieldTreeVO>> tree() {
        // The endpoint takes no parameters; getTree assembles the whole tree.
        List<AuthFieldTreeVO> tree = authFieldGroupService.getTree();
        return R.data(tree);
    }

    /**
     * 根据模块类别获取模块字典数据
     */
    @ApiLog(value = "根据模块类别获取模块字典数据")
    @GetMapping("/getDictByGroupType")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "根据模块类别获取模块字典数据", notes = "传入groupType")
    public R<List<DictItemVO>> getDictByGroupType(@ApiParam(value = "模块类别", required = true)@RequestParam String groupType) {
        // groupType is passed through unchanged, and the dictionary items come entirely from the
        // service.
        List<DictItemVO> dictItemList = authFieldGroupService.getDictByGroupType(groupType);
        return R.data(dictItemList);
    }

    /**
     * 根据模块类别获取存在字段的模块字典数据
     */
    @ApiLog(value = "根据模块类别获取存在字段的模块字典数据")
    @GetMapping("/getHasFieldDictByGroupType")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "根据模块类别获取模块字典数据", notes = "传入groupType")
    public R<List<DictItemVO>> getHasFieldDictByGroupType(@ApiParam(value = "模块类别", required = true)@RequestParam String groupType) {
        // Same shape as getDictByGroupType, but it calls the service method named for groups that
        // already hold fields.
        List<DictItemVO> dictItemList = authFieldGroupService.getHasFieldDictByGroupType(groupType);
        return R.data(dictItemList);
    }

    /**
     * 根据当前用户角色获取模块
     */
    @ApiLog(value = "根据当前用户角色获取模块")
    @GetMapping("/getGroupByCurrentRole")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "根据当前用户角色获取模块", notes = "传入模块类别")
    public R<List<AuthFieldGroupEditVO>> getGroupByRole(@ApiParam(value = "模块类别", required = true)@RequestParam String groupType) {
        BladeUser currentUser = SecureUtil.getUser();
        // As in the field controller, role names are split on commas. The user is admin when any
        // name equals RoleConstant.ADMIN or "admin": "admin,viewer" gives true, "viewer" gives
        // false.
        boolean isAdmin  = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),RoleConstant.ADMIN)||
            CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"admin");
        String roleIds = currentUser.getRoleId();
        // Admins pass null in place of role ids, leaving its meaning to selectByTypeAndRole. The
        // group list is returned as is, with no conversion into a permission map.
        List<AuthFieldGroupEditVO> groupList = authFieldGroupService.selectByTypeAndRole(groupType,isAdmin?null:Func.toLongList(roleIds));

        return R.data(groupList);
    }
}
