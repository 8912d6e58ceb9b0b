/*
 * Stores and reads the photo links of each student, one row per student whose id equals the
 * student id, and sends uploaded photos to the file store. Paged listing turns comma-separated
 * filter strings and a teacher's classes into id lists before the mapper query. Zip and
 * single-file imports check each file name against a name-to-student-id map, upload the accepted
 * files, save the links through the save methods and mirror each link as the user's avatar.
 * Progress and errors are written to Redis under the caller's schedule key, so a poller can follow
 * an import that runs apart from the request. Each write first clears cached student data.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.OssEndpoint;
import com.drarara.basedata.mapper.StudentPhotoMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.util.MultipartFileUtils;
import com.drarara.basedata.vo.StudentPhotoVO;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生档案-照片信息 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentPhotoServiceImpl extends ServiceImpl<StudentPhotoMapper, StudentPhoto> implements IStudentPhotoService {

	/**
	 * All four are injected through the Lombok constructor: Redis holds import status, the OSS
	 * endpoint stores files, the user client updates avatars, and the class-teacher service
	 * resolves classes.
	 */
	private BladeRedis bladeRedis;
	private OssEndpoint ossEndpoint;
	private IUserClient userClient;
	private IClassTeacherService classTeacherService;


	/**
	 * Filters are applied in order, so a non-blank classIds string replaces the class list taken
	 * from the teacher.
	 */
	@Override
	public IPage<StudentPhotoVO> selectStudentPhotoPage(IPage<StudentPhotoVO> page, StudentPhotoVO studentPhoto) {
		//获取当前教师任课班级
		if (studentPhoto.getTeacherId() != null) {
			List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(studentPhoto.getTeacherId());
			List<Long> longList = new ArrayList<>();
			// A teacher with no classes sets an empty list, not null.
			classList.stream().forEach(vo -> longList.add(vo.getId()));
			studentPhoto.setClassList(longList);
		}
		//处理系部、专业、年级和班级数据
		if (StrUtil.isNotBlank(studentPhoto.getDeptIds())) {
			// Each call throws NumberFormatException on a non-numeric part, as getLongList parses
			// without checks.
			List<Long> longList = getLongList(studentPhoto.getDeptIds());
			studentPhoto.setDeptList(longList);
		}
		if (StrUtil.isNotBlank(studentPhoto.getMajorIds())) {
			List<Long> longList = getLongList(studentPhoto.getMajorIds());
			studentPhoto.setMajorList(longList);
		}
		if (StrUtil.isNotBlank(studentPhoto.getGrades())) {
			List<Long> longList = getLongList(studentPhoto.getGrades());
			studentPhoto.setGradeList(longList);
		}
		if (StrUtil.isNotBlank(studentPhoto.getClassIds())) {
			List<Long> longList = getLongList(studentPhoto.getClassIds());
			studentPhoto.setClassList(longList);
		}

		// The mapper uses the page for limits and totals; the rows are then set back on the same
		// page.
		List<StudentPhotoVO> list = baseMapper.selectStudentPhotoPage(page, studentPhoto);
		list.stream().forEach(vo -> {
			// The parameter is read again for every row; when it is blank, each row keeps the
			// photo value the mapper returned.
			String studentPhotoType = SysCache.getParamByKey("student_photo_type");
			if (StrUtil.isNotBlank(studentPhotoType)) {
				vo.setPhoto(BaseCache.getStudentPhotoByType(vo.getStudentId(), studentPhotoType));
			}
		});
		return page.setRecords(list);
	}

	/**
	 * Splits on commas and parses each part, so "3,7" gives [3, 7]; trailing empty parts are
	 * dropped by split, but an inner empty part such as "3,,7" throws.
	 */
	private List<Long> getLongList(String ids) {
		List<Long> idList = new ArrayList<>();
		String[] idArr = ids.split(",");
		for (int i = 0; i < idArr.length; i++) {
			idList.add(Long.valueOf(idArr[i]));
		}
		return idList;
	}

	/**
	 * 新增或修改学生照片信息
	 */
	@Override
	public boolean saveOrUpdateStudentPhoto(String photoLink, Long studentId, String photoType, BladeUser user) {
		// Clears the whole student cache before writing, so later cached reads load the new link.
		CacheUtil.clear("basedata:student");
		StudentPhoto studentPhoto = new StudentPhoto();
		// The photo row reuses the student id as its primary key, so saveOrUpdate updates the
		// existing row for that student.
		studentPhoto.setId(studentId);
		studentPhoto.setStudentId(studentId);
		studentPhoto.setCreateUser(user.getUserId());
		studentPhoto.setCreateTime(DateUtil.now());
		studentPhoto.setUpdateUser(user.getUserId());
		studentPhoto.setUpdateTime(DateUtil.now());
		//默认没有删除
		studentPhoto.setIsDeleted(0);
		// Only the field for the given type is set; an unknown type is logged, yet the row and the
		// avatar are still written with no photo field set.
		switch (photoType) {
			case "01":
				//证件照
				studentPhoto.setExamsPhoto(photoLink);
				break;
			case "02":
				//教务系统照
				studentPhoto.setFacePhoto(photoLink);
				break;
			case "03":
				//学工系统照
				studentPhoto.setStudentPhoto(photoLink);
				break;
			case "04":
				//个人图片
				studentPhoto.setPersonalPicture(photoLink);
				break;
			case "05":
				//毕业相照
				studentPhoto.setGraduationPicture(photoLink);
				break;
			default:
				log.error("无此类型照片");
				break;
		}
		User u = new User();
		// The student id is also used as the user id, so the new photo becomes that user's avatar.
		u.setId(studentId);
		u.setAvatar(photoLink);
		// The photo row is saved only when the avatar update succeeds; otherwise the method returns
		// false.
		R r = userClient.updateAvatarById(u);
		if (r.isSuccess()) {
			return this.saveOrUpdate(studentPhoto);
		}
		return Boolean.FALSE;
	}

	/**
	 * Keys are student ids as strings and values are photo links, so {"42": link} writes row 42
	 * and sets user 42's avatar.
	 */
	@Override
	public boolean saveOrUpdateStudentPhotoByBatch(Map<String, String> studentIdToPhotoLinkMap, String photoType, BladeUser user) {
		CacheUtil.clear("basedata:student");
		// A null or empty map writes nothing and returns false, though the cache has already been
		// cleared.
		if (studentIdToPhotoLinkMap != null && studentIdToPhotoLinkMap.size() > 0) {
			List<StudentPhoto> list = new ArrayList<>();
			List<UserDTO> userList = new ArrayList<>();
			studentIdToPhotoLinkMap.forEach((k, v) -> {
				StudentPhoto studentPhoto = new StudentPhoto();
				// Long.valueOf throws on a key that is not a number, which stops the whole batch
				// before anything is written.
				studentPhoto.setId(Long.valueOf(k));
				studentPhoto.setStudentId(Long.valueOf(k));
				studentPhoto.setCreateUser(user.getUserId());
				studentPhoto.setCreateTime(DateUtil.now());
				studentPhoto.setUpdateUser(user.getUserId());
				studentPhoto.setUpdateTime(DateUtil.now());
				//默认没有删除
				studentPhoto.setIsDeleted(0);
				switch (photoType) {
					case "01":
						//证件照
						studentPhoto.setExamsPhoto(v);
						break;
					case "02":
						//教务系统照
						studentPhoto.setFacePhoto(v);
						break;
					case "03":
						//学工系统照
						studentPhoto.setStudentPhoto(v);
						break;
					case "04":
						//个人图片
						studentPhoto.setPersonalPicture(v);
						break;
					case "05":
						//毕业相照
						studentPhoto.setGraduationPicture(v);
						break;
					default:
						log.error("无此类型照片");
						break;
				}
				list.add(studentPhoto);
				UserDTO userDTO = new UserDTO();
				userDTO.setId(Long.parseLong(k));
				userDTO.setAvatar(v);
				userList.add(userDTO);
			});
			// Unlike the single-photo method, the batch save does not depend on the result of this
			// user update.
			userClient.updateBatchUser(userList, user.getTenantId());
			return this.saveOrUpdateBatch(list);
		} else {
			return false;
		}

	}

	/**
	 * 通过zip批量导入学生照片并保存
	 */
	@Override
	public void importStudentPhotoByZip(InputStream finalInputStream, String originalFilename, String studentPhotoType, BladeUser user, String auth, String zipPath, Map<String, Long> noIdMap, String scheduleKey) {
		// The import runs in order: rebuild the upload, unzip it to list the names, check every
		// name, upload only if all pass, then save the links.
		CacheUtil.clear("basedata:student");
		//将文件还原
		MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);
		//导入文件到本地，获取图片名,file是zip文件
		File zipFile = MultipartFileTransformFileUtils.unZipByMultipartFile(file, zipPath);
		List<String> fileNames = MultipartFileTransformFileUtils.getFileNames(zipFile, null);
		//得到图片名，删除zip包
		FileUtil.del(zipFile);
		// Validation errors are pushed to a Redis list under this key, next to the status string.
		String errorMsgListKey = scheduleKey.concat(":errorMsgList");
		// 照片是否全部校验通过
		AtomicBoolean isUpload = new AtomicBoolean(true);
		List<String> msgList = new ArrayList<>();
		fileNames.forEach((s) -> {
			// The name without its extension must be a key of noIdMap, e.g. "2021001.JPG" gives
			// key "2021001" and suffix "jpg". A name with no dot gets an empty suffix and fails
			// the type check.
			int dotIndex = s.lastIndexOf(".");
			String fileName = dotIndex < 0 ? s : s.substring(0, dotIndex);
			//压缩文件名会存在.jpg格式
			String fileNameSuffix = dotIndex < 0 ? "" : s.substring(dotIndex + 1);
			//后缀统一为小写格式
			fileNameSuffix = fileNameSuffix.toLowerCase();
			// The allowed suffixes come from the utility class; the suffix is lowercased first, so
			// "JPG" matches "jpg".
			boolean isContainsSuffix = MultipartFileTransformFileUtils.getSuffixStrings().contains(fileNameSuffix);
			boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
			if (!(isContainsStudentNoOrIdCard && isContainsSuffix)) {
				// Both checks can fail for one file; "abc.txt", for example, gets the type message
				// followed by the naming message in one string.
				String s1 = (isContainsSuffix) ? "" : StrUtil.format("{}[文件类型]校验不通过;", s);
				String s2 = (isContainsStudentNoOrIdCard) ? "" : StrUtil.format("{}[文件命名]校验不通过_无此学号或证件号;", s);
				String errorMsg = s1.concat(s2);
				msgList.add(errorMsg);
				isUpload.set(false);
				log.error(errorMsg);
			}
		});
		log.debug("错误集合大小" + msgList.size());
		String scheduleValue1 = StrUtil.format("导入状态:{};照片校验成功,总照片数:{}", "0", fileNames.size());
		// This interim status is always overwritten by one of the branches below; 60 * 30 = 1800
		// seconds, the same as the literal 1800L used elsewhere.
		bladeRedis.setEx(scheduleKey, scheduleValue1, 60 * 30L);

		// The status codes pair "0" with steps in progress, "1" with failure and "2" with success.
		// An empty archive goes to the failure branch, reporting zero photos and zero failures.
		if (isUpload.get() == true && msgList.size() == 0 && fileNames.size() > 0) {
			bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传中", "0"), 60 * 30L);
			// list是图片名字；file是zip包；把图片保存到oss中引用地址
			R<List<BladeFile>> r = ossEndpoint.putZip(file, auth);
			if (r.isSuccess() && r.getData() != null) {
				bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};保存数据库中", "0"), 60 * 30L);
				List<BladeFile> data = r.getData();
				Map<String, String> studentIdToPhotoLinkMap = new HashMap<>();
				data.forEach(bladeFile -> {
					// The map key is the student id found for the uploaded file's name, turned
					// into a string for saveOrUpdateStudentPhotoByBatch.
					String s = studentIdToPhotoLinkMap.put(noIdMap.get(bladeFile.getName()) + "", bladeFile.getLink());
				});
				boolean isSuccess = this.saveOrUpdateStudentPhotoByBatch(studentIdToPhotoLinkMap, studentPhotoType, user);
				if (isSuccess) {
					bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};保存数据库成功", "2"), 60 * 30L);
				} else {
					// 1800L equals the 60 * 30L used in the other branches.
					bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};保存数据库失败", "1"), 1800L);
					log.error("文件保存数据库失败");
				}
			} else {
				bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传失败", "1"), 60 * 30L);
				log.error("文件上传失败");
			}
		} else {
			String scheduleValue2 = StrUtil.format("导入状态:{};照片校验失败,总照片数:{},校验失败数:{}", "1", fileNames.size(), msgList.size());
			bladeRedis.setEx(scheduleKey, scheduleValue2, 60 * 30L);
			// The whole message list is pushed, and the key expires after 1800 seconds, like the
			// status.
			bladeRedis.rPush(errorMsgListKey, msgList);
			bladeRedis.expire(errorMsgListKey, 1800L);
			log.error("文件验证失败");
		}
	}

	@Override
	public void importStudentPhotoByOne(MultipartFile file, BladeUser user, String studentPhotoType, String scheduleKey, Map<String, Long> noIdMap) {
		CacheUtil.clear("basedata:student");
		// The name must match a key of noIdMap; the matched id is read again later from the stored
		// file's original name.
		String fileName = MultipartFileTransformFileUtils.getFileName(file);
		boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
		if (isContainsStudentNoOrIdCard) {
			R<BladeFile> bladeFileR = ossEndpoint.putFile(file);
			// A null response, missing data or missing original name are all reported as an upload
			// failure.
			if (bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null) {
				BladeFile data = bladeFileR.getData();
				//处理文件名
				String originalName = data.getOriginalName();
				// Strips the extension, so "2021001.jpg" gives "2021001"; a name with no dot makes
				// lastIndexOf return -1, and substring then throws.
				String substring = originalName.substring(0, originalName.lastIndexOf("."));
				Long studentId = noIdMap.get(substring);
				//保存数据库中
				boolean isSuccess = this.saveOrUpdateStudentPhoto(data.getLink(), studentId, studentPhotoType, user);
				if (isSuccess) {
					bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};保存数据库成功", "2"), 60 * 30L);
					log.debug("导入成功");
				} else {
					bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};保存数据库失败", "1"), 60 * 30L);
					log.error("导入失败，保存数据库失败");
				}
			} else {
				// 上传文件失败
				bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};照片上传失败", "1"), 60 * 30L);
				log.error("导入失败，文件上传失败");
			}
		} else {
			String errorMsgListKey = scheduleKey.concat(":errorMsgList");
			// 文件名不匹配学号或证件号
			List<String> msgList = new ArrayList<>();
			// A single rejected file gets a one-entry error list and a failure status, each
			// expiring after 1800 seconds.
			msgList.add(StrUtil.format("{}[文件命名]校验不通过_无此学号号或证件号;", file.getOriginalFilename()));
			bladeRedis.rPush(errorMsgListKey, msgList);
			bladeRedis.expire(errorMsgListKey, 1800L);
			bladeRedis.setEx(scheduleKey, StrUtil.format("导入状态:{};照片校验失败", "1"), 1800L);
			log.error("导入文件验证不通过");
		}
	}

	/**
	 * Returns "" for a null id, a blank type, a missing row or an unknown type; a known type can
	 * return null when that column is empty.
	 */
	@Override
	public String getStudentPhotoByType(Long studentId, String photoType) {
		if (studentId == null) return "";
		if (StrUtil.isBlank(photoType)) return "";
		StudentPhoto one = this.getById(studentId);
		String photo = "";
		if (one != null) {
			switch (photoType) {
				case "01":
					//证件照
					photo = one.getExamsPhoto();

					break;
				case "02":
					//教务系统照
					photo = one.getFacePhoto();
					break;
				case "03":
					//学工系统照
					photo = one.getStudentPhoto();
					break;
				case "04":
					//个人图片
					photo = one.getPersonalPicture();
					break;
				case "05":
					//毕业相照
					photo = one.getGraduationPicture();
					break;
				default:
					break;
			}
		}
		return photo;
	}

	@Override
	public boolean saveOrUpdateStudentPhoto(StudentPhoto studentPhoto) {
		// For student 42 the key is "basedata:student::studentPhoto:id:42"; both cache helpers are
		// called with this key before the write.
		String redisKey = "basedata:student".concat("::").concat("studentPhoto:id:").concat(studentPhoto.getStudentId() + "");
		RedisCacheUtils.clearOne(redisKey);
		RedisCacheUtils.clearAll(redisKey);
		// Matches on studentId rather than id, so the existing row for the student is updated, or
		// a new row is inserted when none matches.
		return saveOrUpdate(studentPhoto, Wrappers.<StudentPhoto>lambdaQuery().eq(StudentPhoto::getStudentId, studentPhoto.getStudentId()));
	}

	@Override
	public boolean saveOrUpdateStudentPhoto(StudentDTO studentDTO, BladeUser bladeUser) {
		//保存学生照片信息
		String redisKey = "basedata:student".concat("::").concat("studentPhoto:id:").concat(studentDTO.getId() + "");
		// The same key form as the overload above, built from the DTO's id.
		RedisCacheUtils.clearOne(redisKey);
		RedisCacheUtils.clearAll(redisKey);
		StudentPhoto studentPhoto = new StudentPhoto();
		studentPhoto.setId(studentDTO.getId());
		studentPhoto.setStudentId(studentDTO.getId());
		//证件照片地址
		studentPhoto.setExamsPhoto(studentDTO.getExamsPhoto());
		//学生相片地址
		studentPhoto.setStudentPhoto(studentDTO.getStudentPhoto());
		studentPhoto.setCreateUser(bladeUser.getUserId());
		studentPhoto.setCreateTime(DateUtil.now());
		//更新用户头像
		User u = new User();
		u.setId(studentDTO.getId());
		String avatar = "";
		// The student photo is preferred for the avatar, then the exam photo; with neither set the
		// avatar becomes "".
		if (StrUtil.isNotBlank(studentPhoto.getStudentPhoto())) {
			avatar = studentPhoto.getStudentPhoto();
		} else if (StrUtil.isNotBlank(studentPhoto.getExamsPhoto())) {
			avatar = studentPhoto.getExamsPhoto();
		}
		u.setAvatar(avatar);
		R r = userClient.updateAvatarById(u);
		// Saved only when the avatar update succeeds; false is returned otherwise.
		if (r.isSuccess()) {
			return this.saveOrUpdate(studentPhoto);
		}
		return Boolean.FALSE;

	}

}
