/*
 * Stand-in server: sign-in. POST /token (form or query: tenantId (default 000000), account, password) checks
 * the user table and answers a bearer JWT as the toolkit's security reads it (claims user_id, account,
 * user_name, real_name, tenant_id, role_id, role_name (role aliases), dept_id, client_id; HS256 with
 * blade.token.sign-key). Send it as the header "Blade-Auth: bearer <access_token>". Also the work platform's
 * sign-in (POST /api/blade-auth/oauth/token, AES-encrypted account).
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import io.jsonwebtoken.Claims;
import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.launch.constant.TokenConstant;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.support.Kv;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.standin.server.mapper.UserMapper;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class AuthController {

	private final UserMapper userMapper;
	private final UserClientController userClient;
	@Value("${blade.token.sign-key}")
	private String signKey;
	@Value("${standin.aes-key:}")
	private String aesKey;
	@Value("${standin.token.expire-seconds:86400}")
	private long expireSeconds;

	@PostMapping({"/token", "/blade-auth/token", "/oauth/token"})
	public R<Kv> token(@RequestParam(value = "tenantId", defaultValue = "000000") String tenantId,
					   @RequestParam(value = "account", required = false) String account,
					   @RequestParam(value = "username", required = false) String username,
					   @RequestParam("password") String password) {
		String name = StringUtil.isNotBlank(account) ? account : username;
		User user = userMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenantId)
			.eq(User::getAccount, name).last("limit 1"));
		if (user == null || !DigestUtil.encrypt(password).equals(user.getPassword())) {
			return R.fail(400, "用户名或密码不正确");
		}
		if (user.getStatus() != null && user.getStatus() != 1) {
			return R.fail(400, "用户已被禁用");
		}
		return R.data(issue(user));
	}

	/**
	 * The work platform's sign-in (NGINX_ADDR + api/blade-auth/oauth/token): form account (AES-encrypted with
	 * standin.aes-key, the services' aes.encode.key), grant_type, scope. Answers the token fields at the top
	 * level, as the platform's auth service does.
	 */
	@PostMapping("/api/blade-auth/oauth/token")
	public Kv platformToken(@RequestParam("account") String encryptedAccount,
							@RequestHeader(value = "Tenant-Id", defaultValue = "000000") String tenantId) {
		String account;
		try {
			account = AesUtil.aesDecrypt(encryptedAccount, aesKey);
		} catch (RuntimeException e) {
			account = null;
		}
		User user = account == null ? null : userMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenantId)
			.eq(User::getAccount, account).last("limit 1"));
		if (user == null) {
			return Kv.create().set("error_code", 400).set("error_description", "用户不存在");
		}
		return issue(user);
	}

	/** the token fields for the user */
	private Kv issue(User user) {
		UserInfo info = userClient.userInfo(user);
		long now = System.currentTimeMillis() / 1000;
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("iss", "issuser");
		claims.put("aud", "audience");
		claims.put(TokenConstant.CLIENT_ID, "standin");
		claims.put(TokenConstant.TOKEN_TYPE, TokenConstant.ACCESS_TOKEN);
		claims.put(TokenConstant.TENANT_ID, user.getTenantId());
		claims.put(TokenConstant.USER_ID, String.valueOf(user.getId()));
		claims.put(TokenConstant.ACCOUNT, user.getAccount());
		claims.put(TokenConstant.USER_NAME, user.getAccount());
		claims.put("real_name", user.getRealName());
		claims.put(TokenConstant.ROLE_ID, StringUtil.isBlank(user.getRoleId()) ? "" : user.getRoleId());
		claims.put(TokenConstant.ROLE_NAME, String.join(",", info.getRoles()));
		claims.put(TokenConstant.DEPT_ID, StringUtil.isBlank(user.getDeptId()) ? "" : user.getDeptId());
		claims.put(TokenConstant.LICENSE, TokenConstant.LICENSE_NAME);
		claims.put("exp", now + expireSeconds);
		claims.put("nbf", now);
		String token = sign(claims);
		return Kv.create()
			.set(TokenConstant.ACCESS_TOKEN, token)
			.set(TokenConstant.TOKEN_TYPE, TokenConstant.BEARER)
			.set(TokenConstant.EXPIRES_IN, expireSeconds)
			.set("tenant_id", user.getTenantId())
			.set("user_id", String.valueOf(user.getId()))
			.set("account", user.getAccount())
			.set("real_name", user.getRealName())
			.set("role_name", String.join(",", info.getRoles()))
			.set(TokenConstant.REFRESH_TOKEN, token);
	}

	/** a JWT (header {"typ":"JWT","alg":"HS256"}) signed with HMAC-SHA256 under the sign key's UTF-8 bytes */
	@SneakyThrows
	private String sign(Map<String, Object> claims) {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		String content = b64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
			+ "." + b64.encodeToString(JsonUtil.toJson(claims).getBytes(StandardCharsets.UTF_8));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
	}

	/** the caller of the token in the header, as the toolkit reads it (to check a token) */
	@GetMapping("/token/user")
	public R<Object> user() {
		Claims claims = SecureUtil.getClaims(org.springblade.core.tool.utils.WebUtil.getRequest());
		return claims == null ? R.fail(401, "未登录") : R.data(SecureUtil.getUser());
	}
}
