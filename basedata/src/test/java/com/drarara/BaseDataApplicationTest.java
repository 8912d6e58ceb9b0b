/*
 * Smoke tests that the service starts and answers. The API docs endpoint must return Swagger JSON,
 * and /major/list must serve a signed-in caller but refuse a made-up token.
 */
package com.drarara;

import com.drarara.basedata.ApiTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The service starts against MariaDB, Redis and the stand-in server, serves its API docs, and takes the
 * tokens that the stand-in's sign-in issues.
 */
class BaseDataApplicationTest extends ApiTestBase {

	@Test
	void startsAndServesApiDocs() {
		ResponseEntity<String> docs = rest.getForEntity("/v2/api-docs", String.class);
		assertEquals(200, docs.getStatusCodeValue());
		// The body must be a Swagger document, recognised by its quoted swagger key.
		assertTrue(docs.getBody().contains("\"swagger\""));
	}

	@Test
	void signedInUserIsServedAndOthersAreRefused() {
		JsonNode page = get("/major/list");
		assertEquals(200, page.path("code").asInt());
		// A page result carries its rows under data.records.
		assertTrue(page.path("data").has("records"));

		HttpHeaders forged = new HttpHeaders();
		forged.set("Blade-Auth", "bearer not-a-token");
		ResponseEntity<JsonNode> refused = rest.exchange("/major/list", HttpMethod.GET, new HttpEntity<>(forged), JsonNode.class);
		// Only the code inside the response body is checked: any value other than 200 counts as
		// refused.
		assertNotEquals(200, refused.getBody().path("code").asInt());
	}
}
