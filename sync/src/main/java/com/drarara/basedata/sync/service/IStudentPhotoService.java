/*
 * Declares student photo operations. Photos can be imported from a zip stream, a single named
 * stream or an uploaded file, each with a photo type and a map from String keys to Long student
 * ids. One photo path can be saved for a student, or many photos at once from a String-to-String
 * map.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StudentPhoto;

import java.io.InputStream;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生照片表 服务类
 *
 */
public interface IStudentPhotoService extends IService<StudentPhoto> {

	void importStudentPhotoByZip(InputStream inputStream, String tenantId, String dataType, BladeUser user, String photoType, Map<String,Long> studentIdMap);

	void importStudentPhotoByOne(InputStream inputStream, String fileName,  BladeUser user, String photoType, Map<String, Long> studentIdMap);

	void importStudentPhotoByOne(MultipartFile file, BladeUser user, String photoType, Map<String,Long> studentIdMap);

	boolean saveOrUpdateStudentPhoto(String studentNo, Long studentId, String path, BladeUser user);

	boolean saveOrUpdateStudentPhotoByBatch(Map<String, String> photoMap, String photoType, BladeUser user);
}
