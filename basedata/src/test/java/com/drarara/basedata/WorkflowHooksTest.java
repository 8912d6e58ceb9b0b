/*
 * Calls the workflow hook endpoints after seeding teachers, students, classes, dict items and dorm
 * rooms straight into the database with JdbcTemplate. Endpoints that act for the signed-in user
 * are called through getAs, using a token from userToken, which creates a blade_user whose account
 * is the student or teacher number. The dict and bed-tree hooks get their parameters from the
 * query string instead. Each test takes its numbers from uid() and its primary keys from id().
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;


import static org.junit.jupiter.api.Assertions.*;

/** Workflow hooks: /v1/event/common/flow/base, /v1/openApi/common/flow/dict, /v1/event/resource/. */
class WorkflowHooksTest extends ApiTestBase {

	private static final String BASE = "/v1/event/common/flow/base";

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Primary key for every seeded row. The tests need consecutive calls to differ, for example
	 * when six ids are taken at once for the dorm tree.
	 */
	private static long id() {
		return System.nanoTime();
	}

	/** A user of the stand-in's sign-in whose account is the given student or teacher number. */
	private String userToken(String account) {
		// The first role aliased teacher is given to every user, students included; the hooks are
		// expected to find the person by account.
		String role = jdbc.queryForObject("select cast(id as char) from blade_role where role_alias = 'teacher' limit 1", String.class);
		// The stored password is DigestUtil.encrypt of the plain text that signIn then sends.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, status, is_deleted) values (?, '000000', ?, ?, ?, ?, ?, 1, 0)",
			id(), account, DigestUtil.encrypt("pw" + account), account, account, role);
		return signIn(account, "pw" + account);
	}

	private JsonNode getAs(String token, String path) {
		HttpHeaders headers = new HttpHeaders();
		// The token travels in the Blade-Auth header, behind a bearer prefix.
		headers.set("Blade-Auth", "bearer " + token);
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), JsonNode.class).getBody();
	}

	private long teacher(String no) {
		long id = id();
		// Fills only the number, plus a name built from it that the tests read back.
		jdbc.update("insert into base_teacher (id, tenant_id, teacher_no, teacher_name, is_deleted) values (?, '000000', ?, ?, 0)", id, no, "teacher " + no);
		return id;
	}

	@Test
	void signedInTeacherGetsOwnRecordAndOthersAreRefused() {
		String no = "T" + uid();
		teacher(no);
		JsonNode mine = getAs(userToken(no), BASE + "/teacher/getTeacher");
		assertTrue(mine.path("success").asBoolean(), mine.toString());
		assertEquals("teacher " + no, mine.path("data").path("teacherName").asText());

		// This user signs in, but its account matches no teacher row, so the hook answers a
		// failure.
		JsonNode notTeacher = getAs(userToken("X" + uid()), BASE + "/teacher/getTeacher");
		assertFalse(notTeacher.path("success").asBoolean());
		assertEquals("未获取到教职工信息", notTeacher.path("msg").asText());
	}

	@Test
	void studentGetsTheHeadMasterOfItsClassNotTheTutor() {
		String s = uid();
		long classId = id();
		long head = teacher("H" + s);
		long tutor = teacher("U" + s);
		// The tutor's row has type '16' and the head's row '18'; the student is expected to get
		// the teacher of the '18' row.
		jdbc.update("insert into base_class_teacher (id, class_id, teacher_id, type, is_deleted) values (?, ?, ?, '16', 0), (?, ?, ?, '18', 0)",
			id(), classId, tutor, id(), classId, head);
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, class_id, is_deleted) values (?, '000000', ?, 'with class', ?, 0)", id(), "S" + s, classId);
		// This student has no class_id, so no head can be found for it.
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, is_deleted) values (?, '000000', ?, 'no class', 0)", id(), "N" + s);

		JsonNode r = getAs(userToken("S" + s), BASE + "/student/getMyHeadMaster");
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertEquals("H" + s, r.path("data").path("teacherNo").asText());

		JsonNode none = getAs(userToken("N" + s), BASE + "/student/getMyHeadMaster");
		assertFalse(none.path("success").asBoolean());
		assertEquals("未获取到班主任信息", none.path("msg").asText());
	}

	@Test
	void dictHookListsItemsWithoutTheRootAndNeedsCodeAndType() {
		String code = "flowdict" + uid();
		long root = id();
		// Root item with parent 0 and key -1, which the list hook must leave out.
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, '000000', 0, ?, '-1', 'root', 0, 0, 0)", root, code);
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, '000000', ?, ?, 'a', 'Alpha', 1, 0, 0), (?, '000000', ?, ?, 'b', 'Beta', 2, 0, 0)",
			id(), root, code, id(), root, code);

		JsonNode list = get("/v1/openApi/common/flow/dict/list?type=biz&code=" + code);
		assertTrue(list.path("success").asBoolean(), list.toString());
		assertEquals(2, list.path("data").size(), list.toString());
		// Checks that the root's value text appears nowhere in the serialized items.
		assertFalse(list.path("data").toString().contains("root"), list.toString());
		assertEquals("Beta", get("/v1/openApi/common/flow/dict/getDictValue?type=biz&key=b&code=" + code).path("data").asText());

		// code is left out, so the hook refuses with the blank-parameter message.
		JsonNode blank = get("/v1/openApi/common/flow/dict/list?type=biz");
		assertFalse(blank.path("success").asBoolean());
		assertEquals("参数不能为空", blank.path("msg").asText());
	}

	@Test
	void allBedTreeWithoutInfoHoldsTheBedsOfTheStudentsSex() {
		String s = uid();
		long building = id(), floor = id(), room = id(), otherRoom = id(), bed = id(), otherBed = id();
		// Builds a building, a floor and two rooms of different room_sex, each room holding one
		// free bed of the same name.
		jdbc.update("insert into base_areas (id, parent_id, area_name, area_level, is_deleted) values (?, 0, ?, 'AREA_LEVEL_BUILDING_DORM', 0)", building, "B" + s);
		jdbc.update("insert into base_floors (id, area_id, floor_name, is_deleted) values (?, ?, 'F1', 0)", floor, building);
		jdbc.update("insert into base_rooms (id, area_id, floor_id, room_name, room_sex, is_deleted) values (?, ?, ?, 'R1', '1', 0), (?, ?, ?, 'R2', '2', 0)",
			room, building, floor, otherRoom, building, floor);
		jdbc.update("insert into base_beds (id, room_id, bed_name, bed_state, is_deleted) values (?, ?, '1号床', '0', 0), (?, ?, '1号床', '0', 0)", bed, room, otherBed, otherRoom);
		// The student's sex '1' matches room R1 only.
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, sex, is_deleted) values (?, '000000', ?, 'boy', '1', 0)", id(), "S" + s);

		JsonNode r = get("/v1/event/resource/changeAllBedTreeNoInfo?username=S" + s);
		assertTrue(r.path("success").asBoolean(), r.toString());
		String tree = r.path("data").toString();
		// The bed must appear as a leaf with string ids, its room as parent, and no further
		// fields.
		assertTrue(tree.contains("{\"id\":\"" + bed + "\",\"parentId\":\"" + room + "\",\"name\":\"1号床\"}"), tree);
		assertFalse(tree.contains(String.valueOf(otherBed)), tree);
	}

	@Test
	void resourceHookNeedsAUserNameAndAnswersNothingForUnknownStudents() {
		JsonNode blank = get("/v1/event/resource/changeBedTree");
		assertFalse(blank.path("success").asBoolean());
		assertEquals("参数不能为空", blank.path("msg").asText());
		JsonNode unknown = get("/v1/event/resource/changeBedTree?username=nobody" + uid());
		// An unknown user name still gets a successful answer.
		assertTrue(unknown.path("success").asBoolean(), unknown.toString());
	}
}
