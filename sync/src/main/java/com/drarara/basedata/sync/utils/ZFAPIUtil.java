/*
 * Fetches object lists from an HTTP metadata API and authenticates with an access token that is
 * cached in memory and reused until it expires. getDateByType first asks getToken for a token,
 * then builds a getList URL for the chosen type. It posts that URL with the token in an
 * Authorization header and returns the "rows" array that fastjson parses from the body. The host,
 * key, secret and token cache are static, so every caller shares them. Spring writes the host
 * through setHost when it creates the component, and any call made before that uses the field's
 * initial value.
 */
package com.drarara.basedata.sync.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;

import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ZFAPIUtil {

    private static final Logger log = LoggerFactory.getLogger(ZFAPIUtil.class);

    /**
     * Sent as query parameters on the token request and shared by all callers because they are
     * static.
     */
    private static String KEY = "YOUR_APP_KEY";
    private static String SECRET = "YOUR_APP_SECRET";

    //环境
    private static String HOST = "http://10.10.231.8:80";

    /**
     * 环境地址取自配置 zfapi.host
     */
    @Value("${zfapi.host:http://10.10.231.8:80}")
    public void setHost(String host) {
        // Spring calls this on the bean instance, but the value lands in a static field and so
        // affects every later static call. The default after the colon applies when the property
        // is unset.
        HOST = host;
    }

    /**
     * Keeps the token for 110 minutes from when it was put, and reads never extend that. Only the
     * single key "token" is ever stored.
     */
    private static final ExpiringMap<String, String> expireToken =
            ExpiringMap.builder()
                    .maxSize(110)
                    .expiration(110L, TimeUnit.MINUTES)
                    .variableExpiration()
                    .expirationPolicy(ExpirationPolicy.CREATED) // 自创建起计算过期时间
                    .build();

    /**
     * 获取 token，缓存中没有时重新请求
     * @return token，获取失败时为空字符串
     */
    private static String getToken() {

        // 获取token
        String token = "";
        String url = HOST + "/oauth2/accessToken" +
                "?appKey=" + KEY +
                "&appSecret=" + SECRET;

        // A miss, on the first call or after the 110-minute expiry, triggers a fresh token
        // request. Otherwise no network call is made.
        if (expireToken == null || expireToken.get("token") == null) {
            log.info("重新获取token");
            try {
                Unirest.setTimeouts(0, 0);
                HttpResponse<String> response = Unirest.post(url).asString();
                String responseBody = response.getBody();
                // Expects a body shaped like {"token":{"accessToken":...}}. A missing "token"
                // object leaves resJson null, so the next line throws into the catch.
                JSONObject resJson = JSONObject.parseObject(responseBody).getJSONObject("token");
                token = resJson.getString("accessToken");
                // The token is stored only after a successful parse, so a failed request leaves
                // the cache empty and the next call tries again.
                expireToken.put("token", token);
                return token;
            } catch (Exception e) {
                // The error is logged and swallowed, so the method returns the empty string, and
                // getDateByType then sends that as the token.
                log.info("获取token出错，" + e.getMessage());
            }

        } else {
            token = expireToken.get("token").toString();
        }

        return token;
    }

    /**
     * Types 1 to 6 each pick one object list. Returns the "rows" array, or null if the body has
     * no "rows" key. Throws an IllegalStateException if the request or parsing fails.
     */
    public static JSONArray getDateByType(int type) {

        // On success this is replaced by the parsed array, and on failure the method throws, so
        // this empty array is never returned.
        JSONArray res = new JSONArray();

        // 检查缓存中是否有token
        String token = getToken();

        String url = "";
        String responseBody = "";
        // Every type shares offset=0 and limit=100000, so one request pulls up to 100000 rows with
        // no paging.
        switch (type) {

            case 1 :
                url = HOST + "/api/metadata/object_be39cf1f74b549c3888c39e3b4519348/getList" +
                        "?offset=0&limit=100000";
                break;
            case 2 :
                url = HOST +"/api/metadata/object_11418/getList" +
                        "?offset=0&limit=100000";
                break;
            case 3 :
                url = HOST +"/api/metadata/object_163547302410672741/getList" +
                        "?offset=0&limit=100000";
                break;
            case 4 :
                url = HOST + "/api/metadata/object_11517/getList" +
                        "?offset=0&limit=100000";
                break;
            case 5 :
                url = HOST + "/api/metadata/object_11409/getList" +
                        "?offset=0&limit=100000";
                break;
            case 6 :
                url = HOST + "/api/metadata/object_11492/getList" +
                        "?offset=0&limit=100000";
                break;

            // Any other type leaves url empty. The call below then throws inside the try, and an
            // IllegalStateException is thrown.
            default:
                break;
        }

        Unirest.setTimeouts(0, 0);

        try {
            Unirest.setTimeouts(0, 0);
            HttpResponse<String> response = Unirest.post(url)
                    .header("Authorization", "Bear " + token)
                    .asString();

            responseBody = response.getBody();
            System.out.println("zf api resp = " + responseBody);
            // A body that is not a JSON object makes this throw, and the catch turns that into an
            // IllegalStateException.
            res = JSONObject.parseObject(responseBody).getJSONArray("rows");

        } catch (Exception e) {
            e.printStackTrace();
            // responseBody is still empty if the post itself failed, so the log then shows only
            // the URL.
            log.info(url + "===========" + responseBody);
            throw new IllegalStateException("zf api request failed: " + url, e);
        }
        return res;
    }

    /**
     * Runs outside Spring, so setHost never runs and HOST keeps its field default.
     */
    public static void main(String[] args) {
        String token = ZFAPIUtil.getToken();
        System.out.println(token);
    }
}
