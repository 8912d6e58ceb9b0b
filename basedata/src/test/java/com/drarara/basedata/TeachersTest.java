/*
 * Drives the basedata HTTP API for teachers, staged teacher sync, sign-in, personnel sets and
 * positions through the ApiTestBase helpers (post, get, postForm, signIn). Where no endpoint
 * creates or exposes a row, the tests seed or read it directly with JdbcTemplate. Each test tags
 * its numbers, names and categories with the random suffix sfx, so rows left by other tests or
 * runs are unlikely to match what it asserts on. Teacher bodies come from teacher() and resident
 * id numbers from idCard(). Staged sync rows need teacherSyncLookups() to run first, so that their
 * dept code and dict texts can be resolved.
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Teachers and staff: teachers with their records, their sign-in accounts, the teacher and teacher-or-student
 * Feign providers, personnel sets and positions.
 */
class TeachersTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Department id put into every body that teacher() builds.
	 */
	private static final long DEPT = 1123598813738675201L;

	/**
	 * Base-36 text of a random value below one billion, at most six characters, drawn once when
	 * the test instance is created.
	 */
	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);

	/** A valid 18-digit resident id number (born 1990-03-07) with a random serial; its check digit may be X. */
	static String idCard() {
		// Serials from 100 to 999 always have the three digits the overload needs. Roughly one in
		// eleven of them gives a trailing x; 101 is one.
		return idCard(ThreadLocalRandom.current().nextInt(100, 1000));
	}

	/** The serial's last digit tells the sex: odd for men, even for women. */
	static String idCard(int serial) {
		// Weights of the mod 11-2 check code for the 17 leading digits; each digit is multiplied
		// by its weight and the products are summed.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		// The serial must have exactly three digits so that base holds the 17 digits the loop
		// reads; with fewer, charAt throws.
		String base = "11010519900307" + serial;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (base.charAt(i) - '0') * w[i];
		}
		// The remainder indexes the check char. For serial 100 the sum is 168 + 8 = 176, remainder
		// 0, giving '1' and 110105199003071001. For 101 the sum is 178, remainder 2, giving 'x'.
		return base + "10x98765432".charAt(sum % 11);
	}

	/**
	 * Minimal /teacher/submit body. The name is built from the number, and the tests assert on
	 * that name. The tests pair idType "2" with free-form numbers and "1" with resident ids.
	 */
	static Map<String, Object> teacher(String no, String idType, String idNo) {
		Map<String, Object> t = new HashMap<>();
		t.put("teacherNo", no);
		t.put("teacherName", "teacher " + no);
		t.put("idType", idType);
		t.put("idNo", idNo);
		t.put("deptId", DEPT);
		t.put("sex", "1");
		return t;
	}

	@Test
	void teacherIsSavedWithRecordsAndServedToOtherServices() {
		// Id type 2 accepts the free-form number P+sfx. The honor list is sent inside the same
		// submit body.
		Map<String, Object> t = teacher("T" + sfx, "2", "P" + sfx);
		t.put("teacherHonorList", List.of(Map.of("honorName", "honor " + sfx)));
		assertTrue(post("/teacher/submit", t).path("success").asBoolean());

		JsonNode detail = get("/teacher/detail?teacherNo=T" + sfx).path("data");
		assertEquals("teacher T" + sfx, detail.path("teacherName").asText());
		assertEquals("honor " + sfx, detail.path("teacherHonorList").get(0).path("honorName").asText());
		// The Feign provider, looking the teacher up by number, must return the same row id as the
		// detail page.
		assertEquals(detail.path("id").asText(), get("/client/teacher-by-no?teacherNo=T" + sfx).path("data").path("id").asText());
	}

	/**
	 * Submits one valid teacher, then changes one field at a time against it. The last case is a
	 * resident id with the wrong check digit: for serial 123 the sum is 190, remainder 3, so the
	 * valid check char is '9', not '1'.
	 */
	@Test
	void teacherNumbersAndIdNumbersAreChecked() {
		assertTrue(post("/teacher/submit", teacher("T" + sfx, "2", "P" + sfx)).path("success").asBoolean());
		assertEquals("该教工号已存在", post("/teacher/submit", teacher("T" + sfx, "2", "Q" + sfx)).path("msg").asText());
		assertEquals("该证件号码已存在", post("/teacher/submit", teacher("U" + sfx, "2", "P" + sfx)).path("msg").asText());
		assertEquals("证件号不能为空", post("/teacher/submit", teacher("U" + sfx, "2", "")).path("msg").asText());
		// id type 1 is a resident id card: the number must be valid
		assertEquals("身份证号不正确", post("/teacher/submit", teacher("U" + sfx, "1", "110105199003071231")).path("msg").asText());
	}

	/** A department and the sex and state dict items that a staged teacher row of {@link #stagedTeacher} names. */
	private void teacherSyncLookups() {
		// The dept and both dict rows share one nanoTime base; the dict rows take the next two
		// values.
		long id = System.nanoTime();
		// The staged row carries this dept_code in its dept_id column, so the sync has to find
		// DC+sfx here.
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, '1', 1, 0)",
			id, "SyncDept" + sfx, "SyncDept" + sfx, "DC" + sfx);
		String dict = "insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, ?, ?, ?, 1, 0, 0)";
		jdbc.update(dict, id + 1, "sex", "1", "Sex" + sfx);
		// The staged row stores these dict_value texts, not the keys 1 and 11.
		jdbc.update(dict, id + 2, "teacher_state", "11", "State" + sfx);
		// Clears the tenant's dict cache so that lookups during the sync see the rows just
		// inserted.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
	}

	/** Stages a valid teacher row, unsynced, for the tenant; answers its id. */
	private long stagedTeacher(String tenantId, String no) {
		long id = System.nanoTime();
		// sync_status starts at 0. The tests later expect 1 for an imported row and 9 for a
		// rejected one.
		jdbc.update("insert into base_teacher_temp (id, teacher_no, teacher_name, sex, state, dept_id, sync_status, tenant_id, is_deleted) values (?, ?, ?, ?, ?, ?, 0, ?, 0)",
			id, no, "staged " + no, "Sex" + sfx, "State" + sfx, "DC" + sfx, tenantId);
		return id;
	}

	private int syncStatus(long stagedId) {
		// queryForObject throws EmptyResultDataAccessException if the staged row is gone.
		return jdbc.queryForObject("select sync_status from base_teacher_temp where id = ?", Integer.class, stagedId);
	}

	/**
	 * The two staged rows share a teacher number but not a tenant. Syncing tenant 000000 must
	 * import its own row without rejecting it as a repeat, and must leave the other row at 0.
	 */
	@Test
	void teacherSyncMarksOnlyTheSyncedTenantsStagedRows() {
		teacherSyncLookups();
		long own = stagedTeacher("000000", "TS" + sfx);
		long other = stagedTeacher("X" + sfx, "TS" + sfx);
		// The tenant to sync comes from the query string; the form body is empty.
		assertTrue(postForm("/teachertemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals(1, syncStatus(own));
		// the other tenant's row with the same number was not imported
		assertEquals(0, syncStatus(other));
	}

	/**
	 * Both rows are in the same tenant. The row staged first is imported; the second is marked 9
	 * and gets the repeat remark.
	 */
	@Test
	void teacherSyncFailsOnlyTheRepeatedStagedRow() {
		teacherSyncLookups();
		long first = stagedTeacher("000000", "TR" + sfx);
		long repeat = stagedTeacher("000000", "TR" + sfx);
		assertTrue(postForm("/teachertemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals(1, syncStatus(first));
		assertEquals(9, syncStatus(repeat));
		assertEquals("教工号重复；", jdbc.queryForObject("select remark from base_teacher_temp where id = ?", String.class, repeat));
	}

	@Test
	void idCardTeacherSignsInWithTheLastSixCharacters() {
		String card = idCard();
		// Draws until the check char is the lower-case x, so the test covers the case conversion.
		while (!card.endsWith("x")) {
			card = idCard();
		}
		assertTrue(post("/teacher/submit", teacher("T" + sfx, "1", card)).path("success").asBoolean());
		// the trailing x is stored upper-case, and the account's password is the card's last six
		String stored = get("/client/teacher-by-no?teacherNo=T" + sfx).path("data").path("idNo").asText();
		assertEquals(card.toUpperCase(), stored);
		// The password is cut from the stored value, so its trailing char is the upper-case X.
		String token = signIn("T" + sfx, stored.substring(stored.length() - 6));
		assertFalse(token.isEmpty());
	}

	@Test
	void feignUpdateNeedsAnIdAndRemovalTakesTheTeacherAway() {
		assertTrue(post("/teacher/submit", teacher("T" + sfx, "2", "P" + sfx)).path("success").asBoolean());
		String id = get("/client/teacher-by-no?teacherNo=T" + sfx).path("data").path("id").asText();

		// This body has no id, so the by-id update is refused with a message.
		assertEquals("主键不能为空", post("/client/update-teacher-by-id", teacher("T" + sfx, "2", "P" + sfx)).path("msg").asText());
		Map<String, Object> renamed = teacher("T" + sfx, "2", "P" + sfx);
		renamed.put("id", id);
		renamed.put("teacherName", "renamed " + sfx);
		// This endpoint reports its outcome as a boolean in data.
		assertTrue(post("/client/update-teacher-by-id", renamed).path("data").asBoolean());
		assertEquals("renamed " + sfx, get("/client/teacher-by-id?id=" + id).path("data").path("teacherName").asText());

		assertTrue(postForm("/teacher/remove?ids=" + id, new LinkedMultiValueMap<>()).path("success").asBoolean());
		// After removal, the lookup by id answers data without an id field, which path() reports
		// as a missing node.
		assertTrue(get("/client/teacher-by-id?id=" + id).path("data").path("id").isMissingNode());
	}

	@Test
	void accountsResolveToTeacherOrStudent() {
		assertTrue(post("/teacher/submit", teacher("T" + sfx, "2", "P" + sfx)).path("success").asBoolean());
		// Random id in [2^40, 2^50); the test later expects it back as the student's userId.
		long studentId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		jdbc.update("insert into base_student(id, student_no, student_name, is_deleted, tenant_id) values (?, ?, ?, 0, '000000')",
			studentId, "S" + sfx, "student " + sfx);

		JsonNode teacher = get("/client/teacher_student-by-account?account=T" + sfx).path("data");
		assertTrue(teacher.path("isExist").asBoolean());
		assertEquals("teacher T" + sfx, teacher.path("name").asText());
		// The userId from the account lookup feeds the by-id lookup. Identity "2" is expected for
		// the teacher here and "1" for the student below.
		assertEquals("2", get("/client/teacher_student-by-id?id=" + teacher.path("userId").asText()).path("data").path("identity").asText());

		JsonNode student = get("/client/teacher_student-by-account?account=S" + sfx).path("data");
		assertTrue(student.path("isExist").asBoolean());
		assertEquals(String.valueOf(studentId), student.path("userId").asText());
		assertEquals("1", get("/client/teacher_student-by-id?id=" + studentId).path("data").path("identity").asText());

		// An account that matches neither a teacher nor a student still answers data, with isExist
		// false.
		assertFalse(get("/client/teacher_student-by-account?account=X" + sfx).path("data").path("isExist").asBoolean());
	}

	/** The body of /client/select-by-ids that selects the given people into the set. */
	private static Map<String, Object> personnelSet(long setId, String name, List<Integer> personnelIds) {
		Map<String, Object> set = new HashMap<>();
		set.put("id", setId);
		set.put("setName", name);
		// "1" adds the listed people. The tests send "0" to remove them and expect an error for
		// any other value.
		set.put("selectType", "1");
		set.put("personnelIdList", personnelIds);
		return set;
	}

	@Test
	void personnelSetsAddEachPersonOnceAndDeselect() {
		long setId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		Map<String, Object> set = personnelSet(setId, "set " + sfx, List.of(11, 12, 13));
		// The first select call with this id creates the set and echoes the id back as data.
		assertEquals(String.valueOf(setId), post("/client/select-by-ids", set).path("data").asText());
		assertEquals(3, get("/client/cnt-personnel-by-set-id?setId=" + setId).path("data").asInt());

		// 13 is in the set already
		set.put("personnelIdList", List.of(13, 14));
		assertTrue(post("/client/select-by-ids", set).path("success").asBoolean());
		// 3 + 1, because the repeated 13 adds no row.
		assertEquals(4, get("/client/cnt-personnel-by-set-id?setId=" + setId).path("data").asInt());

		set.put("selectType", "0");
		set.put("personnelIdList", List.of(11));
		assertTrue(post("/client/select-by-ids", set).path("success").asBoolean());
		// Removing 11 leaves 12, 13 and 14.
		assertEquals(3, get("/client/cnt-personnel-by-set-id?setId=" + setId).path("data").asInt());

		set.put("selectType", "x");
		assertEquals("是否选择参数不合法", post("/client/select-by-ids", set).path("msg").asText());
	}

	/**
	 * Every position gets the same coordinates. campus may be null, which leaves the position tied
	 * to no campus.
	 */
	private JsonNode position(String name, String category, String campus) {
		Map<String, Object> p = new HashMap<>();
		p.put("positionName", name);
		p.put("positionCategory", category);
		p.put("positionLongitude", 120.15);
		p.put("positionLatitude", 30.28);
		p.put("positionCampus", campus);
		return post("/position/submit", p);
	}

	@Test
	void positionsAreListedByCategoryAndCampus() {
		String category = "k" + sfx;
		// Random numeric campus id, so only this test's positions match it.
		String campus = String.valueOf(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
		String first = position("first " + sfx, category, campus).path("data").path("id").asText();
		assertEquals(1, get("/position/getListByCategory?category=" + category).path("data").size());
		// a new position empties the cached lists
		position("second " + sfx, category, null);
		assertEquals(2, get("/position/getListByCategory?category=" + category).path("data").size());
		JsonNode byCampus = get("/position/getListByCampus?campusId=" + campus).path("data");
		// The second position has no campus, so only the first is listed.
		assertEquals(1, byCampus.size());
		assertEquals(first, byCampus.get(0).path("id").asText());
		assertEquals("first " + sfx, get("/client/get-by-id?positionId=" + first).path("data").path("positionName").asText());

		assertTrue(postForm("/position/remove?ids=" + first, new LinkedMultiValueMap<>()).path("success").asBoolean());
		// The category list also reflects the removal and drops back to one.
		assertEquals(1, get("/position/getListByCategory?category=" + category).path("data").size());
	}

	@Test
	void personnelSetWithNoMembersIsResetAndRemoved() {
		long setId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		Map<String, Object> set = personnelSet(setId, "empty " + sfx, List.of(11));
		assertTrue(post("/client/select-by-ids", set).path("success").asBoolean());
		set.put("selectType", "0");
		// Deselecting the only member leaves the set empty before it is reset and removed.
		assertTrue(post("/client/select-by-ids", set).path("success").asBoolean());
		assertEquals(0, get("/client/cnt-personnel-by-set-id?setId=" + setId).path("data").asInt());

		assertTrue(postForm("/personnelset/reset?setId=" + setId, new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertTrue(postForm("/personnelset/remove?setId=" + setId, new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Removal only sets is_deleted to 1, so the row can still be read here.
		assertEquals(1, jdbc.queryForObject("select is_deleted from base_personnel_set where id = ?", Integer.class, setId));
	}
}
