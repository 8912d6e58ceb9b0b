/*
 * Exercises the per-student record endpoints over HTTP against the running application and its
 * database: family members, the single connection row, economics per school year with their detail
 * lists, photos and their export, internships, enrolment, staged education and family rows, and
 * the sub-info record. Each test first inserts its own bare student rows straight into
 * base_student with JdbcTemplate. It then posts payloads through the inherited post, get and
 * postForm helpers and checks the JSON answers. Where an answer cannot show the state, it reads
 * the tables directly. Fresh ids and random suffixes keep the tests independent of each other and
 * of their order.
 */
package com.drarara.basedata;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Student records: the per-student record tables (family, connection, economics ...) and their provider endpoints.
 */
class StudentRecordsTest extends ApiTestBase {

	/**
	 * Seeds the rows the endpoints expect to find and reads back table state that the responses do
	 * not show, such as row counts and sync_status.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Inserts a live student (is_deleted 0) directly, bypassing the student endpoints and their
	 * validation, and returns its generated id for use as studentId in the record payloads.
	 */
	private long newStudent() {
		long id = IdWorker.getId();
		// The first 10 hex characters of a random UUID give the student number and name a per-call
		// suffix, so several students in one test, or repeated runs, never share a student_no.
		String sfx = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, status, is_deleted) values (?, '000000', ?, ?, '1', 0)",
			id, "R" + sfx, "Rec" + sfx);
		return id;
	}

	/**
	 * Builds a family member payload for the given student; relationship and phone are fixed, so
	 * only the name tells members apart in the assertions.
	 */
	private static Map<String, Object> member(long studentId, String name) {
		Map<String, Object> m = new HashMap<>();
		m.put("studentId", studentId);
		m.put("name", name);
		m.put("relationship", "1");
		m.put("phone", "13800000000");
		return m;
	}

	@Test
	void familyMemberSubmittedIsListedForItsStudent() {
		long studentId = newStudent();
		// Passing the response as the assertion message prints the whole body when the save is
		// refused.
		JsonNode saved = post("/studentfamily/submit", member(studentId, "Mother"));
		assertTrue(saved.path("success").asBoolean(), saved.toString());

		// The same member is read through the controller's own list and, below, through the
		// /client provider endpoint, which takes the student id under the name id.
		JsonNode list = get("/studentfamily/getByStudentId?studentId=" + studentId);
		assertEquals(1, list.path("data").size(), list.toString());
		assertEquals("Mother", list.path("data").get(0).path("name").asText());

		JsonNode viaClient = get("/client/student-family?id=" + studentId);
		assertEquals(1, viaClient.path("data").size(), viaClient.toString());
		assertEquals("Mother", viaClient.path("data").get(0).path("name").asText());
	}

	@Test
	void familyClientSavesBatchAndDeletesByStudent() {
		long studentId = newStudent();
		long other = newStudent();
		// Two members for one student and one for another, so the delete below can be shown to
		// remove only the named student's members.
		assertTrue(post("/client/student-family-save-batch", List.of(member(studentId, "A"), member(studentId, "B"))).path("data").asBoolean());
		assertTrue(post("/client/student-family-save-batch", List.of(member(other, "C"))).path("data").asBoolean());
		assertEquals(2, get("/client/student-family?id=" + studentId).path("data").size());

		// The provider delete is a GET keyed by the student id and answers a boolean in data.
		assertTrue(get("/client/student-family-delete?id=" + studentId).path("data").asBoolean());
		assertEquals(0, get("/client/student-family?id=" + studentId).path("data").size());
		// another student's members stay
		assertEquals(1, get("/client/student-family?id=" + other).path("data").size());
	}

	@Test
	void personalTelUpdatesTheStudentsOneConnectionRow() {
		long studentId = newStudent();
		Map<String, Object> c = new HashMap<>();
		c.put("studentId", studentId);
		c.put("personalTel", "13900000001");
		// A second submit for the same student must update the existing row; the count below
		// proves only one live connection row exists, and detail shows the later number.
		assertTrue(post("/studentconnection/submitPersonalTel", c).path("success").asBoolean());
		c.put("personalTel", "13900000002");
		assertTrue(post("/studentconnection/submitPersonalTel", c).path("success").asBoolean());

		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_connection where student_id = ? and is_deleted = 0",
			Long.class, studentId));
		JsonNode detail = get("/studentconnection/detail?studentId=" + studentId);
		assertEquals("13900000002", detail.path("data").path("personalTel").asText(), detail.toString());
	}

	@Test
	void economicsOfOneYearAreReplacedWithTheirDetails() {
		long studentId = newStudent();
		Map<String, Object> e = new HashMap<>();
		e.put("studentId", studentId);
		e.put("schoolYear", "2024-2025");
		e.put("familyType", "1");
		e.put("studentEconomicsDetailList", List.of(Map.of("type", "a"), Map.of("type", "b")));
		// This endpoint answers a bare boolean rather than the success/data wrapper, so the whole
		// response is read with asBoolean.
		assertTrue(post("/client/student-economics-saveupdate", e).asBoolean());

		// Saving the same student and school year again replaces the header fields and the whole
		// detail list: two details (a, b) before, only c after.
		e.put("familyType", "2");
		e.put("studentEconomicsDetailList", List.of(Map.of("type", "c")));
		assertTrue(post("/client/student-economics-saveupdate", e).asBoolean());

		JsonNode year = get("/client/student-economics?id=" + studentId + "&schoolYear=2024-2025");
		assertEquals("2", year.path("data").path("familyType").asText(), year.toString());
		assertEquals(1, year.path("data").path("studentEconomicsDetailList").size());
		assertEquals("c", year.path("data").path("studentEconomicsDetailList").get(0).path("type").asText());

		// another year is a new record; the latest year is the one answered as "last"
		e.put("schoolYear", "2025-2026");
		e.put("familyType", "3");
		assertTrue(post("/client/student-economics-saveupdate", e).asBoolean());
		// Two records now exist, one per school year, and "last" answers the 2025-2026 one with
		// familyType 3.
		assertEquals(2, get("/client/student-economics-list?id=" + studentId).path("data").size());
		assertEquals("3", get("/client/student-economics-last?id=" + studentId).path("data").path("familyType").asText());
	}

	@Test
	void photoRowOfAStudentIsReplacedRemovedAndAddedAgain() {
		long studentId = newStudent();
		// The second submit for the same student replaces the first photo, so detail shows b.jpg.
		assertTrue(post("/studentphoto/submitByStudentId", Map.of("studentId", studentId, "examsPhoto", "a.jpg")).path("data").asBoolean());
		assertTrue(post("/studentphoto/submitByStudentId", Map.of("studentId", studentId, "examsPhoto", "b.jpg")).path("data").asBoolean());
		JsonNode photo = get("/studentphoto/detailByStudentId?studentId=" + studentId);
		assertEquals("b.jpg", photo.path("data").path("examsPhoto").asText(), photo.toString());

		// Removal takes form-encoded studentIds rather than a JSON body.
		org.springframework.util.MultiValueMap<String, String> form = new org.springframework.util.LinkedMultiValueMap<>();
		form.add("studentIds", String.valueOf(studentId));
		assertTrue(postForm("/studentphoto/removeByStudentId", form).path("data").asBoolean());
		// With the row removed, examsPhoto is absent or empty, and path(...).asText() gives an
		// empty string for a missing node.
		assertTrue(get("/studentphoto/detailByStudentId?studentId=" + studentId).path("data").path("examsPhoto").asText().isEmpty());

		// Submitting after removal must create the row again rather than fail on the removed one.
		JsonNode again = post("/studentphoto/submitByStudentId", Map.of("studentId", studentId, "examsPhoto", "c.jpg"));
		assertTrue(again.path("data").asBoolean(), again.toString());
		assertEquals("c.jpg", get("/studentphoto/detailByStudentId?studentId=" + studentId).path("data").path("examsPhoto").asText());
	}

	/** Two students named by the same id card give one photo name twice: the export fails instead of sending a zip without the second. */
	@Test
	void photoExportWithARepeatedPhotoNameFails() {
		// One suffix feeds both students' numbers and names and their shared id card, so queryKey
		// selects exactly these two students.
		String sfx = uid();
		for (int i = 0; i < 2; i++) {
			long id = IdWorker.getId();
			jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, id_card, status, is_deleted) values (?, '000000', ?, ?, ?, '1', 0)",
				id, "P" + i + sfx, "Photo" + sfx, "ID" + sfx);
			assertTrue(post("/studentphoto/submitByStudentId", Map.of("studentId", id, "examsPhoto", "a.jpg")).path("data").asBoolean());
		}
		// Fetched as raw bytes with rest.exchange, since a successful export would be a zip, not
		// JSON; request headers come from auth().
		ResponseEntity<byte[]> zip = rest.exchange("/studentphoto/getExportList?photoType=01&nameIdentification=2&currentTime=1&queryKey=" + sfx,
			HttpMethod.GET, new HttpEntity<>(auth()), byte[].class);
		// Any status other than OK passes; the response is printed if the export succeeds.
		assertNotEquals(HttpStatus.OK, zip.getStatusCode(), zip.toString());
	}

	@Test
	void internshipNeedsItsStudentAndIsServedToCallers() {
		long studentId = newStudent();
		Map<String, Object> intern = new HashMap<>();
		intern.put("studentId", studentId);
		intern.put("internUnit", "Factory");
		// The internship submit lives under a versioned path; the provider list reads the saved
		// row back by studentId.
		assertTrue(post("/v1/api/basedata/studentIntern/submit", intern).path("success").asBoolean());
		JsonNode list = get("/client/student-intern-list?studentId=" + studentId);
		assertEquals(1, list.path("data").size(), list.toString());

		// Without studentId the same payload is refused, and the test checks the exact message
		// text.
		intern.remove("studentId");
		assertEquals("学生id不能为空", post("/v1/api/basedata/studentIntern/submit", intern).path("msg").asText());
	}

	@Test
	void enrolmentIsKeptUnderTheStudentsId() {
		long studentId = newStudent();
		Map<String, Object> enrol = new HashMap<>();
		enrol.put("candidateNo", "E" + studentId);
		assertFalse(post("/client/save-or-update-student-enrol", enrol).path("data").asBoolean());   // no id: nothing written

		// Enrolment takes the student's id as its own primary key; saving again with the same id
		// updates, so one row ends up holding both candidateNo and noticeNo, as the count below
		// confirms.
		enrol.put("id", studentId);
		assertTrue(post("/client/save-or-update-student-enrol", enrol).path("data").asBoolean());
		enrol.put("noticeNo", "N1");
		assertTrue(post("/client/save-or-update-student-enrol", enrol).path("data").asBoolean());
		JsonNode e = get("/client/student-enrol-by-id?id=" + studentId);
		assertEquals("E" + studentId, e.path("data").path("candidateNo").asText(), e.toString());
		assertEquals("N1", e.path("data").path("noticeNo").asText());
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_enrol where id = ?", Long.class, studentId));
	}

	@Test
	void stagedEducationRowReachesTheStudentAndOneOfAnUnknownNumberIsMarkedFailed() {
		long studentId = newStudent();
		// Staged rows are matched to students by student_no, so the generated number is read back
		// from the table.
		String no = jdbc.queryForObject("select student_no from base_student where id = ?", String.class, studentId);
		long good = IdWorker.getId(), bad = IdWorker.getId();
		// Rows start with sync_status 0; after the sync, a matched row is expected to carry 1 and
		// an unmatched one 9 with a remark.
		String row = "insert into base_student_edu_temp (id, tenant_id, student_no, school, sync_status, is_deleted) values (?, '000000', ?, ?, 0, 0)";
		jdbc.update(row, good, no, "School" + no);
		// The number "nobody" plus the real number matches no student, so this row must fail while
		// the other succeeds.
		jdbc.update(row, bad, "nobody" + no, "School" + no);
		assertTrue(postForm("/studenttemp/syncStudentEdu", form("tenantId", "000000")).path("data").asBoolean());

		JsonNode list = get("/studentedu/list?studentId=" + studentId);
		// The education list is paged, so rows sit under data.records.
		assertEquals(1, list.path("data").path("records").size(), list.toString());
		assertEquals("School" + no, list.path("data").path("records").get(0).path("school").asText());
		assertEquals(1, jdbc.queryForObject("select sync_status from base_student_edu_temp where id = ?", Integer.class, good));
		Map<String, Object> failed = jdbc.queryForMap("select sync_status, remark from base_student_edu_temp where id = ?", bad);
		assertEquals(9, ((Number) failed.get("sync_status")).intValue());
		assertEquals("[学号]学号信息不匹配；", failed.get("remark"));
	}

	@Test
	void stagedFamilyRowReachesTheStudent() {
		long studentId = newStudent();
		String no = jdbc.queryForObject("select student_no from base_student where id = ?", String.class, studentId);
		long id = IdWorker.getId();
		// A staged family row for the student's number; after syncStudentFamily it must appear
		// among the student's members and carry sync_status 1.
		jdbc.update("insert into base_student_family_temp (id, tenant_id, student_no, name, relationship, sync_status, is_deleted) values (?, '000000', ?, 'Father', '2', 0, 0)", id, no);
		assertTrue(postForm("/studenttemp/syncStudentFamily", form("tenantId", "000000")).path("data").asBoolean());

		JsonNode list = get("/studentfamily/getByStudentId?studentId=" + studentId);
		assertEquals(1, list.path("data").size(), list.toString());
		assertEquals("Father", list.path("data").get(0).path("name").asText());
		assertEquals(1, jdbc.queryForObject("select sync_status from base_student_family_temp where id = ?", Integer.class, id));
	}

	@Test
	void connectionPageListsTheSavedRow() {
		long studentId = newStudent();
		assertTrue(post("/studentconnection/submitPersonalTel", Map.of("studentId", studentId, "personalTel", "13900000009")).path("success").asBoolean());
		// The page endpoint filters by studentId and answers a paged result under data.records.
		JsonNode page = get("/studentconnection/page?studentId=" + studentId);
		assertEquals(1, page.path("data").path("records").size(), page.toString());
		assertEquals("13900000009", page.path("data").path("records").get(0).path("personalTel").asText());
	}

	@Test
	void subinfoStudentIdIsServedAsTextLikeTheRecordId() {
		long studentId = newStudent();
		Map<String, Object> s = new HashMap<>();
		s.put("studentId", studentId);
		s.put("bloodType", "A");
		// The save answers the success wrapper; the detail read below is keyed by studentId.
		assertTrue(post("/studentsubinfo/save", s).path("success").asBoolean());
		JsonNode served = get("/studentsubinfo/detail?studentId=" + studentId).path("data").path("studentId");
		assertTrue(served.isTextual(), served.toString());   // a generated id is above 2^53: only text keeps it exact
		assertEquals(String.valueOf(studentId), served.asText());
	}
}
