/*
 * Stand-in: the system service's param cache (org.springblade.system.cache.ParamCache); no served package
 * holds it. Reads through ISysClient and keeps the values in Redis (CacheUtil, cache "blade:param").
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.feign.ISysClient;

public class ParamCache {

	private static final String PARAM_CACHE = "blade:param";
	private static final String PARAM_VALUE = "param:value:";

	/** 获取参数配置 */
	public static String getValue(String paramKey) {
		return CacheUtil.get(PARAM_CACHE, PARAM_VALUE, paramKey, () -> {
			R<String> r = SpringUtil.getBean(ISysClient.class).getParamValue(paramKey);
			return r.isSuccess() ? r.getData() : null;
		});
	}
}
