/*
 * Handles the /rooms HTTP endpoints for dormitory rooms: lookups, paging and trees, single and
 * batch creation, edits, deletion, naming rules, a QR code archive export, dorm chief changes,
 * room pictures, electricity-control fields and bulk field updates. Most handlers pass straight to
 * the room service. Handlers that create or edit rooms (and remove) first clear the
 * "basedata:room" and "basedata:bed" caches, then use the bed service and the resources history
 * service to drop vacant beds and record history. Batch creation reads the active naming rules,
 * walks the target floors and builds each room name through RulesUtil, using the area ancestry
 * fetched from the areas client.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsRules;
import com.drarara.basedata.excel.listener.RoomElectricityTemplateReadListener;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsRulesService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.util.QRCodeUtil;
import com.drarara.basedata.util.RulesUtil;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.RoomsRulesVO;
import com.drarara.basedata.vo.RoomsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every dependency arrives through the constructor at the end of the class; only the QR export
 * directory is injected separately, through a setter.
 */
@RestController
@RequestMapping("/rooms")
@Api(value = "房间", tags = "房间接口")
public class RoomsController extends BladeController {

	/**
	 * Main room persistence and query service; most endpoints delegate to it directly.
	 */
	private IRoomsService roomsService;
	private IRoomsRulesService roomsRulesService;
	private IFloorsService floorsService;
	/**
	 * Remote areas client, used only by saveRoom to fetch an area's parent chain for rule-based
	 * naming.
	 */
	private IAreasClient areasClient;

	/**
	 * Static, so the value written by the setter below is shared by every instance;
	 * downLoadRoomQRFile uses it as the base directory for its temporary folders.
	 */
	private static String qrPath;

