/*
 * Exercises status changes, change types and change reasons end to end, along with the two sync
 * endpoints that turn staged rows into changes. Students are seeded by SQL with status 1,
 * is_absentee 1 and class 11, so studentRow can show which of status, is_absentee, grade and
 * class_id a change rewrote. Dictionary rows are inserted by SQL and followed by CacheUtil.clear
 * on the matching cache, so the service sees the new codes. Flow callbacks name students by number
 * and keep a single base_student_change row per process id, applying it to the student only once
 * approved.
 */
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

import static org.junit.jupiter.api.Assertions.*;

/**
 * Status changes: /studentchange, /studentchangetype, /studentchangereason.
 */
class StatusChangesTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Seeds a live student with is_absentee 1, class 11 and the given grade, each a field that a
	 * change may later overwrite. The uid suffix keeps number and name distinct.
	 */
	private long newStudent(int grade) {
		long id = IdWorker.getId();
		String sfx = uid();
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, status, is_absentee, grade, class_id, is_deleted)"
			+ " values (?, '000000', ?, ?, '1', '1', ?, 11, 0)", id, "C" + sfx, "Chg" + sfx, grade);
		return id;
	}

	/**
	 * Reads the four columns that a change can rewrite.
	 */
	private Map<String, Object> studentRow(long id) {
		return jdbc.queryForMap("select status, is_absentee, grade, class_id from base_student where id = ?", id);
	}

	@Test
	void submittedChangeIsListedAndMovesTheStudent() {
		long studentId = newStudent(2022);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", studentId);
		change.put("changeType", "32");          // a change type that leaves the roll
		// The student gets status 5 from the request, as the asserts below show.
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

		// Type 32 takes the student off the roll: is_absentee turns from 1 to 0, and grade and
		// class move from 2022 and 11 to newGrade 2023 and newClass 22.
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
		// oldGrade 2021 differs from the stored 2022, which shows where the resulting grade comes
		// from.
		change.put("oldGrade", 2021);
		assertTrue(post("/studentchange/submit", change).path("success").asBoolean());
		Map<String, Object> s = studentRow(studentId);
		assertEquals("1", s.get("is_absentee"));
		// Without newGrade the grade becomes oldGrade 2021, not the stored 2022. Type 11 keeps
		// is_absentee at 1.
		assertEquals(2021, ((Number) s.get("grade")).intValue());
		assertEquals(11L, ((Number) s.get("class_id")).longValue());   // no new class: kept

		// A change without studentId is refused with its own message.
		assertEquals("学生Id不可为空", post("/studentchange/submit", Map.of("changeType", "11")).path("msg").asText());
	}

	@Test
	void changeTypeSubmitChecksFieldsDictionaryAndDuplicates() {
		// The code is "T" plus six characters of uid. The dictionary row below, under
		// retain_change_type, makes it a known change type code with name as its value.
		String key = "T" + uid().substring(0, 6);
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
		// The checks come in stages. Without isEnableApply, the message lists the required fields.
		// With isEnableApply 1, the limit flag and apply table are needed next. With isLimitDate
		// 1, a date range is needed, so isLimitDate goes back to 0.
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
		// A code that is not in the dictionary is refused with the wrong-code-or-name message.
		assertEquals("异动类型代码或名称有误!", post("/studentchangetype/submit", unknown).path("msg").asText());

		JsonNode ok = post("/studentchangetype/submit", t);
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		// Submitting the same type a second time is refused as a duplicate.
		assertEquals("异动类型已存在,不可重复新增!", post("/studentchangetype/submit", t).path("msg").asText());

		Long id = jdbc.queryForObject("select id from base_student_change_type where change_type = ? and is_deleted = 0", Long.class, key);
		Map<String, Object> rename = new HashMap<>(t);
		rename.put("id", id);
		rename.put("changeTypeName", name + "2");
		// With an id present, changing the name of an existing type is refused.
		assertEquals("异动类型代码和异动类型名称不可修改!", post("/studentchangetype/submit", rename).path("msg").asText());
	}

	/**
	 * Saving under one name twice merges the dictKey lists in order without repeats: 11,32
	 * followed by 32,41 gives 11,32,41.
	 */
	@Test
	void reasonSavedTwiceUnderOneNameMergesItsTypesAndOneInUseStaysAsItIs() {
		String name = "Reason" + uid();
		Map<String, Object> r = new HashMap<>();
		r.put("reasonName", name);
		r.put("dictKey", "11,32");
		assertTrue(post("/studentchangereason/save", r).path("success").asBoolean());
		r.put("dictKey", "32,41");
		assertTrue(post("/studentchangereason/save", r).path("success").asBoolean());
		assertEquals("11,32,41", jdbc.queryForObject(
			"select dict_key from base_student_change_reason where reason_name = ? and is_deleted = 0", String.class, name));
		// A save without dictKey is refused.
		assertEquals("学籍异动类别/异动原因不可为空", post("/studentchangereason/save", Map.of("reasonName", name)).path("msg").asText());

		// a reason that a change refers to can no longer be edited
		Long reasonId = jdbc.queryForObject("select id from base_student_change_reason where reason_name = ? and is_deleted = 0", Long.class, name);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", newStudent(2022));
		change.put("changeType", "11");
		change.put("reasonId", reasonId);
		// The change's reasonId makes the reason referenced.
		assertTrue(post("/studentchange/submit", change).path("success").asBoolean());
		Map<String, Object> edit = new HashMap<>();
		edit.put("id", reasonId);
		edit.put("reasonName", name);
		edit.put("dictKey", "11");
		assertEquals("已被引用的异动原因不可编辑", post("/studentchangereason/update", edit).path("msg").asText());

		// nor removed, while an unused one is
		String unused = "Reason" + uid();
		assertTrue(post("/studentchangereason/save", Map.of("reasonName", unused, "dictKey", "11")).path("success").asBoolean());
		Long unusedId = jdbc.queryForObject("select id from base_student_change_reason where reason_name = ? and is_deleted = 0", Long.class, unused);
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("ids", reasonId + "," + unusedId);
		// Removing both ids at once reports one removed and one failed. The live row left is the
		// referenced reason.
		assertTrue(postForm("/studentchangereason/remove", form).path("msg").asText().contains("删除1条，失败1条"));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_change_reason where id in (?, ?) and is_deleted = 0",
			Long.class, reasonId, unusedId));
	}

	@Test
	void changeOfAConfiguredTypeTakesTheTypesRollFlagsAndTheTypeInUseStays() {
		String key = "V" + uid().substring(0, 6);
		long typeId = IdWorker.getId();
		// The type is seeded with is_inschool 0, is_absentee 0 and status 9, values that a student
		// seeded by newStudent does not have.
		jdbc.update("insert into base_student_change_type (id, change_type, change_type_name, is_inschool, is_absentee, status, is_enable_apply, is_deleted)"
			+ " values (?, ?, ?, '0', '0', '9', '0', 0)", typeId, key, "Type" + key);
		long studentId = newStudent(2022);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", studentId);
		change.put("changeType", key);
		change.put("status", "7");
		change.put("schoolYear", "2030");
		change.put("schoolTerm", "1");
		JsonNode r = post("/studentchange/submitV1", change);
		assertTrue(r.path("success").asBoolean(), r.toString());
		Map<String, Object> s = jdbc.queryForMap("select status, is_absentee, is_in_school, grade from base_student where id = ?", studentId);
		assertEquals("9", s.get("status"));   // the type's configured status, not the request's
		assertEquals("0", s.get("is_absentee"));
		assertEquals("0", String.valueOf(s.get("is_in_school")));
		assertEquals(2022, ((Number) s.get("grade")).intValue());   // no new grade: kept

		change.put("changeType", key + "x");
		// An unknown type code is refused with a message naming the code.
		assertEquals("[异动类型]" + key + "x未设置!", post("/studentchange/submitV1", change).path("msg").asText());

		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("ids", String.valueOf(typeId));
		// The type is in use by the change above, so removing it reports none removed and one
		// failed, and its row stays live.
		assertTrue(postForm("/studentchangetype/remove", form).path("msg").asText().contains("删除0条，失败1条"));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_change_type where id = ? and is_deleted = 0", Long.class, typeId));
	}

	/**
	 * With approvalStatus 0 the callback only records the change. The old grade and class come
	 * from the student (2022 and 11), and the student keeps grade 2022. With 1 on the same
	 * process, the stored new values reach the student and the row's approval_status becomes 1.
	 */
	@Test
	void flowCallbackRecordsTheChangeAndAppliesItOnceApproved() {
		long studentId = newStudent(2022);
		String studentNo = jdbc.queryForObject("select student_no from base_student where id = ?", String.class, studentId);
		String process = "P" + uid();
		Map<String, Object> params = new HashMap<>();
		params.put("processInstanceId", process);
		params.put("studentNo", studentNo);
		params.put("changeType", "12");
		params.put("newGrade", "2024");
		params.put("newClassId", "33");
		params.put("newStatus", "4");
		params.put("newIsAbsentee", "1");
		String path = "/v1/event/basedata/studentchange/saveOrUpdate?approvalStatus=";
		assertTrue(post(path + "0", params).path("success").asBoolean());
		Map<String, Object> row = jdbc.queryForMap("select old_grade, new_grade, old_class, new_class, approval_status from base_student_change where flow_id = ?", process);
		assertEquals(2022, ((Number) row.get("old_grade")).intValue());
		assertEquals(2024, ((Number) row.get("new_grade")).intValue());
		assertEquals(11L, ((Number) row.get("old_class")).longValue());
		assertEquals(2022, ((Number) studentRow(studentId).get("grade")).intValue());   // not yet applied

		// The same params are sent again, now approved.
		assertTrue(post(path + "1", params).path("success").asBoolean());
		Map<String, Object> s = studentRow(studentId);
		assertEquals(2024, ((Number) s.get("grade")).intValue());
		assertEquals(33L, ((Number) s.get("class_id")).longValue());
		assertEquals("4", s.get("status"));
		// queryForObject fails if the process has two rows, so this also checks that the approval
		// updated the existing row.
		assertEquals("1", jdbc.queryForObject("select approval_status from base_student_change where flow_id = ?", String.class, process));

		String nobody = "nobody" + uid();
		params.put("studentNo", nobody);
		// An unknown student number is refused, with the number appended to the message.
		assertEquals("未获取到学生信息,请检查" + nobody, post(path + "0", params).path("msg").asText());
	}

	@Test
	void changeForAStudentThatIsNotThereIsRefused() {
		// A fresh IdWorker id matches no student.
		Map<String, Object> change = Map.of("studentId", IdWorker.getId(), "changeType", "32");
		assertEquals("该生不存在", post("/studentchange/submit", change).path("msg").asText());
		assertEquals("该生不存在", post("/studentchange/submitV1", change).path("msg").asText());
		// Neither refused call left a change row.
		assertEquals(0, jdbc.queryForObject("select count(*) from base_student_change where student_id = ?", Long.class, change.get("studentId")));
	}

	/**
	 * The dict_biz entry makes key a change type named "State"+key. The student_state dict entry
	 * has that same value under key "S"+key. The assert below expects status "S"+key, the key of
	 * the student_state entry whose value equals the change type's name.
	 */
	@Test
	void syncedStatusChangeReachesTheStudentAndOneOfAnUnknownNumberIsMarkedFailed() {
		String key = "X" + uid().substring(0, 6);
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted)"
			+ " values (?, '000000', 1, 'retain_change_type', ?, ?, 99, 0, 0)", IdWorker.getId(), key, "State" + key);
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted)"
			+ " values (?, 1, 'student_state', ?, ?, 99, 0, 0)", IdWorker.getId(), "S" + key, "State" + key);
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dictBiz");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		long studentId = newStudent(2022);
		String studentNo = jdbc.queryForObject("select student_no from base_student where id = ?", String.class, studentId);
		// good carries the seeded student's number; bad prefixes it with "nobody", so no student
		// matches.
		long good = IdWorker.getId(), bad = IdWorker.getId();
		String row = "insert into base_stu_change_sync (id, tenant_id, student_no, retain_change_type_code, retain_change_time, is_deleted)"
			+ " values (?, '000000', ?, ?, '2026-03-01', 0)";
		jdbc.update(row, good, studentNo, key);
		jdbc.update(row, bad, "nobody" + studentNo, key);
		assertTrue(postForm("/studentchangetemp/syncxj", form("tenantId", "000000")).path("data").asBoolean());

		// date() drops the time part so the day can be compared with retain_change_time.
		Map<String, Object> change = jdbc.queryForMap("select change_type, date(change_date) d from base_student_change where student_id = ?", studentId);
		assertEquals(key, change.get("change_type"));
		assertEquals("2026-03-01", change.get("d").toString());
		Map<String, Object> s = studentRow(studentId);
		assertEquals("S" + key, s.get("status"));   // the status the change type stands for
		assertEquals(2022, ((Number) s.get("grade")).intValue());
		// The matched row is marked sync_status 1. The unmatched one is marked 9 with a
		// student-number mismatch remark.
		assertEquals(1, jdbc.queryForObject("select sync_status from base_stu_change_sync where id = ?", Integer.class, good));
		assertEquals("[学号]学号信息不匹配；", jdbc.queryForObject("select remark from base_stu_change_sync where id = ? and sync_status = 9", String.class, bad));
	}

	/**
	 * Stages two rows for one unknown number: an older one already synced (1) and a newer one
	 * pending (0).
	 */
	@Test
	void failedChangeTempRowLeavesTheStudentsSyncedRowsAlone() {
		String no = "nobody" + uid();
		String row = "insert into BASE_STUDENT_CHANGE_TEMP (STUDENT_NO, CHANGE_TYPE, SYNC_STATUS, TENANT_ID, CHANGE_TIME) values (?, ?, ?, '000000', ?)";
		jdbc.update(row, no, "old", 1, "2026-01-01 00:00:00");
		jdbc.update(row, no, "new", 0, "2026-02-01 00:00:00");

		JsonNode synced = postForm("/studentchangetemp/sync", form("tenantId", "000000"));
		assertTrue(synced.path("data").asBoolean(), synced.toString());

		String status = "select SYNC_STATUS from BASE_STUDENT_CHANGE_TEMP where STUDENT_NO = ? and CHANGE_TYPE = ?";
		assertEquals(1, jdbc.queryForObject(status, Integer.class, no, "old"));   // history kept
		assertEquals(9, jdbc.queryForObject(status, Integer.class, no, "new"));   // the bad row failed
	}

	/**
	 * Renaming second to first's name is refused by both update and submit.
	 */
	@Test
	void reasonCannotBeRenamedToTheNameOfAnotherReason() {
		String first = "Reason" + uid(), second = "Reason" + uid();
		assertTrue(post("/studentchangereason/save", Map.of("reasonName", first, "dictKey", "11")).path("success").asBoolean());
		assertTrue(post("/studentchangereason/save", Map.of("reasonName", second, "dictKey", "11")).path("success").asBoolean());
		Long secondId = jdbc.queryForObject("select id from base_student_change_reason where reason_name = ? and is_deleted = 0", Long.class, second);
		Map<String, Object> rename = new HashMap<>();
		rename.put("id", secondId);
		rename.put("reasonName", first);
		rename.put("dictKey", "11");
		assertEquals("异动原因名称已存在", post("/studentchangereason/update", rename).path("msg").asText());
		assertEquals("异动原因名称已存在", post("/studentchangereason/submit", rename).path("msg").asText());
		// saving under that name still merges into its one row
		assertTrue(post("/studentchangereason/save", Map.of("reasonName", first, "dictKey", "32")).path("success").asBoolean());
		// A save under an existing name merges into that name's row: 11 plus 32 gives 11,32.
		assertEquals("11,32", jdbc.queryForObject("select dict_key from base_student_change_reason where reason_name = ? and is_deleted = 0", String.class, first));
	}

	/**
	 * Type 99 neither clears is_absentee as 32 does nor changes the grade, so the student keeps 1
	 * and 2022.
	 */
	@Test
	void changeOfATypeInNeitherRollListKeepsTheAbsenteeFlagAndTheGrade() {
		long studentId = newStudent(2022);
		Map<String, Object> change = new HashMap<>();
		change.put("studentId", studentId);
		change.put("changeType", "99");   // in neither roll list
		change.put("status", "1");
		assertTrue(post("/studentchange/submit", change).path("success").asBoolean());
		Map<String, Object> s = studentRow(studentId);
		assertEquals("1", s.get("is_absentee"));
		assertEquals(2022, ((Number) s.get("grade")).intValue());
	}

	@Test
	void changeTempRowWithoutAChangeTimeDoesNotStopTheSync() {
		String no = "nobody" + uid();
		// Neither row has a CHANGE_TIME, and neither number matches a student.
		String insert = "insert into BASE_STUDENT_CHANGE_TEMP (STUDENT_NO, CHANGE_TYPE, SYNC_STATUS, TENANT_ID) values (?, ?, 0, '000000')";
		jdbc.update(insert, no, "undated");
		jdbc.update(insert, no + "x", "undated");
		JsonNode synced = postForm("/studentchangetemp/sync", form("tenantId", "000000"));
		assertTrue(synced.path("data").asBoolean(), synced.toString());
		// The sync still answers true, and the first row is marked failed.
		assertEquals(9, jdbc.queryForObject("select SYNC_STATUS from BASE_STUDENT_CHANGE_TEMP where STUDENT_NO = ?", Integer.class, no));
	}

	@Test
	void changeTempRowWithAYearThatIsNoNumberFailsAndTheNextRowIsSynced() {
		String tenant = "T" + uid().substring(0, 8);   // a tenant of its own: no other sync meets these rows
		String type = "Move" + uid().substring(0, 6);
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted)"
			+ " values (?, '000000', 1, 'retain_change_type', ?, ?, 99, 0, 0)", IdWorker.getId(), "K" + type, type);
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dictBiz");
		// Seeds a dept, a major and two classes in the tenant; the staged rows below refer to them
		// by the names dept, major, one and two.
		long dept = IdWorker.getId(), major = IdWorker.getId(), graded = IdWorker.getId();
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_name, dept_code, is_deleted) values (?, ?, 0, 'dept', ?, 0)", dept, tenant, "D" + tenant);
		jdbc.update("insert into base_major (id, tenant_id, dept_id, major_code, major_name, is_deleted) values (?, ?, ?, ?, 'major', 0)", major, tenant, dept, "M" + tenant);
		String cls = "insert into base_class (id, tenant_id, dept_id, major_id, grade, class_code, class_name, is_deleted) values (?, ?, ?, ?, ?, ?, ?, 0)";
		jdbc.update(cls, graded, tenant, dept, major, 2022, "A" + tenant, "one");
		jdbc.update(cls, IdWorker.getId(), tenant, dept, major, null, "B" + tenant, "two");   // a class without a grade
		String bad = "C" + uid(), good = "C" + uid();
		// Both students sit in class one with grade 2022, matching the OLD_ columns of the staged
		// rows.
		String student = "insert into base_student (id, tenant_id, student_no, dept_id, major_id, class_id, grade, is_deleted) values (?, ?, ?, ?, ?, ?, 2022, 0)";
		jdbc.update(student, IdWorker.getId(), tenant, bad, dept, major, graded);
		jdbc.update(student, IdWorker.getId(), tenant, good, dept, major, graded);
		String row = "insert into BASE_STUDENT_CHANGE_TEMP (STUDENT_NO, CHANGE_TYPE, OLD_DEPT, OLD_MAJOR, OLD_SCHOOL_YEAR, OLD_CLASS,"
			+ " NEW_DEPT, NEW_MAJOR, NEW_SCHOOL_YEAR, NEW_CLASS, SYNC_STATUS, TENANT_ID, CHANGE_TIME) values (?, ?, 'dept', 'major', '2022', 'one', 'dept', 'major', ?, ?, 0, ?, ?)";
		jdbc.update(row, bad, type, "null", "two", tenant, "2026-01-01 00:00:00");   // names the gradeless class, year no number
		jdbc.update(row, good, type, "2022", "one", tenant, "2026-02-01 00:00:00");

		// Only this tenant's staged rows are synced.
		JsonNode synced = postForm("/studentchangetemp/sync", form("tenantId", tenant));
		assertTrue(synced.path("data").asBoolean(), synced.toString());
		String status = "select SYNC_STATUS from BASE_STUDENT_CHANGE_TEMP where STUDENT_NO = ?";
		// The bad row, whose NEW_SCHOOL_YEAR is not a number, fails with the new-grade remark. The
		// good row, with the later CHANGE_TIME, is still synced.
		assertEquals(9, jdbc.queryForObject(status, Integer.class, bad));
		assertEquals("新年级不正确；", jdbc.queryForObject("select REMARK from BASE_STUDENT_CHANGE_TEMP where STUDENT_NO = ?", String.class, bad));
		assertEquals(1, jdbc.queryForObject(status, Integer.class, good));
	}
}
