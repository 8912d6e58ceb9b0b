/*
 * Converts area entities into view objects, filling in creator and updater real names from the
 * user cache and a display label for the area level. entityVO maps one record, while listNodeVO
 * maps a whole list the same way, also adds department names, and then merges the flat results
 * into a tree.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.AreasVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class AreasWrapper extends BaseEntityWrapper<Areas, AreasVO> {

	/**
	 * Maps each area level code to its display label. Both building level codes share the same
	 * label, and a code not in the map gives a null level name.
	 */
	private static Map<String, String> levelMap = new HashMap<>();

	static {
		levelMap.put(AreaConstant.AREA_LEVEL_CAMPUS,"校区");
		levelMap.put(AreaConstant.AREA_LEVEL_GARDEN,"园区");
		levelMap.put(AreaConstant.AREA_LEVEL_BUILDING,"楼栋");
		levelMap.put(AreaConstant.AREA_LEVEL_BUILDING_DORM,"楼栋");
		levelMap.put(AreaConstant.AREA_LEVEL_UNIT,"单元");
	}

	@Override
	public AreasVO entityVO(Areas entity) {
		AreasVO areasVO = BeanUtil.copy(entity, AreasVO.class);
		// A name is set only when the user cache finds the user; otherwise the name field stays
		// unset.
		if (Func.notNull(UserCache.getUser(entity.getCreateUser()))){
			areasVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(entity.getUpdateUser()))){
			areasVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}
		areasVO.setLevelName(levelMap.get(entity.getAreaLevel()));
		return areasVO;
	}

	public static AreasWrapper build(){
		return new AreasWrapper();
	}

	/**
	 * Unlike entityVO, this also fills the department name when a dept id is present. It then
	 * passes the list to ForestNodeMerger, so the result is nested rather than flat.
	 */
	public List<AreasVO> listNodeVO(List<Areas> list) {
		List<AreasVO> collect = list.stream().map((areas) -> {
			AreasVO areasVO = BeanUtil.copy(areas, AreasVO.class);
			if (Func.notNull(UserCache.getUser(areasVO.getCreateUser()))){
				areasVO.setCreateUserName(UserCache.getUser(areasVO.getCreateUser()).getRealName());
			}
			if (Func.notNull(UserCache.getUser(areasVO.getUpdateUser()))){
				areasVO.setUpdateUserName(UserCache.getUser(areasVO.getUpdateUser()).getRealName());
			}
			areasVO.setLevelName(levelMap.get(areas.getAreaLevel()));
			if (Func.notNull(areasVO.getDeptId())){
				areasVO.setDeptName(SysCache.getDeptName(areas.getDeptId()));
			}
			return areasVO;
		}).collect(Collectors.toList());
		// The merged list, not the flat collect list, is what callers receive.
		return ForestNodeMerger.merge(collect);
	}
}
