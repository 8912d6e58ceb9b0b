/*
 * Serves blank import templates under /exportTemplate. Each handler pairs a sheet title and a
 * fresh template instance with that entity's help list and hands them to
 * ExcelExportUtils.exportTemplate, which writes to the servlet response. Help lists come from each
 * service's getExcelImportHelp or a variant of it. The titles match the /exportError handlers for
 * the same entity, so a template and its error export share naming and guidance. Only the
 * electricity template is sent without a help list.
 */
package com.drarara.basedata.controller;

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
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description Excel模板导出
 **/
@Slf4j
@AllArgsConstructor
@Controller
@RequestMapping("/exportTemplate")
public class ExportExcelTemplateController {
	/**
	 * Injected via the Lombok all-args constructor; teacherClassService is the class-teacher
	 * service, and majorservice keeps its lowercase spelling, so any reference must match it
	 * exactly.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassTeacherService teacherClassService;
	private IAreasService areasService;
	private IClassService bjService;
	private DeptExcelService deptExcelService;
	private IMajorService majorservice;

	/**
	 * 导出学生信息模板
	 * 
	 */
	@RequestMapping("/student")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list is fetched on each request, so the template reflects whatever the service
		// returns at download time; an exception here aborts the download before anything is
		// written.
		List<StudentTemplate> helpList = studentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生信息导入", new StudentTemplate(), helpList, request, response);
	}

	/**
	 * 导出教师信息模板
	 * 
	 */
	@RequestMapping("/teacher")
	public void templateTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("教职工信息导入", new TeacherTemplate(), helpList, request, response);
	}

	/**
	 * 导出区域信息模板
	 *
	 */
	@RequestMapping("/areas")
	public void templateAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Areas get a help list here, while the /exportError/areas handler passes null under the
		// same title.
		List<AreaTemplate> helpList = areasService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("区域信息导入", new AreaTemplate(), helpList, request, response);
	}


	/**
	 * 导出区域楼宇模板
	 *
	 */
	@RequestMapping("/areasBuilding")
	public void templateAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Building help is another method on the areas service, so both area sheets depend on
		// IAreasService.
		List<AreaBuildingTemplate> helpList = areasService.getBuildingExcelImportHelp();
		ExcelExportUtils.exportTemplate("区域楼宇信息导入", new AreaBuildingTemplate(), helpList, request, response);
	}


	/**
	 * 导出班级信息模板
	 * 
	 */
	@RequestMapping("/class")
	public void templateBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTemplate> helpList = bjService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("班级信息导入", new ClassTemplate(), helpList, request, response);
	}

	/**
	 * 导出班级QQ信息模板
	 * 
	 */
	@RequestMapping("/classQQ")
	public void templateClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The class service supplies both the class and the class QQ help lists through separate
		// methods.
		List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
		ExcelExportUtils.exportTemplate("班级QQ信息导入", new ClassQQTemplate(), helpList, request, response);
	}

	/**
	 * 导出班主任信息模板
	 * 
	 */
	@RequestMapping("/classTeacher")
	public void templateClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTeacherTemplate> helpList = teacherClassService.getExcelImportHelp();
		// The class-teacher template uses the same title string that the error controller uses for
		// /classTeacher.
		ExcelExportUtils.exportTemplate("带班信息导入", new ClassTeacherTemplate(), helpList, request, response);
	}

	/**
	 * 导出机构信息模板
	 * 
	 */
	@RequestMapping("/dept")
	public void templateDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("机构信息导入", new DeptTemplate(), helpList, request, response);
	}

	/**
	 * 导出电控号模板
	 *
	 */
	@RequestMapping("/electricity")
	public void templateElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Electricity is the one template sent with a null help list, and its error export does
		// the same.
		ExcelExportUtils.exportTemplate("电控号导入", new RoomElectricityTemplate(), null, request, response);
	}

	/**
	 * 导出专业信息模板
	 * 
	 */
	@RequestMapping("/major")
	public void templateMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The major help list comes through the lowercase-named majorservice field.
		List<MajorTemplate> helpList = majorservice.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("专业信息导入", new MajorTemplate(), helpList, request, response);
	}

}
