/*
 * Flattens a Redis list whose elements are themselves lists into one list of strings, in stored
 * order. A missing key or an empty value is logged and gives an empty list, never null.
 */
package com.drarara.basedata.util;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * 根据redis的key导出
 */
@Slf4j
public class ExportByRedisUtils {
    /**
     * Looked up from the Spring context when the class loads, so the context must be ready before
     * the first use.
     */
    private static BladeRedis redisCache = SpringUtil.getBean(BladeRedis.class);

    public static List<String> getRedisValueDataByKey(String redisKey){
        List<String> list = new ArrayList<>();
        if(!redisCache.exists(redisKey)){
            log.error("reidis缓存中无此键redisKey={}",redisKey);
            return list;
        }
        List<List> redisList = redisCache.lRange(redisKey,0,-1);
        if(redisList==null || redisList.size()<=0){
            log.error("reidis缓存中根据此键redisKey={}得到的值为空",redisKey);
            return list;
        }
        for (List row:redisList){
            List<String> objList = row;
            for (String s:objList){
                list.add(s);
            }
        }
        return list;
    }
}
