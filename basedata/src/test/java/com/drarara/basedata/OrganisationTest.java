package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J07 Organisation: majors, classes, class teachers and their Feign providers.
 */
class OrganisationTest extends ApiTestBase {

	private static final long DEPT = 1123598813738675201L;

	@Autowired
	private JdbcTemplate jdbc;

	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);

	private String major(String code, String name, long deptId) {
		Map<String, Object> m = new HashMap<>();
		m.put("majorCode", code);
		m.put("majorName", name);
		m.put("deptId", deptId);
		m.put("majorType", "0");
		m.put("enable", "1");
		assertTrue(post("/major/submit", m).path("success").asBoolean());
		return get("/major/detail?majorCode=" + code).path("data").path("id").asText();
	}

	private JsonNode submitClass(String id, String code, String name, int grade, String majorId) {
		Map<String, Object> c = new HashMap<>();
		if (id != null) {
			c.put("id", id);
		}
		c.put("classCode", code);
		c.put("className", name);
		c.put("grade", grade);
		c.put("majorId", majorId);
		c.put("deptId", DEPT);
		c.put("enable", "1");
		return post("/class/submit", c);
	}

	private String newClass(String code, String name, int grade, String majorId) {
		assertTrue(submitClass(null, code, name, grade, majorId).path("success").asBoolean());
		return get("/class/detail?classCode=" + code).path("data").path("id").asText();
	}

	@Test
	void majorAndClassAreCreatedAndServedToOtherServices() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);

		JsonNode detail = get("/class/detail?id=" + classId).path("data");
		assertEquals(majorId, detail.path("majorId").asText());
		assertEquals("class " + sfx, get("/client/class-name?id=" + classId).path("data").asText());
		assertEquals("major " + sfx, get("/client/major-name?id=" + majorId).path("data").asText());
	}

	@Test
	void majorCodesAreUniqueAndNamesUniqueWithinADept() {
		String id = major("M" + sfx, "major " + sfx, DEPT);
		Map<String, Object> m = new HashMap<>();
		m.put("majorCode", "M" + sfx);
		m.put("majorName", "other " + sfx);
		m.put("deptId", DEPT);
		assertEquals("系统已存在该专业代码！", post("/major/submit", m).path("msg").asText());

		m.put("majorCode", "N" + sfx);
		m.put("majorName", "major " + sfx);
		assertEquals("系统已存在该专业名称！", post("/major/submit", m).path("msg").asText());
		// the same name in another department is allowed
		m.put("deptId", DEPT + 1);
		assertTrue(post("/major/submit", m).path("success").asBoolean());

		// an update keeping its own code and name is no clash with itself
		m.put("id", id);
		m.put("majorCode", "M" + sfx);
		m.put("deptId", DEPT);
		assertTrue(post("/major/submit", m).path("success").asBoolean());
	}

	@Test
	void classNamesAreUniqueWithinMajorAndGradeAndFrozenOnceStudentsExist() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);

		assertEquals("系统已存在该班级代码！", submitClass(null, "C" + sfx, "x " + sfx, 2024, majorId).path("msg").asText());
		assertEquals("系统已存在该班级名称！", submitClass(null, "D" + sfx, "class " + sfx, 2024, majorId).path("msg").asText());
		assertTrue(submitClass(null, "E" + sfx, "class " + sfx, 2025, majorId).path("success").asBoolean());

		jdbc.update("insert into base_student(id, class_id, is_deleted, tenant_id) values (?, ?, 0, '000000')",
			ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50), Long.valueOf(classId));
		JsonNode moved = submitClass(classId, "C" + sfx, "class " + sfx, 2023, majorId);
		assertFalse(moved.path("success").asBoolean());
		assertTrue(moved.path("msg").asText().contains("已存在学生"));
		// other fields may still change
		assertTrue(submitClass(classId, "C" + sfx, "renamed " + sfx, 2024, majorId).path("success").asBoolean());
		assertEquals("班级下有学生数据不能删除！", postForm("/class/remove?ids=" + classId, new LinkedMultiValueMap<>()).path("msg").asText());
	}

	@Test
	void majorsAndClassesInUseAreNotRemoved() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);
		String teacherId = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
		LinkedMultiValueMap<String, String> none = new LinkedMultiValueMap<>();

		assertEquals("专业下有班级数据不能删除！", postForm("/major/remove?ids=" + majorId, none).path("msg").asText());

		// a head teacher (type 18) links the class; the Feign provider names it
		assertTrue(get("/class/setOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId + "&currentPosition=18").path("success").asBoolean());
		assertEquals("班级下有带班老师数据不能删除！", postForm("/class/remove?ids=" + classId, none).path("msg").asText());
		JsonNode classes = get("/client/class-teacher-get-class-list-by-teacher-id?teacherId=" + teacherId).path("data");
		assertEquals(1, classes.size());
		assertEquals(classId, classes.get(0).path("id").asText());

		assertTrue(get("/class/deleteOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId).path("success").asBoolean());
		// nothing left to delete: reported as failure
		assertFalse(get("/class/deleteOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId).path("success").asBoolean());

		assertTrue(postForm("/class/remove?ids=" + classId, none).path("success").asBoolean());
		assertTrue(postForm("/major/remove?ids=" + majorId, none).path("success").asBoolean());
		assertEquals("", get("/client/class-name?id=" + classId).path("data").asText());
	}

	@Test
	void feignProvidersAnswerMissingAndBlankArguments() {
		JsonNode missing = get("/client/get-class-by-id?id=1");
		assertTrue(missing.path("success").asBoolean());
		assertEquals("", missing.path("data").path("className").asText());
		assertEquals("租户id为空，调用失败", get("/client/class-list-by-tenant-id?tenantId=").path("msg").asText());
		assertEquals("参数不能为空", get("/client/class-teacher-check-relationship-by-student-id-and-teacher-id?teacherId=&studentId=1").path("msg").asText());
	}

	@Test
	void directionsBelongToAMajorAndNameItsClasses() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		Map<String, Object> d = new HashMap<>();
		d.put("directionCode", "D" + sfx);
		d.put("directionName", "direction " + sfx);
		d.put("majorId", majorId);
		assertTrue(post("/majorDirection/submit", d).path("success").asBoolean());
		assertEquals("系统已存在该专业方向代码！", post("/majorDirection/submit", d).path("msg").asText());
		d.put("directionCode", "E" + sfx);
		assertEquals("系统已存在该专业方向名称！", post("/majorDirection/submit", d).path("msg").asText());

		String directionId = jdbc.queryForObject("select id from base_major_direction where direction_code = ?", String.class, "D" + sfx);
		assertEquals("direction " + sfx, get("/client/majordirection-name?id=" + directionId).path("data").asText());
		assertEquals("专业下有附属专业数据不能删除！", postForm("/major/remove?ids=" + majorId, new LinkedMultiValueMap<>()).path("msg").asText());

		Map<String, Object> c = new HashMap<>();
		c.put("classCode", "C" + sfx);
		c.put("className", "class " + sfx);
		c.put("grade", 2024);
		c.put("majorId", majorId);
		c.put("majorDirectionId", directionId);
		c.put("deptId", DEPT);
		assertTrue(post("/class/submit", c).path("success").asBoolean());
		String classId = get("/class/detail?classCode=C" + sfx).path("data").path("id").asText();
		assertEquals("direction " + sfx, get("/client/get-direction-name-by-id?id=" + classId).path("data").asText());
	}
}