	/**
	 * Spring calls this instance setter with the configured qrConfig.path and the setter copies it
	 * into the static field.
	 */
	@Value("${qrConfig.path}")
	public void setQrPath(String qrPath) {
		RoomsController.qrPath = qrPath;
	}
	/**
	 * Used by submit to check and delete beds and by remove to test whether a room still has beds.
	 */
	private IBedsService bedsService;
	private IResourcesHistoryService resourcesHistoryService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入rooms")
	public R<RoomsVO> detail(Rooms rooms) {
		// Condition.getQueryWrapper turns the non-null fields of the bound request object into
		// equality filters, and MyBatis-Plus getOne expects at most one match, so callers normally
		// pass an id.
		Rooms detail = roomsService.getOne(Condition.getQueryWrapper(rooms));
		if (detail == null) {
			return R.fail("所选房间无效");
		}
		RoomsVO vo = BeanUtil.copyProperties(detail, RoomsVO.class);
		// The full name comes from the service; the QR export shows its parts are joined with " >
		// ".
		vo.setRoomNameFull(roomsService.getNameById(detail.getId()));
		// The dictionary lookup under ROOM_SIGN runs only for a non-blank sign, so rooms without a
		// sign return no sign label.
		if (StrUtil.isNotBlank(vo.getRoomSign())) {
			vo.setRoomSignName(BaseCache.getDictSysAndBiz("ROOM_SIGN", vo.getRoomSign()));
		}
		return R.data(vo);
	}
	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<Rooms>> list(Rooms rooms, Query query) {
		// Plain single-table paging where every non-null field of the bound object becomes an
		// equality filter.
		IPage<Rooms> pages = roomsService.page(Condition.getPage(query), Condition.getQueryWrapper(rooms));
		return R.data(pages);
	}

	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<RoomsVO>> page(RoomsVO rooms, Query query) {
		// Unlike list, paging goes through the service's own VO query with the VO as its filter.
		IPage<RoomsVO> pages = roomsService.selectRoomsPage(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入rooms")
	public R save(@Valid @RequestBody Rooms rooms) {
		// 需要清理bed的缓存
	    CacheUtil.clear("basedata:room");
		// Caches are cleared before the save, so they are dropped even when the save then fails.
		CacheUtil.clear("basedata:bed");
		return R.status(roomsService.save(rooms));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入rooms")
	public R update(@Valid @RequestBody Rooms rooms) {
		// 需要清理bed的缓存
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		return R.status(roomsService.updateById(rooms));
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入rooms")
	public R submit(@Valid @RequestBody Rooms rooms) {
		// 需要清理bed的缓存
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");

		// False for a new room and true for an existing one; only read when the history entry is
		// written.
		boolean bool = true;
		// Room names must be unique within a floor; a blank name skips the check. For example, a
		// second "101" posted for the same floorId is rejected before any write.
		if (rooms.getId() == null) {
			if (StrUtil.isNotBlank(rooms.getRoomName())) {
				int count = roomsService.count(Wrappers.<Rooms>lambdaQuery()
					.eq(Rooms::getRoomName, rooms.getRoomName())
					.eq(Rooms::getFloorId, rooms.getFloorId()));
				if (count > 0) {
					return R.fail("该楼层已存在该房间名称！");
				}
			}
			bool = false;
		} else {
			if (StrUtil.isNotBlank(rooms.getRoomName())) {
				// The ne on id excludes the room being edited, so saving a room with its own
				// unchanged name passes.
				int count = roomsService.count(Wrappers.<Rooms>lambdaQuery()
					.eq(Rooms::getRoomName, rooms.getRoomName())
					.eq(Rooms::getFloorId, rooms.getFloorId())
					.ne(Rooms::getId, rooms.getId()));
				if (count > 0) {
					return R.fail("该楼层已存在该房间名称！");
				}
			}
		}

		// Tenant comes from the logged-in user only for inserts; updates keep whatever tenant the
		// request carries.
		if (rooms.getId() == null) {
			rooms.setTenantId(getUser().getTenantId());
		}

		// 校验宿舍类型是否可以修改
		if (!"1".equals(rooms.getRoomKind())) {
			int bedCount = bedsService.count(Wrappers.<Beds>lambdaQuery()
				.eq(Beds::getRoomId, rooms.getId())
				.eq(Beds::getBedState, "1"));
			if (bedCount > 0) {
				return R.fail("有学生入住房间，不允许修改房间类型！");
			}
		}

		// saveOrUpdate inserts when id is null and updates otherwise; after an insert the bed
		// cleanup and history below read rooms.getId().
		if (roomsService.saveOrUpdate(rooms)) {
			if (!"1".equals(rooms.getRoomKind())) {
				// When the kind is not "1", every bed of the room in state "0" is deleted, and
				// each successful deletion is logged with saveBedHis and "0".
				List<Beds> list = bedsService.list(Wrappers.<Beds>lambdaQuery()
					.eq(Beds::getRoomId, rooms.getId())
					.eq(Beds::getBedState, "0"));
				for (Beds bed : list) {
			        if(bedsService.removeById(bed.getId())) {
				        resourcesHistoryService.saveBedHis(bed.getId(), "0");
			        }
				}
			}

			// A room history entry with "1" is written for both inserts and updates.
			resourcesHistoryService.saveRoomHis(rooms.getId(), bool ? "1" : "1");
			return R.status(true);
		} else {
			return R.status(false);
		}

	}

	/**
	 * 删除 
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 需要清理bed的缓存
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");
		// ids is a comma-separated list; a piece that is not a number makes Long.valueOf throw
		// NumberFormatException.
		String[] str = ids.split(",");
		for (int i = 0; i < str.length; i++) {
			List<Beds> list = bedsService.getBaseMapper().selectList(Wrappers.<Beds>lambdaQuery()
				.eq(Beds::getRoomId, Long.valueOf(str[i])));
			// A room is deleted only when it has no beds in any state; rooms that still have beds
			// are skipped, and the response is success either way.
			if (list.size() == 0) {
				if (roomsService.removeById(Long.valueOf(str[i]))) {
					// The history entry with "0" is written only when the delete actually removed
					// a row.
					resourcesHistoryService.saveRoomHis(Long.valueOf(str[i]), "0");
				}
			}
		}
		return R.status(true);
	}

	/**
	 * 树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R tree() {
		// Tree building is left entirely to the service.
		return R.data(roomsService.tree());
	}

	/**
	 * 宿管树形结构
	 */
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "宿管树形结构", notes = "宿管树形结构")
	public R dormTree() {
		// The dorm manager tree variant, also built entirely by the service.
		return R.data(roomsService.dormTree());
	}

	/**
	 * 获取房间生成规则
	 */
	@GetMapping("/getRules")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取房间生成规则", notes = "获取房间生成规则")
	public R<List<RoomsRulesVO>> getRules() {
		// Passes an empty filter object to the rule query.
		return R.data(roomsRulesService.selectRules(new RoomsRulesVO()));
	}

	/**
	 * 保存房间生成规则
	 */
	@GetMapping("/saveRules")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "保存房间生成规则", notes = "保存房间生成规则")
	public R saveRules(@RequestParam String rulesIds) {
		// Replaces the whole rule set: rows matching an empty-condition wrapper are removed first,
		// then one row per key is inserted. A blank rulesIds leaves no rules at all.
		roomsRulesService.remove(Condition.getQueryWrapper(new RoomsRules()));
		if(StringUtil.isNotBlank(rulesIds)){
			String[] rules = rulesIds.split(",");
			BladeUser user = getUser();
			for (int i = 0; i < rules.length; i++) {
				RoomsRules entity = new RoomsRules();
				entity.setRuleKey(rules[i]);
				// Sort follows position in the request, so "a,b,c" stores a=0, b=1, c=2, and that
				// order is kept.
				entity.setSort(i);
				entity.setCreateTime(LocalDateTime.now());
				entity.setCreateUser(user.getUserId());
				// createDept is the first id in the user's comma-separated department list; an
				// empty list would make next() throw.
				entity.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
				roomsRulesService.save(entity);
			}
			return R.status(true);
		}
		return R.status(true);
	}

	/**
	 * 批量新增
	 */
	@PostMapping("/saveBatchRooms")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "新增或修改", notes = "传入roomsV0")
	public R saveBatchRooms(@Valid @RequestBody RoomsVO roomsVo) {
		CacheUtil.clear("basedata:room");
		CacheUtil.clear("basedata:bed");

		RoomsRulesVO vo = new RoomsRulesVO();
		vo.setIsRule(1);
		// Only rules flagged isRule = 1 drive name generation; with none, nothing is created.
		List<RoomsRulesVO> rules = roomsRulesService.selectRules(vo);
		if(rules == null || rules.size() < 1){
			return R.fail("请先设置房间规则");
		}else{
			// With an areaId every floor of that area gets rooms; otherwise only the floor given
			// by floorId is used.
			if(roomsVo.getAreaId() != null){
				List<FloorsVO> floors = floorsService.selectAllFloorsByAreaId(roomsVo.getAreaId());
				if (floors == null || floors.size() < 1) {
					return R.fail("该区域下没有楼层，请先添加楼层！");
				}

				floors.forEach(floor1 ->saveRoom(roomsVo,floor1,rules));
			}else{
				Floors floor = floorsService.getOne(Condition.getQueryWrapper(new Floors()).eq("id", roomsVo.getFloorId()));
				saveRoom(roomsVo,floor,rules);
			}
			return R.status(true);
		}
	}

	/**
	 * Creates or re-sorts rooms 1..roomNum on one floor. The floor name minus its last character
	 * becomes the numeric prefix: for "3F" and i = 12 the prefix is "3" and sort becomes
	 * Integer.parseInt("312") = 312, so that prefix must be digits.
	 */
	public void saveRoom(RoomsVO roomsVo,Floors floor,List<RoomsRulesVO> rules){
		BladeUser user = getUser();
		String floorName = floor.getFloorName()
			.substring(0, floor.getFloorName().length() - 1);
		// areas stays null when the client returns no result, and is passed to RulesUtil as null.
		R<List<Areas>> result = areasClient.getAreasParents(floor.getAreaId());
		List<Areas> areas = null;
		if (result != null) {
			areas = result.getData();
		}
		for (int i = 1; i <= roomsVo.getRoomNum(); i++) {
			String roomName = RulesUtil.getResultString(i, rules,
				floorName, floor.getAreaId(), areas);
			if (!"error".equals(roomName)) { // "error"表示规则解析出错
				Rooms room = new Rooms();
				room.setAreaId(floor.getAreaId());
				room.setFloorId(floor.getId());
				room.setRoomName(roomName);
				// Looks up an existing room by area, floor and generated name, so rerunning a
				// batch does not duplicate rooms.
				Rooms rooms = roomsService.getOne(Condition.getQueryWrapper(room));
				if (rooms == null) {
					// Only new rooms take sex, kind, state and cost from the request, plus tenant
					// and department from the current user.
					room.setRoomSex(roomsVo.getRoomSex());
					room.setRoomKind(roomsVo.getRoomKind());
					room.setRoomState(roomsVo.getRoomState());
					room.setRoomCost(roomsVo.getRoomCost());
					room.setSort(Integer.parseInt(floorName + i));
					room.setTenantId(user.getTenantId());
					room.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
					roomsService.save(room);
				} else {
					// An existing room with the same generated name keeps all its fields except
					// sort.
					rooms.setSort(Integer.parseInt(floorName + i));
					roomsService.saveOrUpdate(rooms);
				}
			}
		}
	}





    /**
     * 根据房间名称关键字查询宿舍房间列表
     */
    @ApiLog("根据房间名称关键字查询宿舍房间列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据房间名称关键字查询宿舍房间列表", notes = "")
    public R getListByKeyword(String keyword, String sex) {
        // Same keyword search with no previous room to consider.
        return roomsService.getListByKeyword(keyword, sex, null);
    }

    /**
     * 根据房间名称关键字查询宿舍房间列表
     */
    @ApiLog("根据房间名称关键字查询宿舍房间列表")
    @GetMapping("/getRoomListByKeyword")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据房间名称关键字查询宿舍房间列表", notes = "")
    public R getRoomListByKeyword(String keyword, String sex, String oldRoomId) {
        // oldRoomId is passed to the service alongside the keyword and sex filters.
        return roomsService.getListByKeyword(keyword, sex, oldRoomId);
    }

    /**
     * 导出房间二维码
     * @param request
     * @param response
     * @param ids
     */
    @RequestMapping(value = "/downLoadRoomQRFile")
    public void downLoadRoomQRFile(HttpServletRequest request, HttpServletResponse response, String ids, RoomsVO rooms) {

        // A random per-request suffix keeps concurrent exports from sharing folders. Plain QR
        // images go to filePath and captioned copies to textFilePath.
        String requestDir = UUID.randomUUID().toString();
        String filePath = qrPath + "room" + requestDir + "/";
        String textFilePath = qrPath + "textRoom" + requestDir + "/";
        String zipName = "roomZIP";
        String roomName;
        // Explicit ids take precedence over the filter object.
        if (StringUtil.isNotBlank(ids)) {
            List<Long> roomIds = Func.toLongList(ids);
            roomIds.forEach(id -> {
                String roomName1 = roomsService.getNameById(id);
                // Here " > " becomes "-", so "A > 1 > 101" gives "A-1-101"; the filter branch
                // below removes the separator instead, giving "A1101".
                roomName1 = roomName1.replace(" > ", "-");
                QRCodeUtil.createImageToFile(id, filePath, roomName1);
                QRCodeUtil.pressText(roomName1, filePath, textFilePath);

            });
        }else{
            List<RoomsVO> list = roomsService.selectRooms(rooms);
            for (RoomsVO roomsVo : list) {
                roomName = roomsService.getNameById(roomsVo.getId());
                roomName = roomName.replace(" > ", "");
                QRCodeUtil.createImageToFile(roomsVo.getId(), filePath, roomName);
                QRCodeUtil.pressText(roomName, filePath, textFilePath);
            }
        }
        // The zip is written inside textFilePath as roomZIP.zip, sent to the client as room.zip,
        // and both folders are deleted afterwards.
        QRCodeUtil.fileToZip(textFilePath, textFilePath, zipName);
        QRCodeUtil.downFile(request, response, textFilePath + zipName + ".zip", "room.zip");
        QRCodeUtil.deleteDirectory(filePath);
        QRCodeUtil.deleteDirectory(textFilePath);
    }

    /**
     * 设置宿舍长
     */
    @ApiLog("设置宿舍长")
    @PostMapping("/setChief")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "设置宿舍长", notes = "")
    public R setChief(Long roomId, Long chiefId) {
        // The service builds the whole response, including any failure.
        return roomsService.setChief(roomId,chiefId);
    }

