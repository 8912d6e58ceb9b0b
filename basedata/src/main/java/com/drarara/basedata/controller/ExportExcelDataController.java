/*
 * Serves Excel downloads of current records under /exportData. The student, teacher, class and
 * dept handlers ask their service for rows matching the request's filter. They pass those rows, a
 * sheet title and a fresh template instance to ExcelExportUtils.exportData, which writes the file
 * to the response. The handlers return void, so no view is rendered. The class-level PreAuth
 * expression guards every handler.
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
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Package com.drarara.basedata.controller
 * @Classname ExportExcelDataController
 * @Description excel导出数据
 */
@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportData")
@PreAuth("permissionAll()")
public class ExportExcelDataController {


	/**
	 * Each service is injected through the Lombok-generated constructor, one argument per field in
	 * declaration order, so adding a field adds a constructor parameter Spring must resolve.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassService bjService;
	private DeptExcelService deptExcelService;

	/**
	 * 导出学生信息
	 *
	 * @param request  request
	 * @param response response
	 * @throws IOException
	 */
	@RequestMapping("/student")
	public void dataStudent(HttpServletRequest request, HttpServletResponse response, StudentDTO student) throws IOException {
		// Spring binds matching request parameters onto the StudentDTO before the call, and the
		// service returns rows already typed as StudentTemplate, so no mapping happens here.
		List<StudentTemplate> list = studentService.exportExcelByQuery(student);
		// exportData receives the title, a new template of the same type as the rows, the rows and
		// both servlet objects; the file goes out through the response, which is why nothing is
		// returned.
		ExcelExportUtils.exportData("学生信息",
			new StudentTemplate(), list, request, response);
	}

	/**
	 * 导出教职工信息
	 *
	 * @param request    request
	 * @param response   response
	 * @param teacherVO teacherVO
	 * @throws IOException
	 */
	@RequestMapping("/teacher")
	public void dataTeacher(HttpServletRequest request, HttpServletResponse response, TeacherVO teacherVO) throws IOException {
		List<TeacherTemplate> list = teacherService.exportExcelByQuery(teacherVO);
		ExcelExportUtils.exportData("教职工信息",
			new TeacherTemplate(), list, request, response);
	}

	/**
	 * 导出区域信息
	 *
	 * @param request      request
	 * @param response     response
	 * @throws IOException
	 */
	@RequestMapping("/areas")
	public void dataAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// No query runs for areas: null goes in place of the rows, so what the file holds is left
		// to exportData.
		ExcelExportUtils.exportData("区域信息",
			new AreaTemplate(), null, request, response);
	}

	/**
	 * 导出班级信息
	 *
	 * @param request      request
	 * @param response     response
	 * @param bjVO        bjVO
	 * @throws IOException
	 */
	@RequestMapping("/class")
	public void dataBj(HttpServletRequest request, HttpServletResponse response, ClassVO bjVO) throws IOException {
		List<ClassTemplate> list = bjService.exportExcelByQuery(bjVO);
		ExcelExportUtils.exportData("班级信息",
			new ClassTemplate(), list, request, response);
	}

	/**
	 * 导出机构信息
	 *
	 * @param request      request
	 * @param response     response
	 * @param dept         dept
	 * @throws IOException
	 */
	@RequestMapping("/dept")
	public void dataDept(HttpServletRequest request, HttpServletResponse response, @RequestParam Map<String, Object> dept, BladeUser bladeUser) throws IOException {
		// Every request parameter is gathered into a plain map rather than bound to a typed
		// object, and the map goes straight to the service as the filter.
		List<DeptTemplate> list = deptExcelService.exportExcelByQuery(dept);
		ExcelExportUtils.exportData("机构信息",
			new DeptTemplate(), list, request, response);
	}



}
