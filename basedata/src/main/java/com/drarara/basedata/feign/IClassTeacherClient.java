package com.drarara.basedata.feign;

import com.drarara.basedata.entity.ClassTeacher;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 班级_教职工关系表
 */
@FeignClient(value = "drarara-basedata")
public interface IClassTeacherClient {

    /**
     * Every path below is this prefix plus a literal suffix. Each must match the handler mapping
     * in the drarara-basedata service exactly, because Feign builds the request URL from it.
     */
    String API_PREFIX = "/client";
    String CLASS_TEACHER_GET_TEACHER_BY_CLASS_ID = API_PREFIX + "/class-teacher-get-teacher-by-class-id";
    String CLASS_TEACHER_GET_INSTRUCTOR_BY_CLASS_ID = API_PREFIX + "/class-teacher-get-instructor-by-class-id";
    String CLASS_TEACHER_GET_CLASS_LIST_BY_TEACHER_ID = API_PREFIX + "/class-teacher-get-class-list-by-teacher-id";
    String CLASS_TEACHER_CHECK_RELATIONSHIP_BY_STUDENT_ID_AND_TEACHER_ID = API_PREFIX + "/class-teacher-check-relationship-by-student-id-and-teacher-id";
    /**
     * The id list goes out as repeated query parameters. For example, ids 1 and 2 become
     * teacherIdList=1&teacherIdList=2, so a long list makes a long URL.
     */
    String LIST_BY_TEACHER_ID_LIST = API_PREFIX + "/list-by-teacher-id-list";
    /**
     * Removal is sent as a GET. The ids travel in the query string, and the operation value is
     * sent under the name "type", not "operation".
     */
    String REMOVE_BY_TEACHER_ID_LIST = API_PREFIX + "/remove-by-teacher-id-list";
    /**
     * This is the only POST in this client. The ClassTeacher list travels as a JSON body, so its
     * size does not lengthen the URL.
     */
    String SAVE_BATCH = API_PREFIX + "/save-batch";
    String COUNT_BY_TEACHER_ID_LIST = API_PREFIX + "/count-by-teacher-id-list";
    /**
     * This suffix mixes an underscore with camel case. Keep it verbatim, since the provider
     * matches the literal string.
     */
    String CLASS_TEACHERS_BY_CLASSIDS = API_PREFIX + "/class_teachers-by-classIds";
    /**
     * CLASS_ID_BY_TEACHER and GET_DEPT_LIST_BY_TEACHER_ID take a Long teacherId plus a type. The
     * earlier teacher lookups take the id as a String.
     */
    String CLASS_ID_BY_TEACHER = API_PREFIX + "/classIdByTeacher";
    String GET_DEPT_LIST_BY_TEACHER_ID = API_PREFIX + "/getDeptListByTeacherId";



    /**
     * 获取班主任信息
     * @param classId
     * @return
     */
    @GetMapping(CLASS_TEACHER_GET_TEACHER_BY_CLASS_ID)
    R<String> getTeacherNameByClassId(@RequestParam("classId") String classId);

    /**
     * 获取任课老师名称
     * @param classId
     * @return
     */
    @GetMapping(CLASS_TEACHER_GET_INSTRUCTOR_BY_CLASS_ID)
    R<List<String>> getInstructorNamesByClassId(@RequestParam("classId") String classId);

    /**
     * 根据教职工ID查询班级信息
     * @param teacherId
     * @return
     */
    @GetMapping(CLASS_TEACHER_GET_CLASS_LIST_BY_TEACHER_ID)
    R<List<com.drarara.basedata.entity.Class>> selectClassListByTeacherId(@RequestParam("teacherId") String teacherId);

    /**
     * 校验教师与学生之间是否存在关系
     * @param teacherId
     * @param studentId
     * @return
     */
    @GetMapping(CLASS_TEACHER_CHECK_RELATIONSHIP_BY_STUDENT_ID_AND_TEACHER_ID)
    R<Boolean> checkRelationshipByTeacherIdAndStudentId(@RequestParam("teacherId") String teacherId,@RequestParam("studentId") String studentId);

    /**
     * 查询教师关联的信息
     *
     * @param teacherIdList 教师id列表
     * @return list
     */
    @GetMapping(LIST_BY_TEACHER_ID_LIST)
    R<List<ClassTeacher>> listByTeacherIdList(@RequestParam("teacherIdList")List<Long> teacherIdList);

    /**
     * 根据教职工Id删除班级_教职工关系表
     *
     * @param teacherIdList 教师id列表
     * @param operation   操作类型
     * @return boolean
     */
    @GetMapping(REMOVE_BY_TEACHER_ID_LIST)
    R<Boolean> removeByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList, @RequestParam("type") String operation);

    /**
     * 批量保存新增
     *
     * @param list 教师班级绑定列表
     * @return boolean
     */
    @PostMapping(SAVE_BATCH)
    R<Boolean> saveBatch(@RequestBody List<ClassTeacher> list);

    /**
     * 根据教职工id统计
     *
     * @param teacherIdList 教师id列表
     * @return long
     */
    @GetMapping(COUNT_BY_TEACHER_ID_LIST)
    R<Long> countByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList);

    /**
     * 获取班级老师数据
     * @return
     */
    @GetMapping(CLASS_TEACHERS_BY_CLASSIDS)
    R<List<ClassTeacher>> classTeachersByClassIds(@RequestParam("classId") List<Long> classId);

    /**
     * 根据登录教师查询班主任的classId
     * @param teacherId 教师id
     * @return
     */
    @GetMapping(CLASS_ID_BY_TEACHER)
    R<List<Long>> classIdByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type);

    /**
     * 根据登录教师查询分配的部门信息(班主任、辅导员)
     * @param teacherId 教师id
     * @return
     */
    @GetMapping(GET_DEPT_LIST_BY_TEACHER_ID)
    R<List<Long>> getDeptListByTeacherId(@RequestParam("teacherId") Long teacherId,@RequestParam("type") String type);
}
