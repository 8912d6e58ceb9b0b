/*
 * Manages personnel sets. It offers paged teacher and student pickers, adding or removing people
 * by explicit ids or by query conditions, clearing or deleting a set, and minting a new id. It
 * also handles Excel import of members. The template and error downloads both draw help rows from
 * the set service. An upload is parsed by a listener built per request, which holds the current
 * user, the set service, the student and teacher services, the target set id and the roster type.
 * Validation happens here only as hutool assertions on the request body, and each result is
 * returned as the service builds it.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.listener.PersonnelSetTemplateReadListener;
import com.drarara.basedata.excel.template.PersonnelSetTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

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
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 人员集合信息表 控制器
 */

@RestController
@AllArgsConstructor
@RequestMapping("/personnelset")
@Api(value = "人员集合信息表", tags = "人员集合信息表接口")
@PreAuth("permissionAll()")
public class PersonnelSetController extends BladeController {

    private IPersonnelSetService personnelSetService;

    private IStudentService studentService;

    private ITeacherService teacherService;

	/**
	 * 获取教工分页列表
	 */
	@ApiLog("获取教工分页列表")
	@GetMapping("/getTeacherPage")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取教工分页列表", notes = "")
	public R<IPage<PersonnelVO>> getTeacherPage(PersonnelSetVO personnelSet, Query query) {
		// The PersonnelSetVO fields act as query criteria. The Query parameter supplies the page
		// number and size.
		IPage<PersonnelVO> pages = personnelSetService.getTeacherPage(Condition.getPage(query), personnelSet);
		return R.data(pages);
	}

	/**
	 * 获取学生分页列表
	 */
	@ApiLog("获取学生分页列表")
	@GetMapping("/getStudentPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生分页列表", notes = "")
	public R<IPage<PersonnelVO>> getStudentPage(PersonnelSetVO personnelSet, Query query) {
		// Mirrors getTeacherPage but asks the service for students.
		IPage<PersonnelVO> pages = personnelSetService.getStudentPage(Condition.getPage(query), personnelSet);
		return R.data(pages);
	}

	/**
	 * 选择/取消选择指定人员至集合
	 */
	@ApiLog("选择/取消选择指定人员至集合")
	@PostMapping("/selectByIds")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "选择/取消选择指定人员至集合", notes = "必填[setType、selectType、personnelIdList、id]")
	public R selectByIds(@Valid @RequestBody PersonnelSetVO personnelSet){
		// Each hutool assertion throws IllegalArgumentException on a null or empty value, so the
		// service runs only when the set type, select flag, id list and set id are all present.
		Assert.notEmpty(personnelSet.getSetType(), "集合类型不能为空");
		Assert.notEmpty(personnelSet.getSelectType(), "是否选择不能为空");
		Assert.notEmpty(personnelSet.getPersonnelIdList(), "人员集合不能为空");
		Assert.notNull(personnelSet.getId(), "集合id不能为空");
		// The service's R is returned unchanged, so success and failure are decided there.
		return personnelSetService.selectByIds(personnelSet);
	}

	/**
	 * 获取导入指定人员至集合模板
	 */
	@ApiLog("获取导入指定人员至集合模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取导入指定人员至集合模板", notes = "")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help rows are fetched fresh on each call and written together with an empty template
		// row.
		List<PersonnelSetTemplate> helpList = personnelSetService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("签到人员导入", new PersonnelSetTemplate(), helpList, request, response);
	}

	/**
	 * 导入指定人员至集合
	 */
	@ApiLog("导入指定人员至集合")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "导入指定人员至集合", notes = "传入file")
	public R importExcel1(@RequestParam(value = "file") MultipartFile file, @RequestParam(value = "setId") Long setId, @RequestParam(value = "rosterType") String rosterType) {
		// The user is read on the request thread and handed to the listener, so each row it
		// handles can be attributed to this caller.
		BladeUser user = SecureUtil.getUser();
		// A new listener is created for every upload, so per-import state such as setId and
		// rosterType is never shared between requests.
		PersonnelSetTemplateReadListener personnelSetTemplateReadListener = new PersonnelSetTemplateReadListener(user, personnelSetService, studentService, teacherService, setId, rosterType);
		// The blank PersonnelSetTemplate tells the import utility which row type to map each Excel
		// row to.
		return ExcelImportUtils.importExcel(file, personnelSetTemplateReadListener, new PersonnelSetTemplate());
	}

	/**
	 * 导入指定人员至集合错误数据导出
	 */
	@ApiLog("导入指定人员至集合错误数据导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "导入指定人员至集合错误数据导出", notes = "")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same help rows and sheet title as the template export, but through the
		// error-export routine.
		List<PersonnelSetTemplate> helpList = personnelSetService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("签到人员导入", new PersonnelSetTemplate(), helpList, request, response);
	}

	/**
	 * 选择/取消选择指定条件人员至集合
	 */
	@ApiLog("选择/取消选择指定条件人员至集合")
	@PostMapping("/selectByCondition")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "选择/取消选择指定条件人员至集合", notes = "必填[setType、selectType、id]")
	public R selectByCondition(@Valid @RequestBody PersonnelSetVO personnelSet){
		// Unlike selectByIds, no personnel id list is asserted, because the people are chosen by
		// the other VO fields as conditions.
		Assert.notEmpty(personnelSet.getSetType(), "集合类型不能为空");
		Assert.notEmpty(personnelSet.getSelectType(), "是否选择不能为空");
		Assert.notNull(personnelSet.getId(), "集合id不能为空");
		return personnelSetService.selectByCondition(personnelSet);
	}

	/**
	 * 清空并删除人员集合信息
	 */
	@ApiLog("清空并删除人员集合信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "清空并删除人员集合信息", notes = "必填[setId]")
	public R remove(@ApiParam(value = "集合主键",required = true) @RequestParam  Long setId){
		// Given its name, removeSet both empties the set and deletes it, while reset below only
		// empties it.
		return personnelSetService.removeSet(setId);
	}

	/**
	 * 清空指定人员集合
	 */
	@ApiLog("清空指定人员集合")
	@PostMapping("/reset")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "清空指定人员集合", notes = "必填[setId]")
	public R reset(@ApiParam(value = "集合主键",required = true) @RequestParam  Long setId){
		return personnelSetService.reset(setId);
	}

	/**
	 * IdWorker.getId() makes a new numeric id without touching the database. The id-based and
	 * condition-based selection calls both assert that a set id is present, and this is one way to
	 * get one.
	 */
	@ApiLog("生成主键")
	@GetMapping("/createId")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "生成主键", notes = "必填[生成主键]")
	public R createId() {
		return R.data(IdWorker.getId());
	}
}
