/*
 * Exposes REST endpoints under /authfield to create, edit, page, list and delete permission field
 * records, and to read the field permissions visible to the logged-in user. Most handlers delegate
 * straight to IAuthFieldService. IAuthFieldGroupService is read only to attach the owning group's
 * type to a detail result, and IAuthFieldRoleService only to refuse deleting fields that still
 * have role bindings. submit keeps field codes unique within a group before saving. The role-based
 * endpoint works out admin status from the current user's role names, then passes either null or
 * the parsed role ids to the service.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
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
 * The class-level PreAuth applies the same permissionAll() expression to every endpoint below, so
 * a new handler inherits it without its own annotation.
 */
@RestController
@RequestMapping("/authfield")
@PreAuth("permissionAll()")
@Api(value = "基础信息权限字段", tags = "基础信息权限字段接口")
public class AuthFieldController extends BladeController {

    /**
     * Spring injects all three services; only the field service writes here, while the group and
     * field-role services are read for the group type lookup and the delete guard.
     */
    @Autowired
    private IAuthFieldService authFieldService;

    @Autowired
    private IAuthFieldGroupService authFieldGroupService;

    @Autowired
    private IAuthFieldRoleService authFieldRoleService;

    /**
     * 详情 基础信息权限字段
     */
    @ApiLog(value = "详情 基础信息权限字段")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入authField")
    public R<AuthFieldVO> detail(AuthField authField) {
        // MyBatis-Plus getOne with a single wrapper argument throws when more than one row
        // matches, so the bound request parameters must narrow the query to one record.
        AuthField detail = authFieldService.getOne(Condition.getQueryWrapper(authField));
        AuthFieldVO authFieldVO = AuthFieldWrapper.build().entityVO(detail);
        // The group type is not held on the field row, so it is read from the owning group; when
        // no group has that id, groupType simply stays unset.
        AuthFieldGroup authFieldGroup = authFieldGroupService.getById(authFieldVO.getGroupId());
        if(authFieldGroup!=null){
            authFieldVO.setGroupType(authFieldGroup.getGroupType());
        }

        return R.data(authFieldVO);
    }

    /**
     * 自定义分页 基础信息权限字段
     */
    @ApiLog(value = "自定义分页 基础信息权限字段")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入authField")
    public R<IPage<AuthFieldVO>> page(AuthFieldVO authField, Query query) {
        // Condition.getPage turns the query's page number and size into a MyBatis-Plus page;
        // filtering by the VO's fields is done inside the service's selectAuthFieldPage.
        IPage<AuthFieldVO> pages = authFieldService.selectAuthFieldPage(Condition.getPage(query), authField);
        return R.data(pages);
    }

    /**
     * 新增 基础信息权限字段
     */
    @ApiLog(value = "新增 基础信息权限字段")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入authField")
    public R save(@Valid @RequestBody AuthField authField) {
        // save and update skip the duplicate-code check that submit performs, so only submit keeps
        // field codes unique within a group.
        return R.status(authFieldService.save(authField));
    }

    /**
     * 修改 基础信息权限字段
     */
    @ApiLog(value = "修改 基础信息权限字段")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入authField")
    public R update(@Valid @RequestBody AuthField authField) {
        return R.status(authFieldService.updateById(authField));
    }

    /**
     * 新增或修改 基础信息权限字段
     */
    @ApiLog(value = "新增或修改 基础信息权限字段")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入authField")
    public R submit(@Valid @RequestBody AuthField authField) {
        // A null id means a new record. Uniqueness is per group, so the same code may exist in
        // different groups: with code "name" already in group 5, a new "name" in group 5 is
        // rejected but one in group 6 is accepted.
        if(Func.isNull(authField.getId())){
            //检查该程序有没有该字编号
            long count = authFieldService.count(Wrappers.<AuthField>lambdaQuery()
                .eq(AuthField::getGroupId, authField.getGroupId())
                .eq(AuthField::getFieldCode, authField.getFieldCode())
            );
            if(count>0){
                throw new ApiException("系统已存在该字段");
            }
        }else{
            //检查该程序有没有该字编号
            long count = authFieldService.count(Wrappers.<AuthField>lambdaQuery()
                .eq(AuthField::getGroupId, authField.getGroupId())
                .eq(AuthField::getFieldCode, authField.getFieldCode())
                .ne(AuthField::getId, authField.getId())
            );
            if(count>0){
                throw new ApiException("系统已存在该字段");
            }
        }
        // saveOrUpdate inserts when the id is null and updates otherwise, which matches the branch
        // taken above.
        return R.status(authFieldService.saveOrUpdate(authField));
    }

    

    /**
     * 删除 基础信息权限字段
     */
    @ApiLog(value = "删除 基础信息权限字段")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        //该字段有无已配置的授权
        long fieldRoleCount = authFieldRoleService.count(Wrappers.<AuthFieldRole>lambdaQuery()
            .in(AuthFieldRole::getFieldId,Func.toLongList(ids))
        );
        // ids is a comma-separated string such as "3,7"; if any of those fields has any role
        // binding, the whole batch is refused and nothing is deleted.
        if(fieldRoleCount>0){
            throw new ApiException("该字段存在授权，不能删除！");
        }
        // deleteLogic marks the rows as deleted instead of removing them; the ids string is parsed
        // again here into the same list of longs.
        return R.status(authFieldService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 基础信息权限字段列表
     */
    @ApiLog(value = "根据条件获取字段列表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "根据条件获取字段列表", notes = "传入authField")
    public R<List<AuthFieldVO>> list(AuthFieldVO authField) {
        // All filtering by the VO's fields happens in selectByCondition, and the result is
        // returned without paging.
        List<AuthFieldVO> list = authFieldService.selectByCondition(authField);
        return R.data(list);
    }

    /**
     * 根据当前用户角色获取字段权限
     */
    @ApiLog(value = "根据当前用户角色获取字段权限")
    @GetMapping("/getFiledByCurrentRole")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "根据当前用户角色获取字段权限", notes = "传入模块类别")
    public R getFiledByCurrentRole( @ApiParam(value = "模块类别", required = true) @RequestParam String groupType) {
        BladeUser currentUser = SecureUtil.getUser();
        String roleIds = currentUser.getRoleId();
        // Role names arrive as one comma-separated string. The user counts as admin when any name
        // equals RoleConstant.ADMIN or the literal "admin": "editor,admin" splits into
        // ["editor","admin"] and yields true.
        boolean isAdmin  = CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),RoleConstant.ADMIN)||
            CollectionUtil.contains(Func.toStrArray(currentUser.getRoleName()),"admin");
        // Admins pass null instead of role ids, so what null selects is decided by
        // selectByTypeAndRole; other users pass getRoleId parsed into a list of longs.
        List<AuthFieldVO> list =  authFieldService.selectByTypeAndRole(groupType,isAdmin?null:Func.toLongList(roleIds));
        // The service turns the field list into a LinkedHashMap from string keys to permission
        // lists, and that insertion order is kept in the response data.
        LinkedHashMap<String,List<AuthFieldPermissionVO>> permissionMap =  authFieldService.generatorPermissionMap(list);
        return R.data(permissionMap);
    }

}
