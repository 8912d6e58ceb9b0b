/*
 * Serves downloadable Excel import templates for base data under /exportTemplate. Each path
 * accepts any HTTP method, since none is restricted. Each handler asks one injected service for a
 * list of help rows, then passes four things to ExcelExportUtils.exportTemplate: a sheet title, a
 * blank instance of the matching template class, that list, and the servlet request and response.
 * No handler returns a value, so all output goes through the response handed to the utility. The
 * electricity endpoint is the only one that consults no service.
 */
package com.drarara.basedata.controller;

import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
public class ExportExcelTemplateController {
    private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

    /**
     * 标准学生信息模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/student")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The list's element type matches the template instance passed on the next line. Every
        // endpoint pairs a service's getExcelImportHelp-style result with an empty object of that
        // same template class.
        List<StudentTemplate> helpList = studentService.getExcelImportHelp();
        // The first argument is the sheet title, here "student information import". Apart from the
        // template class and the help list, it is the only thing that differs between endpoints.
        ExcelExportUtils.exportTemplate("学生信息导入", new StudentTemplate(), helpList, request, response);
    }

    /**
     * 标准教职工信息模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/teacher")
    public void templateTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Same pattern as the student endpoint, with the teacher service and TeacherTemplate.
        List<TeacherTemplate> helpList = teacherService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("教职工信息导入", new TeacherTemplate(), helpList, request, response);
    }

    /**
     * 生成区域模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/areas")
    public void templateAreas(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The areas service backs two endpoints: getExcelImportHelp here for areas, and
        // getBuildingExcelImportHelp below for area buildings.
        List<AreaTemplate> helpList = areasService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("区域信息导入", new AreaTemplate(), helpList, request, response);
    }

    /**
     * 生成区域楼宇模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/areasBuilding")
    public void templateAreasBuilding(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Building rows come from a separate method on the same areas service, typed to
        // AreaBuildingTemplate rather than AreaTemplate.
        List<AreaBuildingTemplate> helpList = areasService.getBuildingExcelImportHelp();
        ExcelExportUtils.exportTemplate("区域楼宇信息导入", new AreaBuildingTemplate(), helpList, request, response);
    }

    /**
     * 生成班级模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/class")
    public void templateBj(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Class template help rows come from the class service, held in the field bjService.
        List<ClassTemplate> helpList = bjService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("班级信息导入", new ClassTemplate(), helpList, request, response);
    }

    /**
     * 生成带班模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/classTeacher")
    public void templateClassTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Class-teacher template rows come from teacherClassService, which is typed as
        // IClassTeacherService.
        List<ClassTeacherTemplate> helpList = teacherClassService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("带班信息导入", new ClassTeacherTemplate(), helpList, request, response);
    }

    /**
     * 生成机构模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/dept")
    public void templateDept(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Department rows come from DeptExcelService, a concrete type rather than one of the
        // I-prefixed service types the other fields use.
        List<DeptTemplate> helpList = deptExcelService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("机构信息导入", new DeptTemplate(), helpList, request, response);
    }

    /**
     * 生成电控号模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/electricity")
    public void templateElectricity(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Null is passed in place of a help list, so this template is exported without any help
        // rows from a service.
        ExcelExportUtils.exportTemplate("电控号导入", new RoomElectricityTemplate(), null, request, response);
    }

    /**
     * 生成专业模板
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping("/major")
    public void templateMajor(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Major rows come from the major service, held in the field majorservice.
        List<MajorTemplate> helpList = majorservice.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("专业信息导入", new MajorTemplate(), helpList, request, response);
    }

	/**
	 * These fields are not final and are never reassigned. Lombok's constructor takes every
	 * non-static field in declaration order, so adding, removing or reordering a field here
	 * changes that constructor's signature.
	 */
	private IStudentService studentService;
	private ITeacherService teacherService;
	private IClassTeacherService teacherClassService;
	private IAreasService areasService;
	private IClassService bjService;
	private DeptExcelService deptExcelService;
	private IMajorService majorservice;

}
