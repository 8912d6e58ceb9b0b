/*
 * Manages student photo records through a MyBatis-Plus mapper: paged and export queries, upserts
 * for one student or many, bulk imports from a ZIP upload, and a pull of photos from an external
 * database. The write methods that build records set the primary key to the student ID, so saving
 * by ID acts as an upsert for that student. The admin import methods check the upload on the
 * request thread. They then write a first status under a schedule key made from the time and the
 * user ID, and return that key together with an error-list key. An async task then unpacks the
 * ZIP, matches each entry name against an identifier-to-student-ID map, uploads through the OSS
 * client and saves the links. Progress and failures reach callers only through those Redis keys,
 * each with an 1800-second expiry.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.FormatConstant;
import com.drarara.basedata.constant.PhotoConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPhotoView;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.OssEndpoint;
import com.drarara.basedata.mapper.StudentPhotoMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.util.MultipartFileUtils;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.basedata.vo.StudentPhotoVO;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生照片记录表 服务实现类
 *
 * @ClassName StudentPhotoServiceImpl.java
 *
 */
@Service
public class StudentPhotoServiceImpl extends ServiceImpl<StudentPhotoMapper, StudentPhoto> implements IStudentPhotoService {
	private static final Logger log = LoggerFactory.getLogger(StudentPhotoServiceImpl.class);
	/**
	 * Redis handle that the async import workers use to overwrite the progress status and to
	 * append error lists.
	 */
	private final BladeRedis bladeRedis;
	/**
	 * Feign client for private uploads: putZipPrivate returns one BladeFile per stored entry, and
	 * putFilePrivate returns a single BladeFile.
	 */
	private final OssEndpoint ossEndpoint;
	/**
	 * Pushes photo links to the user service as avatars after a photo save.
	 */
	private final IUserClient userClient;
	/**
	 * Resolves the classes a teacher manages, so the new paged query can filter by teacher.
	 */
	private final IClassTeacherService classTeacherService;
	/**
	 * Supplies the external connection settings for syncStudentPhotoV2, looked up by a data-model
	 * code.
	 */
	private final IDatasourceService datasourceService;
	/**
	 * Supplies the SQL template, looked up by model code, that getPhoto runs against the external
	 * source.
	 */
	private final IModelService modelService;
	/**
	 * Second Redis handle, used only by the admin entry methods to write the first status; the
	 * async workers later overwrite the same key through bladeRedis.
	 */
	private final  BladeRedis bladeRedisCache;

	/**
	 * Every collaborator is set through the constructor, so the final fields are fixed once the
	 * service is built.
	 */
	@Autowired
	public StudentPhotoServiceImpl(BladeRedis bladeRedis, OssEndpoint ossEndpoint, IUserClient userClient, IClassTeacherService classTeacherService, IDatasourceService datasourceService, IModelService modelService, BladeRedis bladeRedisCache) {
		this.bladeRedis = bladeRedis;
		this.ossEndpoint = ossEndpoint;
		this.userClient = userClient;
		this.classTeacherService = classTeacherService;
		this.datasourceService = datasourceService;
		this.modelService = modelService;
		this.bladeRedisCache = bladeRedisCache;
	}

	// 定义转换临时文件所放路径
	private String zipPath;
	/**
	 * Root for temporary unpack directories, taken from the zip.path property. The import entry
	 * methods throw when it is blank and add a <yyyyMMddHHmmss>_<userId> subdirectory for each
	 * task.
	 */
	@Value("${zip.path}")
	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	// 学生姓名或者学号得唯一标识
	private Map<String, Long> noIdMap;

    /**
     * 分页查询学生照片信息
     *
     * @Param page
     * @Param studentPhotoVO
     * @return
     */
    @Override
    public IPage<StudentPhotoVO> queryAdminPage(IPage<StudentPhotoVO> page, StudentPhotoVO studentPhotoVO) {

        // Rewrites the caller's VO in place, so the mapper receives the key wrapped by
        // FormatConstant.QUERY_FORMAT; a blank key is passed through unchanged.
        if (StrUtil.isNotBlank(studentPhotoVO.getQueryKey())) {
            studentPhotoVO.setQueryKey(StrUtil.format(FormatConstant.QUERY_FORMAT, studentPhotoVO.getQueryKey()));
        }

        return baseMapper.selectAdminPage(page, studentPhotoVO);
    }

    /**
     * 根据学生主键ID查询学生照片对象
     *
     * @Param studentId
     * @return StudentPhoto
     */
    @Override
    public StudentPhoto queryByStudentId(Long studentId) {

        // Loads every row for the student, newest createTime first, so the newest row is returned
        // when more than one exists.
        LambdaQueryWrapper<StudentPhoto> queryWrapper = Wrappers.<StudentPhoto>lambdaQuery()
                .eq(StudentPhoto::getStudentId, studentId)
                .orderByDesc(StudentPhoto::getCreateTime);
        List<StudentPhoto> resultList = super.list(queryWrapper);

        // No row for the student yields null, and submitByStudentId treats that as the insert
        // case.
        if (CollUtil.isEmpty(resultList)) {
            return null;
        }
        return resultList.get(0);
    }

    /**
     * 提交学生照片
     *
     * @Param studentPhoto
     * @return true OR false
     */
    @Override
    public Boolean submitByStudentId(StudentPhoto studentPhoto) {

        // Forcing id to equal studentId makes the later save or updateById act on the same row
        // that queryByStudentId found.
        studentPhoto.setId(studentPhoto.getStudentId());
        studentPhoto.setIsDeleted(0);
        StudentPhoto old = this.queryByStudentId(studentPhoto.getStudentId());
        // Insert path: only createTime is stamped. The update path below stamps only updateTime.
        if (Objects.isNull(old)) {
            studentPhoto.setCreateTime(new Date());
            return super.save(studentPhoto);
        }

        studentPhoto.setUpdateTime(new Date());
        return super.updateById(studentPhoto);
    }

    /**
     * 批量删除学生照片
     *
     * @Param studentIdColl
     * @return true OR false
     */
    @Override
    public Boolean removeByStudentIdColl(Collection<Long> studentIdColl) {

        // Deletes all photo rows whose student ID is in the collection, using the mapper's own
        // statement.
        return baseMapper.deleteByStudentIdColl(studentIdColl);
    }


