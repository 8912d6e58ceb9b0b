/*
 * Exposes the bed-record REST endpoints under /beds: lookup and paging, create and edit with a
 * per-room bed-name uniqueness check, logical removal, several tree views, bulk creation across an
 * area's rooms, and a zipped QR-code download. Requests bind straight to the Beds entity or
 * BedsVO, and most work is delegated to the bed, room, tree and history services. Every write
 * endpoint clears the shared bed cache first. submit and remove also write a resource history
 * entry after a successful edit or removal.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.BedConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.ModelCodeContant;
import com.drarara.basedata.constant.ResourcesConstants;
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

	/**
	 * Assigned only through the constructor at the end of the class.
	 */
	private IBedsService bedsService;
	private IRoomsService roomsService;
	/**
	 * Static, so one configured directory prefix serves every instance; it is only read by
	 * downLoadBedQRImage.
	 */
	private static String qrPath;
	private ResourceTreeService resourceTreeService;
	private IResourcesHistoryService resourcesHistoryService;

	/**
	 * Spring injects the qrConfig.path property through this setter into the static field. The
	 * value is concatenated directly with "bed" or "textBed", so it needs its own trailing
	 * separator to form a subdirectory.
	 */
	@Value("${qrConfig.path}")
	public void setQrPath(String qrPath) {
		BedsController.qrPath = qrPath;
	}

	/**
	 * 详情
	 */
	@ApiLog("床位信息详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "床位信息详情", notes = "传入beds")
	public R<BedsVO> detail(Beds beds) {
		// Hutool's Assert throws IllegalArgumentException with this message before any query runs
		// when no id was supplied.
		Assert.notNull(beds.getId(),"床位id不能为空");
		// The query wrapper is built from the bound entity, so the match uses the id plus any
		// other bound fields.
		Beds detail = bedsService.getOne(Condition.getQueryWrapper(beds));
		BedsVO vo = BedsWrapper.build().entityVO(detail);
		// The short room name comes from the room row, while the full room and bed names come from
		// the services' getNameById lookups.
		vo.setRoomName(roomsService.getById(vo.getRoomId()).getRoomName());
		vo.setRoomNameFull(roomsService.getNameById(vo.getRoomId()));
		vo.setBedNameFull(bedsService.getNameById(vo.getId()));
		return R.data(vo);
	}

	/**
	 * 分页
	 */
	@ApiLog("床位信息分页")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "床位信息分页", notes = "传入beds")
	public R<IPage<BedsVO>> list(Beds beds, Query query) {
		// Plain MyBatis-Plus paging over the entity table; BedsWrapper converts the entity page
		// into a VO page.
		IPage<Beds> pages = bedsService.page(Condition.getPage(query), Condition.getQueryWrapper(beds));
		return R.data(BedsWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入beds")
	public R<IPage<BedsVO>> page(BedsVO beds, Query query) {
		// Custom service query that already returns VOs, so no wrapper conversion is needed.
		IPage<BedsVO> pages = bedsService.selectBedsPage(Condition.getPage(query), beds);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增床位信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入beds")
	public R save(@Valid @RequestBody Beds beds) {
		// The cache is cleared first, even when the duplicate-name check below rejects the
		// request.
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		//补齐数据
		beds.setBedState(BedConstant.BED_STATE_OUT);
		//规范床位名称
		beds.setBedName(beds.getBedName().concat("号床"));
		// New beds start enabled and in BED_STATE_OUT. By this point the name already carries the
		// suffix, e.g. input "3" is stored and compared as "3号床".
		beds.setStatus(CommonConstants.ENABLE_TRUE);
		if(StrUtil.isNotBlank(beds.getBedName())) {
			// The same name may exist in other rooms; only a match within the same roomId rejects.
			long count = bedsService.count(Wrappers.<Beds>lambdaQuery().eq(Beds::getBedName, beds.getBedName()).eq(Beds::getRoomId,beds.getRoomId()));
			if(count >0) {
				return R.fail("房间已存在该床位名称！");
			}
		}
		return R.status(bedsService.save(beds));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 床位信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入beds")
	public R update(@Valid @RequestBody Beds beds) {
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		//规范床位名称
		beds.setBedName(beds.getBedName().concat("号床"));
		if(StrUtil.isNotBlank(beds.getBedName())) {
			// Excluding the bed's own id lets an edit keep its unchanged name without matching
			// itself.
			long count = bedsService.count(Wrappers.<Beds>lambdaQuery().eq(Beds::getBedName, beds.getBedName()).eq(Beds::getRoomId,beds.getRoomId()).ne(Beds::getId,beds.getId()));
			if(count >0) {
				return R.fail("房间已存在该床位名称！");
			}
		}
		return R.status(bedsService.updateById(beds));
	}

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 床位信息表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入beds")
    public R submit(@Valid @RequestBody Beds beds) {

		// Combines save and update: cache clear, name suffix, room existence check, uniqueness
		// check, then insert or update.
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);

		//规范床位名称
		beds.setBedName(beds.getBedName().concat("号床"));


		// Rejects any roomId with no matching room row before anything is written.
		long roomCount = roomsService.count(Wrappers.<Rooms>lambdaQuery().eq(Rooms::getId, beds.getRoomId()));
		if (roomCount == 0) {
			return R.fail("请选择正确的房间");
		}
		if (StrUtil.isNotBlank(beds.getBedName())) {
			// The id exclusion is only added when an id is present, so inserts are checked against
			// every bed in the room.
			long count = bedsService.count(Wrappers.<Beds>lambdaQuery().eq(Beds::getBedName, beds.getBedName())
				.eq(Beds::getRoomId, beds.getRoomId()).ne(ObjectUtil.isNotEmpty(beds.getId()), Beds::getId, beds.getId()));
			if (count > 0) {
				return R.fail("房间已存在该床位名称！");
			}
		}
		// A null id means insert; new beds are forced to BED_STATE_OUT, and isUpdate stays false
		// so no history is written.
		boolean isUpdate = true;
		if (beds.getId() == null) {
			beds.setBedState(BedConstant.BED_STATE_OUT);
			isUpdate = false;
		} else {
			Beds stored = bedsService.getById(beds.getId());
			// Setting status to disabled is only allowed when the stored bed state is
			// BED_STATE_OUT. If the stored row is not found, this check is skipped.
			if(CommonConstants.ENABLE_FALSE.equals(beds.getStatus())&&stored != null&&!BedConstant.BED_STATE_OUT.equals(stored.getBedState())) {
				return R.fail("只有未入住床位可以修改为未启用！");
			}
		}
		// History with OPERATION_TYPE_EDIT is saved only for a successful update, never for an
		// insert.
		if(bedsService.saveOrUpdate(beds)){
			if(isUpdate){
				resourcesHistoryService.saveBedHis(beds.getId(), ResourcesConstants.OPERATION_TYPE_EDIT);
			}
			return R.status(true);
		}
		return R.status(false);
    }

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 床位信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// ids is comma-separated; Long.valueOf throws NumberFormatException on any non-numeric
		// piece, e.g. the empty middle item of "1,,2".
		String[] idArray = ids.split(",");
		for(int i=0;i<idArray.length;i++){
			Beds bed = bedsService.getById(Long.valueOf(idArray[i]));
			// Only beds currently in BED_STATE_OUT are removed and logged; missing or other-state
			// ids are skipped silently, and the response is still true.
			if(bed != null && BedConstant.BED_STATE_OUT.equals(bed.getBedState())){
				if(bedsService.removeById(Long.valueOf(idArray[i]))){
					resourcesHistoryService.saveBedHis(Long.valueOf(idArray[i]), ResourcesConstants.OPERATION_TYPE_DEL);
				}
			}
		}
		return R.status(true);
	}

	/**
	 * 获取指定房间床位列表
	 */
	@ApiLog("获取指定房间床位列表")
	@PostMapping("/getBedsByRoomId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取指定房间床位列表", notes = "房间id")
	public R getBedsByRoomId(
			@ApiParam(value = "房间id", required = true) @RequestParam String roomId,
			@ApiParam(value = "是否过滤可用", required = true) Boolean useable) {
		// useable is passed unchanged to the service, which decides how it filters.
		List<BedsVO> beds = bedsService.getBedsByRoomId(roomId, useable);
		return R.data(beds);
	}

	/**
	 * 床位树形结构
	 */
	@ApiLog("获取宿管床位树形结构")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "床位树形结构", notes = "床位树形结构")
	public R tree() {
		return R.data(bedsService.tree());
	}


	/**
	 * 根据学生入住生成床位树
	 */
	@ApiLog("根据学生入住生成床位树")
	@GetMapping("/treeByStudentBed")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据学生入住生成床位树", notes = "根据学生入住生成床位树")
	public R treeByStudentBed() {
		// The model-code constant selects which resource tree the tree service builds.
		return R.data(resourceTreeService.generatorResourceTreeByModelCode(ModelCodeContant.MODEL_CODE_STUDENT_BED_TREE));
	}

	/**
	 * 床位树形结构(房间+床位)
	 */
	@ApiLog("获取宿管床位树形结构 房间 + 床位")
	@GetMapping("/bedTree")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "床位树形结构", notes = "床位树形结构")
	public R bedTree(String sex) {
		// sex is passed through as given, including null when omitted.
		return R.data(bedsService.bedTree(sex));
	}

	/**
	 * 获取房间下可入住床位
	 */
	@ApiLog("获取房间下可入住床位")
	@GetMapping("/queryBedList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取房间下可入住床位", notes = "获取房间下可入住床位")
	public R queryBedList(String roomId) {
		// Same service call as getBedsByRoomId with the usable filter forced on.
		return R.data(bedsService.getBedsByRoomId(roomId, true));
	}


	/**
	 * 为区域下所有房间批量添加床位
	 */
	@PostMapping("/saveBatchBeds")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量添加床位", notes = "批量添加床位")
	public R saveBatchBeds(@Valid @RequestBody BedsVO bedsVO) {
		CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
		// A blank areaId falls through to the failure at the end.
		if(StringUtil.isNotBlank(bedsVO.getAreaId())) {
			List<RoomsVO> list = roomsService.selectByAreaId(Long.valueOf(bedsVO.getAreaId()));
			if(list==null || list.size()<1) {
				return R.fail("该区域下没有房间，请先添加房间！");
			}
			// Each room in the area gets the same inclusive number range, location and remark.
			list.forEach(roomsVO -> saveBeds(roomsVO.getId(),bedsVO.getBeginBedNo(),bedsVO.getEndBedNo(),bedsVO.getBedLocation(),bedsVO.getRemark()));
			return R.status(true);
		}
		return R.fail("未获取到区域，请重新选择！");
	}

	/**
	 * 按编号区间为房间添加床位，仅处理房间类型为"1"的房间，已存在的同名床位跳过
	 */
	public void saveBeds(Long roomsId,Integer beginBedNo,Integer endBedNo,String bedLocation,String remark) {
		// Called once per room by saveBatchBeds; a missing room yields null here.
		Rooms rooms = roomsService.getById(roomsId);
		// Only rooms whose kind is "1" get beds; other rooms are left unchanged.
		if("1".equals(rooms.getRoomKind())) {
			// Inclusive range: begin 1 and end 4 create "1号床" through "4号床"; if begin exceeds end,
			// nothing is created.
			for(int i=beginBedNo ; i<=endBedNo ; i++) {
				Beds beds = new Beds();
				beds.setBedName(i+"号床");
				beds.setRoomId(roomsId);
				// Existence is checked by name and room only, so rerunning the batch skips beds
				// that already exist instead of duplicating them.
				if(bedsService.getOne(Condition.getQueryWrapper(beds))== null) {
					beds.setRemark(remark);
					beds.setBedState(BedConstant.BED_STATE_OUT);
					beds.setStatus(CommonConstants.ENABLE_TRUE);
					beds.setBedLocation(bedLocation);
					beds.setCreateTime(new Date());
					// The creator is the current request user provided by BladeController.
					beds.setCreateUser(getUser().getUserId());
					bedsService.save(beds);
				}
			}
		}
	}

	/**
	 * 生成床位二维码图片并打包下载
	 */
	@RequestMapping("/downLoadBedQRImage")
	public void downLoadBedQRImage(HttpServletRequest request, HttpServletResponse response, String ids, BedsVO beds) {
		// A random per-request directory name keeps concurrent downloads from sharing files.
		String requestDir = UUID.randomUUID().toString().replace("-", "");
		String filePath = qrPath+ "bed" + requestDir + "/";
		String textFilePath = qrPath+ "textBed" + requestDir + "/";
		String zipName = "bedZip";
		if(StringUtil.isNotBlank(ids)) {
			// Explicit ids take precedence; otherwise every bed matched by the bound BedsVO filter
			// is exported.
			List<Long> bedIds = Func.toLongList(ids);
			bedIds.forEach(id -> {
				String bedName = bedsService.getNameById(id);
				// Full names joined by " > " become file-friendly, e.g. "A > 101 > 1号床" becomes
				// "A-101-1号床". The filter branch below removes the separator instead.
				bedName = bedName.replace(" > ", "-");
				// The QR content is the bed id as text; pressText then writes a copy labelled with
				// the name into the text directory.
				QRCodeUtil.createImageToFile(id+"", filePath,bedName);
				QRCodeUtil.pressText(bedName, filePath, textFilePath);
			});
		}else {
			List<BedsVO> list = bedsService.selectBeds(beds);
			list.forEach(bedsVO ->{
				String bedName = bedsService.getNameById(bedsVO.getId());
				bedName = bedName.replace(" > ", "");
				QRCodeUtil.createImageToFile(bedsVO.getId()+"", filePath,bedName);
				QRCodeUtil.pressText(bedName, filePath, textFilePath);
			});
		}
		// The zip is written inside the text directory, streamed as bed.zip, and only then are
		// both working directories deleted.
		QRCodeUtil.fileToZip(textFilePath, textFilePath, zipName);
		QRCodeUtil.downFile(request, response, textFilePath+zipName+".zip", "bed.zip");
		QRCodeUtil.deleteDirectory(filePath);
		QRCodeUtil.deleteDirectory(textFilePath);
	}

	/**
	 * 批量修改房间床位数量
	 */
	@ApiLog("批量修改房间规格")
	@GetMapping("/batchSaveBeds")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "批量修改房间规格", notes = "批量修改房间规格")
	public R batchSaveBeds(String ids,RoomsVO rooms,String roomsBeds) {
		// roomsBeds must be a non-blank digit string before it is parsed into the new per-room bed
		// count.
		if(StringUtil.isNotBlank(roomsBeds) && StringUtil.isNumeric(roomsBeds)) {
			return R.status(bedsService.batchSaveBeds(ids, rooms, Integer.valueOf(roomsBeds)));
		}
		return R.fail("房间规格应非空数字");
	}

	/**
	 * 床位树形结构
	 */
	@ApiLog("根据区域性别获取床位树")
	@GetMapping("/bedSexTree")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "根据区域性别获取床位树", notes = "根据区域性别获取床位树")
	public R bedSexTree(Long areaId, String sex) {
		// Same tree as bedSexTreeCount but built with resource counting switched off.
		return R.data(bedsService.bedSexTree(areaId,sex,AreaConstant.RESOURCE_COUNT_OFF));
	}

	/**
	 * Identical to bedSexTree except that RESOURCE_COUNT_ON asks the service to include resource
	 * counts.
	 */
	@ApiLog("根据区域性别获取床位树")
	@GetMapping("/bedSexTreeCount")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "根据区域性别获取床位树", notes = "根据区域性别获取床位树")
	public R bedSexTreeCount(Long areaId, String sex) {
		return R.data(bedsService.bedSexTree(areaId,sex,AreaConstant.RESOURCE_COUNT_ON));
	}

	/**
	 * Adds a bedState filter to the area/sex tree, always with counting on.
	 */
	@ApiLog("根据区域性别床位状态获取床位树")
	@GetMapping("/getBedTree")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "根据区域性别床位状态获取床位树", notes = "根据区域性别床位状态获取床位树")
	public R getBedTree(Long areaId, String sex,String bedState) {
		return R.data(bedsService.getBedTree(areaId,sex,bedState,AreaConstant.RESOURCE_COUNT_ON));
	}

	/**
	 * Constructor injection for the four services; qrPath is set separately through the static
	 * setter.
	 */
	public BedsController(final IBedsService bedsService, final IRoomsService roomsService, final ResourceTreeService resourceTreeService, final IResourcesHistoryService resourcesHistoryService) {
		this.bedsService = bedsService;
		this.roomsService = roomsService;
		this.resourceTreeService = resourceTreeService;
		this.resourcesHistoryService = resourcesHistoryService;
	}
}
