/*
 * Exercises the data-source, business-monitor, data-transaction, statistics-template,
 * forgotten-password and on-campus statistics endpoints over HTTP, checking each answer against
 * rows read back through JdbcTemplate. Each test builds its names from uid() or System.nanoTime(),
 * so rows from earlier runs do not collide with it. Rows an endpoint cannot create are inserted
 * straight into their tables. The datasource helper builds the body that newDatasource submits and
 * then resolves to a row id. checkAccount and resetPassword encrypt their request with the
 * toolkit's ApiCryptoUtil before calling the open API.
 */
package com.drarara.basedata;

import cn.hutool.core.codec.Base64;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.api.crypto.config.ApiCryptoProperties;
import org.springblade.core.api.crypto.core.ApiCryptoUtil;
import org.springblade.core.tool.utils.CacheUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Data sources, monitoring and statistics: /datasource, /datatransaction, /businessmonitorset, /businessdatamonitor,
 * /dataStatistics, /v1/api/bigScreen, /studentoncampusstatics, /v1/openApi/info; Feign DataTransactionClient.
 */
class DataSourcesTest extends ApiTestBase {

	/**
	 * Seeds fixture rows and reads back the rows the endpoints write, so the assertions do not
	 * depend on the answers alone.
	 */
	@Autowired
	private JdbcTemplate jdbc;
	/**
	 * Gives ApiCryptoUtil its key settings, so the test encrypts and decrypts the same way the
	 * open API does.
	 */
	@Autowired
	private ApiCryptoProperties cryptoProperties;

	/** The service's own database as a data source; the URL as a browser form sends it (&amp;). */
	private Map<String, Object> datasource(String name, String password) {
		Map<String, Object> ds = new HashMap<>();
		ds.put("name", name);
		ds.put("driverClass", "com.mysql.cj.jdbc.Driver");
		ds.put("url", dbUrl.replace("jdbc:mariadb:", "jdbc:mysql:").replace("&", "&amp;"));
		ds.put("username", dbUser);
		ds.put("password", password);
		return ds;
	}

	/**
	 * Submits a data source with the real password and answers the id of its live row;
	 * queryForObject throws unless exactly one live row has that name, so names must be unique per
	 * call.
	 */
	private long newDatasource(String name) {
		JsonNode r = post("/datasource/submit", datasource(name, dbPassword));
		assertTrue(r.path("success").asBoolean(), r.toString());
		return jdbc.queryForObject("select id from blade_datasource where name = ? and is_deleted = 0", Long.class, name);
	}

	@Test
	void datasourceIsTestedSavedAndShownWithoutCredentials() {
		String name = "ds" + uid();
		long id = newDatasource(name);
		// The stored URL holds no &amp;, so the service unescapes the submitted URL before it
		// saves it.
		assertFalse(jdbc.queryForObject("select url from blade_datasource where id = ?", String.class, id).contains("&amp;"));

		JsonNode detail = get("/datasource/detail?id=" + id);
		assertEquals(name, detail.path("data").path("name").asText(), detail.toString());
		// nulls go out as "" (the toolkit's Jackson setting)
		assertEquals("", detail.path("data").path("username").asText(), detail.toString());
		assertEquals("", detail.path("data").path("password").asText(), detail.toString());
		// The select list must name the new source among its entries.
		JsonNode select = get("/datasource/select");
		assertTrue(select.path("data").toString().contains(name));
	}

