/*
 * Stand-in: the system service's dict cache (org.springblade.system.cache.DictCache); no served package holds
 * it. Reads the dict items through IDictClient and keeps them in Redis (CacheUtil, cache "blade:dict").
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DictCache {

	private static final String DICT_CACHE = "blade:dict";
	private static final String DICT_LIST = "dict:list:";

	private static IDictClient dictClient;

	private static IDictClient getDictClient() {
		if (dictClient == null) {
			dictClient = SpringUtil.getBean(IDictClient.class);
		}
		return dictClient;
	}

	/** 获取字典实体集合 (the items of the code, in sort order) */
	public static List<Dict> getList(String code) {
		List<Dict> list = CacheUtil.get(DICT_CACHE, DICT_LIST, code, () -> {
			R<List<Dict>> r = getDictClient().getList(code);
			return r.isSuccess() && r.getData() != null ? r.getData() : null;
		});
		return list == null ? new ArrayList<>() : list;
	}

	/** 获取字典值 */
	public static String getValue(String code, Integer dictKey) {
		return dictKey == null ? null : getValue(code, String.valueOf(dictKey));
	}

	/** 获取字典值 */
	public static String getValue(String code, String dictKey) {
		for (Dict dict : getList(code)) {
			if (Objects.equals(dict.getDictKey(), dictKey)) {
				return dict.getDictValue();
			}
		}
		return null;
	}

	/** 由字典值获取字典键 */
	public static String getKey(String code, String dictValue) {
		for (Dict dict : getList(code)) {
			if (Objects.equals(dict.getDictValue(), dictValue)) {
				return dict.getDictKey();
			}
		}
		return null;
	}

	/** dict key -> dict value */
	public static Map<String, String> getKeyValueMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).forEach(dict -> map.put(dict.getDictKey(), dict.getDictValue()));
		return map;
	}

	/** dict value -> dict key */
	public static Map<String, String> getValueKeyMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).forEach(dict -> map.put(dict.getDictValue(), dict.getDictKey()));
		return map;
	}

	/** the dict values, in sort order */
	public static List<String> getValueList(String code) {
		List<String> values = new ArrayList<>();
		getList(code).forEach(dict -> values.add(dict.getDictValue()));
		return values;
	}
}
