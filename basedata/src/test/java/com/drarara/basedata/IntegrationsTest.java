/*
 * Drives the basedata service's outside-system endpoints end to end. Each test seeds rows directly
 * through JdbcTemplate, calls an endpoint through the inherited helpers (post, get, postForm,
 * upload, signIn), then checks the JSON reply or reads the database back. Codes and ids carry a
 * uid() or System.nanoTime() suffix so that rows from different tests and runs in the same
 * database do not clash. Where the service caches dictionaries, parameters or models, the test
 * clears the matching CacheUtil region or Redis key after seeding, so the endpoint sees the new
 * rows. getAs calls an endpoint as a chosen signed-in user, and grade seeds the term rows that the
 * academic-service endpoints read.
 */
package com.drarara.basedata;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.constant.CacheConstant;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Integrations: /workplatform, /wxnystudent, /v1/event/wxny, /yktSyncBasedata, /zhiyong, /syncDict, /syncdataassets,
 * /resourcestemp, /stu/user-org/sync, /v1/api/basedata/eams; Feign StuWorkTeamFeign, DormStayFeign. The outside systems
 * are the stand-ins on the stand-in server (academic affairs at /eams, the student-work team service).
 */
class IntegrationsTest extends ApiTestBase {

	/**
	 * Base path shared by the grade, required-course and phone endpoints checked below.
	 */
	private static final String EAMS = "/v1/api/basedata/eams";

	/**
	 * Used to seed rows and read results straight from the database the service uses, bypassing
	 * the HTTP API.
	 */
	@Autowired
	private JdbcTemplate jdbc;
	/**
	 * Used only to drop the import-student cache key before the Wxny sheet import, so no entry
	 * left from an earlier import is reused.
	 */
	@Autowired
	private BladeRedis redis;


	/**
	 * Inserts one term row into standin_eams_grade, writing the same gpa into both semester_gpa
	 * and gpa. The name is derived from the code, so stu "E1" gets "name E1".
	 */
	private void grade(String stu, String year, String semester, double gpa, int required, int passed) {
		jdbc.update("insert into standin_eams_grade (stu_code, stu_name, school_year, semester, semester_gpa, gpa, required_course_count, required_course_passed_count) values (?, ?, ?, ?, ?, ?, ?, ?)",
			stu, "name " + stu, year, semester, gpa, gpa, required, passed);
	}

	/** A school's own database: PostgreSQL, as .ci/run sets it up (its given SQL aliases key and value, which MariaDB refuses). */
	@Test
	void systemDictIsCopiedFromASchoolsPostgreSqlDataSource() throws SQLException {
		// Connection settings come from PG_URL, PG_USER and PG_PASSWORD, and fall back to a local
		// database when those variables are unset.
		String url = System.getenv().getOrDefault("PG_URL", "jdbc:postgresql://127.0.0.1:5432/drarara_school");
		String user = System.getenv().getOrDefault("PG_USER", "drarara");
		String password = System.getenv().getOrDefault("PG_PASSWORD", "drarara");
		// A per-run dict code keeps this run's rows apart, both in school_dict (created if missing
		// and never emptied) and in blade_dict.
		String code = "pg" + uid();
		try (Connection school = DriverManager.getConnection(url, user, password)) {
			school.createStatement().execute("create table if not exists school_dict (code varchar(20), k varchar(10), v varchar(50))");
			// Key "2" is inserted before key "1", so the assertion below, which expects key 1
			// first in sort order, shows that the copy orders the entries itself rather than
			// keeping the order it read them in.
			PreparedStatement insert = school.prepareStatement("insert into school_dict values (?, ?, ?), (?, ?, ?)");
			insert.setString(1, code); insert.setString(2, "2"); insert.setString(3, "two");
			insert.setString(4, code); insert.setString(5, "1"); insert.setString(6, "one");
			insert.executeUpdate();
		}
		// Registers the school database as a Blade data source under a nanoTime id. The sync
		// request refers to it by that id through dateSourceId.
		long id = System.nanoTime();
		jdbc.update("insert into blade_datasource(id, name, driver_class, url, username, password, is_deleted) values (?, ?, 'org.postgresql.Driver', ?, ?, ?, 0)",
			id, code, url, user, password);
		// The request names the table and its code, key and value columns, plus the dict code
		// whose rows are copied and the name given to the dict.
		Map<String, Object> vo = Map.of("dateSourceId", id, "table", "school_dict", "codeColumn", "code", "code", code,
			"keyColumn", "k", "valueColumn", "v", "name", "school dict");
		JsonNode r = post("/syncDict/sys", vo);
		assertTrue(r.path("success").asBoolean(), r.toString());
		// Rows keyed -1 are left out, so only the two copied entries are compared, read back in
		// their stored sort order.
		assertEquals(List.of("1:one", "2:two"), jdbc.queryForList(
			"select concat(dict_key, ':', dict_value) from blade_dict where code = ? and dict_key <> '-1' order by sort", String.class, code));
	}

