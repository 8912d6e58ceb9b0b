/*
 * Turns SysApp entities into SysAppVOs and adds, from BaseCache, the server ids and names linked
 * to each app by its id. listVO maps a whole list by calling entityVO on each element in order, so
 * both paths enrich the same way.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SysApp;
import com.drarara.basedata.vo.SysAppVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 系统应用表包装类,返回视图层所需的字段
 *
 */
public class SysAppWrapper extends BaseEntityWrapper<SysApp, SysAppVO> {
	@Override
	public SysAppVO entityVO(SysApp entity) {
		SysAppVO sysAppVO = Objects.requireNonNull(BeanUtil.copy(entity, SysAppVO.class));
		// Both lookups key on the entity's id, so the ids and names describe the servers of the
		// same app.
		sysAppVO.setServerIds(BaseCache.getAppServerIds(entity.getId()));
		sysAppVO.setServerNames(BaseCache.getAppServerNames(entity.getId()));
		return sysAppVO;
	}

	@Override
	public List<SysAppVO> listVO(List<SysApp> sysAppList) {
		// A new list is filled in input order. An empty input gives an empty list, and a null
		// input throws NullPointerException at forEach.
		List<SysAppVO> sysAppVOList = new ArrayList<SysAppVO>();
		sysAppList.forEach(sysApp -> {
			sysAppVOList.add(entityVO(sysApp));
		});
		return sysAppVOList;
	}

	public static SysAppWrapper build() {
		return new SysAppWrapper();
	}


}
