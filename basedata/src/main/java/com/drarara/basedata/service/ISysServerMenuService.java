package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.vo.SysServerMenuVO;

/**
 * 服务菜单划分 服务类
 */
public interface ISysServerMenuService extends IService<SysServerMenu> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysServerMenu
	 * @return
	 */
	IPage<SysServerMenuVO> selectSysServerMenuPage(IPage<SysServerMenuVO> page, SysServerMenuVO sysServerMenu);

	/**
	 * 提交新增的菜单列表信息
	 * @param sysServerMenu
	 * @return
	 */
	boolean submitList(SysServerMenuVO sysServerMenu);
}
