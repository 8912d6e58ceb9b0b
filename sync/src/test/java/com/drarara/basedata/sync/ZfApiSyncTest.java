package com.drarara.basedata.sync;

import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.web.client.RestTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * ZF API sync (/zfapiHandler): records the ZF data centre holds (the stand-in's table) are
 * fetched with a token and staged in the temp tables.
 */
class ZfApiSyncTest extends SyncTestBase {

	@Autowired
	private ZFAPIUtil zfApi;
	@Value("${zfapi.host}")
	private String zfHost;

	private static final String DEPT = "object_be39cf1f74b549c3888c39e3b4519348", STUDENT = "object_11418", TEACHER = "object_11517", CLASS = "object_11409";

	/** Replaces the ZF data centre's records of one object. */
	private void zfRecords(String object, List<Map<String, Object>> rows) {
		jdbc.update("delete from standin_zf_object where object_code = ?", object);
		new RestTemplate().postForObject(STANDIN + "/zfapi/standin/" + object, new HttpEntity<>(rows), JsonNode.class);
	}

	@AfterEach
	void emptyZfRecords() {
		jdbc.update("delete from standin_zf_object where object_code in (?,?,?,?)", DEPT, STUDENT, TEACHER, CLASS);
	}

	private static Map<String, Object> record(Object... keyValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	void deptSyncStagesTheZfUnits() {
		String code = "ZD" + unique();
		zfRecords(DEPT, List.of(record("dwh", code, "dwmc", "计算机学院", "lsdwh", "P" + code, "dwlbm", "1", "dwyxbs", "1"),
			record("dwh", "", "dwmc", "无代码")));

		JsonNode r = sync("/zfapiHandler/syncDept");

		assertTrue(r.path("data").asBoolean(), r.toString());
		Map<String, Object> row = jdbc.queryForMap("select * from base_dept_temp where dept_code = ?", code);
		assertEquals("计算机学院", row.get("dept_name"));
		assertEquals("计算机学院", row.get("full_name"));
		assertEquals("P" + code, row.get("parent_dept_code"));
		assertEquals("教学机构", row.get("classes"));
		assertEquals(0, row.get("sync_status"));
		assertEquals("000000", row.get("tenant_id"));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_dept_temp", Integer.class));
	}

	/** Students: a repeated number keeps the first record, a record without sex is left out; teachers without a state are left out. */
	@Test
	void studentAndTeacherRecordsFailingTheChecksAreLeftOut() {
		String u = unique();
		zfRecords(STUDENT, List.of(record("xh", "S" + u, "xm", "张三", "xbm", "1", "csrq", "2006-01-02"),
			record("xh", "S" + u, "xm", "重复", "xbm", "1"),
			record("xh", "S2" + u, "xm", "李四", "xbm", "")));
		zfRecords(TEACHER, List.of(record("gh", "T" + u, "xm", "李老师", "xbm", "1", "dwh", "D01", "dqztm", "1"),
			record("gh", "T2" + u, "xm", "王老师", "xbm", "1", "dwh", "D01")));

		assertTrue(sync("/zfapiHandler/syncStudent").path("data").asBoolean());
		assertTrue(sync("/zfapiHandler/syncTeacher").path("data").asBoolean());

		assertEquals(List.of("S" + u + ":张三:2006-01-02"),
			jdbc.queryForList("select concat(student_no, ':', student_name, ':', date(birthday)) from base_student_temp", String.class));
		assertEquals(List.of("T" + u + ":1"), jdbc.queryForList("select concat(teacher_no, ':', state) from base_teacher_temp", String.class));
	}

	/** A ZF reply without records (here: the API is not found at the host) ends each sync with false; the staged rows stay. */
	@Test
	void syncsWithoutAZfListAnswerFalseAndKeepTheStagedRows() {
		String u = unique();
		zfRecords(STUDENT, List.of(record("xh", "S" + u, "xm", "张三", "xbm", "1")));
		assertTrue(sync("/zfapiHandler/syncStudent").path("data").asBoolean());

		zfApi.setHost(zfHost + "/none");
		try {
			for (String job : List.of("syncDept", "syncMajor", "syncClass", "syncStudent")) {
				JsonNode r = sync("/zfapiHandler/" + job);
				assertTrue(r.path("success").asBoolean(), job + " " + r);
				assertFalse(r.path("data").asBoolean(), job + " " + r);
			}
		} finally {
			zfApi.setHost(zfHost);
		}
		assertEquals(List.of("S" + u), jdbc.queryForList("select student_no from base_student_temp", String.class));
	}

	/** Classes are staged with a grade from the year; a year that is no number fails the sync and keeps the earlier rows. */
	@Test
	void classSyncWithABadYearFailsAndKeepsTheEarlierRows() {
		String u = unique();
		zfRecords(CLASS, List.of(record("bh", "C" + u, "bjmc", "软工2401", "ssnj", "2024", "sszydm", "M01"),
			record("bh", "C2" + u, "bjmc", "无年级", "sszydm", "M01")));
		assertTrue(sync("/zfapiHandler/syncClass").path("data").asBoolean());
		assertEquals(List.of("C" + u + ":2024:行政班"), jdbc.queryForList("select concat_ws(':', class_code, grade, class_type) from base_class_temp", String.class));

		zfRecords(CLASS, List.of(record("bh", "C3" + u, "bjmc", "软工2402", "ssnj", "二〇二四", "sszydm", "M01")));
		JsonNode r = sync("/zfapiHandler/syncClass");

		assertFalse(r.path("success").asBoolean(), r.toString());
		assertEquals(List.of("C" + u), jdbc.queryForList("select class_code from base_class_temp", String.class));
	}
}
