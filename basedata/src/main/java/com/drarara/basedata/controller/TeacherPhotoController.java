/*
 * Exposes REST endpoints for staff photo records: detail, paging, save, update, upsert and delete
 * pass straight to the photo service and wrap its result in R. The import endpoint checks the
 * upload and builds a Redis progress key from the current second and the user id. It then hands
 * either a single image or a zip archive to the service, together with a map from staff and ID
 * numbers to teacher ids. Zip imports run asynchronously, so the caller gets the progress key and
 * an error-list key back at once and reads the status from Redis.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.PhotoConstant;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.TeacherPhotoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 教职工照片表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/teacherphoto")
@Api(value = "教职工照片", tags = "教职工照片接口")
@RefreshScope
public class TeacherPhotoController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(TeacherPhotoController.class);

    @Autowired
    private ITeacherPhotoService teacherPhotoService;

    @Autowired
    private ITeacherService teacherService;

    /**
     * Base directory for extracting zip uploads, read from the zip.path property; importPhoto
     * refuses to run when it is blank.
     */
    @Value("${zip.path}")
    private String zipPath;

    /**
     * Holds the import progress text under each scheduleKey, with expiry
     * PhotoConstant.REDIS_PHOTO_TIME.
     */
    @Autowired
    private BladeRedis bladeRedisCache;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入teacherPhoto")
    public R<TeacherPhoto> detail(TeacherPhoto teacherPhoto) {
        // The query conditions come from the fields bound onto teacherPhoto from request
        // parameters.
        TeacherPhoto detail = teacherPhotoService.getOne(Condition.getQueryWrapper(teacherPhoto));
        return R.data(detail);
    }

    /**
     * 分页
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入teacherPhoto")
    public R<IPage<TeacherPhoto>> list(TeacherPhoto teacherPhoto, Query query) {
        // Condition.getPage turns the Query's paging parameters into the page object that
        // MyBatis-Plus fills.
        IPage<TeacherPhoto> pages = teacherPhotoService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherPhoto));
        return R.data(pages);
    }

    /**
     * 自定义分页
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入teacherPhoto")
    public R<IPage<TeacherPhotoVO>> page(TeacherPhotoVO teacherPhoto, Query query) {
        // Uses the service's own page query, which returns view objects instead of bare entities.
        IPage<TeacherPhotoVO> pages = teacherPhotoService.selectTeacherPhotoPage(Condition.getPage(query), teacherPhoto);
        return R.data(pages);
    }

    /**
     * 新增
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入teacherPhoto")
    public R save(@Valid @RequestBody TeacherPhoto teacherPhoto) {
        return R.status(teacherPhotoService.save(teacherPhoto));
    }

    /**
     * 修改
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入teacherPhoto")
    public R update(@Valid @RequestBody TeacherPhoto teacherPhoto) {
        return R.status(teacherPhotoService.updateById(teacherPhoto));
    }

    /**
     * 新增或修改
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入teacherPhoto")
    public R submit(@Valid @RequestBody TeacherPhoto teacherPhoto) {
        return R.status(teacherPhotoService.saveOrUpdate(teacherPhoto));
    }


    /**
    * 删除
    */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string that Func.toLongList turns into Long keys before the
        // batch delete.
        return R.status(teacherPhotoService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * 导入图片
     */
    @PostMapping("/importPhoto")
    @Transactional
    public R importPhoto(@RequestParam("file") MultipartFile file, HttpServletRequest request){
        // Checked first because tempPath below is built from zipPath.
        if(StrUtil.isBlank(zipPath)){
            throw new RuntimeException("未配置压缩图片上传路径");
        }
        // photoType arrives as a plain form field next to the multipart file.
        String photoType = request.getParameter("photoType");
        // 定义导入的文件类型
        String allowedSuffixes = "jpg,jpeg,png,zip";
        String[] allowedSuffixArr = allowedSuffixes.split(",");
        // The user and the auth token are read here on the request thread and passed on, because
        // the zip import later runs on another thread.
        BladeUser user = SecureUtil.getUser();
        String auth = SysUtil.getAuthToken();
        String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        // The key is the import prefix plus a timestamp to the second and the user id, so two
        // imports by one user within the same second share both the key and the temp directory.
        String scheduleKey = "basedata:teacher:photoImport:"+currentTime+":"+user.getUserId();
        String tempPath = zipPath + System.getProperty("file.separator")+ currentTime +"_"+user.getUserId();
        String errorMsg = "";
        // A missing file or a blank photoType records a failed status in Redis and also sets
        // errorMsg, so the response carries the failure code along with the keys.
        if(file == null || StrUtil.hasBlank(photoType)){
            bladeRedisCache.setEx(scheduleKey, StrUtil.format(PhotoConstant.DESCRIBE_STATUS_5, PhotoConstant.TYPE_STATUS_FAIL),PhotoConstant.REDIS_PHOTO_TIME);
            errorMsg = StrUtil.format(PhotoConstant.DESCRIBE_STATUS_5, PhotoConstant.TYPE_STATUS_FAIL);
        } else {
            // Only the name suffix is checked at this point; image content is checked later, for
            // single files only.
            String sufx = MultipartFileTransformFileUtils.getFileSuffix(file);

            //是否是可以上传的格式
            boolean flag = false;
            for (String str : allowedSuffixArr) {
                if (sufx.equalsIgnoreCase(str)) {
                    flag = true;
                    break;
                }
            }
            // An unlisted suffix returns at once with no data and writes nothing to Redis, so
            // there is no key to poll.
            if (!flag){
                errorMsg = "可上传的文件类型异常！";
                return R.data(ResultCode.FAILURE.getCode(),null,errorMsg);
            }

            // Built once per request before the file is read, and passed to both import paths to
            // match photos to teachers.
            Map<String, Long> teacherNoAndIdNoToIdMap = teacherService.getTeacherNoAndIdNoToIdMap(user);
            InputStream inputStream=null;
            String OriginalFilename = null;
            try {
                 inputStream = file.getInputStream();
                 OriginalFilename = file.getOriginalFilename();
            } catch (IOException e) {
                // On failure inputStream stays null, and the null branch below records the failed
                // status.
                log.error("读取上传文件失败", e);
            }
            // This check ignores case, so a file ending in "ZIP" is also handled as an
            // archive.
            if (inputStream == null) {
                // errorMsg stays empty here, so the response reports success with the keys, and
                // the read failure shows only in the Redis status.
                bladeRedisCache.setEx(scheduleKey,StrUtil.format("导入状态:{};文件读取失败", PhotoConstant.TYPE_STATUS_FAIL),PhotoConstant.REDIS_PHOTO_TIME);
            } else if (StrUtil.equalsIgnoreCase(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")) {
                //导入的为压缩包
                InputStream finalInputStream = inputStream;
                // Copies are needed because inputStream and OriginalFilename are reassigned above,
                // and the lambda can capture only effectively final locals.
                String finalFileName = OriginalFilename;
                // The processing status is written before the task starts, so a poll right after
                // the response finds it instead of a missing key.
                bladeRedisCache.setEx(scheduleKey,StrUtil.format(PhotoConstant.DESCRIBE_STATUS_2, PhotoConstant.TYPE_STATUS_PROCESSING),PhotoConstant.REDIS_PHOTO_TIME);
                // runAsync without an executor uses the common ForkJoin pool, and the task owns
                // the stream from here. It runs outside this method's transaction, since Spring
                // binds transactions to the calling thread.
                CompletableFuture.runAsync(() -> {
                    log.info("异步执行");
                    teacherPhotoService.importTeacherPhotoByZip(finalInputStream, finalFileName, tempPath, photoType,
                        user, auth, teacherNoAndIdNoToIdMap, scheduleKey);
                });
            } else if(MultipartFileTransformFileUtils.verifyMultipartFileIsPicture(file)){
                //导入的为图片
                IoUtil.close(inputStream);
                // The single-image import takes the MultipartFile itself, which is why the stream
                // opened above was closed first.
                teacherPhotoService.importTeacherPhotoByOne(file,user,photoType,scheduleKey,teacherNoAndIdNoToIdMap);
            }else{
                // Reached when the suffix is jpg, jpeg or png but the content check rejects the
                // file.
                IoUtil.close(inputStream);
                bladeRedisCache.setEx(scheduleKey, StrUtil.format(PhotoConstant.DESCRIBE_STATUS_6, PhotoConstant.TYPE_STATUS_FAIL),PhotoConstant.REDIS_PHOTO_TIME);
                errorMsg = StrUtil.format(PhotoConstant.DESCRIBE_STATUS_6, PhotoConstant.TYPE_STATUS_FAIL);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("scheduleKey", scheduleKey);
        // The error list lives under the schedule key with the ERROR_MSG_LIST suffix appended, so
        // the caller needs no second lookup to find it.
        result.put("errorListKey",scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST));
        if(StringUtil.isNotBlank(errorMsg)){
            return R.data(ResultCode.FAILURE.getCode(),result,errorMsg);
        }else{
            return R.data(result);
        }
    }
}