	@Test
	void semesterGradesComeFromTheAcademicServiceInTermOrderWithoutSummerTerms() {
		// Four terms are seeded out of order, one of them with semester "3".
		String stu = "E" + uid();
		grade(stu, "2022-2023", "1", 3.1, 5, 5);
		grade(stu, "2021-2022", "2", 2.9, 4, 3);
		// This semester-3 row is the one the endpoint must leave out, so only three terms remain.
		grade(stu, "2021-2022", "3", 4.0, 1, 1);
		grade(stu, "2021-2022", "1", 2.5, 6, 6);

		JsonNode r = get(EAMS + "/getSemesterGpa?studentNo=" + stu);
		assertTrue(r.path("success").asBoolean(), r.toString());
		JsonNode terms = r.path("data");
		// The three remaining terms must come back sorted by school year and then semester,
		// whatever order they were inserted in.
		assertEquals(3, terms.size(), terms.toString());
		assertEquals("2021-2022/1 2021-2022/2 2022-2023/1",
			terms.get(0).path("schoolYear").asText() + "/" + terms.get(0).path("semester").asText() + " "
				+ terms.get(1).path("schoolYear").asText() + "/" + terms.get(1).path("semester").asText() + " "
				+ terms.get(2).path("schoolYear").asText() + "/" + terms.get(2).path("semester").asText());
		// The middle entry is 2021-2022/2, seeded with 2.9, which confirms that each term's own
		// GPA travels with it.
		assertEquals(2.9, terms.get(1).path("semesterGpa").asDouble(), 1e-9);
	}

	@Test
	void requiredCoursesAndPhoneAreReadFromTheAcademicService() {
		String stu = "E" + uid();
		grade(stu, "2021-2022", "1", 3.0, 6, 5);
		grade(stu, "2021-2022", "2", 3.0, 4, 4);
		grade(stu, "2022-2023", "1", 3.0, 7, 7);
		// schoolYear=2021 selects the two 2021-2022 terms: required 6 + 4 = 10 and passed 5 + 4 =
		// 9. The 2022-2023 row (7/7) must not be counted.
		JsonNode count = get(EAMS + "/getRequiredCourseCount?studentNo=" + stu + "&schoolYear=2021").path("data");
		assertEquals(10, count.path("requiredCourseCount").asInt(), count.toString());
		assertEquals(9, count.path("requiredCoursePassedCount").asInt(), count.toString());

		// The phone is looked up by the student code in standin_eams_person.
		jdbc.update("insert into standin_eams_person (code, mobile) values (?, '13900000001')", stu);
		assertEquals("13900000001", get(EAMS + "/getStudentPhone?studentNo=" + stu).path("data").path("phone").asText());
		// An unknown student still gets a successful reply, but its data has no phone key at all.
		JsonNode none = get(EAMS + "/getStudentPhone?studentNo=nobody" + uid());
		assertTrue(none.path("success").asBoolean(), none.toString());
		assertFalse(none.path("data").has("phone"), none.toString());
	}

