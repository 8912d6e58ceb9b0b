package com.drarara.basedata.sync;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Starts the sync service as its launcher does and calls its endpoints over HTTP, signed in at the
 * stand-in server as admin (token in the Blade-Auth header). Needs the stand-in server (8100) and
 * the base-data service (BASEDATA_URL, 8101) running.
 */
@SpringBootTest(classes = BaseDataSyncApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
	// what the toolkit's launcher (BladeApplication.run) sets at a real start
	properties = {"spring.application.name=drarara-basedata-sync", "spring.profiles.active=dev", "blade.env=dev",
		"blade.name=drarara-basedata-sync", "blade.is-local=true", "blade.dev-mode=true", "blade.service.version=3.7.1",
		"spring.main.allow-bean-definition-overriding=true", "knife4j.enable=true", "knife4j.production=false",
		"spring.mvc.pathmatch.matching-strategy=ant_path_matcher"})
public abstract class SyncTestBase {

	protected static final String STANDIN = System.getenv().getOrDefault("STANDIN_URL", "http://127.0.0.1:8100");
	private static String token;
	/** A free port, fixed before the start. */
	private static final int PORT = freePort();

	@DynamicPropertySource
	static void port(DynamicPropertyRegistry registry) {
		registry.add("server.port", () -> PORT);
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	/** Leaves the source views and the tables the sync fills (it clears them itself on each run) empty for others. */
	@AfterEach
	void emptySyncTables() {
		for (String table : new String[]{"dept_view", "major_view", "class_view", "student_view", "teacher_view", "graduates_view",
			"class_teacher_view", "stu_change_view", "base_dept_temp", "base_major_temp", "base_class_temp", "base_student_temp",
			"base_teacher_temp", "base_graduates_temp", "base_stu_change_sync"}) {
			jdbc.update("delete from " + table);
		}
	}

	/** A unique suffix for codes and numbers a test writes. */
	protected static String unique() {
		return Long.toString(System.nanoTime() % 100000000L, 36) + ThreadLocalRandom.current().nextInt(1000);
	}

	/** A unique id for rows a test writes into id-keyed tables. */
	protected static long uniqueId() {
		return 9100000000000000000L + ThreadLocalRandom.current().nextLong(100000000000000000L);
	}

	protected HttpHeaders auth() {
		if (token == null) {
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			form.add("tenantId", "000000");
			form.add("account", "admin");
			form.add("password", "admin");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
			token = new RestTemplate().postForObject(STANDIN + "/token", new HttpEntity<>(form, headers), JsonNode.class)
				.path("data").path("access_token").asText();
		}
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + token);
		return headers;
	}

	/** POSTs a sync endpoint with one query parameter (tenantId or studentNo); answers the R body. */
	protected JsonNode sync(String path, String param, String value) {
		return rest.exchange(path + "?" + param + "={v}", HttpMethod.POST, new HttpEntity<>(auth()), JsonNode.class, value).getBody();
	}

	/** POSTs a sync endpoint for tenant 000000; answers the R body. */
	protected JsonNode sync(String path) {
		return sync(path, "tenantId", "000000");
	}
}
