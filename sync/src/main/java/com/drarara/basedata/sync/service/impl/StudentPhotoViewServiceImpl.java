/*
 * Pushes student photos from the photo view into the photo import service, one photo at a time.
 * syncStudentPhoto either loads a single student by number or, when the number is blank, counts
 * all photos and reads them page by page. Each photo's bytes are wrapped as a JPEG
 * MockMultipartFile and passed to importStudentPhotoByOne, together with a fixed admin user and a
 * map from student number to student id. Any failure becomes a ServiceException that rolls back
 * the transaction; on success the elapsed time is logged.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.constant.CommonConstant;
import com.drarara.basedata.sync.entity.StudentPhotoView;
import com.drarara.basedata.sync.mapper.StudentPhotoViewMapper;
import com.drarara.basedata.sync.service.IStudentPhotoService;
import com.drarara.basedata.sync.service.IStudentPhotoViewService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.http.entity.ContentType;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生照片信息表 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class StudentPhotoViewServiceImpl extends ServiceImpl<StudentPhotoViewMapper, StudentPhotoView> implements IStudentPhotoViewService {

    @Autowired
    private IUserClient userClient;

    @Autowired
    private IStudentPhotoService studentPhotoService;

    private Map<String, Long> noIdMap;

    @Override
    @Transactional(readOnly = false,rollbackFor={Error.class, Exception.class})
    public boolean syncStudentPhoto(String studentNo) {
        long startTime = System.currentTimeMillis();
        // Maps student number to student id and is handed to every import call; in full mode it
        // keeps growing across all pages.
        Map<String, Long> noIdMap = new HashMap<>();
        // 创建一个BladeUser对象，用于后续操作
        BladeUser admin = new BladeUser();
        // This fixed identity is passed to each import call as the acting user.
        admin.setAccount("administrator");
        admin.setTenantId("000000");
        admin.setUserId(1123598821738675202L);
        try {
            if(StrUtil.isNotBlank(studentNo)){
                // 根据学号查询学生照片
                StudentPhotoView studentPhotoView = baseMapper.selectStudentPhoto(studentNo);
                // The single result seeds the map so the import can resolve this number to its
                // student id.
                noIdMap.put(studentPhotoView.getStudentNo(),studentPhotoView.getStudentId());
                // 将照片数据转换为MultipartFile 对象,以便后续处理
                String originalFilename = studentPhotoView.getStudentNo() + ".jpg";
                // The bytes get form field name file, filename studentNo.jpg and an image/jpeg
                // content type, so the import handles them like an ordinary upload.
                MultipartFile multipartFile = new MockMultipartFile("file", originalFilename, ContentType.IMAGE_JPEG.toString(), studentPhotoView.getPhoto());
                // 导入学生照片
                studentPhotoService.importStudentPhotoByOne(multipartFile,admin,"03",noIdMap);
            } else {
                // 全量同步 查询总数
                Integer count = baseMapper.selectStudentPhotoCount();
                if (count > 0) {
                    //分页处理 查询总数/每页查询数量 = 总页数,总共执行多少次。
                    Integer queryCount = count/CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
                    for (int i = 0; i <= queryCount; i++) {
                        // 开始数
                        Integer startIndex = i * CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
                        // 结束数
                        Integer endIndex = (i+1) * CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;
                        // Skips the extra iteration when count is an exact multiple of the page
                        // size, since its start would equal count.
                        if (startIndex < count) {
                            if (endIndex > count) {
                                endIndex = count;
                            }
                            List<StudentPhotoView> studentPhotoViewList = baseMapper.selectStudentPhotoViewList(startIndex, endIndex);
                            if (studentPhotoViewList != null && studentPhotoViewList.size() > 0) {
                                studentPhotoViewList.forEach(studentPhotoView -> {
                                    // Keeps the first id seen for a student number; later rows
                                    // with the same number do not overwrite it.
                                    if(!noIdMap.containsKey(studentPhotoView.getStudentNo())){
                                        noIdMap.put(studentPhotoView.getStudentNo(),studentPhotoView.getStudentId());
                                    }
                                    // 将照片数据转换为MultipartFile 对象,以便后续处理
                                    String originalFilename = studentPhotoView.getStudentNo() + ".jpg";
                                    MultipartFile multipartFile = new MockMultipartFile("file", originalFilename, ContentType.IMAGE_JPEG.toString(), studentPhotoView.getPhoto());
                                    // 导入学生照片
                                    studentPhotoService.importStudentPhotoByOne(multipartFile,admin,"03",noIdMap);
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException("更新学生照片失败");
        }
        long endTime = System.currentTimeMillis();
        // Integer division truncates the elapsed time, so 2999 ms is logged as 2S.
        log.info("同步学生照片完成，耗时："+(endTime-startTime)/1000 + "S");
        return Boolean.TRUE;
    }

    public static void main(String[] args) {
        Integer count = 53337;

        Integer queryCount = count/CommonConstant.STUDENT_PHOTO_SYNC_NUMBER;

        System.out.println(queryCount);
    }
}
