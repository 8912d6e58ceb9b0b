/*
 * Exposes the room REST endpoints under /rooms. Each endpoint turns HTTP parameters or JSON bodies
 * into calls on the room, bed, floor, area, rule and resource-history services, and wraps the
 * result in R. The save, update, submit, remove and saveBatchRooms endpoints clear the
 * basedata:room and basedata:bed caches before writing, and submit and remove also log changes
 * through the history service. Batch creation reads the saved naming rules, walks every floor of
 * an area and names rooms through RulesUtil, reusing rooms that already exist. The QR download
 * writes images into per-request temporary folders under qrPath, zips them, streams the archive
 * and then removes the folders.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Areas;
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
 * 房间 控制器
 *
 */
@RestController
@RequestMapping("/rooms")
@Api(value = "房间", tags = "房间接口")
public class RoomsController extends BladeController {

    /**
     * The constructor supplies each service once, and all requests share them.
     */
    private IRoomsService roomsService;
    private IRoomsRulesService roomsRulesService;
    private IFloorsService floorsService;
    private IAreasClient areasClient;
    /**
     * Root folder for temporary QR files, filled by setQrPath and shared by every instance because
     * it is static. Paths are built by plain concatenation, so the configured value needs a
     * trailing separator for the working folders to nest inside it.
     */
    private static String qrPath;
    private IBedsService bedsService;
    private IResourcesHistoryService resourcesHistoryService;
    private IAreasService areasService;

