/*
 * Serves blank import templates under /exportTemplate. Most handlers fetch a help list from the
 * matching service and call ExcelExportUtils.exportTemplate with a title, a fresh template
 * instance, that list, the request and the response. The electricity and wxnyStudent handlers pass
 * null instead of a list. The two POST-only handlers also carry ApiLog and Swagger/knife4j
 * annotations, which log their calls and list them in the API docs. The title, template type and
 * service method chosen here match the /exportError handler for the same data in most cases, which
 * keeps each template and its error sheet aligned.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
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
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStationService;
import com.drarara.basedata.service.IStudentRegisterPayService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 类描述：模板信息导出
 * @ClassName ExportExcelTemplateController
 */
@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportTemplate")
@PreAuth("permissionAll()")
public class ExportExcelTemplateController {

	/**
	 * Injected through the Lombok constructor; teacherClassService and majorservice have the same
	 * types that the error controller names classTeacherService and majorService.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassTeacherService teacherClassService;
	private IAreasService areasService;
	private IClassService bjService;
	private DeptExcelService deptExcelService;

	private IMajorService majorservice;

	private IStationService stationService;

	private IStudentRegisterPayService studentRegisterPayService;
	/**
	 * 学生信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/student")
	public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The student help list is passed along with the template, and the same service method
		// also feeds /exportError/student.
		List<StudentTemplate> helpList = studentService.getExcelImportHelp();
		// exportTemplate takes the same argument shape as exportErrorNew: title, new template
		// instance, help list, request and response.
		ExcelExportUtils.exportTemplate("学生信息导入",
			new StudentTemplate(), helpList, request, response);
	}

	/**
	 * Graduate template for updating students' cohort; its title, 学生届别更新信息导入, differs from the
	 * plain student title used by /exportError/studentGraduate.
	 */
	@RequestMapping(value = "/graduate")
	public void templateStudentGraduate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentGraduateTemplate> helpList = studentService.getGraduateExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生届别更新信息导入", new StudentGraduateTemplate(), helpList, request, response);
	}

	/**
	 * 教职工信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/teacher")
	public void templateTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("教职工信息导入",
			new TeacherTemplate(), helpList, request, response);
	}

	/**
	 * 区域信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/areas")
	public void templateAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Areas load a help list here, while the matching /exportError/areas handler passes null.
		List<AreaTemplate> helpList = areasService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("区域信息导入",
			new AreaTemplate(), helpList, request, response);
	}

	/**
	 * 区域楼宇信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/areasBuilding")
	public void templateAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Building help rows come from the areas service rather than a separate building service.
		List<AreaBuildingTemplate> helpList = areasService.getBuildingExcelImportHelp();
		ExcelExportUtils.exportTemplate("区域楼宇信息导入",
			new AreaBuildingTemplate(), helpList, request, response);
	}

	/**
	 * 班级信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/class")
	public void templateBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ClassTemplate> helpList = bjService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("班级信息导入",
			new ClassTemplate(), helpList, request, response);
	}

	/**
	 * 班级QQ群信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/classQQ")
	public void templateClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Class QQ group help is served by the class service, bjService, which also backs the
		// class template above.
		List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
		ExcelExportUtils.exportTemplate("班级群信息导入",
			new ClassQQTemplate(), helpList, request, response);
	}

	/**
	 * 带班信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/classTeacher")
	public void templateClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Full class-teacher template; the single variant below keeps the same title but changes
		// the template type.
		List<ClassTeacherTemplate> helpList = teacherClassService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("带班信息导入",
			new ClassTeacherTemplate(), helpList, request, response);
	}

	@RequestMapping(value = "/classTeacherSingle")
	public void templateClassTeacherSingle(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The single variant pulls its own help list from the same class-teacher service.
		List<ClassTeacherSingleTemplate> helpList = teacherClassService.getExcelImportSingleHelp();
		ExcelExportUtils.exportTemplate("带班信息导入", new ClassTeacherSingleTemplate(), helpList, request, response);
	}


	/**
	 * 机构信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/dept")
	public void templateDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Department help rows come from DeptExcelService, which also serves the /exportData/dept
		// query.
		List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("机构信息导入",
			new DeptTemplate(), helpList, request, response);
	}

	/**
	 * 电控号信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/electricity")
	public void templateElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The electricity template gets no help list; null is passed.
		ExcelExportUtils.exportTemplate("电控号导入",
			new RoomElectricityTemplate(), null, request, response);
	}

	/**
	 * 专业信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/major")
	public void templateMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Major help comes from majorservice, the same source as /exportError/major.
		List<MajorTemplate> helpList = majorservice.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("专业信息导入",
			new MajorTemplate(), helpList, request, response);
	}

	/**
	 * 站点信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@RequestMapping("/station")
	public void station(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Station help comes from the station service, the same list the station error export
		// uses.
		List<StationTemplate> helpList = stationService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("站点信息导入",
			new StationTemplate(), helpList, request, response);
	}

	/**
	 * 学生信息导入模板导出
	 *
	 * @param request   request
	 * @param response  response
	 * @throws IOException
	 */
	@ApiLog("学生信息导入（示例学校定制）")
	@PostMapping("/wxnyStudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学生信息导入（示例学校定制）", notes = "")
	public void wxnyStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// Only POST is mapped and no help list is loaded; ApiLog records each call, and
		// ApiOperationSupport order 1 places it first in the knife4j listing.
		ExcelExportUtils.exportTemplate("学生信息导入", new WxnyStudentImportTemplate(), null, request, response);
	}

	/**
	 * Also POST only; ApiLog records each call, and order 5 sets its place in the knife4j listing.
	 */
	@ApiLog(value = "学籍注册缴费导入模板")
	@PostMapping("/studentRegisterPay")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "学籍注册缴费导入模板", notes = "")
	public void studentRegisterPay(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Declares throws Exception, so checked exceptions from the payment service or the export
		// propagate out to Spring.
		List<StudentRegisterPayTemplate> helpList = studentRegisterPayService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("缴费记录导入", new StudentRegisterPayTemplate(), helpList, request, response);
	}

}
