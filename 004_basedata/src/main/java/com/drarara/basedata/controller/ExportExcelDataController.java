/*
 * Produces Excel file downloads of student, staff, class and department data, plus an area sheet.
 * Each export method asks a service for template rows that match the bound query parameters. It
 * then passes a sheet title, a new instance of the matching template class and those rows to
 * ExcelExportUtils.exportData, which writes to the servlet response. The class is a plain
 * @Controller, and its methods return void because the output goes straight to the response.
 * Access is governed by the class-level permissionAllV2() check.
 */
package com.drarara.basedata.controller;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@PreAuth("permissionAllV2()")
@Controller
@AllArgsConstructor
@RequestMapping("/exportData")
public class ExportExcelDataController {
	private static final Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

	private IStudentService studentService;

	private ITeacherService teacherService;

	private IClassService bjService;

	private DeptExcelService deptExcelService;


	/**
	 * 学生信息导出
	 */
	public void dataStudent(HttpServletRequest request, HttpServletResponse response, StudentDTO student) throws IOException {
		// The service returns rows already shaped as StudentTemplate, filtered by the bound
		// StudentDTO fields.
		final List<StudentTemplate> list = studentService.exportExcelByQuery(student);
		// The title, a fresh template instance and the rows go to exportData together with the
		// request and response it writes to.
		ExcelExportUtils.exportData("学生信息", new StudentTemplate(), list, request, response);
	}

	public void dataTeacher(HttpServletRequest request, HttpServletResponse response, TeacherVO teacherVO) throws IOException {
		final List<TeacherTemplate> list = teacherService.exportExcelByQuery(teacherVO);
		ExcelExportUtils.exportData("教职工信息", new TeacherTemplate(), list, request, response);
	}

	@RequestMapping("/areas")
	public void dataAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// No query is run here. The row list is null, so what the sheet contains depends on how
		// exportData handles a null list.
		ExcelExportUtils.exportData("区域信息", new AreaTemplate(), null, request, response);
	}

	@RequestMapping("/class")
	public void dataBj(HttpServletRequest request, HttpServletResponse response, ClassVO bjVO) throws IOException {
		// The class service filters with the bound ClassVO fields and returns ClassTemplate rows.
		final List<ClassTemplate> list = bjService.exportExcelByQuery(bjVO);
		ExcelExportUtils.exportData("班级信息", new ClassTemplate(), list, request, response);
	}

	@RequestMapping("/dept")
	public void dataDept(HttpServletRequest request, HttpServletResponse response, @RequestParam Map<String, Object> dept, BladeUser bladeUser) throws IOException {
		// DeptExcelService turns the parameter map into the department rows written to the sheet.
		final List<DeptTemplate> list = deptExcelService.exportExcelByQuery(dept);
		ExcelExportUtils.exportData("机构信息", new DeptTemplate(), list, request, response);
	}

}
