/*
 * REST endpoints for single-instance teaching-staff records: paged listing, two detail views,
 * create or update, deletion, a password re-check, and Excel template, import and error-sheet
 * export. Most calls go straight to the injected teacher service. Deletion runs in a fixed order:
 * it first removes the login accounts through the user client, then the teacher rows, then the
 * Redis hash entries keyed by teacher number. The user client also supplies the stored password
 * hash for the re-check. The class-level PreAuth expression guards the endpoints, and
 * isSecondConfirm declares its own expression.
 */
package com.drarara.basedata.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.excel.listener.SimpleTeacherTemplateReadListener;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.ISimpleTeacherService;
import com.drarara.basedata.util.AesUtils;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleTeacherVO;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.DecoderException;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.enums.UserEnum;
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
 * 单体版教职工Controller 前端控制器
 *
 * @ClassName: SimpleTeacherController
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("simple/teacher")
@Api(tags = "单体版教职工管理")
public class SimpleTeacherController extends BladeController {

    /**
     * Both fields are assigned only in the constructor, which Spring calls to inject them.
     */
    private ISimpleTeacherService simpleTeacherService;
    private IUserClient userClient;

    @GetMapping("list")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<SimpleTeacherVO>> getSimpleTeacher(Query query, SimpleTeacherVO simpleTeacherVO) {
        // The page number and size come from the query parameters, and the bound VO fields are
        // passed to the service as the filter.
        IPage<SimpleTeacherVO> simpleTeacherIPage = simpleTeacherService.querySimpleTeacherPage(Condition.getPage(query), simpleTeacherVO);
        return R.data(simpleTeacherIPage);
    }

    /**
     * Both caches are cleared before anything else, so they are emptied even when the removal
     * below fails.
     */
    @PostMapping("remove")
    public R<String> removeByIds(@RequestParam(value = "ids") String ids) {
        //清除缓存
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        //清除缓存
        CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
        // The same ids string is sent to the user client, so these ids are also treated as user
        // ids; if this call fails, no teacher row is deleted.
        R<?> r = userClient.removeBatchUser(ids);
        boolean b = false;
        if (r.isSuccess()) {
            // Teacher numbers are collected before the rows are deleted, because listByIds could
            // not find them afterwards.
            List<SimpleTeacher> teacherList = simpleTeacherService.listByIds(Func.toLongList(ids));
            List<String> list = new ArrayList();
            teacherList.forEach(o -> {
                list.add(o.getTeacherNo());
            });
            b = simpleTeacherService.removeByIds(Func.toLongList(ids));
            if (b) {
                // The Redis hash entries for the collected teacher numbers are deleted only after
                // the database removal reports success.
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                bladeRedis.hDel(CacheConstant.IMPORT_TEACHER_NO_TEACHER, list.toArray());
            }
        }

        // The result is true only when the account removal and the teacher removal both succeeded.
        return R.status(r.isSuccess() && b);
    }


    /**
     * The password arrives AES-encrypted. It is decrypted, digested with DigestUtil.encrypt, and
     * compared with the stored hash of the current user.
     */
    @PreAuth("permissionAll()")
    @PostMapping("isSecondConfirm")
    public R<JSONObject> isSecondConfirm(@RequestParam String password) throws DecoderException, InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {
        String strpass = AesUtils.decrypt(password);
        String encry = DigestUtil.encrypt(strpass);
        boolean flag = false;
        BladeUser user = SecureUtil.getUser();
        // The stored user is looked up by the caller's tenant and account through the user client.
        R<UserInfo> result = userClient.userInfo(user.getTenantId(), user.getAccount(), UserEnum.OTHER.getName());
        UserInfo userInfo = result.getData();
        User storedUser = userInfo.getUser();
        JSONObject jo = new JSONObject();
        String errormsg = "";
        // The digest is on the left of equals, so a null stored password simply counts as a
        // mismatch.
        if (encry.equals(storedUser.getPassword())) {
            flag = true;
            errormsg = "二次鉴权校验成功！";
        } else {
            errormsg = "二次鉴权校验失败，请检查密码是否正确！";
        }
        // Success and failure both return an R.data body; the caller must read the flag field
        // rather than the response status.
        jo.put("flag", flag);
        jo.put("errors", errormsg);
        return R.data(jo);
    }

