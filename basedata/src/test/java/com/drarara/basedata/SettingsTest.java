/*
 * Exercises the settings and validation endpoints end to end. Administrator calls go through
 * ApiTestBase's post, get and postForm, while the refusal checks send a new teacher's token
 * through rest.exchange. Results are read back through list endpoints, or for the system
 * parameters from blade_param with JdbcTemplate. Each test instance draws its own sfx, so the
 * names, codes and queryKey filters in one test do not meet rows left by another.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Settings and checks: the system parameter settings (kept by the system service), login limits, id-card and
 * phone checks, school terms, rate limits and the operation log.
 */
class SettingsTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * A random number below one billion, written in base 36, is at most six characters, since 36
	 * to the sixth is about 2.18 billion. JUnit makes a new instance per test method by default,
	 * so each test draws its own suffix.
	 */
	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);

	@Test
	void secureParamsGoToTheSystemService() {
		// A random timeout from 30 to 599 makes the stored value traceable to this call.
		String timeout = String.valueOf(ThreadLocalRandom.current().nextInt(30, 600));
		assertTrue(post("/system/params/setting/setSecureParams", Map.of("loginTimeoutOpen", "1", "loginTimeout", timeout)).path("success").asBoolean());
		// kept by the system service (the stand-in's blade_param); reading them back through
		// /getLoginTimeout waits on the stand-in clearing the tenant's param cache
		assertEquals(timeout, jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeout' and is_deleted = 0", String.class));
		assertEquals("1", jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeoutOpen' and is_deleted = 0", String.class));
	}

	/** JSON headers with the token of a new teacher (no administrator) of that number. */
	private HttpHeaders teacherJsonHeaders(String teacherNo) {
		// Creates the teacher through the API, then signs in with the teacher number and the last
		// six characters of the card, upper-cased because the check character can be a letter.
		String card = TeachersTest.idCard();
		assertTrue(post("/teacher/submit", TeachersTest.teacher(teacherNo, "1", card)).path("success").asBoolean());
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + signIn(teacherNo, card.toUpperCase().substring(12)));
		// Exchanges built on these headers send Map bodies as JSON.
		headers.setContentType(MediaType.APPLICATION_JSON);
		return headers;
	}

	@Test
	void secureParamsAreForAdministratorsOnly() {
		HttpHeaders headers = teacherJsonHeaders("T" + sfx);

		JsonNode refused = rest.exchange("/system/params/setting/setSecureParams", HttpMethod.POST,
			new HttpEntity<>(Map.of("loginTimeout", "1"), headers), JsonNode.class).getBody();
		assertFalse(refused.path("success").asBoolean());
		// The refused request asked for a timeout of 1, and the stored value is not 1.
		assertNotEquals("1", jdbc.queryForObject("select param_value from blade_param where param_key = 'loginTimeout' and is_deleted = 0", String.class));
	}

	@Test
	void ipLimitIsOneRowPerUser() {
		// A random id between 2 to the 40th and 2 to the 50th, so the rows filtered for it come
		// from this test.
		long userId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		assertTrue(post("/system/params/setting/submitIpUserLimit", Map.of("userId", userId, "account", "a" + sfx, "ipList", "10.0.0.1", "isWhite", 1)).path("success").asBoolean());
		// a second submit for the same user replaces the first
		assertTrue(post("/system/params/setting/submitIpUserLimit", Map.of("userId", userId, "account", "a" + sfx, "ipList", "10.0.0.2", "isWhite", 0)).path("success").asBoolean());

		List<JsonNode> rows = limitsOf(userId);
		assertEquals(1, rows.size());
		JsonNode mine = rows.get(0);
		// black list (isWhite 0) carries the ips
		assertEquals("10.0.0.2", mine.path("blackList").asText());
		// whiteList comes back as an empty string rather than missing, so asText compares equal to
		// "".
		assertEquals("", mine.path("whiteList").asText());

		// Removal is a GET carrying the row's id. Afterwards the list has no row for the user.
		assertTrue(get("/system/params/setting/removeIpLimit?ids=" + mine.path("id").asText()).path("success").asBoolean());
		assertTrue(limitsOf(userId).isEmpty());
	}

	/**
	 * Reads the whole list and keeps the rows whose userId text equals the id. Comparing as text
	 * works whether the JSON holds the id as a number or as a string.
	 */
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
		// These fields are sent as a form, not as JSON.
		LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("operationType", "t2");
		form.add("operationContent", "content " + sfx);
		assertTrue(postForm("/logoperation/submit", form).path("success").asBoolean());

		// queryKey matches the random suffix inside operationContent, so the single record found
		// is this test's.
		JsonNode page = get("/logoperation/page?queryKey=" + sfx).path("data").path("records");
		assertEquals(1, page.size());
		// The address recorded is the loopback address that the test client connects from.
		assertEquals("127.0.0.1", page.get(0).path("remoteIp").asText());

		// ids goes in the query string, with an empty form body.
		assertTrue(postForm("/logoperation/remove?ids=" + page.get(0).path("id").asText(), new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals(0, get("/logoperation/page?queryKey=" + sfx).path("data").path("records").size());
	}

	@Test
	void idCardsAndPhonesAreChecked() {
		// getSex and getBirthday answer from the digits of valid numbers built by
		// TeachersTest.idCard. The fixed literal below fails the number check, so getBirthday
		// answers the invalid-number message in msg and checkValid answers false.
		assertEquals("1", get("/idCard/getSex?idCard=" + TeachersTest.idCard(101)).path("data").asText());
		assertEquals("2", get("/idCard/getSex?idCard=" + TeachersTest.idCard(102)).path("data").asText());
		assertEquals("1990-03-07", get("/idCard/getBirthday?idCard=" + TeachersTest.idCard(103)).path("data").asText());
		assertEquals("身份证号不合法", get("/idCard/getBirthday?idCard=110105199003071231").path("msg").asText());
		assertFalse(get("/idCard/checkValid?idCard=110105199003071231").path("data").asBoolean());

		// The validate endpoints report through success rather than data. An empty CardId gets its
		// own message instead of the invalid-number one.
		assertTrue(get("/v1/api/basedata/validate/isValidCard?CardId=" + TeachersTest.idCard(104)).path("success").asBoolean());
		assertFalse(get("/v1/api/basedata/validate/isValidCard?CardId=110105199003071231").path("success").asBoolean());
		assertEquals("身份证号不能为空", get("/v1/api/basedata/validate/isValidCard?CardId=").path("msg").asText());
		assertTrue(get("/v1/api/basedata/validate/isMobile?phone=13800138000").path("success").asBoolean());
		// Ten digits fail where eleven pass.
		assertFalse(get("/v1/api/basedata/validate/isMobile?phone=1380013800").path("success").asBoolean());
	}

	@Test
	void schoolTermsAreUniqueAndServedByCode() {
		Map<String, Object> term = new HashMap<>();
		term.put("schoolYear", "2090");
		term.put("schoolTerm", "1");
		term.put("schoolTermCode", "T" + sfx);
		term.put("schoolTermName", "term " + sfx);
		term.put("isCurrentTerm", "0");
		assertTrue(post("/schoolcalendar/submit", term).path("success").asBoolean());
		// Submitting the identical term a second time is refused with the duplicate message.
		assertEquals("该学年学期已经存在，不可重复添加！", post("/schoolcalendar/submit", term).path("msg").asText());

		JsonNode stored = get("/client/get-by-school-term-code?schoolTermCode=T" + sfx).path("data");
		assertEquals("term " + sfx, stored.path("schoolTermName").asText());
		assertTrue(postForm("/schoolcalendar/remove?ids=" + stored.path("id").asText(), new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Once the term is removed, the lookup by code answers no id.
		assertTrue(get("/client/get-by-school-term-code?schoolTermCode=T" + sfx).path("data").path("id").isMissingNode());
	}

	/**
	 * Builds and posts a limit with period 5 and permits 3. Callers vary the code, the paths
	 * (either may be null) and the time range, and read msg or data from the answer.
	 */
	private JsonNode rateLimit(String code, String pcPath, String appPath, String start, String end) {
		Map<String, Object> limit = new HashMap<>();
		limit.put("limitName", "limit " + sfx);
		limit.put("limitCode", code);
		limit.put("pcPath", pcPath);
		limit.put("appPath", appPath);
		limit.put("serviceCode", "basedata");
		limit.put("startTime", start);
		limit.put("endTime", end);
		limit.put("period", 5);
		limit.put("permits", 3);
		limit.put("expireReentrant", 0);
		return post("/rateLimit/submit", limit);
	}

	@Test
	void rateLimitsNeedAPeriodAPathAndUniquePathsAndCodes() {
		String from = "2026-01-01 00:00:00";
		String to = "2099-01-01 00:00:00";
		// The checks run in order: reversed times are refused first, then a blank path. Both calls
		// use code c+sfx and fail, so that code is still free for the trimmed save below.
		assertEquals("开始时间不能晚于结束时间", rateLimit("c" + sfx, "/p/" + sfx, null, to, from).path("msg").asText());
		assertEquals("限流路径不能为空", rateLimit("c" + sfx, " ", null, from, to).path("msg").asText());
		// paths are trimmed
		assertTrue(rateLimit("c" + sfx, " /p/" + sfx + " ", null, from, to).path("data").asBoolean());
		// An appPath equal to an existing pcPath is refused, so paths are unique across both
		// kinds. Next, the taken code is refused even with a new path.
		assertEquals("路径已存在限流配置,不能重复添加", rateLimit("d" + sfx, null, "/p/" + sfx, from, to).path("msg").asText());
		assertEquals("编码已存在限流配置,不能重复添加", rateLimit("c" + sfx, "/q/" + sfx, null, from, to).path("msg").asText());

		JsonNode limit = get("/rateLimit/list?queryKey=/p/" + sfx).path("data").path("records");
		assertEquals(1, limit.size());
		assertEquals("/p/" + sfx, limit.get(0).path("pcPath").asText());
		// new limits start switched off
		assertEquals(0, limit.get(0).path("isEnable").asInt());
		String id = limit.get(0).path("id").asText();
		// isEnable 2 is refused, while 1 switches the limit on, as the list then shows.
		assertFalse(post("/rateLimit/updateStatus", Map.of("id", id, "isEnable", 2)).path("success").asBoolean());
		assertTrue(post("/rateLimit/updateStatus", Map.of("id", id, "isEnable", 1)).path("data").asBoolean());
		assertEquals(1, get("/rateLimit/list?queryKey=/p/" + sfx).path("data").path("records").get(0).path("isEnable").asInt());

		assertTrue(post("/rateLimit/remove", Map.of("idList", List.of(id))).path("data").asBoolean());
		// A second remove of the same id is refused with the not-found message.
		assertEquals("限流配置不存在或已删除,不能重复删除", post("/rateLimit/remove", Map.of("idList", List.of(id))).path("msg").asText());
	}

	/**
	 * A teacher without administrator rights is refused, and no row for the random user appears in
	 * the list.
	 */
	@Test
	void ipLimitsAreForAdministratorsOnly() {
		HttpHeaders headers = teacherJsonHeaders("L" + sfx);

		long userId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		JsonNode refused = rest.exchange("/system/params/setting/submitIpUserLimit", HttpMethod.POST,
			new HttpEntity<>(Map.of("userId", userId, "account", "l" + sfx, "ipList", "10.0.0.9", "isWhite", 1), headers), JsonNode.class).getBody();
		assertFalse(refused.path("success").asBoolean(), refused.toString());
		assertTrue(limitsOf(userId).isEmpty());
	}

	@Test
	void newStudentParamsAreAnsweredWithoutARegistrationPeriod() {
		// the test data sets no new_student_start_date parameter
		JsonNode r = get("/v1/openApi/basedata/system/params/setting/getNewStudentParamMobile");
		// r != null is checked first, so a missing body fails with the message "null" instead of a
		// NullPointerException.
		assertTrue(r != null && r.path("success").asBoolean(), String.valueOf(r));
		assertFalse(r.path("data").path("allowLogin").asBoolean(), r.toString());
	}
}