	@Test
	void datasourceThatCannotConnectIsRefusedAndPasswordChangeIsTestedToo() {
		// A wrong password fails the connection test, so submit is refused; the count below has no
		// is_deleted filter, so not even a deleted row with this name may exist.
		String name = "bad" + uid();
		JsonNode bad = post("/datasource/submit", datasource(name, "wrong-" + name));
		assertFalse(bad.path("success").asBoolean(), bad.toString());
		assertTrue(bad.path("msg").asText().contains("数据源连接测试失败"), bad.toString());
		assertEquals(0, jdbc.queryForObject("select count(*) from blade_datasource where name = ?", Integer.class, name));

		long id = newDatasource("pw" + uid());
		// The form carries the row id under k, the user under k1 and the new password under k2;
		// each new password is tried before it is stored.
		MultiValueMap<String, String> change = new LinkedMultiValueMap<>();
		change.add("k", String.valueOf(id));
		change.add("k1", dbUser);
		change.add("k2", "wrong");
		assertFalse(postForm("/datasource/updatePs", change).path("success").asBoolean());
		// A refused change leaves the password that newDatasource stored.
		assertEquals(dbPassword, jdbc.queryForObject("select password from blade_datasource where id = ?", String.class, id));
		// An empty password is refused as well.
		change.set("k2", "");
		assertFalse(postForm("/datasource/updatePs", change).path("success").asBoolean());
		// Only the password that really connects is accepted.
		change.set("k2", dbPassword);
		assertTrue(postForm("/datasource/updatePs", change).path("success").asBoolean());
	}

	@Test
	void monitorSettingsAreCountedIntoTheDataMonitor() {
		String s = uid();
		// One nanoTime value serves as the unique functionName and as the base of the two app ids,
		// function + 1 and function + 2.
		long function = System.nanoTime();
		jdbc.update("insert into base_sys_app (id, app_code, app_name, is_deleted) values (?, ?, 'monitored', 0), (?, ?, 'monitored', 0)",
			function + 1, "M1" + s, function + 2, "M2" + s);
		Map<String, Object> set = new HashMap<>();
		set.put("businessClassify", "apps");
		set.put("businessName", "apps " + s);
		set.put("functionName", String.valueOf(function));
		// In LIKE, _ matches any single character, so 'M_' plus the suffix matches both M1 and M2
		// inserted above, giving the count 2 asserted below.
		set.put("sqlContent", "select count(*) from base_sys_app where app_code like 'M_" + s + "'");
		assertTrue(post("/businessmonitorset/submit", set).path("success").asBoolean());

		// Recomputes the monitored totals; the endpoint takes no parameters here, so an empty form
		// is posted.
		assertTrue(postForm("/businessdatamonitor/updateBusinessData", new LinkedMultiValueMap<>()).path("success").asBoolean());
		// Filtering by the unique functionName makes the first record this test's row.
		JsonNode row = get("/businessdatamonitor/list?functionName=" + function).path("data").path("records").get(0);
		assertEquals(2, row.path("totalData").asInt(), row.toString());
		assertEquals("1", row.path("isUse").asText());

		// a second setting for the same function, and a setting whose SQL fails, are refused
		JsonNode dup = post("/businessmonitorset/submit", set);
		assertFalse(dup.path("success").asBoolean());
		assertTrue(dup.path("msg").asText().contains("不能重复设置"), dup.toString());
		// A fresh functionName keeps the duplicate rule out of play, so only the failing SQL can
		// cause this refusal.
		set.put("functionName", String.valueOf(function + 3));
		set.put("sqlContent", "select count(*) from no_such_table_" + s);
		JsonNode badSql = post("/businessmonitorset/submit", set);
		assertFalse(badSql.path("success").asBoolean());
		assertTrue(badSql.path("msg").asText().contains("sql执行出错"), badSql.toString());
	}

	@Test
	void dataTransactionLogIsSavedThroughFeignAndListed() {
		String s = uid();
		// The log goes straight to /client/save, the HTTP route the Feign client's save is served
		// on.
		Map<String, Object> log = new HashMap<>();
		log.put("dataType", "type" + s);
		log.put("dataSources", "test");
		log.put("dataContent", "{\"a\":1}");
		assertTrue(post("/client/save", log).path("success").asBoolean());
		JsonNode list = get("/datatransaction/list?dataType=type" + s);
		// dataType carries the unique suffix, so exactly one log matches.
		assertEquals(1, list.path("data").path("total").asInt(), list.toString());
		assertEquals("test", list.path("data").path("records").get(0).path("dataSources").asText());
	}

