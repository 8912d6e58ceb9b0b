/*
 * Serves the admin endpoints for staff records: paged listing, create or update, detail views,
 * batch deletion, and Excel template, import and error-sheet export. Deletion first removes user
 * accounts through the remote user client and only then touches the local teacher rows and a Redis
 * hash keyed by teacher number. Both detail endpoints copy the entity into a view object and build
 * the department path array from its deptId; only the plain detail view masks the ID number.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.excel.listener.SimpleTeacherTemplateReadListener;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.ISimpleTeacherService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleTeacherVO;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@AllArgsConstructor
@RequestMapping("simple/teacher")
@Api(tags = "单体版教职工管理")
public class SimpleTeacherController extends BladeController {

    /**
     * Backs every local teacher query, save, update and delete, and supplies the help rows shown
     * in the Excel templates.
     */
    private ISimpleTeacherService simpleTeacherService;

    /**
     * Remote user service; removeBatchUser is called with the same comma-separated ids as the
     * teacher rows, before they are deleted.
     */
    private IUserClient userClient;

    @GetMapping("list")
    public R<IPage<SimpleTeacherVO>> getSimpleTeacher(Query query, SimpleTeacherVO simpleTeacherVO){
        // Condition.getPage turns the paging parameters into a MyBatis-Plus page; the filter
        // fields come from the bound view object.
        IPage<SimpleTeacherVO> simpleTeacherIPage = simpleTeacherService.querySimpleTeacherPage(Condition.getPage(query), simpleTeacherVO);
        return R.data(simpleTeacherIPage);
    }

    @PostMapping("remove")
    public R<String> removeByIds(@RequestParam("ids") String ids) {
        CacheUtil.clear("basedata:classTeacher") ;
        CacheUtil.clear("basedata:teacher") ;
        R<?> r = userClient.removeBatchUser(ids);
        boolean b = false;
        if (r.isSuccess()){
            // Teacher numbers have to be read here, before removeByIds, because once the rows are
            // deleted they can no longer be looked up to clear their Redis entries.
            List<SimpleTeacher> teacherList = simpleTeacherService.listByIds(Func.toLongList(ids));
            List<String> list = new ArrayList<>();
            teacherList.forEach(teacher->{ list.add(teacher.getTeacherNo()); });
            b = simpleTeacherService.removeByIds(Func.toLongList(ids));
            if(b){
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                // Drops the fields for these teacher numbers from the import hash, but only after
                // the database delete reports success.
                bladeRedis.hDel("import_teacher_no_teacher", list);
            }
        }
        // Succeeds only when both steps succeed. If the remote user removal fails, no teacher row
        // is touched. If users are removed but the teacher delete fails, the result is still
        // false.
        return R.status(r.isSuccess() && b);
    }


    @PostMapping("submit")
    public R<String> submit (@RequestBody SimpleTeacherVO simpleTeacherVO) {
        TeacherDTO teacherDTO = new TeacherDTO();
        BeanUtils.copyProperties(simpleTeacherVO, teacherDTO);
        // A missing id means a new record, so saveTeacher is used; any id present goes to
        // updateTeacher.
        if (teacherDTO.getId() == null) {
            return R.status(simpleTeacherService.saveTeacher(teacherDTO));
        } else {
            return R.status(simpleTeacherService.updateTeacher(teacherDTO));
        }
    }

    @GetMapping("detail")
    public R<SimpleTeacherVO> getDetailById(@RequestParam("id") Long id) {
        SimpleTeacher teacher = simpleTeacherService.getById(id);
        SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
        // An unknown id yields an empty view object rather than an error, so the later deptId and
        // idType checks are skipped.
        if (teacher != null) {
            BeanUtils.copyProperties(teacher, simpleTeacherVO);
        }
        if(null != simpleTeacherVO.getDeptId()) {
            simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
        }
        // Masks the ID number only when idType is "1" and a number is present; other document
        // types are returned unmasked.
        if(StringUtil.isNotBlank(simpleTeacherVO.getIdType()) && "1".equals(simpleTeacherVO.getIdType()) && StringUtil.isNotBlank(simpleTeacherVO.getIdNo())){
            simpleTeacherVO.setIdNo(DesensitizationUtils.idCardEncrypt(simpleTeacherVO.getIdNo()));
        }
        return R.data(simpleTeacherVO);
    }

    /**
     * Same lookup as detail, but the ID number is not masked, so an edit form gets the full stored
     * value.
     */
    @GetMapping("getEditDetail")
    public R<SimpleTeacherVO> getEditDetail(@RequestParam("id") Long id) {
        SimpleTeacher teacher = simpleTeacherService.getById(id);
        SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
        if (teacher != null) {
            BeanUtils.copyProperties(teacher, simpleTeacherVO);
        }
        if(null != simpleTeacherVO.getDeptId()) {
            simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
        }
        return R.data(simpleTeacherVO);
    }

    @RequestMapping("export/template")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Both the template and the error export use the same help rows from the service.
        List<SimpleTeacherTemplate> helpList=simpleTeacherService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("教职工信息导入", new SimpleTeacherTemplate(), helpList,request, response);
    }

    /**
     * 导入教师信息
     */
    @PostMapping("import/excel")
    public R importExcel(@RequestParam("file") MultipartFile file){
        CacheUtil.clear("basedata:simpleTeacher") ;
        BladeUser user = SecureUtil.getUser();
        // A new listener is built per request and carries the current user and the service, so
        // each upload is processed with that user's context.
        SimpleTeacherTemplateReadListener teacherTemplateReadListener = new SimpleTeacherTemplateReadListener(user, simpleTeacherService);
        return ExcelImportUtils.importExcel(file, teacherTemplateReadListener, new SimpleTeacherTemplate());
    }

    /**
     * 导出错误信息
     */
    @RequestMapping(value = "export/error")
    public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SimpleTeacherTemplate> helpList = simpleTeacherService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("教职工信息导入", new SimpleTeacherTemplate(), helpList, request, response);
    }
}