    /**
     * Spring calls this setter with the qrConfig.path property. It writes the static field, so
     * every request sees the same value.
     */
    @Value("${qrConfig.path}")
    public void setQrPath(String qrPath) {
        this.qrPath = qrPath;
    }

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入rooms")
    public R<RoomsVO> detail(Rooms rooms) {
        // Looks up the one room matching the fields set on the request-bound entity. MyBatis-Plus
        // getOne fails when more than one row matches, so the filter must identify a single room.
        Rooms detail = roomsService.getOne(Condition.getQueryWrapper(rooms));
        if(detail==null){
            return R.fail("所选房间无效");
        }
        // Copies the entity onto the VO, then adds the full hierarchical name built by the
        // service.
        RoomsVO vo = BeanUtil.copyProperties(detail,RoomsVO.class);
        vo.setRoomNameFull(roomsService.getNameById(detail.getId()));
        //查询床位数
        List<BedsVO> bedList = bedsService.getBedByRoomId(detail.getId()).getData();
        // The bed count is filled in only when beds exist. For a room with three beds roomEditbeds
        // becomes "3"; with none this method does not set it.
        if(bedList!=null&&bedList.size()>0){
            vo.setRoomEditbeds(String.valueOf(bedList.size()));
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
        // A plain MyBatis-Plus page over rooms, filtered by the bound entity. The page endpoint
        // below uses the service's custom query instead.
        IPage<Rooms> pages = roomsService.page(Condition.getPage(query), Condition.getQueryWrapper(rooms));
        return R.data(pages);
    }

    /**
     * 自定义分页
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入rooms")
    public R<IPage<RoomsVO>> page(RoomsVO rooms, Query query) {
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
        // Both caches are cleared before the write, so they are emptied even when the save fails.
        CacheUtil.clear("basedata:room");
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
        // Updates by primary key. The caches are cleared first, as in save.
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
    public R submit(@Valid @RequestBody RoomsVO rooms) {
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        boolean bool = true;
        //验证房间名称是否重复
        if(rooms.getId()==null){
            if(StrUtil.isNotBlank(rooms.getRoomName())){
                int count = roomsService.count(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomName,rooms.getRoomName()).eq(Rooms::getFloorId,rooms.getFloorId()));
                if(count > 0){
                    return R.fail("该楼层已存在该房间名称！");
                }
            }
        }else {
            if(StrUtil.isNotBlank(rooms.getRoomName())){
                int count = roomsService.count(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getRoomName,rooms.getRoomName()).eq(Rooms::getFloorId,rooms.getFloorId()).ne(Rooms::getId,rooms.getId()));
                if(count > 0){
                    return R.fail("该楼层已存在该房间名称！");
                }
            }
        }
        // The tenant is stamped only on creation; edits do not set it here.
        if(rooms.getId() == null) {
            rooms.setTenantId(getUser().getTenantId());
        }
        // Any room kind other than "1" is refused while the room has beds in use. This check runs
        // before saveOrUpdate, so nothing is written on refusal, although the caches are already
        // cleared by then.
        if(!"1".equals(rooms.getRoomKind())){
            int count = bedsService.queryUseBeds(rooms.getId());
            if(count>0){
                return R.fail("房间下有使用床位，不允许修改房间类型！");
            }
        }

        // saveOrUpdate inserts when id is null and updates otherwise. After an insert MyBatis-Plus
        // writes the new id back onto rooms, so the bed step and the history record below see it.
        if(roomsService.saveOrUpdate(rooms)){
            //批量生成床位
            if(rooms.getId() != null && StringUtil.isNotBlank(rooms.getRoomEditbeds())) {
                // roomEditbeds must parse as an integer. A non-numeric value throws
                // NumberFormatException after the room has already been saved.
                bedsService.saveBedsByRoom(rooms.getId(), Integer.valueOf(rooms.getRoomEditbeds()), rooms.getBedStatus());
            }
            // 记录资源变更表
            resourcesHistoryService.saveRoomHis(rooms.getId(),"1");
            return R.status(true);
        }else {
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
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        // ids is a comma-separated list such as "11,12".
        String[] idArray = ids.split(",");

        //删除房间之前，先查询该房间下是否有床位
        Integer count = roomsService.queryBedsByRooms(Func.toStrList(ids));
        if(count>0){
            return R.fail("所选房间有床位，不允许删除！");
        }

        // Rooms are removed one at a time, and history with flag "0" is written only for ids whose
        // removal succeeded. The response is true even if some removals returned false. A
        // non-numeric id throws NumberFormatException mid-loop, leaving the earlier ids deleted.
        for (int i = 0; i < idArray.length; i++) {
            if (roomsService.removeById(Long.valueOf(idArray[i]))) {
                // 记录资源变更表
                resourcesHistoryService.saveRoomHis(Long.valueOf(idArray[i]),"0");
            }
        }

        return R.status(true);
    }

    /**
     * 房间树形结构
     */
    @GetMapping("/tree")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R tree() {
        return R.data(roomsService.tree());
    }

    /**
     * 宿管房间树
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
    public R<List<RoomsRulesVO>> getRules(){
        // Passes an empty filter object, whereas saveBatchRooms sets isRule to 1 before calling
        // the same method.
        return R.data(roomsRulesService.selectRules(new RoomsRulesVO()));
    }

    /**
     *  保存房间生成规则
     */
    @GetMapping("/saveRules")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "保存房间生成规则", notes = "保存房间生成规则")
    public R saveRules(@RequestParam String rulesIds){
        // Every existing rule row is deleted first using a wrapper built from an empty entity, so
        // the new list replaces the old one. A blank rulesIds therefore just clears the rules.
        roomsRulesService.remove(Condition.getQueryWrapper(new RoomsRules()));
        if(StringUtil.isNotBlank(rulesIds)){
            String[] rules = rulesIds.split(",");
            BladeUser user = getUser();
             // One row is inserted per key, in the order given; "a,b" gives two rows with ruleKey
             // a and b.
             for(int i=0;i<rules.length;i++){
                RoomsRules entity = new RoomsRules();
                entity.setRuleKey(rules[i]);
                entity.setCreateTime(LocalDateTime.now());
                entity.setCreateUser(user.getUserId());
                // deptId may hold several comma-separated ids; only the first one is stored as the
                // creating department.
                entity.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
                roomsRulesService.save(entity);
           }
            // Both branches report success, including the clear-only case.
            return R.status(true);
        }else{
            return R.status(true);
        }
    }

