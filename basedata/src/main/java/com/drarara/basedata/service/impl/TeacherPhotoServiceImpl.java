/*
 * Imports teacher photos, either as a zip archive or as one file, and stores each photo link both
 * as a teacher photo row and as the matching user's avatar. Each photo name is checked against a
 * map from teacher number or ID number to teacher id, and valid photos are uploaded to private
 * object storage through the OSS client. Progress goes to Redis under scheduleKey as
 * "导入状态:{code};message", where 0 means in progress, 1 failed and 2 succeeded, and each status
 * expires after 30 minutes. Validation errors go to a Redis list under scheduleKey plus
 * PhotoConstant.ERROR_MSG_LIST. Each import and save method clears the teacher cache before
 * writing.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.PhotoConstant;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.feign.OssEndpoint;
import com.drarara.basedata.mapper.TeacherPhotoMapper;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.util.MultipartFileUtils;
import com.drarara.basedata.vo.TeacherPhotoVO;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 教师照片 服务实现类
 */
@Service
@AllArgsConstructor
@SuppressWarnings("all")
public class TeacherPhotoServiceImpl extends ServiceImpl<TeacherPhotoMapper, TeacherPhoto> implements ITeacherPhotoService {
    /**
     * Redis client that carries the import status string and the error list, both keyed from the
     * caller's scheduleKey.
     */
    private BladeRedis bladeRedisCache;
    /**
     * Storage client; the zip upload passes the caller's auth value explicitly, while the
     * single-file upload does not.
     */
    private OssEndpoint ossEndpoint;
    /**
     * User client used to copy each photo link into the user's avatar.
     */
    private IUserClient userClient;

    @Override
    public IPage<TeacherPhotoVO> selectTeacherPhotoPage(IPage<TeacherPhotoVO> page, TeacherPhotoVO teacherPhoto) {
        // The mapper runs the paged query and its rows are set on the same page object, which is
        // returned.
        return page.setRecords(baseMapper.selectTeacherPhotoPage(page, teacherPhoto));
    }

