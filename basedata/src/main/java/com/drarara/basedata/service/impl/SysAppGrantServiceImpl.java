/*
 * Grants menu access to roles based on the chosen applications, and stores one record of those
 * apps and the welcome path. An app links to servers, and each server links to menus and to roles.
 * grant turns the app ids into a role-to-menus map through getRoleMenusMapByAppIds, sends each
 * role's deduplicated menu ids to the system client, then updates the first stored grant record or
 * creates one. Before that it tells the system client whether the chosen apps are of the simple
 * kind. getMenuIdsByAppIds walks the same app, server and menu links and adds button menus, and
 * getWelPath reads the stored welcome path.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.mapper.SysAppGrantMapper;
import com.drarara.basedata.service.ISysAppGrantService;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.service.ISysAppService;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.service.ISysServerService;
import com.drarara.basedata.vo.SysAppGrantVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.vo.GrantVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 业务实现类
 * </p>
 *
 */
@Service
@Slf4j
public class SysAppGrantServiceImpl extends ServiceImpl<SysAppGrantMapper, SysAppGrant> implements ISysAppGrantService {
    @Autowired
    private ISysAppServerService sysAppServerService;
    @Autowired
    private ISysServerMenuService sysServerMenuService;
    @Autowired
    private ISysServerService sysServerService;
    @Autowired
    private ISysServerRoleService sysServerRoleService;
    /**
     * Remote system client used for the simple-menu switch and for the role menu grants; each
     * result is checked through R.isSuccess.
     */
    @Autowired
    private ISysClient sysClient;
    @Autowired
    private ISysAppService sysAppService;

    @Override
    public IPage<SysAppGrantVO> selectSysAppGrantPage(IPage<SysAppGrantVO> page, SysAppGrantVO sysAppGrant) {
        // As with the other page queries, the mapper fills the rows and they are set onto the page
        // that was passed in.
        return page.setRecords(baseMapper.selectSysAppGrantPage(page, sysAppGrant));

    }

    @Override
    @Transactional
    public boolean grant(SysAppGrantVO sysAppGrantVO) {
        // The current user is read up front because the record's create or update user comes from
        // it.
        BladeUser user = SecureUtil.getUser();
        //更新角色对应的菜单
        List<Long> appIds = Func.toLongList(sysAppGrantVO.getAppIds());
        if (CollectionUtil.isNotEmpty(appIds)) {
            boolean isSimple = sysAppService.checkIsSimple(appIds);
            R<Boolean> retainSimpleR = sysClient.retainMenuBySimple(isSimple);
            // A failed simple-menu update is only logged, so granting continues.
            if (!retainSimpleR.isSuccess()) {
                log.error("更新简易版师生菜单失败! 失败原因：{}", retainSimpleR.getMsg());
            }
        }
        Map<Long, List<Long>> roleMenusMap = getRoleMenusMapByAppIds(appIds);
        // When no role is reachable from the apps, no grants are sent and the stored record is
        // left unchanged, yet true is still returned.
        if (roleMenusMap.size() > 0) {
            roleMenusMap.keySet().forEach((roleId) -> {
                List<Long> grantMenuIds = roleMenusMap.get(roleId);
                // Menus repeat when several servers linked to the same role share a menu, so they
                // are deduplicated before sending.
                grantMenuIds = grantMenuIds.stream().distinct().collect(Collectors.toList());
                GrantVO grantVO = new GrantVO();
                grantVO.setMenuIds(grantMenuIds);
                grantVO.setRoleId(roleId);
                R<Boolean> grantR = sysClient.roleMenuGrant(grantVO);
                // A failed grant throws, which stops the remaining roles from being sent and skips
                // saving the record.
                if (!grantR.isSuccess()) {
                    throw new ServiceException("授权失败");
                }
            });

            //只保存一条记录
            List<SysAppGrant> appGrantListOld = this.list();//获取原来的数据
            // Only the first row returned is updated, and a new one is created only when the table
            // is empty; getWelPath reads that same first row.
            if (appGrantListOld != null && appGrantListOld.size() > 0) {
                //更新记录
                SysAppGrant appGrant = appGrantListOld.get(0);
                appGrant.setAppIds(sysAppGrantVO.getAppIds());
                appGrant.setWelPath(sysAppGrantVO.getWelPath());
                appGrant.setUpdateTime(DateUtil.now());
                appGrant.setUpdateUser(user.getUserId());
                this.updateById(appGrant);
            } else {//新增
                SysAppGrant appGrant = new SysAppGrant();
                appGrant.setAppIds(sysAppGrantVO.getAppIds());
                appGrant.setWelPath(sysAppGrantVO.getWelPath());
                appGrant.setCreateTime(DateUtil.now());
                appGrant.setCreateUser(user.getUserId());
                this.save(appGrant);
            }
            return Boolean.TRUE;
        }
        return Boolean.TRUE;
    }