	/**
	 * The template check runs "SELECT * FROM (sql) WHERE 1=2", which only Oracle takes (MariaDB wants an alias for
	 * the derived table), so the template is written here directly; the rules before and after that check are tested.
	 */
	@Test
	void statisticsTemplateCodesAreUniqueQueriesReadOnlyAndUsedTemplatesKept() {
		String s = uid();
		long templateId = System.nanoTime();
		jdbc.update("insert into data_statistics_template (id, template_code, template_name, template_type, template_table, is_deleted) values (?, ?, ?, 1, 'base_sys_app', 0)",
			templateId, "T" + s, "apps " + s);
		JsonNode page = get("/dataStatistics/template/page?queryKey=T" + s);
		// The page search finds the row inserted directly, by its code.
		assertEquals(1, page.path("data").path("records").size(), page.toString());

		Map<String, Object> template = new HashMap<>();
		template.put("templateCode", "T" + s);
		template.put("templateName", "again " + s);
		template.put("templateType", 1);
		template.put("templateTable", "base_sys_app");
		// Reusing code T plus the suffix is refused by the uniqueness check.
		JsonNode dup = post("/dataStatistics/template/submit", template);
		assertFalse(dup.path("success").asBoolean());
		assertTrue(dup.path("msg").asText().contains("已存在该模板编码"), dup.toString());

		template.put("templateCode", "W" + s);
		// Type 3 carries sqlContent, which the service reads as Base64; a delete statement is
		// refused as not a query.
		template.put("templateType", 3);
		template.put("sqlContent", Base64.encode("delete from base_sys_app"));
		JsonNode write = post("/dataStatistics/template/submit", template);
		assertFalse(write.path("success").asBoolean());
		assertTrue(write.path("msg").asText().contains("sql只能包含查询语句"), write.toString());

		Map<String, Object> scheme = new HashMap<>();
		// The template id is sent as a string, the form in which JSON carries these long ids.
		scheme.put("templateId", String.valueOf(templateId));
		scheme.put("schemeName", "scheme " + s);
		assertTrue(post("/dataStatistics/scheme/submit", scheme).path("success").asBoolean());
		// del takes ids under idList; the scheme just saved on this template makes the service
		// refuse.
		Map<String, Object> remove = Collections.singletonMap("idList", Collections.singletonList(String.valueOf(templateId)));
		JsonNode del = post("/dataStatistics/template/del", remove);
		assertFalse(del.path("success").asBoolean());
		assertTrue(del.path("msg").asText().contains("正在使用的方案"), del.toString());
		// is_deleted is still 0, so the refused delete left the template in place.
		assertEquals(0, jdbc.queryForObject("select is_deleted from data_statistics_template where id = ?", Integer.class, templateId));
	}

	/** The forgotten-password check takes and answers AES-encrypted data (the toolkit's api crypto). */
	private JsonNode checkAccount(String account, String idCard) throws Exception {
		Map<String, Object> info = new HashMap<>();
		info.put("account", account);
		info.put("idCard", idCard);
		// One ApiCryptoUtil encrypts the JSON bytes of the request and decrypts the answer.
		ApiCryptoUtil crypto = new ApiCryptoUtil(cryptoProperties);
		String cipher = crypto.encrypt(json.writeValueAsBytes(info));
		// The cipher text is passed as the data query parameter through a URI template variable,
		// so RestTemplate encodes it; the body is empty.
		String answer = rest.postForObject("/v1/openApi/info/check?data={d}", null, String.class, cipher);
		// The answer arrives as a JSON string, so its quotes are stripped before the cipher text
		// is decrypted and parsed.
		return json.readTree(crypto.decrypt(answer.replace("\"", "")));
	}