    /**
     * The VO is copied into a DTO. A null id means a new teacher and calls saveTeacher; otherwise
     * updateTeacher is called.
     */
    @PostMapping("submit")
    public R<String> submit(@RequestBody SimpleTeacherVO simpleTeacherVO) {
        TeacherDTO teacherDTO = new TeacherDTO();
        BeanUtils.copyProperties(simpleTeacherVO, teacherDTO);
        if (teacherDTO.getId() == null) {
            return R.status(simpleTeacherService.saveTeacher(teacherDTO));
        }
        return R.status(simpleTeacherService.updateTeacher(teacherDTO));
    }

    /**
     * An unknown id still returns an empty VO rather than a failure.
     */
    @GetMapping("detail")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<SimpleTeacherVO> getDetailById(@RequestParam(value = "id") Long id) {
        SimpleTeacher teacher = simpleTeacherService.getById(id);
        SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
        if (teacher != null) {
            BeanUtils.copyProperties(teacher, simpleTeacherVO);
        }
        if (simpleTeacherVO.getDeptId() != null) {
            // The department id is expanded by DeptUtil into the array form the client uses.
            simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
        }
        // The ID number is masked only when the ID type equals the CERTIFICATE_TYPE_SFZH constant
        // and the number is not blank; other ID types are returned unmasked.
        if (StringUtil.isNotBlank(simpleTeacherVO.getIdType()) && CommonConstants.CERTIFICATE_TYPE_SFZH.equals(simpleTeacherVO.getIdType()) && StringUtil.isNotBlank(simpleTeacherVO.getIdNo())) {
            //对证件号进行脱敏
            simpleTeacherVO.setIdNo(DesensitizationUtils.idCardEncrypt(simpleTeacherVO.getIdNo()));
        }
        return R.data(simpleTeacherVO);
    }

    /**
     * This is the same as detail without masking, so the edit form receives the full ID number.
     */
    @GetMapping("getEditDetail")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<SimpleTeacherVO> getEditDetail(@RequestParam(value = "id") Long id) {
        SimpleTeacher teacher = simpleTeacherService.getById(id);
        SimpleTeacherVO simpleTeacherVO = new SimpleTeacherVO();
        if (teacher != null) {
            BeanUtils.copyProperties(teacher, simpleTeacherVO);
        }
        if (simpleTeacherVO.getDeptId() != null) {
            simpleTeacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(simpleTeacherVO.getDeptId().toString()));
        }
        return R.data(simpleTeacherVO);
    }

    @RequestMapping("export/template")
    public void templateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The help rows from the service go into the template alongside the empty
        // SimpleTeacherTemplate that defines the columns.
        List<SimpleTeacherTemplate> helpList = simpleTeacherService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("教职工信息导入", new SimpleTeacherTemplate(), helpList, request, response);
    }

    @PostMapping("import/excel")
    public R importExcel(@RequestParam(value = "file") MultipartFile file) {
        //清除缓存
        CacheUtil.clear("basedata:simpleTeacher");
        BladeUser user = SecureUtil.getUser();
        // The listener receives the current user and the service, and it handles the rows as the
        // file is read.
        SimpleTeacherTemplateReadListener teacherTemplateReadListener = new SimpleTeacherTemplateReadListener(user, this.simpleTeacherService);
        return ExcelImportUtils.importExcel(file, teacherTemplateReadListener, new SimpleTeacherTemplate());

    }

    @RequestMapping("export/error")
    public void errorTeacher(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SimpleTeacherTemplate> helpList = simpleTeacherService.getExcelImportHelp();
        // The error sheet uses the same title, template class and help rows as the blank template.
        ExcelExportUtils.exportErrorNew("教职工信息导入", new SimpleTeacherTemplate(), helpList, request, response);
    }

    public SimpleTeacherController(final ISimpleTeacherService simpleTeacherService, final IUserClient userClient) {
        this.simpleTeacherService = simpleTeacherService;
        this.userClient = userClient;
    }
}
