/*
 * Stand-in server: the flow-form (process) service (system param FLOW_FORM_URL = <this server>/flow/). Each
 * call needs a token of this server's sign-in in the header X-id-token, and answers {flag, data} with the
 * data kept in table standin_flow_data for (kind, key, key2): kind enableField (yyid, sid), taskInfo (yyid),
 * checkNode (yyid, userId), showDetail (processId). Data is put with POST /flow/standin/{kind}.
 */
package org.springblade.standin.server.controller;

import lombok.RequiredArgsConstructor;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@RequestMapping("/flow")
@RequiredArgsConstructor
public class FlowFormController {

	private final JdbcTemplate jdbcTemplate;

	private Map<String, Object> answer(String token, String kind, String key, String key2) {
		Map<String, Object> m = new LinkedHashMap<>();
		boolean signedIn;
		try {
			signedIn = token != null && SecureUtil.parseJWT(token) != null;
		} catch (RuntimeException e) {
			signedIn = false;
		}
		if (!signedIn) {
			m.put("flag", "false");
			m.put("msg", "token is invalid");
			return m;
		}
		List<String> data = jdbcTemplate.queryForList("select data from standin_flow_data where kind = ? and k1 = ? and k2 = ?",
			String.class, kind, key, key2 == null ? "" : key2);
		m.put("flag", data.isEmpty() ? "false" : "true");
		m.put("data", data.isEmpty() ? null : JsonUtil.readTree(data.get(0)));
		return m;
	}

	@GetMapping({"/v1/stuwork/process/getEnableField", "//v1/stuwork/process/getEnableField"})
	public Map<String, Object> enableField(@RequestHeader(value = "X-id-token", required = false) String token, @RequestParam("yyid") String yyid,
										   @RequestParam(value = "sid", required = false) String sid) {
		return answer(token, "enableField", yyid, sid);
	}

	@GetMapping({"/v1/statistics/taskInfoByYYID", "//v1/statistics/taskInfoByYYID"})
	public Map<String, Object> taskInfo(@RequestHeader(value = "X-id-token", required = false) String token, @RequestParam("yyid") String yyid) {
		return answer(token, "taskInfo", yyid, null);
	}

	@GetMapping({"/v1/statistics/checkNodeByUid", "//v1/statistics/checkNodeByUid"})
	public Map<String, Object> checkNode(@RequestHeader(value = "X-id-token", required = false) String token, @RequestParam("yyid") String yyid,
										 @RequestParam(value = "userId", required = false) String userId) {
		return answer(token, "checkNode", yyid, userId);
	}

	@GetMapping({"/v1/formflow/showDetail", "//v1/formflow/showDetail"})
	public Map<String, Object> showDetail(@RequestHeader(value = "X-id-token", required = false) String token, @RequestParam("processId") String processId) {
		return answer(token, "showDetail", processId, null);
	}

	/** keeps the data answered for (kind, k1, k2) */
	@PostMapping("/standin/{kind}")
	public Map<String, Object> put(@PathVariable String kind, @RequestParam("k1") String k1, @RequestParam(value = "k2", defaultValue = "") String k2,
								   @RequestBody Object data) {
		jdbcTemplate.update("replace into standin_flow_data (kind, k1, k2, data) values (?, ?, ?, ?)", kind, k1, k2, JsonUtil.toJson(data));
		return Map.of("flag", "true");
	}
}
