package com.drarara.basedata;

import com.drarara.BaseDataApplication;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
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
import java.time.Duration;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Calls the base-data service over HTTP as its users do: signed in at the stand-in server
 * (admin of tenant 000000), with the token in the Blade-Auth header.
 */
@SpringBootTest(classes = BaseDataApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
	// what the toolkit's launcher (BladeApplication.run) sets at a real start
	properties = {"spring.application.name=drarara-basedata", "spring.profiles.active=dev", "blade.env=dev",
		"blade.name=drarara-basedata", "blade.is-local=true", "blade.dev-mode=true", "blade.service.version=3.7.1",
		"spring.main.allow-bean-definition-overriding=true", "knife4j.enable=true", "knife4j.production=false",
		"spring.mvc.pathmatch.matching-strategy=ant_path_matcher"})
public abstract class ApiTestBase {

	protected static final String STANDIN = System.getenv().getOrDefault("STANDIN_URL", "http://127.0.0.1:8100");
	private static String token;
	/** A free port, fixed before the start, so that the service's Feign calls to itself find it. */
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

	protected final ObjectMapper json = new ObjectMapper();

	@Autowired
	private JdbcTemplate database;
	@Value("${spring.datasource.url}")
	protected String dbUrl;
	@Value("${spring.datasource.username}")
	protected String dbUser;
	@Value("${spring.datasource.password}")
	protected String dbPassword;

	protected static String uid() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	protected static MultiValueMap<String, String> form(String key, String value) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add(key, value);
		return form;
	}

	/** A data source row (blade_datasource) that points at the service's own database. */
	protected void ownDatabaseAsDatasource(long id, String name) {
		database.update("insert into blade_datasource(id, name, driver_class, url, username, password, is_deleted) values (?, ?, 'org.mariadb.jdbc.Driver', ?, ?, ?, 0)",
			id, name, dbUrl, dbUser, dbPassword);
	}

	/** A token of the stand-in's sign-in for the given user. */
	protected static String signIn(String account, String password) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("tenantId", "000000");
		form.add("account", account);
		form.add("password", password);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		JsonNode body = new RestTemplate().postForObject(STANDIN + "/token", new HttpEntity<>(form, headers), JsonNode.class);
		return body.path("data").path("access_token").asText();
	}

	protected HttpHeaders auth() {
		if (token == null) {
			token = signIn("admin", "admin");
		}
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + token);
		return headers;
	}

	/** GET with the token; answers the R body. */
	protected JsonNode get(String path) {
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(auth()), JsonNode.class).getBody();
	}

	/** POST a JSON body with the token; answers the R body. */
	protected JsonNode post(String path, Object body) {
		HttpHeaders headers = auth();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), JsonNode.class).getBody();
	}

	/** POST form or query parameters with the token; answers the R body. */
	protected JsonNode postForm(String path, MultiValueMap<String, String> form) {
		HttpHeaders headers = auth();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(form, headers), JsonNode.class).getBody();
	}

	/** POST a multipart file under the given parameter with the token; answers the R body. */
	protected JsonNode upload(String path, String param, String filename, byte[] content) {
		HttpHeaders headers = auth();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
		body.add(param, new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return filename;
			}
		});
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), JsonNode.class).getBody();
	}

	/** Waits, up to 20 seconds, until done holds; fails naming what it waited for. */
	protected static void waitUntil(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
		while (!done.getAsBoolean()) {
			assertTrue(System.nanoTime() < end, "timed out waiting for " + what);
			Thread.sleep(200);
		}
	}
}
