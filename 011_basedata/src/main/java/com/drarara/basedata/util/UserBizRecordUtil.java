/*
 * Static helpers for business records tied to a user. removeRecords turns a string of ids into
 * Long ids and calls removeRecord once for each id, and does nothing for blank input.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.utils.Func;

public class UserBizRecordUtil {
	
	/**
	 * 添加业务记录
	 * @param userId
	 * @param bizId
	 * @param desc
	 */
	public static void addRecord(Long userId, Long bizId, String desc) {
		// The ids are stored as strings by concatenation, so a null id is stored as "null".
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("userId", userId + "");
		dataMap.put("bizId", bizId + "");
		dataMap.put("desc", desc);
	}
	
	/**
	 * 删除一条业务记录
	 * @param bizId
	 */
	public static void removeRecord(Long bizId) {
	}
	
	/**
	 * 删除多条业务记录
	 * @param bizIds
	 */
	public static void removeRecords(String bizIds) {
		// Null, empty or whitespace-only input returns without calling removeRecord.
		if (StrUtil.isNotBlank(bizIds)) {
			List<Long> bizIdList = Func.toLongList(bizIds);
			bizIdList.forEach(bizId -> {
				removeRecord(bizId);
			});
		}
	}
	
	
}
