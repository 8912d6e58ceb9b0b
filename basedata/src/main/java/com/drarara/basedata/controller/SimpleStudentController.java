/*
 * Serves the admin endpoints for student records: paged listing, add or update, detail views,
 * batch deletion, and several bulk updates (graduation date, grade, a sign field). It also handles
 * three Excel import flows (full student data, training level, class), each with a template and an
 * error-sheet export. Deletion removes the user accounts remotely first. Only then does it delete
 * connection, photo and sub-info rows, the student rows, and the matching Redis hash fields. The
 * full-import and class-import handlers preload the tenant's majors and classes into a map that is
 * handed to the read listener.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.excel.listener.SimStuTraEditTemplateReadListener;
import com.drarara.basedata.excel.listener.SimStuclassEditTemplateReadListener;
import com.drarara.basedata.excel.listener.SimpleStudentTemplateReadListener;
import com.drarara.basedata.excel.template.SimStuClassEditTemplate;
import com.drarara.basedata.excel.template.SimStuTraEditTemplate;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.SimpleStudentVO;
import com.drarara.basedata.wrapper.SimpleStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 单体版本
 **/
@RestController
@AllArgsConstructor
@RequestMapping("simple/student")
@Api(tags = "单体版学生管理")
public class SimpleStudentController extends BladeController {

    private IClassService classService;

    private IMajorService majorService;

    private ISimpleStudentService simpleStudentService;

    private IUserClient userClient;

    /**
     * The photo, sub-info and connection services are only used by removeByIds, where each is
     * given the same id list as the students.
     */
    private IStudentPhotoService studentPhotoService;

    private IStudentSubinfoService studentSubInfoService;

    private IStudentConnectionService studentConnectionService;

    @GetMapping("list")
    @ApiOperation("分页查询学生信息")
    public R<IPage<SimpleStudentVO>> getSimpleStudent(Query query, SimpleStudentVO simpleStudentVO) {
        IPage<SimpleStudentVO> studentPage = simpleStudentService.querySimpleStudentPage(Condition.getPage(query), simpleStudentVO);
        return R.data(studentPage);
    }

    @PostMapping("remove")
    @ApiOperation("根据id 删除学生")
    public R<?> removeByIds(@RequestParam("ids") String ids){
        CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
        // Remote user removal comes first; if it fails, no local data is deleted and the call
        // returns false.
        R<?> r = userClient.removeBatchUser(ids);
        boolean removed = false;
        if (r.isSuccess()){
            // Dependent rows are deleted by the same ids before the student rows; their results do
            // not affect the returned status.
            studentConnectionService.removeByIds(Func.toLongList(ids));
            studentPhotoService.removeByIds(Func.toLongList(ids));
            studentSubInfoService.removeByIds(Func.toLongList(ids));
            // Student numbers are collected before the delete because the Redis hash is keyed by
            // student number, not by id.
            List<SimpleStudent> students = simpleStudentService.listByIds(Func.toLongList(ids));
            List<String> list = new ArrayList<>();
            students.forEach(student->{ list.add(student.getStudentNo()); });
            // 删除 学生基本信息表
            removed = simpleStudentService.removeByIds(Func.toLongList(ids));
            if (removed){
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                // Only runs when the student delete succeeded, so hash entries stay in place if
                // the database delete fails.
                bladeRedis.hDel(CacheConstant.IMPORT_STUDENT_NO_STUDENT, list);
            }
        }
        return R.status(r.isSuccess() && removed );
    }




