/*
 * Exercises the student endpoints end to end. It covers saving through /student, /simple/student
 * and the /client provider, validation and duplicate checks, the platform account created for each
 * student, updates that replace family and snapshot a class change, list filters, and the sync
 * from base_student_temp and its education and family staging tables. Payloads come from
 * student(), which derives a student's number, name and id card from one uid() suffix, while
 * randomIdCard() builds resident id numbers that satisfy the check-digit rule. Sync tests seed
 * staging rows, departments, majors and sex dictionary items with JdbcTemplate, run the sync for
 * one tenant, then inspect sync_status, remark and base_student. Several also stage a row with the
 * same number under a second tenant to show that a sync leaves other tenants' rows alone.
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Students: /student, simple/student, the StudentClient provider endpoints.
 */
class StudentsTest extends ApiTestBase {

	/**
	 * Seeds staging rows, departments, majors and dictionary items, and checks tables and the
	 * account.initPassword param directly.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Base payload: number T1 plus the suffix, and an id card P plus the suffix under idType 2,
	 * which the tests treat as not a resident id card; tests that need a resident card switch
	 * idType to 1 and supply a valid number.
	 */
	private static Map<String, Object> student(String sfx) {
		Map<String, Object> s = new HashMap<>();
		s.put("studentNo", "T1" + sfx);
		s.put("studentName", "Stu" + sfx);
		s.put("idType", "2");
		s.put("idCard", "P" + sfx);
		s.put("sex", "1");
		s.put("grade", 2024);
		return s;
	}