    /**
     * 通过appId获取对应的menuID集合
     */
    @Override
    public List<Long> getMenuIdsByAppIds(List<Long> appIds) {
        List<Long> menuIdList = new ArrayList<>();
        // Each stage returns the empty list as soon as a lookup finds nothing.
        List<SysAppServer> appServerList = sysAppServerService.list(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId, appIds));
        if (appServerList == null || appServerList.size() == 0) {
            return menuIdList;
        }
        List<Long> serverIdList = appServerList.stream().map(sysAppServer -> sysAppServer.getServerId()).collect(Collectors.toList());
        List<SysServerMenu> serverMenuList = sysServerMenuService.list(Wrappers.<SysServerMenu>lambdaQuery().in(SysServerMenu::getServerId, serverIdList));
        if (serverMenuList == null || serverMenuList.size() == 0) {
            return menuIdList;
        }
        menuIdList = serverMenuList.stream().map(sysServerMenu -> sysServerMenu.getMenuId()).collect(Collectors.toList());

        List<Long> buttonIds = new ArrayList<>();
        // The full menu list is fetched once from SysCache and reused for every menu's button
        // lookup.
        List<Menu> allMenu = SysCache.getAllMenu();
        menuIdList.forEach((menuId) -> {
            // Button ids for each menu are collected separately and appended after the loop, then
            // duplicates are removed; for example, menus [100] with buttons [200, 201] give [100,
            // 200, 201].
            buttonIds.addAll(sysServerService.getButtonMenuIdsNew(menuId, allMenu));
        });
        menuIdList.addAll(buttonIds);
        menuIdList = menuIdList.stream().distinct().collect(Collectors.toList());
        return menuIdList;
    }

    /**
     * Builds a map from role id to menu ids. For every app-server link it loads that server's
     * menus and roles with one query each, then appends the menus to each role's list. Example:
     * server 10 has menus [100, 101] and role 5, and server 11 has menus [101, 102] and roles 5
     * and 6. The result maps 5 to [100, 101, 101, 102] and 6 to [101, 102], keeping duplicates for
     * grant to remove.
     */
    public Map<Long, List<Long>> getRoleMenusMapByAppIds(List<Long> appIds) {
        Map<Long, List<Long>> roleMenusMap = new HashMap<>();
        // No apps gives an empty map, which grant treats as nothing to grant.
        if (Collections.isEmpty(appIds)) {
            return roleMenusMap;
        }
        List<SysAppServer> appServerList = sysAppServerService.list(Wrappers.<SysAppServer>lambdaQuery().in(SysAppServer::getAppId, appIds));
        if (!Collections.isEmpty(appServerList)) {
            for (SysAppServer sysAppServer : appServerList) {
                List<Long> menuIdList = new ArrayList<>();
                List<SysServerMenu> serverMenuList = sysServerMenuService.list(Wrappers.<SysServerMenu>lambdaQuery().eq(SysServerMenu::getServerId, sysAppServer.getServerId()));
                if (!Collections.isEmpty(serverMenuList)) {
                    // A server without menus leaves an empty list, so its roles still get a map
                    // entry, possibly with no menus at all.
                    menuIdList = serverMenuList.stream().map(sysServerMenu -> sysServerMenu.getMenuId()).collect(Collectors.toList());
                }
                //根据服务id获取对应的角色id
                List<Long> roleIdList = new ArrayList<>();
                List<SysServerRole> sysServerRoleList = sysServerRoleService.list(Wrappers.<SysServerRole>lambdaQuery().eq(SysServerRole::getServerId, sysAppServer.getServerId()));
                if (!Collections.isEmpty(sysServerRoleList)) {
                    roleIdList = sysServerRoleList.stream().map(sysServerRole -> sysServerRole.getRoleId()).collect(Collectors.toList());
                }
                if (roleIdList.size() > 0) {
                    for (Long roleId : roleIdList) {
                        List<Long> roleMenuIds = roleMenusMap.get(roleId);//获取此角色上的其它能菜单

                        if (roleMenuIds != null) {
                            roleMenuIds.addAll(menuIdList);
                            roleMenusMap.put(roleId, roleMenuIds);
                        } else {
                            // 每个角色使用独立的列表，避免后续追加时影响其它角色
                            roleMenusMap.put(roleId, new ArrayList<>(menuIdList));
                        }
                    }
                }
            }
        }
        return roleMenusMap;
    }

    @Override
    public String getWelPath(BladeUser bladeUser) {
        String welPath = "";
        List<SysAppGrant> sysAppGrantList = this.list();
        // Reads the welcome path from the first stored grant record; with no records the empty
        // string is returned.
        if (!Collections.isEmpty(sysAppGrantList)) {
            welPath = sysAppGrantList.get(0).getWelPath();
        }
        return welPath;
    }
}
