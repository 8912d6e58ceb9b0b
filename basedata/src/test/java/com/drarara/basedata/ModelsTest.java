/*
 * Exercises data models and field permissions over HTTP. Before each test, modelOverMajors
 * registers this database as a data source, inserts a table model over base_major with two shown
 * fields and a code condition, and submits two majors whose names end in the random suffix sfx, so
 * each test sees only its own majors. Tests then query the model by code, run Base64-encoded SQL
 * through the sql helper, and add SQL models through submitModel, which uses serviceTypeId to
 * create a service type on first use. Field-permission tests build groups and fields with
 * authField and grant them to a fixed teacher role.
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Models and field permissions: data models (SQL or a table, with their fields, on a configured data source)
 * set up through /model and /modelfield and queried through the model Feign provider, with parameters, paging,
 * headers and privacy masking; the common SQL query provider; and field permissions (groups, fields, role grants)
 * as the signed-in user's role sees them.
 */
class ModelsTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;


	/**
	 * A random number below 10^9 written in base 36, so at most six characters. JUnit makes a new
	 * instance for each test by default, so each test gets its own suffix.
	 */
	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);
	private final String modelCode = "MODEL" + sfx;
	/**
	 * Set by modelOverMajors before each test.
	 */
	private long modelId;
	private long datasourceId;
	/**
	 * Stays 0 until serviceTypeId() first creates the service type.
	 */
	private long serviceTypeId;

	/**
	 * Random ids in [2^40, 2^50); clashes with existing rows are unlikely but not ruled out.
	 */
	private long newId() {
		return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
	}

	/** A table model over base_major (type 2) with a code condition, and two majors to find. */
	@BeforeEach
	void modelOverMajors() {
		datasourceId = newId();
		modelId = newId();
		ownDatabaseAsDatasource(datasourceId, "ds " + sfx);
		// For this table model, sql_content holds the condition text: undeleted majors whose name
		// ends in sfx, with major_code bound to the request's "code" value through #{code}.
		jdbc.update("insert into data_model(id, datasource_id, model_name, model_code, model_type, model_table, sql_content, is_deleted, tenant_id) values (?, ?, ?, ?, '2', 'base_major', ?, 0, '000000')",
			modelId, datasourceId, "majors " + sfx, modelCode, "where is_deleted = 0 and major_name like '%" + sfx + "' and major_code = #{code}");
		// Both fields are shown and not private, with sort 1 and 2, which fixes the header order
		// checked later.
		jdbc.update("insert into data_model_field(id, model_id, jdbc_name, field_comment, field_type, is_show, is_privacy, sort, is_deleted) values (?, ?, 'MAJOR_CODE', 'code', '01', 1, 0, 1, 0), (?, ?, 'MAJOR_NAME', 'name', '01', 1, 0, 2, 0)",
			newId(), modelId, newId(), modelId);
		for (String code : new String[]{"A" + sfx, "B" + sfx}) {
			Map<String, Object> m = new HashMap<>();
			m.put("majorCode", code);
			m.put("majorName", "name of " + code);
			// Both majors go into the same fixed dept id.
			m.put("deptId", 1123598813738675201L);
			assertTrue(post("/major/submit", m).path("success").asBoolean());
		}
	}

	@Test
	void modelDataIsServedByItsCode() {
		// With code A… only major A matches, and its columns come back under the upper-case field
		// names.
		JsonNode rows = post("/client/getModelJson?modelCode=" + modelCode, Map.of("code", "A" + sfx)).path("data");
		assertEquals(1, rows.size());
		assertEquals("A" + sfx, rows.get(0).path("MAJOR_CODE").asText());
		assertEquals("name of A" + sfx, rows.get(0).path("MAJOR_NAME").asText());

		// Header labels come from field_comment and props from jdbc_name, in sort order.
		JsonNode header = get("/client/getModelShowHeader?modelCode=" + modelCode).path("data");
		assertEquals("code", header.get(0).path("label").asText());
		assertEquals("MAJOR_NAME", header.get(1).path("prop").asText());
		// The model exists only under its own code; the prefixed code must report false.
		assertTrue(post("/client/checkModelExists?modelCode=" + modelCode + "&serviceType=", Map.of()).path("data").asBoolean());
		assertFalse(post("/client/checkModelExists?modelCode=NO" + modelCode + "&serviceType=", Map.of()).path("data").asBoolean());
	}

	@Test
	void blankParametersDropTheirConditionAndPagesAreCut() {
		// With no "code" value, the code condition is dropped, so both majors match.
		assertEquals(2, post("/client/getModelJson?modelCode=" + modelCode, Map.of()).path("data").size());

		// A page size of 1 with current page 2 returns the second of the two records, and total
		// still counts both.
		JsonNode page = post("/client/getModelJsonPage?modelCode=" + modelCode, Map.of("size", "1", "current", "2", "dbType", "MySQL")).path("data");
		assertEquals(2, page.path("total").asInt());
		assertEquals(1, page.path("records").size());
	}

	@Test
	void privateFieldsAreMasked() {
		// Once MAJOR_NAME is marked private, it comes back changed, containing '*' and still
		// starting with its first letter "n".
		jdbc.update("update data_model_field set is_privacy = 1 where model_id = ? and jdbc_name = 'MAJOR_NAME'", modelId);
		String name = post("/client/getModelJson?modelCode=" + modelCode, Map.of("code", "A" + sfx)).path("data").get(0).path("MAJOR_NAME").asText();
		assertNotEquals("name of A" + sfx, name);
		assertTrue(name.contains("*"));
		assertTrue(name.startsWith("n"));
	}

	@Test
	void modelByIdNeedsAnId() {
		assertEquals(modelCode, post("/client/getModelById?id=" + modelId, Map.of()).path("data").path("modelCode").asText());
		// An empty id is refused with a message that names the empty parameter.
		assertEquals("参数为空：id=", post("/client/getModelById?id=", Map.of()).path("msg").asText());
	}

	/**
	 * Runs SQL on the test data source: the text is Base64-encoded as the endpoints expect, and
	 * the params map fills its #{…} placeholders. Only the reply's data node is returned.
	 */
	private JsonNode sql(String path, String sql, Map<String, String> params) {
		Map<String, Object> q = new HashMap<>();
		q.put("datasourceId", datasourceId);
		q.put("sqlContent", Base64.getEncoder().encodeToString(sql.getBytes(StandardCharsets.UTF_8)));
		q.put("params", params);
		return post(path, q).path("data");
	}

	@Test
	void sqlQueriesRunOnADataSourceAndOnlySelectsPass() {
		// #{code} is bound to B…, so exactly one row comes back, keyed by the lower-case column
		// name as written in the SQL.
		JsonNode rows = sql("/client/getSqlResult", "select major_name from base_major where major_code = #{code}", Map.of("code", "B" + sfx));
		assertEquals(1, rows.size());
		assertEquals("name of B" + sfx, rows.get(0).path("major_name").asText());

		assertTrue(sql("/client/checkSqlRunOk", "select major_code from base_major", Map.of()).asBoolean());
		// checkSqlRunOk reports false for a query that fails, here one naming an unknown column,
		// instead of returning an error.
		assertFalse(sql("/client/checkSqlRunOk", "select no_such_column from base_major", Map.of()).asBoolean());

		// A subquery is still only a select and passes the check.
		assertTrue(sql("/client/checkSqlOnlySelect", "select * from base_major where id in (select id from base_major)", Map.of()).asBoolean());
		assertFalse(sql("/client/checkSqlOnlySelect", "delete from base_major", Map.of()).asBoolean());
		// A select followed by a second statement is refused, as are plain delete and update
		// statements.
		assertFalse(sql("/client/checkSqlOnlySelect", "select 1; delete from base_major", Map.of()).asBoolean());
		assertFalse(sql("/client/checkSqlOnlySelect", "update base_major set remark = 'x'", Map.of()).asBoolean());
	}

	@Test
	void onlySelectCheckTakesWholeStatementWords() {
		assertFalse(sql("/client/checkSqlOnlySelect", "drop view v_major", Map.of()).asBoolean());
		// update_time and offset only contain statement words inside longer names, so a check that
		// matched parts of words would wrongly refuse this select, while "drop" as a whole word is
		// refused.
		assertTrue(sql("/client/checkSqlOnlySelect", "select major_code, update_time from base_major limit 10 offset 0", Map.of()).asBoolean());
	}

	@Test
	void sqlQueryKeepsABackslashAndQuoteInsideTheParameter() {
		// The value holds a backslash, a quote and "or 1=1 --". It must be matched as literal
		// text, so no major matches and the reply is still an empty array.
		JsonNode rows = sql("/client/getSqlResult", "select major_name from base_major where is_deleted = 0 and major_name = #{name}", Map.of("name", "x\\' or 1=1 -- "));
		assertTrue(rows.isArray(), rows.toString());
		assertEquals(0, rows.size(), rows.toString());
	}

	/**
	 * Submits a type '1' (SQL) model on the test data source under the given code, with its SQL
	 * Base64-encoded, and returns the whole reply.
	 */
	private JsonNode submitModel(String code, String sql) {
		Map<String, Object> m = new HashMap<>();
		m.put("datasourceId", datasourceId);
		m.put("serviceTypeId", serviceTypeId());
		m.put("modelName", "model " + code);
		m.put("modelCode", code);
		m.put("modelType", "1");
		m.put("sqlContent", Base64.getEncoder().encodeToString(sql.getBytes(StandardCharsets.UTF_8)));
		return post("/model/submit", m);
	}

	/**
	 * Creates the service type on first use and caches its id, so one instance never submits the
	 * same code twice.
	 */
	private long serviceTypeId() {
		if (serviceTypeId == 0) {
			assertTrue(post("/modelservicetype/submit", Map.of("servcieCode", "ST" + sfx, "serviceName", "service " + sfx)).path("success").asBoolean());
			serviceTypeId = jdbc.queryForObject("select id from base_model_service_type where servcie_code = ?", Long.class, "ST" + sfx);
		}
		return serviceTypeId;
	}

	/**
	 * Builds one shown field of type '01' for /modelfield/submitList.
	 */
	private static Map<String, Object> field(long modelId, String jdbcName, String comment, int sort) {
		Map<String, Object> f = new HashMap<>();
		f.put("modelId", modelId);
		f.put("jdbcName", jdbcName);
		f.put("fieldComment", comment);
		f.put("fieldType", "01");
		f.put("isShow", 1);
		f.put("sort", sort);
		return f;
	}

	@Test
	void sqlModelIsConfiguredAndItsDataServed() {
		String code = "SQL" + sfx;
		assertTrue(submitModel(code, "select major_code, major_name from base_major where is_deleted = 0 and major_code = #{code}").path("success").asBoolean());
		long id = jdbc.queryForObject("select id from data_model where model_code = ?", Long.class, code);
		// the fields the SQL yields are offered for configuration
		JsonNode offered = get("/modelfield/getAddModelField?modelId=" + id).path("data");
		// The fields offered for configuration come from the SQL's columns, the first being
		// MAJOR_CODE in upper case.
		assertEquals("MAJOR_CODE", offered.get(0).path("jdbcName").asText());
		assertTrue(post("/modelfield/submitList", List.of(field(id, "MAJOR_CODE", "code", 1), field(id, "MAJOR_NAME", "name", 2))).path("success").asBoolean());

		JsonNode rows = post("/client/getModelJson?modelCode=" + code, Map.of("code", "B" + sfx)).path("data");
		assertEquals(1, rows.size());
		assertEquals("name of B" + sfx, rows.get(0).path("MAJOR_NAME").asText());
	}

	@Test
	void modelSubmitTakesOnlyRunnableSelectsAndUniqueCodes() {
		String code = "SQL" + sfx;
		assertTrue(submitModel(code, "select major_code from base_major").path("success").asBoolean());
		// Resubmitting the same code, SQL that is not a select, and SQL that fails to run are each
		// refused with their own message.
		assertEquals("系统已存在该模型编码！", submitModel(code, "select major_code from base_major").path("msg").asText());
		assertEquals("sql内容只能包含查询语句！", submitModel("D" + code, "delete from base_major").path("msg").asText());
		assertEquals("sql执行出错，请检查！", submitModel("E" + code, "select no_such_column from base_major").path("msg").asText());

		// A reference of type '02' whose content is "base_major|major_code" is refused with a
		// message starting with the invalid-reference text.
		Map<String, Object> ref = field(modelId, "MAJOR_NAME", "name", 2);
		ref.put("refType", "02");
		ref.put("refContent", "base_major|major_code");
		assertTrue(post("/modelfield/submitList", List.of(ref)).path("msg").asText().startsWith("外联表的引用内容不正确"));
	}

	/**
	 * Role id used for every grant and for the menu link below.
	 */
	private static final String TEACHER_ROLE = "1900000000000000008";

	/**
	 * Submits an enabled field in the group and returns its id, read back by group and code among
	 * undeleted fields.
	 */
	private long authField(long groupId, String code, int sort) {
		assertTrue(post("/authfield/submit", Map.of("groupId", groupId, "fieldCode", code, "fieldName", "field " + code, "enabled", "1", "sorted", sort)).path("success").asBoolean());
		return jdbc.queryForObject("select id from base_auth_field where group_id = ? and field_code = ? and is_deleted = 0", Long.class, groupId, code);
	}

	@Test
	void fieldPermissionsFollowTheRolesGrants() {
		String groupType = "GT" + sfx;
		assertTrue(post("/authfieldgroup/submit", Map.of("groupType", groupType, "groupCode", "base", "groupName", "base info")).path("success").asBoolean());
		long groupId = jdbc.queryForObject("select id from base_auth_field_group where group_type = ?", Long.class, groupType);
		// Three fields are created. Phone gets view and edit, email gets view only, and bank gets
		// no grant.
		long phone = authField(groupId, "phone", 1);
		long email = authField(groupId, "email", 2);
		authField(groupId, "bank", 3);
		assertTrue(post("/authfieldrole/submitOne", Map.of("fieldId", phone, "roleIdAryView", List.of(TEACHER_ROLE), "roleIdAryEdit", List.of(TEACHER_ROLE))).path("success").asBoolean());
		assertTrue(post("/authfieldrole/submitOne", Map.of("fieldId", email, "roleIdAryView", List.of(TEACHER_ROLE))).path("success").asBoolean());

		// the administrator sees every field of the type, editable
		JsonNode all = get("/v1/api/basedata/authfield/getFieldByCurrentRole?groupType=" + groupType).path("data").path("base");
		// The administrator gets all three fields of the group type under the "base" group code.
		assertEquals(3, all.size());

		// a teacher sees the granted fields only, as granted (the teacher role may call the path)
		long menuId = newId();
		// A menu entry for the authfield path, linked to the teacher role below, lets the teacher
		// call that path.
		jdbc.update("insert into blade_menu(id, parent_id, code, name, path, category, is_deleted) values (?, 0, ?, 'field permissions', '/v1/api/basedata/authfield/', 1, 0)", menuId, "m" + sfx);
		jdbc.update("insert into blade_role_menu(id, menu_id, role_id) values (?, ?, ?)", newId(), menuId, Long.valueOf(TEACHER_ROLE));
		String card = TeachersTest.idCard();
		assertTrue(post("/teacher/submit", TeachersTest.teacher("T" + sfx, "1", card)).path("success").asBoolean());
		HttpHeaders teacher = new HttpHeaders();
		// The teacher signs in with the characters of the upper-cased id card from index 12 onward
		// as password.
		teacher.set("Blade-Auth", "bearer " + signIn("T" + sfx, card.toUpperCase().substring(12)));
		JsonNode mine = rest.exchange("/v1/api/basedata/authfield/getFieldByCurrentRole?groupType=" + groupType, HttpMethod.GET,
			new HttpEntity<>(teacher), JsonNode.class).getBody().path("data").path("base");
		// The teacher sees only phone and email, in sort order: phone can be edited, and email can
		// be viewed but not edited.
		assertEquals(2, mine.size());
		assertEquals("phone", mine.get(0).path("fieldCode").asText());
		assertEquals("1", mine.get(0).path("allowEdit").asText());
		assertEquals("email", mine.get(1).path("fieldCode").asText());
		assertEquals("0", mine.get(1).path("allowEdit").asText());
		assertEquals("1", mine.get(1).path("allowView").asText());
	}

	@Test
	void fieldGroupsAndFieldsAreUniqueAndKeptWhileInUse() {
		String groupType = "GT" + sfx;
		Map<String, Object> group = Map.of("groupType", groupType, "groupCode", "base", "groupName", "base info");
		assertTrue(post("/authfieldgroup/submit", group).path("success").asBoolean());
		// Group types and, within a group, field codes are unique; a repeat is refused with a
		// message.
		assertEquals("系统已存在该模块", post("/authfieldgroup/submit", group).path("msg").asText());
		long groupId = jdbc.queryForObject("select id from base_auth_field_group where group_type = ?", Long.class, groupType);
		long phone = authField(groupId, "phone", 1);
		assertEquals("系统已存在该字段", post("/authfield/submit", Map.of("groupId", groupId, "fieldCode", "phone", "fieldName", "again")).path("msg").asText());

		assertTrue(post("/authfieldrole/submitOne", Map.of("fieldId", phone, "roleIdAryView", List.of(TEACHER_ROLE))).path("success").asBoolean());
		LinkedMultiValueMap<String, String> none = new LinkedMultiValueMap<>();
		// A field with grants cannot be removed, and a group that still has fields cannot be
		// removed.
		assertEquals("该字段存在授权，不能删除！", postForm("/authfield/remove?ids=" + phone, none).path("msg").asText());
		assertEquals("该模块存在字段，不能删除！", postForm("/authfieldgroup/remove?ids=" + groupId, none).path("msg").asText());

		// a grant with no roles revokes the field's grants
		assertTrue(post("/authfieldrole/submitOne", Map.of("fieldId", phone)).path("success").asBoolean());
		// With the grants revoked, the field can be removed and then its now-empty group, in that
		// order.
		assertTrue(postForm("/authfield/remove?ids=" + phone, none).path("success").asBoolean());
		assertTrue(postForm("/authfieldgroup/remove?ids=" + groupId, none).path("success").asBoolean());
	}

	@Test
	void sqlQueryTakesAFirstConditionOnAColumnStartingWithOr() {
		// The column name order_code begins with "or", so the parameter handling must not take
		// that word as an OR and drop or break the condition.
		JsonNode rows = sql("/client/getSqlResult",
			"select major_name from (select major_name, major_code as order_code from base_major) t where order_code = #{code}", Map.of("code", "B" + sfx));
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("name of B" + sfx, rows.get(0).path("major_name").asText());
	}
}
