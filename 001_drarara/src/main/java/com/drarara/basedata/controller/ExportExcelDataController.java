/*
 * Serves Excel downloads of existing base data under /exportData, with one endpoint each for
 * students, teachers, areas, classes and departments. Each handler builds a row list, or passes
 * none, and hands it to ExcelExportUtils.exportData together with a sheet title and a blank
 * template instance; that call writes to the servlet response, so the handlers return void and
 * render no view. Class and department rows come from service queries driven by request
 * parameters. The two deprecated endpoints, students and teachers, send an empty list, and the
 * area endpoint sends null.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description Excel数据导出
 **/
@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportData")
public class ExportExcelDataController {
	/**
	 * Services arrive through the Lombok-generated all-args constructor, which Spring uses for
	 * constructor injection.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassService bjService;
	private DeptExcelService deptExcelService;

	/**
	 * 导出学生信息
	 *
	 */
	@RequestMapping("/student")
	@Deprecated
	public void dataStudent(HttpServletRequest request, HttpServletResponse response, StudentDTO student) throws IOException {
		// 导出空数据列表
		List<StudentTemplate> list = new ArrayList<>();
		// The list is empty rather than null, so StudentTemplate supplies the sheet's shape and no
		// rows are given; dataAreas passes null in the same position.
		ExcelExportUtils.exportData("学生信息", new StudentTemplate(),list, request, response);
	}

	/**
	 * 导出教师信息
	 *
	 */
	@RequestMapping("/teacher")
	@Deprecated
	public void dataTeacher(HttpServletRequest request, HttpServletResponse response, TeacherVO teacherVO) throws IOException {
		// 导出空数据列表
		List<TeacherTemplate> list = new ArrayList<>();
        // 导出信息
		ExcelExportUtils.exportData("教职工信息", new TeacherTemplate(),list, request, response);
	}

	/**
	 * 导出区域信息
	 *
	 */
	@RequestMapping("/areas")
	public void dataAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取模板导出
		ExcelExportUtils.exportData("区域信息", new AreaTemplate(),null, request, response);
	}


	/**
	 * 导出班级信息
	 *
	 * @param response
	 * @param bjVO
	 * @throws IOException
	 */
	@RequestMapping("/class")
	public void dataBj(HttpServletRequest request, HttpServletResponse response, ClassVO bjVO) throws IOException {
		// Spring binds ClassVO from the request's parameters because it is an unannotated object
		// argument, and the service turns that filter into ClassTemplate rows.
		List<ClassTemplate> list = bjService.exportExcelByQuery(bjVO);
		ExcelExportUtils.exportData("班级信息", new ClassTemplate(), list, request, response);
	}


	/**
	 * 导出机构信息
	 *
	 */
	@RequestMapping("/dept")
	public void dataDept(HttpServletRequest request, HttpServletResponse response, @RequestParam Map<String, Object> dept, BladeUser bladeUser) throws IOException {
		// @RequestParam on a Map collects every request parameter as a name-to-value entry, so any
		// query filter reaches the service unparsed; for example ?a=1&b=2 arrives as two entries
		// with String values.
		List<DeptTemplate> list = deptExcelService.exportExcelByQuery(dept);
		ExcelExportUtils.exportData("机构信息", new DeptTemplate(), list, request, response);
	}

}