    @ApiOperation("更新或添加学生信息")
    @PostMapping("submit")
    public R<?> submit(@RequestBody SimpleStudentVO simpleStudentVO) {
        // The student cache is cleared before the write, whether the service ends up adding or
        // updating.
        CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE) ;
        StudentDTO student = new StudentDTO();
        BeanUtils.copyProperties(simpleStudentVO, student);
        return R.status(simpleStudentService.addOrUpdateStudent(student));
    }

    @GetMapping("getEditDetail")
    @ApiOperation("根据id 获取详细信息")
    public R<SimpleStudentVO> getEditDetail(Long id){
        SimpleStudent simpleStudent = simpleStudentService.querySimpleStudentById(id);
        SimpleStudentVO simpleStudentVO = SimpleStudentWrapper.build().entityVO(simpleStudent);
        return R.data(simpleStudentVO);
    }



    @GetMapping("detail")
    @ApiOperation("根据id 获取详细信息")
    public R<SimpleStudentVO> getDetail(Long id){
        SimpleStudent simpleStudent = simpleStudentService.querySimpleStudentById(id);
        SimpleStudentVO simpleStudentVO = SimpleStudentWrapper.build().entityVO(simpleStudent);
        // The ID card is masked only when the id type equals the constant for the identity-card
        // certificate type and a number is present.
        if (StringUtil.isNotBlank(simpleStudentVO.getIdType()) && CommonConstants.CERTIFICATE_TYPE_SFZH.equals(simpleStudentVO.getIdType()) && StringUtil.isNotBlank(simpleStudentVO.getIdCard())){
            simpleStudentVO.setIdCard(DesensitizationUtils.idCardEncrypt(simpleStudentVO.getIdCard()));
        }
        return R.data(simpleStudentVO);
    }

    @ApiOperation(value = "excel 导入操作")
    @PostMapping("import/excel")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        CacheUtil.clear("basedata:simpleStudent") ;
        BladeUser user = SecureUtil.getUser();
        // The listener receives three lookups: the department/major/grade/class name list, plus
        // the majors and classes filtered by the current tenant.
        List<YxzynjbjDTO> deptMajorGradeClassNameList = classService.getYxZyNjBjList();
        List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        Map<String, Object> map = new HashMap<>();
        map.put("majorsList",majorsList);
        map.put("classList",classList);
        // The listener looks these lists up by these exact map keys, so renaming a key here would
        // leave the listener without that list.
        map.put("dept_major_grade_class_nameList", deptMajorGradeClassNameList);
        SimpleStudentTemplateReadListener studentTemplateReadListener = new SimpleStudentTemplateReadListener(user, simpleStudentService,map);
        return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new SimpleStudentTemplate());
    }



    @RequestMapping("export/template")
    @ApiOperation(value = "获取单体版学生的导入模板")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SimpleStudentTemplate> helpList = simpleStudentService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("学生信息导入", new SimpleStudentTemplate(), helpList, request, response);
    }


    @RequestMapping(value = "export/error")
    @ApiOperation("单体版学生导出错误数据")
    public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SimpleStudentTemplate> helpList = simpleStudentService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("学生信息导入", new SimpleStudentTemplate(), helpList, request, response);
    }

    /**
     * @Description 批量更改学生预计毕业时间
     */
    @PostMapping(value = "updateGraduationDate")
    @ApiOperation("批量更改学生预计毕业时间")
    public R updateGraduationDate(@RequestParam("ids") String ids, @RequestParam("expectedGraduationDate") String expectedGraduationDate) {
        List<Long> idList = Func.toLongList(ids);
        // Loads only the ids that exist; unknown ids are ignored, and a call with none found
        // returns a failure message.
        List<SimpleStudent> studentList = simpleStudentService.list(Wrappers.<SimpleStudent>lambdaQuery().in(SimpleStudent::getId, idList));
        if (studentList != null && !studentList.isEmpty()) {
            studentList.forEach(vo -> {
                // The date string must match yyyy-MM-dd. The same parsed value, the current user
                // id and the current time are written to every student before a single batch
                // update.
                vo.setExpectedGraduationDate(DateUtil.parse(expectedGraduationDate, "yyyy-MM-dd"));
                vo.setUpdateUser(SecureUtil.getUser().getUserId());
                vo.setUpdateTime(DateUtil.now());
            });
            return R.status(simpleStudentService.updateBatchById(studentList));
        }
        return R.fail("未查询到学生信息");
    }


    @PostMapping(value = "/changeSign")
    @ApiOperation(value = "修改房间标记", notes = "")
    public R<?> changeSign(@Valid @RequestBody SimpleStudentVO vo) {
        // Two separate checks give distinct messages: one for a missing studentId and one for an
        // id that matches no student.
        if(vo.getStudentId()==null){
            return R.fail("未选择学生");
        }
        SimpleStudent stu=simpleStudentService.getById(vo.getStudentId());
        if(stu==null || stu.getId()==null){
            return R.fail("所选学生无效");
        }
        // Only the sign field is changed on the loaded entity; every other column is written back
        // as it was loaded.
        stu.setStudentSign(vo.getStudentSign());
        return R.status(simpleStudentService.updateById(stu));
    }

    @PostMapping("test")
    @ApiOperation("测试接口")
    public R<?> test(@RequestBody List<Long> idList){
        // Joins the posted ids with commas; for example, [1, 2, 3] returns "1,2,3".
        return R.data(CollUtil.join(idList.iterator(),","));
    }

    /**
     * 修改年级
     */
    @ApiLog("批量修改年级")
    @PostMapping(value = "/batchEditGrades")
    @ApiOperation(value = "批量修改年级", notes = "")
    public R batchEditGrades(@Valid @RequestBody SimpleStudentVO vo) {
        List<Long> idList = new ArrayList<>();
        // Blank or missing ids leave the list empty, so no student is updated and the call returns
        // success.
        if (StringUtil.isNotBlank(vo.getIds())) {
            idList = Func.toLongList(vo.getIds());
        }
        // A one-element array is used because the lambda cannot reassign a local boolean. It
        // starts true and flips to false on any failed update.
        boolean[] ok = {true};
        idList.forEach(id->{
            SimpleStudent stu = simpleStudentService.getById(id);
            // Ids with no matching student are skipped silently. A failed update does not stop the
            // loop, so the other students are still updated.
            if (stu != null) {
                stu.setGrade(vo.getGrade());
                if (!simpleStudentService.updateById(stu)) {
                    ok[0] = false;
                }
            }
        } );
        return R.status(ok[0]);
    }


    @ApiOperation(value = "excel 培养层次更新导入")
    @PostMapping("import/trainingLevelImport")
    public R<?> trainingLevelImport(@RequestParam("file") MultipartFile file) {
        // Clears the student cache through RedisCacheUtils.clearAll before the listener applies
        // training-level changes.
        RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE) ;
        BladeUser user = SecureUtil.getUser();
        SimStuTraEditTemplateReadListener studentTemplateReadListener = new SimStuTraEditTemplateReadListener(user, simpleStudentService);
        return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new SimStuTraEditTemplate());
    }


    @RequestMapping("export/trainingLevelTemplate")
    @ApiOperation(value = "获取培养层次更新导入模板")
    public void trainingLevelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The template and error export for this flow use the training-level help rows, not the
        // general student help rows.
        List<SimStuTraEditTemplate> helpList = simpleStudentService.getTrainingLevelHelp();
        ExcelExportUtils.exportTemplate("培养层次更新导入", new SimStuTraEditTemplate(), helpList, request, response);
    }


    @RequestMapping(value = "export/trainingLevelError")
    @ApiOperation("单体版培养层次更新导入导出错误数据")
    public void trainingLevelError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SimStuTraEditTemplate> helpList = simpleStudentService.getTrainingLevelHelp();
        ExcelExportUtils.exportErrorNew("培养层次更新导入", new SimStuTraEditTemplate(), helpList, request, response);
    }


    @ApiOperation(value = "excel 班级更新导入")
    @PostMapping("import/classImport")
    public R<?> classImport(@RequestParam("file") MultipartFile file) {
        RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE) ;
        // 获取当前用户，用于按租户查询
        BladeUser user = SecureUtil.getUser();
        // Only majors and classes for the current tenant are loaded. Unlike the full import, no
        // combined name list is passed to the listener.
        List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        Map<String, Object> map = new HashMap<>();
        map.put("majorsList",majorsList);
        map.put("classList",classList);
        SimStuclassEditTemplateReadListener studentTemplateReadListener = new SimStuclassEditTemplateReadListener(user, simpleStudentService,map);
        return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new SimStuClassEditTemplate());
    }


    @RequestMapping("export/classTemplate")
    @ApiOperation(value = "班级更新导入模板")
    public void classTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // No help rows are passed, so this template carries only the column layout of the
        // class-update template.
        ExcelExportUtils.exportTemplate("学生班级更新导入", new SimStuClassEditTemplate(), null, request, response);
    }



    @RequestMapping(value = "export/classError")
    @ApiOperation("班级更新导入导出错误数据")
    public void classError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The error sheet for the class-update import is also exported without help rows.
        ExcelExportUtils.exportErrorNew("学生班级更新导入", new SimStuClassEditTemplate(), null, request, response);
    }


}