    /**
     * 导入照片（异步）--管理端
     *
     * @Param file
     * @Param photoType
     * @Param nameIdentification
     * @return 进度缓存键与错误信息缓存键
     */
    @Override
    public Map<String, String> importStudentPhotoAdmin(MultipartFile file, String photoType, String nameIdentification) {
        // 验证 zipPath 是否为空
        if (StrUtil.isBlank(zipPath)) {
            // Thrown before any Redis key is written, so the caller gets an exception rather than
            // a schedule key.
            throw new ServiceException("\u672a\u914d\u7f6e\u538b\u7f29\u56fe\u7247\u4e0a\u4f20\u8def\u5f84");
        }

        // 获取当前用户信息
        BladeUser user = SecureUtil.getUser();
        // The user and the token are read here and passed to the async task as arguments, so the
        // worker needs no lookups of its own.
        String auth = SysUtil.getAuthToken();

        // 用于唯一标识该任务以及redis缓存
        String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        // Key format basedata:student:photoImport:<yyyyMMddHHmmss>:<userId>. Two calls by the same
        // user within one second share this key and the temp directory below.
        String scheduleKey = "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();
        // Per-task unpack directory under zipPath, built with the platform file separator.
        String tempPath = zipPath + System.getProperty("file.separator") + currentTime + "_" + user.getUserId();
        // A missing file or a null or blank photo type records status code 1 and throws nothing;
        // the keys are still returned.
        if (file == null || StrUtil.hasBlank(photoType)) {
			bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u6587\u4ef6\u4e0d\u5b58\u5728", "1"),1800L);
        } else {
            // 提前获取需要使用的相关信息数据
            Map<String, Long> noIdMap = this.queryNoIdMap(nameIdentification);

            // If getInputStream throws, the stack trace is printed and the stream stays null, yet
            // the suffix check and the async task still go ahead.
            InputStream inputStream = null;
			String OriginalFilename=null;
            try {
                inputStream = file.getInputStream();
                OriginalFilename = file.getOriginalFilename();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 文件有后缀验证
            if (StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")) {
                // 解决变量是从 lambda表达式引用的，则引用的变量必须声明为最终变量或实际上是最终的问题
                InputStream finalInputStream = inputStream;
                // Captured in a variable that is never reassigned, so the lambda below can use it.
                String finalFileName = OriginalFilename;

                // redis 项目初始化标识
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u4e2d", "0"),1800L);

                // runAsync with no executor runs on the common pool and returns at once. The
                // future is dropped, so callers learn the outcome only from the Redis status.
                CompletableFuture.runAsync(() -> {
                    log.info("\u5f02\u6b65\u6267\u884c");
                    // 异步执行
                    importStudentPhotoByZip(finalInputStream, finalFileName, photoType, user, auth, tempPath, noIdMap, scheduleKey);
                });

            } else {
				// Any suffix other than zip gets status code 1 and starts no task.
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u6587\u4ef6\u7c7b\u578b\u4e0d\u5408\u6cd5", "1"),1800L);
                log.error("\u5bfc\u5165\u6587\u4ef6\u4e0d\u5408\u6cd5");

            }

        }

        // 返回进度查询键
        Map<String, String> result = new HashMap<>();
        // Both keys are returned on every path, including the ones where no error list is ever
        // written.
        result.put("scheduleKey", scheduleKey);
        result.put("errorListKey", scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST));
        return result;

    }

    /**
     * 学生照片条件导出
     *
     * @Param studentPhotoVO
     * @Param photoType
     * @Param nameIdentification
     * @return 导出数据列表
     */
    @Override
    public List<Map<String, String>> queryExportList(StudentPhotoVO studentPhotoVO, String photoType, String nameIdentification) {

        // 处理 queryKey值
        if (StrUtil.isNotBlank(studentPhotoVO.getQueryKey())) {
            // Wraps the key in % wildcards for a LIKE match, changing the caller's VO in place.
            studentPhotoVO.setQueryKey("%" + studentPhotoVO.getQueryKey() + "%");
        }

        return baseMapper.selectExportList(studentPhotoVO, photoType, nameIdentification);
    }

    /**
     * 新版学生照片分页查询
     *
     * @Param page
     * @Param studentPhoto
     * @return 分页结果
     */
	@Override
	public IPage<StudentPhotoVO> selectStudentPhotoPage(IPage<StudentPhotoVO> page, StudentPhotoVO studentPhoto) {
		// 获取老师管理的班级主键ID
		if(studentPhoto.getTeacherId() != null){
			// Turns the teacher into the IDs of the classes the teacher manages and stores them as
			// the class filter.
			List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(studentPhoto.getTeacherId());
			List<Long> longList = new ArrayList<>();
			classList.forEach(vo -> longList.add(vo.getId()));
			studentPhoto.setClassList(longList);
		}

		// 处理院系
		if (StrUtil.isNotBlank(studentPhoto.getDeptIds())) {
			// Func.toLongList splits the comma-separated ID string into longs.
			studentPhoto.setDeptList(Func.toLongList(studentPhoto.getDeptIds()));
		}
		// 处理专业
		if (StrUtil.isNotBlank(studentPhoto.getMajorIds())) {
			studentPhoto.setMajorList(Func.toLongList(studentPhoto.getMajorIds()));
		}
		// 处理年级
		if (StrUtil.isNotBlank(studentPhoto.getGrades())) {
			studentPhoto.setGradeList(Func.toLongList(studentPhoto.getGrades()));
		}
		// 处理班级
		if (StrUtil.isNotBlank(studentPhoto.getClassIds())) {
			// Explicit class IDs replace the teacher-derived class list, because this assignment
			// runs after the teacher lookup.
			studentPhoto.setClassList(Func.toLongList(studentPhoto.getClassIds()));
		}

		// The mapper fills paging totals on page and returns the rows for the current page.
		List<StudentPhotoVO> list = baseMapper.selectStudentPhotoPage(page, studentPhoto);

        list.forEach(vo -> {
            // The system parameter is read once per row. When it is blank, each row keeps the
            // photo value the mapper returned.
            String studentPhotoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
            if(StrUtil.isNotBlank(studentPhotoType)){
                // Looks up the cached photo for the configured type and replaces the row's photo
                // field with it.
                vo.setPhoto(BaseCache.getStudentPhotoByType(vo.getStudentId(),studentPhotoType));
            }
		});

		// setRecords returns the same page object, now holding the rewritten rows.
		return page.setRecords(list);
	}

