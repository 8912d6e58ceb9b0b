/*
 * Feign client that looks up combined teacher-or-student records in the drarara-basedata service
 * in four ways: one record by account, one by id, a paged search, or only a type string for an
 * account. The single lookups send plain query parameters. The paged call sends the paging fields
 * from Query as query parameters and the filter DTO as a JSON body.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.dto.TeacherStudentDTO;

import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 教师学生远程调用
 *
 */
@FeignClient(value = "drarara-basedata")
public interface ITeacherStudentClient {

    String API_PREFIX = "/client";
    String TEACHER_STUDENT_BY_ACCOUNT = API_PREFIX + "/teacher_student-by-account";
    String TEACHER_STUDENT_BY_ID = API_PREFIX + "/teacher_student-by-id";
    String TEACHER_STUDENT_INFO = API_PREFIX + "/teacher_student-info";
    /**
     * Written as a literal instead of API_PREFIX plus a suffix, so changing API_PREFIX leaves this
     * path on /client.
     */
    String TEACHER_STUDENT_TYPE_BY_ACCOUNT = "/client/teacher_student-type-by-account";

    /**
     * 通过account获取教师学生信息
     *
     * @param account
     */
    @GetMapping(TEACHER_STUDENT_BY_ACCOUNT)
    R<TeacherStudentDTO> getTeacherStudentByAccount(@RequestParam("account") String account);

    /**
     * 通过id获取教师学生信息
     *
     * @param id
     */
    @GetMapping(TEACHER_STUDENT_BY_ID)
    R<TeacherStudentDTO> getTeacherStudentById(@RequestParam("id") String id);

    /**
     * 获取教师学生信息
     *
     * @param query
     * @param teacherStudentDTO
     */
    @PostMapping(TEACHER_STUDENT_INFO)
    R<Page<TeacherStudentDTO>> getTeacherStudentInfo(@SpringQueryMap Query query, @RequestBody TeacherStudentDTO teacherStudentDTO);

    /**
     * Returns only a string type for the account, not the full DTO.
     */
    @GetMapping(TEACHER_STUDENT_TYPE_BY_ACCOUNT)
    R<String> getTeacherStudentTypeByAccount(@RequestParam("account") String account);
}
