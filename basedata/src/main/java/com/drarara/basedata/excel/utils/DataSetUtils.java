/*
 * Wraps a remote model client, looked up lazily from the Spring context, to read a data set's
 * rows, a paged result, its display headers and whether a model exists. Both query paths first
 * turn a null condition map into an empty one. They then add the current user's id under "userId"
 * unless the caller already set that key, and return the data carried by the client's R response.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.feign.ICommonModelClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

public class DataSetUtils {
	private static final Logger log = LoggerFactory.getLogger(DataSetUtils.class);
	
	private static ICommonModelClient commonModelClient;
	
	/**
	 * Looks the client bean up on first use and keeps it in the static field, so later calls reuse
	 * the same instance.
	 */
	private static ICommonModelClient getICommonModelClient() {
		if (commonModelClient == null) {
			commonModelClient = SpringUtil.getBean(ICommonModelClient.class);
		}
		return commonModelClient;
	}
	
	/**
	 * 获取数据集的结果集
	 * @param modelCode 模型编码
	 * @param queryCondition 查询条件
	 */
	public static List<Map<String, Object>> getData(final String modelCode, Map<String, String> queryCondition) {
		// A blank model code returns an empty list without calling the remote client.
		if (StrUtil.isBlank(modelCode)) {
			return new ArrayList<>();
		}
		
		if (queryCondition == null) {
			queryCondition = new HashMap<>();
		}
		// When the caller passes a map, this adds to that same map, so the added userId is still
		// in it after the call returns.
		setUserIfAbsent(queryCondition);
		
		R<List<Map<String, Object>>> mapsR = getICommonModelClient().getModelJson(modelCode, queryCondition);
		List<Map<String, Object>> resList = mapsR.getData();
		// Null or empty data is replaced by a new empty list, so a completed call hands back a
		// non-null list.
		if (CollUtil.isEmpty(resList)) {
			resList = new ArrayList<>();
		}
		return resList;
	}
	
	/**
	 * 数据集查询时添加当前用户的userId
	 */
	public static void setUserIfAbsent(final Map<String, String> queryCondition) {
		if (!queryCondition.containsKey("userId")) {
			Long userId = AuthUtil.getUserId();
			log.info("数据集添加的当前用户的userId={}", userId);
			// A null id or -1 counts as no user and leaves the map without userId; an existing
			// userId entry is never overwritten.
			if (userId != null && userId != -1L) {
				queryCondition.put("userId", userId.toString());
			}
		}
	}
	
	/**
	 * 获取数据集的结果集,分页
	 * @param modelCode 模型编码
	 * @param queryCondition 查询条件
	 */
	public static Map<String, Object> getDataPage(final String modelCode, Map<String, String> queryCondition) {
		if (StrUtil.isBlank(modelCode)) {
			// Unlike getData, a blank code here yields null rather than an empty result.
			return null;
		}
		
		if (queryCondition == null) {
			queryCondition = new HashMap<>();
		}
		setUserIfAbsent(queryCondition);
		
		return getICommonModelClient().getModelJsonPage(modelCode, queryCondition).getData();
	}
	
	/**
	 * 获取数据集的表头
	 * @param modelCode 模型编码
	 */
	public static List<Map<String, String>> getShowHeadList(final String modelCode) {
		return getICommonModelClient().getShowHeadList(modelCode).getData();
	}
	
	/**
	 * 根据模型编号和类型判断当前模型是否存在
	 * @param modelCode 不可为空
	 * @param serviceType 模型类型
	 */
	public static Boolean checkModelExists(final String modelCode, final String serviceType) {
		Assert.notBlank(modelCode, "模型编号不可为空");
		return getICommonModelClient().checkModelExists(modelCode, serviceType).getData();
	}
}
