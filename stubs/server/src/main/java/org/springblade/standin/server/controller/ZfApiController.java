/*
 * Stand-in server: the ZF API the sync service reads (setting zfapi.host = <this server>/zfapi).
 * POST /oauth2/accessToken?appKey&appSecret (standin.zfapi.app-key / app-secret) gives a token; POST
 * /api/metadata/{object}/getList?offset&limit with header "Authorization: Bear <token>" answers
 * {rows, total} from table standin_zf_object (rows put with POST /zfapi/standin/{object}).
 */
package org.springblade.standin.server.controller;

import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
@RequestMapping("/zfapi")
@RequiredArgsConstructor
public class ZfApiController {

	private final JdbcTemplate jdbcTemplate;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	@Value("${standin.zfapi.app-key:YOUR_APP_KEY}")
	private String appKey;
	@Value("${standin.zfapi.app-secret:YOUR_APP_SECRET}")
	private String appSecret;

	@PostMapping("/oauth2/accessToken")
	public ResponseEntity<Map<String, Object>> accessToken(@RequestParam("appKey") String appKey, @RequestParam("appSecret") String appSecret) {
		if (!this.appKey.equals(appKey) || !this.appSecret.equals(appSecret)) {
			return ResponseEntity.status(401).body(Map.of("code", 401, "message", "appKey or appSecret is wrong"));
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return ResponseEntity.ok(Map.of("code", 0, "token", Map.of("accessToken", token, "expiresIn", 7200)));
	}

	@PostMapping("/api/metadata/{object}/getList")
	public ResponseEntity<Map<String, Object>> getList(@PathVariable String object, @RequestHeader(value = "Authorization", required = false) String auth,
													   @RequestParam(value = "offset", defaultValue = "0") int offset,
													   @RequestParam(value = "limit", defaultValue = "100") int limit) {
		if (auth == null || !tokens.contains(auth.replaceFirst("^Bear(er)? ", ""))) {
			return ResponseEntity.status(401).body(Map.of("code", 401, "message", "invalid token"));
		}
		Long total = jdbcTemplate.queryForObject("select count(*) from standin_zf_object where object_code = ?", Long.class, object);
		List<Object> rows = new ArrayList<>();
		jdbcTemplate.queryForList("select row_json from standin_zf_object where object_code = ? order by id limit ? offset ?", String.class, object, limit, offset)
			.forEach(json -> rows.add(JsonUtil.readTree(json)));
		return ResponseEntity.ok(Map.of("code", 0, "total", total, "rows", rows));
	}

	/** stores rows of the object (what the ZF system would hold) */
	@PostMapping("/standin/{object}")
	public Map<String, Object> put(@PathVariable String object, @RequestBody List<Map<String, Object>> rows) {
		rows.forEach(r -> jdbcTemplate.update("insert into standin_zf_object (object_code, row_json) values (?, ?)", object, JsonUtil.toJson(r)));
		return Map.of("code", 0, "count", rows.size());
	}
}
