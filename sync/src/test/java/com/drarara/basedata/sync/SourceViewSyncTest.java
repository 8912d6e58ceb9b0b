/*
 * Drives the school's source-view sync endpoints end to end: each test writes rows into the source
 * views and base tables through JdbcTemplate, posts one or more /handler sync endpoints with the
 * inherited sync helper, then queries the temp, base and team tables to check what was staged,
 * changed or left alone. Rows a test puts into tables outside the base class's after-each cleanup
 * get ids from uniqueId and are removed in finally blocks. Within a test the order is fixed: view
 * rows must exist before the sync call, and chained syncs (graduates view, leave list, graduation
 * date) each read what the previous one wrote.
 */
package com.drarara.basedata.sync;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Source-view sync (/handler): rows written into the school's source views are read by the
 * sync and land in the temp and base-data tables. Each test clears the views it fills, since a
 * sync reads a whole view.
 */
class SourceViewSyncTest extends SyncTestBase {

	/**
	 * A view row with a null sort is staged with sort 999. Its dept_name is copied into full_name
	 * as well. Each staged row gets sync_status 0 and tenant 000000.
	 */
	@Test
	void deptViewSyncStagesTheViewRows() {
		// The unique suffix keeps the asserted row apart from rows other runs may have left in the
		// base tables.
		String code = "D" + unique();
		// The sync stages every row of the view, so any leftover row would also reach
		// base_dept_temp and break the count of one checked below.
		jdbc.update("delete from dept_view");
		jdbc.update("insert into dept_view(dept_code, dept_name, short_name, sort, parent_dept_code, sfqy) values (?,?,?,?,?,?)",
			code, "计算机学院" + code, "计院", null, "P" + code, "1");

		// The single-argument sync posts with tenantId 000000 and answers the R envelope as JSON.
		JsonNode r = sync("/handler/deptview/sync");

		// success is the envelope flag and data the sync's own boolean. The body is passed as the
		// message so a failure shows the whole reply.
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertTrue(r.path("data").asBoolean());
		Map<String, Object> row = jdbc.queryForMap("select * from base_dept_temp where dept_code = ?", code);
		assertEquals("计算机学院" + code, row.get("dept_name"));
		assertEquals("计算机学院" + code, row.get("full_name"));
		assertEquals("P" + code, row.get("parent_dept_code"));
		assertEquals(999, row.get("sort"));
		assertEquals(0, row.get("sync_status"));
		assertEquals("000000", row.get("tenant_id"));
		// Exactly one row shows the temp table holds only what this run read from the view.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_dept_temp", Integer.class));
	}

