package com.drarara.basedata;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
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

/**
 * J04 Status changes: /studentchange, /studentchangetype, /studentchangereason.
 */
class StatusChangesTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	private static String sfx() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	private long newStudent(int grade) {
		long id = IdWorker.getId();
		String sfx = sfx();
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, status, is_absentee, grade, class_id, is_deleted)"
			+ " values (?, '000000', ?, ?, '1', '1', ?, 11, 0)", id, "C" + sfx, "Chg" + sfx, grade);
		return id;
	}

	private Map<String, Object> studentRow(long id) {
		return jdbc.queryForMap("select status, is_absentee, grade, class_id from base_student where id = ?", id);
	}

	@Test
	void submittedChangeIsListedAndMovesTheStudent() {
		long studentId = newStudent(2022);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", studentId);
		change.put("changeType", "32");          // a change type that leaves the roll
		change.put("status", "5");
		change.put("oldGrade", 2022);
		change.put("newGrade", 2023);
		change.put("newClass", 22);
		JsonNode r = post("/studentchange/submit", change);
		assertTrue(r.path("success").asBoolean(), r.toString());

		JsonNode page = get("/studentchange/page?studentId=" + studentId);
		assertEquals(1, page.path("data").path("records").size(), page.toString());
		JsonNode row = page.path("data").path("records").get(0);
		assertEquals("32", row.path("changeType").asText());
		assertEquals("11", row.path("approvalStatus").asText());   // every submission starts at 11

		Map<String, Object> s = studentRow(studentId);
		assertEquals("5", s.get("status"));
		assertEquals("0", s.get("is_absentee"));
		assertEquals(2023, ((Number) s.get("grade")).intValue());
		assertEquals(22L, ((Number) s.get("class_id")).longValue());
	}

	@Test
	void changeKeepingTheRollAndWithoutNewGradeTakesTheOldGrade() {
		long studentId = newStudent(2022);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", studentId);
		change.put("changeType", "11");          // stays on the roll
		change.put("status", "1");
		change.put("oldGrade", 2021);
		assertTrue(post("/studentchange/submit", change).path("success").asBoolean());
		Map<String, Object> s = studentRow(studentId);
		assertEquals("1", s.get("is_absentee"));
		assertEquals(2021, ((Number) s.get("grade")).intValue());
		assertEquals(11L, ((Number) s.get("class_id")).longValue());   // no new class: kept

		assertEquals("学生Id不可为空", post("/studentchange/submit", Map.of("changeType", "11")).path("msg").asText());
	}

	@Test
	void changeTypeSubmitChecksFieldsDictionaryAndDuplicates() {
		String key = "T" + sfx().substring(0, 6);
		String name = "Type" + key;
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted)"
			+ " values (?, '000000', 1, 'retain_change_type', ?, ?, 99, 0, 0)", IdWorker.getId(), key, name);
		// the dictionary cache of the admin's tenant
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dictBiz");

		Map<String, Object> t = new HashMap<>();
		t.put("changeType", key);
		t.put("changeTypeName", name);
		t.put("isInschool", "1");
		t.put("isAbsentee", "1");
		t.put("status", "1");
		assertEquals("异动类型代码,异动类型名称,是否在校,是否在籍,学生当前状态,是否允许申请不可为空!",
			post("/studentchangetype/submit", t).path("msg").asText());
		t.put("isEnableApply", "1");
		assertEquals("允许学生申请时是否限制申请时间,申请表不可为空!", post("/studentchangetype/submit", t).path("msg").asText());
		t.put("isLimitDate", "1");
		t.put("applyTable", "form1");
		assertEquals("限制申请时间,则申请时间范围不可为空!", post("/studentchangetype/submit", t).path("msg").asText());
		t.put("isLimitDate", "0");

		Map<String, Object> unknown = new HashMap<>(t);
		unknown.put("changeType", key + "x");
		assertEquals("异动类型代码或名称有误!", post("/studentchangetype/submit", unknown).path("msg").asText());

		JsonNode ok = post("/studentchangetype/submit", t);
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		assertEquals("异动类型已存在,不可重复新增!", post("/studentchangetype/submit", t).path("msg").asText());

		Long id = jdbc.queryForObject("select id from base_student_change_type where change_type = ? and is_deleted = 0", Long.class, key);
		Map<String, Object> rename = new HashMap<>(t);
		rename.put("id", id);
		rename.put("changeTypeName", name + "2");
		assertEquals("异动类型代码和异动类型名称不可修改!", post("/studentchangetype/submit", rename).path("msg").asText());
	}

	@Test
	void reasonSavedTwiceUnderOneNameMergesItsTypesAndATypeInUseStays() {
		String name = "Reason" + sfx();
		Map<String, Object> r = new HashMap<>();
		r.put("reasonName", name);
		r.put("dictKey", "11,32");
		assertTrue(post("/studentchangereason/save", r).path("success").asBoolean());
		r.put("dictKey", "32,41");
		assertTrue(post("/studentchangereason/save", r).path("success").asBoolean());
		assertEquals("11,32,41", jdbc.queryForObject(
			"select dict_key from base_student_change_reason where reason_name = ? and is_deleted = 0", String.class, name));
		assertEquals("学籍异动类别/异动原因不可为空", post("/studentchangereason/save", Map.of("reasonName", name)).path("msg").asText());

		// a reason that a change refers to can no longer be edited
		Long reasonId = jdbc.queryForObject("select id from base_student_change_reason where reason_name = ? and is_deleted = 0", Long.class, name);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", newStudent(2022));
		change.put("changeType", "11");
		change.put("reasonId", reasonId);
		assertTrue(post("/studentchange/submit", change).path("success").asBoolean());
		Map<String, Object> edit = new HashMap<>();
		edit.put("id", reasonId);
		edit.put("reasonName", name);
		edit.put("dictKey", "11");
		assertEquals("已被引用的异动原因不可编辑", post("/studentchangereason/update", edit).path("msg").asText());
	}
}
