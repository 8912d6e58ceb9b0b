package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class StudentsTest extends ApiTestBase {

	@Test
	void saveThenDetail() {
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> s = new HashMap<>();
		s.put("studentNo", "T1" + sfx);
		s.put("studentName", "Stu" + sfx);
		s.put("idType", "2");
		s.put("idCard", "P" + sfx);
		s.put("sex", "1");
		JsonNode r = post("/student/save", s);
		System.out.println("SAVE " + r);
		JsonNode d = get("/student/detail?studentNo=T1" + sfx);
		System.out.println("DETAIL " + d);
		JsonNode l = get("/student/list?studentNo=T1" + sfx);
		System.out.println("LIST " + l);
	}
}