	/**
	 * 后台创建、上传学生照片
	 * @param photoLink
	 * @param studentId
	 * @param photoType
	 */
	@Override
	public boolean saveOrUpdateStudentPhoto(String photoLink, Long studentId, String photoType, BladeUser user) {

		// Clears the whole student cache before writing, so cached photo lookups reload from the
		// table.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);

		StudentPhoto studentPhoto = new StudentPhoto();
		// The ID equals the student ID, so saveOrUpdate updates the student's existing row or
		// inserts a new one.
		studentPhoto.setId(studentId);
		studentPhoto.setStudentId(studentId);
		studentPhoto.setCreateUser(user.getUserId());
		// Create and update audit fields are stamped on every call, so an update also overwrites
		// the original create user and time.
		studentPhoto.setCreateTime(DateUtil.now());
		studentPhoto.setUpdateUser(user.getUserId());
		studentPhoto.setUpdateTime(DateUtil.now());
		studentPhoto.setIsDeleted(0);
		// Chooses which photo column gets the link. A null photoType throws NullPointerException.
		// An unknown code only logs, and the record is still saved with no photo column set.
		switch (photoType) {
			case "01":
				studentPhoto.setExamsPhoto(photoLink);
				break;
			case "02":
				studentPhoto.setFacePhoto(photoLink);
				break;
			case "03":
				studentPhoto.setStudentPhoto(photoLink);
				break;
			case "04":
				studentPhoto.setPersonalPicture(photoLink);
				break;
			case "05":
				studentPhoto.setGraduationPicture(photoLink);
				break;
			case "06":
				studentPhoto.setOtherPhoto(photoLink);
				break;
			case "07":
				studentPhoto.setEnrolPhoto(photoLink);
				break;
			default:
				log.error("\u65e0\u6b64\u7c7b\u578b\u7167\u7247");
				break;
		}

		// The avatar takes photoLink whatever the photo type is.
		User u = new User();
		u.setId(studentId);
		u.setAvatar(photoLink);

		// 保存成功后同步更新用户头像
		boolean isTrue = this.saveOrUpdate(studentPhoto);
		// The avatar is pushed only after a successful save, and the result of updateAvatarById is
		// not checked.
		if (isTrue) {
			userClient.updateAvatarById(u);
		}

		return isTrue;
	}

	/**
	 * 后台批量创建、上传学生照片
	 * @param studentIdToPhotoLinkMap
	 * @param photoType
	 * @param user
	 * @return
	 */
	@Override
	public boolean saveOrUpdateStudentPhotoByBatch(Map<String, String> studentIdToPhotoLinkMap, String photoType, BladeUser user) {
		// The student cache is cleared even when the map turns out to be empty.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		// A null or empty map returns false without touching the database, and the zip import
		// reports that as a save failure.
		if (studentIdToPhotoLinkMap != null && studentIdToPhotoLinkMap.size() > 0) {
			List<StudentPhoto> list = new ArrayList<>();
			studentIdToPhotoLinkMap.forEach((k, v) -> {
				StudentPhoto studentPhoto = new StudentPhoto();
				// Keys must be numeric strings; a key such as "12a" makes Long.valueOf throw
				// NumberFormatException and the batch is abandoned.
				studentPhoto.setId(Long.valueOf(k));
				studentPhoto.setStudentId(Long.valueOf(k));
				studentPhoto.setCreateUser(user.getUserId());
				studentPhoto.setCreateTime(DateUtil.now());
				studentPhoto.setUpdateUser(user.getUserId());
				studentPhoto.setUpdateTime(DateUtil.now());
				studentPhoto.setIsDeleted(0);
				// Same type-to-column mapping as the single-photo save, applied to each map value.
				switch (photoType) {
					case "01":
						studentPhoto.setExamsPhoto(v);
						break;
					case "02":
						studentPhoto.setFacePhoto(v);
						break;
					case "03":
						studentPhoto.setStudentPhoto(v);
						break;
					case "04":
						studentPhoto.setPersonalPicture(v);
						break;
					case "05":
						studentPhoto.setGraduationPicture(v);
						break;
					case "06":
						studentPhoto.setOtherPhoto(v);
						break;
					case "07":
						studentPhoto.setEnrolPhoto(v);
						break;
					default:
						log.error("\u65e0\u6b64\u7c7b\u578b\u7167\u7247");
						break;
				}
				list.add(studentPhoto);
			});
			// Logs the whole record list at error level before writing.
			log.error("\u5f00\u59cb\u66f4\u65b0\u5b66\u751f\u7167\u7247\u4fe1\u606f\uff1a{}", list);
			// Upserts each record by its ID, which equals the student ID.
			return this.saveOrUpdateBatch(list);
		}
		return false;
	}

	/**
	 * zip文件验证上传
	 *
	 * @Param finalInputStream
	 * @Param originalFilename
	 * @Param studentPhotoType
	 * @Param user
	 * @Param auth
	 * @Param zipPath
	 * @Param noIdMap
	 * @Param scheduleKey
	 * @return
	 */

	@Override
	public void importStudentPhotoByZip(InputStream finalInputStream, String originalFilename, String studentPhotoType,
										BladeUser user, String auth, String zipPath, Map<String, Long> noIdMap,
										String scheduleKey) {
		// Runs on the async pool. The cache is cleared before any validation, so it is cleared
		// even when every entry is later rejected.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);

		// MultipartFile FileItem转换 压缩包形式
		MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);

		// 解压 MultipartFile 为 压缩包形式（同multipartFile）
		File zipFile = MultipartFileTransformFileUtils.unZipByMultipartFile(file, zipPath);

		// 获取压缩包下的所有文件名
		List<String> fileNames = MultipartFileTransformFileUtils.getFileNames(zipFile,null);