    /**
     * 按规则批量增加房间信息
     */
    @PostMapping("/saveBatchRooms")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "新增或修改", notes = "传入roomsV0")
    public R saveBatchRooms(@Valid @RequestBody RoomsVO roomsVo) {
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        // Two preconditions are checked before anything is written: rules flagged isRule=1 must
        // exist, and selectSerial must return a serial-digit setting. Otherwise the request fails
        // with a message.
        RoomsRulesVO vo = new RoomsRulesVO();
        vo.setIsRule(1);
        List<RoomsRulesVO> rules = roomsRulesService.selectRules(vo);
        if(rules==null||rules.size()<1){
            return R.fail("请先设置房间规则");
        }
        List<RoomsRulesVO> serials = roomsRulesService.selectSerial(vo);
        if(serials==null||serials.size()<1){
            return R.fail("请先在房间规则中设置序号位数");
        }
        // Every floor of the given area receives roomVo.getRoomNum() rooms, and an area without
        // floors fails. Only the naming rules are passed on; serials acts solely as a
        // precondition.
        List<FloorsVO> floors = floorsService.queryFloorsByAreasId(roomsVo.getAreaId());
        if(floors==null||floors.size()<1){
            return R.fail("该区域下没有楼层，请先添加楼层！");
        }
        floors.forEach(floor->{
            saveRoom(roomsVo,floor,rules);
        });

        return R.status(true);
    }

    /**
     * Creates or reuses up to roomNum rooms on one floor, one for each index from 1 to roomNum,
     * and regenerates beds for each. It reads the current user through getUser, so it runs only
     * inside a request.
     */
    public void saveRoom(RoomsVO roomsVo,Floors floor,List<RoomsRulesVO> rules){
        BladeUser user = getUser();
        // The floor name minus its last character is handed to the rule engine, so "12F" becomes
        // "12". An empty floor name throws StringIndexOutOfBoundsException.
        String floorName = floor.getFloorName().substring(0,floor.getFloorName().length()-1);
        // Parent areas come from the remote client. If the call returns null, areas stays null and
        // is passed on as it is.
        R<List<Areas>> result = areasClient.getAreasParents(floor.getAreaId());
        List<Areas> areas = null;
        if(result!=null){
            areas = result.getData();
        }
        String editbeds = roomsVo.getRoomEditbeds();
        String bedStatus = roomsVo.getBedStatus();
        Long roomId = null;
        // With roomNum 3, indexes 1, 2 and 3 are named; roomNum 0 or less creates nothing.
        for(int i=1;i<=roomsVo.getRoomNum();i++){
            String roomName = RulesUtil.getResultString(i,rules,floorName,floor.getAreaId(),areas);
            // RulesUtil returns the string "error" for an unusable name. That index is skipped and
            // the loop continues.
            if("error".equals(roomName)){
                continue;
            }
            Rooms room = new Rooms();
            room.setAreaId(floor.getAreaId());
            room.setFloorId(floor.getId());
            room.setRoomName(roomName);

            // Rooms are matched on area, floor and name, so rerunning the batch does not duplicate
            // them. Sex, kind, state, cost, tenant and department are applied only to new rooms.
            Rooms rooms = roomsService.getOne(Condition.getQueryWrapper(room));
            if(rooms==null){
                room.setRoomSex(roomsVo.getRoomSex());
                room.setRoomKind(roomsVo.getRoomKind());
                room.setRoomState(roomsVo.getRoomState());
                room.setRoomCost(roomsVo.getRoomCost());
                room.setTenantId(user.getTenantId());
                room.setCreateDept(Func.toLongList(user.getDeptId()).iterator().next());
                roomsService.save(room);
                roomId = room.getId();
            }else{
                // An existing room is saved back unchanged; the batch values do not overwrite its
                // attributes.
                roomsService.saveOrUpdate(rooms);
                roomId = rooms.getId();
            }

            //批量生成床位
            if(roomId!= null && StringUtil.isNotBlank(editbeds)) {
                bedsService.saveBedsByRoom(roomId, Integer.valueOf(editbeds), bedStatus);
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
        // Passes null as oldRoomId. getRoomListByKeyword below runs the same query with an old
        // room id.
        return roomsService.getListByKeyword(keyword, sex, null);
    }

    /**
     * 根据房间名称关键字查询宿舍房间列表
     */
    @ApiLog("根据房间名称关键字查询宿舍房间列表")
    @GetMapping("/getRoomListByKeyword")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据房间名称关键字查询宿舍房间列表", notes = "")
    public R getRoomListByKeyword(String keyword, String sex,String oldRoomId) {
        return roomsService.getListByKeyword(keyword, sex,oldRoomId);
    }


    /**
     * 保存房间二维码
     */
    @RequestMapping("/downLoadRoomQRFile")
    public void downLoadRoomQRFile(HttpServletRequest request, HttpServletResponse response,
                                   String ids, RoomsVO rooms) {

        // A random UUID keeps each request's working folders apart, so concurrent downloads do not
        // mix files.
        String requestDir = UUID.randomUUID().toString();
        String filePath = qrPath+ "room" + requestDir + "/";
        String textFilePath = qrPath + "textRoom" + requestDir + "/";
        String zipName = "roomZIP";
        // With ids, only those rooms are rendered and " > " in the full name becomes "-", so "A >
        // B" gives "A-B". Otherwise the rooms from selectRooms with the bound filter are rendered
        // and the separators are dropped, so "A > B" gives "AB".
        if(StringUtil.isNotBlank(ids)) {
            List<Long> roomIds = Func.toLongList(ids);
            roomIds.forEach(id -> {
                String roomName = roomsService.getNameById(id);
                roomName = roomName.replace(" > ","-");
                // createImageToFile encodes the room id as text. pressText is then given the room
                // name along with the source and target folders.
                QRCodeUtil.createImageToFile(id+"", filePath, roomName);
                QRCodeUtil.pressText(roomName, filePath, textFilePath);
            });
        }else{
            List<RoomsVO> list = roomsService.selectRooms(rooms);
            for (RoomsVO roomsVo : list) {
                String roomName = roomsService.getNameById(roomsVo.getId());
                roomName = roomName.replace(" > ","");
                QRCodeUtil.createImageToFile(roomsVo.getId()+"", filePath, roomName);
                QRCodeUtil.pressText(roomName, filePath, textFilePath);
            }
        }

        // Only the text folder is zipped, and the zip is written inside that folder. It is
        // streamed as room.zip before both working folders are deleted; deleting first would
        // remove the archive being sent.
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
    public R setChief(Long roomId,Long chiefId) {
        return roomsService.setChief(roomId,chiefId);
    }

    /**
     * 取消宿舍长
     */
    @ApiLog("取消宿舍长")
    @PostMapping("/cancelRoomChief")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "取消宿舍长", notes = "")
    public R cancelRoomChief(Long chiefId) {
        return R.status(roomsService.cancelRoomChief(chiefId));
    }

    /**
     * 生成房间图片类型
     */
    @ApiLog("生成房间图片类型")
    @GetMapping("/generateRoomType")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "生成房间图片类型", notes = "")
    public R generateRoomType(Boolean roomType,Boolean roomCost) {
        return roomsService.generateRoomType(roomType,roomCost);
    }

    /**
     * 查询房间图片类型
     */
    @ApiLog("查询房间图片类型")
    @GetMapping("/queryRoomType")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "查询房间图片类型", notes = "")
    public R queryRoomType() {
        return roomsService.queryRoomType();
    }

    /**
     * 根据类型上传房间图片
     */
    @ApiLog("根据类型上传房间图片")
    @GetMapping("/uploadRoomPhoto")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "根据类型上传房间图片", notes = "")
    public R uploadRoomPhoto(Long picTypeId, String photoUrl) {
        return roomsService.uploadRoomPhoto(picTypeId,photoUrl);
    }


    /**
     * 自定义分页
     */
    @GetMapping("/electricityPage")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "分页", notes = "传入rooms")
    public R<IPage<RoomsVO>> electricityPage(RoomsVO rooms, Query query) {
        IPage<RoomsVO> pages = roomsService.selectElectricityRoomsPage(Condition.getPage(query), rooms);
        return R.data(pages);
    }

    /**
     * 电控房间分页列表
     */
    @GetMapping("/getElectricityRoomList")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "分页", notes = "传入rooms")
    public R<IPage<RoomsVO>> getElectricityRoomList(RoomsVO rooms, Query query) {
        IPage<RoomsVO> pages = roomsService.getElectricityRoomList(Condition.getPage(query), rooms);
        return R.data(pages);
    }

    /**
     * 开启或关闭选中房间电控联动
     */
    @PostMapping("/electricityState")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "开启或关闭房间电控联动", notes = "传入ids")
    public R electricityState(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,String state){
        // Each id is loaded and updated separately. Ids with no room are skipped, state is stored
        // as given without checking, and the response is true regardless.
        String[] idArray = ids.split(",");
        for (int i = 0; i < idArray.length; i++) {
            Rooms rooms = roomsService.getOne(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getId,Long.valueOf(idArray[i])));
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
    public R verifySave(@RequestParam("ids") String ids, @RequestParam("verify") String verify){
        // Writes the same verify value onto every listed room, with one update per id. Unknown ids
        // are skipped, and a non-numeric id throws NumberFormatException.
        String[] idArray = ids.split(",");
        for (int i = 0; i < idArray.length; i++) {
            Rooms rooms = roomsService.getOne(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getId,Long.valueOf(idArray[i])));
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
        BladeUser user = SecureUtil.getUser();
        List<Rooms> roomList = roomsService.queryRoomList();
        // Maps room name to id for the import listener. When names repeat, the merge function
        // keeps the first id seen, so two rooms named "101" map to the one earlier in roomList.
        Map<String, Long> roomMap = roomList.stream().collect(Collectors.toMap(Rooms::getRoomName, Rooms::getId, (a, b) -> a));
        // The listener receives the user, the service, the full room list and the name map.
        // ExcelImportUtils reads the file against the RoomElectricityTemplate layout.
        RoomElectricityTemplateReadListener listener = new RoomElectricityTemplateReadListener(user, roomsService, roomList, roomMap);
        return ExcelImportUtils.importExcel(file, listener, new RoomElectricityTemplate());
    }

    /**
     * 检查房间下床位
     */
    @ApiLog("检查房间下床位")
    @GetMapping("/checkBedsState")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "检查房间下床位", notes = "检查房间下床位")
    public R checkBedsState(String ids, RoomsVO rooms) {
        return R.data(roomsService.checkBedsState(ids,rooms));
    }

    /**
     * 批量修改收费标准
     */
    @ApiLog("批量修改收费标准")
    @GetMapping("/batchSaveCost")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "批量修改收费标准", notes = "批量修改收费标准")
    public R batchSaveCost(String ids, RoomsVO rooms,String roomsCost) {
        // A blank cost is rejected before the service is called.
        if (StringUtil.isBlank(roomsCost)) {
            return R.fail("收费标准不能为空");
        }
        return R.status(roomsService.batchSaveCost(ids,rooms,roomsCost));
    }

    /**
     * 修改房间标记
     */
    @PostMapping("/changeSign")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "修改房间标记", notes = "")
    public R changeSign(@Valid @RequestBody RoomsVO vo) {
        // The room is identified by roomId in the VO, not by id. A missing or unknown room fails
        // before any update, and only roomSign is changed.
        if(vo.getRoomId()==null){
            return R.fail("未选择房间");
        }
        Rooms room = roomsService.getById(vo.getRoomId());
        if(room==null||room.getId()==null){
            return R.fail("所选房间无效");
        }

        room.setRoomSign(vo.getRoomSign());

        return R.status(roomsService.updateById(room));
    }

    /**
     * 根据宿舍id 获取住宿学生信息
     * @param roomId 宿舍
     */
    @GetMapping("getStudentByRoom")
    @ApiOperation("获取该宿舍所有学生信息")
    public R<List<StudentCache>> listStudentCacheByRoom(Long roomId){
        return R.data(roomsService.listStudentCacheByRoom(roomId));
    }

    /**
     * 批量编辑房间信息
     */
    @ApiLog("批量修改房间信息")
    @PostMapping("/batchEditRooms")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "批量修改房间信息", notes = "批量修改房间信息")
    public R batchEditRooms(@Valid @RequestBody RoomsVO vo) {
        // At least one edit field must be filled; otherwise the request fails and nothing is
        // changed.
        if(StringUtil.isBlank(vo.getRoomEditKind())
                &&StringUtil.isBlank(vo.getRoomEditState())
                &&StringUtil.isBlank(vo.getRoomEditSex())
                &&StringUtil.isBlank(vo.getRoomEditCost())
                &&StringUtil.isBlank(vo.getRoomEditArea())
                &&StringUtil.isBlank(vo.getRoomEditFaces())
                &&StringUtil.isBlank(vo.getEditBz())
                &&StringUtil.isBlank(vo.getRoomEditbeds())){
            return R.fail("请选择修改内容");
        }
        List<Long> idList = new ArrayList<>();
        // Explicit ids are optional. With none, idList stays empty and the selection relies on the
        // other VO filters.
        if(StringUtil.isNotBlank(vo.getIds())){
            idList = Func.toLongList(vo.getIds());
        }
        if(vo.getAreaId()!=null){
            // An area filter is widened to the ids that getAreasChildrens returns for that area
            // within the full area tree. areaIds is set only when that list is non-empty.
            List<Areas> areasChildrens = areasService.getAreasChildrens(vo.getAreaId(),areasService.tree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            if(areaIds!=null&&areaIds.size()>0){
                vo.setAreaIds(areaIds);
            }
        }
        // Bed counts change only on rooms returned by queryFreeRooms. The room update then
        // receives both the requested ids and that free list.
        List<Rooms> freeList = roomsService.queryFreeRooms(idList,vo);
        if(freeList.size()>0){
            if(StringUtil.isNotBlank(vo.getRoomEditbeds())){
                bedsService.batchEditBeds(freeList,Integer.valueOf(vo.getRoomEditbeds()));
            }
        }
        return R.status(roomsService.batchEditRooms(idList,freeList,vo));
    }

    /**
     * 房间使用情况统计
     */
    @GetMapping("/getRoomUseReport")
    @ApiOperation("房间使用情况统计")
    public R<IPage<RoomsVO>> getRoomUseReport(RoomsVO rooms, Query query) {
        IPage<RoomsVO> pages = roomsService.getRoomUseReport(Condition.getPage(query),rooms);
        return R.data(pages);
    }

    @ApiOperation(value = "修改房间备注", notes = "")
    @RequestMapping("/roomBzSave")
    public R roomBzSave(Long roomId, String roomBz) {
        // Loads the room first so only the note changes. An unknown id returns a failure.
        Rooms room = roomsService.getById(roomId);
        if(room!=null){
            room.setBz(roomBz);
            return R.status(roomsService.updateById(room));
        }else {
            return R.fail("修改失败");
        }
    }

    /**
     * Takes every service by constructor injection. qrPath is not among them and arrives through
     * setQrPath.
     */
    public RoomsController(final IRoomsService roomsService, final IRoomsRulesService roomsRulesService,
				final IFloorsService floorsService, final IAreasClient areasClient, final IBedsService bedsService,
				final IResourcesHistoryService resourcesHistoryService, final IAreasService areasService) {
        this.roomsService = roomsService;
        this.roomsRulesService = roomsRulesService;
        this.floorsService = floorsService;
        this.areasClient = areasClient;
        this.bedsService = bedsService;
        this.resourcesHistoryService = resourcesHistoryService;
        this.areasService = areasService;
    }

}
