/*
 * Serves downloads under /exportError, mostly Excel files built by ExcelExportUtils.exportErrorNew
 * from a sheet title, a template instance and that entity's import help list. Most handlers fetch
 * the help list from the same service method the /exportTemplate handlers use, so an error file
 * carries the same guidance as the blank import template. Areas and electricity pass null for the
 * help list. The photo handler works differently: it takes a key from the request, reads a list of
 * strings through ExportByRedisUtils and writes them as text with ExportTxtUtils.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExportTxtUtils;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.util.ExportByRedisUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description Excel错误数据导出
 **/
@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportError")
public class ExportExcelErrorController {
	/**
	 * Injected through the Lombok all-args constructor; bjService provides both the class help
	 * list and the class QQ help list.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassService bjService;
	private IAreasService areasService;
	private IClassTeacherService classTeacherService;
	private DeptExcelService deptExcelService;
	private IMajorService majorService;

	/**
	 * 导出学生导入错误信息
	 * 
	 */
	@RequestMapping("/student")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list and the title match the /exportTemplate/student handler; no error rows are
		// passed here, only the request alongside the title, template and help list.
		List<StudentTemplate> helpList = studentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生信息导入", new StudentTemplate(), helpList, request, response);
	}

	/**
	 * 导出教师导入错误信息
	 * 
	 */
	@RequestMapping("/teacher")
	public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("教职工信息导入", new TeacherTemplate(), helpList, request, response);
	}

	/**
	 * 导出区域导入错误信息
	 *
	 */
	@RequestMapping("/areas")
	public void errorAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Null sits in the help position, so no help rows are supplied for areas, although the
		// template endpoint for areas does fetch a help list from IAreasService.
		ExcelExportUtils.exportErrorNew("区域信息导入", new AreaTemplate(), null, request, response);
	}

	/**
	 * 导出区域楼宇导入错误信息
	 *
	 */
	@RequestMapping("/areasBuilding")
	public void errorAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Building help comes from the areas service, not from a separate building service.
		List<AreaBuildingTemplate> buildingTemplates=areasService.getBuildingExcelImportHelp();
		ExcelExportUtils.exportErrorNew("区域楼宇信息导入", new AreaBuildingTemplate(), buildingTemplates, request, response);
	}

	/**
	 * 导出班级导入错误信息
	 * 
	 */
	@RequestMapping("/class")
	public void errorBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTemplate> helpList = bjService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("班级信息导入", new ClassTemplate(), helpList, request, response);
	}

	/**
	 * 导出班主任班级导入错误信息
	 * 
	 */
	@RequestMapping("/classTeacher")
	public void errorClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTeacherTemplate> helpList = classTeacherService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("带班信息导入", new ClassTeacherTemplate(), helpList, request, response);
	}

	/**
	 * 导出班级QQ导入错误信息
	 * 
	 */
	@RequestMapping("/classQQ")
	public void errorClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Class QQ help is a separate method on the class service and yields ClassQQTemplate rows
		// rather than ClassTemplate rows.
		List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
		ExcelExportUtils.exportErrorNew("班级QQ信息导入", new ClassQQTemplate(), helpList, request, response);
	}

	/**
	 * 导出机构导入错误信息
	 * 
	 */
	@RequestMapping("/dept")
	public void errorDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("机构信息导入", new DeptTemplate(), helpList, request, response);
	}

	/**
	 * 导出专业导入错误信息
	 * 
	 */
	@RequestMapping("/major")
	public void errorMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<MajorTemplate> helpList = majorService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("专业信息导入", new MajorTemplate(), helpList, request, response);
	}

	/**
	 * 导出照片错误列表信息
	 *
	 */
	@RequestMapping("/photo")
	public void errorPhoto(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The key is read directly from the request rather than through a bound parameter;
		// Hutool's StrUtil.isBlank treats null, empty and whitespace-only values alike.
		String errorKey = request.getParameter("errorListKey");
		if (StrUtil.isBlank(errorKey)){
			log.error("照片错误数据导出，传值未获取到，请检查");
			// Returning here writes nothing to the response, so the client gets no file; the only
			// trace is the error log.
			return;
		}
		// The key selects a stored list of error strings, which goes unchanged to ExportTxtUtils,
		// so this download is text rather than Excel.
		List<String> list = ExportByRedisUtils.getRedisValueDataByKey(errorKey);
		ExportTxtUtils.writeToTxt(response, list, "导入照片错误信息");
	}


	/**
	 * 导出电控号导入错误信息
	 *
	 */
	@RequestMapping("/electricity")
	public void errorElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// As with areas, electricity passes null for the help list, which matches its template
		// endpoint.
		ExcelExportUtils.exportErrorNew("电控号导入", new RoomElectricityTemplate(), null, request, response);
	}

}
