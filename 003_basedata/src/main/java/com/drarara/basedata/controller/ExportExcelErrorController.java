/*
 * Serves downloadable files that report rows rejected by the base-data imports, one HTTP route
 * under /exportError per import type. Most handlers fetch a help list from the matching service
 * and pass it, a title, a fresh empty template instance and the raw request and response to
 * ExcelExportUtils.exportErrorNew, which writes the output. The area, electricity and wxnyStudent
 * handlers pass null instead of a help list and call no service. The photo route differs: it reads
 * a key from the request, loads a list of strings through ExportByRedisUtils and writes them as a
 * text file.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportError")
@AllArgsConstructor
public class ExportExcelErrorController {

    /**
     * Used only by errorPhoto, to record a request that arrived without an error key.
     */
    private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);
    /**
     * Each service is used only to build a help list, apart from areasService, which supplies just
     * the building help list.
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

    @RequestMapping(value = "/student")
    public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<StudentTemplate> helpList = studentService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("学生信息导入", new StudentTemplate(), helpList, request, response);
    }

    /**
     * Answers on /studentGraduate, while the matching blank-template route is
     * /exportTemplate/graduate, and it reuses the plain student title rather than a
     * graduate-specific one.
     */
    @RequestMapping(value = "/studentGraduate")
    public void studentGraduate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<StudentGraduateTemplate> helpList = studentService.getGraduateExcelImportHelp();
        ExcelExportUtils.exportErrorNew("学生信息导入", new StudentGraduateTemplate(), helpList, request, response);
    }

    @RequestMapping(value = "/teacher")
    public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("教职工信息导入", new TeacherTemplate(), helpList, request, response);
    }

    /**
     * Passes null as the help list and calls no service, so areasService is not consulted for
     * plain area errors.
     */
    @RequestMapping(value = "/areas")
    public void errorAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("区域信息导入", new AreaTemplate(), null, request, response);
    }	
    @RequestMapping(value = "/areasBuilding")
    public void errorAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<AreaBuildingTemplate> buildingTemplates = areasService.getBuildingExcelImportHelp();
        ExcelExportUtils.exportErrorNew("区域楼宇信息导入", new AreaBuildingTemplate(), buildingTemplates, request, response);
    }

    @RequestMapping(value = "/class")
    public void errorBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<ClassTemplate> helpList = bjService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("班级信息导入", new ClassTemplate(), helpList, request, response);
    }

    /**
     * This route and /classTeacherSingle share one title; they differ only in the service method
     * and template type.
     */
    @RequestMapping(value = "/classTeacher")
    public void errorClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<ClassTeacherTemplate> helpList = classTeacherService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("带班信息导入", new ClassTeacherTemplate(), helpList, request, response);
    }

    @RequestMapping(value = "/classTeacherSingle")
    public void errorClassTeacherSingle(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<ClassTeacherSingleTemplate> helpList = classTeacherService.getExcelImportSingleHelp();
        ExcelExportUtils.exportErrorNew("带班信息导入", new ClassTeacherSingleTemplate(), helpList, request, response);
    }

    @RequestMapping(value = "/classQQ")
    public void errorClassQQ(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<ClassQQTemplate> helpList = bjService.getClassQQExcelImportHelp();
        ExcelExportUtils.exportErrorNew("班级群信息导入", new ClassQQTemplate(), helpList, request, response);
    }

    @RequestMapping(value = "/dept")
    public void errorDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("机构信息导入", new DeptTemplate(), helpList, request, response);
    }

    @RequestMapping(value = "/major")
    public void errorMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<MajorTemplate> helpList = majorService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("专业信息导入", new MajorTemplate(), helpList, request, response);
    }

    /**
     * Unlike the other handlers this writes plain text, not a spreadsheet, and it needs the
     * errorListKey parameter to find the stored messages.
     */
    @RequestMapping("/photo")
    public void errorPhoto(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String errorKey = request.getParameter("errorListKey");
        // Hutool's isBlank is true for null, empty or whitespace-only values; in that case an
        // error is logged and the method returns without writing anything to the response.
        if (StrUtil.isBlank(errorKey))  {
            log.error("照片错误数据导出，传值未获取到，请检查");
            return;
        }
        // The key chooses which stored list of error messages is read; each string is handed to
        // writeToTxt along with the file title.
        List<String> list = ExportByRedisUtils.getRedisValueDataByKey(errorKey);
        ExportTxtUtils.writeToTxt(response, list, "导入照片错误信息");
    }

    /**
     * No help list exists for electricity numbers, so null is passed, as for areas and
     * wxnyStudent.
     */
    @RequestMapping("/electricity")
    public void errorElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("电控号导入", new RoomElectricityTemplate(), null, request, response);
    }

    @RequestMapping(value = "/station")
    public void station(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<StationTemplate> list = stationService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("站点信息导入", new StationTemplate(), list, request, response);
    }
	
	@PostMapping("/wxnyStudent")
    public void wxnyStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("学生信息导入错误数据", new WxnyStudentImportTemplate(), null, request, response);
    }
    /**
     * Declares throws Exception rather than IOException, so any checked exception from the service
     * or the export leaves the handler unchanged.
     */
    @RequestMapping(value = "/studentRegisterPay")
    public void studentRegisterPay(HttpServletRequest request, HttpServletResponse response) throws Exception {
        List<StudentRegisterPayTemplate> helpList = studentRegisterPayService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("缴费记录导入", new StudentRegisterPayTemplate(), helpList, request, response);
    }
}
