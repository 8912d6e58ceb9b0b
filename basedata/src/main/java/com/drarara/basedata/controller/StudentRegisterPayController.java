/*
 * Handles registration payment records: a paged query, batch delete and bulk import from an
 * uploaded Excel file. Paging and deletion delegate to IStudentRegisterPayService, and deletion
 * runs one id at a time with a success and failure tally. Import takes the current user from the
 * security context and builds a read listener from that user and the service. It passes the file,
 * the listener and a new StudentRegisterPayTemplate to ExcelImportUtils and returns that call's
 * result unchanged.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.listener.StudentRegisterPayTemplateReadListener;
import com.drarara.basedata.excel.template.StudentRegisterPayTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IStudentRegisterPayService;
import com.drarara.basedata.vo.StudentRegisterPayVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学籍注册缴费管理 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/studentregisterpay")
@Api(value = "学籍注册缴费管理", tags = "学籍注册缴费管理接口")
public class StudentRegisterPayController extends BladeController {

	private final IStudentRegisterPayService studentRegisterPayService;

	/**
	 * 自定义分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 学籍注册缴费管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入studentRegisterPay")
	public R<IPage<StudentRegisterPayVO>> page(StudentRegisterPayVO studentRegisterPay, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from the bound Query; the VO's bound
		// fields go to the service with it.
		IPage<StudentRegisterPayVO> pages = studentRegisterPayService.selectStudentRegisterPayPage(Condition.getPage(query), studentRegisterPay);
		return R.data(pages);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学籍注册缴费管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Comma-separated ids, e.g. "4,5", become [4, 5].
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// A false result from deleteById counts as a failure and the loop continues with the
			// next id.
			boolean res = studentRegisterPayService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// Always returns success with the counts, e.g. "4,5" with both deleted reports 2 deleted
		// and 0 failed; the in-use note is appended in every case.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学籍注册缴费管理数据已被使用，不可删除"));
	}

	/**
	 * 导入
	 */
	@ApiLog("导入 学籍注册缴费管理")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The user is read from the request's security context before the listener is built, so
		// the listener receives the uploader's identity.
		BladeUser user = SecureUtil.getUser();
		// excel模板监听器
		StudentRegisterPayTemplateReadListener studentRegisterPayTemplateReadListener = new StudentRegisterPayTemplateReadListener(user, studentRegisterPayService);
		// A new listener instance is created for every upload, and the response is whatever
		// ExcelImportUtils returns.
		return ExcelImportUtils.importExcel(file, studentRegisterPayTemplateReadListener, new StudentRegisterPayTemplate());
	}
}