	/** Rows without their required values, and repeats of a key, are not staged. */
	@Test
	void viewRowsFailingValidationOrRepeatedAreLeftOut() {
		String u = unique();
		// Dept rows: the first is valid, the second has a null code, and the third has a name of
		// one space. Only the first is expected, so a blank name counts as missing.
		jdbc.update("delete from dept_view");
		jdbc.update("insert into dept_view(dept_code, dept_name) values (?,?),(?,?),(?,?)",
			"D" + u, "学院" + u, null, "无代码" + u, "D2" + u, " ");
		// Major rows: the second repeats the first's code, dept and education code and must be
		// dropped, keeping the first name. The third differs only in education code and is staged
		// separately. The fourth has no dept code and is dropped.
		jdbc.update("delete from major_view");
		jdbc.update("insert into major_view(major_code, major_name, dept_code, education_code) values (?,?,?,?),(?,?,?,?),(?,?,?,?),(?,?,?,?)",
			"M" + u, "软件工程", "D" + u, "B",
			"M" + u, "重复", "D" + u, "B",
			"M" + u, "软件工程(专)", "D" + u, "Z",
			"M2" + u, "无学院", null, "B");
		jdbc.update("delete from class_view");
		// The second class row has a null grade and is expected to be left out.
		jdbc.update("insert into class_view(class_code, class_name, grade, major_code, dept_code) values (?,?,?,?,?),(?,?,?,?,?)",
			"C" + u, "软工2401", 2024, "M" + u, "D" + u, "C2" + u, "无年级", null, "M" + u, "D" + u);
		jdbc.update("delete from teacher_view");
		// Teacher rows: a repeat of the first number, a null name and an empty sex string. All
		// three are expected to be dropped, leaving only the first.
		jdbc.update("insert into teacher_view(teacher_no, teacher_name, sex) values (?,?,?),(?,?,?),(?,?,?),(?,?,?)",
			"T" + u, "李老师", "1", "T" + u, "重复", "1", "T2" + u, null, "1", "T3" + u, "王老师", "");

		// Every sync still answers true although rows were dropped, so skipped rows do not fail a
		// run.
		assertTrue(sync("/handler/deptview/sync").path("data").asBoolean());
		assertTrue(sync("/handler/majorview/sync").path("data").asBoolean());
		assertTrue(sync("/handler/classview/sync").path("data").asBoolean());
		assertTrue(sync("/handler/teacherview/sync").path("data").asBoolean());

		// Classes staged from the view carry the class type the sync assigns. ZF-sourced classes
		// in the other test get a different one.
		assertEquals(List.of("C" + u + ":教学班"), jdbc.queryForList("select concat(class_code, ':', class_type) from base_class_temp", String.class));
		assertEquals(List.of("D" + u), jdbc.queryForList("select dept_code from base_dept_temp", String.class));
		// major_dept_code joins major code, dept code and education code with underscores, e.g.
		// M+u, D+u and B give "M"+u+"_D"+u+"_B". Ordering by it makes the _B row come before the
		// _Z row.
		assertEquals(List.of("M" + u + "_D" + u + "_B:软件工程", "M" + u + "_D" + u + "_Z:软件工程(专)"),
			jdbc.queryForList("select concat(major_dept_code, ':', major_name) from base_major_temp order by major_dept_code", String.class));
		assertEquals(List.of("T" + u + ":李老师"),
			jdbc.queryForList("select concat(teacher_no, ':', teacher_name) from base_teacher_temp", String.class));
	}

	/** Student rows are copied with the personal phone as phone; status changes replace the earlier ones. */
	@Test
	void studentAndStatusChangeViewsAreCopied() {
		String no = "S" + unique();
		jdbc.update("delete from student_view");
		// personal_tel is the column expected to come out as phone in base_student_temp.
		jdbc.update("insert into student_view(student_no, student_name, sex, dept_code, major_code, class_code, grade, personal_tel, teacher_no) values (?,?,?,?,?,?,?,?,?)",
			no, "张三", "1", "D01", "M01", "C01", 2024, "13800000000", "T01");
		jdbc.update("delete from stu_change_view");
		jdbc.update("insert into stu_change_view(student_no, retain_change_type_code, retain_change_type, retain_change_time) values (?,'01','休学','2026-03-01')", no);
		// A row for an unrelated student number is placed in the target table first. The assertion
		// below lists only the new change, so the change sync replaces the table's rows rather
		// than adding to them.
		jdbc.update("insert into base_stu_change_sync(id, student_no, is_deleted) values (?,?,0)", uniqueId(), "OLD" + no);

		assertTrue(sync("/handler/studentview/sync").path("data").asBoolean());
		assertTrue(sync("/handler/studentchange/sync").path("data").asBoolean());

		// concat_ws joins the copied columns in order. The last two, sync_status 0 and tenant
		// 000000, are set by the sync, not read from the view.
		assertEquals(List.of(no + ":张三:D01:M01:C01:2024:13800000000:T01:0:000000"),
			jdbc.queryForList("select concat_ws(':', student_no, student_name, dept_code, major_code, class_code, grade, phone, teacher_no, sync_status, tenant_id) from base_student_temp", String.class));
		// date() drops any time part of retain_change_time, so the compared text is just
		// 2026-03-01.
		assertEquals(List.of(no + ":01:休学:2026-03-01"),
			jdbc.queryForList("select concat_ws(':', student_no, retain_change_type_code, retain_change_type, date(retain_change_time)) from base_stu_change_sync", String.class));
	}

