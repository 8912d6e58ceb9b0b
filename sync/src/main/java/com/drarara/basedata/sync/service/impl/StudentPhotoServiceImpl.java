/*
 * Uploads student photos to object storage and records the returned links against student ids,
 * both in the photo table and as the avatar of the user with the same id. The zip import uploads
 * one archive, maps each returned file name to an id through noIdMap, and hands the id-to-link map
 * to the batch save. The two single-file imports check the file name against noIdMap, upload the
 * file and call the single save. Every public method first clears the "basedata:student" cache,
 * and the photo type code decides which link column is filled.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.sync.entity.StudentPhoto;
import com.drarara.basedata.sync.feign.OssEndpoint;
import com.drarara.basedata.sync.mapper.StudentPhotoMapper;
import com.drarara.basedata.sync.service.IStudentPhotoService;
import com.drarara.basedata.util.MultipartFileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@AllArgsConstructor
public class StudentPhotoServiceImpl extends ServiceImpl<StudentPhotoMapper, StudentPhoto> implements IStudentPhotoService {

	private IUserClient userClient;

	private OssEndpoint ossEndpoint;

	@Override
	public void importStudentPhotoByZip(InputStream finalInputStream, String originalFilename, String studentPhotoType, BladeUser user, String auth, Map<String, Long> noIdMap){
		CacheUtil.clear("basedata:student");
		MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);
		//验证文件是否完整
		if(file.getSize() > 0){
			//上传照片
			R<List<BladeFile>> response = ossEndpoint.putZip(file, auth);
			// Needs both a success flag and data in the response; anything else is logged as a
			// failed upload and nothing is saved.
			if(response.isSuccess() && response.getData() != null){
				List<BladeFile> data = response.getData();
				Map<String, String> studentIdToPhotoLinkMap = new HashMap<>();
				data.forEach(bladeFile -> {
					// Returned file names with no matching student id are logged and left out of
					// the map, so they are never saved.
					Long studentId = noIdMap.get(bladeFile.getName());
					if(studentId != null){
						studentIdToPhotoLinkMap.put(studentId + "", bladeFile.getLink());
					}else {
						log.error("文件名无对应学生: " + bladeFile.getName());
					}
				});
				//保存照片
				boolean isSuccess = saveOrUpdateStudentPhotoByBatch(studentIdToPhotoLinkMap, studentPhotoType, user);
				//验证是否保存完成
				if(!isSuccess){
					log.error("文件保存数据库失败");
				}
			}else {
				log.error("文件上传失败");
			}
		}else {
			log.error("文件验证失败");
		}
	}

	@Override
	public void importStudentPhotoByOne(InputStream finalInputStream, String originalFilename, BladeUser user, String studentPhotoType, Map<String, Long> noIdMap) {
		CacheUtil.clear("basedata:student");
		MultipartFile file = MultipartFileUtils.coverMultipartFile(finalInputStream, originalFilename);
		String fileName = MultipartFileTransformFileUtils.getFileName(file);
		// The key checked here comes from getFileName, while the key used for the id lookup below
		// is the uploaded original name without its last extension. Both must give the same
		// student number for the lookup to find an id.
		boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
		if(isContainsStudentNoOrIdCard){
			//上传照片
			R<BladeFile> bladeFileR = ossEndpoint.putFile(file);
			if(bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null){
				BladeFile data = bladeFileR.getData();
				String originalName = data.getOriginalName();
				// Cuts the name at its last dot, so "2020001.jpg" gives "2020001"; a name with no
				// dot makes substring throw.
				String substring = originalName.substring(0, originalName.lastIndexOf("."));
				Long studentId = noIdMap.get(substring);
				boolean isSuccess = saveOrUpdateStudentPhoto(data.getLink(), studentId, studentPhotoType, user);
				//验证是否保存完成
				if(isSuccess){
					log.debug("导入成功");
				}else {
					log.error("导入失败，保存数据库失败");
				}

			}else {
				log.error("导入失败，文件上传失败");
			}
		}else {
			// Builds a message that names the rejected file, but only the general error line is
			// logged.
			List<String> msgList = new ArrayList<>();
			msgList.add(StrUtil.format("{}[文件命名]校验不通过_无此学号号或证件号;", file.getOriginalFilename()));
			log.error("导入文件验证不通过");
		}
	}

	@Override
	public void importStudentPhotoByOne(MultipartFile file, BladeUser user, String studentPhotoType, Map<String, Long> noIdMap) {
		CacheUtil.clear("basedata:student");
		String fileName = MultipartFileTransformFileUtils.getFileName(file);
		boolean isContainsStudentNoOrIdCard = noIdMap.containsKey(fileName);
		if(isContainsStudentNoOrIdCard){
			//上传照片
			R<BladeFile> bladeFileR = ossEndpoint.putFile(file);
			if(bladeFileR != null && bladeFileR.getData() != null && bladeFileR.getData().getOriginalName() != null){
				BladeFile data = bladeFileR.getData();
				String originalName = data.getOriginalName();
				String substring = originalName.substring(0, originalName.lastIndexOf("."));
				Long studentId = noIdMap.get(substring);
				boolean isSuccess = saveOrUpdateStudentPhoto(data.getLink(), studentId, studentPhotoType, user);
				//验证是否保存完成
				if(isSuccess){
					log.debug("导入成功");
				}else {
					log.error("导入失败，保存数据库失败");
				}

			}else {
				log.error("导入失败，文件上传失败");
			}
		}else {
			log.error("导入文件验证不通过");
		}
	}

	@Override
	public boolean saveOrUpdateStudentPhoto(String photoLink, Long studentId, String photoType, BladeUser user) {
		CacheUtil.clear("basedata:student");
		StudentPhoto studentPhoto = new StudentPhoto();
		// The photo row's id is the student id, so saveOrUpdate either updates the student's
		// existing row or inserts a new one.
		studentPhoto.setId(studentId);
		studentPhoto.setStudentId(studentId);
		studentPhoto.setCreateUser(user.getUserId());
		studentPhoto.setCreateTime(DateUtil.now());
		studentPhoto.setUpdateUser(user.getUserId());
		studentPhoto.setUpdateTime(DateUtil.now());
		studentPhoto.setIsDeleted(0);
		// Codes "01" to "05" each fill one link column; any other code is logged, and the row is
		// saved with no link set.
		switch (photoType){
			//准考证照片
			case "01": studentPhoto.setExamsPhoto(photoLink);break;
			//个人正式面部照
			case "02": studentPhoto.setFacePhoto(photoLink);break;
			//学生照片
			case "03": studentPhoto.setStudentPhoto(photoLink);break;
			//个人图片
			case "04": studentPhoto.setPersonalPicture(photoLink);break;
			//毕业证件照片
			case "05": studentPhoto.setGraduationPicture(photoLink);break;
			default: {
				log.error("无此类型照片");
			}
		}
		// The user with the student's id gets the link as avatar. The final saveOrUpdate runs
		// whether or not that update succeeds, so the return value reflects only the photo row.
		User u = new User();
		u.setId(studentId);
		u.setAvatar(photoLink);
		//将学生照片更新为用户头像
		R avatarResponse = userClient.updateAvatarById(u);
		if(avatarResponse.isSuccess()){
			saveOrUpdate(studentPhoto);
		}
		//单张保存
		// Returns whether the save succeeded.
		return saveOrUpdate(studentPhoto);
	}

	@Override
	public boolean saveOrUpdateStudentPhotoByBatch(Map<String, String> studentIdToPhotoLinkMap, String photoType, BladeUser user) {
		CacheUtil.clear("basedata:student");
		// A null or empty map returns false without calling either service.
		if(studentIdToPhotoLinkMap != null && studentIdToPhotoLinkMap.size() > 0){
			List<StudentPhoto> list = new ArrayList<>();
			List<UserDTO> userList = new ArrayList<>();
			studentIdToPhotoLinkMap.forEach((studentIdText, photoLink) -> {
				StudentPhoto studentPhoto = new StudentPhoto();
				// Keys are student ids written in decimal; a key that is not a number makes
				// Long.valueOf throw NumberFormatException.
				studentPhoto.setId(Long.valueOf(studentIdText));
				studentPhoto.setStudentId(Long.valueOf(studentIdText));
				studentPhoto.setCreateUser(user.getUserId());
				studentPhoto.setCreateTime(DateUtil.now());
				studentPhoto.setUpdateUser(user.getUserId());
				studentPhoto.setUpdateTime(DateUtil.now());
				studentPhoto.setIsDeleted(0);
				switch (photoType){
					//准考证照片
					case "01": studentPhoto.setExamsPhoto(photoLink);break;
					//个人正式面部照
					case "02": studentPhoto.setFacePhoto(photoLink);break;
					//学生照片
					case "03": studentPhoto.setStudentPhoto(photoLink);break;
					//个人图片
					case "04": studentPhoto.setPersonalPicture(photoLink);break;
					//毕业证件照片
					case "05": studentPhoto.setGraduationPicture(photoLink);break;
					default: {
						log.error("无此类型照片");
					}
				}
				list.add(studentPhoto);
				UserDTO userDTO = new UserDTO();
				userDTO.setId(Long.parseLong(studentIdText));
				userDTO.setAvatar(photoLink);
				userList.add(userDTO);
			});
			//将学生照片更新为用户头像
			userClient.updateBatchUser(userList, user.getTenantId());
			//批量保存
			return saveOrUpdateBatch(list);
		}
		return false;
	}
}