	/** A resident id number of 17 random digits (valid birth date) and their check digit. */
	private static String randomIdCard() {
		// Year 1970 to 2009, month 1 to 12 and day 1 to 28, so every generated date exists in any
		// month; three random digits complete the 17-digit body.
		String body17 = String.format("110101%04d%02d%02d%03d", 1970 + (int) (Math.random() * 40),
			1 + (int) (Math.random() * 12), 1 + (int) (Math.random() * 28), (int) (Math.random() * 1000));
		// Each of the 17 digits is multiplied by its weight, and the sum modulo 11 indexes the
		// check characters; for example, a remainder of 0 gives '1' and a remainder of 2 gives
		// 'X'.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String check = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body17.charAt(i) - '0') * w[i];
		}
		return body17 + check.charAt(sum % 11);
	}

	@Test
	void savedStudentIsListedAndComposedWithItsRecords() {
		String sfx = uid();
		Map<String, Object> s = student(sfx);
		s.put("personalTel", "13812345678");
		s.put("studentFamily", List.of(Map.of("name", "Dad", "relationship", "1")));
		// Save answers the new student's id as data.
		JsonNode saved = post("/student/save", s);
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		long id = saved.path("data").asLong();

		JsonNode detail = get("/student/detail?id=" + id);
		assertEquals("T1" + sfx, detail.path("data").path("studentNo").asText(), detail.toString());
		JsonNode list = get("/student/list?queryKey=" + sfx);
		assertEquals(1, list.path("data").path("records").size(), list.toString());
		// The id is compared as text, which holds whether the list serves it as a string or as a
		// number.
		assertEquals(String.valueOf(id), list.path("data").path("records").get(0).path("id").asText());

		// getStudentInfoById composes the student with its connection row (personalTel) and its
		// family members, both of which were sent inside the save payload.
		JsonNode info = get("/v1/api/basedata/student/getStudentInfoById?studentId=" + id).path("data");
		assertEquals("13812345678", info.path("personalTel").asText(), info.toString());
		assertEquals(1, info.path("studentFamily").size());
		assertEquals("Dad", info.path("studentFamily").get(0).path("name").asText());
		// no resident id card: the platform account's password is the param account.initPassword
		assertFalse(signIn("T1" + sfx, jdbc.queryForObject("select param_value from blade_param where param_key = 'account.initPassword' limit 1", String.class)).isEmpty());
	}

	@Test
	void simpleStudentSubmittedIsListedAndServedByTheClient() {
		String sfx = uid();
		JsonNode saved = post("/simple/student/submit", student(sfx));
		assertTrue(saved.path("success").asBoolean(), saved.toString());

		JsonNode list = get("/simple/student/list?queryKey=" + sfx);
		assertEquals(1, list.path("data").path("records").size(), list.toString());
		JsonNode row = list.path("data").path("records").get(0);
		assertEquals("01", row.path("status").asText());        // a new student is in school
		assertEquals("1", row.path("isAbsentee").asText());     // and on the roll
		assertEquals(2024, row.path("grade").asInt());

		// The provider lookup by number must find the same student that the list returned.
		JsonNode byNo = get("/client/student-by-no?studentNo=T1" + sfx);
		assertEquals(row.path("id").asText(), byNo.path("data").path("id").asText(), byNo.toString());
		assertEquals("Stu" + sfx, byNo.path("data").path("studentName").asText());
		// no resident id card: the account's password is the param account.initPassword
		assertFalse(signIn("T1" + sfx, jdbc.queryForObject("select param_value from blade_param where param_key = 'account.initPassword' limit 1", String.class)).isEmpty());
	}

	@Test
	void saveRefusesDuplicatesAndBadValues() {
		String sfx = uid();
		// The first student saves; each refused variant below takes a fresh uid() so that only the
		// field under test collides.
		assertTrue(post("/client/student-add", student(sfx)).path("success").asBoolean());

		Map<String, Object> sameNo = student(uid());
		sameNo.put("studentNo", "T1" + sfx);
		assertEquals("该学号已存在", post("/client/student-add", sameNo).path("msg").asText());

		Map<String, Object> sameCard = student(uid());
		sameCard.put("idCard", "P" + sfx);
		assertEquals("该证件号已存在", post("/client/student-add", sameCard).path("msg").asText());

		Map<String, Object> noCard = student(uid());
		noCard.remove("idCard");
		assertEquals("证件号不能为空", post("/client/student-add", noCard).path("msg").asText());

		Map<String, Object> badId = student(uid());
		badId.put("idType", "1");
		// A resident-type id whose number the server must reject.
		badId.put("idCard", "110101199003071234");
		assertEquals("身份证号不正确", post("/client/student-add", badId).path("msg").asText());

		Map<String, Object> badTel = student(uid());
		// A five-digit phone must fail the personal phone check.
		badTel.put("personalTel", "12345");
		assertEquals("个人电话不正确", post("/client/student-add", badTel).path("msg").asText());

		// Candidate numbers are unique as well: the first use saves and the second is refused.
		Map<String, Object> withCandidate = student(uid());
		withCandidate.put("candidateNo", "K" + sfx);
		assertTrue(post("/client/student-add", withCandidate).path("success").asBoolean());
		Map<String, Object> sameCandidate = student(uid());
		sameCandidate.put("candidateNo", "K" + sfx);
		assertEquals("考生号已存在", post("/client/student-add", sameCandidate).path("msg").asText());

		// nothing of the refused ones was written
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student where id_card = ? and is_deleted = 0",
			Long.class, "P" + sfx));
		// The original student is still found by its number after the refusals.
		assertTrue(get("/client/is_exits_student_by_student_no?studentNo=T1" + sfx).path("data").asBoolean());
	}

	@Test
	void residentIdCardIsStoredWithUpperXAndItsLastSixSignIn() {
		String sfx = uid();
		// find a body whose check digit is X
		String card = null;
		// Roughly one body in eleven has remainder 2 and so ends in X, making a miss over 1000
		// tries very unlikely; assertNotNull guards that case.
		for (int i = 0; i < 1000 && card == null; i++) {
			String c = randomIdCard();
			if (c.endsWith("X")) {
				card = c;
			}
		}
		assertNotNull(card);
		Map<String, Object> s = student(sfx);
		s.put("idType", "1");
		// The card is submitted in lower case, and the stored value must equal the upper-case
		// form.
		s.put("idCard", card.toLowerCase());
		JsonNode saved = post("/client/student-add", s);
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		assertEquals(card, jdbc.queryForObject("select id_card from base_student where id = ?", String.class,
			saved.path("data").asLong()));
		// the platform account is the student number, its password the id card's last six
		assertFalse(signIn("T1" + sfx, card.substring(12)).isEmpty());
	}

	@Test
	void removedSimpleStudentLosesRowAndAccount() {
		String sfx = uid();
		Map<String, Object> s = student(sfx);
		String card = randomIdCard();
		s.put("idType", "1");
		s.put("idCard", card);
		assertTrue(post("/simple/student/submit", s).path("success").asBoolean());
		// The account exists and accepts the last six characters of the card before removal.
		assertFalse(signIn("T1" + sfx, card.substring(12)).isEmpty());
		long id = jdbc.queryForObject("select id from base_student where student_no = ?", Long.class, "T1" + sfx);

		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("ids", String.valueOf(id));
		// Removal takes form-encoded ids.
		JsonNode removed = postForm("/simple/student/remove", form);
		assertTrue(removed.path("success").asBoolean(), removed.toString());
		assertEquals(0, get("/simple/student/list?queryKey=" + sfx).path("data").path("records").size());
		// After removal the same credentials must no longer sign in.
		assertTrue(signIn("T1" + sfx, card.substring(12)).isEmpty());
		// the provider answers an empty student, not a failure, for a number it does not know
		JsonNode byNo = get("/client/student-by-no?studentNo=T1" + sfx);
		assertTrue(byNo.path("success").asBoolean());
		assertTrue(byNo.path("data").path("studentNo").asText().isEmpty(), byNo.toString());
	}

	@Test
	void updateReplacesFamilyAndSnapshotsAClassChange() {
		String sfx = uid();
		Map<String, Object> s = student(sfx);
		s.put("studentFamily", List.of(Map.of("name", "Dad", "relationship", "1")));
		long id = post("/student/save", s).path("data").asLong();
		// The snapshot count is taken as a baseline after save, so the assertion below measures
		// only what the update adds.
		long snapshots = jdbc.queryForObject("select count(*) from base_student_snapshot where student_id = ?", Long.class, id);

		s.put("id", id);
		s.put("studentName", "Renamed" + sfx);
		s.put("studentFamily", List.of(Map.of("name", "Mum", "relationship", "2")));
		// Changing classId is the change expected to add exactly one snapshot row.
		s.put("classId", 77);
		JsonNode updated = post("/student/update", s);
		assertTrue(updated.path("success").asBoolean(), updated.toString());

		JsonNode info = get("/v1/api/basedata/student/getStudentInfoById?studentId=" + id).path("data");
		assertEquals("Renamed" + sfx, info.path("studentName").asText(), info.toString());
		// The family list is replaced, not appended: only Mum remains and Dad is gone.
		assertEquals(1, info.path("studentFamily").size());
		assertEquals("Mum", info.path("studentFamily").get(0).path("name").asText());
		assertEquals(snapshots + 1, jdbc.queryForObject("select count(*) from base_student_snapshot where student_id = ?", Long.class, id));

		// another student's number is refused on update
		String other = uid();
		// A second student owns the number that the update below tries to take.
		post("/student/save", student(other));
		s.put("studentNo", "T1" + other);
		assertEquals("该学号已存在", post("/student/update", s).path("msg").asText());
	}

	@Test
	void updateRefusedForAnotherStudentsCandidateNumberLeavesTheAccountAsItWas() {
		String sfx = uid();
		Map<String, Object> first = student(sfx);
		first.put("candidateNo", "K" + sfx);
		assertTrue(post("/student/save", first).path("success").asBoolean());

		String other = uid();
		Map<String, Object> s = student(other);
		long id = post("/student/save", s).path("data").asLong();
		// The account row shares the student's id; its name and department are recorded so the
		// refused update below can be shown to leave them unchanged.
		Map<String, Object> before = jdbc.queryForMap("select real_name, dept_id from blade_user where id = ?", id);
		s.put("id", id);
		s.put("candidateNo", "K" + sfx);
		s.put("studentName", "Renamed" + other);
		s.put("deptId", 77);
		assertEquals("考生号已存在", post("/student/update", s).path("msg").asText());
		assertEquals(before, jdbc.queryForMap("select real_name, dept_id from blade_user where id = ?", id));
	}

	@Test
	void listFiltersByAListOfStatuses() {
		String sfx = uid();
		// Three students whose suffix ends with their status, all matched by queryKey sfx; the
		// status filter takes a comma-separated list, so A and C come back and B does not.
		for (String status : new String[]{"A", "B", "C"}) {
			Map<String, Object> s = student(sfx + status);
			s.put("status", status);
			assertTrue(post("/student/save", s).path("success").asBoolean());
		}
		JsonNode list = get("/student/list?queryKey=" + sfx + "&status=A,C");
		assertEquals(2, list.path("data").path("records").size(), list.toString());
		list.path("data").path("records").forEach(r -> assertNotEquals("B", r.path("status").asText()));
	}

	@Test
	void syncMarksStagedStudentsThatFailTheChecksAndAddsNone() {
		String no = "T1" + uid();
		// The staged row has no name or sex, and its department and major names match nothing, so
		// it must fail several checks at once.
		jdbc.update("insert into base_student_temp (id, tenant_id, student_no, dept_name, major_name, grade, sync_status, is_deleted)"
			+ " values (?, '000000', ?, ?, 'NoMajor', 2024, 0, 0)", com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), no, "NoDept" + no);
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("tenantId", "000000");
		assertTrue(postForm("/studenttemp/syncSimple", form).path("data").asBoolean());

		Map<String, Object> temp = jdbc.queryForMap("select sync_status, remark from base_student_temp where student_no = ?", no);
		assertEquals(9, ((Number) temp.get("sync_status")).intValue());
		String remark = (String) temp.get("remark");
		// The remark collects every failed check, not just the first.
		assertTrue(remark.contains("姓名不能为空") && remark.contains("性别不能为空") && remark.contains("院系不正确") && remark.contains("专业不正确"), remark);
		// A failed row adds no student.
		assertEquals(0, jdbc.queryForObject("select count(*) from base_student where student_no = ?", Long.class, no));
	}

	@Test
	void syncedStudentKeepsItsMajorAndTakesTheMinorNameAsItsMinor() {
		String s = uid();
		long deptId = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		long major = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), minor = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		// One department with two majors, both with education code 2 to match the staged row; the
		// staged row names the major by code and the minor by name.
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, 1, 0)",
			deptId, "Dept" + s, "Dept" + s, "D" + s);
		String row = "insert into base_major (id, tenant_id, major_code, major_name, dept_id, education_code, is_deleted) values (?, '000000', ?, ?, ?, '2', 0)";
		jdbc.update(row, major, "M" + s, "Major" + s, deptId);
		jdbc.update(row, minor, "N" + s, "Minor" + s, deptId);
		// A sex dictionary item lets the staged sex value resolve.
		sexDict(s);
		String no = "T3" + s;
		// the minor is named by its plain major name, as the staging source gives it
		jdbc.update("insert into base_student_temp (id, tenant_id, student_no, student_name, sex, dept_code, major_code, education_code, minor_name, grade, sync_status, is_deleted)"
			+ " values (?, '000000', ?, ?, ?, ?, ?, '2', ?, 2024, 0, 0)", com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), no, "Stu" + s, "Sex" + s, "D" + s, "M" + s, "Minor" + s);
		// Sync takes the tenant as a form field and answers a boolean in data.
		JsonNode synced = postForm("/studenttemp/sync", form("tenantId", "000000"));
		assertTrue(synced.path("data").asBoolean(), synced.toString());

		Map<String, Object> stu = jdbc.queryForMap("select major_id, minor_id from base_student where student_no = ? and is_deleted = 0", no);
		assertEquals(major, ((Number) stu.get("major_id")).longValue(), stu.toString());
		assertEquals(minor, ((Number) stu.get("minor_id")).longValue(), stu.toString());
	}

	@Test
	void refusedCandidateNumberLeavesNoAccountBehind() {
		String sfx = uid();
		Map<String, Object> first = student(sfx);
		first.put("candidateNo", "K" + sfx);
		assertTrue(post("/client/student-add", first).path("success").asBoolean());

		String other = uid();
		Map<String, Object> second = student(other);
		second.put("candidateNo", "K" + sfx);
		assertEquals("考生号已存在", post("/client/student-add", second).path("msg").asText());

		// the refused student is saved once its candidate number is corrected
		second.put("candidateNo", "K" + other);
		// Retrying the refused student with a corrected candidate number, but the same number and
		// id card, succeeds only if the refused attempt left no student or account behind.
		JsonNode retried = post("/client/student-add", second);
		assertTrue(retried.path("success").asBoolean(), retried.toString());
	}

	@Test
	void failedStagedStudentLeavesAnotherTenantsRowUnsyncedAndMissingGradeIsReported() {
		String no = "T2" + uid();
		long theirs = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		String row = "insert into base_student_temp (id, tenant_id, student_no, dept_name, major_name, grade, sync_status, is_deleted)"
			+ " values (?, ?, ?, ?, ?, ?, 0, 0)";
		// This tenant's row has no grade; the second tenant's row carries the same number with
		// otherwise filled fields.
		jdbc.update(row, com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), "000000", no, "NoDept" + no, "NoMajor", null);
		jdbc.update(row, theirs, "888888", no, "D", "M", 2024);
		assertTrue(postForm("/studenttemp/syncSimple", form("tenantId", "000000")).path("data").asBoolean());

		String remark = jdbc.queryForObject("select remark from base_student_temp where student_no = ? and tenant_id = '000000'", String.class, no);
		assertTrue(remark.contains("年级不能为空"), remark);
		Map<String, Object> other = jdbc.queryForMap("select sync_status, remark from base_student_temp where id = ?", theirs);
		// The second tenant's row stays at sync_status 0 with no remark.
		assertEquals(0, ((Number) other.get("sync_status")).intValue());
		assertNull(other.get("remark"));
	}

	/** A sex dict item "Sex" + s, for staged student rows. */
	private void sexDict(String s) {
		// Both the id and dict_key come from System.nanoTime, with dict_key cut modulo
		// 1,000,000,000 to at most nine digits; the value "Sex" plus s is what staged rows put in
		// their sex column.
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, 'sex', ?, ?, 1, 0, 0)",
			System.nanoTime(), String.valueOf(System.nanoTime() % 1_000_000_000L), "Sex" + s);
		// The tenant's dictionary cache is cleared so the sync sees the newly inserted item.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
	}

	@Test
	void syncOfAnotherTenantUpdatesItsOwnStudentAndLeavesOtherTenantsRowsUnsynced() {
		String s = uid(), tenant = "X" + s, no = "T4" + s;
		sexDict(s);
		// An existing student of tenant X plus s, named Old, that the staged row must update.
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, grade, is_deleted) values (?, ?, ?, 'Old', 2024, 0)",
			com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), tenant, no);
		String row = "insert into base_student_temp (id, tenant_id, student_no, student_name, sex, grade, sync_status, is_deleted) values (?, ?, ?, ?, ?, 2024, 0, 0)";
		long theirs = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		jdbc.update(row, com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), tenant, no, "New" + s, "Sex" + s);
		jdbc.update(row, theirs, "888888", no, "Other", "Sex" + s);
		JsonNode synced = postForm("/studenttemp/sync", form("tenantId", tenant));
		assertTrue(synced.path("data").asBoolean(), synced.toString());

		List<String> names = jdbc.queryForList("select student_name from base_student where student_no = ? and tenant_id = ? and is_deleted = 0", String.class, no, tenant);
		// Exactly one name, New plus s, shows the sync updated the existing row rather than adding
		// a second.
		assertEquals(List.of("New" + s), names);
		assertEquals(0, jdbc.queryForObject("select sync_status from base_student_temp where id = ?", Integer.class, theirs));
	}

	@Test
	void syncedNewStudentLeavesAnotherTenantsRowWithItsNumberUnsynced() {
		String s = uid(), no = "T6" + s;
		sexDict(s);
		String row = "insert into base_student_temp (id, tenant_id, student_no, student_name, sex, grade, sync_status, is_deleted) values (?, ?, ?, 'Stu', ?, 2024, 0, 0)";
		long theirs = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		jdbc.update(row, com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), "000000", no, "Sex" + s);
		// The second tenant's row shares the number and must stay unsynced after this tenant's
		// sync.
		jdbc.update(row, theirs, "888888", no, "Sex" + s);
		JsonNode synced = postForm("/studenttemp/sync", form("tenantId", "000000"));
		assertTrue(synced.path("data").asBoolean(), synced.toString());

		// Only one student exists for the number, created from this tenant's staged row.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student where student_no = ? and is_deleted = 0", Long.class, no));
		assertEquals(0, jdbc.queryForObject("select sync_status from base_student_temp where id = ?", Integer.class, theirs));
	}

	@Test
	void studentSyncFailsOnlyTheRepeatedStagedRow() {
		String s = uid(), no = "T7" + s;
		sexDict(s);
		String row = "insert into base_student_temp (id, tenant_id, student_no, student_name, sex, grade, sync_status, is_deleted) values (?, '000000', ?, 'Stu', ?, 2024, 0, 0)";
		// Two staged rows with the same number: the first is synced (1) and the repeat is marked
		// failed (9).
		long first = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), repeat = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		jdbc.update(row, first, no, "Sex" + s);
		jdbc.update(row, repeat, no, "Sex" + s);
		assertTrue(postForm("/studenttemp/sync", form("tenantId", "000000")).path("data").asBoolean());

		String status = "select sync_status from base_student_temp where id = ?";
		assertEquals(1, jdbc.queryForObject(status, Integer.class, first));
		assertEquals(9, jdbc.queryForObject(status, Integer.class, repeat));
	}

	@Test
	void stagedEducationAndFamilyGoToTheStudentOfTheSyncedTenant() {
		String no = "T5" + uid();
		long ours = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		// The same number exists in two tenants; education and family rows staged under one tenant
		// must attach to that tenant's student, whose id is ours.
		String student = "insert into base_student (id, tenant_id, student_no, student_name, is_deleted) values (?, ?, ?, 'Stu', 0)";
		jdbc.update(student, ours, "000000", no);
		jdbc.update(student, com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), "888888", no);
		jdbc.update("insert into base_student_edu_temp (id, tenant_id, student_no, school, sync_status, is_deleted) values (?, '000000', ?, 'School', 0, 0)",
			com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), no);
		jdbc.update("insert into base_student_family_temp (id, tenant_id, student_no, name, sync_status, is_deleted) values (?, '000000', ?, 'Parent', 0, 0)",
			com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), no);
		assertTrue(postForm("/studenttemp/syncStudentEdu", form("tenantId", "000000")).path("data").asBoolean());
		assertTrue(postForm("/studenttemp/syncStudentFamily", form("tenantId", "000000")).path("data").asBoolean());

		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_edu where student_id = ? and school = 'School'", Long.class, ours));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_family where student_id = ? and name = 'Parent'", Long.class, ours));
	}

	@Test
	void simpleStudentWithoutAStudentNumberIsSaved() {
		String sfx = uid();
		Map<String, Object> s = student(sfx);
		// Without a number, the simple submit still saves, and the student is then found by its id
		// card.
		s.remove("studentNo");
		JsonNode saved = post("/simple/student/submit", s);
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student where id_card = ? and is_deleted = 0", Long.class, s.get("idCard")));
	}
}
