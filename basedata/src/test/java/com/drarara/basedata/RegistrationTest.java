/*
 * Exercises the registration endpoints end to end through ApiTestBase's post, get and rest
 * helpers. Students are seeded straight into base_student with JdbcTemplate, and results are
 * checked through the page and progress endpoints or by SQL. Each test takes a fresh school year
 * from year(), so the counts it reads for that year only see its own registrations. register posts
 * one student for term 1, and row reads that student's single record back from the register page.
 * The own-registration test instead creates a student with an account and calls with that
 * student's token.
 */
package com.drarara.basedata;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Registration: /studentregister, /studentregisterset, /studentregisterdelay, /v1/basedata/studentRegister.
 */
class RegistrationTest extends ApiTestBase {

	/**
	 * Seeds rows and checks tables directly, alongside the HTTP calls.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/** A school year no other test uses. */
	private static String year() {
		// "Y" plus uid() gives a year string that differs per call, so progress counts for that
		// year only include the calling test's registrations.
		return "Y" + uid();
	}

	private long newStudent() {
		return newStudent(2024);
	}

	/**
	 * Inserts a live student (status 1, not deleted) with an IdWorker id. The uid suffix keeps
	 * student_no and student_name distinct between calls, and the returned id is what register and
	 * row take.
	 */
	private long newStudent(int grade) {
		long id = IdWorker.getId();
		String sfx = uid();
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, grade, status, is_deleted) values (?, '000000', ?, ?, ?, '1', 0)",
			id, "G" + sfx, "Reg" + sfx, grade);
		return id;
	}

	private JsonNode register(String year, String state, long studentId) {
		Map<String, Object> r = new HashMap<>();
		r.put("schoolYear", year);
		r.put("schoolTerm", "1");
		r.put("registerState", state);
		// studentIds is a string field, so the single id is sent as text.
		r.put("studentIds", String.valueOf(studentId));
		return post("/studentregister/register", r);
	}

	private JsonNode row(String year, long studentId) {
		// Filters by year, term and student. The assert requires exactly one record, and that
		// holds even before any registration exists.
		JsonNode page = get("/studentregister/page?schoolYear=" + year + "&schoolTerm=1&studentId=" + studentId);
		assertEquals(1, page.path("data").path("records").size(), page.toString());
		return page.path("data").path("records").get(0);
	}

	@Test
	void registeredStudentShowsInPageAndProgress() {
		String year = year();
		long studentId = newStudent();
		// Before registering, the page still answers one record for the student, with a state
		// other than 1.
		assertNotEquals("1", row(year, studentId).path("registerState").asText());

		JsonNode r = register(year, "1", studentId);
		assertTrue(r.path("success").asBoolean(), r.toString());
		JsonNode row = row(year, studentId);
		assertEquals("1", row.path("registerState").asText());
		// registerDay is set at registration time, so it starts with today's date in ISO form.
		assertTrue(row.path("registerDay").asText().startsWith(LocalDate.now().toString()), row.toString());

		JsonNode progress = get("/studentregister/registerProgress?schoolYear=" + year + "&schoolTerm=1");
		// Only this student is registered in the fresh year, so registerCnt is 1 and
		// notRegisterCnt is studentCnt minus one; for example, 40 students give 39.
		assertEquals(1, progress.path("data").path("registerCnt").asInt(), progress.toString());
		assertEquals(progress.path("data").path("studentCnt").asInt() - 1, progress.path("data").path("notRegisterCnt").asInt());
	}

	/**
	 * A second registration with state 2 rewrites the one existing record instead of adding a row.
	 * It also clears registerDay and drops the year's registerCnt to 0, because only state 1
	 * counts as registered.
	 */
	@Test
	void registeringAgainChangesTheOneRecordAndClearsItsDay() {
		String year = year();
		long studentId = newStudent();
		assertTrue(register(year, "1", studentId).path("success").asBoolean());
		assertTrue(register(year, "2", studentId).path("success").asBoolean());
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student_register where student_id = ? and school_year = ?",
			Long.class, studentId, year));
		JsonNode row = row(year, studentId);
		assertEquals("2", row.path("registerState").asText());
		assertTrue(row.path("registerDay").asText().isEmpty(), row.toString());
		assertEquals(0, get("/studentregister/registerProgress?schoolYear=" + year + "&schoolTerm=1").path("data").path("registerCnt").asInt());

		// Without schoolYear the same call is refused.
		Map<String, Object> noYear = new HashMap<>();
		noYear.put("registerState", "1");
		noYear.put("studentIds", String.valueOf(studentId));
		assertFalse(post("/studentregister/register", noYear).path("success").asBoolean());
	}

	/**
	 * A delay submitted through the API and a payment row seeded by SQL both show up as fields of
	 * the student's register record.
	 */
	@Test
	void delayAndPaymentShowInTheRegisterPage() {
		String year = year();
		long studentId = newStudent();
		Map<String, Object> delay = new HashMap<>();
		delay.put("studentId", studentId);
		delay.put("schoolYear", year);
		delay.put("schoolTerm", "1");
		delay.put("reason", "ill");
		delay.put("delayExpirationDay", "2030-03-01 00:00:00");
		assertTrue(post("/studentregisterdelay/submit", delay).path("success").asBoolean());
		// amount_payable 4500 and is_pay 1 are read back as amountPayable and isPay in the asserts
		// below.
		jdbc.update("insert into base_student_register_pay (id, tenant_id, student_id, school_year, school_term, amount_payable, is_pay, is_deleted)"
			+ " values (?, '000000', ?, ?, '1', 4500, '1', 0)", IdWorker.getId(), studentId, year);

		JsonNode row = row(year, studentId);
		assertEquals("1", row.path("isDelay").asText(), row.toString());
		assertTrue(row.path("delayExpirationDay").asText().startsWith("2030-03-01"), row.toString());
		assertEquals("1", row.path("isPay").asText());
		assertEquals(4500, row.path("amountPayable").asDouble(), 0.001);

		// The delay page lists the one delay, with the same studentNo as the register record.
		JsonNode delays = get("/studentregisterdelay/page?schoolYear=" + year + "&studentId=" + studentId);
		assertEquals(1, delays.path("data").path("records").size(), delays.toString());
		assertEquals(row.path("studentNo").asText(), delays.path("data").path("records").get(0).path("studentNo").asText());
	}

	@Test
	void settingOfAYearIsAnsweredByYear() {
		String year = year();
		assertTrue(get("/studentregisterset/detail?schoolYear=" + year).path("data").path("schoolYear").asText().isEmpty());
		Map<String, Object> set = new HashMap<>();
		set.put("schoolYear", year);
		set.put("schoolTerm", "1");
		set.put("startDay", "2030-02-20 00:00:00");
		set.put("endDay", "2030-03-05 00:00:00");
		set.put("delayApplyState", "1");
		assertTrue(post("/studentregisterset/submit", set).path("success").asBoolean());
		JsonNode detail = get("/studentregisterset/detail?schoolYear=" + year);
		assertEquals("1", detail.path("data").path("delayApplyState").asText(), detail.toString());
		assertTrue(detail.path("data").path("startDay").asText().startsWith("2030-02-20"));
	}

	@Test
	void studentReadsItsOwnRegistration() {
		String sfx = uid();
		// a student with a platform account (password: the id card's last six)
		String card = String.format("110101%04d%02d%02d%03d", 1970 + (int) (Math.random() * 40),
			1 + (int) (Math.random() * 12), 1 + (int) (Math.random() * 28), (int) (Math.random() * 1000));
		// The card built above has 17 digits: a fixed six-digit prefix, a year from 1970 to 2009,
		// a month from 1 to 12, a day from 1 to 28 so that every month has it, and a three-digit
		// sequence. The 18th character is picked from "10X98765432" by the weighted digit sum
		// modulo 11. For example, a remainder of 2 picks X, so the card may end in a letter.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * w[i];
		}
		card += "10X98765432".charAt(sum % 11);
		Map<String, Object> s = new HashMap<>();
		s.put("studentNo", "G" + sfx);
		s.put("studentName", "Own" + sfx);
		s.put("idType", "1");
		s.put("idCard", card);
		s.put("grade", 2024);
		// The student is created through the client endpoint rather than SQL, so it gets a
		// platform account to sign in with. data holds the new student id.
		JsonNode added = post("/client/student-add", s);
		assertTrue(added.path("success").asBoolean(), added.toString());
		long studentId = added.path("data").asLong();
		String year = year();
		assertTrue(register(year, "1", studentId).path("success").asBoolean());

		HttpHeaders headers = new HttpHeaders();
		// The password is card.substring(12), the last six of the 18 characters.
		headers.set("Blade-Auth", "bearer " + signIn("G" + sfx, card.substring(12)));
		// No studentId goes in the query. The endpoint answers the signed-in student's record, and
		// the asserts check that it is the one registered above.
		JsonNode own = rest.exchange("/v1/basedata/studentRegister/getStudentRegister?schoolYear=" + year + "&schoolTerm=1",
			HttpMethod.GET, new HttpEntity<>(headers), JsonNode.class).getBody();
		assertEquals(String.valueOf(studentId), own.path("data").path("studentId").asText(), own.toString());
		assertEquals("1", own.path("data").path("registerState").asText());
	}

	/**
	 * The callback finds the student by number. A first call with approvalStatus 1 creates the
	 * delay row for the process, and a second call with status 2 updates that row's status and
	 * task.
	 */
	@Test
	void delayFlowCallbackCreatesThenFollowsItsProcess() {
		long studentId = newStudent();
		String studentNo = jdbc.queryForObject("select student_no from base_student where id = ?", String.class, studentId);
		String process = "P" + uid();
		Map<String, Object> params = new HashMap<>();
		params.put("processInstanceId", process);
		params.put("studentNo", studentNo);
		params.put("reason", "ill");
		params.put("delayExpirationDay", "2030-03-01");
		params.put("taskId", "task1");
		String path = "/v1/event/basedata/studentRegisterDelay/saveOrUpdate?approvalStatus=";
		assertTrue(post(path + "1", params).path("success").asBoolean());
		params.put("taskId", "task2");
		assertTrue(post(path + "2", params).path("success").asBoolean());

		// queryForMap throws unless exactly one row matches, so this also checks that the second
		// callback did not add a row.
		Map<String, Object> row = jdbc.queryForMap("select student_id, approval_status, task_id, reason, delay_expiration_day"
			+ " from base_student_register_delay where flow_id = ?", process);   // one row for the process
		assertEquals(studentId, ((Number) row.get("student_id")).longValue());
		assertEquals("2", row.get("approval_status"));
		assertEquals("task2", row.get("task_id"));
		assertEquals("ill", row.get("reason"));
		assertTrue(row.get("delay_expiration_day").toString().startsWith("2030-03-01"));

		// A number that no student has, under a new process id, is refused.
		params.put("studentNo", "nobody" + uid());
		params.put("processInstanceId", "P" + uid());
		assertFalse(post(path + "1", params).path("success").asBoolean());
	}

	@Test
	void oneClickRegistrationTakesEveryStudentOfTheChosenGrade() {
		String year = year();
		// A random grade from 3000 to 62999 keeps other tests' students out of the grade. other
		// sits in the next grade, which shows the filter matches the grade exactly.
		int grade = 3000 + (int) (Math.random() * 60000);
		long a = newStudent(grade);
		long b = newStudent(grade);
		long other = newStudent(grade + 1);
		Map<String, Object> all = new HashMap<>();
		all.put("schoolYear", year);
		all.put("schoolTerm", "1");
		all.put("registerState", "1");
		all.put("grade", grade);
		assertTrue(post("/studentregister/allRegister", all).path("success").asBoolean());
		assertEquals("1", row(year, a).path("registerState").asText());
		assertEquals("1", row(year, b).path("registerState").asText());
		assertNotEquals("1", row(year, other).path("registerState").asText());
		// Two of the three students are in the grade, so the fresh year counts 2 registrations.
		assertEquals(2, get("/studentregister/registerProgress?schoolYear=" + year + "&schoolTerm=1").path("data").path("registerCnt").asInt());
	}
}
