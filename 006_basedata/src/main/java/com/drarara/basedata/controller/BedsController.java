/*
 * REST controller for bed records, built on the bed and room services: it serves details, pages,
 * lists and trees, and it saves, updates and deletes beds. It can also create many beds at once
 * for an area, a floor or a single room, and it can send bed QR codes as a zip file. Every write
 * endpoint first clears the "basedata:bed" cache. Save, update and submit add the "号床" suffix to
 * the incoming name before storing it. Updates made through submit and successful deletes also log
 * a history record through the history service.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.service.ResourceTreeService;
import com.drarara.basedata.util.QRCodeUtil;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.RoomsVO;
import com.drarara.basedata.wrapper.BedsWrapper;
import com.drarara.dormStay.feign.IStudentbedClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 床位信息表 控制器
 */
@RestController
@RequestMapping("/beds")
@Api(value = "床位信息表", tags = "床位信息表接口")
public class BedsController extends BladeController {

	private IBedsService bedsService;

	private IRoomsService roomsService;


	/**
	 * 二维码生成路径
	 */
	private static String qrPath;

	/**
	 * Spring calls this instance setter when it creates the bean, and the setter fills a static
	 * field. downLoadBedQRImage joins qrPath straight onto "bed" and "textBed", so the configured
	 * path must end with a separator.
	 */
	@Value("${qrConfig.path}")
	public void setQrPath(String qrPath){
		BedsController.qrPath	= qrPath;
	}

	@Autowired
	private IStudentbedClient studentbedClient;


	/** 资源导航树服务 */
	private ResourceTreeService resourceTreeService;

	/**
	 * 资源复用历史服务
	 */
	private IResourcesHistoryService resourcesHistoryService;




	/**
	 * 详情
	 * beds
	 */
	@ApiLog("床位信息详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "床位信息详情", notes = "传入beds")
	public R<BedsVO> detail(Beds beds) {
		// Hutool's Assert throws IllegalArgumentException when the id is null. The query wrapper
		// is built from every field set on beds, so the id is what narrows the result to a single
		// record.
		Assert.notNull(beds.getId(), "床位id不能为空");
		Beds detail = bedsService.getOne(Condition.getQueryWrapper(beds));
		BedsVO vo = ((BedsWrapper) BedsWrapper.build()).entityVO(detail);
		// RoomName is the room's own name. The two full names come from getNameById, which for
		// beds gives a path joined by " > " (the QR download depends on that format).
		vo.setRoomName(((Rooms)roomsService.getById(vo.getRoomId())).getRoomName());
		vo.setRoomNameFull(roomsService.getNameById(vo.getRoomId()));
		vo.setBedNameFull(bedsService.getNameById(vo.getId()));
		return R.data(vo);
	}

	/**
	 * 分页 床位信息表
	 */
	@ApiLog("床位信息分页")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "床位信息分页", notes = "传入beds")
	public R<IPage<BedsVO>> list(Beds beds, Query query) {
		// This endpoint matches on the entity's fields and converts the page through BedsWrapper.
		// The page endpoint below uses the service's own VO query instead.
		IPage<Beds> pages = bedsService.page(Condition.getPage(query), Condition.getQueryWrapper(beds));
		return R.data(((BedsWrapper) BedsWrapper.build()).pageVO(pages));
	}

	/**
	 * 分页 床位信息表
	 */
	@ApiLog("分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入beds")
	public R<IPage<BedsVO>> page(BedsVO beds, Query query) {
		IPage<BedsVO> pages = bedsService.selectBedsPage(Condition.getPage(query), beds);
		return R.data(pages);
	}

