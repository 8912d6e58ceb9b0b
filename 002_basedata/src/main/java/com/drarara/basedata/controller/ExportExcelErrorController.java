/*
 * Downloads files that report rows rejected by the base-data imports. Every endpoint except the
 * photo one asks its service for a help list, or passes null where none applies. It then calls
 * ExcelExportUtils.exportErrorNew with a title, a fresh template instance of the matching row
 * type, that list, and the request and response. The photo endpoint instead reads an errorListKey
 * parameter, fetches the strings stored under it and writes them out as text. Methods return void
 * on a plain @Controller, so any output reaches the client only through the response object.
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
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.excel.template.StudentRegisterPayTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExportTxtUtils;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStationService;
import com.drarara.basedata.service.IStudentRegisterPayService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.util.ExportByRedisUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 错误Excel数据导出接口
 *
 */
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
@PreAuth("permissionAll()")
@Slf4j
public class ExportExcelErrorController {
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassService bjService;
	private IAreasService areasService;
	private IClassTeacherService classTeacherService;
	private DeptExcelService deptExcelService;
	private IMajorService majorService;
	private IStationService stationService;
	private IStudentRegisterPayService studentRegisterPayService;

	/**
	 * 导出 学生信息错误数据
	 */
	@RequestMapping("/student")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list is the fourth argument to exportErrorNew. The template instance is created
		// empty here and only carries the row type.
		List<StudentTemplate> helpList = studentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生信息导入", new StudentTemplate(), helpList,request, response);
	}

	/**
	 * 导出 教职工信息错误数据
	 */
	@RequestMapping("/teacher")
	public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("教职工信息导入", new TeacherTemplate(), helpList,request, response);
	}

	/**
	 * 导出 区域信息错误数据
	 */
	@RequestMapping("/areas")
	public void errorAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Area imports have no help list, so null is passed; the electricity and wxnyStudent
		// exports do the same.
		ExcelExportUtils.exportErrorNew("区域信息导入", new AreaTemplate(), null,request, response);
	}

	/**
	 * 导出 区域楼宇信息错误数据
	 */
	@RequestMapping("/areasBuilding")
	public void errorAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Building exports draw their help list from a dedicated areasService method, separate
		// from the plain area export, which has none.
		List<AreaBuildingTemplate> buildingTemplates = areasService.getBuildingExcelImportHelp();
		ExcelExportUtils.exportErrorNew("区域楼宇信息导入", new AreaBuildingTemplate(), buildingTemplates,request, response);
	}

	/**
	 * 导出 班级信息错误数据
	 */
	@RequestMapping("/class")
	public void errorBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTemplate> helpList = bjService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("班级信息导入", new ClassTemplate(), helpList,request, response);
	}

	/**
	 * 导出 带班信息错误数据
	 */
	@RequestMapping("/classTeacher")
	public void errorClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTeacherTemplate> helpList = classTeacherService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("带班信息导入", new ClassTeacherTemplate(), helpList,request, response);
	}

	/**
	 * 导出 班级群信息错误数据
	 */
	@RequestMapping("/classQQ")
	public void errorClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Class-group help data comes from the class service, not from a service of its own.
		List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
		ExcelExportUtils.exportErrorNew("班级群信息导入", new ClassQQTemplate(), helpList,request, response);
	}

	/**
	 * 导出 机构信息错误数据
	 */
	@RequestMapping("/dept")
	public void errorDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("机构信息导入", new DeptTemplate(), helpList,request, response);
	}

	/**
	 * 导出 专业信息错误数据
	 */
	@RequestMapping("/major")
	public void errorMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<MajorTemplate> helpList = majorService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("专业信息导入", new MajorTemplate(), helpList,request, response);
	}

	/**
	 * 导出 照片信息错误数据
	 */
	@RequestMapping("/photo")
	public void errorPhoto(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The key arrives as a request parameter. When it is missing or blank, the method only
		// logs an error and returns, leaving nothing written to the response.
		String errorKey = request.getParameter("errorListKey");
		if(StrUtil.isBlank(errorKey)){
			log.error("照片错误数据导出，传值未获取到，请检查");
			return;
		}
		// Entries are fetched as plain strings through ExportByRedisUtils and written with
		// ExportTxtUtils under the title 导入照片错误信息, not as a spreadsheet.
		List<String> list = ExportByRedisUtils.getRedisValueDataByKey(errorKey);
		ExportTxtUtils.writeToTxt(response, list,"导入照片错误信息");
	}


	/**
	 * 导出 电控号信息错误数据
	 */
	@RequestMapping("/electricity")
	public void errorElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ExcelExportUtils.exportErrorNew("电控号导入", new RoomElectricityTemplate(), null,request, response);
	}

	/**
	 * 导出 站点信息错误数据
	 */
	@RequestMapping("/station")
	public void station(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Station help data follows the same pattern as the other template exports.
		List<StationTemplate> list = stationService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("站点信息导入", new StationTemplate(), list,request, response);
	}

	@PostMapping("/wxnyStudent")
	public void wxnyStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ExcelExportUtils.exportErrorNew("学生信息导入错误数据", new WxnyStudentImportTemplate(), null,request, response);
	}

	/**
	 * 导出 缴费记录错误数据
	 */
	@RequestMapping("/studentRegisterPay")
	public void studentRegisterPay(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The method declares throws Exception rather than IOException, so any checked exception
		// from the help lookup or the export propagates to the framework.
		List<StudentRegisterPayTemplate> helpList = studentRegisterPayService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("缴费记录导入", new StudentRegisterPayTemplate(), helpList,request, response);
	}
}
