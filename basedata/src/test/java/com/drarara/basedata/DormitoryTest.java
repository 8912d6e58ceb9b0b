/*
 * Drives the area, floor, room and bed endpoints over HTTP and checks their results in both the
 * answers and the base_* tables. Before each test a campus and a dormitory building under it are
 * created, and their ids are kept in campusId and buildingId. The floor, room and bed helpers
 * build on that building and find the new rows by query. Uniqueness, hierarchy and occupancy rules
 * are checked by the exact message each refusal answers. The room-chief tests also create teachers
 * through TeachersTest.teacher and watch DORM_LEADER_ROLE move between users' role lists.
 */
package com.drarara.basedata;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Dormitory and places: areas, floors, rooms and beds, the bed Feign provider, and region names.
 */
class DormitoryTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * A random base-36 suffix keeps codes and names apart between runs; JUnit's default builds a
	 * fresh instance per test, so each test gets its own. Values below 1,000,000,000 take at most
	 * six base-36 digits, since 36^6 is 2,176,782,336.
	 */
	private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1_000_000_000L), 36);
	/**
	 * An empty form for endpoints whose parameters travel in the query string.
	 */
	private final LinkedMultiValueMap<String, String> none = new LinkedMultiValueMap<>();
	private long campusId;
	private long buildingId;

	/**
	 * Arguments alternate key and value: body("a", 1, "b", 2) gives {a=1, b=2}. An odd count
	 * throws ArrayIndexOutOfBoundsException on the last key, and a non-string key throws
	 * ClassCastException.
	 */
	private static Map<String, Object> body(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * queryForObject throws unless exactly one row comes back, so each lookup also checks that the
	 * submit before it made exactly one row.
	 */
	private long id(String sql, Object... args) {
		return jdbc.queryForObject(sql, Long.class, args);
	}

	@BeforeEach
	void campusAndDormBuilding() {
		// Runs before every test, so each test starts from its own campus and building.
		assertTrue(post("/areas/submit", body("areaName", "campus " + sfx, "areaCode", "A" + sfx, "areaLevel", "AREA_LEVEL_CAMPUS")).path("success").asBoolean());
		// The code A plus the suffix is unique to this instance, so the lookup finds only the new
		// campus.
		campusId = id("select id from base_areas where area_code = ?", "A" + sfx);
		// building type 02 makes it a dormitory building
		assertTrue(post("/areas/submit", body("areaName", "building " + sfx, "areaCode", "B" + sfx, "buildingType", "02", "parentId", campusId)).path("success").asBoolean());
		buildingId = id("select id from base_areas where area_code = ?", "B" + sfx);
	}

	/**
	 * Creates a floor on the test building and answers its id from the live row of that name.
	 */
	private long floor(String name) {
		assertTrue(post("/floors/submit", body("floorName", name, "areaId", buildingId)).path("success").asBoolean());
		return id("select id from base_floors where area_id = ? and floor_name = ? and is_deleted = 0", buildingId, name);
	}

	/**
	 * Every room is named R plus the suffix, and the lookup takes the floor's only live room, so a
	 * floor holds at most one room in these tests; roomEditbeds asks for that many beds.
	 */
	private long room(long floorId, int beds) {
		assertTrue(post("/rooms/submit", body("roomName", "R" + sfx, "roomKind", "1", "areaId", buildingId, "floorId", floorId, "roomEditbeds", String.valueOf(beds))).path("success").asBoolean());
		return id("select id from base_rooms where floor_id = ? and is_deleted = 0", floorId);
	}

	/**
	 * Generated beds have names of the form n号床, as the trimming test shows.
	 */
	private long bed(long roomId, String name) {
		return id("select id from base_beds where room_id = ? and bed_name = ? and is_deleted = 0", roomId, name);
	}

	@Test
	void buildingFloorRoomAndBedsAreCreated() {
		JsonNode building = get("/areas/detail?id=" + buildingId).path("data");
		// A building of type 02 under a campus is stored at the dormitory-building level, although
		// no level was sent.
		assertEquals("AREA_LEVEL_BUILDING_DORM", building.path("areaLevel").asText());
		assertEquals(String.valueOf(campusId), building.path("parentId").asText());

		long roomId = room(floor("F1"), 4);
		// The Feign provider's route lists all four requested beds, and a new bed has state 0.
		JsonNode beds = get("/client/get-by-roomId?roomId=" + roomId).path("data");
		assertEquals(4, beds.size());
		assertEquals("0", beds.get(0).path("bedState").asText());
	}

	@Test
	void namesAndCodesAreUniqueAndLevelsHoldTheirChildren() {
		// The campus from setup already holds code A plus the suffix.
		assertEquals("系统已存在该区域编码！", post("/areas/submit", body("areaName", "x", "areaCode", "A" + sfx, "areaLevel", "AREA_LEVEL_CAMPUS")).path("msg").asText());
		// A campus cannot hold floors directly.
		assertEquals("校区不能添加楼层！", post("/floors/submit", body("floorName", "F1", "areaId", campusId)).path("msg").asText());
		long floorId = floor("F1");
		// Floor names are unique within a building.
		assertEquals("所选区域已存在该楼层名称！", post("/floors/submit", body("floorName", "F1", "areaId", buildingId)).path("msg").asText());
		// a building with floors takes no units
		assertEquals("楼宇已有楼层，无法添加单元！", post("/areas/submit", body("areaName", "unit", "areaLevel", "AREA_LEVEL_UNIT", "parentId", buildingId)).path("msg").asText());
		room(floorId, 1);
		// Room names are unique within a floor, and R plus the suffix is already there.
		assertEquals("该楼层已存在该房间名称！", post("/rooms/submit", body("roomName", "R" + sfx, "roomKind", "1", "areaId", buildingId, "floorId", floorId)).path("msg").asText());
	}

	@Test
	void bedsOfARoomAreListedWhenTheirStateHasNoDictItem() {
		long roomId = room(floor("F1"), 1);
		// S plus the suffix has no dict entry, so listing the beds must still succeed, with an
		// empty state name.
		jdbc.update("update base_beds set bed_state = ? where room_id = ?", "S" + sfx, roomId);
		JsonNode r = postForm("/beds/getBedsByRoomId?roomId=" + roomId + "&useable=false", none);
		assertTrue(r.path("success").asBoolean(), r.toString());
		assertEquals("", r.path("data").get(0).path("bedStateName").asText());
	}

	@Test
	void floorTreeOfTheWorkflowHookHoldsTheFloors() {
		long floorId = floor("F1");
		JsonNode tree = get("/v1/event/common/flow/base/getFloorTree");
		// The tree nodes carry floor ids as quoted strings under value.
		assertTrue(tree.toString().contains("\"value\":\"" + floorId + "\""), tree.toString());
	}

	@Test
	void roomBedCountAddsAndTrimsBeds() {
		long floorId = floor("F1");
		long roomId = room(floorId, 4);
		// Resubmitting the room with its id and roomEditbeds 2 trims it from four beds to two, and
		// the lowest-numbered names remain.
		assertTrue(post("/rooms/submit", body("id", roomId, "roomName", "R" + sfx, "roomKind", "1", "areaId", buildingId, "floorId", floorId, "roomEditbeds", "2")).path("success").asBoolean());
		List<String> names = jdbc.queryForList("select bed_name from base_beds where room_id = ? and is_deleted = 0 order by bed_name", String.class, roomId);
		assertEquals(List.of("1号床", "2号床"), names);
	}

	@Test
	void occupiedBedsBlockChangesAndRemovals() {
		long floorId = floor("F1");
		long roomId = room(floorId, 2);
		long bed1 = bed(roomId, "1号床");
		long bed2 = bed(roomId, "2号床");

		// check-bed-state answers true for a free bed; once change-bed-state sets state 1, both it
		// and the presort check answer false.
		assertTrue(get("/client/check-bed-state?bedId=" + bed1).path("data").asBoolean());
		assertTrue(get("/client/change-bed-state?bedId=" + bed1 + "&state=1").path("data").asBoolean());
		assertFalse(get("/client/check-bed-state?bedId=" + bed1).path("data").asBoolean());
		assertFalse(get("/client/check-presort-bed-state?bedId=" + bed1).path("data").asBoolean());

		// An occupied bed blocks changing roomKind from 1 to 2.
		assertEquals("房间下有使用床位，不允许修改房间类型！", post("/rooms/submit", body("id", roomId, "roomName", "R" + sfx, "roomKind", "2", "areaId", buildingId, "floorId", floorId)).path("msg").asText());
		// Setting status 0 on an occupied bed is refused.
		assertEquals("只有未入住床位可以修改为未启用！", post("/beds/submit", body("id", bed1, "bedName", "1", "roomId", roomId, "status", "0", "bedState", "1")).path("msg").asText());
		// Bed name 2 is refused because the room already has 2号床, so the submitted number is
		// compared in its generated form.
		assertEquals("房间已存在该床位名称！", post("/beds/submit", body("bedName", "2", "roomId", roomId)).path("msg").asText());
		// roomId 1 is refused as not a valid room.
		assertEquals("请选择正确的房间", post("/beds/submit", body("bedName", "1", "roomId", 1)).path("msg").asText());

		// only the free bed goes
		assertTrue(postForm("/beds/remove?ids=" + bed1 + "," + bed2, none).path("success").asBoolean());
		// Only bed1, which is still occupied, remains live.
		assertEquals(List.of(bed1), jdbc.queryForList("select id from base_beds where room_id = ? and is_deleted = 0", Long.class, roomId));

		// Each level refuses removal while it has children: the room has its bed, the floor its
		// room and the building its floor.
		assertEquals("所选房间有床位，不允许删除！", postForm("/rooms/remove?ids=" + roomId, none).path("msg").asText());
		assertEquals("所选楼层下有房间，请先删除房间！", postForm("/floors/remove?ids=" + floorId, none).path("msg").asText());
		assertEquals("所选区域有下级资源，不允许删除！", postForm("/areas/remove?ids=" + buildingId, none).path("msg").asText());
	}

	@Test
	void regionCodesAreNamedByTheProvinceCityCountyProvider() {
		// Ids are drawn between 2^40 and 2^50, and id + 1 and id + 2 are used too; the codes carry
		// the suffix so the names stay unique.
		long id = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
		jdbc.update("insert into base_region(id, region_code, region_name, region_level, is_deleted) values (?, ?, 'Prov', 'province', 0), (?, ?, 'City', 'city', 0), (?, ?, 'County', 'county', 0)",
			id, "P" + sfx, id + 1, "C" + sfx, id + 2, "X" + sfx);
		String codes = "P" + sfx + ",C" + sfx + ",X" + sfx;
		// The names are joined with dots in province, city, county order.
		assertEquals("Prov.City.County", get("/client/province-city-county-name?codes=" + codes).path("data").asText());
		// province and city only
		assertEquals("Prov.City", get("/client/province-city-name?codes=" + codes).path("data").asText());
		// an unknown code leaves its part empty
		assertEquals("Prov.", get("/client/province-city-county-name?codes=P" + sfx + ",Q" + sfx).path("data").asText());
	}

	/**
	 * Role id that setting a room chief adds to a user's role_id list and that a change or cancel
	 * of the chief removes.
	 */
	private static final String DORM_LEADER_ROLE = "1900000000000000012";

	/**
	 * Creates a teacher with TeachersTest's body; roles() reads blade_user with the same id, so
	 * these tests rely on the teacher and its user sharing that id.
	 */
	private long teacherId(String no) {
		assertTrue(post("/teacher/submit", TeachersTest.teacher(no, "2", "I" + no)).path("success").asBoolean());
		return id("select id from base_teacher where teacher_no = ? and is_deleted = 0", no);
	}

	/**
	 * role_id holds all of a user's roles in one string, so contains checks membership within it.
	 */
	private String roles(long userId) {
		return jdbc.queryForObject("select role_id from blade_user where id = ?", String.class, userId);
	}

	@Test
	void roomChiefHoldsTheDormLeaderRole() {
		long roomId = room(floor("F1"), 1);
		long first = teacherId("A" + sfx);
		long second = teacherId("B" + sfx);

		assertTrue(postForm("/v1/api/basedata/rooms/setChief?roomId=" + roomId + "&chiefId=" + first, none).path("success").asBoolean());
		assertTrue(roles(first).contains(DORM_LEADER_ROLE));
		// a new chief takes the role from the old one
		assertTrue(postForm("/v1/api/basedata/rooms/setChief?roomId=" + roomId + "&chiefId=" + second, none).path("success").asBoolean());
		assertFalse(roles(first).contains(DORM_LEADER_ROLE));
		assertTrue(roles(second).contains(DORM_LEADER_ROLE));
		// room_chief holds the id of the newest chief.
		assertEquals(second, id("select room_chief from base_rooms where id = ?", roomId));

		// roomId 1 is answered as no such room.
		assertEquals("指定房间不存在", postForm("/v1/api/basedata/rooms/setChief?roomId=1&chiefId=" + second, none).path("msg").asText());
	}

	@Test
	void batchBedsWithARemarkSkipBedsTheRoomAlreadyHas() {
		long roomId = room(floor("F1"), 2);
		// Beds 1 to 3 are asked for across the building, whose room already has 1 and 2, so only
		// bed 3 is added and none are doubled.
		JsonNode r = post("/beds/saveBatchBeds", body("areaId", String.valueOf(buildingId), "beginBedNo", 1, "endBedNo", 3, "remark", "note " + sfx));
		assertTrue(r.path("success").asBoolean(), r.toString());
		List<String> names = jdbc.queryForList("select bed_name from base_beds where room_id = ? and is_deleted = 0 order by bed_name", String.class, roomId);
		assertEquals(List.of("1号床", "2号床", "3号床"), names);
	}

	@Test
	void batchBedCountFillsAGapWithoutDuplicateBeds() {
		long roomId = room(floor("F1"), 3);
		// Removing bed 2 leaves a gap, and batchSaveBeds with roomsBeds 3 refills it without
		// duplicating 1 or 3.
		assertTrue(postForm("/beds/remove?ids=" + bed(roomId, "2号床"), none).path("success").asBoolean());
		JsonNode r = get("/beds/batchSaveBeds?ids=" + roomId + "&roomsBeds=3");
		assertTrue(r.path("success").asBoolean(), r.toString());
		List<String> names = jdbc.queryForList("select bed_name from base_beds where room_id = ? and is_deleted = 0 order by bed_name", String.class, roomId);
		assertEquals(List.of("1号床", "2号床", "3号床"), names);
	}

	@Test
	void occupiedBedIsNotDisabledWhateverStateTheFormSends() {
		long roomId = room(floor("F1"), 1);
		long bed = bed(roomId, "1号床");
		assertTrue(get("/client/change-bed-state?bedId=" + bed + "&state=1").path("data").asBoolean());
		// The form's bedState 0 must not override the stored occupied state.
		JsonNode r = post("/beds/submit", body("id", bed, "bedName", "1", "roomId", roomId, "status", "0", "bedState", "0"));
		assertEquals("只有未入住床位可以修改为未启用！", r.path("msg").asText(), r.toString());
		// The stored state is still 1 after the refusal.
		assertEquals("1", jdbc.queryForObject("select bed_state from base_beds where id = ?", String.class, bed));
	}

	@Test
	void cancellingTheChiefOfTwoRoomsClearsBoth() {
		long firstRoom = room(floor("F1"), 1);
		long secondRoom = room(floor("F2"), 1);
		long chief = teacherId("C" + sfx);
		assertTrue(postForm("/v1/api/basedata/rooms/setChief?roomId=" + firstRoom + "&chiefId=" + chief, none).path("success").asBoolean());
		assertTrue(postForm("/v1/api/basedata/rooms/setChief?roomId=" + secondRoom + "&chiefId=" + chief, none).path("success").asBoolean());

		// A single cancel by chief id clears every room the teacher leads.
		JsonNode r = postForm("/rooms/cancelRoomChief?chiefId=" + chief, none);
		assertTrue(r.path("success").asBoolean(), r.toString());
		// No room is left with this chief, and the role is gone.
		assertEquals(0, id("select count(*) from base_rooms where room_chief = ?", chief));
		assertFalse(roles(chief).contains(DORM_LEADER_ROLE));
	}
}
