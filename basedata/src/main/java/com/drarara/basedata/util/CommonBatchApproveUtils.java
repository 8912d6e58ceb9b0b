/*
 * Wraps the HTTP endpoints of a workflow platform. Each public call gets an identity token, builds
 * a URL from the FLOW_FORM_URL system parameter plus an endpoint path and encoded query values,
 * sends it with OkHttp under the X-id-token header, and parses the JSON reply with Hutool. Tokens
 * come from one of two getToken overloads. When the form-flow switch in CfgProperty is on, they
 * pass through the current request's Blade-Auth header. Otherwise they fetch a token from the
 * getToken endpoint under PARAM_NGINX_ADDR, using an RSA-encrypted account string from getAccount,
 * and cache it per account in accessTokenMap for 25 minutes. Most calls return null on any
 * failure, while taskRecall and turnTaskByAdmin return a JSON with flag false; pure helpers
 * reshape replies into lists and maps keyed by processInstanceId.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.nacos.common.utils.UuidUtils;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.constant.ParamConstant;
import com.drarara.basedata.vo.FlowReflectVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.util.Base64Utils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 流程平台对接公共方法
 * 1.获取token
 * 2.获取流程审批对象
 */
public class CommonBatchApproveUtils {

    //日志对象
    private static final Logger log = LoggerFactory.getLogger(CommonBatchApproveUtils.class);

    //连接OkHttp数据的超时时间
    private static final int CONNECT_TIMEOUT = 10;
    //读取OkHttp数据的超时时间
    private static final int READ_TIMEOUT = 300;
    //写入OkHttp数据的超时时间
    private static final int WRITE_TIMEOUT = 10;

    //json请求信息
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * Token cache shared by all threads, keyed by account text, either a teacher number or
     * BladeUser.getAccount(). Each value is a new map holding token and time, where time is the
     * fetch instant in epoch milliseconds stored as a String, which is why readers parse it with
     * Long.valueOf. Entries are replaced whole rather than edited, and nothing in this class
     * removes them, so the map keeps one entry per account it has seen.
     */
    private static Map<String, Map<String, String>> accessTokenMap = new ConcurrentHashMap<>();
    public static long accessTokenTime = 0L;

