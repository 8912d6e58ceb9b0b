/*
 * Serves delayed-registration records: lookup of one record, a paged query, create-or-update and
 * batch delete. Detail and submit work on the StudentRegisterDelay entity; detail converts the
 * found entity through StudentRegisterDelayWrapper, while page gets VOs straight from the service.
 * Delete goes through the service's deleteById one id at a time and reports how many succeeded and
 * how many failed, instead of failing the whole batch.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.service.IStudentRegisterDelayService;
import com.drarara.basedata.vo.StudentRegisterDelayVO;
import com.drarara.basedata.wrapper.StudentRegisterDelayWrapper;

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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍缓注册管理 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/studentregisterdelay")
@Api(value = "学籍缓注册管理", tags = "学籍缓注册管理接口")
public class StudentRegisterDelayController extends BladeController {

	private final IStudentRegisterDelayService studentRegisterDelayService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学籍缓注册管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentRegisterDelay")
	public R<StudentRegisterDelayVO> detail(StudentRegisterDelay studentRegisterDelay) {
		// Condition.getQueryWrapper builds the query conditions from the fields set on the bound
		// entity, so any request parameter narrows the match; getOne expects at most one matching
		// row.
		StudentRegisterDelay detail = studentRegisterDelayService.getOne(Condition.getQueryWrapper(studentRegisterDelay));
		// The wrapper converts the found entity into StudentRegisterDelayVO for the response.
		return R.data(StudentRegisterDelayWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 学籍缓注册管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentRegisterDelay")
	public R<IPage<StudentRegisterDelayVO>> page(StudentRegisterDelayVO studentRegisterDelay, Query query) {
		IPage<StudentRegisterDelayVO> pages = studentRegisterDelayService.selectStudentRegisterDelayPage(Condition.getPage(query), studentRegisterDelay);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学籍缓注册管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入studentRegisterDelay")
	public R submit(@Valid @RequestBody StudentRegisterDelay studentRegisterDelay) {
		// saveOrUpdate inserts when the id is null or no row has that id, and updates the existing
		// row otherwise; R.status maps the boolean to success or failure.
		return R.status(studentRegisterDelayService.saveOrUpdate(studentRegisterDelay));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学籍缓注册管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Tallies for the summary message; each id adds to exactly one of them.
		int cntSuccess = 0;
		int cntFail = 0;
		// ids is a comma-separated string such as "3,8,9", which becomes [3, 8, 9].
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// Each id is deleted on its own, so a false result for one id is only counted and does
			// not stop the remaining deletions.
			boolean res = studentRegisterDelayService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The response is always a success carrying both counts, e.g. for "3,8,9" where 8 fails it
		// reports 2 deleted and 1 failed; the note saying the data is in use is added whatever the
		// counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学籍缓注册管理数据已被使用，不可删除"));
	}


}
