/*
 * REST endpoints for station records: detail, two paged queries, keyword search, initial-letter
 * listing, save, update, save-or-update, logical removal and Excel import. Detail and the built-in
 * page build their query conditions from the bound Station parameters and turn entities into view
 * objects with StationWrapper. The custom page and initial-letter listing get view objects
 * straight from the service. Import loads the province list once per request and passes it to the
 * read listener together with the current user and the station service.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StationDTO;
import com.drarara.basedata.entity.Station;
import com.drarara.basedata.excel.listener.StationTemplateReadListener;
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.service.IStationService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;
import com.drarara.basedata.vo.StationVO;
import com.drarara.basedata.wrapper.StationWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 站点信息 控制器
 *
 */
@RestController
@RequestMapping("/station")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "站点信息", tags = "站点信息接口")
public class StationController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor.
	 */
	private IStationService stationService;
	private IRegionService regionService;

	/**
	 * 详情 站点信息
	 */
	@ApiLog("详情 站点信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入station")
	public R<StationVO> detail(Station station) {
		// MyBatis-Plus getOne throws when more than one row matches these conditions, so callers
		// need parameters that single out one station.
		Station detail = stationService.getOne(Condition.getQueryWrapper(station));
		return R.data(StationWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 站点信息
	 */
	@ApiLog("分页 站点信息")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入station")
	public R<IPage<StationVO>> list(Station station, Query query) {
		// Built-in MyBatis-Plus paging on the entity; the page endpoint below instead uses a
		// custom service query.
		IPage<Station> pages = stationService.page(Condition.getPage(query), Condition.getQueryWrapper(station));
		return R.data(StationWrapper.build().pageVO(pages));
	}
	/**
	 * 根据关键字模糊查询站点信息
	 */
	@ApiLog("根据关键字模糊查询站点信息")
	@GetMapping("/listByKeyword")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据关键字模糊查询站点信息", notes = "传入keyword")
	public R<List<Station>> listByKeyword(@RequestParam String keyword) {
		// A MyBatis-Plus like condition matches the keyword anywhere in the station name, and the
		// result is not paged.
		List<Station> list = stationService.list(Wrappers.<Station>lambdaQuery().like(Station::getStationName, keyword));
		return R.data(list);
	}

	/**
	 * 自定义分页 站点信息
	 */
	@ApiLog("自定义分页 站点信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入station")
	public R<IPage<StationVO>> page(StationDTO station, Query query) {
		// The service returns view objects directly, so no wrapper conversion is applied here.
		IPage<StationVO> pages = stationService.selectStationPage(Condition.getPage(query), station);
		return R.data(pages);
	}

	/**
	 * 新增 站点信息
	 */
	@ApiLog("新增 站点信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入station")
	public R save(@Valid @RequestBody Station station) {
		// Insert only; @Valid checks the body's constraints before the call.
		return R.status(stationService.save(station));
	}

	/**
	 * 修改 站点信息
	 */
	@ApiLog("修改 站点信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入station")
	public R update(@Valid @RequestBody Station station) {
		// Updates by primary key, so the body must carry the station's id.
		return R.status(stationService.updateById(station));
	}

	/**
	 * 新增或修改 站点信息
	 */
	@ApiLog("新增或修改 站点信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入station")
	public R submit(@Valid @RequestBody Station station) {
		// MyBatis-Plus inserts when the id is null and otherwise updates the existing row.
		return R.status(stationService.saveOrUpdate(station));
	}

	/**
	 * 删除 站点信息
	 */
	@ApiLog("删除 站点信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Rows are marked as deleted rather than removed; ids is comma-separated, e.g. "1,2"
		// becomes [1, 2].
		return R.status(stationService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	* 根据首字母排序
	*/
	@ApiLog("根据首字母排序")
	@GetMapping("/getInitialList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据首字母排序", notes = "传入station")
	public R<List<StationVO>> getInitialList(StationDTO station) {
		// Sorting by initial letter is done inside the service.
		List<StationVO> stationList = stationService.getInitialList(station);
		return R.data(stationList);
	}

	/**
	 * 站点信息导入
	 * @param file
	 * @return
	 */
	@ApiLog("站点信息导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "站点信息导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		BladeUser user = SecureUtil.getUser();
		//查询所有省份code
		List<ProvinceCityCountyTreeVO> provinceList = regionService.getProvince();
		// The listener receives the province list up front rather than querying it itself.
		StationTemplateReadListener stationTemplateReadListener = new StationTemplateReadListener(user, stationService, provinceList);
		// The empty template instance supplies the column layout the rows are read against.
		return ExcelImportUtils.importExcel(file, stationTemplateReadListener, new StationTemplate());
	}
}
