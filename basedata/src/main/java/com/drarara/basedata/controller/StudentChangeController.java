/*
 * Serves HTTP endpoints for student status change records, in a base set and a V1 set that calls
 * the service's V1 methods and uses the V1 Excel template. Most endpoints pass request parameters
 * straight to IStudentChangeService and wrap the result in R. Both submit endpoints first confirm
 * the student exists through IStudentService, overwrite the approval status with "11" and clear
 * the student cache before saving. Excel import builds a read listener from the services and the
 * logged-in user, and the template and error downloads write the service's rule rows through
 * ExcelExportUtils.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentChangeDTO;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.excel.listener.StudentChangeReadListener;
import com.drarara.basedata.excel.listener.StudentChangeReadListenerV1;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.excel.template.StudentChangeTemplateV1;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTypeService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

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
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学籍异动管理表 接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentchange")
@Api(value = "", tags = "接口")
public class StudentChangeController extends BladeController {

	/**
	 * Receives every query, save, delete and template request for change records.
	 */
	private IStudentChangeService studentChangeService;
	/**
	 * Used by both submit endpoints to confirm the student exists and to pass the loaded student
	 * on to the save.
	 */
	private IStudentService studentService;
	/**
	 * This and the reason service are only handed to the import listeners and are not called in
	 * this class.
	 */
	private CommonExcelService excelService;
	private IStudentChangeReasonService reasonService;
	/**
	 * Passed only to the V1 import listener.
	 */
	private IStudentChangeTypeService changeTypeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentChange")
	public R<StudentChangeVO> detail(StudentChange studentChange) {
		// The service's lookup is returned as is; detailV1 differs only by calling getOneDetailV1.
		StudentChangeVO detail = studentChangeService.getOneDetail(studentChange);
		return R.data(detail);
	}

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detailV1")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentChange")
	public R<StudentChangeVO> detailV1(StudentChange studentChange) {
		StudentChangeVO detail = studentChangeService.getOneDetailV1(studentChange);
		return R.data(detail);
	}

	/**
	 * 不分页
	 */
	@ApiLog("不分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentChangeVO")
	public R<List<StudentChangeVO>> list(StudentChangeVO studentChangeVO) {
		// Despite the operation label, this returns all matching rows without paging.
		return R.data(studentChangeService.selectStudentChangeList(studentChangeVO));
	}

	/**
	 * 不分页
	 */
	@ApiLog("不分页 ")
	@GetMapping("/listV1")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentChangeVO")
	public R<List<StudentChangeVO>> listV1(StudentChangeVO studentChangeVO) {
		return R.data(studentChangeService.selectStudentChangeListV1(studentChangeVO));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentChangeVO")
	public R<IPage<StudentChangeVO>> page(StudentChangeVO studentChange, Query query) {
		// Condition.getPage turns the Query paging parameters into the page object the service
		// fills.
		IPage<StudentChangeVO> pages = studentChangeService.selectStudentChangePage(Condition.getPage(query), studentChange);
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/pageV1")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentChangeVO")
	public R<IPage<StudentChangeVO>> pageV1(StudentChangeVO studentChange, Query query) {
		IPage<StudentChangeVO> pages = studentChangeService.selectStudentChangePageV1(Condition.getPage(query), studentChange);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入studentChangeVO")
	public R submit(@Valid @RequestBody StudentChangeVO studentChangeVO) {
		// 验证学生Id
		if (studentChangeVO.getStudentId() == null || StrUtil.isBlank(studentChangeVO.getStudentId().toString())) {
			return R.fail("学生Id不可为空");
		}
		// The student must exist before a change is saved; the loaded StudentVO goes to the
		// service with the request.
		StudentVO student = studentService.getStudentById(studentChangeVO.getStudentId());
		if (student == null || student.getId() == null) {
			return R.fail("该生不存在");
		}
		// Any status sent by the client is overwritten, so every submission through this endpoint
		// is saved with "11".
		studentChangeVO.setApprovalStatus("11");
		// 清除缓存信息
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		// The cache is already cleared here, even if the save then fails; the boolean result
		// becomes a success or failure status.
		return R.status(studentChangeService.submit(student, studentChangeVO));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submitV1")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入studentChangeVO")
	public R submitV1(@Valid @RequestBody StudentChangeVO studentChangeVO) {
		// 验证学生Id
		if (studentChangeVO.getStudentId() == null || StrUtil.isBlank(studentChangeVO.getStudentId().toString())) {
			return R.fail("学生Id不可为空");
		}
		StudentVO student = studentService.getStudentById(studentChangeVO.getStudentId());
		if (student == null || student.getId() == null) {
			return R.fail("该生不存在");
		}
		studentChangeVO.setApprovalStatus("11");
		// 清除缓存信息
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		// Unlike submit, the V1 service builds the response itself, so its message reaches the
		// client unchanged.
		return studentChangeService.submitV1(student, studentChangeVO);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string; deleteLogic performs the logical delete named
		// in the operation label.
		return R.status(studentChangeService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * Writes a workbook to the response from the rule rows the service supplies, with a new
	 * StudentChangeTemplate passed as the row type.
	 */
	@ApiLog(value = "学籍异动管理-导入模板")
	@PostMapping(value = "/exportTemplate")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "学籍异动管理-导入模板下载", notes = "")
	public void exportTemplate(HttpServletResponse response, HttpServletRequest request) throws IOException {
		//步骤1:获取导入模板的填写规范
		List<StudentChangeTemplate> data = studentChangeService.exportTemplate();
		//步骤2:导出模板
		ExcelExportUtils.exportTemplate("学籍异动-导入模板",new StudentChangeTemplate(), data, request, response);
	}



	/**
	 * The user is read on the request thread and given to the listener along with the services;
	 * ExcelImportUtils reads the file through that listener and returns the response.
	 */
	@ApiLog(value = "学籍异动-导入")
	@PostMapping(value = "/import")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "学籍异动-导入", notes = "")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		//步骤1:获取当前登录用户
		BladeUser user = SecureUtil.getUser();
		//步骤2:实例化监听器,同时用于数据读取
		StudentChangeReadListener listener = new StudentChangeReadListener(studentChangeService,reasonService,excelService, user);
		//步骤3:执行读写操作
		return ExcelImportUtils.importExcel(file,listener,new StudentChangeTemplate());
	}

	/**
	 * Builds the same rule rows as the template download but writes them through exportErrorNew.
	 */
	@ApiLog(value = "学籍异动-错误信息导出")
	@PostMapping(value = "/exportError")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学籍异动管理-错误信息导出", notes = "")
	public void exportError(HttpServletResponse response, HttpServletRequest request) throws IOException {
		//步骤1:获取导入模板的填写规范
		List<StudentChangeTemplate> data = studentChangeService.exportTemplate();
		//步骤2:导出错误信息
		ExcelExportUtils.exportErrorNew("学籍异动-错误信息导出",new StudentChangeTemplate(), data, request, response);
	}

	/**
	 * Same steps as exportTemplate, using the V1 rule rows and the V1 template type.
	 */
	@ApiLog(value = "学籍异动管理-导入模板")
	@PostMapping(value = "/exportTemplateV1")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "学籍异动管理-导入模板下载", notes = "")
	public void exportTemplateV1(HttpServletResponse response, HttpServletRequest request) throws IOException {
		//步骤1:获取导入模板的填写规范
		List<StudentChangeTemplateV1> data = studentChangeService.exportTemplateV1();
		//步骤2:导出模板
		ExcelExportUtils.exportTemplate("学籍异动-导入模板",new StudentChangeTemplateV1(), data, request, response);
	}



	/**
	 * Differs from importExcel by using the V1 listener, which also receives the change type
	 * service.
	 */
	@ApiLog(value = "学籍异动-导入")
	@PostMapping(value = "/importV1")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "学籍异动-导入", notes = "")
	public R<?> importExcelV1(@RequestParam("file") MultipartFile file) {
		//步骤1:获取当前登录用户
		BladeUser user = SecureUtil.getUser();
		//步骤2:实例化监听器,同时用于数据读取
		StudentChangeReadListenerV1 listener = new StudentChangeReadListenerV1(studentChangeService,reasonService,excelService, changeTypeService, user);
		//步骤3:执行读写操作
		return ExcelImportUtils.importExcel(file,listener,new StudentChangeTemplateV1());
	}

	/**
	 * V1 counterpart of exportError, with the V1 rule rows and template type.
	 */
	@ApiLog(value = "学籍异动-错误信息导出")
	@PostMapping(value = "/exportErrorV1")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学籍异动管理-错误信息导出", notes = "")
	public void exportErrorV1(HttpServletResponse response, HttpServletRequest request) throws IOException {
		//步骤1:获取导入模板的填写规范
		List<StudentChangeTemplateV1> data = studentChangeService.exportTemplateV1();
		//步骤2:导出错误信息
		ExcelExportUtils.exportErrorNew("学籍异动-错误信息导出",new StudentChangeTemplateV1(), data, request, response);
	}

	@ApiLog("学籍异动-学生信息快速查询By status")
	@GetMapping("/getStudentByStatus")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学籍异动-学生信息快速查询By status", notes = "传入studentVo")
	public R<IPage<QueryStudentVO>> getStudentByStatus(StudentVO studentVO, Query query) {
		// Pages students for the change screens, passing the StudentVO filter and the page built
		// from Query to the service.
		return R.data(studentChangeService.getStudentByStatus(Condition.getPage(query), studentVO));
	}

	/**
	 * 我的申请
	 * 学生PC-我的申请-产品迭代(2023-07-17)
	 */
	@ApiLog("学生PC-我的申请-产品迭代(2023-07-17)")
	@GetMapping("/getMyApplyV1")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "", notes = "")
	public R<List<StudentChangeDTO>> getMyApplyV1() {
		// Takes no parameters; the service builds the whole response, including any failure.
		return studentChangeService.getMyApplyV1();
	}


}