	/**
	 * 新增 床位信息表
	 */
	@ApiLog("新增床位信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入beds")
	public R save(@Valid @RequestBody Beds beds) {

		// The cache is cleared even when the request then fails the duplicate check.
		CacheUtil.clear("basedata:bed");

		// New beds start in state "0". Remove deletes only beds that are in this state.
		beds.setBedState("0");
		// A null name throws NullPointerException here. Once the suffix is added the name is never
		// blank, so the duplicate check always runs. It compares the stored form, for example "3"
		// becomes "3号床".
		beds.setBedName(beds.getBedName().concat("号床"));
		if(StrUtil.isNotBlank(beds.getBedName())){
			int count = bedsService.count(Wrappers.<Beds>lambdaQuery()
					.eq(Beds::getBedName, beds.getBedName())
					.eq(Beds::getRoomId, beds.getRoomId()));
			if(count > 0){
				return R.fail("房间已存在该床位名称！");
			}
		}
		return R.status(bedsService.save(beds));
	}

	/**
	 * 修改 床位信息表
	 */
	@ApiLog("修改 床位信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入beds")
	public R update(@Valid @RequestBody Beds beds) {

		CacheUtil.clear("basedata:bed");
		beds.setBedName(beds.getBedName().concat("号床"));
		if(StrUtil.isNotBlank(beds.getBedName())){
			// Leaving out the bed's own id lets an update keep its current name without counting
			// itself as a duplicate.
			int count = bedsService.count(Wrappers.<Beds>lambdaQuery()
					.eq(Beds::getBedName, beds.getBedName())
					.eq(Beds::getRoomId,beds.getRoomId())
					.ne(Beds::getId,beds.getId()));
			if(count > 0){
				return R.fail("房间已存在该床位名称！");
			}
		}
		return R.status(bedsService.updateById(beds));
	}

	/**
	 * 新增或修改 床位信息表
	 */
	@ApiLog("新增或修改 床位信息表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入beds")
	public R submit(@Valid @RequestBody Beds beds) {

		CacheUtil.clear("basedata:bed");
		// Unlike save and update, submit adds the suffix without any duplicate check.
		beds.setBedName(beds.getBedName().concat("号床"));
		// 如果是修改则记录床位历史
		boolean bool = true;
		// The insert-or-update choice is taken before saveOrUpdate, because MyBatis-Plus writes
		// the generated id back into beds on insert. Checking afterwards would treat every new bed
		// as an update.
		if (beds.getId() == null) {
			bool = false;
		}

		if(bedsService.saveOrUpdate(beds)){
			if(bool){
				// 记录床位历史
				resourcesHistoryService.saveBedHis(beds.getId(),"1");
			}
			return R.status(true);
		}

		return R.status(false);
	}

	/**
	 * 逻辑删除 床位信息表
	 */
	@ApiLog("删除 床位信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {

		CacheUtil.clear("basedata:bed");

		// Ids are split on commas, and Long.valueOf throws NumberFormatException for a non-numeric
		// part. Ids that are missing, or whose bed is not in state "0", are skipped without
		// notice, so the response is true even when nothing is removed.
		String[] str = ids.split(",");
		for(int i = 0 ; i < str.length; i++){
			Beds bed = bedsService.getById(Long.valueOf(str[i]));

			if(bed != null && "0".equals(bed.getBedState())){
				if(bedsService.removeById(Long.valueOf(str[i]))){
					// 记录床位历史
					resourcesHistoryService.saveBedHis(Long.valueOf(str[i]),"0");
				}

			}
		}
		return R.status(true);
	}

	/**
	 * 获取指定房间的床位列表，可按是否可用过滤
	 */
	@ApiLog("获取指定房间床位列表")
	@PostMapping("/getBedsByRoomId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取指定房间床位列表", notes = "房间id")
	public R getBedsByRoomId(@ApiParam(value = "房间id", required = true)
								 @RequestParam String roomId,
							 @ApiParam(value = "是否过滤可用", required = true)
							 Boolean useable){
		// useable is passed to the service unchanged. queryBedList below is the same call with
		// true.
		List<BedsVO> beds = bedsService.getBedsByRoomId(roomId,useable);
		return R.data(beds);
	}

