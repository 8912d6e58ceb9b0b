/*
 * Serves HTTP endpoints under /rooms that look up, create, edit, delete and bulk-generate room
 * records, mostly by handing work to the room, bed, floor, area, rule and history services. Write
 * endpoints clear the shared room and bed caches first, and the create, edit and delete paths
 * record a room change-history entry after the database write. Batch generation reads the saved
 * naming rules, walks each floor of an area and, per floor, either inserts rooms with rule-built
 * names or updates rooms that already carry that name. The QR download writes images into
 * per-request folders under a base path held in a static field, zips them, streams the zip and
 * removes the folders.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ResourcesConstants;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsRules;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.RoomElectricityTemplateReadListener;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsRulesService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.util.QRCodeUtil;
import com.drarara.basedata.util.RulesUtil;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.RoomsRulesVO;
import com.drarara.basedata.vo.RoomsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 房间 控制器
 */
@RestController
@RequestMapping("/rooms")
@AllArgsConstructor
@Api(value = "房间", tags = "房间接口")
public class RoomsController extends BladeController {

	private IRoomsService roomsService;
	private IRoomsRulesService roomsRulesService;
	private IFloorsService floorsService;
	private IAreasClient areasClient;
	/**
	 * Static so that the value set through the setter below is shared by every instance;
	 * downLoadRoomQRFile joins it to folder names by plain string concatenation, so whether it
	 * ends with a separator decides if those folders land inside it.
	 */
	private static String qrPath;

	@Value("${qrConfig.path}")
	public void setQrPath(String qrPath) {
		RoomsController.qrPath = qrPath;
	}

	private IBedsService bedsService;
	private IResourcesHistoryService resourcesHistoryService;

	private IAreasService areasService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入rooms")
	public R<RoomsVO> detail(Rooms rooms) {

		// The non-null fields of the bound Rooms become the query conditions, so a request with no
		// usable match gets the "invalid room" failure below.
		Rooms detail = roomsService.getOne(Condition.getQueryWrapper(rooms));
		if (detail == null) {
			return R.fail("所选房间无效");
		}
		RoomsVO vo = BeanUtil.copyProperties(detail, RoomsVO.class);
		vo.setRoomNameFull(roomsService.getNameById(detail.getId()));
		List<BedsVO> bedList = bedsService.getBedByRoomId(detail.getId()).getData();
		// roomEditbeds carries the bed count as text, e.g. three beds give "3"; with no beds both
		// bed fields stay unset.
		if (bedList != null && bedList.size() > 0) {
			vo.setRoomEditbeds(String.valueOf(bedList.size()));
			// bedStatus is filled only when all beds share one status, e.g. statuses A, A, A give
			// "A" while A, B, A leave it unset; a shared null status maps to the null default of
			// Func.toStr.
			boolean hasMixedStatuses=  bedList.stream().map(Beds::getStatus).distinct().count() > 1;
			if (!hasMixedStatuses) {
				vo.setBedStatus(Func.toStr(bedList.get(0).getStatus(), null));
			}
		}
		return R.data(vo);
	}