    /**
     * Validates every entry name before anything is uploaded, so one bad entry blocks the whole
     * archive and nothing is stored.
     */
    @Override
    public void importTeacherPhotoByZip(InputStream finalInputStream, String originalFilename,
                                        String zipPath, String photoType, BladeUser user, String auth,
                                        Map<String, Long> teacherNoAndIdNoToIdMap, String scheduleKey) {
        //清除缓存
        CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
        // The stream is wrapped as a MultipartFile because both the unzip helper and the later
        // putZipPrivate upload take that type, and the same object is reused for the upload.
        MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);
        File zipFile = MultipartFileTransformFileUtils.unZipByMultipartFile(file, zipPath);
        // Only the entry names are needed for validation, so the extracted files are deleted right
        // after the names are listed.
        List<String> fileNames = MultipartFileTransformFileUtils.getFileNames(zipFile, null);
        FileUtil.del(zipFile);
        String errorMsgListKey = scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST);
        // The lambda cannot assign a local variable, so the flag is held in an AtomicBoolean; it
        // turns false exactly when an entry is added to msgList.
        AtomicBoolean isUpload = new AtomicBoolean(true);
        List<String> msgList = new ArrayList<>();
        fileNames.forEach(s -> {
            // Splits at the last dot: "T1001.jpg" gives name "T1001" and suffix "jpg", "a.b.png"
            // gives "a.b" and "png", and a name without a dot keeps the whole string with an empty
            // suffix.
            int dotIndex = s.lastIndexOf(".");
            String fileName = dotIndex < 0 ? s : s.substring(0, dotIndex);
            String fileNameSuffix = dotIndex < 0 ? "" : s.substring(dotIndex + 1);
            boolean isContainsSuffix = MultipartFileTransformFileUtils.getSuffixStrings().contains(fileNameSuffix);
            boolean isContainsTeacherNoOrIdNo = teacherNoAndIdNoToIdMap.containsKey(fileName);
            // A file failing both checks gets both messages joined into one entry, so msgList
            // holds one entry per failing file.
            if (!(isContainsTeacherNoOrIdNo && isContainsSuffix)) {
                String s1 = isContainsSuffix ? "" : StrUtil.format("{}[文件类型]校验不通过;", s);
                String s2 = isContainsTeacherNoOrIdNo ? "" : StrUtil.format("{}[文件命名]校验不通过_无此教工号或证件号;", s);
                String errorMsg = s1.concat(s2);
                msgList.add(errorMsg);
                isUpload.set(false);
                log.error(errorMsg);
            }
        });
        log.debug("错误集合大小" + msgList.size());
        // Upload happens only with no validation errors and at least one file; an empty archive
        // goes to the failure branch with total 0 and failure count 0.
        if (isUpload.get() && msgList.size() == 0 && fileNames.size() > 0) {
            //1.进行照片上传
            bladeRedisCache.setEx(scheduleKey,
                StrUtil.format("导入状态:{};照片上传中", "0"), 30 * 60L);
            // The original zip is uploaded as a whole; the returned BladeFile list supplies one
            // name and link per stored photo.
            R<List<BladeFile>> r = ossEndpoint.putZipPrivate(file, auth);
            if (r.isSuccess() && r.getData() != null) {
                bladeRedisCache.setEx(scheduleKey,
                    StrUtil.format("导入状态:{};保存数据库中", "0"), 30 * 60L);
                List<BladeFile> data = r.getData();
                Map<String, String> teacherIdToPhotoLinkMap = new HashMap<>();
                data.forEach(bladeFile -> {
                    // Keys are teacher ids as decimal strings because
                    // saveOrUpdateTeacherPhotoByBatch parses them back with Long.parseLong;
                    // getName() is looked up as a teacher number or ID number.
                    teacherIdToPhotoLinkMap.put(teacherNoAndIdNoToIdMap.get(bladeFile.getName()) + "", bladeFile.getLink());
                });
                //2.保存文件到数据库
                boolean isSuccess = saveOrUpdateTeacherPhotoByBatch(teacherIdToPhotoLinkMap, photoType, user);
                if (isSuccess) {
                    bladeRedisCache.setEx(scheduleKey,
                        StrUtil.format("导入状态:{};保存数据库成功", "2"), 30 * 60L);
                } else {
                    bladeRedisCache.setEx(scheduleKey,
                        StrUtil.format("导入状态:{};保存数据库失败", "1"), 30 * 60L);
                    log.error("文件保存数据库失败");
                }
            } else {
                //上传失败更新状态
                bladeRedisCache.setEx(scheduleKey,
                    StrUtil.format("导入状态:{};照片上传失败", "1"), 30 * 60L);
                log.error("文件上传失败");
            }
        } else {
            //校验失败更新状态
            bladeRedisCache.setEx(scheduleKey, StrUtil.format("导入状态:{};照片校验失败,总照片数:{},校验失败数:{}", "1", fileNames.size(), msgList.size()), 30 * 60L);
            //保存错误数据
            bladeRedisCache.rPush(errorMsgListKey, msgList);
            bladeRedisCache.expire(errorMsgListKey, 30 * 60L);
            log.error("文件验证失败");
        }
    }

    /**
     * Checks only the name against the map; unlike the zip path there is no suffix check.
     */
    @Override
    public void importTeacherPhotoByOne(MultipartFile file, BladeUser user, String photoType, String scheduleKey, Map<String, Long> teacherNoAndIdNoToIdMap) {
        //清除缓存
        CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
        //1.进行文件验证
        String fileName = MultipartFileTransformFileUtils.getFileName(file);
        boolean isContainsTeacherNoOrIdNo = teacherNoAndIdNoToIdMap.containsKey(fileName);
        if (isContainsTeacherNoOrIdNo) {
            //2.进行文件上传
            R<BladeFile> bladeFileR = ossEndpoint.putFilePrivate(file);
            if (bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null) {
                BladeFile data = bladeFileR.getData();
                String originalName = data.getOriginalName();
                // The id is looked up again from the name returned by storage with its last
                // extension removed, so "T1001.png" becomes "T1001"; the null check on
                // originalName above guards this call.
                Long teacherId = teacherNoAndIdNoToIdMap.get(originalName.substring(0, originalName.lastIndexOf(".")));
                //3.保存文件到数据库
                boolean isSuccess = saveOrUpdateOneTeacherPhoto(teacherId, data.getLink(), photoType, user);
                if (isSuccess) {
                    bladeRedisCache.setEx(scheduleKey,
                        StrUtil.format("导入状态:{};保存数据库成功", "2"), 30 * 60L);
                    log.debug("导入成功");
                } else {
                    bladeRedisCache.setEx(scheduleKey,
                        StrUtil.format("导入状态:{};保存数据库失败", "1"), 30 * 60L);
                    log.error("导入失败，保存数据库失败");
                }
            } else {
                //上传失败更新状态
                bladeRedisCache.setEx(scheduleKey,
                    StrUtil.format("导入状态:{};照片上传失败", "1"), 30 * 60L);
                log.error("导入失败，文件上传失败");
            }
        } else {
            //文件验证失败
            String errorMsgListKey = scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST);
            List<String> msgList = new ArrayList<>();
            // The message matches the zip path's naming error, so readers of the error list treat
            // both import paths alike.
            msgList.add(StrUtil.format("{}[文件命名]校验不通过_无此教工号或证件号;", file.getOriginalFilename()));
            //保存错误数据
            bladeRedisCache.rPush(errorMsgListKey, msgList);
            bladeRedisCache.expire(errorMsgListKey, 30 * 60L);
            bladeRedisCache.setEx(scheduleKey,
                StrUtil.format("导入状态:{};照片校验失败", "1"), 30 * 60L);
            log.error("导入文件验证不通过");
        }


    }

    /**
     * Builds one TeacherPhoto and one UserDTO per map entry, where keys are teacher ids and values
     * are photo links. The teacher id is also used as the row id and the user id, so
     * saveOrUpdateBatch updates that teacher's row if it exists or inserts it. A null or empty map
     * returns false without touching users.
     */
    @Override
    public boolean saveOrUpdateTeacherPhotoByBatch(Map<String, String> map, String photoType, BladeUser user) {
        //清除缓存
        CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
        if (map != null && map.size() > 0) {
            List<TeacherPhoto> list = new ArrayList<>();
            List<UserDTO> userList = new ArrayList<>();
            map.forEach((k, v) -> {
                TeacherPhoto teacherPhoto = new TeacherPhoto();
                teacherPhoto.setId(Long.parseLong(k));
                teacherPhoto.setTeacherId(Long.parseLong(k));
                // Create and update fields are set on every call, so an update also overwrites the
                // create user and create time.
                teacherPhoto.setCreateUser(user.getUserId());
                teacherPhoto.setUpdateUser(user.getUserId());
                teacherPhoto.setCreateTime(DateUtil.now());
                teacherPhoto.setUpdateTime(DateUtil.now());
                teacherPhoto.setIsDeleted(0);
                // "old" fills photoOld, while "new" and any other value fill photoNew; a null
                // photoType throws NullPointerException in the switch.
                switch (photoType) {
                    case "new":
                        teacherPhoto.setPhotoNew(v);
                        break;
                    case "old":
                        teacherPhoto.setPhotoOld(v);
                        break;
                    default:
                        teacherPhoto.setPhotoNew(v);
                        break;
                }
                list.add(teacherPhoto);
                //批量更新user头像
                UserDTO userDTO = new UserDTO();
                userDTO.setId(Long.parseLong(k));
                userDTO.setAvatar(v);
                userList.add(userDTO);
            });
            // Avatars are updated before the photo rows are saved; the client's result is not
            // used, so the return value reflects only saveOrUpdateBatch.
            userClient.updateBatchUser(userList, user.getTenantId());
            return saveOrUpdateBatch(list);
        }
        return false;
    }

    /**
     * Uses the same id scheme and photoType rule as the batch method. The avatar is updated first
     * and the photo row is saved only if that call succeeds; otherwise a ServiceException is
     * thrown. Returns true whenever it does not throw, since saveOrUpdate's result is not used.
     */
    @Override
    public boolean saveOrUpdateOneTeacherPhoto(Long teacherId, String photoLink, String photoType, BladeUser user) {
        //清除缓存
        CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
        TeacherPhoto teacherPhoto = new TeacherPhoto();
        teacherPhoto.setId(teacherId);
        teacherPhoto.setTeacherId(teacherId);
        teacherPhoto.setCreateUser(user.getUserId());
        teacherPhoto.setUpdateUser(user.getUserId());
        teacherPhoto.setCreateTime(DateUtil.now());
        teacherPhoto.setUpdateTime(DateUtil.now());
        teacherPhoto.setIsDeleted(0);
        switch (photoType) {
            case "new":
                teacherPhoto.setPhotoNew(photoLink);
                break;
            case "old":
                teacherPhoto.setPhotoOld(photoLink);
                break;
            default:
                teacherPhoto.setPhotoNew(photoLink);
                break;
        }
        User u = new User();
        u.setId(teacherId);
        u.setAvatar(photoLink);
        R r = userClient.updateAvatarById(u);
        if (r.isSuccess()) {
            saveOrUpdate(teacherPhoto);
            return Boolean.TRUE;
        } else {
            throw new ServiceException("更新用户头像失败");
        }
    }
}
