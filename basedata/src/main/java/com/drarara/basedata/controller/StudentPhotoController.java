/*
 * Serves the student-photo endpoints: paged queries, lookup, upsert and delete by student, photo
 * import, zip export, progress polling and a sync trigger. Most work is delegated to the photo
 * service, and writes clear the student cache group. Export and the `/importPhoto` endpoint share
 * one Redis progress channel. They write a status under a key of the form
 * `basedata:student:...:<time>:<userId>`, and `getExportListSize` reads it back only for the
 * calling user. Export streams remote photos straight into a zip on the response, and zip import
 * runs in a background task.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.PhotoConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentPhotoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生照片表 控制器
 */
@RestController
@RequestMapping("/studentphoto")
@Api(value = "学生照片表", tags = "学生照片表接口")
public class StudentPhotoController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(StudentPhotoController.class);
    @Autowired
    private IStudentPhotoService studentPhotoService;

    @Autowired
    private IStudentService studentService;

    /**
     * Holds the progress strings for export and import, keyed by a schedule key and written with
     * an expiry.
     */
    @Autowired
    private BladeRedis bladeRedisCache;

    /**
     * Base directory under which `/importPhoto` builds a per-request temp path; a blank value
     * makes that endpoint fail at once.
     */
    @Value("${zip.path}")
    private String zipPath;

    /**
     * 管理端分页
     * @param studentPhoto
     * @param query
     * @return
     */
    @GetMapping("adminPage")
    @ApiOperation(value = "管理端分页", notes = "传入studentPhoto")
    public R<IPage<StudentPhotoVO>> adminPage(StudentPhotoVO studentPhoto, Query query) {
        // `Condition.getPage` turns the paging request into a MyBatis-Plus page object that the
        // service fills.
        IPage<StudentPhotoVO> pages = studentPhotoService.queryAdminPage(Condition.getPage(query), studentPhoto);
        return R.data(pages);
    }

    /**
     * 学生照片表 分页
     */
    @GetMapping("/page")
    @ApiOperation(value = "学生辨识度", notes = "传入studentPhoto")
    public R<IPage<StudentPhotoVO>> page(StudentPhotoVO studentPhoto, Query query) {
        // Same shape as `adminPage`, but it goes through a different service query.
        IPage<StudentPhotoVO> pages = studentPhotoService.selectStudentPhotoPage(Condition.getPage(query), studentPhoto);
        return R.data(pages);
    }


    @GetMapping("detailByStudentId")
    @ApiOperation("根据学生 id 获取学生照片")
    public R<StudentPhoto> detailByStudentId(Long studentId){
        // Hutool's `Assert` throws `IllegalArgumentException` with this message, so a missing id
        // never reaches the service.
        Assert.notNull(studentId,"学生id 不能为空");
        StudentPhoto detail = studentPhotoService.queryByStudentId(studentId);
        return R.data(detail);
    }

    /**
     * 根据学生id新增或修改
     */
    @PostMapping("submitByStudentId")
    @ApiOperation(value = "根据学生id新增或修改", notes = "传入studentPhoto")
    public R<Boolean> submitByStudentId(@Valid @RequestBody StudentPhoto studentPhoto) {

        Assert.notNull(studentPhoto.getStudentId(),"学生id 不能为空");
        // The student cache group is cleared before the service call, so it is emptied even when
        // the save then fails.
        CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
        return R.data(studentPhotoService.submitByStudentId(studentPhoto));
    }

    /**
     * 根据学生 id 删除照片
     * @param studentIds
     * @return
     */
    @PostMapping("removeByStudentId")
    @ApiOperation(value = "根据学生 id 删除照片", notes = "传入学生ids，真删除")
    public R<Boolean> removeByStudentId(@ApiParam(value = "主键集合", required = true) @RequestParam String studentIds) {
        CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
        // `Func.toLongList` splits the comma-separated parameter, so "3,7" becomes the ids 3 and
        // 7.
        return R.data(studentPhotoService.removeByStudentIdColl(Func.toLongList(studentIds)));
    }

    /**
     * 管理端导入学生照片
     * @param file
     * @param photoType
     * @param nameIdentification
     * @return
     */
    @PostMapping("/importPhotoAdmin")
    @ApiOperation(value = "管理端导入学生照片", notes = "传入照片文件")
    public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file,String photoType,String nameIdentification){
        // Both values are passed on to the service, so blank ones are rejected up front.
        Assert.notBlank(photoType,"照片类型不能为空");
        Assert.notBlank(nameIdentification,"照片命名不能为空");

        return R.data(studentPhotoService.importStudentPhotoAdminNew(file,photoType,nameIdentification));
    }

    /**
     * 查询导出的照片列表
     * @param bladeAuth
     * @param studentPhotoVO
     * @param photoType
     * @param nameIdentification
     * @param currentTime
     * @param response
     * @throws Exception
     */
    @GetMapping("getExportList")
    @ApiOperation(value = "查询导出的照片列表")
    public void getExportList(@RequestHeader("Blade-Auth") String bladeAuth,
            StudentPhotoVO studentPhotoVO,String photoType,String nameIdentification,String currentTime,HttpServletResponse response) throws Exception{
        Assert.notBlank(photoType,"照片类型不能为空");
        Assert.notBlank(currentTime,"下载时间戳不能为空");
        Assert.notBlank(nameIdentification,"照片命名不能为空");

        // The header is expected to be "<scheme> <token>", and only the token is kept. A header
        // with no space throws here. The token is appended to each photo URL so the photo host
        // accepts the request.
        bladeAuth = bladeAuth.split(" ")[1].toString();
        List<Map<String,String>> urls = studentPhotoService.queryExportList(studentPhotoVO,photoType,nameIdentification);
        //构建redis数据
        BladeUser user = SecureUtil.getUser();
        // The client supplies `currentTime`, so it can build this same key to poll
        // `getExportListSize`. The trailing user id is what that endpoint checks.
        String scheduleKey =  "basedata:student:photoZipOut:" + currentTime + ":" + user.getUserId();
        //设置要导出的文件的名字
        String filename = "stuPhoto.zip";
        response.setCharacterEncoding("utf-8");
        //zip格式的
        response.setContentType("application/x-octet-stream");
        //设置压缩包的名字
        response.setHeader("Content-Disposition", "attachment;fileName=" + filename);
        //创建zip
        ZipOutputStream zos = null;
        //循环请求的位置
        int index = 0;
        //进度
        double percentage = 0.0;
        try {
            // With no photos the generic exception is thrown before the response stream is opened.
            // It is not an `IOException`, so it passes the catch below unchanged.
            if(urls.size()>0){
                zos = new ZipOutputStream(response.getOutputStream());
                int count = urls.size();
                byte[] buffer = new byte[1024];
                // Each map must carry `photoLink` and `photoName`. The zip entry is named
                // `photoName` plus ".jpg".
                for(Map url:urls) {
                    String photourl = url.get("photoLink").toString();
                    String srcFilePath = photourl + "?Blade-Auth="+bladeAuth;
                    // The entry is opened before the download. If the download fails, the archive
                    // keeps an empty entry under that name, and the next `putNextEntry` closes it.
                    zos.putNextEntry(new ZipEntry(url.get("photoName") +".jpg"));
                    //文件流
                    try (InputStream is = new URL(srcFilePath).openConnection().getInputStream()) {
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            zos.write(buffer, 0, length);
                        }
                        is.close();
                    } catch (Exception e) {
                        // Progress is the share of photos handled, formatted to four decimals with
                        // a 1800-second expiry. For 4 photos, the values written are "0.2500",
                        // "0.5000", "0.7500" and "1.0000", whether or not any single photo failed.
                        index++;
                        //下载失败的照片也计入进度
                        percentage = (double)index / count;
                        bladeRedisCache.setEx(scheduleKey, String.format("%.4f", percentage), 1800L);
                        continue;
                    }
                    index++;
                    percentage = (double)index / count;
                    bladeRedisCache.setEx(scheduleKey, String.format("%.4f", percentage), 1800L);
                }
            }else{
                throw new Exception("目前学生中暂无照片可导出！");
            }
        } catch (IOException e) {
            e.printStackTrace();
            //不再补全压缩包，客户端收到错误而不是缺照片的zip
            zos = null;
            // The `IOException` is rethrown so the request fails; nulling `zos` makes the finally
            // block skip writing the zip trailer.
            throw e;
        }
        finally{
            if (zos != null) {
                try {
                    // Closing the last entry and then the stream writes the zip's central
                    // directory; without it the download is not a readable archive.
                    zos.closeEntry();
                    zos.close();
                    zos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @GetMapping(value = "/getExportListSize")
    @ApiOperation(value = "返回出照片处理进度")
    public R getExportListSize(@RequestParam String scheduleKey){
        log.info("scheduleKey={}",scheduleKey);
        BladeUser user = SecureUtil.getUser();
        // The key must start with "basedata:student:" and end with ":" plus the caller's id. For
        // user 42, "basedata:student:photoZipOut:123:42" passes, but a key ending ":43" gets the
        // not-found reply.
        if(user == null || !StrUtil.startWith(scheduleKey,"basedata:student:") || !StrUtil.endWith(scheduleKey, ":" + user.getUserId())){
            return R.data(false,"您所查询的信息不存在");
        }
        if(bladeRedisCache.exists(scheduleKey)){
            // Only a non-blank stored value is returned, wrapped as {"msg": value}. A missing or
            // blank value gives `false` with the not-found message.
            if(!StrUtil.isBlank((CharSequence)bladeRedisCache.get(scheduleKey))){
                String str = (String)bladeRedisCache.get(scheduleKey);
                Map<String,Object> map =new HashMap<>(4);
                map.put("msg",str);
                return R.data(map);
            }
        }
        return R.data(false,"您所查询的信息不存在");
    }


    @PostMapping("/importPhoto")
    @ApiOperation(value = "导入学生照片(学生管理有用，暂时不敢删除)", notes = "传入照片文件")
    public R<?> importStudentPhoto(@RequestParam("file") MultipartFile file, HttpServletRequest request){
        if(StrUtil.isBlank(zipPath)){
            throw new ApiException("未配置压缩图片上传路径");
        }
        BladeUser user = SecureUtil.getUser();
        String auth = SysUtil.getAuthToken();

        String studentPhotoType = request.getParameter("photoType");
        String saveType = request.getParameter("saveType");
        // The timestamp has second resolution, so two imports by the same user within one second
        // share a key and a temp path.
        String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        String scheduleKey =  "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();
        // For example, `zipPath` "/data/zip", time T and user 42 give "/data/zip/T_42" on a system
        // using "/" as the separator.
        String tempPath = zipPath + System.getProperty("file.separator") + currentTime + "_" + user.getUserId();
        if(file != null && !StrUtil.hasBlank(studentPhotoType) ){
            Map<String, Long> noIdMap = new HashMap<>();
            //获取学号等编号与学生id的对应关系
            if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(saveType)){
                noIdMap = studentService.getCandidateNoAndStudentNoIdMap(user.getTenantId());
            }else{
                noIdMap = studentService.getStudentNoAndIdCardToIdMap(user);
            }

            InputStream inputStream = null;
            String OriginalFilename = null;
            try {
                // The stream is opened here because the zip branch hands it to the background
                // task; the other branches close it themselves.
                inputStream = file.getInputStream();
                OriginalFilename = file.getOriginalFilename();
            } catch (IOException e) {
                log.error("读取上传文件失败", e);
                throw new ApiException("读取上传文件失败");
            }
            if(StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file),"zip")){
                // The lambda needs effectively final values, and `inputStream`, `OriginalFilename`
                // and `noIdMap` are reassigned above, so they are copied first.
                InputStream finalInputStream = inputStream;
                String finalFileName = OriginalFilename;
                // A processing status is written before the task starts, so a poll made right
                // after this request already finds a value.
                bladeRedisCache.setEx(scheduleKey,StrUtil.format(PhotoConstant.DESCRIBE_STATUS_2,PhotoConstant.TYPE_STATUS_PROCESSING),PhotoConstant.REDIS_PHOTO_TIME);
                Map<String, Long> finalNoIdMap = noIdMap;
                // `runAsync` runs on the common fork-join pool and the future is discarded, so the
                // request returns at once. Anything the task throws is not seen here.
                CompletableFuture.runAsync(() -> {
                    log.info("异步执行");
                    studentPhotoService.importStudentPhotoByZip(finalInputStream, finalFileName,studentPhotoType, user,auth,tempPath,finalNoIdMap,scheduleKey);
                });
            }else if(MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)){
                IoUtil.close(inputStream);

                // A single picture is handled synchronously, on the request thread, with the same
                // key and lookup map.
                studentPhotoService.importStudentPhotoByOne(file,user,studentPhotoType,scheduleKey,noIdMap);
            }else{
                IoUtil.close(inputStream);
                // A file that is neither a zip nor a picture only gets a fail status under the
                // key; no exception reaches the client.
                bladeRedisCache.setEx(scheduleKey,StrUtil.format(PhotoConstant.DESCRIBE_STATUS_6,PhotoConstant.TYPE_STATUS_FAIL),PhotoConstant.REDIS_PHOTO_TIME);
                log.error("导入文件不合法");
            }
        }else{

            // This branch covers a missing file or a blank photo type.
            bladeRedisCache.setEx(scheduleKey,StrUtil.format(PhotoConstant.DESCRIBE_STATUS_5,PhotoConstant.TYPE_STATUS_FAIL),PhotoConstant.REDIS_PHOTO_TIME);
        }
        // Both keys are returned in every branch, including failures, so the client always polls.
        // The error-list key is the schedule key plus the `ERROR_MSG_LIST` suffix.
        Map<String,String> result = new HashMap<>();
        result.put("scheduleKey",scheduleKey);
        result.put("errorListKey",scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST));

        return R.data(result);
    }


    @PostMapping("/V2/sync")
    @ApiOperation(value = "学生照片数据同步V2(第三方数据，需要在库之间同步)", notes = "传入tenantId")
    public R<Boolean> syncStudentPhotoV2(){
        // Takes no parameters; the call is passed straight to the service.
        return R.data(studentPhotoService.syncStudentPhotoV2());
    }



}