	@Test
	void monitorOfTheStudentsClassComesFromTheStudentWorkTeamService() {
		String s = uid();
		// The class and monitor ids come from successive nanoTime calls, so they differ from each
		// other and from earlier runs.
		long classId = System.nanoTime();
		long monitorUser = System.nanoTime();
		// The id of a role with alias 'teacher', read as text and given to every user created
		// here.
		String role = jdbc.queryForObject("select cast(id as char) from blade_role where role_alias = 'teacher' limit 1", String.class);
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, status, is_deleted) values (?, '000000', ?, ?, ?, ?, ?, 1, 0)",
			monitorUser, "M" + s, DigestUtil.encrypt("x"), "M" + s, "monitor " + s, role);
		// Cadre code '01' ties monitorUser to classId as that class's monitor; the endpoint
		// resolves it from the signed-in student's class.
		jdbc.update("insert into standin_class_cadre (class_id, cadre_code, student_id) values (?, '01', ?)", classId, monitorUser);
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, class_id, is_deleted) values (?, '000000', ?, 'in class', ?, 0)", System.nanoTime(), "S" + s, classId);
		// This second student is placed in classId + 1, which has no cadre row, to produce the
		// no-monitor reply.
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, class_id, is_deleted) values (?, '000000', ?, 'no monitor', ?, 0)", System.nanoTime(), "N" + s, classId + 1);
		// Login accounts named after the two student numbers, both with password "pw", so each
		// student can sign in below.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, name, real_name, role_id, status, is_deleted) values (?, '000000', ?, ?, ?, ?, ?, 1, 0), (?, '000000', ?, ?, ?, ?, ?, 1, 0)",
			System.nanoTime(), "S" + s, DigestUtil.encrypt("pw"), "S" + s, "S" + s, role, System.nanoTime() + 1, "N" + s, DigestUtil.encrypt("pw"), "N" + s, "N" + s, role);

		// Signed in as the student of classId, the reply must carry the monitor's account and real
		// name.
		JsonNode r = getAs(signIn("S" + s, "pw"), "/v1/event/common/flow/base/getMonitor");
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertEquals("M" + s, r.path("data").path("account").asText(), r.toString());
		assertEquals("monitor " + s, r.path("data").path("name").asText());

		// For the student whose class has no monitor, the reply is a failure carrying the
		// service's no-monitor message.
		JsonNode none = getAs(signIn("N" + s, "pw"), "/v1/event/common/flow/base/getMonitor");
		assertFalse(none.path("success").asBoolean());
		assertEquals("未获取到班长信息", none.path("msg").asText());
	}

	/** The enrolment system pushes a new student's bed, DES-encrypted as the handler's own main shows; the check-in goes to the dorm-stay service. */
	@Test
	void enrolmentPushChecksAKnownStudentIntoTheBedAndRefusesBadParams() throws Exception {
		String no = "W" + uid();
		long studentId = System.nanoTime();
		// The +7 offset keeps the bed id apart from studentId, which was taken from nanoTime just
		// before.
		long bedId = System.nanoTime() + 7;
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, is_deleted) values (?, '000000', ?, 'enrolled', 0)", studentId, no);
		// The push body uses the upper-case keys the handler reads; BED_ID goes as text.
		com.alibaba.fastjson.JSONObject push = new com.alibaba.fastjson.JSONObject();
		push.put("STUDENT_NO", no);
		push.put("STUDENT_NAME", "enrolled");
		push.put("GRADE", "2022");
		push.put("BED_ID", String.valueOf(bedId));
		// The JSON is DES-encrypted with the key the handler decrypts with, and the ciphertext is
		// sent as the single form value "param".
		String param = com.drarara.basedata.util.DesUtil.encrypt(push.toString(), "YOUR_DES_KEY_PLACEHOLDER");

		JsonNode r = post("/v1/event/wxny/saveNewStuBed", java.util.Collections.singletonMap("param", param));
		assertTrue(r.path("success").asBoolean(), r.toString());
		// A successful check-in is expected to record the bed against the student's id in
		// standin_student_bed.
		assertEquals(bedId, jdbc.queryForObject("select bed_id from standin_student_bed where student_id = ?", Long.class, studentId));

		// An empty param and text that does not decrypt each produce their own error message, and
		// no check-in is made.
		assertEquals("参数为空！", post("/v1/event/wxny/saveNewStuBed", java.util.Collections.singletonMap("param", "")).path("msg").asText());
		assertEquals("参数解析失败", post("/v1/event/wxny/saveNewStuBed", java.util.Collections.singletonMap("param", "not-des")).path("msg").asText());
	}

	/** A full row of the Wxny sheet: its study-work and education-sync columns are read and stored. */
	@Test
	void wxnyStudentImportStoresTheStudyWorkAndEducationSyncFlags() throws Exception {
		String s = uid();
		// Ids for the dept, student, major (+2) and dict rows (+3 to +5) are all offsets from one
		// nanoTime value, so they do not collide.
		long deptId = System.nanoTime(), studentId = deptId + 1;
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, '1', 1, 0)",
			deptId, "WD" + s, "WD" + s, "WD" + s);
		jdbc.update("insert into base_major (id, tenant_id, major_code, major_name, dept_id, is_deleted) values (?, '000000', ?, ?, ?, 0)", deptId + 2, "WM" + s, "WM" + s, deptId);
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, id_card, is_deleted) values (?, '000000', ?, 'wxny', ?, 0)", studentId, "W" + s, "ID" + s);
		String dict = "insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, ?, ?, ?, 1, 0, 0)";
		// Yes/no dict keys come from the last eight digits of deptId, which keeps them within int
		// range. For example, deptId 123456789012345 gives yes = 89012345 and no = 89012346.
		int yes = (int) (deptId % 100000000), no = yes + 1;
		// The sheet carries dictionary values (Sex…, Yes…, No…), which the import must map back to
		// these keys.
		jdbc.update(dict, deptId + 3, "sex", "S" + s, "Sex" + s);
		jdbc.update(dict, deptId + 4, "yes_no", String.valueOf(yes), "Yes" + s);
		jdbc.update(dict, deptId + 5, "yes_no", String.valueOf(no), "No" + s);
		// The dict and sys caches are cleared so the import sees the dict entries and dept added
		// just above.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		redis.del(CacheConstant.IMPORT_STUDENT_NO_STUDENT);
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		// Each header text becomes a one-element list, the form EasyExcel's head() takes, giving
		// one header row over nine columns.
		EasyExcel.write(sheet).head(Stream.of("*姓名", "*学号", "*性别", "*身份证号码", "*学院", "*专业", "*年级", "*是否工学交替", "是否与教务同步")
			.map(List::of).collect(Collectors.toList())).sheet(0)
			.doWrite(List.of(List.of("wxny", "W" + s, "Sex" + s, "ID" + s, "WD" + s, "WM" + s, "2024", "No" + s, "Yes" + s)));
		JsonNode r = upload("/wxnystudent/importExcel", "file", "wxny.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		String stored = "select IS_STUDY_WORK_ALTERNATE, IS_EDUCATION_SYCN from DORM_WXNY_STUDENT where STUDENT_ID = ?";
		// The stored row may appear only after the reply, so the test polls until it exists before
		// reading it.
		waitUntil("the row to be stored", () -> !jdbc.queryForList(stored, studentId).isEmpty());
		Map<String, Object> row = jdbc.queryForMap(stored, studentId);
		assertEquals(no, ((Number) row.get("IS_STUDY_WORK_ALTERNATE")).intValue(), row.toString());
		assertEquals(yes, ((Number) row.get("IS_EDUCATION_SYCN")).intValue(), row.toString());
	}

	/**
	 * Sends a GET carrying the given token in the Blade-Auth header as "bearer <token>", so the
	 * endpoint runs as that signed-in user.
	 */
	private JsonNode getAs(String token, String path) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Blade-Auth", "bearer " + token);
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), JsonNode.class).getBody();
	}

	@Test
	void resourceSyncBuildsTheDormTreeFromTheStagedRowsAndMarksEachRow() {
		String s = uid();
		// A room_style business dict entry, key K… and value Style…. Staged rows name the style by
		// its value, and the built room stores the key.
		jdbc.update("insert into blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, '000000', 1, 'room_style', ?, ?, 1, 0, 0)",
			System.nanoTime(), "K" + s, "Style" + s);
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, 'sex', ?, ?, 1, 0, 0)",
			System.nanoTime(), "S" + s, "Sex" + s);
		// Both dictionary caches are cleared so the sync resolves the entries inserted above.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dictBiz");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		// The bad row gets the id right after the good one; both start with SYNC_STATUS 0 and
		// floor '1F'.
		long good = System.nanoTime(), bad = good + 1;
		String row = "insert into DORM_RESOURCES_TEMP (id, CAMPUS_NAME, PARK_NAME, BUILDING_NAME, FLOOR_NAME, ROOM_TYPE, ROOM_NAME, BED_NAME, SEX_NAME, SYNC_STATUS, TENANT_ID, is_deleted)"
			+ " values (?, ?, ?, ?, '1F', ?, ?, ?, ?, 0, '000000', 0)";
		jdbc.update(row, good, "Campus" + s, "Park" + s, "Building" + s, "Style" + s, "101", "A", "Sex" + s);
		// The bad row has both an unknown room style and an empty bed name, so its remark must
		// list both problems.
		jdbc.update(row, bad, "Campus" + s, "Park" + s, "Building" + s, "NoStyle" + s, "102", "", "Sex" + s);

		assertTrue(postForm("/resourcestemp/sync?tenantId=000000", new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Walks the tree from room to floor to building to park to campus, checking each level's
		// name and level code; room_sex must hold the dict key, not the value.
		assertEquals("S" + s, jdbc.queryForObject("select r.room_sex from base_rooms r join base_floors f on f.id = r.floor_id join base_areas b on b.id = f.area_id"
			+ " join base_areas p on p.id = b.parent_id join base_areas c on c.id = p.parent_id where r.room_name = '101' and b.area_name = ? and b.area_level = 'AREA_LEVEL_BUILDING_DORM'"
			+ " and p.area_name = ? and c.area_name = ? and c.area_level = 'AREA_LEVEL_CAMPUS'", String.class, "Building" + s, "Park" + s, "Campus" + s));
		// Exactly one bed "A" exists, under a room whose room_kind is the style's key.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_beds d join base_rooms r on r.id = d.room_id where d.bed_name = 'A' and r.room_kind = ?", Integer.class, "K" + s));
		// The good row is marked 1 and the bad one 9, and the bad row's REMARK holds both messages
		// in a fixed order.
		assertEquals(1, jdbc.queryForObject("select SYNC_STATUS from DORM_RESOURCES_TEMP where id = ?", Integer.class, good));
		assertEquals(9, jdbc.queryForObject("select SYNC_STATUS from DORM_RESOURCES_TEMP where id = ?", Integer.class, bad));
		assertEquals("床位名称不能为空；房间类型不正确；", jdbc.queryForObject("select REMARK from DORM_RESOURCES_TEMP where id = ?", String.class, bad));
	}

	/** The sign-in centre's staging tables are the stand-in's, in this database, reached through a data model's source. */
	@Test
	void organisationSyncInsertsNewDeptsIntoTheSignInCentreAndUpdatesRenamedOnes() {
		String s = uid();
		long datasourceId = System.nanoTime(), deptId = datasourceId + 1;
		// The service's own database is registered as a data source. The model below points at it,
		// so the TMP_ORGANIZATION_ORIGIN tables are read and written in this database.
		ownDatabaseAsDatasource(datasourceId, "cas " + s);
		// Model type '2', code CAS…, is the model that the parameter below names.
		jdbc.update("insert into data_model(id, datasource_id, model_name, model_code, model_type, is_deleted, tenant_id) values (?, ?, ?, ?, '2', 0, '000000')",
			datasourceId + 2, datasourceId, "cas " + s, "CAS" + s);
		// Any existing parameter with this key is soft-deleted first, so the new one is the only
		// live value.
		jdbc.update("update blade_param set is_deleted = 1 where param_key = 'STU_ACCOUNT_ORG_2_CAS_PARAM'");
		jdbc.update("insert into blade_param (id, param_name, param_key, param_value, status, is_deleted) values (?, 'cas model', 'STU_ACCOUNT_ORG_2_CAS_PARAM', ?, 1, 0)",
			datasourceId + 3, "CAS" + s);
		// The parameter cache is cleared so the sync reads the new model code.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:param");
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, 1, 0)",
			deptId, "Dept" + s, "Dept full " + s, "D" + s);
		String sync = "/stu/user-org/sync/syncOrg";
		String stored = "select NAME from TMP_ORGANIZATION_ORIGIN where ID = ?";

		// The first sync inserts the dept, keyed by its id as text. After the rename, a second
		// sync must update that same row's NAME rather than add another.
		assertTrue(postForm(sync, new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals("Dept" + s, jdbc.queryForObject(stored, String.class, String.valueOf(deptId)));
		jdbc.update("update blade_dept set dept_name = ? where id = ?", "Renamed" + s, deptId);
		assertTrue(postForm(sync, new LinkedMultiValueMap<>()).path("success").asBoolean());
		assertEquals("Renamed" + s, jdbc.queryForObject(stored, String.class, String.valueOf(deptId)));
	}

	/** The one-card system's depts come from the data set mBaseCustDept; the stand-in keeps which of its rows were taken over. */
	@Test
	void oneCardDeptSyncAddsTheDataSetsDeptsAndMarksTheirRowsTaken() {
		String s = uid();
		long datasourceId = System.nanoTime();
		ownDatabaseAsDatasource(datasourceId, "ykt " + s);
		// Existing mBaseCustDept models are soft-deleted and the model cache cleared, so the first
		// sync finds no data set.
		jdbc.update("update data_model set is_deleted = 1 where model_code in ('mBaseCustDept', 'mBaseCustDept_mysql')");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:basedata:model");
		String sync = "/yktSyncBasedata/syncDept?tenantId=000000";
		// no data set: nothing to take over, and the empty mark list is still sent
		assertTrue(postForm(sync, new LinkedMultiValueMap<>()).path("success").asBoolean());
		// The data set's SQL returns one constant dept row with columns ID, DPCODE and DPNAME.
		String sql = "select 'Y" + s + "' as ID, 'YD" + s + "' as DPCODE, 'Ykt dept " + s + "' as DPNAME";
		// A model service type must exist before /model/submit accepts a model.
		assertTrue(post("/modelservicetype/submit", Map.of("servcieCode", "ST" + s, "serviceName", "service " + s)).path("success").asBoolean());
		Map<String, Object> model = new HashMap<>();
		model.put("datasourceId", datasourceId);
		model.put("serviceTypeId", jdbc.queryForObject("select id from base_model_service_type where servcie_code = ?", Long.class, "ST" + s));
		model.put("modelName", "ykt depts " + s);
		model.put("modelCode", "mBaseCustDept");
		model.put("modelType", "1");
		// The model endpoints take sqlContent as Base64 of the UTF-8 SQL text.
		model.put("sqlContent", Base64.getEncoder().encodeToString(sql.getBytes(StandardCharsets.UTF_8)));
		assertTrue(post("/model/submit", model).path("success").asBoolean());
		// After the soft delete above, exactly one live mBaseCustDept model exists, so
		// queryForObject gets a single id.
		long modelId = jdbc.queryForObject("select id from data_model where model_code = 'mBaseCustDept' and is_deleted = 0", Long.class);
		List<Map<String, Object>> fields = new ArrayList<>();
		// Each field the SQL offers is registered with its own name as comment, and sort set to
		// its position in the list.
		for (JsonNode f : get("/modelfield/getAddModelField?modelId=" + modelId).path("data")) {
			fields.add(Map.of("modelId", modelId, "jdbcName", f.path("jdbcName").asText(), "fieldComment", f.path("jdbcName").asText(),
				"fieldType", "01", "isShow", 1, "sort", fields.size()));
		}
		assertTrue(post("/modelfield/submitList", fields).path("success").asBoolean());

		JsonNode r = postForm(sync, new LinkedMultiValueMap<>());
		assertTrue(r.path("success").asBoolean(), r.toString());
		// The dept is added under its DPCODE with DPNAME as its name, and one kind 'D' row in
		// standin_ykt_synced marks the source ID as taken over.
		assertEquals("Ykt dept " + s, jdbc.queryForObject("select dept_name from blade_dept where dept_code = ? and is_deleted = 0", String.class, "YD" + s));
		assertEquals(1, jdbc.queryForObject("select count(*) from standin_ykt_synced where kind = 'D' and out_id = ?", Integer.class, "Y" + s));
	}

	@Test
	void synchronousDataAssetSyncReportsAFailure() {
		// no data-asset sync configuration exists for this tenant, so the dept sync throws
		JsonNode r = postForm("/syncdataassets/syncDataassets?tenantId=T" + uid() + "&syncCode=dept", new LinkedMultiValueMap<>());
		// The failure comes back as success false with the generic call-failed message, rather
		// than as an HTTP error.
		assertFalse(r.path("success").asBoolean(), r.toString());
		assertEquals("调用失败", r.path("msg").asText());
	}

	@Test
	void dataAssetTeacherSyncUpdatesOnlyItsOwnTenantsTempRows() {
		String s = uid();
		String tenant = "T" + s;
		String other = "O" + s;
		String no = "G" + s;
		// Only the test tenant gets a 'teacher' sync configuration, with page size 1000.
		jdbc.update("insert into base_sync_dataassets (id, tenant_id, sync_name, sync_code, page_size, is_deleted) values (?, ?, 'teachers', 'teacher', 1000, 0)", System.nanoTime(), tenant);
		jdbc.update("insert into base_teacher_temp (id, tenant_id, teacher_no, teacher_name, is_deleted) values (?, ?, ?, 'mine', 0), (?, ?, ?, 'other', 0)",
			System.nanoTime(), tenant, no, System.nanoTime() + 1, other, no);
		// A data-asset record in JSON: GH is matched against teacher_no and XM becomes
		// teacher_name.
		jdbc.update("insert into standin_data_assets (sync_code, record, update_time) values ('teacher', ?, now())", "{\"GH\":\"" + no + "\",\"XM\":\"synced " + s + "\"}");

		JsonNode r = postForm("/syncdataassets/syncDataassets?tenantId=" + tenant + "&syncCode=teacher", new LinkedMultiValueMap<>());
		assertTrue(r.path("success").asBoolean(), r.toString());
		// The test tenant's row takes the synced name, while the other tenant's row keeps 'other'.
		assertEquals("synced " + s, jdbc.queryForObject("select teacher_name from base_teacher_temp where tenant_id = ? and teacher_no = ?", String.class, tenant, no));
		assertEquals("other", jdbc.queryForObject("select teacher_name from base_teacher_temp where tenant_id = ? and teacher_no = ?", String.class, other, no));
	}
}
