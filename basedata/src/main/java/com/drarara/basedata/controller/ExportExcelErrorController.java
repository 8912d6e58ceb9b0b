/*
 * Serves downloads under /exportError for data that failed an import. Most handlers load a help
 * list from the matching service and call ExcelExportUtils.exportErrorNew with a title, a fresh
 * template instance, that list, the request and the response. The areas, electricity and
 * wxnyStudent handlers pass null for the help list. The photo handler reads a Redis key from the
 * request and writes the stored lines as a text file instead. The help sources mirror those of
 * ExportExcelTemplateController, so a change to a service's help method alters both the blank
 * template and its error sheet.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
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
 * 类描述：错误信息导出
 * @ClassName ExportExcelErrorController
 */
@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
@PreAuth("permissionAll()")
public class ExportExcelErrorController {


	/**
	 * These services only supply help rows; bjService serves both the class sheet and the class QQ
	 * group sheet.
	 */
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
	 * 学生数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/student")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This is the same help list that /exportTemplate/student uses, so the error sheet and the
		// blank template carry matching help content.
		List<StudentTemplate> helpList = studentService.getExcelImportHelp();

		// exportErrorNew gets the request as well as the response, while this controller passes
		// only the title, template type and help list, never the failing rows themselves.
		ExcelExportUtils.exportErrorNew("学生信息导入",
			new StudentTemplate(), helpList, request, response);
	}

	/**
	 * Graduate error export: it reuses the plain student title but supplies the graduate template
	 * type and its own help list.
	 */
	@RequestMapping(value = "/studentGraduate")
	public void studentGraduate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentGraduateTemplate> helpList = studentService.getGraduateExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生信息导入", new StudentGraduateTemplate(), helpList, request, response);
	}



	/**
	 * 教职工错误信息导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/teacher")
	public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();

		ExcelExportUtils.exportErrorNew("教职工信息导入",
			new TeacherTemplate(), helpList, request, response);
	}

	/**
	 * 区域数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/areas")
	public void errorAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// Areas pass null instead of a help list, unlike /exportTemplate/areas, which loads one
		// from the areas service.
		ExcelExportUtils.exportErrorNew("区域信息导入",
			new AreaTemplate(), null, request, response);
	}

	/**
	 * 区域楼宇数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/areasBuilding")
	public void errorAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Building help rows come from the areas service, not from a separate building service.
		List<AreaBuildingTemplate> buildingTemplates = areasService.getBuildingExcelImportHelp();

		ExcelExportUtils.exportErrorNew("区域楼宇信息导入",
			new AreaBuildingTemplate(), buildingTemplates, request, response);
	}

	/**
	 * 班级数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/class")
	public void errorBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTemplate> helpList = bjService.getExcelImportHelp();

		ExcelExportUtils.exportErrorNew("班级信息导入",
			new ClassTemplate(), helpList, request, response);
	}

	/**
	 * 带班数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/classTeacher")
	public void errorClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Full class-teacher sheet; /classTeacherSingle below shares its title but uses a
		// different template and help method.
		List<ClassTeacherTemplate> helpList = classTeacherService.getExcelImportHelp();

		ExcelExportUtils.exportErrorNew("带班信息导入",
			new ClassTeacherTemplate(), helpList, request, response);
	}

	@RequestMapping(value = "/classTeacherSingle")
	public void errorClassTeacherSingle(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Single-teacher variant of the help list, taken from the same class-teacher service.
		List<ClassTeacherSingleTemplate> helpList = classTeacherService.getExcelImportSingleHelp();
		ExcelExportUtils.exportErrorNew("带班信息导入", new ClassTeacherSingleTemplate(), helpList, request, response);
	}


	/**
	 * 班级QQ群数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/classQQ")
	public void errorClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// QQ group help comes from the class service, which also serves the plain class sheet
		// above.
		List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
		ExcelExportUtils.exportErrorNew("班级群信息导入",
			new ClassQQTemplate(), helpList, request, response);
	}

	/**
	 * 机构数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/dept")
	public void errorDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("机构信息导入",
			new DeptTemplate(), helpList, request, response);
	}

	/**
	 * 专业数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/major")
	public void errorMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<MajorTemplate> helpList = majorService.getExcelImportHelp();

		ExcelExportUtils.exportErrorNew("专业信息导入",
			new MajorTemplate(), helpList, request, response);
	}

	/**
	 * 照片数据错误
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/photo")
	public void errorPhoto(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Unlike the Excel handlers, this one depends on a request parameter: the Redis key from
		// which the error lines are read.
		String errorKey = request.getParameter("errorListKey");
		if (StrUtil.isBlank(errorKey)) {//未传入redis键时不导出
			// A missing, empty or whitespace-only key is logged and the handler returns before
			// touching the response, so nothing is written to the client.
			log.error("照片错误数据导出，传值未获取到，请检查");
			return;
		}
		// The key is used exactly as the client sent it, so the caller chooses which Redis entry
		// is read; its entries come back as strings.
		List<String> list = ExportByRedisUtils.getRedisValueDataByKey(errorKey);

		// The lines leave as a text download through ExportTxtUtils rather than as an Excel sheet.
		ExportTxtUtils.writeToTxt(response, list, "导入照片错误信息");
	}

	/**
	 * 电控号数据错误导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/electricity")
	public void errorElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// The room electricity sheet gets no help list; null is passed.
		ExcelExportUtils.exportErrorNew("电控号导入",
			new RoomElectricityTemplate(), null, request, response);
	}

	/**
	 * 站点数据错误导出
	 *
	 * @param request      request
	 * @param response     response
	 * @throws IOException
	 */
	@RequestMapping("/station")
	public void station(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Station help comes from the station service, the same list the station template export
		// uses.
		List<StationTemplate> list = stationService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("站点信息导入",
			new StationTemplate(), list, request, response);
	}

	/**
	 * 学生信息导出错误信息
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@PostMapping("/wxnyStudent")
	public void wxnyStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// Mapped with PostMapping, so only POST reaches it, while the RequestMapping handlers here
		// accept any HTTP method; no help list is passed.
		ExcelExportUtils.exportErrorNew("学生信息导入错误数据", new WxnyStudentImportTemplate(), null, request, response);
	}

	@RequestMapping(value = "/studentRegisterPay")
	public void studentRegisterPay(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Declares throws Exception rather than IOException, so any checked exception from the
		// service or the export propagates out to Spring.
		List<StudentRegisterPayTemplate> helpList = studentRegisterPayService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("缴费记录导入", new StudentRegisterPayTemplate(), helpList, request, response);
	}

}
