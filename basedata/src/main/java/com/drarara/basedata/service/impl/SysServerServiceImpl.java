/*
 * Manages system service records and builds the menu tree used to assign menu permissions to
 * services. Paging enriches each service row with menu, dependency and role data read from
 * BaseCache and SysCache. Saving and updating first check that the service code is unique. Each
 * then writes the service row and its dependency and role link rows in one transaction, with the
 * link rows taking the service's id. Menus are turned into a MenuTreeVO tree from parentId links,
 * and that tree is flattened again to collect a node's descendants or its button ids.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.mapper.SysServerMapper;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.service.ISysServerService;
import com.drarara.basedata.vo.MenuTreeVO;
import com.drarara.basedata.vo.SysServerVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; the inherited ServiceImpl supplies save, count, getById, updateById and
 * baseMapper for SysServer.
 */
@Service
public class SysServerServiceImpl extends ServiceImpl<SysServerMapper, SysServer> implements ISysServerService {

    /**
     * Writes and removes the dependency rows that link this service to the services it relies on.
     */
    @Autowired
    ISysServerRelyService sysServerRelyService;

    /**
     * Writes and removes the rows that link this service to roles allowed to access it.
     */
    @Autowired
    ISysServerRoleService sysServerRoleService;

    @Override
    public IPage<SysServerVO> selectSysServerPage(IPage<SysServerVO> page, SysServerVO sysServer) {
        // A non-blank key is wrapped for a SQL LIKE match, so "abc" becomes "%abc%"; the caller's
        // VO is changed in place.
        if(StrUtil.isNotBlank(sysServer.getQueryKey())){
            sysServer.setQueryKey("%".concat(sysServer.getQueryKey()).concat("%"));
        }
        // The mapper fills the page's count, and the returned rows are set back onto the page at
        // the end.
        List<SysServerVO> sysServerVOList = baseMapper.selectSysServerPage(page, sysServer);
        // Fields not in the query result are filled per row from caches keyed by service id.
        if(CollectionUtil.isNotEmpty(sysServerVOList)){
            sysServerVOList.forEach(sysServerVO -> {
                // 服务菜单权限
                sysServerVO.setMenuIds(BaseCache.getServerMenuIds(sysServerVO.getId()));
                // 服务依赖id名称
                sysServerVO.setRelyIds(BaseCache.getServerRelyIds(sysServerVO.getId()));
                sysServerVO.setRelyNames(BaseCache.getServerRelyNames(sysServerVO.getId()));
                // 服务访问角色
                sysServerVO.setRoleIds(BaseCache.getServerRoleIds(sysServerVO.getId()));
                // Role names are looked up only when role ids exist, so a service without roles
                // keeps null role names.
                if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
                    sysServerVO.setRoleNames(Func.join(SysCache.getRoleNames(sysServerVO.getRoleIds())));
                }
            });
        }
        // Returns the same page object the caller passed in, now holding the enriched rows.
        return page.setRecords(sysServerVOList);
    }

    /**
     * Builds the tree from all menus or from one filtered set, depending on category.
     */
    @Override
    public List<MenuTreeVO> getMenuTree(String category) {
        List<Menu> menuList = new ArrayList<>();
        // Any category other than these two leaves the list empty, which yields an empty tree.
        if(TreeConstant.MENU_TREE_CATEGORY_ALL_MENU.equals(category)){
            menuList = SysCache.getAllMenu();
        }else if(TreeConstant.MENU_TREE_CATEGORY_ONLY_MENU.equals(category)) {
            // The category value itself is passed through as the filter for SysCache.getMenuList.
            menuList = SysCache.getMenuList(category);
        }
        // Top-level menus are those with parentId 0; the rest are attached beneath them.
        return generatorMenuTree(menuList);
    }

    /**
     * Returns the node with menuId followed by all its descendants in depth-first pre-order,
     * flattened back into Menu objects.
     */
    @Override
    public List<Menu> getMenuChildrens(Long menuId,List<MenuTreeVO> menuTree){
        LinkedList<Menu> result = new LinkedList<>();
        // A null id or an empty tree gives an empty list instead of a search.
        if(menuId == null || menuTree == null || menuTree.size() == 0 ){
            return result;
        }else{
            //1.获取当前节点的叶子的过程中，添加当前节点
            MenuTreeVO currentNode = getNodeById(menuId,menuTree);
            // The tree node stores category as a string, so it is parsed back to an Integer for
            // Menu.
            Menu menu = new Menu();
            menu.setId(currentNode.getId());
            menu.setParentId(currentNode.getParentId());
            menu.setCategory(Integer.valueOf(currentNode.getCategory()));
            menu.setName(currentNode.getLabel());
            // The start node always comes first, so callers that want only descendants must skip
            // index 0.
            result.addLast(menu); //添加当前节点
            //2.当前节点是否有子节点，若有，递归
            if(currentNode.getChildren() != null && currentNode.getChildren().size() > 0){
                // Each child is appended and then its own subtree, before the next sibling.
                getChildrens(result,currentNode.getChildren());
            }
            return result;
        }
    }

    /**
     * Runs in one transaction, so a failure while writing link rows also undoes the service
     * insert.
     */
    @Override
    @Transactional
    public boolean saveServer(SysServerVO sysServerVO) {
        // The current user is recorded as creator on the service and its dependency rows.
        BladeUser user = SecureUtil.getUser();
        //1.判断系统已存在输入的服务编码
        if(StrUtil.isNotBlank(sysServerVO.getServerCode())) {
            //已存在
            long count = count(Wrappers.<SysServer>lambdaQuery().eq(SysServer::getServerCode, sysServerVO.getServerCode()));
            // Any existing row with the same code blocks the insert; a blank code skips the check
            // entirely.
            if(count > 0) {
                throw  new ApiException("系统已存在该服务编码！");
            }
        }

        // Copies matching properties from the VO, then sets audit fields that the form does not
        // carry.
        SysServer sysServer = BeanUtil.copyProperties(sysServerVO,SysServer.class);
        sysServer.setCreateTime(DateUtil.now());
        sysServer.setCreateUser(user.getUserId());
        //2.保存系统服务
        save(sysServer);

        //3.保存服务依赖要素表
        if(StrUtil.isNotBlank(sysServerVO.getRelyIds())){
            // Ids arrive as a comma-separated string, e.g. "3,7" gives two dependency rows
            // pointing to services 3 and 7.
            String[] relyIds = sysServerVO.getRelyIds().split(",");
            List<SysServerRely> sysServerRelyList = new ArrayList<>();
            for (String relyId:relyIds) {
                SysServerRely sysServerRely = new SysServerRely();
                sysServerRely.setCreateTime(DateUtil.now());
                sysServerRely.setCreateUser(user.getUserId());
                sysServerRely.setServerId(sysServer.getId());
                // A non-numeric id makes Long.valueOf throw NumberFormatException, which rolls the
                // transaction back.
                sysServerRely.setRelyServerId(Long.valueOf(relyId));
                sysServerRelyList.add(sysServerRely);
            }
            if(sysServerRelyList.size() > 0){
                // sysServer.getId() is read after save(), which fills in the generated id used by
                // these rows.
                sysServerRelyService.saveBatch(sysServerRelyList);
            }
        }

        //4.保存服务角色表
        if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
            // Role links are built the same way as dependencies but carry no create time or user.
            String[] roleIds = sysServerVO.getRoleIds().split(",");
            List<SysServerRole> sysServerRoleList = new ArrayList<>();
            for (String roleId:roleIds) {
                SysServerRole sysServerRole = new SysServerRole();
                sysServerRole.setServerId(sysServer.getId());
                sysServerRole.setRoleId(Long.valueOf(roleId));
                sysServerRoleList.add(sysServerRole);
            }
            if(sysServerRoleList.size() > 0){
                sysServerRoleService.saveBatch(sysServerRoleList);
            }
        }

        // Returns true whenever no exception was thrown; failures surface as exceptions, not
        // false.
        return Boolean.TRUE;
    }

    /**
     * Replaces the service's fields and its full dependency and role sets in one transaction.
     */
    @Override
    @Transactional
    public boolean updateServer(SysServerVO sysServerVO) {
        BladeUser user = SecureUtil.getUser();
        //1.判断系统已存在输入的服务编码
        if(StrUtil.isNotBlank(sysServerVO.getServerCode())) {
            //已存在
            long count = count(Wrappers.<SysServer>lambdaQuery().eq(SysServer::getServerCode, sysServerVO.getServerCode())
                    .ne(SysServer::getId, sysServerVO.getId()));
            // The uniqueness check excludes this service's own id, so keeping its current code is
            // allowed.
            if(count > 0) {
                throw  new ApiException("系统已存在该服务编码！");
            }
        }

        // Only code, name and sort are copied from the VO; other stored columns keep their values.
        SysServer sysServer = getById(sysServerVO.getId());
        sysServer.setServerCode(sysServerVO.getServerCode());
        sysServer.setServerName(sysServerVO.getServerName());
        sysServer.setSort(sysServerVO.getSort());
        sysServer.setUpdateTime(DateUtil.now());
        sysServer.setUpdateUser(user.getUserId());
        //2.修改服务基本信息
        updateById(sysServer);

        //3.修改服务依赖要素,先删除后插入
        sysServerRelyService.remove(Wrappers.<SysServerRely>lambdaQuery().eq(SysServerRely::getServerId,sysServer.getId()));
        // The existing dependency rows were deleted just before, so a blank relyIds leaves the
        // service with none.
        if(StrUtil.isNotBlank(sysServerVO.getRelyIds())){
            String[] relyIds = sysServerVO.getRelyIds().split(",");
            List<SysServerRely> sysServerRelyList = new ArrayList<>();
            for (String relyId:relyIds) {
                SysServerRely sysServerRely = new SysServerRely();
                sysServerRely.setCreateTime(DateUtil.now());
                sysServerRely.setCreateUser(user.getUserId());
                sysServerRely.setServerId(sysServer.getId());
                sysServerRely.setRelyServerId(Long.valueOf(relyId));
                sysServerRelyList.add(sysServerRely);
            }
            if(sysServerRelyList.size() > 0){
                sysServerRelyService.saveBatch(sysServerRelyList);
            }
        }

        //4.保存服务角色表
        sysServerRoleService.remove(Wrappers.<SysServerRole>lambdaQuery().eq(SysServerRole::getServerId,sysServer.getId()));
        // Role links are likewise replaced; a blank roleIds removes every role from the service.
        if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
            String[] RoleIds = sysServerVO.getRoleIds().split(",");
            List<SysServerRole> sysServerRoleList = new ArrayList<>();
            for (String roleId:RoleIds) {
                SysServerRole sysServerRole = new SysServerRole();
                sysServerRole.setServerId(sysServer.getId());
                sysServerRole.setRoleId(Long.valueOf(roleId));
                sysServerRoleList.add(sysServerRole);
            }
            if(sysServerRoleList.size() > 0){
                sysServerRoleService.saveBatch(sysServerRoleList);
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Collects ids of button-category menus among menuId's node and all its descendants in the
     * tree.
     */
    @Override
    public List<Long> getButtonMenuIds(Long menuId,List<MenuTreeVO> menuTreeVOList){
        List<Long> buttonIds = new ArrayList<>();
        List<Menu> menuChildrens = getMenuChildrens(menuId, menuTreeVOList);
        menuChildrens.forEach(menu -> {
            // Category is an Integer, so it is turned into a string before comparing with the
            // string constant.
            if(CommonConstant.MENU_CATEGORY_BUTTON.equals(menu.getCategory() + "")){
                buttonIds.add(menu.getId());
            }
        });
        return buttonIds;
    };

    /**
     * Collects the button-category menus whose direct parent is menuId, scanning a flat list
     * rather than the tree.
     */
    @Override
    public List<Long> getButtonMenuIdsNew(Long menuId,List<Menu> menuList) {
        List<Long> menuButtonsList = new ArrayList<>();
        for (int i=0; i<menuList.size(); i++) {
            Menu menu = menuList.get(i);
            // menuId must not be null, as equals is called on it.
            if (menuId.equals(menu.getParentId()) && CommonConstant.MENU_CATEGORY_BUTTON.equals(menu.getCategory() + "")) {
                menuButtonsList.add(menu.getId());
                // Matched entries are removed from the caller's list, so repeated calls over many
                // menus scan a shrinking list.
                menuList.remove(i);
                // Steps back one index because removal shifts the next element into position i.
                i--;
            }
        }
        return menuButtonsList;
    }

    /**
     * Top-level menus become the roots; every other menu is then attached under its ancestors.
     */
    private List<MenuTreeVO> generatorMenuTree(List<Menu> menuList){
        // 找出所有的顶层菜单
        List<MenuTreeVO> menuTreeVOList = menuList.stream().filter(menu -> (menu.getParentId().equals(0L)))
                .map((menu) -> {
                    MenuTreeVO menuTreeVO = new MenuTreeVO();
                    menuTreeVO.setLabel(menu.getName());
                    menuTreeVO.setValue(menu.getId());
                    menuTreeVO.setCategory(menu.getCategory() + "");
                    menuTreeVO.setId(menu.getId());
                    menuTreeVO.setKey(menu.getId());
                    menuTreeVO.setSort(menu.getSort());
                    menuTreeVO.setParentId(menu.getParentId());
                    return menuTreeVO;
                }).collect(Collectors.toList());

        // Id-to-menu lookup lets appendMenuToMenuTree find a parent that has not yet been placed
        // in the tree.
        Map<Long,Menu> menuMap = new HashMap<>();
        menuList.forEach(menu -> {
            menuMap.put(menu.getId(),menu);
        });

        // 找出所有的非顶层菜单
        List<Menu> subList = menuList.stream().filter(menu -> (!menu.getParentId().equals(0L))).collect(Collectors.toList());
        // Order in subList does not matter: a child seen before its parent pulls the parent's
        // chain in first.
        subList.forEach((subMenu) -> {
            appendMenuToMenuTree(subMenu,menuTreeVOList,menuMap,false);
        });
        return menuTreeVOList;
    }

    /**
     * 将非顶层菜单插入到菜单树中
     * @param menu 待插入的非顶层菜单
     * @param menuTree 菜单树
     * @param menuMap 中间过程中父节点对象存储map
     * @param isAdd 父节点是否已添加到菜单树中
     * @return void
     */
    private void appendMenuToMenuTree(Menu menu, List<MenuTreeVO> menuTree,Map<Long,Menu> menuMap,boolean isAdd) {
        // 步骤一、获取根节点，判断待插入记录的根节点是否存在于menuTree中，
        //         如果不存在则获取父节点，递归调用
        // 步骤二、如果父节点存在于menuTree中，则判断menu是否存在于menuTree
        //         如果不存在，则将menu存入menuTree的一级节点children，
        //         否则表示menu已插入menuTree无需后续递归调用

        if(menu == null || menu.getId().equals(menu.getParentId())){
           // Stops on null, or on a menu listed as its own parent, which would otherwise recurse
           // forever.
           return;
        }

        // Searches the whole tree, at every depth, for the node this menu should hang under.
        MenuTreeVO parentNode = getNodeById(menu.getParentId(),menuTree); // 子节点的父节点
        // Example: menus A (top), B under A, C under B. Handling C first finds no B node, so B is
        // placed under A, then C under B; when B comes up later, it is skipped as a duplicate.
        if(parentNode != null){
            // 如果父节点存在于menuTree中，则将当前子节点追加到该父节点的children上
            // 判断父节点的childrens中是否已存在当前菜单，防止循环调用出现重复插入的问题
            List<Long> childIds = parentNode.getChildren().stream().map(child -> (child.getId())).collect(Collectors.toList());
            // A menu already present under this parent is not added again, which matters since
            // ancestors may be placed more than once.
            if(!childIds.contains(menu.getId())){
                MenuTreeVO menuNode = new MenuTreeVO();
                menuNode.setLabel(menu.getName());
                menuNode.setValue(menu.getId());
                menuNode.setId(menu.getId());
                menuNode.setKey(menu.getId());
                menuNode.setSort(menu.getSort());
                menuNode.setCategory(menu.getCategory() + "");
                menuNode.setParentId(menu.getParentId());
                parentNode.getChildren().add(menuNode);

                // 对节点children进行排序
                List<MenuTreeVO> childrenList = parentNode.getChildren().stream().sorted(Comparator.comparing(MenuTreeVO::getSort)).collect(Collectors.toList());
                // The children are kept sorted by sort after each insert, so sort values must not
                // be null.
                parentNode.setChildren(childrenList);
            }
            // This value is not read later in this method.
            isAdd = true;
        } else {
            // 1.如果不存在,递归调用本方法,入参为parentNode,new,获取到父节点的父节点，循环调用，直到父节点存在于menuTree
            // 2.判断参数isAdd,当为true时表示父节点已存在menuTree中,并完成子节点的插入,
            //   开始执行appendMenuToMenuTree(Menu menu, List<MenuTreeVO> menuTree,boolean isAdd)
            //   如果为false,表示父节点的父节点还未插入menuTree中,需要再次执行现在这个循环
            if(menuMap.get(menu.getParentId()) != null){
                // Places the missing parent first, working up until an ancestor already in the
                // tree is found.
                appendMenuToMenuTree(menuMap.get(menu.getParentId()),menuTree,menuMap,isAdd);
                // Checks again whether the parent now exists; it stays missing if its chain leads
                // to no top-level menu.
                isAdd = getNodeById(menu.getParentId(),menuTree) != null;
                if(isAdd){
                    // The parent now exists, so this call takes the first branch and attaches the
                    // menu.
                    appendMenuToMenuTree(menu,menuTree,menuMap,isAdd);
                }
            }
        }
    }

    /**
     * Depth-first pre-order walk that appends each node and then its whole subtree to result.
     */
    private void getChildrens(LinkedList<Menu> result, List<MenuTreeVO> children) {
        if(children == null || children.size() == 0){
            return;
        }else{
            children.forEach(menuTreeVO -> {
                Menu menu = new Menu();
                menu.setId(menuTreeVO.getId());
                menu.setParentId(menuTreeVO.getParentId());
                menu.setName(menuTreeVO.getLabel());
                menu.setCategory(Integer.valueOf(menuTreeVO.getCategory()));
                result.addLast(menu);
                getChildrens(result,menuTreeVO.getChildren());
            });
        }
    }

    /**
     * 根据节点id获取节点
     * @param menuId 待获取节点的id
     * @param menuTree 待查询菜单树
     * @return com.drarara.basedata.vo.MenuTreeVO
     */
    public MenuTreeVO getNodeById(Long menuId,List<MenuTreeVO> menuTree){
        // Searches breadth-wise at this level first, then depth-first into children; null means
        // not found.
        MenuTreeVO result = null;
        // The ids at this level decide whether descending is needed at all.
        List<Long> menuIdList = menuTree.stream().map(menuTreeVO -> (menuTreeVO.getId())).collect(Collectors.toList());
        for(MenuTreeVO menuTreeVO : menuTree){
            if(menuId.equals(menuTreeVO.getId())){
                result = menuTreeVO;
                break;
            }else if(!menuIdList.contains(menuId) && menuTreeVO.getChildren() != null && menuTreeVO.getChildren().size() > 0){
                List<MenuTreeVO> children = menuTreeVO.getChildren();
                // Recursion only happens when menuId is absent from this level, so a direct match
                // never searches a subtree.
                MenuTreeVO temp = getNodeById(menuId, children);
                if(temp != null){
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }
}
