/*
 * Reads a Redis list and flattens it into strings. The cache bean is taken from Spring when the
 * class loads, so the context must be ready by then.
 */
package com.drarara.basedata.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.tool.utils.SpringUtil;

public class ExportByRedisUtils {

  private static final Logger log = LoggerFactory.getLogger(ExportByRedisUtils.class);

    private static BladeRedisCache redisCache = SpringUtil.getBean(BladeRedisCache.class);
    public  static List<String>  getRedisValueDataByKey(String redisKey) {
    // A missing key or empty list only logs an error and returns an empty list, never null.
    List<String> list= new ArrayList<>();
      //检测reids缓存中是否存在此键
    if (!redisCache.exists(redisKey)) {
      log.error("reidis缓存中无此键redisKey={}",redisKey);
      return list;
    }
      //取列表全部元素
      List<Object[]> redisList = redisCache.lRange(redisKey, 0, -1);
      if (redisList!=null && redisList.size()>0) {
        // Each element is read as an Object[], and each entry is cast to List<String> and appended
        // in order.
        for (Object[] object : redisList) {
          for (Object obj:object){
            List<String>  objList = (List<String>) obj;
            for (String s:objList){
              list.add(s);
            }
          }
        }
      return list;
    }else  {
      log.error("reidis缓存中根据此键redisKey={}得到的值为空",redisKey);
      return list;
    }

  }
}
