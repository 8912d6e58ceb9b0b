/*
 * Turns comma-separated attention_type dictionary keys into their labels, reading the map from
 * DictBizCache on each call.
 */
package com.drarara.basedata.util;

import java.util.Map;

import org.springblade.system.cache.DictBizCache;

public class EmpStuUtil {
    private static final String ATTENTION_TYPE = "attention_type";
    private static final String SEPARATOR =",";

    private static Map<String,String> attentionTypeKVMap = DictBizCache.getKeyValueMap(ATTENTION_TYPE);
    /**
     * 将关注类型勾选的key值转成value值
     */
    public static String attentionTypeK2V(String strKey){
        Map<String,String> attentionTypeKVMap = DictBizCache.getKeyValueMap(ATTENTION_TYPE);
        String[] keys = strKey.split(SEPARATOR);
        StringBuilder sb = new StringBuilder();
        // Each key adds a separator and its label, or nothing if the key is unknown, so "1,x"
        // gives "<label of 1>,". substring(1) drops the leading separator.
        for (int i = 0; i < keys.length; i++) {
            String val = attentionTypeKVMap.get(keys[i]);
            sb.append(SEPARATOR+(val == null ? "" : val));
        }
        return sb.toString().substring(1);
    };

}
