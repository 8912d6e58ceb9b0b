/*
 * Exercises the basedata service's organisation endpoints (majors, directions, classes, class
 * teachers, department trees and training-level managers) through HTTP helpers inherited from
 * ApiTestBase, and its major temp sync through the injected service. Setup rows the API cannot
 * create (students, tutors, temp rows, roles, dictionary entries, departments) go straight into
 * the shared database through JdbcTemplate, and assertions then read both responses and tables.
 * Every code and name carries the random suffix sfx, and most row ids are drawn at random, so data
 * from earlier runs in the same database does not collide with the rows a test looks up.
 */
package com.drarara.basedata;

import com.drarara.basedata.service.IMajorTempService;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Organisation: the department tree, majors, directions, classes, class teachers, training-level managers and
 * their Feign providers.
 */
class OrganisationTest extends ApiTestBase {

	/**
	 * Department id given to most majors and classes here; the uniqueness test uses DEPT + 1 as a
	 * second department.
	 */
	private static final long DEPT = 1123598813738675201L;

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private IMajorTempService majorTempService;


	/**
	 * A random value below 1,000,000,000 written in base 36, so at most six characters (36^6 is
	 * about 2.18 billion). It is appended to codes and names so that lookups by code, and the like
	 * '%sfx' filter in treeModel, match only this test's rows.
	 */
	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);

	/**
	 * Submits an enabled major of type "0" and asserts success. It then reads the id back through
	 * the detail lookup by code, because the submit response is not used for it. If the lookup
	 * finds nothing, the missing node turns into an empty string.
	 */
	private String major(String code, String name, long deptId) {
		Map<String, Object> m = new HashMap<>();
		m.put("majorCode", code);
		m.put("majorName", name);
		m.put("deptId", deptId);
		m.put("majorType", "0");
		m.put("enable", "1");
		assertTrue(post("/major/submit", m).path("success").asBoolean());
		return get("/major/detail?majorCode=" + code).path("data").path("id").asText();
	}

	/**
	 * A null id makes the submit a create; a given id makes it an update of that class. The raw
	 * response is returned so callers can assert on the refusal message as well as on success.
	 */
	private JsonNode submitClass(String id, String code, String name, int grade, String majorId) {
		Map<String, Object> c = new HashMap<>();
		if (id != null) {
			c.put("id", id);
		}
		c.put("classCode", code);
		c.put("className", name);
		c.put("grade", grade);
		c.put("majorId", majorId);
		c.put("deptId", DEPT);
		c.put("enable", "1");
		return post("/class/submit", c);
	}

	/**
	 * Creates the class, asserts success, then resolves its id through the detail lookup by class
	 * code, as major does.
	 */
	private String newClass(String code, String name, int grade, String majorId) {
		assertTrue(submitClass(null, code, name, grade, majorId).path("success").asBoolean());
		return get("/class/detail?classCode=" + code).path("data").path("id").asText();
	}

	@Test
	void majorAndClassAreCreatedAndServedToOtherServices() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);

		JsonNode detail = get("/class/detail?id=" + classId).path("data");
		assertEquals(majorId, detail.path("majorId").asText());
		assertEquals("class " + sfx, get("/client/class-name?id=" + classId).path("data").asText());
		assertEquals("major " + sfx, get("/client/major-name?id=" + majorId).path("data").asText());
	}

	@Test
	void majorCodesAreUniqueAndNamesUniqueWithinADept() {
		// Same code with another name must hit the duplicate-code message. Same name with a new
		// code in the same department must hit the duplicate-name message. The expected strings
		// must match the service's messages exactly.
		String id = major("M" + sfx, "major " + sfx, DEPT);
		Map<String, Object> m = new HashMap<>();
		m.put("majorCode", "M" + sfx);
		m.put("majorName", "other " + sfx);
		m.put("deptId", DEPT);
		assertEquals("系统已存在该专业代码！", post("/major/submit", m).path("msg").asText());

		m.put("majorCode", "N" + sfx);
		m.put("majorName", "major " + sfx);
		assertEquals("系统已存在该专业名称！", post("/major/submit", m).path("msg").asText());
		// the same name in another department is allowed
		m.put("deptId", DEPT + 1);
		// Only deptId differs from the refused name submit above, so this shows that name
		// uniqueness is scoped to a department.
		assertTrue(post("/major/submit", m).path("success").asBoolean());

		// an update keeping its own code and name is no clash with itself
		m.put("id", id);
		m.put("majorCode", "M" + sfx);
		m.put("deptId", DEPT);
		// With the id set, the service must exclude the major's own row from both the code check
		// and the name check, or this update would be refused.
		assertTrue(post("/major/submit", m).path("success").asBoolean());
	}

	@Test
	void classNamesAreUniqueWithinMajorAndGradeAndFrozenOnceStudentsExist() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);

		// Both refusals fall under grade 2024 and the same major. The next line, with the same
		// name in grade 2025, succeeds, so name uniqueness covers major plus grade.
		assertEquals("系统已存在该班级代码！", submitClass(null, "C" + sfx, "x " + sfx, 2024, majorId).path("msg").asText());
		assertEquals("系统已存在该班级名称！", submitClass(null, "D" + sfx, "class " + sfx, 2024, majorId).path("msg").asText());
		assertTrue(submitClass(null, "E" + sfx, "class " + sfx, 2025, majorId).path("success").asBoolean());

		// Inserts a student directly, since no endpoint creates one here. The random id in [2^40,
		// 2^50) keeps it away from ids used elsewhere in the table.
		jdbc.update("insert into base_student(id, class_id, is_deleted, tenant_id) values (?, ?, 0, '000000')",
			ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50), Long.valueOf(classId));
		// Changing the grade from 2024 to 2023 on a class that now has a student must be refused,
		// with a message saying students exist.
		JsonNode moved = submitClass(classId, "C" + sfx, "class " + sfx, 2023, majorId);
		assertFalse(moved.path("success").asBoolean());
		assertTrue(moved.path("msg").asText().contains("已存在学生"));
		// other fields may still change
		assertTrue(submitClass(classId, "C" + sfx, "renamed " + sfx, 2024, majorId).path("success").asBoolean());
		// The same student row also blocks deletion of the class.
		assertEquals("班级下有学生数据不能删除！", postForm("/class/remove?ids=" + classId, new LinkedMultiValueMap<>()).path("msg").asText());
	}

	@Test
	void majorsAndClassesInUseAreNotRemoved() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		String classId = newClass("C" + sfx, "class " + sfx, 2024, majorId);
		// Only an id: no teacher row is created, and the link endpoint accepts it as is.
		String teacherId = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
		LinkedMultiValueMap<String, String> none = new LinkedMultiValueMap<>();

		// The class created above blocks removal of its major.
		assertEquals("专业下有班级数据不能删除！", postForm("/major/remove?ids=" + majorId, none).path("msg").asText());

		// a head teacher (type 18) links the class; the Feign provider names it
		assertTrue(get("/class/setOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId + "&currentPosition=18").path("success").asBoolean());
		// While the teacher link stands, removing the class is refused with the message about
		// linked teachers.
		assertEquals("班级下有带班老师数据不能删除！", postForm("/class/remove?ids=" + classId, none).path("msg").asText());
		// The by-teacher provider must return exactly this one class for the random teacher id.
		JsonNode classes = get("/client/class-teacher-get-class-list-by-teacher-id?teacherId=" + teacherId).path("data");
		assertEquals(1, classes.size());
		assertEquals(classId, classes.get(0).path("id").asText());

		assertTrue(get("/class/deleteOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId).path("success").asBoolean());
		// nothing left to delete: reported as failure
		assertFalse(get("/class/deleteOneClassAndTeacher?classId=" + classId + "&teacherId=" + teacherId).path("success").asBoolean());

		// The class can be removed only after the link is gone, and the major only after the
		// class. Once the class is removed, the class-name provider answers with empty data.
		assertTrue(postForm("/class/remove?ids=" + classId, none).path("success").asBoolean());
		assertTrue(postForm("/major/remove?ids=" + majorId, none).path("success").asBoolean());
		assertEquals("", get("/client/class-name?id=" + classId).path("data").asText());
	}

	/**
	 * Temp row for the class-teacher sync, with type '16', sync status 0, tenant '000000' and not
	 * deleted. The parameters are row id, teacher number and class code.
	 */
	private static final String CLASS_TEACHER_TEMP = "insert into BASE_CLASS_TEACHER_TEMP (id, TEACHER_NO, CLASS_CODE, TYPE, SYNC_STATUS, TENANT_ID, is_deleted) values (?, ?, ?, '16', 0, '000000', 0)";

	/** A tutor "T" + sfx with an account, and a class "C" + sfx, for the class-teacher sync. */
	private void tutorAndClass(long teacherId, long classId) {
		// The teacher row and the blade_user account share one id and the number "T" + sfx. The
		// sync resolves the teacher from the temp row's TEACHER_NO, and the class from CLASS_CODE
		// through the third insert.
		jdbc.update("insert into base_teacher (id, tenant_id, teacher_no, teacher_name, is_deleted) values (?, '000000', ?, 'tutor', 0)", teacherId, "T" + sfx);
		jdbc.update("insert into blade_user (id, tenant_id, account, password, status, is_deleted) values (?, '000000', ?, 'x', 1, 0)", teacherId, "T" + sfx);
		jdbc.update("insert into base_class (id, tenant_id, class_code, class_name, is_deleted) values (?, '000000', ?, 'class', 0)", classId, "C" + sfx);
	}

	@Test
	void classTeacherSyncLinksTutorsFromTheTempTableOnce() {
		long teacherId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		// The class id is the teacher id plus one, so both come from a single random draw.
		long classId = teacherId + 1;
		tutorAndClass(teacherId, classId);
		jdbc.update(CLASS_TEACHER_TEMP, teacherId, "T" + sfx, "C" + sfx);

		assertTrue(postForm("/classteachertemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Exactly one active type '16' link must result from the first sync.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_class_teacher where teacher_id = ? and class_id = ? and type = '16' and is_deleted = 0", Integer.class, teacherId, classId));
		// the relation now stands: a second row for it is refused
		jdbc.update(CLASS_TEACHER_TEMP, classId, "T" + sfx, "C" + sfx);
		assertTrue(postForm("/classteachertemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals("教师班级已存在；", jdbc.queryForObject("select REMARK from BASE_CLASS_TEACHER_TEMP where id = ?", String.class, classId));
	}

	@Test
	void classStudentsAreListedWithTheirParentsPhone() {
		String classId = newClass("C" + sfx, "class " + sfx, 2024, major("M" + sfx, "major " + sfx, DEPT));
		long student = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		// The second student sits in class 1, not in this test's class, so the page total must be
		// 1.
		jdbc.update("insert into base_student(id, student_no, class_id, is_deleted, tenant_id) values (?, ?, ?, 0, '000000'), (?, ?, 1, 0, '000000')",
			student, "S" + sfx, Long.valueOf(classId), student + 1, "X" + sfx);
		// The family_tel of the student's connection row is what the class list returns as
		// parentPhone.
		jdbc.update("insert into base_student_connection(id, student_id, family_tel, is_deleted) values (?, ?, ?, 0)", student + 2, student, "0571-" + sfx);

		JsonNode page = get("/class/getStudentByClassId?classId=" + classId).path("data");
		assertEquals(1, page.path("total").asInt(), page.toString());
		assertEquals("S" + sfx, page.path("records").get(0).path("studentNo").asText());
		assertEquals("0571-" + sfx, page.path("records").get(0).path("parentPhone").asText());
	}

	@Test
	void feignProvidersAnswerMissingAndBlankArguments() {
		// A missing class id still succeeds, with an empty className. A blank tenantId or
		// teacherId is refused with the service's "empty argument" messages.
		JsonNode missing = get("/client/get-class-by-id?id=1");
		assertTrue(missing.path("success").asBoolean());
		assertEquals("", missing.path("data").path("className").asText());
		assertEquals("租户id为空，调用失败", get("/client/class-list-by-tenant-id?tenantId=").path("msg").asText());
		assertEquals("参数不能为空", get("/client/class-teacher-check-relationship-by-student-id-and-teacher-id?teacherId=&studentId=1").path("msg").asText());
	}

	@Test
	void directionsBelongToAMajorAndNameItsClasses() {
		String majorId = major("M" + sfx, "major " + sfx, DEPT);
		Map<String, Object> d = new HashMap<>();
		d.put("directionCode", "D" + sfx);
		d.put("directionName", "direction " + sfx);
		d.put("majorId", majorId);
		// The first submit creates the direction. Resending the same map hits the duplicate-code
		// message, and a new code with the same name hits the duplicate-name message.
		assertTrue(post("/majorDirection/submit", d).path("success").asBoolean());
		assertEquals("系统已存在该专业方向代码！", post("/majorDirection/submit", d).path("msg").asText());
		d.put("directionCode", "E" + sfx);
		assertEquals("系统已存在该专业方向名称！", post("/majorDirection/submit", d).path("msg").asText());

		// The direction id is read from the table, since the submit response is not used for it.
		String directionId = jdbc.queryForObject("select id from base_major_direction where direction_code = ?", String.class, "D" + sfx);
		assertEquals("direction " + sfx, get("/client/majordirection-name?id=" + directionId).path("data").asText());
		// A direction under the major blocks the major's removal, just as a class does.
		assertEquals("专业下有附属专业数据不能删除！", postForm("/major/remove?ids=" + majorId, new LinkedMultiValueMap<>()).path("msg").asText());

		Map<String, Object> c = new HashMap<>();
		c.put("classCode", "C" + sfx);
		c.put("className", "class " + sfx);
		c.put("grade", 2024);
		c.put("majorId", majorId);
		c.put("majorDirectionId", directionId);
		c.put("deptId", DEPT);
		assertTrue(post("/class/submit", c).path("success").asBoolean());
		String classId = get("/class/detail?classCode=C" + sfx).path("data").path("id").asText();
		// This provider takes a class id and answers with the name of that class's major
		// direction.
		assertEquals("direction " + sfx, get("/client/get-direction-name-by-id?id=" + classId).path("data").asText());
	}

	/** An SQL model over this test's majors and classes, with the columns the department trees read. */
	private String treeModel() {
		// Builds a data model whose SQL yields one row per class of this test's majors:
		// department, major, grade and class columns. DEPT_PARENT_ID is fixed at 0, and the
		// department name is a constant. The datasource points at the test database through the
		// base helper. The SQL is sent Base64-encoded as sqlContent, then every field the service
		// detects in it is registered. The model code is returned.
		long datasourceId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		ownDatabaseAsDatasource(datasourceId, "ds " + sfx);
		// The key servcieCode is spelled as the endpoint and the base_model_service_type column
		// expect.
		assertTrue(post("/modelservicetype/submit", Map.of("servcieCode", "ST" + sfx, "serviceName", "service " + sfx)).path("success").asBoolean());
		long serviceTypeId = jdbc.queryForObject("select id from base_model_service_type where servcie_code = ?", Long.class, "ST" + sfx);
		String sql = "select c.dept_id as DEPT_ID, 0 as DEPT_PARENT_ID, 'dept' as DEPT_NAME, m.id as MAJOR_ID, m.major_name as MAJOR_NAME,"
			+ " c.grade as GRADE, c.id as CLASS_ID, c.class_name as CLASS_NAME from base_class c join base_major m on m.id = c.major_id"
			+ " where c.is_deleted = 0 and m.major_code like '%" + sfx + "'";
		Map<String, Object> model = new HashMap<>();
		model.put("datasourceId", datasourceId);
		model.put("serviceTypeId", serviceTypeId);
		model.put("modelName", "tree " + sfx);
		model.put("modelCode", "TREE" + sfx);
		model.put("modelType", "1");
		model.put("sqlContent", Base64.getEncoder().encodeToString(sql.getBytes(StandardCharsets.UTF_8)));
		assertTrue(post("/model/submit", model).path("success").asBoolean());
		long modelId = jdbc.queryForObject("select id from data_model where model_code = ?", Long.class, "TREE" + sfx);
		List<Map<String, Object>> fields = new ArrayList<>();
		for (JsonNode f : get("/modelfield/getAddModelField?modelId=" + modelId).path("data")) {
			// Each detected column is registered as a shown field of type "01", with its name as
			// comment. The sort value is the list size before the add, so sorts run 0, 1, 2 and so
			// on in detection order.
			fields.add(Map.of("modelId", modelId, "jdbcName", f.path("jdbcName").asText(), "fieldComment", f.path("jdbcName").asText(),
				"fieldType", "01", "isShow", 1, "sort", fields.size()));
		}
		assertTrue(post("/modelfield/submitList", fields).path("success").asBoolean());
		return "TREE" + sfx;
	}

	@Test
	void deptTreeGrowsFromTheModelsRows() {
		// Two majors and three classes: A has classes in 2024 and 2025, B has one in 2024. The
		// expected tree is DEPT, then A with 2024 (class 1) and 2025 (class 2), and B with 2024
		// (class 3).
		String majorA = major("A" + sfx, "major A " + sfx, DEPT);
		String majorB = major("B" + sfx, "major B " + sfx, DEPT);
		String class1 = newClass("C1" + sfx, "class 1", 2024, majorA);
		String class2 = newClass("C2" + sfx, "class 2", 2025, majorA);
		String class3 = newClass("C3" + sfx, "class 3", 2024, majorB);
		String modelCode = treeModel();

		// All rows share one department, so the tree has a single root node.
		JsonNode tree = get("/deptTree/treeByModelCode?modelCode=" + modelCode).path("data");
		assertEquals(1, tree.size());
		JsonNode dept = tree.get(0);
		assertEquals("LEVEL_DEPT", dept.path("level").asText());
		assertEquals(String.valueOf(DEPT), dept.path("id").asText());
		JsonNode a = child(dept, majorA);
		assertEquals("LEVEL_MAJOR", a.path("level").asText());
		assertEquals(2, a.path("children").size());
		JsonNode grade2025 = child(a, "2025");
		assertEquals("LEVEL_GRADE", grade2025.path("level").asText());
		assertEquals(class2, grade2025.path("children").get(0).path("id").asText());
		assertEquals(class1, child(a, "2024").path("children").get(0).path("id").asText());
		// the same grade under another major is a node of its own
		assertEquals(class3, child(child(dept, majorB), "2024").path("children").get(0).path("id").asText());

		// without grades the classes hang on their majors
		JsonNode flat = get("/deptTree/noGradeTreeByModelCode?modelCode=" + modelCode).path("data").get(0);
		JsonNode flatA = child(flat, majorA);
		assertEquals(2, flatA.path("children").size());
		assertEquals("LEVEL_CLASS", child(flatA, class1).path("level").asText());
	}

	/**
	 * Finds a direct child by the text of its id. fail throws, so the final return null is never
	 * reached and only satisfies the compiler.
	 */
	private static JsonNode child(JsonNode node, String id) {
		for (JsonNode c : node.path("children")) {
			if (c.path("id").asText().equals(id)) {
				return c;
			}
		}
		fail("no child " + id + " under " + node.path("id").asText());
		return null;
	}

	@Test
	void trainingLevelManagersHoldTheirDeptsAndTheRole() {
		// the manager role as the system service holds it
		jdbc.update("insert into blade_role(id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) select ?, '000000', 0, 'training level manager', 99, 'TRAINING_LEVEL_MANAGER', 0"
			+ " from dual where not exists (select 1 from blade_role where role_alias = 'TRAINING_LEVEL_MANAGER' and is_deleted = 0)", 1900000000000000099L);
		String managerRole = jdbc.queryForObject("select id from blade_role where role_alias = 'TRAINING_LEVEL_MANAGER' and is_deleted = 0 order by id limit 1", String.class);
		assertTrue(post("/teacher/submit", TeachersTest.teacher("T" + sfx, "2", "P" + sfx)).path("success").asBoolean());
		long teacherId = jdbc.queryForObject("select id from base_teacher where teacher_no = ?", Long.class, "T" + sfx);
		String rows = "select count(*) from BASE_TRAINING_LEVEL_MANAGER where teacher_id = ?";

		// Submitting without a teacherId is refused with the message asking to pick a secretary.
		assertEquals("请选择研究生秘书", post("/trainingLevelManager/submit", Map.of("deptArrary", "3")).path("msg").asText());
		// one row per department and training level (1 and 2)
		assertTrue(post("/trainingLevelManager/submit", Map.of("teacherId", teacherId, "deptArrary", "3,5")).path("success").asBoolean());
		assertEquals(4, jdbc.queryForObject(rows, Integer.class, teacherId));
		assertTrue(jdbc.queryForObject("select role_id from blade_user where id = ?", String.class, teacherId).contains(managerRole));
		// a new submit replaces the departments
		assertTrue(post("/trainingLevelManager/submit", Map.of("teacherId", teacherId, "deptArrary", "3")).path("success").asBoolean());
		assertEquals(2, jdbc.queryForObject(rows, Integer.class, teacherId));
		assertEquals("3", get("/trainingLevelManager/detail?teacherId=" + teacherId).path("data").path("deptArrary").asText());

		// The remove endpoint takes the teacher id. It deletes all of the teacher's rows and takes
		// the role back from the user.
		assertTrue(postForm("/trainingLevelManager/remove?ids=" + teacherId, new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals(0, jdbc.queryForObject(rows, Integer.class, teacherId));
		assertFalse(jdbc.queryForObject("select role_id from blade_user where id = ?", String.class, teacherId).contains(managerRole));
	}

	@Test
	void classTeachersOfGivenClassesAreServedToOtherServices() {
		// System.nanoTime gives a class id unlikely to exist yet. The teacher id is that value
		// plus one, and the link row id is plus two.
		long classId = System.nanoTime(), teacherId = classId + 1;
		jdbc.update("insert into base_class_teacher (id, class_id, teacher_id, type, is_deleted) values (?, ?, ?, '16', 0)",
			classId + 2, classId, teacherId);
		JsonNode r = get("/client/class_teachers-by-classIds?classId=" + classId);
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertEquals(1, r.path("data").size());
		assertEquals(String.valueOf(teacherId), r.path("data").get(0).path("teacherId").asText());
	}

	@Test
	void majorTreeOfASubDepartmentKeepsOnlyBranchesWithMajors() {
		// Builds root, then dept, then two children: empty (which has its own child, emptyChild)
		// and withMajor. Only withMajor gets a major, so the tree under dept must keep that single
		// branch and prune both empty nodes.
		long root = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), dept = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(),
			empty = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(), emptyChild = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId(),
			withMajor = com.baomidou.mybatisplus.core.toolkit.IdWorker.getId();
		String row = "insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted)"
			+ " values (?, '000000', ?, 1, ?, ?, ?, '1', ?, 0)";
		jdbc.update(row, root, 0L, "Root" + sfx, "Root" + sfx, "R0" + sfx, 1);
		jdbc.update(row, dept, root, "Dept" + sfx, "Dept" + sfx, "R1" + sfx, 1);
		// the first sub-department has a child of its own but no majors; the second one holds the major
		jdbc.update(row, empty, dept, "Empty" + sfx, "Empty" + sfx, "R2" + sfx, 1);
		jdbc.update(row, emptyChild, empty, "EmptyChild" + sfx, "EmptyChild" + sfx, "R3" + sfx, 1);
		jdbc.update(row, withMajor, dept, "WithMajor" + sfx, "WithMajor" + sfx, "R4" + sfx, 2);
		// Clears the tenant's system cache so the freshly inserted departments are visible to the
		// tree lookup.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		String majorId = major("TM" + sfx, "Major" + sfx, withMajor);

		JsonNode tree = get("/class/tree/by/dept?deptId=" + dept).path("data");
		assertEquals(1, tree.size(), tree.toString());
		assertEquals(String.valueOf(withMajor), tree.get(0).path("id").asText());
		assertEquals(majorId, tree.get(0).path("children").get(0).path("id").asText());
	}

	@Test
	void trainingLevelManagerKeepsItsDeptsWhenTheNewListCannotBeRead() {
		assertTrue(post("/teacher/submit", TeachersTest.teacher("K" + sfx, "2", "L" + sfx)).path("success").asBoolean());
		long teacherId = jdbc.queryForObject("select id from base_teacher where teacher_no = ?", Long.class, "K" + sfx);
		String rows = "select count(*) from BASE_TRAINING_LEVEL_MANAGER where teacher_id = ?";
		assertTrue(post("/trainingLevelManager/submit", Map.of("teacherId", teacherId, "deptArrary", "3,5")).path("success").asBoolean());
		assertEquals(4, jdbc.queryForObject(rows, Integer.class, teacherId));
		// "3, 5" with a space cannot be read as a department list. The submit must fail before
		// deleting anything, so the four rows from the previous submit remain.
		assertFalse(post("/trainingLevelManager/submit", Map.of("teacherId", teacherId, "deptArrary", "3, 5")).path("success").asBoolean());
		assertEquals(4, jdbc.queryForObject(rows, Integer.class, teacherId));
	}

	@Test
	void classTeacherSyncLinksTwoEqualTempRowsOnce() {
		long teacherId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		long classId = teacherId + 1;
		tutorAndClass(teacherId, classId);
		jdbc.update(CLASS_TEACHER_TEMP, teacherId, "T" + sfx, "C" + sfx);
		// Two identical temp rows for the same tutor and class are synced in one pass.
		jdbc.update(CLASS_TEACHER_TEMP, classId, "T" + sfx, "C" + sfx);

		assertTrue(postForm("/classteachertemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Only one link may be created, and only one of the two temp rows ends with sync status 1.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_class_teacher where teacher_id = ? and class_id = ? and type = '16' and is_deleted = 0", Integer.class, teacherId, classId));
		assertEquals(1, jdbc.queryForObject("select count(*) from BASE_CLASS_TEACHER_TEMP where TEACHER_NO = ? and SYNC_STATUS = 1", Integer.class, "T" + sfx));
	}

	/**
	 * Temp major row with education code '1', sync status 0 and not deleted. The parameters are
	 * id, tenant, major code, dept code and major dept code.
	 */
	private static final String MAJOR_TEMP = "insert into base_major_temp (id, tenant_id, major_code, major_name, dept_code, major_dept_code, education_code, sync_status, is_deleted)"
		+ " values (?, ?, ?, 'major', ?, ?, '1', 0, 0)";

	/** A tenant "T" + sfx of its own with one department "D" + sfx, for the major temp sync; answers a fresh id. */
	private long tenantWithDept() {
		// Creates the department "D" + sfx with a random id under the test's own tenant. The
		// return value is that id plus one, which callers then use as a row id in other tables.
		long id = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_name, dept_code, is_deleted) values (?, ?, 0, 'dept', ?, 0)", id, "T" + sfx, "D" + sfx);
		return id + 1;
	}

	@Test
	void majorTempSyncPassesOverAMajorWithoutADepartment() {
		long id = tenantWithDept();
		// A major of the same tenant with no department must not stop the sync of the new temp
		// row, which still ends with status 1.
		jdbc.update("insert into base_major (id, tenant_id, major_code, major_name, is_deleted) values (?, ?, 'X', 'no dept', 0)", id, "T" + sfx);
		jdbc.update(MAJOR_TEMP, id + 1, "T" + sfx, "M" + sfx, "D" + sfx, "M" + sfx + "_D" + sfx + "_1");

		assertTrue(majorTempService.syncMajor("T" + sfx));
		assertEquals(1, jdbc.queryForObject("select sync_status from base_major_temp where id = ?", Integer.class, id + 1));
	}

	@Test
	void aFailingMajorTempRowLeavesTheSameCodeInAnotherDepartmentAlone() {
		long id = tenantWithDept();
		jdbc.update(MAJOR_TEMP, id, "T" + sfx, "M" + sfx, "D" + sfx, "M" + sfx + "_D" + sfx + "_1");
		assertTrue(majorTempService.syncMajor("T" + sfx));
		// the same code under a department the tenant lacks
		jdbc.update(MAJOR_TEMP, id + 1, "T" + sfx, "M" + sfx, "E" + sfx, "M" + sfx + "_E" + sfx + "_1");
		assertTrue(majorTempService.syncMajor("T" + sfx));

		// The bad row gets the "department code incorrect" remark, while the earlier row with the
		// same code keeps status 1.
		assertEquals("院系代码不正确；", jdbc.queryForObject("select remark from base_major_temp where id = ?", String.class, id + 1));
		assertEquals(1, jdbc.queryForObject("select sync_status from base_major_temp where id = ?", Integer.class, id));
	}

	@Test
	void majorTempSyncStoresTheKeyOfTheTypeLabel() {
		long id = tenantWithDept();
		// Adds a major_type dictionary entry with key "K" + sfx and label "Type" + sfx. Both
		// dictionary caches are then cleared so the sync reads the new entry.
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, 'major_type', ?, ?, 99, 0, 0)",
			id, "K" + sfx, "Type" + sfx);
		org.springblade.core.tool.utils.CacheUtil.clear("blade:dict");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		jdbc.update(MAJOR_TEMP, id, "T" + sfx, "M" + sfx, "D" + sfx, "M" + sfx + "_D" + sfx + "_1");
		// The temp row carries the label, not the key. The sync must translate it, so base_major
		// stores "K" + sfx.
		jdbc.update("update base_major_temp set major_type = ? where id = ?", "Type" + sfx, id);

		assertTrue(majorTempService.syncMajor("T" + sfx));
		assertEquals("K" + sfx, jdbc.queryForObject("select major_type from base_major where tenant_id = ? and major_code = ?", String.class, "T" + sfx, "M" + sfx));
	}
}
