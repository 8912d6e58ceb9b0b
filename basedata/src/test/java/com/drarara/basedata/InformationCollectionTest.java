/*
 * Integration tests for information collection, driven through the HTTP API and checked against
 * the database. Batches are saved with their fields and a single approval-flow node by newBatch.
 * Students with platform accounts come from newStudentUser, and collect builds a submission whose
 * detail rows point at the batch's field ids. Tests then submit, approve, reject, copy, remove or
 * count, and read the results back either through the API or with JdbcTemplate queries on the
 * batch, student, collect, approve and remind tables. Names and grades are made unique per test,
 * so the row lookups by name or grade find only that test's data.
 */
package com.drarara.basedata;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Information collection: collection batches with their fields and approval flow, and the collected records.
 */
class InformationCollectionTest extends ApiTestBase {

	/**
	 * Direct database access, used to seed rows the API has no endpoint for and to read state the
	 * responses don't carry.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Builds one batch-field map whose comment equals its name. The map is a mutable HashMap, so
	 * callers such as writableFields can overwrite fieldClassify afterwards.
	 */
	private static Map<String, Object> field(String name, int sort) {
		Map<String, Object> f = new HashMap<>();
		f.put("fieldClassify", "base");
		f.put("fieldName", name);
		f.put("fieldComment", name);
		f.put("sort", sort);
		return f;
	}

	/** Saves a batch with two fields and one flow node; answers its id. */
	private long newBatch(String name) {
		// The sorts are deliberately reversed against list order (phone 2, email 1), so a detail
		// that comes back sorted puts email first. The approve role is a freshly generated id
		// rather than one read from blade_role.
		return newBatch(name, "1", List.of(field("phone", 2), field("email", 1)), IdWorker.getId());
	}

	/**
	 * Leaves grade null, so the batch is saved without a grade.
	 */
	private long newBatch(String name, String isApprove, List<Map<String, Object>> fields, long approveRole) {
		return newBatch(name, isApprove, fields, approveRole, null);
	}

	/**
	 * Every batch gets the same window, 2030-01-01 to 2030-02-01, and exactly one enabled flow
	 * node at sort 1. The id is read back by name, so the name must be unique among undeleted
	 * batches; with two matches queryForObject throws instead of picking one.
	 */
	private long newBatch(String name, String isApprove, List<Map<String, Object>> fields, long approveRole, String grade) {
		Map<String, Object> b = new HashMap<>();
		b.put("grade", grade);
		b.put("batchName", name);
		b.put("startTime", "2030-01-01 00:00:00");
		b.put("endTime", "2030-02-01 00:00:00");
		b.put("isApprove", isApprove);
		b.put("stuCollectBatchFieldList", fields);
		Map<String, Object> flow = new HashMap<>();
		flow.put("approveNode", "tutor");
		flow.put("approveRole", approveRole);
		flow.put("sort", 1);
		flow.put("isEnable", "1");
		b.put("stuCollectBatchFlowList", List.of(flow));
		JsonNode r = post("/stucollectbatch/submit", b);
		assertTrue(r.path("success").asBoolean(), r.toString());
		return jdbc.queryForObject("select id from base_stu_collect_batch where batch_name = ? and is_deleted = 0", Long.class, name);
	}

	/** A role of the platform that approves without class or college checks. */
	private long approverRole() {
		// queryForObject needs exactly one role with this alias to exist, otherwise the lookup
		// throws.
		return jdbc.queryForObject("select id from blade_role where role_alias = 'school_leader'", Long.class);
	}

	private long fieldId(long batchId, String fieldName) {
		return jdbc.queryForObject("select id from base_stu_collect_batch_field where batch_id = ? and field_name = ? and is_deleted = 0",
			Long.class, batchId, fieldName);
	}

	/** Fields the collection writes back: the used name (base info, 01) and the personal phone (connection, 02). */
	private static List<Map<String, Object>> writableFields() {
		// The list comes from List.of and cannot be changed, but each map inside it can.
		Map<String, Object> usedName = field("usedName", 1);
		usedName.put("fieldClassify", "01");
		Map<String, Object> tel = field("personalTel", 2);
		tel.put("fieldClassify", "02");
		return List.of(usedName, tel);
	}

