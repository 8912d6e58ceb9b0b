package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.vo.TeacherPhotoVO;

import java.io.InputStream;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springframework.web.multipart.MultipartFile;

/**
 * 教师照片 服务类
 */
public interface ITeacherPhotoService extends IService<TeacherPhoto> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teacherPhoto
	 * @return
	 */
	IPage<TeacherPhotoVO> selectTeacherPhotoPage(IPage<TeacherPhotoVO> page, TeacherPhotoVO teacherPhoto);


	/***
	 * 批量导入教师照片
	 * @param file 导入文件
	 * @param user 用户信息
	 * @param photoType  图片类型
	 * @param photoDir 图片路径
	 * @param teacherNoToIdMap  教职工号 教师id的对应关系
	 */
	void importTeacherPhotoByZip(InputStream file, String zipFileName, String photoDir, String photoType, BladeUser user, String appId, Map<String, Long>teacherNoToIdMap, String useridCode);

	/**
	 * 单个导入教师照片
	 * @param file 导入文件
	 * @param user 用户信息
	 * @param photoType  图片类型
	 * @param photoDir 图片路径
	 */
	void importTeacherPhotoByOne(MultipartFile file, BladeUser user, String photoType, String photoDir, Map<String, Long>teacherNoToIdMap);

	/**
	 * 到处照片后存储
	 * @param fotoInfoMap 照片信息
	 * @param photoDir
	 * @param user
	 * @return
	 */
	boolean saveOrUpdateTeacherPhotoByBatch(Map<String,String>fotoInfoMap, String photoDir, BladeUser user);

    /**
     * 到处照片后存储
     * @param userId 用户id
	 * @param personNo 教职工号
     * @param photoBytes 照片文件
	 * @param user
     * @return
     */
	boolean saveOrUpdateOneTeacherPhoto(Long userId, String personNo, String photoBytes, BladeUser user);
}
