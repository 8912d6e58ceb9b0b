/*
 * Exposes REST endpoints under /wxnystudent for student records. Each endpoint delegates to
 * IWxnyStudentService and returns the service result to the caller. The Excel import first fetches
 * the current tenant's classes through IClassClient. It then hands the user, the service and that
 * class list to a read listener, which ExcelImportUtils drives over the uploaded file. The class
 * list is therefore fetched once per upload. Every endpoint is subject to the permissionAll()
 * check declared on the class.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.listener.WxnyStudentTemplateReadListener;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.service.IWxnyStudentService;
import com.drarara.basedata.vo.WxnyStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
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
 * 学生信息 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/wxnystudent")
@PreAuth("permissionAll()")
@Api(value = "学生信息表（示例学校定制）", tags = "学生信息表（示例学校定制）接口")
public class WxnyStudentController extends BladeController {

	/**
	 * Detail, paging, submit, delete and the headmaster lookup all go through this service, and
	 * the import listener also receives it.
	 */
	private final IWxnyStudentService wxnyStudentService;

	/**
	 * Remote client, used here only by the import to load the tenant's classes.
	 */
	private final IClassClient classClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息表（示例学校定制）")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入wxnyStudent")
	public R<WxnyStudentVO> detail(WxnyStudent wxnyStudent) {
		// The bound request parameters arrive as a WxnyStudent, and the service builds the detail
		// view from them.
		WxnyStudentVO detail = wxnyStudentService.getWxnyStudentDetail(wxnyStudent);
		return R.data(detail);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生信息表（示例学校定制）")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入wxnyStudent")
	public R<IPage<WxnyStudentVO>> page(WxnyStudentVO wxnyStudent, Query query) {
		// Condition.getPage turns the paging parameters in query into a page object, while the
		// filled-in VO fields are passed to the service as filters.
		IPage<WxnyStudentVO> pages = wxnyStudentService.selectWxnyStudentPage(Condition.getPage(query), wxnyStudent);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生信息表（示例学校定制）")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入wxnyStudent")
	public R submit(@Valid @RequestBody WxnyStudentVO wxnyStudent) {
		// @Valid rejects a body that fails bean validation before the service is reached.
		return R.status(wxnyStudentService.submit(wxnyStudent));
	}

	/**
	 * 学生信息导入
	 */
	@ApiLog("学生信息导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学生信息导入", notes = "")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		// 构建监听器
		BladeUser user = SecureUtil.getUser();
		// Loads the classes of the caller's tenant so the listener can work with them; a failed
		// remote call is tolerated below.
		R<List<Class>> classListByTenantId = classClient.getClassListByTenantId(user.getTenantId());
		List<Class> classList = new ArrayList<>();
		// When the remote response is empty or not successful, classList stays an empty list and
		// the import still runs, just without any classes.
		if (Func.isNotEmpty(classListByTenantId) && classListByTenantId.isSuccess()) {
			classList = classListByTenantId.getData();
		}
		// A new listener is built per request, so each upload gets its own instance carrying the
		// current user, the service and the classes.
		WxnyStudentTemplateReadListener templateReadListener = new WxnyStudentTemplateReadListener(user, wxnyStudentService, classList);
		// The importer reads the file with this listener and the template object, and its result
		// is returned unchanged.
		return ExcelImportUtils.importExcel(file, templateReadListener, new WxnyStudentImportTemplate());
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学生信息表（示例学校定制）")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one comma-separated string and are converted to Long values. The
		// service builds the whole response itself, unlike submit, where only a boolean comes
		// back.
		return wxnyStudentService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 根据班级ID 获取辅导员姓名集合
	 */
	@ApiLog("根据班级ID 获取辅导员姓名集合（示例学校定制）")
	@GetMapping("/getHeadmaster")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据班级ID 获取辅导员姓名集合", notes = "传入classId")
	public R<String> getHeadmaster(String classId) {
		// A null or empty classId short-circuits to a null payload without touching the service.
		if(Func.isEmpty(classId)){
			return R.data(null);
		}
		return R.data(wxnyStudentService.getHeadmaster(classId));
	}
}
