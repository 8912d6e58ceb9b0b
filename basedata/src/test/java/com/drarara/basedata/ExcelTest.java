/*
 * Tests the Excel import and export paths: workbooks are built in memory with EasyExcel, uploaded,
 * and the schedule, saved rows and exported error sheets are read back. Imports run
 * asynchronously. The upload answers a scheduleKey and an errorKey, finishedSchedule polls the
 * schedule until its status is 1, and waitUntil then waits for rows and Redis error entries that
 * can land later. Departments, classes, dict entries and data models are inserted straight into
 * tables, and toolkit caches are cleared after dict changes so the service sees the new entries.
 * Small builders fill the template beans for each sheet type.
 */
package com.drarara.basedata;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentCache;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.redis.cache.BladeRedis;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Excel import and export, files: /import, /commonExcel, /exportTemplate, /exportData, /exportError, /v1/api/basedata/file, the Excel listeners and templates. */
class ExcelTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;
	/**
	 * Reads and seeds the keys that imports use for schedules, error lists and caches.
	 */
	@Autowired
	private BladeRedis redis;

	/**
	 * GETs with the auth headers and answers the raw body, or an empty array when there is none,
	 * so callers can test for length 0.
	 */
	private byte[] download(String path) {
		byte[] body = rest.exchange(path, HttpMethod.GET, new HttpEntity<>(auth()), byte[].class).getBody();
		return body == null ? new byte[0] : body;
	}

	/**
	 * Fills only the three columns the major sheet needs; the other fields stay null.
	 */
	private static MajorTemplate major(String code, String name, String dept) {
		MajorTemplate row = new MajorTemplate();
		row.setMajorCode(code);
		row.setMajorName(name);
		row.setDeptName(dept);
		return row;
	}

	/** Waits until the import under the schedule key has finished and answers its schedule. */
	private JsonNode finishedSchedule(String scheduleKey) throws InterruptedException {
		// Polls getScheduleNew until status is the text 1, then fetches once more, so the answer
		// holds the final counts.
		waitUntil("the import to finish", () -> "1".equals(postForm("/import/getScheduleNew", form("scheduleKey", scheduleKey)).path("data").path("status").asText()));
		return postForm("/import/getScheduleNew", form("scheduleKey", scheduleKey)).path("data");
	}

	@Test
	void majorSheetIsReadCheckedSavedAndItsErrorsExported() throws Exception {
		String s = uid();
		String college = "college " + s;
		// The college exists as a department, so the first row's college name passes the check.
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, '1', 1, 0)",
			System.nanoTime(), college, college, "D" + s);
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		// A valid row, then a row with an empty major code and an unknown college, which fails on
		// both counts.
		EasyExcel.write(sheet, MajorTemplate.class).sheet(0).doWrite(Arrays.asList(
			major("M" + s, "major " + s, college),
			major("", "nameless " + s, "no college " + s)));

		// The upload answers at once with both keys, while the rows are processed afterwards.
		JsonNode r = upload("/major/importExcel", "file", "majors.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		String errorKey = r.path("data").path("errorKey").asText();

		JsonNode schedule = finishedSchedule(scheduleKey);
		// errorNum counts failed rows only: one of the two.
		assertEquals("1", schedule.path("errorNum").asText(), schedule.toString());
		// The good row is saved although the other one failed; the save can lag behind the
		// schedule, so the test waits for it.
		waitUntil("the good row to be saved", () -> jdbc.queryForObject("select count(*) from base_major where major_code = ? and is_deleted = 0", Integer.class, "M" + s) == 1);
		waitUntil("the errors to be kept", () -> redis.exists(errorKey));

		// The error export reads back as MajorTemplate rows, and errorMsg lists every failure of
		// the row: here both the empty code and the unknown college.
		List<MajorTemplate> errors = EasyExcel.read(new ByteArrayInputStream(download("/exportError/major?errorKey=" + errorKey)))
			.head(MajorTemplate.class).sheet(0).doReadSync();
		assertEquals(1, errors.size());
		assertEquals("nameless " + s, errors.get(0).getMajorName());
		assertTrue(errors.get(0).getErrorMsg().contains("[专业代码]不能为空"), errors.get(0).getErrorMsg());
		assertTrue(errors.get(0).getErrorMsg().contains("[学院]验证不通过"), errors.get(0).getErrorMsg());
	}

	@Test
	void majorRowsWhoseSaveFailsAreCountedAsErrorsAndKept() throws Exception {
		String s = uid();
		String college = "college " + s;
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, '1', 1, 0)",
			System.nanoTime(), college, college, "D" + s);
		MajorTemplate row = major("M" + s, "major " + s, college);
		// the check takes 1.5 as a number, the save cannot read it as a whole one and fails
		row.setSort("1.5");
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		EasyExcel.write(sheet, MajorTemplate.class).sheet(0).doWrite(Arrays.asList(row));

		JsonNode r = upload("/major/importExcel", "file", "majors.xlsx", sheet.toByteArray());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		String errorKey = r.path("data").path("errorKey").asText();
		// A row whose save fails counts as an error, and the error export keeps its data.
		assertEquals("1", finishedSchedule(scheduleKey).path("errorNum").asText());
		List<MajorTemplate> errors = EasyExcel.read(new ByteArrayInputStream(download("/exportError/major?errorKey=" + errorKey)))
			.head(MajorTemplate.class).sheet(0).doReadSync();
		assertEquals("major " + s, errors.get(0).getMajorName());
	}

	/**
	 * Type and areas are fixed, so only garden, name and building time vary between tests.
	 */
	private static AreaBuildingTemplate building(String garden, String name, String time) {
		AreaBuildingTemplate row = new AreaBuildingTemplate();
		row.setGardenName(garden);
		row.setBuildingName(name);
		row.setBuildingType("teaching");
		row.setAreaAcreage("100");
		row.setAreaUseAcreage("80");
		row.setBuildingTime(time);
		return row;
	}

	/** Imports one building row and answers the import's error count once it has finished. */
	private String importBuilding(AreaBuildingTemplate row) throws InterruptedException {
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		EasyExcel.write(sheet, AreaBuildingTemplate.class).sheet(0).doWrite(Arrays.asList(row));
		JsonNode r = upload("/areas/importBuildingExcel", "file", "buildings.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		return finishedSchedule(scheduleKey).path("errorNum").asText();
	}

	@Test
	void buildingSheetPutsItsBuildingUnderTheRootGardenWhenCampusesHaveGardensOfThatName() throws Exception {
		String s = uid();
		long id = System.nanoTime();
		// Each of the two campuses gets a garden named garden plus the suffix (id + 2 under id, id
		// + 3 under id + 1), and neither garden has parent 0. The query below therefore passes
		// only if the import puts the building under a garden of that name at parent 0, not under
		// either campus's garden.
		String area = "insert into base_areas (id, tenant_id, parent_id, area_name, area_level, is_deleted) values (?, '000000', ?, ?, ?, 0)";
		jdbc.update(area, id, 0, "campus " + s, "AREA_LEVEL_CAMPUS");
		jdbc.update(area, id + 1, 0, "other campus " + s, "AREA_LEVEL_CAMPUS");
		jdbc.update(area, id + 2, id, "garden " + s, "AREA_LEVEL_GARDEN");
		jdbc.update(area, id + 3, id + 1, "garden " + s, "AREA_LEVEL_GARDEN");

		// No row fails.
		assertEquals("0", importBuilding(building("garden " + s, "building " + s, "2024/01/01")));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_areas b join base_areas g on g.id = b.parent_id"
			+ " where b.area_name = ? and g.area_name = ? and g.parent_id = 0", Integer.class, "building " + s, "garden " + s));
	}

	@Test
	void buildingSheetRowWithoutTheOptionalBuildingTimeIsSaved() throws Exception {
		String s = uid();
		// A null building time is saved as NULL rather than refused.
		assertEquals("0", importBuilding(building("garden " + s, "building " + s, null)));
		assertEquals(1, jdbc.queryForObject("select count(*) from base_areas where area_name = ? and building_time is null", Integer.class, "building " + s));
	}

	private static ClassTeacherSingleTemplate classTeacher(String type, String teacherNo, String className) {
		ClassTeacherSingleTemplate row = new ClassTeacherSingleTemplate();
		row.setType(type);
		row.setTeacherNo(teacherNo);
		row.setClassName(className);
		return row;
	}

	@Test
	void singleClassTeacherSheetLinksItsTeachersAndItsErrorsExported() throws Exception {
		String s = uid();
		// the duty dict whose values the sheet names
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) select ?, 1, 'jzgzw', '16', '辅导员', 1, 0, 0"
			+ " from dual where not exists (select 1 from blade_dict where code = 'jzgzw' and dict_key = '16' and is_deleted = 0)", System.nanoTime());
		// The dict insert above runs only when no live jzgzw entry with key 16 exists, which keeps
		// repeated runs from stacking duplicates; the dict cache is then cleared so the service
		// reads that entry.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		long classId = System.nanoTime();
		jdbc.update("insert into base_class (id, class_code, class_name, grade, tenant_id, is_deleted) values (?, ?, ?, 2024, '000000', 0)", classId, "C" + s, "class " + s);
		assertTrue(post("/teacher/submit", TeachersTest.teacher("T" + s, "2", "P" + s)).path("success").asBoolean());
		long teacherId = jdbc.queryForObject("select id from base_teacher where teacher_no = ?", Long.class, "T" + s);

		// headRowNumber(0) reads the header row as data, so the template's column titles can be
		// checked.
		List<Map<Integer, String>> head = EasyExcel.read(new ByteArrayInputStream(download("/exportTemplate/classTeacherSingle")))
			.sheet(0).headRowNumber(0).doReadSync();
		assertTrue(head.get(0).containsValue("*班级名称"), head.toString());
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		// Both rows name the same teacher, but the second names a class that does not exist.
		EasyExcel.write(sheet, ClassTeacherSingleTemplate.class).sheet(0).doWrite(Arrays.asList(
			classTeacher("辅导员", "T" + s, "class " + s),
			classTeacher("辅导员", "T" + s, "no class " + s)));

		JsonNode r = upload("/class/classTeacherSingleImportExcel", "file", "class-teachers.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		String errorKey = r.path("data").path("errorKey").asText();
		assertEquals("1", finishedSchedule(scheduleKey).path("errorNum").asText());
		// The good row links teacher and class with type 16, the dict key of the duty the sheet
		// names.
		waitUntil("the good row to link the teacher", () -> jdbc.queryForObject("select count(*) from base_class_teacher where class_id = ? and teacher_id = ? and type = '16' and is_deleted = 0",
			Integer.class, classId, teacherId) == 1);
		waitUntil("the errors to be kept", () -> redis.exists(errorKey));

		List<ClassTeacherSingleTemplate> errors = EasyExcel.read(new ByteArrayInputStream(download("/exportError/classTeacherSingle?errorKey=" + errorKey)))
			.head(ClassTeacherSingleTemplate.class).sheet(0).doReadSync();
		assertEquals(1, errors.size());
		// The error export keeps the failing row's class name and its message.
		assertEquals("no class " + s, errors.get(0).getClassName());
		assertTrue(errors.get(0).getErrorMsg().contains("[班级名称]系统中不存在此班级名称"), errors.get(0).getErrorMsg());
	}

	@Test
	void importScheduleIsReadFromItsKeyAndUnknownKeysAreAnswered() {
		String key = "import:test:" + uid();
		// An unknown key answers data false and a message rather than an error.
		JsonNode unknown = postForm("/import/getSchedule", form("scheduleKey", key));
		assertFalse(unknown.path("data").asBoolean(), unknown.toString());
		assertEquals("您所查询的信息不存在", unknown.path("msg").asText());

		// getSchedule splits the stored value at commas: 40,0,running gives schedule 40, status 0
		// and msg running.
		redis.setEx(key, "40,0,running", 60L);
		JsonNode known = postForm("/import/getSchedule", form("scheduleKey", key)).path("data");
		assertEquals("40", known.path("schedule").asText(), known.toString());
		assertEquals("0", known.path("status").asText());
		assertEquals("running", known.path("msg").asText());
	}

	@Test
	void templatesCarryTheTemplateHeadersAndPhotoErrorsComeAsText() throws Exception {
		// With row 0 read as data, the first map holds the template's header titles.
		List<Map<Integer, String>> head = EasyExcel.read(new ByteArrayInputStream(download("/exportTemplate/major")))
			.sheet(0).headRowNumber(0).doReadSync();
		assertTrue(head.get(0).containsValue("*专业代码"), head.toString());
		assertTrue(head.get(0).containsValue("*学院"), head.toString());

		// Without errorListKey, the photo error export is empty.
		assertEquals(0, download("/exportError/photo").length);
		String key = "import:photo:error:" + uid();
		// Photo errors are a Redis list of lines, which the export answers as UTF-8 text.
		redis.rPush(key, Arrays.asList("photo 1.jpg: no such student"));
		redis.expire(key, 60L);
		String text = new String(download("/exportError/photo?errorListKey=" + key), StandardCharsets.UTF_8);
		assertTrue(text.contains("photo 1.jpg: no such student"), text);
	}

	@Test
	void base64ImageIsStoredThroughTheFileService() {
		// The decoded bytes are re-encoded and sent as a data URL with a jpeg prefix, and the
		// service answers originalName temp.jpg.
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		JsonNode r = postForm("/v1/api/basedata/file/upload/base64", form("imgData", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(png)));
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertFalse(r.path("data").path("link").asText().isEmpty(), r.toString());
		assertEquals("temp.jpg", r.path("data").path("originalName").asText(), r.toString());
	}

	@Test
	void modelDataByCodeIsAnsweredAsJson() {
		// An unknown model code still succeeds and answers an array.
		JsonNode r = get("/commonExcel/getModelJsonByCode?modelCode=none" + uid());
		assertTrue(r != null && r.path("success").asBoolean(), String.valueOf(r));
		assertTrue(r.path("data").isArray(), r.toString());
	}

	@Test
	void pngDataUrlIsStoredAsTheImageItCarries() {
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		// The link must serve back the same bytes, so a png data URL is stored unchanged.
		JsonNode r = postForm("/v1/api/basedata/file/upload/base64", form("imgData", "data:image/png;base64," + Base64.getEncoder().encodeToString(png)));
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertArrayEquals(png, rest.getForObject(r.path("data").path("link").asText(), byte[].class));
	}

	@Test
	void teacherPhotoZipWithADotlessNameEndsAsAFailedCheck() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// One zip entry named T plus a uid, which has no dot and so no extension.
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
			out.putNextEntry(new java.util.zip.ZipEntry("T" + uid()));
			out.write(new byte[]{1, 2, 3});
			out.closeEntry();
		}
		JsonNode r = upload("/teacherphoto/importPhoto?photoType=1", "file", "photos.zip", zip.toByteArray());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		assertFalse(scheduleKey.isEmpty(), r.toString());
		// This schedule is a plain text value in Redis. String.valueOf turns a missing key into
		// the text null, which keeps the polling going until the finished marker appears.
		waitUntil("the zip check to finish", () -> String.valueOf((Object) redis.get(scheduleKey)).startsWith("导入状态:1"));
		// The dotless entry counts as one failed check.
		assertTrue(String.valueOf((Object) redis.get(scheduleKey)).contains("校验失败数:1"), String.valueOf((Object) redis.get(scheduleKey)));
	}

	@Test
	void classQQSheetKeepsTheFirstRowOfARepeatedClassCode() throws Exception {
		String s = uid();
		long classId = System.nanoTime();
		jdbc.update("insert into base_class (id, class_code, class_name, grade, tenant_id, is_deleted) values (?, ?, ?, 2024, '000000', 0)", classId, "C" + s, "class " + s);
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		// Both rows share class code C plus the suffix, and the second counts as the one error, so
		// the first row's QQ 111 is kept.
		EasyExcel.write(sheet, ClassQQTemplate.class).sheet(0).doWrite(Arrays.asList(
			classQQ("C" + s, "class " + s, "111"),
			classQQ("C" + s, "class " + s, "222")));

		JsonNode r = upload("/class/importClassQQExcel", "file", "class-qq.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		String scheduleKey = r.path("data").path("scheduleKey").asText();
		assertEquals("1", finishedSchedule(scheduleKey).path("errorNum").asText());
		waitUntil("the QQ to be saved", () -> jdbc.queryForObject("select class_qq from base_class where id = ?", String.class, classId) != null);
		assertEquals("111", jdbc.queryForObject("select class_qq from base_class where id = ?", String.class, classId));
	}

	/** A model over base_major (a table model) on the service's own data source, with the given fields (jdbc name, title, type). */
	private String majorModel(String s, String condition, String... fields) {
		// Adjacent nanoTime values serve as the data source and model ids, and the field ids
		// follow the model id.
		long datasourceId = System.nanoTime(), modelId = datasourceId + 1;
		ownDatabaseAsDatasource(datasourceId, "ds " + s);
		jdbc.update("insert into data_model(id, datasource_id, model_name, model_code, model_type, model_table, sql_content, is_deleted, tenant_id) values (?, ?, ?, ?, '2', 'base_major', ?, 0, '000000')",
			modelId, datasourceId, "majors " + s, "MODEL" + s, condition);
		// Fields come in triples of jdbc name, title and type: "MAJOR_CODE", "code", "01" gives
		// one field. Ids run modelId + 1 + i with i stepping by 3, so 1, 4, 7 above the model id,
		// and sort takes i.
		for (int i = 0; i < fields.length; i += 3) {
			jdbc.update("insert into data_model_field(id, model_id, jdbc_name, field_comment, field_type, is_required, is_show, is_privacy, is_unique, max_length, sort, is_deleted) values (?, ?, ?, ?, ?, 0, 1, 0, 0, 0, ?, 0)",
				modelId + 1 + i, modelId, fields[i], fields[i + 1], fields[i + 2], i);
		}
		return "MODEL" + s;
	}

	@Test
	void modelFieldWithALowerCaseJdbcNameIsExportedWithoutConversion() {
		String s = uid();
		// The condition's #{code} is filled from queryCondition's code key, and the lower-case
		// jdbc name must still match the column.
		String modelCode = majorModel(s, "where major_code = #{code}", "major_code", "code", "01");
		jdbc.update("insert into base_major (id, tenant_id, major_code, major_name, is_deleted) values (?, '000000', ?, 'm', 0)", System.nanoTime(), "M" + s);
		JsonNode r = post("/commonExcel/exportJson", Map.of("modelCode", modelCode, "queryCondition", Map.of("code", "M" + s)));
		assertTrue(r.path("success").asBoolean(), r.toString());
		// Exactly the one inserted major comes back.
		assertEquals(1, r.path("data").size(), r.toString());
	}

	@Test
	void modelImportKeepsTheTimeOfADatetimeField() throws Exception {
		String s = uid();
		// Two fields: a code of type 01 and a datetime of type 04, both with upper-case jdbc
		// names.
		String modelCode = majorModel(s, "", "MAJOR_CODE", "code", "01", "UPDATE_TIME", "updated", "04");
		// Rounds now down to a whole second and backs off a minute, so a create_time stored at
		// second precision still compares >= start: 1,234,567 ms gives 1,234,000 - 60,000 =
		// 1,174,000.
		long start = System.currentTimeMillis() / 1000 * 1000 - 60_000;
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		// A sheet without a template class, whose header titles code and updated match the field
		// titles of the model.
		EasyExcel.write(sheet).head(Arrays.asList(Arrays.asList("code"), Arrays.asList("updated"))).sheet(0)
			.doWrite(Arrays.asList(Arrays.asList("M" + s, "2024-05-06 13:45:10")));
		JsonNode r = upload("/commonExcel/import?modelCode=" + modelCode, "file", "model.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		waitUntil("the row to be saved", () -> jdbc.queryForObject("select count(*) from base_major where major_code = ?", Integer.class, "M" + s) == 1);
		String time = "select %s from base_major where major_code = ?";
		// update_time keeps the clock time written in the sheet, not only the day.
		assertEquals(java.sql.Timestamp.valueOf("2024-05-06 13:45:10"), jdbc.queryForObject(String.format(time, "update_time"), java.sql.Timestamp.class, "M" + s));
		// the time the row was imported, not that day's midnight
		java.sql.Timestamp created = jdbc.queryForObject(String.format(time, "create_time"), java.sql.Timestamp.class, "M" + s);
		assertTrue(created.getTime() >= start, created.toString());
	}

	@Test
	void simpleStudentImportAddsAStudentWhoseNumberOnlyTheImportCacheStillHolds() throws Exception {
		String s = uid(), no = "T5" + s;
		long deptId = System.nanoTime(), majorId = deptId + 1;
		jdbc.update("insert into blade_dept (id, tenant_id, parent_id, dept_category, dept_name, full_name, dept_code, sfqy, sort, is_deleted) values (?, '000000', 0, 1, ?, ?, ?, '1', 1, 0)",
			deptId, "D" + s, "D" + s, "D" + s);
		jdbc.update("insert into base_major (id, tenant_id, major_code, major_name, dept_id, is_deleted) values (?, '000000', ?, ?, ?, 0)", majorId, "M" + s, "M" + s, deptId);
		jdbc.update("insert into base_class (id, tenant_id, class_code, class_name, grade, major_id, dept_id, is_deleted) values (?, '000000', ?, ?, 2024, ?, ?, 0)",
			deptId + 2, "C" + s, "C" + s, majorId, deptId);
		// The sex dict key is deptId % 1,000,000,000, unique per run: 123456789012345 gives
		// 789012345. The sheet names the sex by its value, Sex plus the suffix.
		jdbc.update("insert into blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_sealed, is_deleted) values (?, 1, 'sex', ?, ?, 1, 0, 0)", deptId + 3, String.valueOf(deptId % 1_000_000_000L), "Sex" + s);
		// The dict and sys caches are cleared so the service sees the new sex entry and department
		// rows.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:dict");
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		// a stale entry: the import cache holds the number, the database has no such student
		StudentCache stale = new StudentCache();
		stale.setStudentNo(no);
		// Puts the student number into the import cache hash while base_student has no such row.
		redis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, no, stale);
		SimpleStudentTemplate row = new SimpleStudentTemplate();
		row.setStudentNo(no);
		row.setStudentName("Stu" + s);
		row.setSex("Sex" + s);
		row.setDeptName("D" + s);
		row.setMajorName("M" + s);
		row.setGrade("2024");
		row.setClassName("C" + s);
		row.setIdCard("P" + s);
		row.setExpectedGraduationDate("2028/07/01");
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		EasyExcel.write(sheet, SimpleStudentTemplate.class).sheet(0).doWrite(List.of(row));
		JsonNode r = upload("/simple/student/import/excel", "file", "students.xlsx", sheet.toByteArray());
		assertTrue(r.path("success").asBoolean(), r.toString());
		JsonNode schedule = finishedSchedule(r.path("data").path("scheduleKey").asText());
		assertEquals("0", schedule.path("errorNum").asText(), schedule.toString());
		// The stale cache entry did not block the insert: there is exactly one live student with
		// this number.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_student where student_no = ? and is_deleted = 0", Long.class, no));
	}

	/**
	 * Fills the three columns of the class QQ sheet.
	 */
	private static ClassQQTemplate classQQ(String code, String name, String qq) {
		ClassQQTemplate row = new ClassQQTemplate();
		row.setClassCode(code);
		row.setClassName(name);
		row.setClassQQ(qq);
		return row;
	}
}
