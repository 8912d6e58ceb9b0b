/*
 * Runs named data models on a remote service and returns their results, using a Feign client that
 * is looked up from the Spring context on first use and then cached in a static field. getData and
 * getDataPage prepare the request the same way: a blank model code ends the call early, a null
 * condition map is replaced by an empty one, and the current login's user id is added under userId
 * unless the caller already set one. getData turns a null or empty result into an empty list,
 * while getDataPage returns the response body unchanged.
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

/**
 * 获取数据集的工具
 */
public class DataSetUtils {

    private static final Logger log = LoggerFactory.getLogger(DataSetUtils.class);

    /**
     * Filled by getICommonModelClient on its first call, so read it through that method rather
     * than directly.
     */
    private static ICommonModelClient commonModelClient;

    private static ICommonModelClient getICommonModelClient(){
        if (commonModelClient == null) {
            commonModelClient = SpringUtil.getBean(ICommonModelClient.class);
        }
        return commonModelClient;
    }

    /**
     * 通过取数模型获取数据，返回值为list类型
     *
     * @param modelCode 通用用于取数的模型的编号
     * @param queryCondition 通用取数的查询参数 集中在map中
     * @return list 字典集合
     */
    public static List<Map<String, Object>> getData(String modelCode, Map<String, String> queryCondition){
        if (StrUtil.isBlank(modelCode)) {
            return new ArrayList<>();
        }
        if (queryCondition == null) {
            queryCondition = new HashMap<>();
        }
        // A userId supplied by the caller takes priority. For example, {"userId":"5"} is sent
        // unchanged, while an empty map with login user 42 becomes {"userId":"42"}. A map passed
        // in by the caller is modified in place.
        if (!queryCondition.containsKey("userId")) {
            Long userId = AuthUtil.getUserId();
            log.info("数据集添加的当前用户的userId={}", userId);
            // A null id or -1 adds no userId entry at all.
            if (userId != null && userId != -1L) {
                queryCondition.put("userId", userId.toString());
            }
        }
        R<List<Map<String, Object>>> mapsR = getICommonModelClient().getModelJson(modelCode, queryCondition);

        List<Map<String, Object>> resList = mapsR.getData();

        // Null and empty results both become a new list, so callers never receive null from this
        // method.
        if (CollUtil.isEmpty(resList)) {
            resList =  new ArrayList<>();
        }
        return resList;
    }

    /**
     * 通过取数模型获取数据，返回值为分页功能的数据
     *
     * @param modelCode 通用用于取数的模型的编号
     * @param queryCondition 通用取数的查询参数 集中在map中
     * @return 分页数据
     */
    public static Map<String, Object> getDataPage(String modelCode, Map<String, String> queryCondition){
        if (StrUtil.isBlank(modelCode)) {
            // Unlike getData, a blank code yields null here rather than an empty list.
            return null;
        }
        if (queryCondition == null) {
            queryCondition = new HashMap<>();
        }
        if (!queryCondition.containsKey("userId")) {
            Long userId = AuthUtil.getUserId();
            log.info("数据集添加的当前用户的userId={}", userId);
            if (userId != null && userId != -1L) {
                queryCondition.put("userId", userId.toString());
            }
        }
        R<Map<String, Object>> mapsR = getICommonModelClient().getModelJsonPage(modelCode, queryCondition);
        return mapsR.getData();
    }

    /**
     * 获取页面要显示的表头数据 List<Map<String, String>>
     *
     * @param modelCode 通用用于取数的模型的编号
     * @return 表头list
     */
    public static List<Map<String, String>> getShowHeadList(String modelCode){
        R<List<Map<String, String>>> mapsR = getICommonModelClient().getShowHeadList(modelCode);
        return mapsR.getData();
    }

    /**
     * 校验模型是否存在，服务类型是否符合对应
     *
     * @param modelCode
     *            模型编码
     * @param serviceType
     *            模型对应的服务类型
     * @return Boolean true-存在
     */
    public static Boolean checkModelExists(String modelCode, String serviceType){
        // A blank code throws IllegalArgumentException before any remote call is made; serviceType
        // is passed on without a check.
        Assert.notBlank(modelCode, "模型编号不可为空");
        R<Boolean> result = getICommonModelClient().checkModelExists(modelCode, serviceType);
        return result.getData();
    }
}
