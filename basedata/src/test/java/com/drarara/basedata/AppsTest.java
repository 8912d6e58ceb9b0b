package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/** J12 Apps and servers: /sysapp, /sysappgrant, /sysappserver, /sysserver, /sysservermenu, /sysserverrely, /sysserverrole; Feign SysAppServerClient. */
class AppsTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	private static String uid() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	private long newServer(String code, String relyIds, String roleIds) {
		Map<String, Object> server = new HashMap<>();
		server.put("serverCode", code);
		server.put("serverName", "srv " + code);
		server.put("sort", 1);
		server.put("relyIds", relyIds);
		server.put("roleIds", roleIds);
		JsonNode r = post("/sysserver/submit", server);
		assertTrue(r.path("success").asBoolean(), r.toString());
		return jdbc.queryForObject("select id from base_sys_server where server_code = ? and is_deleted = 0", Long.class, code);
	}

	private JsonNode submitApp(Long id, String code, String serverIds) {
		Map<String, Object> app = new HashMap<>();
		if (id != null) {
			app.put("id", id.toString());
		}
		app.put("appCode", code);
		app.put("appName", "app " + code);
		app.put("welPath", "/wel/" + code);
		app.put("serverIds", serverIds);
		return post("/sysapp/submit", app);
	}

	private long appId(String code) {
		return jdbc.queryForObject("select id from base_sys_app where app_code = ? and is_deleted = 0", Long.class, code);
	}

	@Test
	void appWithServersIsSavedListedAndLinked() {
		String s = uid();
		long serverId = newServer("S" + s, null, null);
		JsonNode r = submitApp(null, "A" + s, String.valueOf(serverId));
		assertTrue(r.path("success").asBoolean(), r.toString());

		JsonNode list = get("/sysapp/list?appCode=" + s);
		assertEquals(1, list.path("data").path("total").asInt(), list.toString());
		assertEquals("app A" + s, list.path("data").path("records").get(0).path("appName").asText());

		long appId = appId("A" + s);
		assertEquals(String.valueOf(serverId), get("/client/server-ids?appId=" + appId).path("data").asText());
		assertEquals("srv S" + s, get("/client/server-names?appId=" + appId).path("data").asText());
	}
}