    /**
     * 取消宿舍长
     */
    @ApiLog("取消宿舍长")
    @PostMapping("/cancelRoomChief")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "取消宿舍长", notes = "")
    public R cancelRoomChief(Long chiefId){
        // Only the chief id is needed; the service reports success as a boolean.
        return R.status(roomsService.cancelRoomChief(chiefId));
    }

    /**
     * 生成房间图片类型
     */
    @ApiLog("生成房间图片类型")
    @GetMapping("/generateRoomType")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "生成房间图片类型", notes = "")
    public R generateRoomType(Boolean roomType, Boolean roomCost){
    	   // The two flags are passed unchanged to the service, which returns the full response.
    	   return roomsService.generateRoomType(roomType,roomCost);
    }

	/**
	 * 查询房间图片类型
	 */
	@ApiLog("查询房间图片类型")
	@GetMapping("/queryRoomType")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "查询房间图片类型", notes = "")
	public R queryRoomType(){
		// The service returns the full response object.
		return roomsService.queryRoomType();
	}

	/**
	 * 上传房间图片
	 */
	@ApiLog("根据类型上传房间图片")
	@GetMapping("/uploadRoomPhoto")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "根据类型上传房间图片", notes = "")
	public R uploadRoomPhoto(Long picTypeId,String photoUrl){
		// The picture type id and photo URL are passed as they are.
		return roomsService.uploadRoomPhoto(picTypeId, photoUrl);
	}

	/**
	 * 电控接口分页
	 */
	@GetMapping("/electricityPage")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<RoomsVO>> electricityPage(RoomsVO rooms, Query query) {
		// Separate service query for the electricity-control room page.
		IPage<RoomsVO> pages = roomsService.selectElectricityRoomsPage(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	/**
	 * 开启或关闭房间电控联动
	 */
	@PostMapping("/electricityState")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "开启或关闭房间电控联动", notes = "传入ids")
	public R electricityState(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,String state) {
		// Each id is loaded and written back with isVerify set to state; ids with no matching room
		// are skipped and success is returned regardless.
		String[] str = ids.split(",");
		for (int i = 0; i < str.length; i++) {
			Rooms rooms = roomsService.getOne(Wrappers.<Rooms>lambdaQuery()
				.eq(BasicEntity::getId, Long.valueOf(str[i])));
			if(rooms != null){
				rooms.setIsVerify(state);
				roomsService.updateById(rooms);
			}
		}
		return R.status(true);
	}

	/**
	 * 电控标识号修改
	 */
	@PostMapping("/verifySave")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "电控标识号修改", notes = "")
	public R verifySave(@RequestParam("ids") String ids,@RequestParam("verify") String verify) {
		// The same verify value is written to every listed room; unknown ids are skipped.
		String[] str = ids.split(",");
		for (int i = 0; i < str.length; i++) {
			Rooms rooms = roomsService.getOne(Wrappers.<Rooms>lambdaQuery()
				.eq(BasicEntity::getId, Long.valueOf(str[i])));
			if(rooms != null){
				rooms.setRoomVerify(verify);
				roomsService.updateById(rooms);
			}
		}
		return R.status(true);
	}

	/**
	 * 电控标识号导入
	 */
	@ApiLog("电控标识号导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "电控标识号导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		//获取当前用户信息
		BladeUser user = SecureUtil.getUser();
		// All rooms are loaded once so the listener can match spreadsheet rows in memory, by name
		// through roomMap.
		List<Rooms> roomList = roomsService.queryRoomList();
		// When two rooms share a name, the first one listed is kept.
		Map<String,Long> roomMap = roomList.stream().collect(Collectors.toMap(Rooms::getRoomName, Rooms::getId, (a, b) -> a));
		// The listener gets the user, the service and both lookups, and ExcelImportUtils reads the
		// file against the template.
		RoomElectricityTemplateReadListener listener = new RoomElectricityTemplateReadListener(user,roomsService,roomList,roomMap);
		return ExcelImportUtils.importExcel(file,listener,new RoomElectricityTemplate());
	}

	/**
	 * 检查房间下床位
	 */
	@ApiLog("检查房间下床位")
	@GetMapping("/checkBedsState")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "检查房间下床位", notes = "检查房间下床位")
	public R checkBedsState(String ids, RoomsVO rooms) {
		// ids and the filter object are both passed to the service.
		return R.data(roomsService.checkBedsState(ids, rooms));
	}

	/**
	 * 批量修改房间收费标准
	 */
	@ApiLog("批量修改收费标准")
	@GetMapping("/batchSaveCost")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改收费标准", notes = "批量修改收费标准")
	public R batchSaveCost(String ids, RoomsVO rooms, String roomsCost) {
		// Target ids come from the explicit list when given, otherwise from every room matching
		// the filter. Each update entity carries only the id and the new cost.
		if (StringUtil.isBlank(roomsCost)) {
			return R.fail("收费标准不能为空");
		}
		List<Long> ids1 = new ArrayList<>();
		if (StrUtil.isNotBlank(ids)) {
			ids1 = Func.toLongList(ids);
		} else {
			List<RoomsVO> list1 = roomsService.listRooms(rooms);
			if (list1 != null && list1.isEmpty() == false) {
				ids1 = list1.stream().map(RoomsVO::getId).collect(Collectors.toList());
			}
		}
		List<Rooms> list = new ArrayList();
		Rooms room;
		for (Long id : ids1) {
			room = new Rooms();
			room.setId(id);
			room.setRoomCost(roomsCost);
			list.add(room);
		}
		return R.status(roomsService.updateBatchById(list));
	}

	/**
	 * 批量修改房间面积
	 */
	@ApiLog("批量修改房间面积")
	@GetMapping("/batchSaveRoomsArea")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改房间面积", notes = "批量修改房间面积")
	public R batchSaveRoomsArea(String ids, RoomsVO rooms, String roomsArea) {
		// Same target selection as batchSaveCost, but each entity carries only the id and the new
		// area.
		if (StringUtil.isBlank(roomsArea)) {
			return R.fail("面积不能为空");
		}
		List<Long> ids1 = new ArrayList<>();
		if (StrUtil.isNotBlank(ids)) {
			ids1 = Func.toLongList(ids);
		} else {
			List<RoomsVO> list1 = roomsService.listRooms(rooms);
			if (list1 != null && list1.isEmpty() == false) {
				ids1 = list1.stream().map(RoomsVO::getId).collect(Collectors.toList());
			}
		}
		List<Rooms> list = new ArrayList();
		Rooms room;
		for (Long id : ids1) {
			room = new Rooms();
			room.setId(id);
			room.setRoomArea(roomsArea);
			list.add(room);
		}
		return R.status(roomsService.updateBatchById(list));
	}

	/**
	 * 批量修改房间住宿性别
	 */
	@ApiLog("批量修改房间住宿性别")
	@GetMapping("/batchSaveRoomsSex")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改房间住宿性别", notes = "批量修改房间住宿性别")
	public R batchSaveRoomsSex(String ids, RoomsVO rooms, String sex) {
		// Both target selection and the sex update are left to the service.
		if (StringUtil.isBlank(sex)) {
			return R.fail("收费标准不能为空");
		}
		return R.status(roomsService.batchSaveRoomsSex(ids, rooms, sex));
	}

	/**
	 * 房间标记修改
	 */
	@PostMapping("/changeSign")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "修改房间标记", notes = "")
	public R changeSign(@Valid @RequestBody RoomsVO vo) {
		// The target is read from roomId, not from the VO's own id.
		if(vo.getRoomId() == null) {
			return R.fail("未选择房间");
		}
		Rooms room = roomsService.getById(vo.getRoomId());
		if(room == null || room.getId() == null) {
			return R.fail("所选房间无效");
		}
		// The sign is copied as sent, so a null roomSign is written as null.
		room.setRoomSign(vo.getRoomSign());
		return R.status(roomsService.updateById(room));
	}


	/**
	 * Constructor injection for every service and client; qrPath alone comes through its setter.
	 */
	public RoomsController(final IRoomsService roomsService, final IRoomsRulesService roomsRulesService,
		final IFloorsService floorsService, final IAreasClient areasClient, final IBedsService bedsService,
		final IResourcesHistoryService resourcesHistoryService) {
		this.roomsService = roomsService;
		this.roomsRulesService = roomsRulesService;
		this.floorsService = floorsService;
		this.areasClient = areasClient;
		this.bedsService = bedsService;
		this.resourcesHistoryService = resourcesHistoryService;
	}
}
