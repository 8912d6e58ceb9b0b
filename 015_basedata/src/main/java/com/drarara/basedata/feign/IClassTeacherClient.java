/*
 * Declares an OpenFeign client for the class-to-teacher relations served by drarara-basedata. It
 * covers teacher lookups by class, class lookups by teacher, a relationship check, and batch read,
 * count, remove and save of ClassTeacher records. Each call becomes one HTTP request whose answer
 * comes back wrapped in R. Teacher-id lists are expanded into query parameters named
 * teacherIdList, while saveBatch posts its records as a JSON body. The client holds no state, so
 * calls may be made in any order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.ClassTeacher;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IClassTeacherClient {
    /**
     * These paths share the /client prefix with every drarara-basedata client and must stay
     * unique among them.
     */
    String API_PREFIX = "/client";
    String CLASS_TEACHER_GET_TEACHER_BY_CLASS_ID = API_PREFIX + "/class-teacher-get-teacher-by-class-id";
    String CLASS_TEACHER_GET_INSTRUCTOR_BY_CLASS_ID = API_PREFIX + "/class-teacher-get-instructor-by-class-id";
    String CLASS_TEACHER_GET_CLASS_LIST_BY_TEACHER_ID = API_PREFIX + "/class-teacher-get-class-list-by-teacher-id";
    /**
     * The path names student before teacher while the method names teacher before student; only
     * the path and the two named parameters matter on the wire.
     */
    String CLASS_TEACHER_CHECK_RELATIONSHIP_BY_STUDENT_ID_AND_TEACHER_ID = API_PREFIX + "/class-teacher-check-relationship-by-student-id-and-teacher-id";
    String LIST_BY_TEACHER_ID_LIST = API_PREFIX + "/list-by-teacher-id-list";
    String REMOVE_BY_TEACHER_ID_LIST = API_PREFIX + "/remove-by-teacher-id-list";
    String SAVE_BATCH = API_PREFIX + "/save-batch";
    String COUNT_BY_TEACHER_ID_LIST = API_PREFIX + "/count-by-teacher-id-list";

    /**
     * Mixes an underscore and hyphens, so the service must serve exactly this text.
     */
    String CLASS_TEACHERS_BY_CLASSIDS = API_PREFIX + "/class_teachers-by-classIds";

    String CLASS_ID_BY_TEACHER = API_PREFIX + "/classIdByTeacher";

    String GET_DEPT_LIST_BY_TEACHER_ID = API_PREFIX + "/getDeptListByTeacherId";

    @GetMapping(CLASS_TEACHER_GET_TEACHER_BY_CLASS_ID)
    R<String> getTeacherNameByClassId(@RequestParam("classId") String classId);
    @GetMapping(CLASS_TEACHER_GET_INSTRUCTOR_BY_CLASS_ID)
    R<List<String>> getInstructorNamesByClassId(@RequestParam("classId") String classId);
    /**
     * The entity is written fully qualified because the bare name Class would resolve to the
     * implicitly imported java.lang.Class.
     */
    @GetMapping(CLASS_TEACHER_GET_CLASS_LIST_BY_TEACHER_ID)
    R<List<com.drarara.basedata.entity.Class>> selectClassListByTeacherId(@RequestParam("teacherId") String teacherId);

    @GetMapping(CLASS_TEACHER_CHECK_RELATIONSHIP_BY_STUDENT_ID_AND_TEACHER_ID)
    R<Boolean> checkRelationshipByTeacherIdAndStudentId(@RequestParam("teacherId") String teacherId,@RequestParam("studentId") String studentId);

    @GetMapping(LIST_BY_TEACHER_ID_LIST)
    R<List<ClassTeacher>> listByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList);

    /**
     * Reached with a GET, with teacherIdList and type both sent as query parameters; the type
     * string is passed through unchanged.
     */
    @GetMapping(REMOVE_BY_TEACHER_ID_LIST)
    R<Boolean> removeByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList, @RequestParam("type") String type);

    /**
     * The only call in this client that sends a request body: the list is serialized as a JSON
     * array.
     */
    @PostMapping(SAVE_BATCH)
    R<Boolean> saveBatch(@RequestBody List<ClassTeacher> classTeachers);
    @GetMapping(COUNT_BY_TEACHER_ID_LIST)
    R<Integer> countByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList);

    /**
     * The Java parameter is classIds, but the query parameter is named classId, and that
     * annotation value is what the service receives.
     */
    @GetMapping(CLASS_TEACHERS_BY_CLASSIDS)
    R<List<ClassTeacher>> classTeachersByClassIds(@RequestParam("classId") List<Long> classIds);

    /**
     * teacherId is a Long here, whereas the lookups above take it as a String.
     */
    @GetMapping(CLASS_ID_BY_TEACHER)
    R<List<Long>> classIdByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type);

    @GetMapping(GET_DEPT_LIST_BY_TEACHER_ID)
    R<List<Long>> getDeptListByTeacherId(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type);
}
