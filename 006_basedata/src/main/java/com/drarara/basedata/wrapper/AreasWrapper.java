/*
 * Turns area entities into view objects for display: each copy gains the real names of its
 * creating and updating users from the user cache and a Chinese level label from a fixed code
 * table. entityVO enriches one entity; listNodeVO applies the same enrichment to a flat list and
 * then merges the results into a parent-child forest.
 */
package com.drarara.basedata.wrapper;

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
import org.springblade.system.user.cache.UserCache;

/**
 * 区域视图包装类
 *
 */
public class AreasWrapper extends BaseEntityWrapper<Areas, AreasVO> {
	/**
	 * Maps area level codes to display labels and is filled once by the static block; a code not
	 * listed here, or a null level, gives a null levelName.
	 */
	private static Map<String,String> levelMap =new HashMap<>();

	static {
		levelMap.put("AREA_LEVEL_CAMPUS","校区");
		levelMap.put("AREA_LEVEL_GARDEN","园区");
		levelMap.put("AREA_LEVEL_BUILDING","楼栋");
		// Dormitory buildings share the plain building label, so AREA_LEVEL_BUILDING_DORM and
		// AREA_LEVEL_BUILDING both display as 楼栋.
		levelMap.put("AREA_LEVEL_BUILDING_DORM","楼栋");
		levelMap.put("AREA_LEVEL_UNIT","单元");
	}

	@Override
	public AreasVO entityVO(Areas entity) {
		AreasVO areasVO = BeanUtil.copy(entity, AreasVO.class);
		// A user id that the cache cannot resolve leaves createUserName unset instead of failing.
		if (Func.notNull(UserCache.getUser(entity.getCreateUser()))){
			areasVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(entity.getUpdateUser()))){
			areasVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}
		areasVO.setLevelName(levelMap.get(entity.getAreaLevel()));
		return areasVO;
	}

	public static AreasWrapper build() {
		return new AreasWrapper();
	}

	public List<AreasVO> listNodeVO(List<Areas> list) {
		List<AreasVO> collect = list.stream().map(areas -> {
			AreasVO areasVO = BeanUtil.copy(areas, AreasVO.class);

			if (Func.notNull(UserCache.getUser(areasVO.getCreateUser()))){
				areasVO.setCreateUserName(UserCache.getUser(areasVO.getCreateUser()).getRealName());
			}
			if (Func.notNull(UserCache.getUser(areasVO.getUpdateUser()))){
				areasVO.setUpdateUserName(UserCache.getUser(areasVO.getUpdateUser()).getRealName());
			}
			areasVO.setLevelName(levelMap.get(areas.getAreaLevel()));
			return areasVO;
		}).collect(Collectors.toList());
		// Merging runs after every node is enriched, so each tree node already carries its user
		// names and level label.
		return ForestNodeMerger.merge(collect);
	}

}