		// Same error-list key that the entry method returned to the caller.
		String errorMsgListKey = scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST);
		// One message for each rejected entry. Its size is the failure count reported in the
		// status.
		List<String> msgList = new ArrayList<>();
		// Names of rejected entries, later removed from fileNames so the reported total counts
		// only passing files.
		List<String> errFileNameList = new ArrayList<>();

		// 文件名依次进行校验
		fileNames.forEach(s -> {
			// An entry name without a dot gets an empty suffix, so it fails the type check.
			int dotIndex = s.lastIndexOf(".");
			// Splits at the last dot: "S001.JPG" gives key "S001" and suffix "jpg" after
			// lowercasing, and "a.b.png" gives key "a.b".
			String fileName = dotIndex < 0 ? s : s.substring(0, dotIndex);
			String fileNameSuffix = dotIndex < 0 ? "" : s.substring(dotIndex + 1);
			fileNameSuffix = fileNameSuffix.toLowerCase();
			boolean isContainsSuffix = MultipartFileTransformFileUtils.getSuffixStrings().contains(fileNameSuffix);
			boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
			// An entry is rejected if its suffix is not in the allowed list or its name stem is
			// not a key of noIdMap. The message carries one or both reasons.
			if (!isContainsStudentNoOrIdCard || !isContainsSuffix) {
				String s1 = isContainsSuffix? "" : StrUtil.format("{}[\u6587\u4ef6\u7c7b\u578b]\u6821\u9a8c\u4e0d\u901a\u8fc7;", s);
				String s2 = isContainsStudentNoOrIdCard? "" : StrUtil.format("{}[\u6587\u4ef6\u547d\u540d]\u6821\u9a8c\u4e0d\u901a\u8fc7_\u65e0\u6b64\u5b66\u53f7\u6216\u8bc1\u4ef6\u53f7;", s);
				String errorMsg = s1.concat(s2);
				msgList.add(errorMsg);
				errFileNameList.add(s);

				// The rejected file is deleted from the unpacked directory so it is left out of
				// the re-zipped archive.
				String delFile = zipFile + "/" + s;
				FileUtil.del(delFile + "/");
				log.error(errorMsg);
			}
		});

		log.debug("\u9519\u8bef\u96c6\u5408\u5927\u5c0f"+msgList.size());

		// 缓存校验数据, 过期时间30分钟 (标志，状态，文件总数量，照片不存在数量)
		fileNames.removeAll(errFileNameList);
		// Status code 0 with the number of entries that passed.
		bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u6210\u529f,\u603b\u7167\u7247\u6570:{}", "0", fileNames.size()), 1800L);

		// When at least one entry passed, the unpacked directory, now holding only passing files,
		// is zipped again.
		if (fileNames.size() > 0) {
				// file转压缩包并上传
				File uploadFile = ZipUtil.zip(zipFile, Charset.forName("GBK"));
				// The re-zipped archive replaces file, so the OSS upload leaves out rejected
				// entries. If opening it fails, the unpacked directory is deleted.
				try {
					InputStream inputStream = new FileInputStream(uploadFile);
					file = MultipartFileUtils.coverMultipartFile(inputStream, originalFilename);
				} catch (IOException e) {
					FileUtil.del(zipFile);
					log.debug("\u4e34\u65f6\u6587\u4ef6\u8f6c\u6362\u5931\u8d25");
				}

				// zip文件上传至OSS
				bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u4e2d","0"),1800L);
				// Uploads the whole archive in one call and gets back a list of stored files.
				R<List<BladeFile>> r = ossEndpoint.putZipPrivate(file, auth);
				// The re-zipped temporary file is deleted whatever the upload result.
				FileUtil.del(uploadFile);
				if (r.isSuccess() && r.getData() != null) {
					bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u4e2d","0"),1800L);
					List<BladeFile> data = r.getData();
					Map<String, String> studentIdToPhotoLinkMap = new HashMap<>();
					for (BladeFile bladeFile : data) {
						// Each returned file's name is looked up in noIdMap; files without a match
						// are skipped without a message.
						Long studentId = noIdMap.get(bladeFile.getName());
						if (Objects.isNull(studentId)) {
							continue;
						}
						studentIdToPhotoLinkMap.put(studentId.toString(), bladeFile.getLink());
					}
					// If no returned name matched, the map is empty, the batch save returns false,
					// and the status shows a save failure.
					boolean isSuccess = saveOrUpdateStudentPhotoByBatch(studentIdToPhotoLinkMap,studentPhotoType, user);
					if (isSuccess) {
						// The save worked but some entries were rejected: with 10 entries and 3
						// rejected, the status holds total 7 and failures 3.
						if (msgList.size() > 0) {
							bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u5931\u8d25,\u603b\u7167\u7247\u6570:{},\u6821\u9a8c\u5931\u8d25\u6570:{}", "1", fileNames.size(), msgList.size()), 1800L);

							// Appends the messages under the error key and gives that key the same
							// 1800-second expiry.
							bladeRedis.rPush(errorMsgListKey, msgList);
							bladeRedis.expire(errorMsgListKey, 1800L);

							log.error("\u90e8\u5206\u7167\u7247\u9a8c\u8bc1\u5931\u8d25");
						} else {
							// Status code 2 is written only when the save worked and no entry was
							// rejected.
							bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u6210\u529f","2"),1800L);

						}
					} else {
						bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u5931\u8d25","1"),1800L);
						log.error("\u6587\u4ef6\u4fdd\u5b58\u6570\u636e\u5e93\u5931\u8d25");
					}
				} else {
					bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u5931\u8d25","1"),1800L);
					log.error("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
				}
		} else {
			// No entry passed, so nothing is uploaded: with 4 entries all rejected, the status
			// holds total 0 and failures 4.
			bladeRedis.setEx(scheduleKey,  StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u5931\u8d25,\u603b\u7167\u7247\u6570:{},\u6821\u9a8c\u5931\u8d25\u6570:{}", "1", fileNames.size(), msgList.size()), 1800L);

			bladeRedis.rPush(errorMsgListKey, msgList);
			bladeRedis.expire(errorMsgListKey, 1800L);

			log.error("\u6587\u4ef6\u9a8c\u8bc1\u5931\u8d25");
		}

		// 删除解压后的缓存图片（总文件图片全部删除）
		FileUtil.del(zipFile);

	}

	/**
	 * 单文件验证上传
	 *
	 * @Param file
	 * @Param user
	 * @Param studentPhotoType
	 * @Param scheduleKey
	 * @Param noIdMap
	 * @return
	 */

    @Override
    public void importStudentPhotoByOne(MultipartFile file, BladeUser user, String studentPhotoType,
                                        String scheduleKey, Map<String, Long> noIdMap) {
        // Used for a single uploaded file; it writes status to the given schedule key rather than
        // returning anything.
        CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);

        // 获取文件名
        String fileName = MultipartFileTransformFileUtils.getFileName(file);

        // 验证type,studentId
        boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
        // Uploads only when the file name stem is a key of noIdMap; otherwise it writes an error
        // list and a failure status.
        if (isContainsStudentNoOrIdCard) {
            // One-argument upload; unlike the batch worker, no auth token is passed.
            R<BladeFile> bladeFileR = ossEndpoint.putFilePrivate(file);
            if (bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null) {
                BladeFile data = bladeFileR.getData();
                String originalName = data.getOriginalName();
                // The student ID comes from the stored original name with its last extension
                // removed; a name without a dot makes substring(0, -1) throw
                // StringIndexOutOfBoundsException.
                Long studentId = noIdMap.get(originalName.substring(0, originalName.lastIndexOf(".")));
                // Saves the link under the chosen type and pushes it as the avatar.
                boolean isSuccess = this.saveOrUpdateStudentPhoto(data.getLink(),studentId,studentPhotoType, user);
                if (isSuccess) {
                	// Status code 2 on success; the branches below record code 1.
                	bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u6210\u529f","2"),1800L);
                    log.debug("\u5bfc\u5165\u6210\u529f");
                } else {
                	bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u5931\u8d25","1"),1800L);
                    log.error("\u5bfc\u5165\u5931\u8d25\uff0c\u4fdd\u5b58\u6570\u636e\u5e93\u5931\u8d25");
                }
            } else {
            	bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u5931\u8d25","1"),1800L);
                log.error("\u5bfc\u5165\u5931\u8d25\uff0c\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
            }
        } else {

            // 保存错误信息到redis
            String errorMsgListKey = scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST);
            // A single message naming the file is pushed as the error list.
            List<String> msgList = new ArrayList<>();
            msgList.add(StrUtil.format("{}[\u6587\u4ef6\u547d\u540d]\u6821\u9a8c\u4e0d\u901a\u8fc7_\u65e0\u6b64\u5b66\u53f7\u53f7\u6216\u8bc1\u4ef6\u53f7;", file.getOriginalFilename()));
            bladeRedis.rPush(errorMsgListKey, msgList);
            bladeRedis.expire(errorMsgListKey, 1800L);

            // 导入失败文件验证不通过
			bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u5931\u8d25","1"),1800L);
            log.error("\u5bfc\u5165\u6587\u4ef6\u9a8c\u8bc1\u4e0d\u901a\u8fc7");
        }
    }

    /**
     * 查询 学生姓名或者学号得唯一标识Map（字典）
     *
     * @Param identification
     * @return 标识到学生主键ID的映射
     */
    private Map<String, Long> queryNoIdMap(String identification) {
        // Streams the mapper's rows into a map from identifier to student ID. The identification
        // argument tells selectNoIdMap which student field forms the key.
        final ToMapResultHandler<Long> resultHandle = new ToMapResultHandler(Long.class);
        baseMapper.selectNoIdMap(resultHandle, identification);
        return resultHandle.getResultMap();
    }

	/**
	 * Same flow as importStudentPhotoAdmin: same checks, same key and temp directory, same
	 * returned keys. The async task is importStudentPhotoByZipNew, which uploads passing files one
	 * at a time rather than as a re-zipped archive.
	 */
	@Override
	public Map<String, String> importStudentPhotoAdminNew(MultipartFile file, String photoType, String nameIdentification) {
		// 验证 zipPath 是否为空
		if (StrUtil.isBlank(zipPath)) {
			throw new ServiceException("\u672a\u914d\u7f6e\u538b\u7f29\u56fe\u7247\u4e0a\u4f20\u8def\u5f84");
		}

		// 获取当前用户信息
		BladeUser user = SecureUtil.getUser();
		String auth = SysUtil.getAuthToken();

		// 用于唯一标识该任务以及redis缓存
		String currentTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");
		String scheduleKey = "basedata:student:photoImport:" + currentTime + ":" + user.getUserId();
		String tempPath = zipPath + System.getProperty("file.separator") + currentTime + "_" + user.getUserId();
		if (file == null || StrUtil.hasBlank(photoType)) {
			bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u6587\u4ef6\u4e0d\u5b58\u5728", "1"),1800L);
		} else {
			// 提前获取需要使用的相关信息数据
			Map<String, Long> noIdMap = this.queryNoIdMap(nameIdentification);

			InputStream inputStream = null;
			String OriginalFilename=null;
			try {
				inputStream = file.getInputStream();
				OriginalFilename = file.getOriginalFilename();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 文件有后缀验证
			if (StrUtil.equals(MultipartFileTransformFileUtils.getFileSuffix(file), "zip")) {
				// 解决变量是从 lambda表达式引用的，则引用的变量必须声明为最终变量或实际上是最终的问题
				InputStream finalInputStream = inputStream;
				String finalFileName = OriginalFilename;

				// redis 项目初始化标识
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u4e2d", "0"),1800L);

				// The task is started and not awaited; status is read only through scheduleKey.
				CompletableFuture.runAsync(() -> {
					log.info("\u5f02\u6b65\u6267\u884c");
					// 异步执行
					importStudentPhotoByZipNew(finalInputStream, finalFileName, photoType, user, auth, tempPath, noIdMap, scheduleKey);
				});

			} else {
				bladeRedisCache.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u6587\u4ef6\u7c7b\u578b\u4e0d\u5408\u6cd5", "1"),1800L);
				log.error("\u5bfc\u5165\u6587\u4ef6\u4e0d\u5408\u6cd5");

			}

		}

		// 返回进度查询键
		Map<String, String> result = new HashMap<>();
		result.put("scheduleKey", scheduleKey);
		result.put("errorListKey", scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST));
		return result;

	}

	/**
	 * Here zipPath is the per-task temp directory passed from importStudentPhotoAdminNew, not the
	 * configured root field of the same name. Validation matches importStudentPhotoByZip; only the
	 * upload stage differs.
	 */
	public void importStudentPhotoByZipNew(InputStream finalInputStream, String originalFilename, String studentPhotoType,
										   BladeUser user, String auth, String zipPath, Map<String, Long> noIdMap,
										   String scheduleKey) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);

		// FileItem转换 压缩包形式
		MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);

		// 解压 MultipartFile 为 压缩包形式
		File zipFile = MultipartFileTransformFileUtils.unZipByMultipartFile(file, zipPath);

		// 获取压缩包下的所有文件名
		List<String> fileNames = MultipartFileTransformFileUtils.getFileNames(zipFile,null);

		// The error list collects both naming and type rejections and any later upload or link
		// failures.
		String errorMsgListKey = scheduleKey.concat(PhotoConstant.ERROR_MSG_LIST);
		List<String> msgList = new ArrayList<>();
		List<String> errFileNameList = new ArrayList<>();

		// 文件名依次进行校验
		fileNames.forEach(s -> {
			int dotIndex = s.lastIndexOf(".");
			String fileName = dotIndex < 0 ? s : s.substring(0, dotIndex);
			String fileNameSuffix = dotIndex < 0 ? "" : s.substring(dotIndex + 1);
			fileNameSuffix = fileNameSuffix.toLowerCase();
			boolean isContainsSuffix = MultipartFileTransformFileUtils.getSuffixStrings().contains(fileNameSuffix);
			boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
			// Rejected files are deleted here, so the directory walk below sees only the remaining
			// files.
			if (!isContainsStudentNoOrIdCard || !isContainsSuffix) {
				String s1 = isContainsSuffix? "" : StrUtil.format("{}[\u6587\u4ef6\u7c7b\u578b]\u6821\u9a8c\u4e0d\u901a\u8fc7;", s);
				String s2 = isContainsStudentNoOrIdCard? "" : StrUtil.format("{}[\u6587\u4ef6\u547d\u540d]\u6821\u9a8c\u4e0d\u901a\u8fc7_\u65e0\u6b64\u5b66\u53f7\u6216\u8bc1\u4ef6\u53f7;", s);
				String errorMsg = s1.concat(s2);
				msgList.add(errorMsg);
				errFileNameList.add(s);

				String delFile = zipFile + "/" + s;
				FileUtil.del(delFile + "/");
				log.error(errorMsg);
			}
		});

		log.debug("\u9519\u8bef\u96c6\u5408\u5927\u5c0f"+msgList.size());

		// 缓存校验数据, 过期时间30分钟 (标志，状态，文件总数量，照片不存在数量)
		fileNames.removeAll(errFileNameList);
		// The total here is fixed once validation ends; later upload failures do not lower it.
		bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u6210\u529f,\u603b\u7167\u7247\u6570:{}", "0", fileNames.size()), 1800L);

		// 逐个上传解压后的文件
		try{
			// Lists the files under the task directory. An IOException from the walk sends control
			// to the catch below, which records an upload failure.
			Stream<String> fileList = MultipartFileTransformFileUtils.getAllFiles(zipPath);
			fileList.forEach(s -> {
				InputStream inputStream = null;
				MultipartFile multipartFile = null;
				File uploadFile = new File(s);
				try {
					inputStream = new FileInputStream(uploadFile);
				} catch (FileNotFoundException e) {
					bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u5931\u8d25","1"),1800L);
					log.error("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
				}
				// The multipart name is the plain file name, so the returned original name keeps
				// the stem used as the noIdMap key.
				multipartFile = MultipartFileUtils.coverMultipartFile(inputStream, uploadFile.getName());
				// 单文件上传并保存
				R<BladeFile> r = ossEndpoint.putFilePrivate(multipartFile, auth);
				// Status code 0 is written again after each successful upload, so an observer sees
				// the last stage reached.
				if (r.isSuccess() && r.getData() != null) {
					bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u4e2d","0"),1800L);
					BladeFile bladeFile = r.getData();
					String originalName = bladeFile.getOriginalName();
					// Removes the last extension from the stored original name to rebuild the
					// lookup key, as in validation.
					String key = originalName.substring(0, originalName.lastIndexOf("."));
					Long studentId = noIdMap.get(key);
					// A stem that has no student ID is skipped with no message and is not counted
					// as a failure.
					if(studentId != null){
						boolean isSuccess = this.saveOrUpdateStudentPhoto(bladeFile.getLink(),studentId,studentPhotoType, user);
						// A failed link is recorded as a failure message together with the file
						// path.
						if (!isSuccess) {
							String errorMsg = "\u7167\u7247\u5173\u8054\u5931\u8d25\uff01"+s;
							msgList.add(errorMsg);
							errFileNameList.add(s);
						}
					}
				}else{
					String errorMsg = "\u7167\u7247\u4e0a\u4f20\u5931\u8d25\uff01"+s;
					msgList.add(errorMsg);
					errFileNameList.add(s);
				}
			});
			// 错误信息保存至redis
			if (msgList.size() > 0) {
				bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u6821\u9a8c\u5931\u8d25,\u603b\u7167\u7247\u6570:{},\u6821\u9a8c\u5931\u8d25\u6570:{}", "1", fileNames.size(), msgList.size()), 1800L);

				bladeRedis.rPush(errorMsgListKey, msgList);
				bladeRedis.expire(errorMsgListKey, 1800L);
				log.error("\u90e8\u5206\u7167\u7247\u4e0a\u4f20\u5931\u8d25");
			} else {
				// Status code 2 only when no message of any kind was recorded.
				bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u4fdd\u5b58\u6570\u636e\u5e93\u6210\u529f","2"),1800L);
			}
		} catch (IOException e) {
			// Covers only the directory walk; errors inside the per-file lambda are not caught
			// here.
			bladeRedis.setEx(scheduleKey, StrUtil.format("\u5bfc\u5165\u72b6\u6001:{};\u7167\u7247\u4e0a\u4f20\u5931\u8d25","1"),1800L);
			log.error("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
		}

		// 删除解压后的缓存图片（总文件图片全部删除）
		FileUtil.del(zipFile);
	}



	/**
	 * @see IStudentPhotoService#getStudentPhotoByType(Long, String)
	 */
	@Override
	public String getStudentPhotoByType(Long studentId,String photoType){
		/**
		 *   照片类型字典项需要
		 *   01-考试报名照片
		 *   02-人脸采集照片
		 *   03-学生证件照片
		 *   04-个人形象照片
		 *   05-毕业照片
		 *   06-其他照片
		 */
		if(studentId == null){
			// A null ID and a blank type both short-circuit to an empty string with no query.
			return "";
		}
		if(StrUtil.isBlank(photoType)){
				return "";
		}
		// Reads by primary key, which works because the write methods store the student ID as the
		// ID.
		StudentPhoto one = super.getById(studentId);
		// An unknown type or a missing row returns "". A matching column that holds null returns
		// null.
		String photo = "";
		if(one != null){
			switch (photoType){
				case "01" :
					photo = one.getExamsPhoto();
					break;
				case "02" :
					photo =  one.getFacePhoto();
					break;
				case "03" :
					photo =  one.getStudentPhoto();
					break;
				case "04" :
					photo =  one.getPersonalPicture();
					break;
				case "05" :
					photo =  one.getGraduationPicture();
					break;
				case "06" :
					photo =  one.getOtherPhoto();
					break;
				default:
					break;
			}
		}
		return photo;
	}


	/**
	 * @see IStudentPhotoService#saveOrUpdateStudentPhoto(StudentPhoto)
	 */
	@Override
	public boolean saveOrUpdateStudentPhoto(StudentPhoto studentPhoto) {
		// Key is STUDENT_ALL_CACHE + KEY_SEPARATOR + STUDENT_PHOTO_ID + studentId; both cache
		// entries are cleared before the write.
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_PHOTO_ID).concat(studentPhoto.getStudentId()+"");
		RedisCacheUtils.clearOne(redisKey);
		RedisCacheUtils.clearAll(redisKey);
		// MyBatis-Plus first updates the rows whose studentId matches. If none is updated, it
		// falls back to the ID-based saveOrUpdate, which inserts.
		return this.saveOrUpdate(studentPhoto,Wrappers.<StudentPhoto>lambdaQuery().eq(StudentPhoto::getStudentId,studentPhoto.getStudentId()));
	}

	/**
	 * Builds a record from the DTO's two photo fields and pushes an avatar before saving. The
	 * cache keys are cleared first, even if the save is later skipped.
	 */
	@Override
	public boolean saveOrUpdateStudentPhoto(StudentDTO studentDTO, BladeUser bladeUser) {
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_PHOTO_ID).concat(studentDTO.getId() + "");
		RedisCacheUtils.clearOne(redisKey);
		RedisCacheUtils.clearAll(redisKey);
		StudentPhoto studentPhoto  = new StudentPhoto();
		studentPhoto.setId(studentDTO.getId());
		studentPhoto.setStudentId(studentDTO.getId());
		studentPhoto.setExamsPhoto(studentDTO.getExamsPhoto());
		studentPhoto.setStudentPhoto(studentDTO.getStudentPhoto());
		studentPhoto.setCreateUser(bladeUser.getUserId());
		studentPhoto.setCreateTime(DateUtil.now());

		User u = new User();
		u.setId(studentDTO.getId());
		// 头像优先取学生证件照片，其次取考试报名照片
		String avatar = "";
		// With a blank student photo and an exam photo "x", the avatar becomes "x"; when both are
		// blank, the avatar is set to "".
		if (StrUtil.isNotBlank(studentPhoto.getStudentPhoto())) {
			avatar = studentPhoto.getStudentPhoto();
		} else if (StrUtil.isNotBlank(studentPhoto.getExamsPhoto())) {
			avatar = studentPhoto.getExamsPhoto();
		}
		u.setAvatar(avatar);


		R<?> r = userClient.updateAvatarById(u);
		if (r.isSuccess()) {//只有修改了用户头像, 才保存学生照片信息
			return this.saveOrUpdate(studentPhoto);
		}
		// Returns false when the avatar update failed and nothing was saved.
		return Boolean.FALSE;
	}

	/**
	 * Pulls one photo per student from an external database and runs each through the single-file
	 * import. It returns true on every path, including a missing datasource and a run stopped by
	 * an error.
	 */
	@Override
	public boolean syncStudentPhotoV2() {
		log.info("###############\u5f00\u59cb\u540c\u6b65\u5b66\u751f\u7167\u7247#############");
		long startTime = System.currentTimeMillis();

    	Datasource dataSource = datasourceService.getDataSourceByDataModelCode("student_photo_sync_oracle");
		if(dataSource==null){
			log.error("\u540c\u6b65\u529f\u80fd\u6570\u636e\u6e90\u914d\u7f6e\u672a\u83b7\u53d6\u5230\uff0c\u8bf7\u786e\u8ba4\u6570\u636e\u6e90\u5bf9\u5e94\u7684\u6570\u636e\u6a21\u578b\u662f\u5426\u5df2\u6dfb\u52a0\u597d\uff0c\u5173\u7cfb\u662f(\u6570\u636e\u6e90->\u6570\u636e\u6a21\u578b");
		}else {
			// Instance map rebuilt at the start of each run and filled as students are processed;
			// it is the map the per-file import checks names against.
			this.noIdMap = new HashMap<>();
			// A user assembled from constants; its ID is used as the create and update user on
			// every record this run saves.
			BladeUser admin = new BladeUser();
			admin.setAccount(UserAdminConstant.USER_ACCOUNT);
			admin.setTenantId(UserAdminConstant.TENANT_ID);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId(UserAdminConstant.DEPT_ID);
			DBConfigBuilder db = null;
			// Students to sync come from the local table. When the list is empty, no external
			// connection is opened.
			List<StudentPhotoView> studentPhotoViews = baseMapper.selectStudentNo();
			try {
				if (studentPhotoViews != null && studentPhotoViews.size() > 0) {
					db = DBUtils.getConfigBuilder(dataSource);
					for (StudentPhotoView studentPhotoView : studentPhotoViews) {
						// Runs one external query per student; a null or empty result skips that
						// student.
						List<Map<String, Object>> photo = this.getPhoto(db, studentPhotoView.getStudentNo());
						if (photo == null || photo.size() == 0) {
							continue;
						}
						// Only the first row is used. Each non-null column is cast to Blob, so
						// with several non-null columns the last one iterated wins. A non-Blob
						// value throws ClassCastException, which ends the whole run.
						Map<String, Object> map = photo.get(0);
						for (String key : map.keySet()) {
							if(map.get(key)==null){
								continue;
							}
							Blob blob = (Blob) map.get(key);
							studentPhotoView.setPhoto(changeBlob2ByteArray(blob));
						}
						// The first student ID seen for a student number is kept.
						if (!this.noIdMap.containsKey(studentPhotoView.getStudentNo())) {
							this.noIdMap.put(studentPhotoView.getStudentNo(), studentPhotoView.getStudentId());
						}
						// Naming the file <studentNo>.jpg makes its stem equal the noIdMap key, so
						// the name check in importStudentPhotoByOne passes.
						String originalFilename = studentPhotoView.getStudentNo() + ".jpg";
						MultipartFile file = new MockMultipartFile("file", originalFilename,
								ContentType.IMAGE_JPEG.toString(), studentPhotoView.getPhoto());
						// Fixed type "03", using the overload that only logs and writes no Redis
						// status.
						importStudentPhotoByOne(file, admin, "03", noIdMap);
					}
					log.info("noIdMap.size = " + noIdMap.size());
				}
			} catch (Exception e) {
				// Any exception stops the loop, so students after the failing one are not
				// processed in this run.
				log.error("\u540c\u6b65\u7167\u7247\u51fa\u9519\uff1a" + e.getMessage());
			} finally {
				if (db != null) {
					// The external connection is closed in finally whether the loop finished or
					// failed.
					db.closeConn();
				}
			}
		}
		log.info("###############\u540c\u6b65\u5b66\u751f\u7167\u7247\u7ed3\u675f#############");
		long endTime = System.currentTimeMillis();
		// Whole seconds by integer division: 2500 ms is logged as 2S.
		log.info("\u540c\u6b65\u5b66\u751f\u7167\u7247\u5b8c\u6210\uff0c\u8017\u65f6\uff1a"+(endTime-startTime)/1000+"S");
		return Boolean.TRUE;
	}


	/**
	 * 查询学生照片数据
	 *
	 * @param db
	 * @param studentNo
	 * @return
	 */
	private List<Map<String, Object>> getPhoto(DBConfigBuilder db, String studentNo) {
		// The model is loaded again for every student; a missing model or null SQL throws, which
		// ends the sync run.
		Model model = modelService.getByModelCode("student_photo_sync_oracle");
		String sqlContent = model.getSqlContent();
		// The template must contain a placeholder #. Without one the method returns null, and the
		// caller skips the student.
		if(!sqlContent.contains("#")){
			log.error("\u6570\u636e\u96c6sql\u8bed\u53e5\u672a\u8bbe\u7f6e\u5b66\u53f7\u53c2\u6570\uff01");
			return null;
		}
		// 转义单引号，防止学号拼接进SQL时被注入
		String escapedStudentNo = String.valueOf(studentNo).replace("'", "''");
        // Everything from the first # onward is replaced by the quoted number: "... where xh =
        // #xh" becomes "... where xh = 'S001'", and O'Neil becomes 'O''Neil'.
        sqlContent = sqlContent.substring(0,sqlContent.indexOf("#"))+"'"+escapedStudentNo+"'";
		log.info("\u6267\u884c\u7684\u67e5\u8be2sql\u8bed\u53e5\u4e3a: " + sqlContent);
		try {
			// Each result row is a column-name-to-value map. A SQLException returns null, which
			// the caller treats as no photo.
			return db.query(sqlContent);
		} catch (SQLException e) {
			log.error("\u67e5\u8be2\u7b2c\u4e09\u65b9\u7167\u7247\u6570\u636e\u51fa\u9519:" + e);
			return null;
		}
	}

	/**
	 * 将oracle返回的blob转化为字节数组
	 *
	 * @param blob Blob
	 * @return byte[]
	 */
	private static byte[] changeBlob2ByteArray(Blob blob) {

		// The buffer is sized from blob.length() cast to int. Any failure prints a stack trace; if
		// the read fails after allocation, the partly filled array is returned, and otherwise
		// null.
		byte[] data = null;
		try {
			InputStream inStream = blob.getBinaryStream();
			try {
				data = new byte[(int) blob.length()];
				new DataInputStream(inStream).readFully(data);
			} finally{
				// The stream is closed in finally even when readFully throws.
				if(inStream != null){
					inStream.close();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}


	/**
	 * 单文件验证上传
	 *
	 * @Param file
	 * @Param user
	 * @Param studentPhotoType
	 * @Param noIdMap
	 * @return
	 */
	public void importStudentPhotoByOne(MultipartFile file, BladeUser user, String studentPhotoType,Map<String,Long> noIdMap) {
		// Same checks and upload as the five-argument overload, but it writes no Redis status or
		// error list; results are only logged, which suits the batch sync caller.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);

		// 获取文件名
		String fileName = MultipartFileTransformFileUtils.getFileName(file);

		// 验证 type,studentId
		boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
		if (isContainsStudentNoOrIdCard) {
			R<BladeFile> bladeFileR = ossEndpoint.putFilePrivate(file);
			if (bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null) {
				BladeFile data = bladeFileR.getData();
				String originalName = data.getOriginalName();
				// The student ID is rebuilt from the stored original name without its last
				// extension.
				Long studentId = noIdMap.get(originalName.substring(0, originalName.lastIndexOf(".")));
				boolean isSuccess = this.saveOrUpdateStudentPhoto(data.getLink(),studentId,studentPhotoType, user);
				if (isSuccess) {
					log.debug("\u5bfc\u5165\u6210\u529f");
				} else {
					log.error("\u5bfc\u5165\u5931\u8d25\uff0c\u4fdd\u5b58\u6570\u636e\u5e93\u5931\u8d25");
				}
			} else {
				log.error("\u5bfc\u5165\u5931\u8d25\uff0c\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
			}
		} else {
			log.error("\u5bfc\u5165\u6587\u4ef6\u9a8c\u8bc1\u4e0d\u901a\u8fc7");
		}
	}
}
