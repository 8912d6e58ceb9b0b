/*
 * Serves the REST endpoints under /studentchange for student status-change records: single, list
 * and paged reads, create, update, submit for approval, logical delete, and Excel template export,
 * import and error export. Save, update and submit each first check that studentId is present and
 * that the student loads from IStudentService. Only after the change row is written do they apply
 * it to the student record, through updateBaseStudent or the service's submit. Import hands the
 * change, reason and Excel services plus the current user to a StudentChangeReadListener, which
 * ExcelImportUtils uses to read the uploaded file against the StudentChangeTemplate layout.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.excel.listener.StudentChangeReadListener;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学籍异动管理 控制器
 */
@RestController
@RequestMapping("/studentchange")
@Api(value = "", tags = "接口")
public class StudentChangeController extends BladeController {

    /**
     * All four services are assigned by the single constructor at the end of the class, which
     * Spring uses for injection.
     */
    private IStudentChangeService studentChangeService;
    private IStudentService studentService;
    private CommonExcelService excelService;
    @Autowired
    private IStudentChangeReasonService reasonService;


    @ApiLog("详情 ")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入studentChange")
    public R<StudentChangeVO> detail(StudentChange studentChange) {
        // The entity is bound from the query parameters and passed whole to the service as the
        // lookup filter.
        StudentChangeVO detail = studentChangeService.getOneDetail(studentChange);
        return R.data(detail);
    }

    @ApiLog("不分页 ")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入studentChangeVO")
    public R<List<StudentChangeVO>> list(StudentChangeVO studentChangeVO) {
        // Returns every match for the filter with no paging, unlike the page endpoint below.
        return R.data(studentChangeService.selectStudentChangeList(studentChangeVO));
    }

    @ApiLog("自定义分页 ")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入studentChangeVO")
    public R<IPage<StudentChangeVO>> page(StudentChangeVO studentChange, Query query) {
        // Condition.getPage turns the Query's current and size parameters into a MyBatis-Plus page
        // object, which the service fills together with the total count.
        IPage<StudentChangeVO> pages = studentChangeService.selectStudentChangePage(Condition.getPage(query), studentChange);
        return R.data(pages);
    }

    @ApiLog("新增 ")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入studentChangeVO")
    public R save(@Valid @RequestBody StudentChangeVO studentChangeVO) {
        boolean isSuccess = false;
        // The id is rejected when null or when its string form is blank, before any database call.
        if (studentChangeVO.getStudentId() == null || StrUtil.isBlank(studentChangeVO.getStudentId().toString())) {
            return R.fail("学生Id不可为空");
        }
        Student student = studentService.getStudentById(studentChangeVO.getStudentId());
        // A null result or a loaded row with no id both count as an unknown student, so no change
        // row is written.
        if (student == null || student.getId() == null) {
            return R.fail("该生不存在");
        }
        // updateBaseStudent runs only after the insert succeeds, and the response reports the
        // second step's result. If the insert returns false, the student is left untouched and the
        // call reports failure.
        if (studentChangeService.save(studentChangeVO)) {
            isSuccess = studentChangeService.updateBaseStudent(student, studentChangeVO);
        }
        return R.status(isSuccess);
    }

    @ApiLog("修改 ")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入studentChangeVO")
    public R update(@Valid @RequestBody StudentChangeVO studentChangeVO) {
        boolean isSuccess = false;
        if (studentChangeVO.getStudentId() == null || StrUtil.isBlank(studentChangeVO.getStudentId().toString())) {
            return R.fail("学生Id不可为空");
        }
        // The student is loaded before the change row is updated, so an unknown id is rejected
        // without touching the change row.
        Student student = studentService.getStudentById(studentChangeVO.getStudentId());
        if (student == null || student.getId() == null) {
            return R.fail("该生不存在");
        }
        // As in save, the student is updated only when updateById reports success, and the
        // response carries the result of updateBaseStudent.
        if (studentChangeService.updateById(studentChangeVO)) {
            isSuccess = studentChangeService.updateBaseStudent(student, studentChangeVO);
        }
        return R.status(isSuccess);
    }

    @ApiLog("新增或修改 ")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入studentChangeVO")
    public R submit(@Valid @RequestBody StudentChangeVO studentChangeVO) {
        // Same id and existence checks as save and update, so submit never reaches the service for
        // a missing student.
        if (studentChangeVO.getStudentId() == null || StrUtil.isBlank(studentChangeVO.getStudentId().toString())) {
            return R.fail("学生Id不可为空");
        }
        Student student = studentService.getStudentById(studentChangeVO.getStudentId());
        if (student == null || student.getId() == null) {
            return R.fail("该生不存在");
        }
        // The approval status is overwritten here, so any value the client sent is discarded
        // before the service call.
        studentChangeVO.setApprovalStatus("11");
        return R.status(studentChangeService.submit(student, studentChangeVO));
    }

    @ApiLog("删除 ")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated parameter into ids, e.g. "3,5" gives [3, 5];
        // deleteLogic marks those rows deleted rather than removing them.
        return R.status(studentChangeService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 学籍异动管理 - 导入模板下载
     */
    @ApiLog("学籍异动管理-导入模板")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "学籍异动管理-导入模板下载", notes = "")
    public void exportTemplate(HttpServletResponse response, HttpServletRequest request) throws IOException {
        // The rows returned by the service become the content of the downloadable template
        // workbook.
        List<StudentChangeTemplate> templates = studentChangeService.exportTemplate();
        ExcelExportUtils.exportTemplate("学籍异动-导入模板", new StudentChangeTemplate(), templates, request, response);
    }


    /**
     * 学籍异动管理 - 导入
     */
    @ApiLog("学籍异动-导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "学籍异动-导入", notes = "")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is read from the security context on the request thread and handed to
        // the listener along with the services it needs while reading the file.
        BladeUser user = SecureUtil.getUser();
        StudentChangeReadListener listener = new StudentChangeReadListener(studentChangeService, reasonService, excelService, user);
        return ExcelImportUtils.importExcel(file, listener, new StudentChangeTemplate());
    }

    /**
     * 学籍异动管理 - 错误信息导出
     */
    @ApiLog("学籍异动-错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学籍异动管理-错误信息导出", notes = "")
    public void exportError(HttpServletResponse response, HttpServletRequest request) throws IOException {
        // Fetches the same rows as the template download; only the export helper called differs.
        List<StudentChangeTemplate> templates = studentChangeService.exportTemplate();
        ExcelExportUtils.exportErrorNew("学籍异动-错误信息导出", new StudentChangeTemplate(), templates, request, response);
    }


    @ApiLog("学籍异动-学生信息快速查询By status")
    @GetMapping("/getStudentByStatus")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学籍异动-学生信息快速查询By status", notes = "传入studentVo")
    public R<IPage<QueryStudentVO>> getStudentByStatus(StudentVO studentVO, Query query) {
        // Paged student lookup filtered by the StudentVO fields, returned as QueryStudentVO rows.
        return R.data(studentChangeService.getStudentByStatus(Condition.getPage(query), studentVO));
    }


    public StudentChangeController(final IStudentChangeService studentChangeService, final IStudentService studentService, final CommonExcelService excelService, final IStudentChangeReasonService reasonService) {
        this.studentChangeService = studentChangeService;
        this.studentService = studentService;
        this.excelService = excelService;
        this.reasonService = reasonService;
    }
}
