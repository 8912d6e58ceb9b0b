/*
 * Keeps user-to-business link records in the Elasticsearch index user-biz, keyed by business id,
 * so adding and removing use the same document id.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

import com.drarara.util.ElasticsearchClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.utils.Func;

/**
 * 用户业务关联记录存储到Elasticsearch中
 */
public class UserBizRecordUtil {

    /**
     * 添加用户与业务的关联记录
     *
     * @param userId 用户id
     * @param bizId  业务id
     * @param desc   描述
     */
    public static void addRecord(Long userId, Long bizId, String desc) {
        Map<String, Object> dataMap = new HashMap<>();
        // Ids are stored as strings, and string concatenation turns a null id into the text null.
        dataMap.put("userId", userId + "");
        dataMap.put("bizId", bizId + "");
        dataMap.put("desc", desc);
        // 以业务id作为文档主键
        ElasticsearchClientUtil.addDoucument("user-biz", bizId + "", dataMap);
    }

    /**
     * 删除业务的关联记录
     *
     * @param bizId 业务id
     */
    public static void removeRecord(Long bizId) {
        ElasticsearchClientUtil.deleteDocument("user-biz", bizId + "");
    }

    /**
     * 删除业务的关联记录
     *
     * @param bizIds 业务id 多个以逗号分隔
     */
    public static void removeRecords(String bizIds) {
        // Blank or null input deletes nothing. Otherwise each comma-separated id is removed as its
        // own document, so "3,7" gives two deletes.
        if (StrUtil.isNotBlank(bizIds)) {
            List<Long> bizIdList = Func.toLongList(bizIds);
            bizIdList.forEach(id -> removeRecord(id));
        }
    }

}
