/*
 * Converts SysServer entities into SysServerVOs. Each VO is enriched from BaseCache with the
 * server's menu ids, dependency ids and names, and role ids. The role ids are then resolved to
 * names through SysCache. listVO applies entityVO to every element and collects the results in
 * input order.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.vo.SysServerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;

/**
 * 系统服务表包装类,返回视图层所需的字段
 *
 */
public class SysServerWrapper extends BaseEntityWrapper<SysServer, SysServerVO> {
	@Override
	public SysServerVO entityVO(SysServer entity) {
		// The lookups below use the id copied into the VO, which is the entity's id.
		SysServerVO sysServerVO = Objects.requireNonNull(BeanUtil.copy(entity, SysServerVO.class));
		//根据服务id查询该服务对应的菜单id
		sysServerVO.setMenuIds(BaseCache.getServerMenuIds(sysServerVO.getId()));
		//根据服务id查询依赖服务id
		sysServerVO.setRelyIds(BaseCache.getServerRelyIds(sysServerVO.getId()));
		//根据服务id查询依赖服务名称
		sysServerVO.setRelyNames(BaseCache.getServerRelyNames(sysServerVO.getId()));
		//根据服务id查询该服务对应的角色id
		sysServerVO.setRoleIds(BaseCache.getServerRoleIds(sysServerVO.getId()));
		// Role names are resolved only when the role id string has non-whitespace content.
		// Otherwise roleNames keeps whatever value the copy left.
		if(StrUtil.isNotBlank(sysServerVO.getRoleIds())){
			// The names SysCache returns for the role ids are joined into a single string for the
			// view.
			sysServerVO.setRoleNames(Func.join(SysCache.getRoleNames(sysServerVO.getRoleIds())));
		}

		return sysServerVO;
	}

	@Override
	public List<SysServerVO> listVO(List<SysServer> entityList) {
		// An empty input yields an empty list. Each element goes through entityVO, so a null copy
		// for any element throws and aborts the whole list.
		List<SysServerVO> sysServerVOList = new ArrayList<SysServerVO>();
		entityList.forEach(entry -> {
			sysServerVOList.add(entityVO(entry));
		});
		return sysServerVOList;
	}

	public static SysServerWrapper build() {
		return new SysServerWrapper();
	}

}
