/*
 * Gets OAuth tokens for an account from the auth endpoint behind a configured base address and
 * caches them in memory per account. Spring writes the configuration into static fields through
 * instance setters, so the static methods depend on this bean having been created. getAccessToken
 * reuses a cached token while it is fresh; otherwise it AES-encrypts the account, calls post, and
 * stores both tokens with the epoch second they were fetched.
 */
package com.drarara.basedata.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.constant.ParamConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Component
@RefreshScope
public class WorkPlatformTokenUtil {
	private static final Logger log = LoggerFactory.getLogger(WorkPlatformTokenUtil.class);

	/**
	 * Static fields filled by instance setters let static callers read the configuration; under
	 * refresh scope, a rebuilt bean runs the setters again and overwrites them.
	 */
	private static String aesKey;
	@Value("${aes.encode.key}")
	public void setAesKey(String aesKey) {
		WorkPlatformTokenUtil.aesKey = aesKey;
	}

	private static String authorization;
	@Value("${request.token.config.authorization}")
	public void setAuthorization(String authorization) {
		WorkPlatformTokenUtil.authorization = authorization;
	}

	private static String grantType;
	@Value("${request.token.config.grantType}")
	public void setGrantType(String grantType) {
		WorkPlatformTokenUtil.grantType = grantType;
	}

	private static String scope;
	@Value("${request.token.config.scope}")
	public void setScope(String scope) {
		WorkPlatformTokenUtil.scope = scope;
	}

	/**
	 * Shared by all callers and guarded by locking on the map itself; each value is
	 * 'token::epochSeconds' under a prefixed account key, and entries are only overwritten, never
	 * removed.
	 */
	private static Map<String, String> requestTokenMap = new HashMap<>();

	public static JSONObject getAccessToken(String account) {
		if(StrUtil.isBlank(account)) return null;
		String ACCESS_TOKEN_KEY = "gate_way_accessToken_key:";
		String REFRESH_TOKEN_KEY = "gate_way_refreshToken_key:";
		String accessToken;
		String refreshToken;
		synchronized (requestTokenMap) {
			accessToken = requestTokenMap.get(ACCESS_TOKEN_KEY.concat(account));
			refreshToken = requestTokenMap.get(REFRESH_TOKEN_KEY.concat(account));
		}
		// The age is measured from the access entry's stored second. Stored at 1000 and read at
		// 3999 gives 2999, so the token is reused; read at 4000, a new token is requested.
		if(StrUtil.isNotEmpty(accessToken)) {
			String[] accessSplit = accessToken.split("::");
			String[] refreshSplit = refreshToken.split("::");
			long time = Long.parseLong(accessSplit[1]);

			long nowTime = DateUtil.currentSeconds();
			long elapsedSeconds = nowTime - time;
			// 缓存的令牌未过期时直接返回
			if(elapsedSeconds < 3000) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("access_token", accessSplit[0]);
				jsonObject.put("refresh_token", refreshSplit[0]);
				return jsonObject;
			}
		}
		// The account is sent AES-encrypted with the configured key rather than as plain text.
		String encryptAccount = AesUtil.aesEncrypt(account, aesKey);
		JSONObject tokenJson = post(encryptAccount, grantType, scope);
		// Only a response with a non-empty access_token is cached and returned; anything else
		// yields null, and the next call tries again.
		if(Func.isNotEmpty(tokenJson) && StrUtil.isNotEmpty(tokenJson.getStr("access_token"))) {
			long time = DateUtil.currentSeconds();
			accessToken = tokenJson.getStr("access_token");
			refreshToken = tokenJson.getStr("refresh_token");
			// Reading and writing use separate locked blocks, so two threads that miss together
			// may both fetch, and the later write wins.
			synchronized (requestTokenMap) {
				requestTokenMap.put(ACCESS_TOKEN_KEY.concat(account), accessToken.concat("::") + time);
				requestTokenMap.put(REFRESH_TOKEN_KEY.concat(account), refreshToken.concat("::") + time);
			}
			return tokenJson;
		}
		return null;
	}

	public static JSONObject post(String account, String grantType, String scope) {
		Map<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("grant_type", grantType);
		map.put("scope", scope);
		FormBody formBody = new FormBody
			.Builder()
			.add("account", account)
			.add("grant_type", grantType)
			.add("scope", scope)
			.build();
		// The base address is joined by plain concatenation, so it needs a trailing slash for the
		// path to form correctly.
		String nginxPath = ParamCache.getValue(ParamConstant.PARAM_NGINX_ADDR);

		Request request = new Request
			.Builder()
			.url(nginxPath.concat("api/blade-auth/").concat("oauth/token"))
			.addHeader("Authorization", "Basic ".concat(authorization))
			.addHeader("Tenant-Id", "000000")
			.post(formBody)
			.build();
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		try {
			// The body is parsed as JSON whatever the HTTP status; an IOException is printed and
			// the method returns null.
			Response response = call.execute();
			String result = response.body().string();
			JSONObject jsonObject = JSONUtil.parseObj(result);
			return jsonObject;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
