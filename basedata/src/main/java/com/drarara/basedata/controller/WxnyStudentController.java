/*
 * Exposes student record endpoints under /wxnystudent, forwarding detail, paging, submit, delete,
 * headmaster lookup and class change to the student service. For delete and class change the
 * service builds the reply itself. Excel import first loads the caller's tenant majors and classes
 * through the two Feign clients. It then hands them, with the user and the service, to a read
 * listener that the import utility drives over the uploaded file using the import template.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.listener.WxnyStudentTemplateReadListener;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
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
 * 学生信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/wxnystudent")
@Api(value = "学生信息表（示例学院定制）", tags = "学生信息表（示例学院定制）接口")
public class WxnyStudentController extends BladeController {

	/**
	 * Holds the student persistence logic and is also passed into the import listener.
	 */
	private final IWxnyStudentService wxnyStudentService;

	/**
	 * Used only by the import to fetch the tenant's majors.
	 */
	private final IMajorClient majorClient;

	/**
	 * Used only by the import to fetch the tenant's classes.
	 */
	private final IClassClient classClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息表（示例学院定制）")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入wxnyStudent")
	public R<WxnyStudentVO> detail(WxnyStudent wxnyStudent) {
		WxnyStudentVO detail = wxnyStudentService.getWxnyStudentDetail(wxnyStudent);
		return R.data(detail);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生信息表（示例学院定制）")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入wxnyStudent")
	public R<IPage<WxnyStudentVO>> page(WxnyStudentVO wxnyStudent, Query query) {
		IPage<WxnyStudentVO> pages = wxnyStudentService.selectWxnyStudentPage(Condition.getPage(query), wxnyStudent);
		return R.data(pages);
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生信息表（示例学院定制）")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入wxnyStudent")
	public R submit(@Valid @RequestBody WxnyStudentVO wxnyStudent) {
		// R.status turns the boolean outcome of the service's submit into a success or failure
		// reply.
		return R.status(wxnyStudentService.submit(wxnyStudent));
	}

	/**
	 * 学生信息导入
	 */
	@ApiLog("学生信息导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "学生信息导入", notes = "")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		BladeUser user = SecureUtil.getUser();
		//获取专业集合
		R<List<Major>> majorListByTenantId = majorClient.getMajorListByTenantId(user.getTenantId());
		List<Major> majorList = new ArrayList<>();
		// The list is replaced only when the reply exists and reports success; otherwise the
		// listener receives an empty list and the import still runs.
		if(Func.isNotEmpty(majorListByTenantId) && majorListByTenantId.isSuccess()){
			majorList = majorListByTenantId.getData();
		}
		//获取班级集合
		R<List<Class>> classListByTenantId = classClient.getClassListByTenantId(user.getTenantId());
		List<Class> classList = new ArrayList<>();
		if(Func.isNotEmpty(classListByTenantId) && classListByTenantId.isSuccess()){
			classList = classListByTenantId.getData();
		}
		WxnyStudentTemplateReadListener listener = new WxnyStudentTemplateReadListener(user, wxnyStudentService,majorList,classList);
		// The import utility's own reply is returned directly, so its result is what the caller
		// sees.
		return ExcelImportUtils.importExcel(file, listener, new WxnyStudentImportTemplate());
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学生信息表（示例学院定制）")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string turned into Long ids, e.g. "3,5" gives [3, 5]; the
		// service's reply is returned as is.
		return wxnyStudentService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 根据班级ID 获取辅导员姓名集合
	 */
	@ApiLog("根据班级ID 获取辅导员姓名集合（示例学院定制）")
	@GetMapping("/getHeadmaster")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "根据班级ID 获取辅导员姓名集合", notes = "传入classId")
	public R<String> getHeadmaster(String classId) {
		// A null or empty classId returns a successful reply with null data, without querying the
		// service.
		if(Func.isEmpty(classId)){
			return R.data(null);
		}
		return R.data(wxnyStudentService.getHeadmaster(classId));
	}

	/**
	 * 手工分班
	 */
	@ApiLog("手工分班（示例学院定制）")
	@PostMapping("/changeClass")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "手工分班", notes = "传入ids")
	public R changeClass(@Valid @RequestBody WxnyStudentVO wxnyStudent) {
		// Unlike submit, the service's own reply is returned, so its status and message pass
		// through unchanged.
		return wxnyStudentService.changeClass(wxnyStudent);
	}

}