    /**
     * 根据流程表单的App ID获取表单字段
     *
     * @param yyid
     */
    public static List<FlowReflectVO> getFlowFieldByYYID(String yyid, String sid, String teacherNo) {
        // The token is resolved from an account number instead of a logged-in user, so no
        // BladeUser is needed. When the form-flow switch is on, getToken still reads the current
        // servlet request.
        String token = getToken(teacherNo);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // yyid and sid are URL-encoded. The path is appended to the FLOW_FORM_URL value without a
        // separator, so that value must end with a slash.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getEnableField?yyid=" + encodeParam(yyid) + "&sid=" + encodeParam(sid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        // A new client with OkHttp's default timeouts is made for each call. Only
        // completeFormBatch, completeActFormBatch and completeActForm build clients with the
        // longer configured timeouts.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            // execute blocks the calling thread. An I/O error, a timeout or a reply that is not a
            // JSON object throws, and the catch below turns it into null.
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取流程表单可编辑字段 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // The platform reports success in flag. Comparing with the string "true" works whether
            // the reply holds a JSON boolean or a string, because getStr renders both as true. A
            // missing flag fails the check.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取流程表单可编辑字段出错，错误信息：{}", jsonObject);
                return null;
            }
            // An empty or missing data array gives an empty list, so a null result from this
            // method means only that the token or the call failed.
            return getFieldList(jsonObject);
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 流程工作流任务节点信息查询
     *
     * @param yyid
     */
    public static Map<String, String> getTaskInfoByYYID(String yyid) {
        // Runs under a fixed service account literal instead of a logged-in user, so it shares
        // that account's cached token with showDetail and getTaskNameByYYID.
        String token = getToken("smartadmin");

        Map<String, String> taskIdMap = new HashMap<>();
        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }

        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/statistics/taskInfoByYYID?yyid=" + encodeParam(yyid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();

            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A reply whose flag is not true returns null before any data is read.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("jsonObject，错误信息：{}", jsonObject);
                return null;
            }
            if (jsonObject != null) {
                // Builds a nodeName to nodeId map. Nodes with the same name keep the id of the
                // later entry, so [{nodeName:A,nodeId:1},{nodeName:A,nodeId:2}] gives {A=2}. A
                // missing data array throws inside the try, and the method then returns null.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.size(); i++) {
                    String nodeId = dataArray.getJSONObject(i).getStr("nodeId");
                    String nodeName = dataArray.getJSONObject(i).getStr("nodeName");
                    taskIdMap.put(nodeName, nodeId);
                }
                return taskIdMap;
            } else {
                log.info("调用流程接口获取流程环节为空");
                return null;
            }

        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }


    }

    //判断是否在指定环节
    public static JSONObject checkNodeByUid(String yyid, BladeUser currentUser) {
        // The BladeUser overload is used, so the token, and the account id read from it below,
        // belong to the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // The user id comes from the payload of the token that is about to be sent, so the checked
        // user always matches the token. The result is null when the token does not split into
        // three dot-separated parts, and encodeParam then passes that null through.
        String accountId = getAccountIdByNoVerify(token);
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/statistics/checkNodeByUid?yyid=" + encodeParam(yyid) + "&userId=" + encodeParam(accountId);
        System.out.println("accountId =" + accountId);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("checkNodeByUid result = {}", result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // The whole reply is returned so the caller can read both flag and data; any other
            // reply gives null.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("taskInfoByYYID，错误信息：{}", jsonObject);
                return null;
            }

        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    // token 中截取用户id
    private static String getAccountIdByNoVerify(String token) {
        // Splits a token of the form header.payload.signature; only the middle part is used below.
        String[] split = token.split("\\.");
        // Any count of parts other than three returns null, for example an opaque token with no
        // dots.
        if (split.length != 3) {
            return null;
        }
        // The payload uses the URL-safe Base64 alphabet, with - and _, and decodes to UTF-8 JSON
        // text.
        byte[] bytes = Base64Utils.decodeFromUrlSafeString(split[1]);
        String str = new String(bytes, StandardCharsets.UTF_8);
        JSONObject jsonObject = JSONUtil.parseObj(str);
        log.info("user json: {}", str);
        // The claim name follows the same switch that made getToken choose its source. With form
        // flow on, the token is the Blade-Auth header and carries user_id. With it off, the token
        // comes from the platform and carries ATTR_accountId.
        CfgProperty cfgProperty = SpringUtil.getBean(CfgProperty.class);
        Boolean enableFormFlow = cfgProperty.getEnableFormFlow();
        if(enableFormFlow){
            return jsonObject.getStr("user_id");
        }else{
            return jsonObject.getStr("ATTR_accountId");
        }
    }

    // 查询参数值编码
    private static String encodeParam(String value) {
        // Null passes through unchanged. Callers concatenate the result into the URL, so a null
        // value shows up as the text null in the query.
        if (value == null) {
            return null;
        }
        try {
            // Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c" and a value cannot add its own
            // query parameters.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this branch exists only to satisfy the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /*流程平台 --  单点登录相关方法开始*/

    /**
     * 获取token
     *
     * @return
     */
    public static String getToken(String teacherNo) {
        // CfgProperty is fetched from the Spring context on every call, so this static method
        // works only once the application context is up.
        CfgProperty cfgProperty = SpringUtil.getBean(CfgProperty.class);
        // With the switch on, the caller's own Blade-Auth header is returned and teacherNo is
        // ignored; an absent or empty header falls through to the cache.
        // RequestContextHolder.currentRequestAttributes throws IllegalStateException when no
        // request is bound to the thread. That happens before the try, so a caller on a background
        // thread gets the exception instead of null.
        if (cfgProperty.getEnableFormFlow()) {
            // 启用表单流程时，直接使用请求头 Blade-Auth 中的 token
        	HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
                    .currentRequestAttributes()).getRequest();
        	String bladeToken = request.getHeader("Blade-Auth");
            if (StringUtils.hasLength(bladeToken)) {
            	log.info("使用请求头中的token");
                return bladeToken;
            }
        }
        // An empty token marks a cache miss and leads to the else branch below.
        String token = "";
        long time = 0l;
        try {
            // A null teacherNo makes ConcurrentHashMap.get throw NullPointerException, which the
            // catch turns into a null result.
            Map tokenDate = accessTokenMap.get(teacherNo);
            if (tokenDate != null) {
                token = (String) tokenDate.get("token");
                // A missing time counts as 0, so a cached token without a time looks older than 25
                // minutes and is refreshed.
                time = null == tokenDate.get("time") ? 0l : Long.valueOf((String) tokenDate.get("time")).longValue();
            }
            if (StringUtil.isNotBlank(token)) {
                // Age of the cached token in milliseconds; 1,500,000 ms is 25 minutes. Cached at
                // 1,000,000 and checked at 2,400,000, the age is 1,400,000 and the token is
                // reused. Checked at 2,600,000, the age is 1,600,000 and a new token is fetched.
                long yx = new Date().getTime() - time;
                // 缓存超过25分钟重新获取
                if (yx > 1500000) {
                    // 每次都是从本地生成的
                    String account = getAccount(teacherNo);
                    // account is the URL-safe Base64 text from getAccount. The host comes from
                    // PARAM_NGINX_ADDR, not from the FLOW_FORM_URL used by the business calls.
                    String requestUrl = SysCache.getParamByKey(ParamConstant.PARAM_NGINX_ADDR) + "v1/openApi/poa/getToken?account=" + account;
                    // Hutool GET with a 5000 ms timeout. A timeout or connection error throws, and
                    // the catch returns null.
                    String result = HttpUtil.get(requestUrl, 5000);
                    log.info("获取token接口已返回");
                    JSONObject jsonObject = JSONUtil.parseObj(result);
                    // This endpoint reports success in a success field, unlike the flag field of
                    // the workflow endpoints. On failure the old entry stays in the cache, so the
                    // next call tries the fetch again.
                    if (!"true".equals(jsonObject.getStr("success"))) {
                        log.error("获取token出错，错误信息：{}", jsonObject);
                        return null;
                    }
                    // A missing data object throws here and the method returns null. Otherwise a
                    // new entry with the token and the current time replaces the old one and
                    // starts a new 25-minute window.
                    JSONObject data = jsonObject.getJSONObject("data");
                    token = data.getStr("token");
                    tokenDate = new HashMap();
                    tokenDate.put("token", data.getStr("token"));
                    tokenDate.put("time", String.valueOf(new Date().getTime()));
                    accessTokenMap.put(teacherNo, tokenDate);
                }
            } else {
                // Runs on a cache miss or when the cached token is blank, with the same fetch and
                // store steps as the refresh branch above.
                String account = getAccount(teacherNo);
                String requestUrl = SysCache.getParamByKey(ParamConstant.PARAM_NGINX_ADDR) + "v1/openApi/poa/getToken?account=" + account;
                String result = HttpUtil.get(requestUrl, 5000);
                log.info("获取token接口已返回");
                JSONObject jsonObject = JSONUtil.parseObj(result);
                if (!"true".equals(jsonObject.getStr("success"))) {
                    log.error("获取token出错，错误信息：{}", jsonObject);
                    return null;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                token = data.getStr("token");
                tokenDate = new HashMap();
                tokenDate.put("token", data.getStr("token"));
                tokenDate.put("time", String.valueOf(new Date().getTime()));
                accessTokenMap.put(teacherNo, tokenDate);
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
        // This is the cached token when it is at most 25 minutes old, otherwise the one just
        // fetched.
        return token;
    }

    /**
     * 调用流程接口需要
     */
    public static String getAccount(String account) {
        // Only a public key is given, so the RSA object below can encrypt but cannot decrypt.
        String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
        // The private key argument is null because only public-key encryption is needed.
        RSA rsa = new RSA(null, rsaPublicKeyBase64);
        // The plaintext is the account, an underscore, then epoch seconds. Account T001 at
        // 12,345,678 ms gives T001_12345, because integer division drops the milliseconds.
        // encryptBase64 returns the ciphertext already as standard Base64 text.
        String str = rsa.encryptBase64(account + "_" + System.currentTimeMillis() / 1000L, KeyType.PublicKey);
        // That Base64 text is encoded again with the URL-safe alphabet, so the value placed in the
        // token URL has no + or / characters.
        return Base64Utils.encodeToUrlSafeString(str.getBytes(StandardCharsets.UTF_8));
    }

    /*流程平台 --  单点登录相关方法结束*/


    /*******************************  待办已办详情开始  **********************************/

    public static List<FlowReflectVO> getFieldList(JSONObject jsonObject) {

        // Never returns null. A null input or a missing or empty data array gives an empty list.
        List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    FlowReflectVO flowReflectVO = new FlowReflectVO();
                    // A missing key is stored as an empty string, so {name:a} becomes name a with
                    // empty model and required. required is kept as text, not as a boolean.
                    flowReflectVO.setName(dataArray.getJSONObject(i).getStr("name") == null ? "" : dataArray.getJSONObject(i).getStr("name"));
                    flowReflectVO.setModel(dataArray.getJSONObject(i).getStr("model") == null ? "" : dataArray.getJSONObject(i).getStr("model"));
                    flowReflectVO.setRequired(dataArray.getJSONObject(i).getStr("required") == null ? "" : dataArray.getJSONObject(i).getStr("required"));
                    flowReflectVOList.add(flowReflectVO);
                }
            }

        }

        return flowReflectVOList;
    }

    /**
     * 获取待办信息
     */
    public static JSONObject getToDoTaskByYYID(String yyid, String taskName, BladeUser currentUser) {
        // The BladeUser overload keys the cache by the user's account, and with form flow on it
        // uses the request's Blade-Auth header.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // yyid is always sent; the taskName filter is added only when it is not blank.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getToDoTaskByYYID?yyid=" + encodeParam(yyid);

        // yyid x with taskName "a b" gives ...getToDoTaskByYYID?yyid=x&taskName=a+b. A blank name
        // leaves the filter out instead of sending it empty.
        if (StringUtil.isNotBlank(taskName)) {
            url = url + "&taskName=" + encodeParam(taskName);
        }
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取代办信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // The whole reply is returned on success. A reply without a true flag, or any
            // exception, gives null.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取代办信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取已办信息
     */
    public static JSONObject getMyCompletedByYYID(String yyid, String taskName, BladeUser currentUser) {
        // Same steps as getToDoTaskByYYID, sent to the completed-task endpoint.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getMyCompletedByYYID?yyid=" + encodeParam(yyid);

        // A blank taskName leaves out the filter, so the endpoint receives only yyid.
        if (StringUtil.isNotBlank(taskName)) {
            url = url + "&taskName=" + encodeParam(taskName);
        }
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取已办信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取已办信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取应用的任务节点信息
     */
    public static JSONObject getTaskNameListByYYID(String yyid, BladeUser currentUser) {
        // The token follows the logged-in user. getTaskNameByYYID calls the same endpoint under
        // the fixed service account instead.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getTaskNameListByYYID?yyid=" + encodeParam(yyid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取应用的任务节点信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取应用的任务节点信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 使用登录用户分配token
     *
     * @return
     */
    public static String getToken(BladeUser currentUser) {
        // Same switch and cache as getToken(String). Because entries are keyed by account text, a
        // user and a teacher number with equal text share one cache entry.
        CfgProperty cfgProperty = SpringUtil.getBean(CfgProperty.class);
        if (cfgProperty.getEnableFormFlow()) {
            // 启用表单流程时，直接使用请求头 Blade-Auth 中的 token
        	HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
                    .currentRequestAttributes()).getRequest();
        	String bladeToken = request.getHeader("Blade-Auth");
            if (StringUtils.hasLength(bladeToken)) {
            	log.info("使用请求头中的token");
                return bladeToken;
            }
        }
        String token = "";
        long time = 0l;
        // A null currentUser throws here, outside the try, so the exception reaches the caller
        // instead of a null result. With form flow on and the header present, this line is never
        // reached.
        String teacherNo = currentUser.getAccount();
        try {
            // The caching, the 25-minute refresh and the fetch from here on repeat
            // getToken(String) step for step, so a change to either overload must be made in both.
            Map tokenDate = accessTokenMap.get(teacherNo);
            if (tokenDate != null) {
                token = (String) tokenDate.get("token");
                time = null == tokenDate.get("time") ? 0l : Long.valueOf((String) tokenDate.get("time")).longValue();
            }
            if (StringUtil.isNotBlank(token)) {
                long yx = new Date().getTime() - time;
                // 缓存超过25分钟重新获取
                if (yx > 1500000) {
                    // 每次都是从本地生成的
                    String account = getAccount(teacherNo);
                    String requestUrl = SysCache.getParamByKey(ParamConstant.PARAM_NGINX_ADDR) + "v1/openApi/poa/getToken?account=" + account;
                    String result = HttpUtil.get(requestUrl, 5000);
                    log.info("获取token接口已返回");
                    JSONObject jsonObject = JSONUtil.parseObj(result);
                    // A failed fetch leaves the old entry in place and returns null, so every
                    // method below logs an empty token and returns null or an error JSON.
                    if (!"true".equals(jsonObject.getStr("success"))) {
                        log.error("获取token出错，错误信息：{}", jsonObject);
                        return null;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    token = data.getStr("token");
                    tokenDate = new HashMap();
                    tokenDate.put("token", data.getStr("token"));
                    tokenDate.put("time", String.valueOf(new Date().getTime()));
                    accessTokenMap.put(teacherNo, tokenDate);
                }
            } else {
                // Cache miss for this user's account: the token is fetched and stored in the same
                // way.
                String account = getAccount(teacherNo);
                String requestUrl = SysCache.getParamByKey(ParamConstant.PARAM_NGINX_ADDR) + "v1/openApi/poa/getToken?account=" + account;
                String result = HttpUtil.get(requestUrl, 5000);
                log.info("获取token接口已返回");
                JSONObject jsonObject = JSONUtil.parseObj(result);
                if (!"true".equals(jsonObject.getStr("success"))) {
                    log.error("获取token出错，错误信息：{}", jsonObject);
                    return null;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                token = data.getStr("token");
                tokenDate = new HashMap();
                tokenDate.put("token", data.getStr("token"));
                tokenDate.put("time", String.valueOf(new Date().getTime()));
                accessTokenMap.put(teacherNo, tokenDate);
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
        return token;
    }

    /**
     * 获取流程表单实例
     * ffid 表单模型id
     *
     * @return
     */
    public static JSONObject getInstanceJsonByFfid(String ffid, BladeUser currentUser) {
        // Token lookup for the logged-in user, as in the other instance calls.
        String token = CommonBatchApproveUtils.getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // ffid is the form model id. It is encoded and sent as the only query parameter.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getInstanceJsonByFfid?ffid=" + encodeParam(ffid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取流程表单字段信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A reply without a true flag returns null; otherwise the whole reply is returned, not
            // just its data array.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取流程表单字段信息出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取流程走向
     * taskId 任务id
     *
     * @return
     */
    public static JSONObject getPvmTransitionNodes(String taskId, BladeUser currentUser) {
        // The token follows the logged-in user.
        String token = CommonBatchApproveUtils.getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // taskId selects the task whose outgoing transitions are requested.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getPvmTransitionNodes?taskId=" + encodeParam(taskId);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取流程走向 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("获取流程走向出错，错误信息：{}", jsonObject);
                return null;
            }

            return jsonObject;
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 流转暂存
     *
     * @param json        参数
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject completeFormBatch(JSONObject json, BladeUser currentUser) {
        // Token lookup for the logged-in user; without a token nothing is sent and the method
        // returns null.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/updateInstanceBatch";
        // The caller's JSON is serialised as it stands; this method adds no fields.
        String jsonData = JSONUtil.parse(json).toString();

        log.info("流程批量暂存 url      = " + url);
        log.info("流程批量暂存 jsonData = " + jsonData);

        // OkHttp encodes the string with the charset named in JSON_TYPE, which is UTF-8.
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Each call sends a newly generated uuid header, so two calls with the same body still
        // carry different uuid values.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).addHeader("uuid", UuidUtils.generateUuid()).post(requestBody).build();

        //建立连接
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).build();
        // This client waits up to 300 s for the reply, while connect and write are each limited to
        // 10 s.
        Call call = client.newCall(request);
        log.info("调用流程平台接口参数 ： " + json);
        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量暂存 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Success returns the whole reply. Any other flag is logged and gives null, so a null
            // result does not show whether the platform stored anything.
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("批量暂存，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 流转统一提交
     *
     * @param json        参数
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject completeActFormBatch(JSONObject json, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // POST to the batch submit endpoint with the caller's JSON as the body.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/completeActFormBatch";
        String jsonData = JSONUtil.parse(json).toString();

        log.info("流程批量上报 url      = " + url);
        log.info("流程批量上报 jsonData = " + jsonData);

        // Same request shape as completeFormBatch: a UTF-8 JSON body and a new uuid header for
        // each call.
        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).addHeader("uuid", UuidUtils.generateUuid()).post(requestBody).build();

        //建立连接
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).build();
        // Uses the client built above with the 300 s read timeout and 10 s connect and write
        // limits.
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量上报 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("批量上报，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 下一节点审核情况
     *
     * @param json        参数
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject getNextApprovalForBatch(JSONObject json, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getNextApprovalForBatch";
        String jsonData = JSONUtil.parse(json).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // Sent as PUT with the JSON body and without a uuid header, unlike the POST submit calls.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).put(requestBody).build();

        // Default OkHttp timeouts apply to this call.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("下一节点审核情况 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("下一节点审核情况，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取有权限的组成员
     *
     * @param query       分页条件
     * @param groupId     角色ID
     * @param keyWord     组成员姓名关键字
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject getUserListInfo(Query query, String groupId, String keyWord, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // The URL is a template whose placeholders are filled below, and keyWord= is left last so
        // the keyword can be appended.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getUserListInfo?pageIndex=PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";
        // Current 2, size 10, groupId g1 and keyWord "a b" give
        // pageIndex=2&pageSize=10&groupId=g1&keyWord=a+b. A blank keyword leaves keyWord empty.
        // The encoded groupId contains no $ or backslash, so replaceAll treats it as literal text.
        url = url
                .replaceAll("PAGEINDEX", String.valueOf(query.getCurrent()))
                .replaceAll("PAGESIZE", String.valueOf(query.getSize()))
                .replaceAll("GROUPID", String.valueOf(encodeParam(groupId)))
                + (StrUtil.isNotBlank(keyWord) ? encodeParam(keyWord) : "");
        log.info("url = " + url);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取组成员 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取组成员，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取审批数量
     */
    public static JSONObject getApproveCountByYYID(String yyid, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // Approval counts are requested for one application id.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getApproveCountByYYID?yyid=" + encodeParam(yyid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取任务审批汇总信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取任务审批汇总信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 批量获取任务信息
     */
    public static JSONObject getTaskInfoForBatch(String processInstanceIds, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // processInstanceIds is sent as a single encoded value, so a list a,b goes out as a%2Cb.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getTaskInfoForBatch" + "?processInstanceIds=" + encodeParam(processInstanceIds);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取任务信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取任务信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 流程中转提交
     *
     * @param json        参数
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject commitActFormBatch(JSONObject json, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/commitActFormBatch";
        String jsonData = JSONUtil.parse(json).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        // POST with a new uuid header for each call, like the other submit calls.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).addHeader("uuid", UuidUtils.generateUuid()).post(requestBody).build();

        // Unlike completeActFormBatch, this submit uses OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量提交流程 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("批量提交流程，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除草稿
     */
    public static JSONObject deleteByYYIDAndAccount(String yyid, String account, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // Both yyid and account are encoded, and account is sent as given, not taken from
        // currentUser.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=" + encodeParam(yyid) + "&account=" + encodeParam(account);
        log.info("url = " + url);
        // Sent as an HTTP DELETE with no body.
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).delete().build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("删除草稿 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("删除草稿，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("删除草稿。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    //批量获取待办信息
    public static JSONObject getToDoTaskByYYIDS(String yyids, String taskName, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // All application ids go in one encoded yyids value; taskName is added only when it is not
        // blank.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getToDoTaskByYYIDS?yyids=" + encodeParam(yyids);

        if (StringUtil.isNotBlank(taskName)) {
            url = url + "&taskName=" + encodeParam(taskName);
        }
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取代办信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取代办信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    //批量获取实例表单数据
    public static JSONObject getInstanceJsonListByFfids(String ffids, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // All form ids go in one encoded ffids value.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getInstanceJsonListByFfids?ffids=" + encodeParam(ffids);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("批量获取流程表单字段信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("批量获取流程表单字段信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single-instance form of completeActFormBatch: the same POST with a uuid header and a 300 s
     * read timeout, sent to the completeActForm endpoint.
     */
    public static JSONObject completeActForm(JSONObject json, BladeUser currentUser) {
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/completeActForm";
        String jsonData = JSONUtil.parse(json).toString();

        log.info("流程上报 url      = " + url);
        log.info("流程上报 jsonData = " + jsonData);

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).addHeader("uuid", UuidUtils.generateUuid()).post(requestBody).build();

        //建立连接
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).build();
        // Uses the client with the 300 s read timeout built above.
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("流程上报返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("流程上报错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 流程中转提交
     *
     * @param json        参数
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject commitActForm(JSONObject json, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/commitActForm";
        String jsonData = JSONUtil.parse(json).toString();

        RequestBody requestBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).addHeader("uuid", UuidUtils.generateUuid()).post(requestBody).build();

        // Default OkHttp timeouts apply here, as in commitActFormBatch.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("提交流程 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("提交流程，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除草稿（V2）
     *
     * @param yyid        应用ID
     * @param account     账号
     * @param currentUser 登录用户信息
     * @return 接口返回对象
     */
    public static JSONObject deleteByYYIDAndAccountV2(String yyid, String account, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        // Same parameters and DELETE method as deleteByYYIDAndAccount, sent to the V2 path.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=" + encodeParam(yyid) + "&account=" + encodeParam(account);
        log.info("url = " + url);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).delete().build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("删除草稿 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("删除草稿，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("删除草稿。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    //批量获取实例
    public static JSONObject getInstanceList(String yyid, String nodeName, String status, String startTime, String endTime, BladeUser user) {
        // Token lookup for the user passed in.
        String token = getToken(user);

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getInstanceList?yyid=" + encodeParam(yyid);

        // Each filter is added only when it is not blank, always in the order nodeName, status,
        // startTime, endTime. yyid x with status 1 and the rest blank gives ?yyid=x&status=1.
        if (StringUtil.isNotBlank(nodeName)) {
            url = url + "&nodeName=" + encodeParam(nodeName);
        }

        if (StringUtil.isNotBlank(status)) {
            url = url + "&status=" + encodeParam(status);
        }

        // Time values are passed through as the caller formats them, only URL-encoded.
        if (StringUtil.isNotBlank(startTime)) {
            url = url + "&startTime=" + encodeParam(startTime);
        }

        if (StringUtil.isNotBlank(endTime)) {
            url = url + "&endTime=" + encodeParam(endTime);
        }

        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取实例信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取实例信息，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据获取流程表单的URL获取ID
     *
     * @return
     */
    public static String getYyid(String flowFormUrl) {

        // Stays empty when the input is blank or has no equals sign.
        String yyid = "";

        if (StringUtil.isNotBlank(flowFormUrl) && flowFormUrl.contains("=")) {
            // The value after the first = is taken, whatever its key. "/form?yyid=abc&sid=9" gives
            // abc, "/form?yyid=abc" gives abc, and "/form?yyid=" gives an empty string.
            int start = flowFormUrl.indexOf("=") + 1;
            int end = flowFormUrl.indexOf("&", start);
            yyid = end < 0 ? flowFormUrl.substring(start) : flowFormUrl.substring(start, end);

        }

        return yyid;
    }

    /**
     * 获取流程ID列表
     *
     * @return
     */
    public static List<String> getFlowIdList(JSONObject jsonObject) {

        // Order follows the data array. An entry without processInstanceId adds null to the list,
        // and a null input or empty array gives an empty list.
        List<String> processIdList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    processIdList.add(dataArray.getJSONObject(i).getStr("processInstanceId"));
                }
            }
        }
        return processIdList;
    }

    /**
     * 流程ID和自定义字段键值对
     *
     * @return
     */
    public static Map<String, String> getValueMap(JSONObject jsonObject, String name) {

        // Maps processInstanceId to the field called name. With name taskId,
        // {processInstanceId:p1,taskId:t1} gives p1=t1.
        Map<String, String> taskIdMap = new HashMap<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    String flowId = dataArray.getJSONObject(i).getStr("processInstanceId");
                    String nameId = dataArray.getJSONObject(i).getStr(name);
                    // Entries with a blank id or a blank field value are skipped. A repeated
                    // processInstanceId keeps the later value.
                    if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                        taskIdMap.put(flowId, nameId);
                    }
                }
            }
        }
        return taskIdMap;
    }

    //流程MAP
    public static Map<String, JSONObject> getInstanceJsonMap(JSONObject jsonObject) {
        // Keys each data entry by its processInstanceId and stores the whole entry object; a
        // repeated id keeps the later entry, and entries without an id are skipped.
        Map<String, JSONObject> instanceJsonMap = new HashMap<>();
        if (jsonObject != null) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && !dataArray.isEmpty()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    String flowId = dataArray.getJSONObject(i).getStr("processInstanceId");
                    JSONObject instanceJson = dataArray.getJSONObject(i);
                    if (StringUtil.isNotBlank(flowId) && instanceJson != null) {
                        instanceJsonMap.put(flowId, instanceJson);
                    }
                }
            }
        }
        return instanceJsonMap;
    }


    /*******************************  流程任务调整开始  **********************************/


    /**
     * 流程工作流任务审批历史
     *
     * @param processId
     */
    public static JSONObject showDetail(String processId) {
        // Runs under the fixed service account literal, so it needs no logged-in user.
        String token = getToken("smartadmin");

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }

        // processId is encoded and sent to the formflow history endpoint, not to the stuwork
        // paths.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/formflow/showDetail?processId=" + encodeParam(processId);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();

            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A reply without a true flag gives null; otherwise the whole reply is returned.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("jsonObject，错误信息：{}", jsonObject);
                return null;
            }
            if (jsonObject != null) {
                return jsonObject;
            } else {
                log.info("调用流程接口获取流程审批历史结果为空");
                return null;
            }

        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }


    }

    /**
     * 流程工作流任务节点信息查询
     *
     * @param yyid
     */
    public static JSONObject getTaskNameByYYID(String yyid) {
        // Same endpoint as getTaskNameListByYYID, but under the fixed service account, so it can
        // run without a logged-in user.
        String token = getToken("smartadmin");

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            return null;
        }

        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/stuwork/process/getTaskNameListByYYID?yyid=" + encodeParam(yyid);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("获取应用的任务节点信息 返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if ("true".equals(jsonObject.getStr("flag"))) {
                return jsonObject;
            } else {
                log.error("获取应用的任务节点信息出错，错误信息：{}", jsonObject);
                return null;
            }
        } catch (Exception e) {
            log.error("接口调用出错。错误信息={}", e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 任务撤回
     * taskId 任务ID
     */
    public static JSONObject taskRecall(String taskId, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);
        // The error reply takes the platform's shape, flag false plus msg, so callers of this
        // method can test flag without a null check.
        JSONObject errJson = new JSONObject();
        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            errJson.put("flag", "false");
            errJson.put("msg", "任务撤回时getToken为空");
            return errJson;
        }
        // The recall is sent as a GET with only the encoded taskId.
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/reCall?taskId=" + encodeParam(taskId);
        log.info("任务撤回请求url:{}", url);
        Request request = new Request.Builder().url(url).addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("任务撤回返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // A reply without a true flag is only logged and is still returned, so the caller must
            // read flag itself.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("任务撤回出错,{}", jsonObject);
            }
            return jsonObject;
        } catch (Exception e) {
            log.error("任务撤回接口调用出错:{}", e.toString());
            e.printStackTrace();
            // An exception also gives the flag false shape with its own msg, never null.
            errJson.put("flag", "false");
            errJson.put("msg", "任务撤回接口调用出错");
            return errJson;
        }
    }

    /**
     * 任务转办
     * taskId
     * assignee 当前审批人
     * turnUserId 转办人
     * processInstanceId 实例ID
     */
    public static JSONObject turnTaskByAdmin(String taskId, String assignee, String turnUserId, String processInstanceId, BladeUser currentUser) {
        // Token lookup for the logged-in user.
        String token = getToken(currentUser);
        // Same error shape as taskRecall: flag false with a msg.
        JSONObject errJson = new JSONObject();

        if (token == null || token.isEmpty()) {
            log.error("getToken 为空");
            errJson.put("flag", "false");
            errJson.put("msg", "任务转办时getToken为空");
            return errJson;
        }
        String url = SysCache.getParamByKey("FLOW_FORM_URL") + "v1/process/turnTaskByAdmin?";
        // All four values go in the query string; task_id is written in snake case, beside
        // camelCase names for the others.
        url = url + "task_id=" + encodeParam(taskId) + "&assignee=" + encodeParam(assignee) + "&turnUserId=" + encodeParam(turnUserId) + "&processInstanceId=" + encodeParam(processInstanceId);
        log.info("任务转办请求url:{}", url);
        // The POST body is empty text labelled as JSON; the request data travels only in the
        // query.
        RequestBody requestBody = RequestBody.create(JSON_TYPE, "");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("X-id-token", token).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            String result = response.body().string();
            log.info("任务转办返回结果:" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // As in taskRecall, a reply with flag not true is logged and returned unchanged.
            if (!"true".equals(jsonObject.getStr("flag"))) {
                log.error("任务转办出错,{}", jsonObject);
            }
            return jsonObject;
        } catch (Exception e) {
            log.error("任务转办接口调用出错:{}", e.toString());
            e.printStackTrace();
            // A failed call returns flag false with a transfer-specific msg instead of null.
            errJson.put("flag", "false");
            errJson.put("msg", "任务转办接口调用出错");
            return errJson;
        }
    }
}
