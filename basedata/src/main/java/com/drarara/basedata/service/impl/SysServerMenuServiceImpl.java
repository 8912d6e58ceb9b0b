/*
 * Records which menus belong to a server and pages through those assignments. submitList replaces
 * a server's assignment wholesale: inside one transaction it deletes every row for the server id,
 * then inserts one row per given menu id, stamped with the current time and user. A failed insert
 * therefore also undoes the delete.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.mapper.SysServerMenuMapper;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.vo.SysServerMenuVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统菜单表 服务实现类
 *
 */
@Service
public class SysServerMenuServiceImpl extends ServiceImpl<SysServerMenuMapper, SysServerMenu> implements ISysServerMenuService {
	@Override
	public IPage<SysServerMenuVO> selectSysServerMenuPage(IPage<SysServerMenuVO> page, SysServerMenuVO sysServerMenu) {
		// The mapper fills the rows, which are set on the same page object that is returned.
		return page.setRecords(baseMapper.selectSysServerMenuPage(page, sysServerMenu));
	}

	@Override
	@Transactional
	public boolean submitList(SysServerMenuVO sysServerMenuVO) {
		BladeUser user= SecureUtil.getUser();
		// Deleting first means resubmitting the same list leaves no duplicates; repeated ids
		// within menuIds are still inserted twice.
		this.remove(Wrappers.<SysServerMenu>lambdaQuery().eq(SysServerMenu::getServerId,sysServerMenuVO.getServerId()));
		List<SysServerMenu> sysServerMenuList=new ArrayList<>();
		List<Long> menuIds=sysServerMenuVO.getMenuIds();
		// A null or empty list counts as empty, so the server simply ends up with no menus.
		if(!Collections.isEmpty(menuIds)){
			menuIds.forEach(menuId->{
				SysServerMenu sysServerMenu=new SysServerMenu();
				sysServerMenu.setMenuId(menuId);
				sysServerMenu.setServerId(sysServerMenuVO.getServerId());
				sysServerMenu.setCreateTime(DateUtil.now());
				sysServerMenu.setCreateUser(user.getUserId());
				sysServerMenuList.add(sysServerMenu);
			});
			this.saveBatch(sysServerMenuList);
		}
		return true;
	}
}