	/** An empty teacher view fails the sync, and the delete of the earlier temp rows is rolled back. */
	@Test
	void teacherSyncOfAnEmptyViewFailsAndKeepsTheEarlierRows() {
		String no = "T" + unique();
		jdbc.update("delete from teacher_view");
		jdbc.update("insert into teacher_view(teacher_no, teacher_name, sex) values (?,?,?)", no, "李老师", "1");
		// The first run stages the teacher so there is an earlier row to lose.
		assertTrue(sync("/handler/teacherview/sync").path("data").asBoolean());

		jdbc.update("delete from teacher_view");
		// Syncing the now empty view must fail rather than clear the temp table.
		JsonNode r = sync("/handler/teacherview/sync");

		assertFalse(r.path("success").asBoolean(), r.toString());
		// The earlier row is still there, so the delete that precedes staging did not take effect
		// once the sync failed.
		assertEquals(List.of(no), jdbc.queryForList("select teacher_no from base_teacher_temp", String.class));
	}

	/**
	 * Class-teacher sync: a new teacher-class link is inserted once (a repeat in the view, a second
	 * run and an already stored link add nothing); a teacher without a team row gets one with the
	 * part-time tutor identity, one with a row gets it added; both get the part-time tutor role.
	 */
	@Test
	void classTeacherSyncInsertsNewLinksOnceAndAddsTheTutorIdentity() {
		String u = unique();
		// All ids are random values from uniqueId. The finally block removes every row written
		// here, since these tables are not emptied after each test.
		long newTeacher = uniqueId(), knownTeacher = uniqueId(), classId = uniqueId(), storedLink = uniqueId();
		try {
			jdbc.update("insert into base_teacher(id, teacher_no, teacher_name, is_deleted, tenant_id) values (?,?,?,0,'000000'),(?,?,?,0,'000000')",
				newTeacher, "T" + u, "李老师", knownTeacher, "T2" + u, "王老师");
			// Each user row shares its id with the teacher row, because the role check below reads
			// blade_user by teacher id.
			jdbc.update("insert into blade_user(id, tenant_id, account, name, is_deleted) values (?,'000000',?,?,0),(?,'000000',?,?,0)",
				newTeacher, "t" + u, "李老师", knownTeacher, "t2" + u, "王老师");
			jdbc.update("insert into base_class(id, class_code, class_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", classId, "C" + u, "软工" + u);
			// knownTeacher already has a link to the class, and the test expects it to stay the
			// only one.
			jdbc.update("insert into base_class_teacher(id, teacher_id, class_id, type, is_deleted) values (?,?,?,'16',0)", storedLink, knownTeacher, classId);
			// Only knownTeacher has a team row, with identity headmaster. newTeacher has none, so
			// the sync must create one.
			jdbc.update("insert into STUWORK_TEAM_MANAGER(id, user_id, team_identity, tenant_id, is_deleted) values (?,?,'headmaster','000000',0)", knownTeacher, knownTeacher);
			jdbc.update("delete from class_teacher_view");
			// Five view rows: newTeacher twice, knownTeacher with the stored link's type, an
			// unknown teacher number, and knownTeacher with another type code.
			jdbc.update("insert into class_teacher_view values (?,?,'16'),(?,?,'16'),(?,?,'16'),(?,?,'16'),(?,?,'18')",
				"T" + u, "C" + u, "T" + u, "C" + u, "T2" + u, "C" + u, "NONE" + u, "C" + u, "T2" + u, "C" + u);

			assertTrue(sync("/handler/classteacher/sync").path("data").asBoolean());
			// The second run checks that repeating the sync inserts nothing more.
			assertTrue(sync("/handler/classteacher/sync").path("data").asBoolean());

			// The stored link's id is the only row for knownTeacher, so neither the matching view
			// row nor the row with the other type code added a link.
			assertEquals(List.of(storedLink), jdbc.queryForList("select id from base_class_teacher where class_id = ? and teacher_id = ?", Long.class, classId, knownTeacher));
			assertEquals(1, jdbc.queryForObject("select count(*) from base_class_teacher where class_id = ? and teacher_id = ? and type = '16'", Integer.class, classId, newTeacher));
			// Two links in total: the stored one plus one for newTeacher. The unknown number
			// matches no base_teacher row and adds nothing.
			assertEquals(2, jdbc.queryForObject("select count(*) from base_class_teacher where class_id = ?", Integer.class, classId));
			// The created team row uses the teacher's id as its own id.
			assertEquals("tutor_parttime", jdbc.queryForObject("select team_identity from STUWORK_TEAM_MANAGER where id = ?", String.class, newTeacher));
			assertEquals("teacher", jdbc.queryForObject("select user_type from STUWORK_TEAM_MANAGER where id = ?", String.class, newTeacher));
			// An existing identity is kept and the part-time tutor identity appended after a
			// comma.
			assertEquals("headmaster,tutor_parttime", jdbc.queryForObject("select team_identity from STUWORK_TEAM_MANAGER where id = ?", String.class, knownTeacher));
			// The role is looked up by alias because its id is not fixed by the test.
			String role = jdbc.queryForObject("select id from blade_role where role_alias = 'tutor_parttime' and is_deleted = 0 limit 1", String.class);
			for (long teacher : new long[]{newTeacher, knownTeacher}) {
				// role_id holds comma-separated role ids, so it is split and searched rather than
				// compared whole.
				assertTrue(List.of(jdbc.queryForObject("select role_id from blade_user where id = ?", String.class, teacher).split(",")).contains(role));
			}
		} finally {
			jdbc.update("delete from base_class_teacher where class_id = ?", classId);
			jdbc.update("delete from STUWORK_TEAM_MANAGER where id in (?,?)", newTeacher, knownTeacher);
			jdbc.update("delete from blade_user where id in (?,?)", newTeacher, knownTeacher);
			jdbc.update("delete from base_teacher where id in (?,?)", newTeacher, knownTeacher);
			jdbc.update("delete from base_class where id = ?", classId);
			jdbc.update("delete from class_teacher_view");
		}
	}

