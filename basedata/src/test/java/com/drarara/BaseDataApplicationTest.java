package com.drarara;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J01: the service starts against MariaDB and Redis and serves its API docs.
 */
@SpringBootTest(classes = BaseDataApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BaseDataApplicationTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void startsAndServesApiDocs() {
		ResponseEntity<String> docs = rest.getForEntity("/v2/api-docs", String.class);
		assertEquals(200, docs.getStatusCodeValue());
		assertTrue(docs.getBody().contains("\"swagger\""));
	}
}
