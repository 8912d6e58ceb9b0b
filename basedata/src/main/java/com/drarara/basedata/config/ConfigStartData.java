/*
 * Loads student and teacher lookup data into Redis once at application startup, because Spring
 * Boot calls run after the context is ready. Each Feign client is fetched from the Spring context
 * on first use and then kept in a static field. The student step runs first and the teacher step
 * second. Each result map is written as one Redis hash under its own CacheConstant key. An
 * exception thrown by the student call ends run before the teacher data is loaded.
 */
package com.drarara.basedata.config;

import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * 组件级别的启动类，将Excel导入数据转化需要使用的学生、老师数据存入Redis中
 */
@Component
public class ConfigStartData implements CommandLineRunner {
    private static final Logger log = LoggerFactory.getLogger(ConfigStartData.class);
    /**
     * These static fields stay null until the getter below first runs; the getter then fills them
     * from the Spring context, and later calls reuse them.
     */
    private static IStudentClient studentClient;
    private static ITeacherClient teacherClient;

    private static IStudentClient getStudentClient(){
        if (studentClient == null) {
            studentClient = SpringUtil.getBean(IStudentClient.class);
        }
        return studentClient;
    }

    private static ITeacherClient getTeacherClient(){
        if (teacherClient == null) {
            teacherClient = SpringUtil.getBean(ITeacherClient.class);
        }
        return teacherClient;
    }

    @Override
    public void run(String... args) {
        log.info("数据初始化开始");
        log.info("初始化学生数据");
        BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
        // The same fixed argument is passed to the student call and the teacher call. getData is
        // read without checking the R wrapper for success.
        R<Map<String,StudentCache>> resultStudent = getStudentClient().getStudentNoToStudent("000000");
        Map<String,StudentCache> studentData = resultStudent.getData();
        // If the call returns no payload, nothing is written and the Redis hash keeps whatever it
        // held before.
        if(studentData != null){
            bladeRedis.hMset(CacheConstant.IMPORT_STUDENT_NO_STUDENT,studentData);
        }
        log.info("初始化教师数据");
        R<Map<String,TeacherCache>> resultTeacher = getTeacherClient().getTeacherMapNoToTeacher("000000");
        Map<String,TeacherCache> teacherData = resultTeacher.getData();
        if(teacherData != null){
            bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER,teacherData);
        }
        log.info("数据初始化完成");
    }




}