	/**
	 * 分页 房间
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<Rooms>> list(Rooms rooms, Query query) {
		// Plain MyBatis-Plus paging where the entity's non-null fields act as filters, unlike
		// /page which runs the service's own VO query.
		IPage<Rooms> pages = roomsService.page(Condition.getPage(query), Condition.getQueryWrapper(rooms));
		return R.data(pages);
	}

	/**
	 * 分页 房间
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<RoomsVO>> page(RoomsVO rooms, Query query) {
		IPage<RoomsVO> pages = roomsService.selectRoomsPage(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	/**
	 * 新增 房间
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入rooms")
	public R save(@Valid @RequestBody Rooms rooms) {
		// The caches are cleared before the save, so they are dropped even when the save then
		// fails.
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		return R.status(roomsService.save(rooms));
	}

	/**
	 * 修改 房间
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入rooms")
	public R update(@Valid @RequestBody Rooms rooms) {
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		return R.status(roomsService.updateById(rooms));
	}

	/**
	 * 新增或修改 房间
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入rooms")
	public R submit(@Valid @RequestBody RoomsVO rooms) {
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// isUpdate marks an update rather than an insert. It later chooses history type "1" with the
		// old name or "2" with an empty name.
		boolean isUpdate=true;
		Rooms oldRooms=null;
		if (rooms.getId() == null) {
			// On insert, only kinds "1" and "2" with a non-blank name are checked for a duplicate
			// name on the same floor, e.g. a second room "101" of kind "1" on floor 5 is refused.
			if (StrUtil.isNotBlank(rooms.getRoomName()) && ("1".equals(rooms.getRoomKind()) || "2".equals(rooms.getRoomKind()))) {
				long count = roomsService.count(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomName, rooms.getRoomName()).eq(Rooms::getFloorId, rooms.getFloorId()));
				if (count>0){
					return R.fail("该楼层已存在该房间名称！");
				}
			}
			isUpdate=false;
		} else {
			if (StrUtil.isNotBlank(rooms.getRoomName()) && ("1".equals(rooms.getRoomKind()) || "2".equals(rooms.getRoomKind()))) {
				// On update the room's own id is excluded, so resubmitting a room with its
				// unchanged name does not count as a duplicate.
				long count = roomsService.count(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomName, rooms.getRoomName()).eq(Rooms::getFloorId, rooms.getFloorId()).ne(Rooms::getId,rooms.getId()));
				if (count>0){
					return R.fail("该楼层已存在该房间名称！");
				}
			}
			// The stored row is read before saveOrUpdate so its previous name is still available
			// for the history entry.
			oldRooms=roomsService.getById(rooms.getId());
		}
		if (rooms.getId() == null) {
			// The tenant comes from the current user only on insert; an update keeps whatever
			// tenant the request body carries.
			rooms.setTenantId(getUser().getTenantId());
		}
		// For any kind other than "1" the save is refused while queryUseBeds reports beds in use
		// for this room id; for a new room that id is still null here.
		if(!"1".equals(rooms.getRoomKind())) {
			int count = bedsService.queryUseBeds(rooms.getId());
			if (count > 0) {
				return R.fail("房间下有使用床位，不允许修改房间类型！");
			}
		}

		// MyBatis-Plus writes the generated id back into the entity on insert, which is what lets
		// the bed and history steps below use rooms.getId() for a new room.
		if (roomsService.saveOrUpdate(rooms)) {
			if (rooms.getId() != null && StringUtil.isNotBlank(rooms.getRoomEditbeds())) {
				// Integer.valueOf throws NumberFormatException when roomEditbeds is not a whole
				// number, after the room itself has already been saved.
				bedsService.saveBedsByRoom(rooms.getId(), Integer.valueOf(rooms.getRoomEditbeds()), rooms.getBedStatus());
			}
			if (isUpdate){
				resourcesHistoryService.saveRoomHis(rooms.getId(),ResourcesConstants.OPERATION_TYPE_EDIT,oldRooms.getRoomName());
			} else{
				// A new room is logged with type "2" and an empty old name, the same pair saveRoom
				// uses for inserted rooms.
				resourcesHistoryService.saveRoomHis(rooms.getId(),"2","");
			}

			return R.status(true);
		} else {
			return R.status(false);
		}
	}

	/**
	 * 删除 房间
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		String[] s = ids.split(",");
		// Deletion is refused as soon as queryBedsByRooms counts any bed under the listed rooms.
		Integer count = roomsService.queryBedsByRooms(Func.toStrList(ids));
		if (count > 0){
			return R.fail("所选房间有床位，不允许删除！");
		}
		// The rows are read before deletion so their names can still be written to the delete
		// history afterwards.
		List<Rooms> list=roomsService.list(Wrappers.<Rooms>lambdaQuery().in(Rooms::getId, Func.toStrList(ids)));
		if (roomsService.removeByIds(Func.toLongList(ids))) {
			list.forEach(rooms -> {
				resourcesHistoryService.saveRoomHis(rooms.getId(),ResourcesConstants.OPERATION_TYPE_DEL,rooms.getRoomName());
			});
		}
		return R.status(true);
	}

	/**
	 * 获取房间树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R tree() {
		return R.data(roomsService.tree());
	}

	/**
	 * 获取宿管树形结构
	 */
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "宿管树形结构", notes = "宿管树形结构")
	public R dormTree() {
		return R.data(roomsService.dormTree());
	}

	/**
	 * 获取房间生成规则
	 */
	@GetMapping("/getRules")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取房间生成规则", notes = "获取房间生成规则")
	public R<List<RoomsRulesVO>> getRules() {
		List<RoomsRulesVO> roomsRulesList =roomsRulesService.selectRules(new RoomsRulesVO());
		return R.data(roomsRulesList);
	}


	/**
	 * 保存房间生成规则
	 */
	@GetMapping("/saveRules")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "保存房间生成规则", notes = "保存房间生成规则")
	public R saveRules(@RequestParam String rulesIds){
		//删除原来的规则
		roomsRulesService.remove(Condition.getQueryWrapper(new RoomsRules()));
		// The removal above runs before this check, so a blank rulesIds clears the existing rules
		// and saves none.
		if (StringUtil.isNotBlank(rulesIds)){
			// Each comma-separated key becomes one RoomsRules row, e.g. "a,b" saves two rows with
			// keys a and b.
			String[] rules = rulesIds.split(",");
			BladeUser user = getUser();
			for (int i=0;i<rules.length;i++){
				RoomsRules entity=new RoomsRules();
				entity.setRuleKey(rules[i]);
				entity.setCreateTime(LocalDateTime.now());
				entity.setCreateUser(user.getUserId());
				// The first id in the user's comma-separated dept list is used, e.g. "12,34" gives
				// 12; an empty list makes iterator().next() throw NoSuchElementException.
				entity.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
				roomsRulesService.save(entity);
 			}
		 	return R.status(true);
		}
		return R.status(true);
	}

	/**
	 * 批量生成房间
	 */
	@PostMapping("/saveBatchRooms")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "新增或修改", notes = "传入roomsV0")
	public R saveBatchRooms(@Valid @RequestBody RoomsVO roomsVo) {
		CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		RoomsRulesVO vo = new RoomsRulesVO();
		vo.setIsRule(1);
		// Three preconditions are checked in turn before anything is written: rules flagged with
		// isRule 1, a serial-digit setting, and at least one floor in the chosen area.
		List<RoomsRulesVO> rules = roomsRulesService.selectRules(vo);
		if (rules == null || rules.size() < 1) {
			return R.fail("请先设置房间规则");
		}
		List<RoomsRulesVO> serials = roomsRulesService.selectSerial(vo);
		if (serials == null || serials.size() < 1) {
			return R.fail("请先在房间规则中设置序号位数");
		}
		List<FloorsVO> floors = floorsService.queryFloorsByAreasId(roomsVo.getAreaId());
		if(floors == null || floors.size() < 1){
			return R.fail("该区域下没有楼层，请先添加楼层！");
		}
		// The system parameter same_room_names is a comma-separated list of room kinds whose rooms
		// take the entered name instead of a rule-built one, e.g. "3,4" covers kinds 3 and 4.
		String sameRoomNames = SysCache.getParamByKey("same_room_names");
		List<String>  sameRoomNameList =new ArrayList<>();
		if(StringUtil.isNotBlank(sameRoomNames)){
			 sameRoomNameList = Arrays.asList(sameRoomNames.split(","));
		}
		List<String> finalSameRoomNameList = sameRoomNameList;
		StringBuilder msg = new StringBuilder();
		// Each floor is handled independently and only non-blank notes are appended, so the
		// success message is empty when no existing room was updated.
		for (Floors floor : floors) {
			String datamsg = saveRoom(roomsVo,floor,rules, finalSameRoomNameList);
			if(StringUtil.isNotBlank(datamsg)){
				msg.append(datamsg);
			}
		}
		return R.success(msg.toString());
	}
	/**
	 * Called once per floor by saveBatchRooms; runs roomNum iterations and returns a note naming
	 * the rooms that already existed and were updated, or an empty string.
	 */
	public String saveRoom(RoomsVO roomsVo, Floors floor,List<RoomsRulesVO> rules, List<String> sameRoomNameList){
		BladeUser user = this.getUser();
		// Drops the last character of the floor name before it is handed to the naming rules, e.g.
		// "3F" gives "3"; an empty floor name makes substring throw.
		String floorName = floor.getFloorName().substring(0,floor.getFloorName().length()-1);
		// The area's ancestor chain feeds the naming rules; a null response leaves areas null, and
		// RulesUtil receives it as is.
		R<List<Areas>> result = areasClient.getAreasParents(floor.getAreaId());
		List<Areas> areas =null;
		if(result != null) {
			areas = result.getData();
		}
		String editbeds = roomsVo.getRoomEditbeds();
		String bedStatus = roomsVo.getBedStatus();
		// roomId is declared outside the loop and overwritten by every branch that reaches the bed
		// step, so each room gets its own beds.
		Long roomId =null;
		Boolean hasUpdatedRooms =false;
		StringBuffer updatedRoomNames =new StringBuffer();
		// The index i, starting at 1, is the sequence number RulesUtil turns into a room name.
		for (int i = 1; i <= roomsVo.getRoomNum(); i++) {
			Rooms room =new Rooms();
			room.setAreaId(floor.getAreaId());
			room.setFloorId(floor.getId());
			// For kinds in the same-name list every iteration inserts a new room with the same
			// entered name, e.g. roomNum 3 yields three rooms with that name on the floor; a blank
			// name throws and ends the request.
			if(sameRoomNameList.contains(roomsVo.getRoomKind())){
				room.setRoomName(roomsVo.getRoomName());
				room.setRoomSex(roomsVo.getRoomSex());
				room.setRoomKind(roomsVo.getRoomKind());
				room.setRoomState(roomsVo.getRoomState());
				room.setRoomCost(roomsVo.getRoomCost());
				room.setRoomRow(roomsVo.getRoomRow());
				room.setTenantId(user.getTenantId());
				room.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
				if(StrUtil.isBlank(room.getRoomName())){
					throw  new RuntimeException("重名的房间类型，请填写房间名称") ;
				}
				roomsService.save(room);
				//写房间变更历史 新增
				resourcesHistoryService.saveRoomHis(room.getId(),"2","");
				roomId= room.getId();
			}else{
				String RoomName = RulesUtil.getResultString(i, rules, floorName, floor.getAreaId(), areas);
				// The "error" result skips this index through continue, which also bypasses the
				// bed step.
				if("error".equals(RoomName)){
					//房间生成规则处理 返回房间名称失败 跳过该房间
					continue;
				}
				room.setRoomName(RoomName);
				// Only area, floor and the generated name are set at this point, so the lookup
				// matches an existing room by those three values; the remaining fields are set
				// afterwards so they do not narrow it.
				Rooms rooms = roomsService.getOne(Condition.getQueryWrapper(room));
				room.setRoomSex(roomsVo.getRoomSex());
				room.setRoomKind(roomsVo.getRoomKind());
				room.setRoomState(roomsVo.getRoomState());
				room.setRoomCost(roomsVo.getRoomCost());
				room.setRoomRow(roomsVo.getRoomRow());
				room.setTenantId(user.getTenantId());
				room.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
				if(rooms == null ){
					roomsService.save(room);
					//写房间变更历史 新增
					resourcesHistoryService.saveRoomHis(room.getId(),"2","");
					roomId= room.getId();
				}else{
					// An existing room is overwritten in place, logged as an edit with its stored
					// name and listed in the returned note.
					room.setId(rooms.getId());
					roomsService.saveOrUpdate(room);
					//写房间变更历史 编辑
					resourcesHistoryService.saveRoomHis(rooms.getId(),ResourcesConstants.OPERATION_TYPE_EDIT,rooms.getRoomName());
					roomId=rooms.getId();
					updatedRoomNames.append(room.getRoomName()).append(",");
					 hasUpdatedRooms=true;
				}
			}
			// Beds are created for each processed room using the batch-wide count and status; a
			// non-numeric count throws NumberFormatException.
			if (roomId != null && StringUtil.isNotBlank(editbeds)) {
				bedsService.saveBedsByRoom(roomId, Integer.valueOf(editbeds), bedStatus);
			}
		}
		if (hasUpdatedRooms){
			// The trailing comma is stripped, e.g. collected names "101,102," end the message with
			// "101,102".
			return "处理成功，部分新增的房间名称信息已存在，房间信息进行了更新操作："+ StrUtil.removeSuffix(updatedRoomNames.toString(),",");
		}
		return "";
	}

	/**
	 * 根据房间名称关键字查询宿舍房间列表
	 */
	@ApiLog("根据房间名称关键字查询宿舍房间列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据房间名称关键字查询宿舍房间列表", notes = "")
	public R getListByKeyword(String  keyword,String sex){
		return roomsService.getListByKeyword(keyword,sex,null);
	}

	/**
	 * 根据房间名称关键字查询宿舍房间列表
	 */
	@ApiLog("根据房间名称关键字查询宿舍房间列表")
	@GetMapping("/getRoomListByKeyword")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "根据房间名称关键字查询宿舍房间列表", notes = "")
	public R getRoomListByKeyword(String keyword,String sex,String oldRoomId){
		return roomsService.getListByKeyword(keyword,sex,oldRoomId);
	}

	@RequestMapping("/downLoadRoomQRFile")
	public void downLoadRoomQRFile(HttpServletRequest request, HttpServletResponse response,String ids, RoomsVO rooms) {
		// A fresh UUID per call keeps simultaneous downloads from writing into the same folders.
		String requestDir = UUID.randomUUID().toString();
		String filePath =qrPath + "room" + requestDir + "/";
		String textFilePath =qrPath+"textRoom" + requestDir + "/";
		String zipName ="roomZIP";
		// Given ids, exactly those rooms are rendered; otherwise every room returned by
		// selectRooms for the bound filter is.
		if (StringUtil.isNotBlank(ids)){
			List<Long> roomIds = Func.toLongList(ids);
			roomIds.forEach(id -> {
				String roomName = roomsService.getNameById(id);
				// The " > " separators of the full name become "-" here but are removed in the
				// filter branch, e.g. "A > 1 > 101" gives "A-1-101" here and "A1101" there.
				roomName = roomName.replace(" > ","-");
				// The QR payload is the room id as text, the file is named after the room name,
				// and pressText writes a labelled copy into the text folder.
				QRCodeUtil.createImageToFile(id+"", filePath,roomName);
				QRCodeUtil.pressText(roomName,filePath,textFilePath);
			});
		} else {
			List<RoomsVO>  list= roomsService.selectRooms(rooms);
			for (RoomsVO roomsVo : list) {
				String roomName = roomsService.getNameById(roomsVo.getId());
				roomName = roomName.replace(" > ","");
				QRCodeUtil.createImageToFile(roomsVo.getId()+"", filePath,roomName);
				QRCodeUtil.pressText(roomName,filePath,textFilePath);
			}
		}
		// Only the labelled copies are zipped, as roomZIP.zip inside the text folder, streamed as
		// room.zip, and both folders are deleted after the response is written.
		QRCodeUtil.fileToZip(textFilePath,textFilePath,zipName);
		QRCodeUtil.downFile(request,response,textFilePath+zipName+".zip","room.zip");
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
	public R setChief(Long roomId,Long chiefId){
		// Assigning and removing the room chief is left to the service, which builds the response.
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

		return R.status(roomsService.cancelRoomChief(chiefId));
	}

	/**
	 * 生成房间图片类型
	 * */
	@ApiLog("生成房间图片类型")
	@GetMapping("/generateRoomType")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "生成房间图片类型", notes = "")
	public R generateRoomType(Boolean roomType,Boolean roomCost){
		// The two flags are passed straight to the service, which decides the resulting room
		// picture types.
		return roomsService.generateRoomType(roomType,roomCost);
	}

	/**
	 * 查询房间图片类型
	 * */
	@ApiLog("查询房间图片类型")
	@GetMapping("/queryRoomType")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "查询房间图片类型", notes = "")
	public R queryRoomType(){
		return roomsService.queryRoomType();
	}

	/**
	 * 根据类型上传房间图片
	 * */
	@ApiLog("根据类型上传房间图片")
	@GetMapping("/uploadRoomPhoto")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "根据类型上传房间图片", notes = "")
	public R uploadRoomPhoto(Long picTypeId, String photoUrl){
		return roomsService.uploadRoomPhoto(picTypeId,photoUrl);
	}

	/**
	 * 分页
	 */
	@GetMapping("/electricityPage")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<RoomsVO>> electricityPage(RoomsVO rooms, Query query) {
		// Both electricity listings page through the service's own VO queries with the bound
		// filter.
		IPage<RoomsVO> pages = roomsService.selectElectricityRoomsPage(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	/**
	 * 分页
	 */
	@GetMapping("/getElectricityRoomList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "分页", notes = "传入rooms")
	public R<IPage<RoomsVO>> getElectricityRoomList(RoomsVO rooms, Query query) {
		IPage<RoomsVO> pages = roomsService.getElectricityRoomList(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	/**
	 * 开启或关闭 房间电控联动
	 */
	@PostMapping("/electricityState")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "开启或关闭房间电控联动", notes = "传入ids")
	public R electricityState(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,String state) {
		// Each id is parsed with Long.parseLong, so a non-numeric entry throws; ids with no room
		// are skipped and the state string is stored unchanged in isVerify.
		String[] idArray = ids.split(",");
		for (int i = 0; i < idArray.length; i++) {
			Rooms rooms =roomsService.getOne(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getId, Long.parseLong(idArray[i])));
			if (null!=rooms){
				rooms.setIsVerify(state);
				roomsService.updateById(rooms);
			}
		}
		return R.status(true);
	}

	/**
	 * 保存房间电控标识号
	 */
	@PostMapping("/verifySave")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "电控标识号修改", notes = "")
	public R verifySave(@RequestParam("ids")String ids,@RequestParam("verify")String verify) {
		// Same loop as electricityState, storing one verify value on every listed room.
		String[] idArray = ids.split(",");
		for (int i = 0; i < idArray.length; i++) {
			Rooms rooms =roomsService.getOne(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getId, Long.parseLong(idArray[i])));
			if (null!=rooms){
				rooms.setRoomVerify(verify);
				roomsService.updateById(rooms);
			}
		}
		return R.status(true);
	}

	/**
	 * 电控标识号导入
	 * */
	@ApiLog("电控标识号导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "电控标识号导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file){
		BladeUser user = SecureUtil.getUser();
		// All rooms are loaded once so the import listener can resolve each spreadsheet row's room
		// name to an id through the map.
		List<Rooms> roomList=roomsService.queryRoomList();
		// Room names are used as map keys. When two rooms share a name, the first one listed
		// is kept.
		Map<String, Long> roomMap = roomList.stream().collect(Collectors.toMap(Rooms::getRoomName,Rooms::getId,(a, b) -> a));
		RoomElectricityTemplateReadListener listener = new RoomElectricityTemplateReadListener(user,roomsService,roomList,roomMap);
		return ExcelImportUtils.importExcel(file, listener,new RoomElectricityTemplate());
	}

	/**
	 * 检查房间下床位
	 * */
	@ApiLog("检查房间下床位")
	@GetMapping("/checkBedsState")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "检查房间下床位", notes = "检查房间下床位")
	public R checkBedsState(String ids,RoomsVO rooms){
		return R.data(roomsService.checkBedsState(ids,rooms));
	}

	/**
	 * 批量修改收费标准
	 * */
	@ApiLog("批量修改收费标准")
	@GetMapping("/batchSaveCost")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改收费标准", notes = "批量修改收费标准")
	public R batchSaveCost(String ids,RoomsVO rooms,String roomsCost){
		// A blank cost is rejected before the service is called.
		if(StringUtil.isBlank(roomsCost)){
			return R.fail("收费标准不能为空");
		}
		return R.status(roomsService.batchSaveCost(ids,rooms,roomsCost));
	}
	@PostMapping("/changeSign")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "修改房间标记", notes = "")
	public R changeSign(@Valid @RequestBody RoomsVO vo){
		// Both a missing roomId and an id with no stored room are refused before roomSign is
		// changed.
		if (vo.getRoomId()==null){
			return R.fail("未选择房间");
		}
		Rooms room = roomsService.getById(vo.getRoomId());
		if (room == null || room.getId()==null){
			return R.fail("所选房间无效");
		}
		room.setRoomSign(vo.getRoomSign());
		return R.status(roomsService.updateById(room));

	}
	@GetMapping("getStudentByRoom")
	@ApiOperation("获取该宿舍所有学生信息")
	public R<List<StudentCache>> listStudentCacheByRoom(Long roomId) {
		return R.data(roomsService.listStudentCacheByRoom(roomId));
	}

	/**
	 * 批量修改房间信息
	 * */
	@ApiLog("批量修改房间信息")
	@PostMapping("/batchEditRooms")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "批量修改房间信息", notes = "批量修改房间信息")
	public R batchEditRooms(@Valid @RequestBody RoomsVO vo){
		// At least one edit field must be non-blank; otherwise nothing is changed.
		if(StringUtil.isBlank(vo.getRoomEditKind()) && StringUtil.isBlank(vo.getRoomEditState()) && StringUtil.isBlank(vo.getRoomEditSex())
				&& StringUtil.isBlank(vo.getRoomEditCost()) && StringUtil.isBlank(vo.getRoomEditArea()) && StringUtil.isBlank(vo.getRoomEditFaces())
				&& StringUtil.isBlank(vo.getEditBz()) && StringUtil.isBlank(vo.getRoomEditbeds()) && StringUtil.isBlank(vo.getRoomRow())){
			return R.fail("请选择修改内容");
		}
		List<Long> idList =new ArrayList<>();
		// ids are optional; when blank an empty list is passed and selection depends on the other
		// filters.
		if(StringUtil.isNotBlank(vo.getIds())){
			idList = Func.toLongList(vo.getIds());
		}
		// The chosen area is replaced by the ids getAreasChildrens returns over the full area
		// tree; an empty result leaves areaIds unset.
		if (vo.getAreaId() !=null){
			List<Areas> areasChildrens = areasService.getAreasChildrens(vo.getAreaId(), areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			if (areaIds!=null && areaIds.size()>0){
				vo.setAreaIds(areaIds);
			}
		}
		// Bed edits run only on the rooms queryFreeRooms returns, and batchEditRooms receives both
		// the requested ids and that free list.
		List<Rooms> freeList = roomsService.queryFreeRooms(idList, vo);
		if(freeList.size() >0 && StringUtil.isNotBlank(vo.getRoomEditbeds())){
			//新增或批量修改床位信息
			bedsService.batchEditBeds(freeList,Integer.valueOf(vo.getRoomEditbeds()));
		}
		return R.status(roomsService.batchEditRooms(idList,freeList,vo));
	}

	/**
	 * 房间使用情况统计接口
	 * */
	@GetMapping("/getRoomUseReport")
	@ApiOperation("房间使用情况统计")
	public R<IPage<RoomsVO>> getRoomUseReport(RoomsVO rooms, Query query) {
		IPage<RoomsVO> pages = roomsService.getRoomUseReport(Condition.getPage(query), rooms);
		return R.data(pages);
	}

	@ApiOperation(value = "修改房间备注", notes = "")
	@RequestMapping("/roomBzSave")
	public R roomBzSave(Long roomId,String roomBz) {
		// A missing room returns a failure instead of creating one.
		Rooms room = roomsService.getById(roomId);
		if (room!=null){
			room.setBz(roomBz);
			return R.status(roomsService.updateById(room));
		}
		return R.fail("修改失败");

	}

	/**
	 * 获取房间树形结构
	 */
	@GetMapping("/roomTree")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "宿管树形结构", notes = "宿管树形结构")
	public R roomTree(Long areaId,String sex,String bedState) {
		// Builds the tree with RESOURCE_COUNT_OFF and an empty last argument, so it takes only
		// area, sex and bed state filters.
		return R.data(roomsService.getRoomsTree(areaId,sex,bedState,AreaConstant.RESOURCE_COUNT_OFF,""));
	}


}