	/** Headmaster sync: teachers of the view go on duty as headmaster (and get the role); one no longer in it goes off duty. */
	@Test
	void headmasterSyncPutsTheViewsHeadmastersOnDutyAndTakesOthersOff() {
		String u = unique();
		long inView = uniqueId(), gone = uniqueId(), classId = uniqueId();
		try {
			jdbc.update("insert into base_teacher(id, teacher_no, teacher_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", inView, "T" + u, "李老师");
			jdbc.update("insert into blade_user(id, tenant_id, account, name, is_deleted) values (?,'000000',?,?,0)", inView, "t" + u, "李老师");
			jdbc.update("insert into base_class(id, class_code, class_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", classId, "C" + u, "软工" + u);
			// inView starts as tutor with tutor on duty. gone starts with headmaster on duty, has
			// no teacher row and is absent from the view.
			jdbc.update("insert into STUWORK_TEAM_MANAGER(id, user_id, team_identity, identity_on_duty, tenant_id, is_deleted) values (?,?,'tutor','tutor','000000',0),(?,?,'headmaster','tutor,headmaster','000000',0)",
				inView, inView, gone, gone);
			jdbc.update("delete from class_teacher_view");
			// The same teacher appears twice under two type codes. The expected identity contains
			// headmaster only once.
			jdbc.update("insert into class_teacher_view values (?,?,'18'),(?,?,'16')", "T" + u, "C" + u, "T" + u, "C" + u);

			assertTrue(sync("/handler/headmaster/sync").path("data").asBoolean());

			// headmaster is appended to both the identity and the on-duty list of the teacher in
			// the view.
			assertEquals(Map.of("team_identity", "tutor,headmaster", "identity_on_duty", "tutor,headmaster"),
				jdbc.queryForMap("select team_identity, identity_on_duty from STUWORK_TEAM_MANAGER where id = ?", inView));
			// For gone only the on-duty list loses headmaster. Its team_identity is left as it
			// was.
			assertEquals(Map.of("team_identity", "headmaster", "identity_on_duty", "tutor"),
				jdbc.queryForMap("select team_identity, identity_on_duty from STUWORK_TEAM_MANAGER where id = ?", gone));
			String role = jdbc.queryForObject("select id from blade_role where role_alias = 'headmaster' and is_deleted = 0 limit 1", String.class);
			assertTrue(List.of(jdbc.queryForObject("select role_id from blade_user where id = ?", String.class, inView).split(",")).contains(role));
		} finally {
			jdbc.update("delete from STUWORK_TEAM_MANAGER where id in (?,?)", inView, gone);
			jdbc.update("delete from blade_user where id = ?", inView);
			jdbc.update("delete from base_teacher where id = ?", inView);
			jdbc.update("delete from base_class where id = ?", classId);
			jdbc.update("delete from class_teacher_view");
		}
	}