	/**
	 * Works only for batches built with writableFields. fieldId throws when the batch has no
	 * usedName or personalTel field. Map.of rejects null values, so usedName and tel must not be
	 * null.
	 */
	private Map<String, Object> collect(long batchId, long studentId, String usedName, String tel) {
		Map<String, Object> c = new HashMap<>();
		c.put("batchId", batchId);
		c.put("studentId", studentId);
		c.put("state", "1");
		c.put("studentCollectDetailList", List.of(
			Map.of("fieldId", fieldId(batchId, "usedName"), "modifyValue", usedName),
			Map.of("fieldId", fieldId(batchId, "personalTel"), "modifyValue", tel)));
		return c;
	}

	/** A student with a platform account; answers {id, token}. */
	private String[] newStudentUser() {
		return newStudentUser(2024);
	}

	private String[] newStudentUser(int grade) {
		// The suffix from uid() keeps the student number, name and sign-in account apart across
		// tests.
		String sfx = uid();
		// The 17-digit body is built from "110101", a year from 1970 to 2009, a month from 01 to
		// 12, a day from 01 to 28 (valid in every month) and three random digits.
		String body = String.format("110101%04d%02d%02d%03d", 1970 + (int) (Math.random() * 40),
			1 + (int) (Math.random() * 12), 1 + (int) (Math.random() * 28), (int) (Math.random() * 1000));
		// Each of the 17 digits is multiplied by its weight, and the sum mod 11 indexes the check
		// string. For example, a remainder of 2 picks 'X' and a remainder of 0 picks '1'.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * w[i];
		}
		String card = body + "10X98765432".charAt(sum % 11);
		Map<String, Object> s = new HashMap<>();
		s.put("studentNo", "K" + sfx);
		s.put("studentName", "Col" + sfx);
		s.put("idType", "1");
		s.put("idCard", card);
		s.put("grade", grade);
		JsonNode added = post("/client/student-add", s);
		assertTrue(added.path("success").asBoolean(), added.toString());
		// Answers the id from the add response. It signs in with the card's last six characters
		// (card positions 12 to 17: day, sequence and check) as the password.
		return new String[]{added.path("data").asText(), signIn("K" + sfx, card.substring(12))};
	}

	private JsonNode getAs(String token, String path) {
		HttpHeaders headers = new HttpHeaders();
		// The token goes in the Blade-Auth header with a "bearer " prefix. The body is returned
		// whatever the HTTP status, so callers assert on success and msg.
		headers.set("Blade-Auth", "bearer " + token);
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), JsonNode.class).getBody();
	}

	private JsonNode postAs(String token, String path, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + token);
		headers.setContentType(MediaType.APPLICATION_JSON);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), JsonNode.class).getBody();
	}

	/**
	 * The left join keeps the student row when there is no undeleted connection row, in which case
	 * personal_tel comes back null.
	 */
	private Map<String, Object> studentInfo(long studentId) {
		return jdbc.queryForMap("select s.used_name, c.personal_tel from base_student s"
			+ " left join base_student_connection c on c.student_id = s.id and c.is_deleted = 0 where s.id = ?", studentId);
	}

	private JsonNode detail(long id) {
		return get("/stucollectbatch/detail?id=" + id).path("data");
	}

	/** POSTs one batch id: as "id" to /copy, as "ids" to the removals. */
	private JsonNode postIds(String path, long id) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		// Removals take their ids as a form field, not as JSON.
		form.add(path.endsWith("copy") ? "id" : "ids", String.valueOf(id));
		return postForm(path, form);
	}

	@Test
	void batchSubmittedWithFieldsAndFlowIsServedByDetailAndList() {
		// The unique name lets the list query further down, filtered by batchName, match exactly
		// one record.
		String name = "Batch" + uid();
		long id = newBatch(name);
		JsonNode d = detail(id);
		assertEquals(name, d.path("batchName").asText(), d.toString());
		assertEquals(2, d.path("stuCollectBatchFieldList").size());
		assertEquals("email", d.path("stuCollectBatchFieldList").get(0).path("fieldName").asText());  // by sort
		assertEquals(1, d.path("stuCollectBatchFlowList").size());
		assertEquals("tutor", d.path("stuCollectBatchFlowList").get(0).path("approveNode").asText());

		JsonNode list = get("/stucollectbatch/list?batchName=" + name);
		assertEquals(1, list.path("data").path("records").size(), list.toString());
	}

	/** Submits the batch again with the one field qq and no flow; answers its detail. */
	private JsonNode resubmitWithOneField(long id, String name) {
		Map<String, Object> b = new HashMap<>();
		b.put("id", id);
		b.put("batchName", name);
		b.put("stuCollectBatchFieldList", List.of(field("qq", 1)));
		b.put("stuCollectBatchFlowList", List.of());
		// An empty flow list is sent explicitly, so the detail must show the old flow node gone
		// and not kept.
		assertTrue(post("/stucollectbatch/submit", b).path("success").asBoolean());
		return detail(id);
	}

	@Test
	void resubmittingABatchReplacesItsFieldsAndFlow() {
		String name = "Batch" + uid();
		long id = newBatch(name);
		JsonNode d = resubmitWithOneField(id, name);
		assertEquals(1, d.path("stuCollectBatchFieldList").size(), d.toString());
		assertEquals("qq", d.path("stuCollectBatchFieldList").get(0).path("fieldName").asText());
		assertEquals(0, d.path("stuCollectBatchFlowList").size());
	}

	@Test
	void copyMakesANewBatchWithoutWindowAndWithTheSameFields() {
		String name = "Batch" + uid();
		long id = newBatch(name);
		// The copy is found by its name, which is the source name plus "_copy".
		assertTrue(postIds("/stucollectbatch/copy", id).path("success").asBoolean());
		long copyId = jdbc.queryForObject("select id from base_stu_collect_batch where batch_name = ? and is_deleted = 0", Long.class, name + "_copy");
		assertNotEquals(id, copyId);
		JsonNode c = detail(copyId);
		// The copy carries no start or end time, while fields and flow are duplicated.
		assertTrue(c.path("startTime").asText().isEmpty() && c.path("endTime").asText().isEmpty(), c.toString());
		assertEquals(2, c.path("stuCollectBatchFieldList").size());
		assertEquals(1, c.path("stuCollectBatchFlowList").size());
		// the source keeps its own rows
		assertEquals(2, detail(id).path("stuCollectBatchFieldList").size());

		// A freshly generated id matches no batch, so copying it must fail.
		assertFalse(postIds("/stucollectbatch/copy", IdWorker.getId()).path("success").asBoolean());
	}

	@Test
	void batchWithCollectedRecordsIsNotRemovedAndOneWithoutIsRemovedWholly() {
		long used = newBatch("Batch" + uid());
		// The record is seeded straight into the table with state '0' and a random student id; any
		// collect row on the batch should block removal.
		jdbc.update("insert into base_student_collect (id, tenant_id, student_id, batch_id, state, is_deleted) values (?, '000000', ?, ?, '0', 0)",
			IdWorker.getId(), IdWorker.getId(), used);
		JsonNode refused = postIds("/stucollectbatch/remove", used);
		assertFalse(refused.path("success").asBoolean());
		// The exact server message is compared, and the batch's two fields must survive the
		// refused removal.
		assertEquals("该批次下已有采集信息,暂不能删除", refused.path("msg").asText());
		assertEquals(2, detail(used).path("stuCollectBatchFieldList").size());

		long free = newBatch("Batch" + uid());
		assertTrue(postIds("/stucollectbatch/remove", free).path("success").asBoolean());
		// Counting only is_deleted = 0 rows accepts either soft or hard deletion of the batch, its
		// fields and its flow.
		assertEquals(0, jdbc.queryForObject("select count(*) from base_stu_collect_batch where id = ? and is_deleted = 0", Long.class, free));
		assertEquals(0, jdbc.queryForObject("select count(*) from base_stu_collect_batch_field where batch_id = ? and is_deleted = 0", Long.class, free));
		assertEquals(0, jdbc.queryForObject("select count(*) from base_stu_collect_batch_flow where batch_id = ? and is_deleted = 0", Long.class, free));
	}

	@Test
	void endTimeUpdateChangesOnlyTheEndTime() {
		String name = "Batch" + uid();
		long id = newBatch(name);
		Map<String, Object> b = new HashMap<>();
		b.put("id", id);
		// A changed batchName is sent too, so the test can show that only endTime is applied.
		b.put("batchName", "other");
		b.put("endTime", "2031-05-01 00:00:00");
		assertTrue(post("/stucollectbatch/updateEndTime", b).path("success").asBoolean());
		JsonNode d = detail(id);
		assertEquals(name, d.path("batchName").asText());
		assertTrue(d.path("endTime").asText().startsWith("2031-05-01"), d.toString());
		assertTrue(d.path("startTime").asText().startsWith("2030-01-01"), d.toString());
	}

	@Test
	void collectionWithoutApprovalTakesEffectAtOnceAndOnlyOnce() {
		// isApprove "0" means no flow is run. The submission goes through post, without a student
		// token.
		long batchId = newBatch("Batch" + uid(), "0", writableFields(), IdWorker.getId());
		long studentId = Long.parseLong(newStudentUser()[0]);
		JsonNode r = post("/v1/api/basedata/studentcollect/submit", collect(batchId, studentId, "Old Name", "13912345678"));
		assertTrue(r.path("success").asBoolean(), r.toString());
		long collectId = r.path("data").asLong();

		// The record lands in state "2" at once, and both values are written to the student and
		// connection tables in the same request.
		assertEquals("2", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, collectId));
		Map<String, Object> info = studentInfo(studentId);
		assertEquals("Old Name", info.get("used_name"));
		assertEquals("13912345678", info.get("personal_tel"));

		JsonNode again = post("/v1/api/basedata/studentcollect/submit", collect(batchId, studentId, "x", "13900000000"));
		// A second submission by the same student to the same batch is refused with the server's
		// message.
		assertEquals("该批次信息采集你已提交过了,不能重复提交", again.path("msg").asText());
	}

	/** A new student's collection submitted to a batch that needs approval: {role, batch, student, collection, open approval} ids. */
	private long[] submittedForApproval(String usedName, String tel) {
		// The batch's flow node uses the school_leader role, so the approval can later be given
		// with that role.
		long role = approverRole();
		long batchId = newBatch("Batch" + uid(), "1", writableFields(), role);
		String[] student = newStudentUser();
		long studentId = Long.parseLong(student[0]);
		// The student submits with its own token, which a batch that needs approval requires (see
		// the rejection test).
		JsonNode r = postAs(student[1], "/v1/api/basedata/studentcollect/submit", collect(batchId, studentId, usedName, tel));
		assertTrue(r.path("success").asBoolean(), r.toString());
		long collectId = r.path("data").asLong();
		// Exactly one open approval row, with approve_result '1', must exist for the record, or
		// queryForObject throws.
		long approveId = jdbc.queryForObject("select id from base_student_collect_approve where collect_id = ? and approve_result = '1'",
			Long.class, collectId);
		// The order is relied on by approval and by the tests: 0 role, 1 batch, 2 student, 3
		// collect, 4 approval.
		return new long[]{role, batchId, studentId, collectId, approveId};
	}

	/**
	 * Reads indices 4, 3 and 0 of the array from submittedForApproval. Result "2" is used to
	 * approve and "3" to reject.
	 */
	private static Map<String, Object> approval(long[] submitted, String result) {
		Map<String, Object> approve = new HashMap<>();
		approve.put("id", submitted[4]);
		approve.put("collectId", submitted[3]);
		approve.put("approveRole", submitted[0]);
		approve.put("approveResult", result);
		return approve;
	}

	@Test
	void collectionWithApprovalWaitsForTheFlowThenTakesEffect() {
		long[] submitted = submittedForApproval("Pending", "13811112222");
		long studentId = submitted[2], collectId = submitted[3], approveId = submitted[4];
		// Until approved, the record stays in state "1" and the student's used name is untouched.
		assertEquals("1", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, collectId));
		assertNotEquals("Pending", studentInfo(studentId).get("used_name"));
		long flowId = jdbc.queryForObject("select flow_id from base_student_collect_approve where id = ?", Long.class, approveId);
		String pending = "/client/student-collect-approve-getList?collectId=" + collectId + "&flowId=" + flowId;
		assertEquals(1, get(pending).path("data").size());   // the provider shows the open approval

		JsonNode ok = post("/studentcollect/approve", approval(submitted, "2"));
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		// After approval, state becomes "2" and both values reach the student and connection
		// tables. The pending list then drops to zero.
		assertEquals("2", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, collectId));
		assertEquals("Pending", studentInfo(studentId).get("used_name"));
		assertEquals("13811112222", studentInfo(studentId).get("personal_tel"));
		assertEquals(0, get(pending).path("data").size());
	}

	@Test
	void backgroundBatchApprovalTakesEffectAsTheCaller() throws InterruptedException {
		long[] submitted = submittedForApproval("Async", "13811114444");
		long studentId = submitted[2], collectId = submitted[3], approveId = submitted[4];
		// The approvals are wrapped in a list under studentCollectApproveVOList, one entry here.
		JsonNode ok = post("/studentcollect/asyncBatchApprove", Map.of("studentCollectApproveVOList", List.of(approval(submitted, "2"))));
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		// The wait is bounded at 50 polls of 200 ms, about 10 seconds, and ends early once the
		// phone shows up. The assertions after it run either way.
		for (int i = 0; i < 50 && !"13811114444".equals(studentInfo(studentId).get("personal_tel")); i++) {
			Thread.sleep(200);   // the approval runs in the background: wait for its last write
		}
		assertEquals("2", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, collectId));
		assertEquals("Async", studentInfo(studentId).get("used_name"));
		long admin = jdbc.queryForObject("select id from blade_user where account = 'admin'", Long.class);
		// The request was made through post, so an approve_person equal to the admin's id shows
		// the background work recorded the caller.
		assertEquals(admin, jdbc.queryForObject("select approve_person from base_student_collect_approve where id = ?", Long.class, approveId));
	}

	@Test
	void rejectedCollectionGoesBackToTheStudentUnapplied() {
		long[] submitted = submittedForApproval("Rejected", "13811113333");
		long batchId = submitted[1], studentId = submitted[2], collectId = submitted[3];
		// Result "3" with an opinion rejects the record.
		Map<String, Object> reject = approval(submitted, "3");
		reject.put("approveOpinion", "wrong phone");
		assertTrue(post("/studentcollect/approve", reject).path("success").asBoolean());
		// The record takes state "3" and none of its values reach the student.
		assertEquals("3", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, collectId));
		assertNotEquals("Rejected", studentInfo(studentId).get("used_name"));

		// the admin is no student: it cannot submit to a batch that needs approval
		JsonNode notStudent = post("/v1/api/basedata/studentcollect/submit", collect(batchId, IdWorker.getId(), "x", "13800000000"));
		assertEquals("未查询到该学生信息", notStudent.path("msg").asText());
	}

	@Test
	void remindersGoToTheBatchsStudentsWhoHaveNotSubmitted() {
		// A random grade from 3000 to 62999 keeps this batch's student pool apart from other
		// tests' students.
		String grade = String.valueOf(3000 + (int) (Math.random() * 60000));
		long batchId = newBatch("Batch" + uid(), "0", writableFields(), approverRole(), grade);
		long[] ids = new long[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = IdWorker.getId();
			// These students are inserted directly with status '1' and the batch's grade, and have
			// no accounts.
			jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, grade, status, is_deleted) values (?, '000000', ?, ?, ?, '1', 0)",
				ids[i], "M" + uid(), "Rem" + i, Integer.parseInt(grade));
		}
		// The batch needs no approval, so ids[0]'s record is in state "2" and counts as submitted.
		assertTrue(post("/v1/api/basedata/studentcollect/submit", collect(batchId, ids[0], "n", "13800000001")).path("success").asBoolean());
		// a record sent back to its student counts as not submitted
		jdbc.update("insert into base_student_collect (id, tenant_id, student_id, batch_id, state, is_deleted) values (?, '000000', ?, ?, '3', 0)",
			IdWorker.getId(), ids[2], batchId);

		JsonNode r = post("/studentcollectremind/remindStudent", Map.of("batchId", batchId));
		assertTrue(r.path("data").asBoolean(), r.toString());
		List<Long> reminded = jdbc.queryForList("select student_id from base_student_collect_remind where batch_id = ? order by student_id", Long.class, batchId);
		// Expected: ids[1], which has no record, and ids[2], whose record is in state '3'. They
		// are ordered with min and max to match the query's order by student_id.
		assertEquals(List.of(Math.min(ids[1], ids[2]), Math.max(ids[1], ids[2])), reminded);
	}

	@Test
	void approversCountsFollowSubmissionAndApproval() {
		int grade = 3000 + (int) (Math.random() * 60000);
		// This batch's flow node uses the administrator role, so the approval can be given through
		// post.
		long adminRole = jdbc.queryForObject("select id from blade_role where role_alias = 'administrator'", Long.class);
		long batchId = newBatch("Batch" + uid(), "1", writableFields(), adminRole, String.valueOf(grade));
		String[] submitting = newStudentUser(grade);
		// A second student of the same grade who never submits makes noSubmitStuNumber 1.
		newStudentUser(grade);
		long collectId = postAs(submitting[1], "/v1/api/basedata/studentcollect/submit",
			collect(batchId, Long.parseLong(submitting[0]), "n", "13800000002")).path("data").asLong();

		JsonNode before = get("/studentcollect/getStudentNumber?batchId=" + batchId).path("data");
		assertEquals("1", before.path("noSubmitStuNumber").asText(), before.toString());
		assertEquals("1", before.path("noApproveNumber").asText());
		assertEquals("0", before.path("approveNumber").asText());

		Map<String, Object> approve = new HashMap<>();
		// The approval row is looked up by collect id alone, and there must be exactly one.
		approve.put("id", jdbc.queryForObject("select id from base_student_collect_approve where collect_id = ?", Long.class, collectId));
		approve.put("collectId", collectId);
		approve.put("approveRole", adminRole);
		approve.put("approveResult", "2");
		assertTrue(post("/studentcollect/approve", approve).path("success").asBoolean());
		JsonNode after = get("/studentcollect/getStudentNumber?batchId=" + batchId).path("data");
		// Approving moves the count from noApproveNumber to approveNumber and leaves the
		// unsubmitted count unchanged.
		assertEquals("1", after.path("noSubmitStuNumber").asText(), after.toString());
		assertEquals("0", after.path("noApproveNumber").asText());
		assertEquals("1", after.path("approveNumber").asText());
	}

	@Test
	void studentSeesTheBatchesOfItsGradeWithItsOwnState() {
		int grade = 3000 + (int) (Math.random() * 60000);
		long mine = newBatch("Batch" + uid(), "0", writableFields(), approverRole(), String.valueOf(grade));
		// A batch for the next grade up must not be listed for this student.
		long other = newBatch("Batch" + uid(), "0", writableFields(), approverRole(), String.valueOf(grade + 1));
		String[] student = newStudentUser(grade);
		assertTrue(post("/v1/api/basedata/studentcollect/submit", collect(mine, Long.parseLong(student[0]), "n", "13800000003"))
			.path("success").asBoolean());

		// A page size of 1000 keeps the student's batch from being paged out of the records.
		JsonNode list = getAs(student[1], "/v1/api/basedata/studentcollect/getStudentCollectList?size=1000");
		assertTrue(list.path("success").asBoolean(), list.toString());
		JsonNode seen = null;
		for (JsonNode b : list.path("data").path("records")) {
			assertNotEquals(String.valueOf(other), b.path("id").asText());
			if (String.valueOf(mine).equals(b.path("id").asText())) {
				seen = b;
			}
		}
		assertNotNull(seen, list.toString());
		// collectState reflects this student's own record, which is in state "2" because the batch
		// needs no approval.
		assertEquals("2", seen.path("collectState").asText());
	}

	@Test
	void approverWithSeveralRolesSeesTheBatchsPendingCollections() {
		int grade = 3000 + (int) (Math.random() * 60000);
		long leaderRole = approverRole();
		// The approver is given teacher first and school_leader second in its comma-separated
		// role_id, while the batch's flow names only school_leader.
		long teacherRole = jdbc.queryForObject("select id from blade_role where role_alias = 'teacher'", Long.class);
		long batchId = newBatch("Batch" + uid(), "1", writableFields(), leaderRole, String.valueOf(grade));
		String[] student = newStudentUser(grade);
		long collectId = postAs(student[1], "/v1/api/basedata/studentcollect/submit",
			collect(batchId, Long.parseLong(student[0]), "n", "13800000004")).path("data").asLong();
		String account = "R" + uid();
		// The password is stored through DigestUtil.encrypt, so sign-in with the plain "pw"
		// matches it.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, status, is_deleted) values (?, '000000', ?, ?, ?, ?, ?, 1, 0)",
			IdWorker.getId(), account, DigestUtil.encrypt("pw"), account, account, teacherRole + "," + leaderRole);
		String approver = signIn(account, "pw");

		// The noApprove tab must show exactly the student's pending record.
		JsonNode pending = getAs(approver, "/studentcollect/page?batchId=" + batchId + "&tabType=noApprove");
		assertTrue(pending.path("success").asBoolean(), pending.toString());
		assertEquals(1, pending.path("data").path("records").size(), pending.toString());
		assertEquals(String.valueOf(collectId), pending.path("data").path("records").get(0).path("id").asText());
		JsonNode counts = getAs(approver, "/studentcollect/getStudentNumber?batchId=" + batchId);
		assertEquals("1", counts.path("data").path("noApproveNumber").asText(), counts.toString());
	}

	@Test
	void collectionWithoutDetailRowsIsSavedAndReportedAsSaved() {
		long batchId = newBatch("Batch" + uid(), "0", writableFields(), IdWorker.getId());
		long studentId = Long.parseLong(newStudentUser()[0]);
		Map<String, Object> c = new HashMap<>();
		c.put("batchId", batchId);
		c.put("studentId", studentId);
		c.put("state", "1");
		// An empty detail list is still accepted, and the record is saved in state "2".
		c.put("studentCollectDetailList", List.of());
		JsonNode r = post("/v1/api/basedata/studentcollect/submit", c);
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertEquals("2", jdbc.queryForObject("select state from base_student_collect where id = ?", String.class, r.path("data").asLong()));
	}

	@Test
	void resubmittingABatchThatHadNoFieldsSavesTheNewFields() {
		String name = "Batch" + uid();
		// The batch starts with no fields, so the resubmission has to insert fields, not just
		// replace existing ones.
		long id = newBatch(name, "1", List.of(), IdWorker.getId());
		assertEquals(0, detail(id).path("stuCollectBatchFieldList").size());
		JsonNode d = resubmitWithOneField(id, name);
		assertEquals(1, d.path("stuCollectBatchFieldList").size(), d.toString());
		assertEquals("qq", d.path("stuCollectBatchFieldList").get(0).path("fieldName").asText());
	}

	@Test
	void aStudentSeesOnlyItsOwnCollectionDetail() {
		long batchId = newBatch("Batch" + uid(), "0", writableFields(), approverRole());
		String[] owner = newStudentUser();
		String[] other = newStudentUser();
		long collectId = postAs(owner[1], "/v1/api/basedata/studentcollect/submit",
			collect(batchId, Long.parseLong(owner[0]), "n", "13800000004")).path("data").asLong();
		// A second student submits to the same batch, so the batch-and-student lookup below has
		// other detail rows it must leave out.
		assertTrue(postAs(other[1], "/v1/api/basedata/studentcollect/submit",
			collect(batchId, Long.parseLong(other[0]), "m", "13800000005")).path("success").asBoolean());

		JsonNode own = getAs(owner[1], "/v1/api/basedata/studentcollect/detail?id=" + collectId);
		assertEquals(owner[0], own.path("data").path("studentId").asText(), own.toString());
		JsonNode foreign = getAs(other[1], "/v1/api/basedata/studentcollect/detail?id=" + collectId);
		// Reading another student's record by id is refused with the server's message.
		assertFalse(foreign.path("success").asBoolean(), foreign.toString());
		assertEquals("无权查看该记录！", foreign.path("msg").asText());

		// looked up by batch and student instead of id: only this record's two details
		JsonNode byFields = getAs(owner[1], "/v1/api/basedata/studentcollect/detail?batchId=" + batchId + "&studentId=" + owner[0]);
		JsonNode details = byFields.path("data").path("studentCollectDetailVOList");
		// Only the owner's two detail rows are returned, each carrying the owner's collect id and
		// none of the other student's.
		assertEquals(2, details.size(), byFields.toString());
		details.forEach(d -> assertEquals(String.valueOf(collectId), d.path("collectId").asText()));
	}

	@Test
	void detailLookedUpByNameServesTheBatchsFieldsAndFlow() {
		String name = "Batch" + uid();
		newBatch(name);
		// The detail is looked up by the unique name instead of the id.
		JsonNode d = get("/stucollectbatch/detail?batchName=" + name).path("data");
		assertEquals(name, d.path("batchName").asText(), d.toString());
		assertEquals(2, d.path("stuCollectBatchFieldList").size(), d.toString());
		assertEquals(1, d.path("stuCollectBatchFlowList").size());
	}

	@Test
	void deptProgressCountsEveryApprovalOfTheDeptWhateverThePageSize() {
		int grade = 3000 + (int) (Math.random() * 60000);
		long tutorRole = 1219148812510044162L;   // the tutor node the progress page counts
		long batchId = newBatch("Batch" + uid(), "1", writableFields(), tutorRole, String.valueOf(grade));
		// newBatch creates one flow row, so this lookup finds exactly that row.
		long flowId = jdbc.queryForObject("select id from base_stu_collect_batch_flow where batch_id = ? and is_deleted = 0", Long.class, batchId);
		// A freshly generated dept id groups the two students below into one department of their
		// own.
		long dept = IdWorker.getId();
		for (int i = 0; i < 2; i++) {
			long studentId = IdWorker.getId(), collectId = IdWorker.getId();
			// Each loop pass seeds one student, one record in state '2' and one approval with
			// result '2' on the batch's flow row.
			jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, dept_id, grade, status, is_deleted) values (?, '000000', ?, ?, ?, ?, '1', 0)",
				studentId, "P" + uid(), "Dep" + i, dept, grade);
			jdbc.update("insert into base_student_collect (id, tenant_id, student_id, batch_id, state, is_deleted) values (?, '000000', ?, ?, '2', 0)",
				collectId, studentId, batchId);
			jdbc.update("insert into base_student_collect_approve (id, tenant_id, collect_id, flow_id, approve_result, is_deleted) values (?, '000000', ?, ?, '2', 0)",
				IdWorker.getId(), collectId, flowId);
		}
		// With a page size of 1 the department still appears as one row (total 1). Its fdyPassNum
		// must count both approvals, not only as many as fit on the page.
		JsonNode page = get("/studentcollect/getDeptPercentPage?batchId=" + batchId + "&size=1").path("data");
		assertEquals(1, page.path("total").asInt(), page.toString());
		assertEquals(2, page.path("records").get(0).path("fdyPassNum").asInt(), page.toString());
	}

	@Test
	void deptProgressOfATutorWithAnotherRoleKeepsToItsClasses() {
		long tutorRole = jdbc.queryForObject("select id from blade_role where role_alias = 'tutor'", Long.class);
		long teacherRole = jdbc.queryForObject("select id from blade_role where role_alias = 'teacher'", Long.class);
		String account = "U" + uid();
		// The account holds the tutor and teacher roles, with tutor first in role_id. No classes
		// are set up for it.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, status, is_deleted) values (?, '000000', ?, ?, ?, ?, ?, 1, 0)",
			IdWorker.getId(), account, DigestUtil.encrypt("pw"), account, account, tutorRole + "," + teacherRole);

		// The batch id is freshly generated. The refusal is expected from the account's roles,
		// before any batch data comes into play.
		JsonNode page = getAs(signIn(account, "pw"), "/studentcollect/getDeptPercentPage?batchId=" + IdWorker.getId());
		assertFalse(page.path("success").asBoolean(), page.toString());
		// The server's exact message for a tutor without classes is compared.
		assertEquals("该辅导员没有带班信息！", page.path("msg").asText());
	}
}
