package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.vo.MenuTreeVO;
import com.drarara.basedata.vo.SysServerVO;

import java.util.List;

import org.springblade.system.entity.Menu;

/**
 * 服务基本信息 服务类
 */
public interface ISysServerService extends IService<SysServer> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysServer
	 * @return
	 */
	IPage<SysServerVO> selectSysServerPage(IPage<SysServerVO> page, SysServerVO sysServer);

	/**
	 * 菜单树列表
	 * @param appComponentId
	 * @return
	 */
	List<MenuTreeVO> getMenuTree(String appComponentId);

	/**
	 * Same pattern as getButtonMenuIds: MenuTreeVO nodes go in and Menu entities come out. The
	 * parentId is a boxed Long and may be null.
	 */
	List<Menu> getMenuChildrens(Long parentId, List<MenuTreeVO> menuTree);

	/**
	 * Both saveServer and updateServer take the VO rather than the SysServer entity and report the
	 * outcome as a boolean.
	 */
	boolean saveServer(SysServerVO sysServer);

	boolean updateServer(SysServerVO sysServer);

	/**
	 * 获取按钮级别的菜单ID列表
	 * @param parentId
	 * @param menuTree
	 * @return
	 */
	List<Long> getButtonMenuIds(Long parentId, List<MenuTreeVO> menuTree);

	/**
	 * 获取按钮权限功能ID集合
	 * @param parentId
	 * @param menus
	 * @return
	 */
	List<Long> getButtonMenuIdsNew(Long parentId, List<Menu> menus);
}
