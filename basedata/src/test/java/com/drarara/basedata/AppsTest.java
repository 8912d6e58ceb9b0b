/*
 * Integration tests for apps, servers and the links between them. They call the HTTP API with an
 * admin token and check the results in the database through JdbcTemplate. Helpers create servers
 * and apps with codes built from uid(), so tests can share one database without clashing, and they
 * read the generated ids back by code. The tests cover code uniqueness, links replaced on update,
 * removal refused while something depends on a record, the role and menu trees, and a grant
 * writing one role-menu row per distinct menu. Some tests insert rows directly and then clear the
 * system cache so that the service rereads them.
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Apps and servers: /sysapp, /sysappgrant, /sysappserver, /sysserver, /sysservermenu, /sysserverrely, /sysserverrole; Feign SysAppServerClient. */
class AppsTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Submits a server with optional comma-separated dependency ids and role ids, and asserts
	 * success. It then returns the id of the live row with that code, because the submit response
	 * is not used to get the id.
	 */
	private long newServer(String code, String relyIds, String roleIds) {
		Map<String, Object> server = new HashMap<>();
		server.put("serverCode", code);
		server.put("serverName", "srv " + code);
		server.put("sort", 1);
		server.put("relyIds", relyIds);
		server.put("roleIds", roleIds);
		JsonNode r = post("/sysserver/submit", server);
		assertTrue(r.path("success").asBoolean(), r.toString());
		return jdbc.queryForObject("select id from base_sys_server where server_code = ? and is_deleted = 0", Long.class, code);
	}

	/**
	 * Creates the app when id is null and updates it otherwise. It returns the raw R body so that
	 * callers can check refusals and their messages.
	 */
	private JsonNode submitApp(Long id, String code, String serverIds) {
		Map<String, Object> app = new HashMap<>();
		if (id != null) {
			app.put("id", id.toString());
		}
		app.put("appCode", code);
		app.put("appName", "app " + code);
		app.put("welPath", "/wel/" + code);
		app.put("serverIds", serverIds);
		return post("/sysapp/submit", app);
	}

	/**
	 * Only live rows count, and queryForObject throws if no live app has this code.
	 */
	private long appId(String code) {
		return jdbc.queryForObject("select id from base_sys_app where app_code = ? and is_deleted = 0", Long.class, code);
	}

	private void addMenu(long serverId, long menuId) {
		Map<String, Object> link = new HashMap<>();
		link.put("serverId", String.valueOf(serverId));
		link.put("menuId", String.valueOf(menuId));
		assertTrue(post("/sysservermenu/save", link).path("success").asBoolean());
	}

	@Test
	void appWithServersIsSavedListedAndLinked() {
		String s = uid();
		long serverId = newServer("S" + s, null, null);
		JsonNode r = submitApp(null, "A" + s, String.valueOf(serverId));
		assertTrue(r.path("success").asBoolean(), r.toString());

		// Filtering by s alone finds the app coded A plus s, so the filter matches part of the
		// code. Because s is random, the total is 1.
		JsonNode list = get("/sysapp/list?appCode=" + s);
		assertEquals(1, list.path("data").path("total").asInt(), list.toString());
		assertEquals("app A" + s, list.path("data").path("records").get(0).path("appName").asText());

		long appId = appId("A" + s);
		// The client endpoints return ids and names each as one string. With a single linked
		// server, these are just its id and its name.
		assertEquals(String.valueOf(serverId), get("/client/server-ids?appId=" + appId).path("data").asText());
		assertEquals("srv S" + s, get("/client/server-names?appId=" + appId).path("data").asText());
	}

	@Test
	void appCodeIsUniqueAndUpdateReplacesServerLinks() {
		String s = uid();
		long server1 = newServer("S1" + s, null, null);
		long server2 = newServer("S2" + s, null, null);
		assertTrue(submitApp(null, "A" + s, server1 + "," + server2).path("success").asBoolean());
		long appId = appId("A" + s);

		// A second create with the same code is refused with the duplicate-code message.
		JsonNode dup = submitApp(null, "A" + s, null);
		assertFalse(dup.path("success").asBoolean(), dup.toString());
		assertTrue(dup.path("msg").asText().contains("已存在该应用编码"), dup.toString());

		// an update keeping its own code is no duplicate; a blank serverIds drops every link
		JsonNode upd = submitApp(appId, "A" + s, null);
		assertTrue(upd.path("success").asBoolean(), upd.toString());
		assertEquals("", get("/client/server-ids?appId=" + appId).path("data").asText());
		// Exactly one live row still has the code, so the update changed the row in place instead
		// of inserting a new one.
		assertEquals(1, jdbc.queryForObject("select count(*) from base_sys_app where app_code = ? and is_deleted = 0", Integer.class, "A" + s));
	}

	@Test
	void appRemovalIsRefusedWhileLinkedOrGranted() {
		String s = uid();
		long serverId = newServer("S" + s, null, null);
		// Linking app L to a server is what blocks its removal below.
		submitApp(null, "L" + s, String.valueOf(serverId));
		JsonNode linked = postForm("/sysapp/remove", form("ids", String.valueOf(appId("L" + s))));
		assertFalse(linked.path("success").asBoolean(), linked.toString());
		assertTrue(linked.path("msg").asText().contains("存在关联的服务"), linked.toString());

		submitApp(null, "G" + s, null);
		long granted = appId("G" + s);
		// The grant's app_ids lists the app after another id, as in 1 followed by the app id. So
		// removal is refused when the app appears anywhere in that comma-separated list.
		jdbc.update("insert into base_sys_app_grant (id, tenant_id, app_ids, is_deleted) values (?, '000000', ?, 0)",
			System.nanoTime(), "1," + granted);
		JsonNode inUse = postForm("/sysapp/remove", form("ids", String.valueOf(granted)));
		assertFalse(inUse.path("success").asBoolean(), inUse.toString());
		assertTrue(inUse.path("msg").asText().contains("存在已授权的应用"), inUse.toString());

		submitApp(null, "F" + s, null);
		long free = appId("F" + s);
		assertTrue(postForm("/sysapp/remove", form("ids", String.valueOf(free))).path("success").asBoolean());
		// The app with no links and no grants is removed, and no live row with its id remains.
		assertEquals(0, jdbc.queryForObject("select count(*) from base_sys_app where id = ? and is_deleted = 0", Integer.class, free));
	}

	@Test
	void serverKeepsReliesAndRemovalIsRefusedWhileReliedOnOrWithMenus() {
		String s = uid();
		long base = newServer("B" + s, null, null);
		// U relies on B, so rely-ids and rely-names give B's id and B's name.
		long user = newServer("U" + s, String.valueOf(base), null);
		assertEquals(String.valueOf(base), get("/client/rely-ids?serverId=" + user).path("data").asText());
		assertEquals("srv B" + s, get("/client/rely-names?serverId=" + user).path("data").asText());

		// B cannot be removed while U relies on it.
		JsonNode relied = postForm("/sysserver/remove", form("ids", String.valueOf(base)));
		assertFalse(relied.path("success").asBoolean(), relied.toString());
		assertTrue(relied.path("msg").asText().contains("存在依赖的服务"), relied.toString());

		addMenu(user, 3L);
		addMenu(user, 7L);
		// Menu ids come back comma-joined, here as 3,7.
		assertEquals("3,7", get("/client/menu-ids?serverId=" + user).path("data").asText());
		// Nothing relies on U, so its removal is refused only because it has menus.
		JsonNode withMenus = postForm("/sysserver/remove", form("ids", String.valueOf(user)));
		assertFalse(withMenus.path("success").asBoolean(), withMenus.toString());
		assertTrue(withMenus.path("msg").asText().contains("存在关联菜单"), withMenus.toString());

		long plain = newServer("P" + s, null, null);
		assertTrue(postForm("/sysserver/remove", form("ids", String.valueOf(plain))).path("success").asBoolean());
	}

	/** the ids in a tree of nodes with children */
	private static List<String> ids(JsonNode nodes) {
		List<String> ids = new java.util.ArrayList<>();
		nodes.forEach(n -> {
			ids.add(n.path("id").asText());
			ids.addAll(ids(n.path("children")));
		});
		return ids;
	}

	@Test
	void roleTreeHoldsEveryRole() {
		// nanoTime gives a unique id for the direct insert.
		long role = System.nanoTime();
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) values (?, '000000', 0, 'tree role', 99, ?, 0)", role, "r" + uid());
		// Clears the tenant's system cache so that the tree is built from the new row and not from
		// a cached copy.
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		assertTrue(ids(get("/sysapp/roleTree").path("data")).contains(String.valueOf(role)));
	}

	@Test
	void menuTreeHoldsEveryMenuUnderItsParent() {
		long menu = System.nanoTime();
		// Inserts a category-1 menu at the top level and a category-2 child under it. Both ids
		// must appear somewhere in the tree.
		jdbc.update("insert into blade_menu (id, parent_id, code, name, sort, category, is_deleted) values (?, 0, ?, 'tree menu', 1, 1, 0), (?, ?, ?, 'tree button', 1, 2, 0)",
			menu, "m" + uid(), menu + 1, menu, "b" + uid());
		org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		JsonNode tree = get("/sysserver/menuTree").path("data");
		assertTrue(ids(tree).containsAll(Arrays.asList(String.valueOf(menu), String.valueOf(menu + 1))), tree.toString());
	}

	@Test
	void grantSendsEachRoleItsMenusOnceAndKeepsOneGrantRecord() {
		String s = uid();
		// The role id falls between 9,000,000,000 and 9,999,999,999. For example, a hash remainder
		// of -123 gives 9,000,000,123.
		long role = 9_000_000_000L + Math.abs(s.hashCode() % 1_000_000_000L);
		long serverA = newServer("SA" + s, null, String.valueOf(role));
		long serverB = newServer("SB" + s, null, String.valueOf(role));
		// Both servers carry the role and both have menu 102. A grant must therefore give the role
		// menus 101, 102 and 103, with 102 only once.
		addMenu(serverA, 101L);
		addMenu(serverA, 102L);
		addMenu(serverB, 102L);
		addMenu(serverB, 103L);
		submitApp(null, "A" + s, serverA + "," + serverB);
		String appIds = String.valueOf(appId("A" + s));

		Map<String, Object> grant = new HashMap<>();
		grant.put("appIds", appIds);
		grant.put("welPath", "/wel/" + s);
		JsonNode r = post("/sysappgrant/grant", grant);
		assertTrue(r.path("success").asBoolean(), r.toString());

		List<Long> menus = jdbc.queryForList("select menu_id from blade_role_menu where role_id = ? order by menu_id", Long.class, role);
		assertEquals(Arrays.asList(101L, 102L, 103L), menus);
		assertEquals("/wel/" + s, get("/sysappgrant/getWelPath").path("data").asText());
		JsonNode byApp = get("/sysappgrant/getListByAppIds?appIds=" + appIds);
		// The welcome path sent with the grant is served back, and exactly one grant record exists
		// for these app ids.
		assertEquals(1, byApp.path("data").size(), byApp.toString());
	}

	@Test
	void serverRoleIdsAreThoseOfThatServerOnly() {
		// longerId is serverId with a digit 1 appended, so 12345 becomes 123451. A lookup that
		// matched ids as text prefixes would also pick up role 502, so only 501 may come back.
		long serverId = System.nanoTime() % 1_000_000_000L, longerId = serverId * 10 + 1;
		String link = "insert into base_sys_server_role (id, server_id, role_id, is_deleted) values (?, ?, ?, 0)";
		jdbc.update(link, System.nanoTime(), serverId, 501L);
		jdbc.update(link, System.nanoTime(), longerId, 502L);
		assertEquals("501", get("/client/server-role-ids?serverId=" + serverId).path("data").asText());
	}

	@Test
	void roleTreeLeavesOutARoleWhoseParentCannotBePlaced() {
		long parent = System.nanoTime();
		long child = parent + 1;
		// the parent's own parent (parent + 2) is no role
		jdbc.update("insert into blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) values (?, '000000', ?, 'stray parent', 99, ?, 0), (?, '000000', ?, 'stray child', 99, ?, 0)",
			parent, parent + 2, "p" + uid(), child, parent, "c" + uid());
		// The finally block deletes both rows and clears the cache again, so the stray roles
		// cannot reach the role trees of later tests.
		try {
			org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
			JsonNode tree = get("/sysapp/roleTree");
			assertTrue(tree.path("success").asBoolean(), tree.toString());
			List<String> ids = ids(tree.path("data"));
			// The request still succeeds, but neither the parent, whose own parent is missing, nor
			// its child appears in the tree.
			assertFalse(ids.contains(String.valueOf(parent)));
			assertFalse(ids.contains(String.valueOf(child)));
		} finally {
			jdbc.update("delete from blade_role where id in (?, ?)", parent, child);
			org.springblade.core.tool.utils.CacheUtil.clear("000000:blade:sys");
		}
	}
}