	/**
	 * Graduates: view to temp table, temp table to the leave list under this school year's batch of
	 * the graduate's training level, and the expected graduation date (June when no month is given).
	 * A graduate whose level has no batch this year stops the whole leave-list sync.
	 */
	@Test
	void graduatesGoOnTheLeaveListUnderTheirBatch() {
		String u = unique();
		String level = "L" + u, levelWithoutBatch = "N" + u;
		long student = uniqueId(), other = uniqueId(), batch = uniqueId();
		// term stays null unless this test creates the current term, so the finally block deletes
		// only a term it made.
		Long term = null;
		try {
			// The leave-list sync needs a current term. One is inserted only when none exists,
			// reusing any real one.
			if (jdbc.queryForObject("select count(*) from base_school_calendar where is_current_term = '1' and is_deleted = 0", Integer.class) == 0) {
				term = uniqueId();
				jdbc.update("insert into base_school_calendar(id, tenant_id, school_year, school_term, school_term_code, is_current_term, is_deleted) values (?,'000000','2026-2027','1',?,'1',0)",
					term, "2026-2027-1-" + u);
			}
			// the sync reads the current term through the base-data service, cached per tenant
			CacheUtil.evict("000000:basedata:schoolcalendar", "now:", "one");
			// The batch must use whatever school year the current term has, created here or
			// already present.
			String year = jdbc.queryForObject("select school_year from base_school_calendar where is_current_term = '1' and is_deleted = 0", String.class);
			jdbc.update("insert into leave_batch(id, batch_name, school_year, training_level, tenant_id, is_deleted) values (?,?,?,?,'000000',0)",
				batch, "离校批次" + u, year, level);
			// The second student exists so the failing run later has someone whose level has no
			// batch.
			jdbc.update("insert into base_student(id, student_no, student_name, is_deleted, tenant_id) values (?,?,?,0,'000000'),(?,?,?,0,'000000')",
				student, "S" + u, "张三", other, "S2" + u, "李四");
			jdbc.update("delete from graduates_view");
			// The first graduate has no month. The second has a blank student number and is
			// expected to stop at the view-to-temp step.
			jdbc.update("insert into graduates_view(student_no, student_name, training_level, graduation_year, graduation_month) values (?,?,?,?,?),(?,?,?,?,?)",
				"S" + u, "张三", level, "2027", null, "", "无学号", level, "2027", "7");

			assertTrue(sync("/handler/graduatesview/sync").path("data").asBoolean());
			assertEquals(List.of("S" + u), jdbc.queryForList("select student_no from base_graduates_temp", String.class));
			JsonNode r = sync("/handler/graduates/sync");
			assertTrue(r.path("data").asBoolean(), r.toString());
			// leave_type 01 and is_grant_leave 0 are set by the sync. batch_id comes from the
			// batch matching this year and the graduate's level.
			assertEquals(Map.of("batch_id", batch, "graduate_year", "2027", "leave_type", "01", "is_grant_leave", "0", "tenant_id", "000000"),
				jdbc.queryForMap("select batch_id, graduate_year, leave_type, is_grant_leave, tenant_id from leave_student where student_id = ?", student));
			assertTrue(sync("/handler/graduatedate/sync").path("data").asBoolean());
			// graduation_year 2027 with a null month gives 2027-06-01.
			assertEquals("2027-06-01", jdbc.queryForObject("select date(job_sys_graduation_date) from base_student where id = ?", String.class, student));

			// The first graduate stays in the view, so the next run stages both graduates.
			jdbc.update("insert into graduates_view(student_no, student_name, training_level, graduation_year) values (?,?,?,?)",
				"S2" + u, "李四", levelWithoutBatch, "2027");
			assertTrue(sync("/handler/graduatesview/sync").path("data").asBoolean());
			r = sync("/handler/graduates/sync");
			// One graduate without a batch for its level fails the whole run. The message names
			// the leave batch.
			assertFalse(r.path("success").asBoolean(), r.toString());
			assertTrue(r.path("msg").asText().contains("离校批次"), r.toString());
			// The count of one is the first graduate's earlier row. The second graduate was not
			// added.
			assertEquals(1, jdbc.queryForObject("select count(*) from leave_student where student_id in (?,?)", Integer.class, student, other));
		} finally {
			jdbc.update("delete from leave_student where student_id in (?,?)", student, other);
			jdbc.update("delete from leave_batch where id = ?", batch);
			jdbc.update("delete from base_student where id in (?,?)", student, other);
			jdbc.update("delete from graduates_view");
			// The cached current term is evicted again so the deleted term does not outlive this
			// test in the cache.
			if (term != null) {
				jdbc.update("delete from base_school_calendar where id = ?", term);
				CacheUtil.evict("000000:basedata:schoolcalendar", "now:", "one");
			}
		}
	}