	@Test
	void forgottenPasswordCheckNeedsAnAccountWithMailAndTheMatchingIdCard() throws Exception {
		String s = uid();
		// Two users are inserted, ids userId and userId + 1: O plus the suffix with a mail address
		// and Q plus the suffix with none.
		long userId = System.nanoTime();
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, email, status, is_deleted) values (?, '000000', ?, 'x', 'open', ?, 1, 0), (?, '000000', ?, 'x', 'nomail', null, 1, 0)",
			userId, "O" + s, "o" + s + "@example.org", userId + 1, "Q" + s);
		// Only account O plus the suffix gets a student row, which holds its id card.
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, id_card, is_deleted) values (?, '000000', ?, 'open', ?, 0)", System.nanoTime(), "O" + s, "ID" + s);

		JsonNode ok = checkAccount("O" + s, "ID" + s);
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		assertEquals("O" + s, ok.path("data").path("account").asText());
		// The matching account is answered without a password as text.
		assertFalse(ok.path("data").path("password").isTextual(), ok.toString());
		assertEquals("证件号码错误！", checkAccount("O" + s, "wrong").path("msg").asText());
		// Q has no student row yet gets the mail message, so the mail check comes before the
		// id-card match.
		assertEquals("请联系管理员添加邮箱！", checkAccount("Q" + s, "ID" + s).path("msg").asText());
		// An unknown account gets its own message.
		assertEquals("登录账号不存在！", checkAccount("nobody" + s, "ID" + s).path("msg").asText());
	}

	/** The reset takes AES-encrypted data as /check does, and answers plain. */
	private JsonNode resetPassword(String account, String idCard, String password) throws Exception {
		Map<String, Object> info = new HashMap<>();
		info.put("account", account);
		info.put("idCard", idCard);
		info.put("password", password);
		// Unlike checkAccount, the answer is plain JSON, so RestTemplate maps it straight to
		// JsonNode.
		String cipher = new ApiCryptoUtil(cryptoProperties).encrypt(json.writeValueAsBytes(info));
		return rest.postForObject("/v1/openApi/info/resetpwd?data={d}", null, JsonNode.class, cipher);
	}

	@Test
	void forgottenPasswordResetNeedsTheSameCheckAndResetsThatAccount() throws Exception {
		String s = uid();
		// The stored password is DigestUtil's hash of old plus the suffix, so signing in with the
		// old password works until the reset.
		jdbc.update("insert into blade_user (id, tenant_id, account, password, real_name, email, status, is_deleted) values (?, '000000', ?, ?, 'reset', ?, 1, 0)",
			System.nanoTime(), "R" + s, DigestUtil.encrypt("old" + s), "r" + s + "@example.org");
		jdbc.update("insert into base_student (id, tenant_id, student_no, student_name, id_card, is_deleted) values (?, '000000', ?, 'reset', ?, 0)", System.nanoTime(), "R" + s, "ID" + s);

		JsonNode wrong = resetPassword("R" + s, "wrong", "new" + s);
		assertEquals("证件号码错误！", wrong.path("msg").asText(), wrong.toString());
		// A reset with the wrong id card must leave the old password usable.
		assertFalse(signIn("R" + s, "old" + s).isEmpty(), "the password stays");
		JsonNode ok = resetPassword("R" + s, "ID" + s, "new" + s);
		assertTrue(ok.path("success").asBoolean(), ok.toString());
		// After the reset the new password signs in.
		assertFalse(signIn("R" + s, "new" + s).isEmpty(), "signs in with the new password");
	}

	@Test
	void onCampusStatisticsAnswersCountsForTheCurrentTerm() {
		// A current term is seeded only when none exists, so any existing current term is left
		// alone.
		if (jdbc.queryForObject("select count(*) from base_school_calendar where is_current_term = '1' and is_deleted = 0", Integer.class) == 0) {
			// The seeded term code is the year followed by -1: for year Y it is Y-1.
			int year = java.time.LocalDate.now().getYear();
			jdbc.update("insert into base_school_calendar (id, tenant_id, school_year, school_term, school_term_code, is_current_term, is_deleted) values (?, '000000', ?, '1', ?, '1', 0)",
				System.nanoTime(), String.valueOf(year), year + "-1");
		}
		// the signed-in tenant's cache may hold the answer from before a term was current
		CacheUtil.evict("000000:basedata:schoolcalendar", "now:", "one");
		JsonNode r = get("/studentoncampusstatics/studentcount");
		assertTrue(r.path("success").asBoolean(), r.toString());
		// Only the shape is checked, since the counts depend on whatever students the database
		// holds.
		assertTrue(r.path("data").isObject(), r.toString());
	}
}
