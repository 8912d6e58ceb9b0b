/*
 * Provides paged listing and save-or-update for department location records over
 * IDeptLocationService. Paging passes the VO filter to the service's custom query, while submit
 * picks insert or update by checking whether a record with the same id already exists.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.DeptLocation;
import com.drarara.basedata.service.IDeptLocationService;
import com.drarara.basedata.vo.DeptLocationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 院系位置 控制器
 */
@RestController
@RequestMapping("/deptlocation")
@PreAuth("permissionAll()")
@Api(value = "院系位置", tags = "院系位置接口")
public class DeptLocationController extends BladeController {

	private IDeptLocationService deptLocationService;

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 院系位置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入deptLocation")
	public R<IPage<DeptLocationVO>> page(DeptLocationVO deptLocation, Query query) {
		// The VO is handed to selectDeptLocationPage, which applies the filtering and returns VO
		// rows directly.
		IPage<DeptLocationVO> pages = deptLocationService.selectDeptLocationPage(Condition.getPage(query), deptLocation);
		return R.data(pages);
	}
	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 院系位置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入deptLocation")
	public R submit(@Valid @RequestBody DeptLocation deptLocation) {
		// An existing record with this id means update; none found means insert.
		DeptLocation dl = deptLocationService.getById(deptLocation.getId());
		if(dl==null){
			deptLocationService.save(deptLocation);
		}else{
			deptLocationService.updateById(deptLocation);
		}
		// The response reports success whatever boolean save or updateById returned.
		return R.status(true);
	}

	public DeptLocationController(final IDeptLocationService deptLocationService) {
		this.deptLocationService = deptLocationService;
	}
}