	/**
	 * 床位信息表 树形
	 */
	@ApiLog("获取宿管床位树形结构")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "床位树形结构", notes = "床位树形结构")
	public R tree() {
		return R.data(bedsService.tree());
	}

	/**
	 * 床位信息表 根据学生入住生成床位树
	 */
	@ApiLog("根据学生入住生成床位树")
	@GetMapping("/treeByStudentBed")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据学生入住生成床位树", notes = "根据学生入住生成床位树")
	public R treeByStudentBed() {
		// The tree is produced from the resource-tree model with code "student_bed_tree".
		return R.data(resourceTreeService.generatorResourceTreeByModelCode("student_bed_tree"));
	}

	/**
	 * 床位信息表 树形
	 */
	@ApiLog("获取宿管床位树形结构 房间 + 床位")
	@GetMapping("/bedTree")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "床位树形结构", notes = "床位树形结构")
	public R bedTree(String sex) {
		return R.data(bedsService.bedTree(sex));
	}

	@ApiLog("获取房间下可入住床位")
	@GetMapping("/queryBedList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取房间下可入住床位", notes = "获取房间下可入住床位")
	public R queryBedList (String roomId) {
		return R.data(bedsService.getBedsByRoomId(roomId,true));
	}





	/**
	 * 批量添加床位，按区域、楼层或单个房间
	 */
	@PostMapping("/saveBatchBeds")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量添加床位", notes = "批量添加床位")
	public R saveBatchBeds(BedsVO bedsVO, Integer beginBedNo, Integer endBedNo) {

		CacheUtil.clear("basedata:bed");

		// 判断所选择的区域的类型
		if (StringUtil.isNotBlank(bedsVO.getAreaId())) {
			List<RoomsVO> list = roomsService.selectRoomsByAreaId(
					Long.parseLong(bedsVO.getAreaId()), "dorm");
			if (list == null || list.size() < 1) {
				return R.fail("该区域下没有房间，请先添加房间！");
			}
			// 为该区域内所有房间批量生成床位
			list.forEach(roomsVO -> {
				// beginBedNo and endBedNo are unboxed inside saveBeds, so a null value throws
				// NullPointerException there.
				saveBeds(roomsVO.getId(), beginBedNo, endBedNo, bedsVO.getBedLocation());
			});
		} else if (StringUtil.isNotBlank(bedsVO.getFloorId())) {
			List<RoomsVO> list = roomsService.selectRoomsByFloorId(
					Long.parseLong(bedsVO.getFloorId()));
			if (list == null || list.size() < 1) {
				return R.fail("该区域下没有房间，请先添加房间！");
			}
			list.forEach(roomsVO -> {
				saveBeds(roomsVO.getId(), beginBedNo, endBedNo, bedsVO.getBedLocation());
			});
		} else {
			if (bedsVO.getRoomId() == null) {
				return R.fail("未获取到区域，请重新选择！");
			}
			saveBeds(bedsVO.getRoomId(), beginBedNo, endBedNo, bedsVO.getBedLocation());
		}
		return R.status(true);
	}

	/**
	 * For a room of kind "1", it creates beds named "<n>号床" for each n from beginBedNo to endBedNo
	 * inclusive; 1 to 4 gives four beds, "1号床" to "4号床". A number is skipped when getOne already
	 * finds that name in the room. Rooms of other kinds get nothing, and when begin is greater
	 * than end the loop does not run. A room id with no room makes getRoomKind throw
	 * NullPointerException.
	 */
	public void saveBeds(Long roomsId, Integer beginBedNo, Integer endBedNo, String bedLocation) {
		Rooms rooms = roomsService.getById(roomsId);
		// 仅房间类型为 1 时添加床位，已存在的床位跳过
		if ("1".equals(rooms.getRoomKind())) {
			for (int i = beginBedNo; i <= endBedNo; i++) {
				Beds beds = new Beds();
				beds.setBedName(i + "号床");
				beds.setRoomId(roomsId);
				if (bedsService.getOne(Condition.getQueryWrapper(beds)) == null) {
					beds.setBedState("0");
					beds.setBedLocation(bedLocation);
					beds.setCreateTime(new Date());
					// The creator is the user of the current request, taken from
					// BladeController.getUser().
					beds.setCreateUser(getUser().getUserId());
					bedsService.save(beds);
				}
			}
		}
	}

	@RequestMapping("/downLoadBedQRImage")
	public void downLoadBedQRImage(HttpServletRequest request,HttpServletResponse response,String ids,BedsVO beds) {
		// The random hex folder name keeps each download's images apart from other requests.
		// filePath holds the plain QR images, and textFilePath holds the labelled images and the
		// finished zip.
		String reqDir = UUID.randomUUID().toString().replace("-", "");
		String filePath = qrPath + "bed" + reqDir + "/";
		String textFilePath	= qrPath+"textBed"+reqDir+"/";
		String zipName = "bedZip";
		if(StringUtil.isNotBlank(ids)){
			List<Long> bedIds = Func.toLongList(ids);
			bedIds.forEach(id->{
				String bedName = bedsService.getNameById(id);
				// With explicit ids, " > " becomes "-", so "A > 3号床" becomes "A-3号床". In the
				// filter branch below it is removed entirely, which gives "A3号床".
				bedName = bedName.replace(" > ", "-");
				QRCodeUtil.createImageToFile(id,filePath,bedName);
				QRCodeUtil.pressText(bedName,filePath,textFilePath);

			});

		}else{
			// Without ids, the beds to export are the ones selectBeds matches using the fields of
			// beds.
			List<BedsVO> list = bedsService.selectBeds(beds);
			list.forEach(bedsVO -> {
				String bedName = bedsService.getNameById(bedsVO.getId());
				bedName = bedName.replace(" > ", "");
				QRCodeUtil.createImageToFile(bedsVO.getId(),filePath,bedName);
				QRCodeUtil.pressText(bedName,filePath,textFilePath);
			});

		}
		// The zip is written inside textFilePath and sent as "bed.zip" before the two folders are
		// deleted. Deleting textFilePath therefore also removes the zip.
		QRCodeUtil.fileToZip(textFilePath, textFilePath, zipName);
		QRCodeUtil.downFile(request, response, textFilePath + zipName + ".zip", "bed.zip");
		QRCodeUtil.deleteDirectory(filePath);
		QRCodeUtil.deleteDirectory(textFilePath);
	}

	@ApiLog("批量修改房间规格")
	@GetMapping("/batchSaveBeds")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "批量修改房间规格", notes = "批量修改房间规格")
	public R batchSaveBeds(String ids, RoomsVO rooms, String roomsBeds) {
		// roomsBeds must be non-blank and numeric before Integer.valueOf runs. Digit strings
		// beyond the int range still throw NumberFormatException.
		if (StringUtil.isBlank(roomsBeds) || !StringUtil.isNumeric(roomsBeds)) {
			return R.fail("房间规格应非空数字");
		}
		return R.status(bedsService.batchSaveBeds(ids, rooms, Integer.valueOf(roomsBeds)));
	}


	@ApiLog("根据区域性别获取床位树")
	@GetMapping("/bedSexTree")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "根据区域性别获取床位树", notes = "根据区域性别获取床位树")
	public R bedSexTree(Long areaId, String sex) {
		// bedSexTree and bedSexTreeCount call the same service method and differ only in the third
		// argument, "0" here and "1" there.
		return R.data(bedsService.bedSexTree(areaId, sex,"0"));
	}


	@ApiLog("根据区域性别获取床位树")
	@GetMapping("/bedSexTreeCount")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "根据区域性别获取床位树", notes = "根据区域性别获取床位树")
	public R bedSexTreeCount(Long areaId,String sex){
		return R.data(bedsService.bedSexTree(areaId, sex,"1"));
	}


	/**
	 * Spring supplies every service through this single constructor. qrPath is filled separately
	 * through the static setter.
	 */
	public BedsController(final IBedsService bedsService, final IRoomsService roomsService, final IStudentbedClient studentbedClient, final ResourceTreeService resourceTreeService, final IResourcesHistoryService resourcesHistoryService) {
		this.bedsService = bedsService;
		this.roomsService = roomsService;
		this.studentbedClient = studentbedClient;
		this.resourceTreeService = resourceTreeService;
		this.resourcesHistoryService = resourcesHistoryService;
	}
}