	/** Photo sync of one student: the view's photo is stored as a file, linked in the student's photo row and set as avatar. */
	@Test
	void studentPhotoSyncStoresThePhotoOfTheStudent() {
		String no = "S" + unique();
		long student = uniqueId();
		try {
			jdbc.update("insert into base_student(id, student_no, student_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", student, no, "张三");
			jdbc.update("insert into blade_user(id, tenant_id, account, name, is_deleted) values (?,'000000',?,?,0)", student, "s" + no, "张三");
			// student_photo_view is not in the after-each cleanup, so its row is removed by
			// student number in finally.
			jdbc.update("insert into student_photo_view values (?, unhex('FFD8FFE000104A464946'))", no);

			// This endpoint takes studentNo instead of tenantId and syncs only that student.
			JsonNode r = sync("/handler/studentphoto/sync", "studentNo", no);

			assertTrue(r.path("data").asBoolean(), r.toString());
			// The photo row's id and student_id are both the student's id.
			String link = jdbc.queryForObject("select student_photo from base_student_photo where id = ? and student_id = ?", String.class, student, student);
			assertTrue(link != null && link.endsWith(".jpg"), link);
			// The same stored file link becomes the user's avatar.
			assertEquals(link, jdbc.queryForObject("select avatar from blade_user where id = ?", String.class, student));

			// A number with no row in the view makes the sync fail.
			r = sync("/handler/studentphoto/sync", "studentNo", "NONE" + no);
			assertFalse(r.path("success").asBoolean(), r.toString());
		} finally {
			jdbc.update("delete from base_student_photo where id = ?", student);
			jdbc.update("delete from blade_user where id = ?", student);
			jdbc.update("delete from base_student where id = ?", student);
			jdbc.update("delete from student_photo_view where student_no = ?", no);
		}
	}

