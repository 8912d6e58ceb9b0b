/*
 * Manages a student's family member records in the drarara-basedata service. A GET lists them by
 * student id, POST calls save one record or a whole list, and another GET deletes them by student
 * id. The single-record save is deprecated in favour of the batch save.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentFamily;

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
public interface IStudentFamilyClient {

    String API_PREFIX = "/client";
    String STUDENT_FAMILY = API_PREFIX + "/student-family";
    String STUDENT_FAMILY_SAVE = API_PREFIX + "/student-family-save";
    String STUDENT_FAMILY_SAVE_BATCH = API_PREFIX + "/student-family-save-batch";
    /**
     * Deletion goes through a GET mapping. The request therefore carries no body, only the student
     * id sent under the query name id.
     */
    String STUDENT_FAMILY_DELETE = API_PREFIX + "/student-family-delete";

    @GetMapping(STUDENT_FAMILY)
    R<List<StudentFamily>> getStudentFamilyList(@RequestParam("id") Long id);

    /**
     * @param studentFamily 学生家庭对象
     * @return
     * @deprecated 请使用{@link #saveBatchStudentFamily(List)}
     */
    @PostMapping(STUDENT_FAMILY_SAVE)
    @Deprecated
    R save(@RequestBody StudentFamily studentFamily);

    /**
     * 批量保存学生家庭成员信息
     *
     * @param studentFamilyList
     * @return
     */
    @PostMapping(STUDENT_FAMILY_SAVE_BATCH)
    R<Boolean> saveBatchStudentFamily(@RequestBody List<StudentFamily> studentFamilyList);


    /**
     * 根据学生id删除父母信息
     * @param studentId
     * @return
     */
    @GetMapping(STUDENT_FAMILY_DELETE)
    R<Boolean> deleteByStudentId(@RequestParam("id") Long studentId);

}
