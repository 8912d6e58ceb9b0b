/*
 * Declares field-permission queries over AuthField rows and adds two default helpers.
 * fieldEditableCurrentRole is built on selectByTypeAndRole, so its answer follows whatever role
 * filtering that implementation applies. getDictList reads the dictionary cache directly and
 * reshapes entries into option maps.
 */
package com.drarara.basedata.service;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.vo.AuthFieldPermissionVO;
import com.drarara.basedata.vo.AuthFieldVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;

/**
 * 字段权限 服务类
 */
public interface IAuthFieldService extends BasicService<AuthField> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param authField
	 * @return
	 */
	IPage<AuthFieldVO> selectAuthFieldPage(IPage<AuthFieldVO> page, AuthFieldVO authField);

	/**
	 * 按条件查询字段
	 *
	 * @param authField
	 * @return
	 */
	List<AuthFieldVO> selectByCondition(AuthFieldVO authField);

	/**
	 * 根据模块类别和角色查询字段权限（roleIds为空时不按角色过滤）
	 *
	 * @param groupType
	 * @param roleIds
	 * @return
	 */
	List<AuthFieldVO> selectByTypeAndRole(String groupType, List<Long> roleIds);

	/**
	 * 按分组编码生成字段权限
	 *
	 * @param authFieldList
	 * @return
	 */
	LinkedHashMap<String, List<AuthFieldPermissionVO>> generatorPermissionMap(List<AuthFieldVO> authFieldList);

	/**
	 * 根据类别获取字段
	 *
	 * @param groupType
	 * @return
	 */
	List<AuthFieldVO> getFieldByGroupType(String groupType);

	/**
	 * 根据角色判断模块类别下是否有可编辑的字段
	 *
	 * @param groupType 模块类别
	 * @param roleIds   角色id
	 * @return
	 */
	default boolean fieldEditableCurrentRole(String groupType, List<Long> roleIds) {
		// True once any returned field has allowEdit equal to the string "1"; an empty result
		// gives false, and a null allowEdit counts as not editable.
		return selectByTypeAndRole(groupType, roleIds).stream().anyMatch(field -> "1".equals(field.getAllowEdit()));
	}

	/**
	 * 获取字典选项（label/value）
	 *
	 * @param dictCode 字典编码
	 * @return
	 */
	default List<Map<String, String>> getDictList(String dictCode) {
		List<Map<String, String>> resultList = new ArrayList<>();
		// A null, empty or whitespace-only code returns an empty list without reading the cache.
		if (StrUtil.isBlank(dictCode)) {
			return resultList;
		}
		List<Dict> list = DictCache.getList(dictCode);
		// A null list from the cache also ends with an empty result.
		if (list != null) {
			for (Dict dict : list) {
				// Entries keyed "-1" are skipped and never become options.
				if (StrUtil.equals("-1", dict.getDictKey())) {
					continue;
				}
				// An entry with key "2" and value "Male" becomes {label=Male, value=2}; output
				// order follows the cache list.
				Map<String, String> map = new HashMap<>();
				map.put("label", dict.getDictValue());
				map.put("value", dict.getDictKey());
				resultList.add(map);
			}
		}
		return resultList;
	}
}
