/*
 * Copies student photos from a database view into the photo service, either for one given student
 * number or for every row of the view, read in pages. Each row's image bytes are wrapped as an
 * in-memory JPEG named after the student number. That file is passed to importStudentPhotoByOne
 * with a fixed admin user, type "03" and a map from student number to id, and the import only
 * proceeds when the map holds the file's number. Any exception is printed and rethrown as a
 * ServiceException, which the transaction settings roll back.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.CommonConstant;
import com.drarara.basedata.sync.entity.StudentPhotoView;
import com.drarara.basedata.sync.mapper.StudentPhotoViewMapper;
import com.drarara.basedata.sync.service.IStudentPhotoService;
import com.drarara.basedata.sync.service.IStudentPhotoViewService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@AllArgsConstructor
public class StudentPhotoViewServiceImpl extends ServiceImpl<StudentPhotoViewMapper, StudentPhotoView> implements IStudentPhotoViewService {

	private static final Logger log = LoggerFactory.getLogger(StudentPhotoViewServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	@Autowired
	private IStudentPhotoService studentPhotoService;

	/**
	 * Not used by the sync, which builds its own map from student number to student id on every
	 * call.
	 */
	private Map<String, Long> noIdMap;


	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean syncStudentPhoto(String studentNo) {
		long startTime = System.currentTimeMillis();
		// Filled before each import so the photo service can match the file name back to a student
		// id; in paged mode it keeps every number seen so far in this call.
		Map<String, Long> noIdMap = new HashMap<>();
		//需要传入用户信息
		BladeUser admin = new BladeUser();
		admin.setAccount("admin");
		admin.setTenantId("000000");
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");
		try {
			if(StrUtil.isNotBlank(studentNo)){
				// If no row matches the number, the getter below throws, and the catch turns that
				// into a ServiceException.
				StudentPhotoView studentPhotoView = baseMapper.selectStudentPhoto(studentNo);
				noIdMap.put(studentPhotoView.getStudentNo(), studentPhotoView.getStudentId());
				String originalFilename = studentPhotoView.getStudentNo() + ".jpg";
				MultipartFile file = new MockMultipartFile("file", originalFilename, ContentType.IMAGE_JPEG.toString(), studentPhotoView.getPhoto());
				this.studentPhotoService.importStudentPhotoByOne(file, admin, "03", noIdMap);
			}else {
				Integer count = baseMapper.selectStudentPhotoCount();
				if(count > 0){
					// queryCount is the number of full pages, and the loop runs one pass beyond it
					// to read the remainder: with a count of two and a half pages, passes 0, 1 and
					// 2 read a whole page, a whole page and a half page.
					Integer queryCount = count / CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
					for(int i = 0; i <= queryCount; i ++){
						Integer startIndex = i * CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
						Integer endIndex = (i + 1) * CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
						// Skips the extra pass when count is an exact multiple of the page size:
						// with a count of exactly two pages, pass 2 has startIndex equal to count
						// and reads nothing.
						if(startIndex < count){
							// The last page is cut off at count, so endIndex never exceeds the
							// number of rows.
							if(endIndex > count){
								endIndex = count;
							}
							//查询待同步的学生照片视图
							List<StudentPhotoView> studentPhotoViewList = baseMapper.selectStudentPhotoViewList(startIndex, endIndex);
							if(studentPhotoViewList != null && studentPhotoViewList.size() > 0){
								studentPhotoViewList.forEach(photoView -> {
									// Keeps the first id seen for a student number if the view
									// returns the number more than once.
									if(!noIdMap.containsKey(photoView.getStudentNo())){
										noIdMap.put(photoView.getStudentNo(), photoView.getStudentId());
									}
									String photoFilename = photoView.getStudentNo() + ".jpg";
									MultipartFile photoFile = new MockMultipartFile("file", photoFilename, ContentType.IMAGE_JPEG.toString(), photoView.getPhoto());
									//保存照片
									this.studentPhotoService.importStudentPhotoByOne(photoFile, admin, "03", noIdMap);
								});
							}
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			throw new ServiceException("更新学生照片失败");
		}
		long endTime = System.currentTimeMillis();
		log.info("同步学生照片完成，耗时：" + (endTime - startTime) / 1000 + "S");
		return Boolean.TRUE;
	}


	/**
	 * Prints the number of full pages for a sample count, the same quotient the paged loop
	 * computes.
	 */
	public static void main(String[] args) {
		Integer count = 53337;
		Integer queryCount = count / CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
		System.out.println(queryCount);
	}
}
