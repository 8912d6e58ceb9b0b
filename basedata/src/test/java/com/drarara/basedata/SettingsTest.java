package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J10 Settings and checks: the system parameter settings (kept by the system service), login limits and the
 * operation log.
 */
class SettingsTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);

	@Test
	void secureParamsGoToTheSystemService() {
		String timeout = String.valueOf(ThreadLocalRandom.current().nextInt(30, 600));
		assertTrue(post("/system/params/setting/setSecureParams", Map.of("loginTimeoutOpen", "1", "loginTimeout", timeout)).path("success").asBoolean());
		// kept by the system service (the stand-in's blade_param); reading them back through
		// /getLoginTimeout waits on the stand-in clearing the tenant's param cache
		assertEquals(timeout, jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeout' and is_deleted = 0", String.class));
		assertEquals("1", jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeoutOpen' and is_deleted = 0", String.class));
	}

	@Test
	void secureParamsAreForAdministratorsOnly() {
		String card = TeachersTest.idCard();
		assertTrue(post("/teacher/submit", TeachersTest.teacher("T" + sfx, "1", card)).path("success").asBoolean());
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + signIn("T" + sfx, card.toUpperCase().substring(12)));
		headers.setContentType(MediaType.APPLICATION_JSON);

		JsonNode refused = rest.exchange("/system/params/setting/setSecureParams", HttpMethod.POST,
			new HttpEntity<>(Map.of("loginTimeout", "1"), headers), JsonNode.class).getBody();
		assertFalse(refused.path("success").asBoolean());
		assertNotEquals("1", jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeout' and is_deleted = 0", String.class));
	}

	@Test
	void ipLimitIsOneRowPerUser() {
		long userId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		assertTrue(post("/system/params/setting/submitIpUserLimit", Map.of("userId", userId, "account", "a" + sfx, "ipList", "10.0.0.1", "isWhite", 1)).path("success").asBoolean());
		// a second submit for the same user replaces the first
		assertTrue(post("/system/params/setting/submitIpUserLimit", Map.of("userId", userId, "account", "a" + sfx, "ipList", "10.0.0.2", "isWhite", 0)).path("success").asBoolean());

		List<JsonNode> rows = limitsOf(userId);
		assertEquals(1, rows.size());
		JsonNode mine = rows.get(0);
		// black list (isWhite 0) carries the ips
		assertEquals("10.0.0.2", mine.path("blackList").asText());
		assertEquals("", mine.path("whiteList").asText());

		assertTrue(get("/system/params/setting/removeIpLimit?ids=" + mine.path("id").asText()).path("success").asBoolean());
		assertTrue(limitsOf(userId).isEmpty());
	}

	private List<JsonNode> limitsOf(long userId) {
		List<JsonNode> rows = new ArrayList<>();
		for (JsonNode limit : get("/system/params/setting/queryIpUserLimitList").path("data").path("ipUserLimitList")) {
			if (limit.path("userId").asText().equals(String.valueOf(userId))) {
				rows.add(limit);
			}
		}
		return rows;
	}

	@Test
	void operationLogKeepsTheCallersAddress() {
		LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("operationType", "t2");
		form.add("operationContent", "content " + sfx);
		assertTrue(postForm("/logoperation/submit", form).path("success").asBoolean());

		JsonNode page = get("/logoperation/page?queryKey=" + sfx).path("data").path("records");
		assertEquals(1, page.size());
		assertEquals("127.0.0.1", page.get(0).path("remoteIp").asText());

		assertTrue(postForm("/logoperation/remove?ids=" + page.get(0).path("id").asText(), new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals(0, get("/logoperation/page?queryKey=" + sfx).path("data").path("records").size());
	}
}
