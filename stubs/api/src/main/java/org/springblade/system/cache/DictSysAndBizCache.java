/*
 * Stand-in: the system service's combined dict cache (org.springblade.system.cache.DictSysAndBizCache); no
 * served package holds it. Looks each key up in the system dict, then in the business dict.
 */
package org.springblade.system.cache;

import org.springblade.core.tool.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DictSysAndBizCache {

	/** the values of the comma separated keys of the code, comma separated */
	public static String getDictSysAndBiz(String code, String keys) {
		if (StringUtil.isBlank(keys)) {
			return null;
		}
		List<String> values = new ArrayList<>();
		for (String key : keys.split(",")) {
			String value = DictCache.getValue(code, key.trim());
			if (StringUtil.isBlank(value)) {
				value = DictBizCache.getValue(code, key.trim());
			}
			if (StringUtil.isNotBlank(value)) {
				values.add(value);
			}
		}
		return String.join(",", values);
	}
}