	/** A link removed from the stored class teachers is inserted again by the next class-teacher sync. */
	@Test
	void classTeacherSyncInsertsALinkAgainAfterItWasRemoved() {
		String u = unique();
		long teacher = uniqueId(), classId = uniqueId();
		try {
			jdbc.update("insert into base_teacher(id, teacher_no, teacher_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", teacher, "T" + u, "李老师");
			jdbc.update("insert into blade_user(id, tenant_id, account, name, is_deleted) values (?,'000000',?,?,0)", teacher, "t" + u, "李老师");
			jdbc.update("insert into base_class(id, class_code, class_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", classId, "C" + u, "软工" + u);
			jdbc.update("delete from class_teacher_view");
			jdbc.update("insert into class_teacher_view values (?,?,'16')", "T" + u, "C" + u);

			assertTrue(sync("/handler/classteacher/sync").path("data").asBoolean());
			// Deleting exactly one row also proves the first sync inserted exactly one link.
			assertEquals(1, jdbc.update("delete from base_class_teacher where class_id = ? and teacher_id = ?", classId, teacher));
			// The link comes back, so the sync checks the stored links each time rather than
			// remembering earlier runs.
			assertTrue(sync("/handler/classteacher/sync").path("data").asBoolean());

			assertEquals(1, jdbc.queryForObject("select count(*) from base_class_teacher where class_id = ? and teacher_id = ? and type = '16'", Integer.class, classId, teacher));
		} finally {
			jdbc.update("delete from base_class_teacher where class_id = ?", classId);
			// The team row is deleted although the test never wrote one: the class-teacher sync
			// creates it for a teacher without one.
			jdbc.update("delete from STUWORK_TEAM_MANAGER where id = ?", teacher);
			jdbc.update("delete from blade_user where id = ?", teacher);
			jdbc.update("delete from base_teacher where id = ?", teacher);
			jdbc.update("delete from base_class where id = ?", classId);
			jdbc.update("delete from class_teacher_view");
		}
	}

	/** Tutor sync: a full-time tutor of two classes in the view is put on duty as tutor and gets no part-time identity. */
	@Test
	void tutorSyncKeepsAFullTimeTutorOfTwoClassesFullTime() {
		String u = unique();
		long tutor = uniqueId(), class1 = uniqueId(), class2 = uniqueId();
		try {
			jdbc.update("insert into base_teacher(id, teacher_no, teacher_name, is_deleted, tenant_id) values (?,?,?,0,'000000')", tutor, "T" + u, "李老师");
			jdbc.update("insert into blade_user(id, tenant_id, account, name, is_deleted) values (?,'000000',?,?,0)", tutor, "t" + u, "李老师");
			jdbc.update("insert into base_class(id, class_code, class_name, is_deleted, tenant_id) values (?,?,?,0,'000000'),(?,?,?,0,'000000')",
				class1, "C" + u, "软工" + u, class2, "C2" + u, "网工" + u);
			// The tutor starts with identity tutor and no on-duty list.
			jdbc.update("insert into STUWORK_TEAM_MANAGER(id, user_id, team_identity, tenant_id, is_deleted) values (?,?,'tutor','000000',0)", tutor, tutor);
			jdbc.update("delete from class_teacher_view");
			// One teacher number linked to two classes.
			jdbc.update("insert into class_teacher_view values (?,?,'16'),(?,?,'16')", "T" + u, "C" + u, "T" + u, "C2" + u);

			assertTrue(sync("/handler/tutor/sync").path("data").asBoolean());

			// The on-duty list becomes tutor and the identity stays tutor, with no part-time
			// identity added for the second class.
			assertEquals(Map.of("team_identity", "tutor", "identity_on_duty", "tutor"),
				jdbc.queryForMap("select team_identity, identity_on_duty from STUWORK_TEAM_MANAGER where id = ?", tutor));
		} finally {
			jdbc.update("delete from STUWORK_TEAM_MANAGER where id = ?", tutor);
			jdbc.update("delete from blade_user where id = ?", tutor);
			jdbc.update("delete from base_teacher where id = ?", tutor);
			jdbc.update("delete from base_class where id in (?,?)", class1, class2);
			jdbc.update("delete from class_teacher_view");
		}
	}

	/** A teacher number whose first row fails the checks still stages its later valid row. */
	@Test
	void teacherViewKeepsAValidRowAfterAnInvalidOneWithTheSameNumber() {
		String no = "T" + unique();
		jdbc.update("delete from teacher_view");
		// The first row has a null name and fails the checks. The second row repeats the number
		// with valid values.
		jdbc.update("insert into teacher_view(teacher_no, teacher_name, sex) values (?,?,?),(?,?,?)", no, null, "1", no, "李老师", "1");

		assertTrue(sync("/handler/teacherview/sync").path("data").asBoolean());

		// The valid later row is staged, so only rows that pass the checks count toward the repeat
		// rule.
		assertEquals(List.of(no + ":李老师"), jdbc.queryForList("select concat(teacher_no, ':', teacher_name) from base_teacher_temp", String.class));
	}
}
