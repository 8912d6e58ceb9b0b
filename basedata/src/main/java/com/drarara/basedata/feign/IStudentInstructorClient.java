/*
 * Declares two batch calls for student–instructor links: remove the links for a collection of
 * student ids, and save a collection of StudentInstructor rows.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentInstructor;

import java.util.Collection;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * Student Instructor Feign接口
 * </p>
 *
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentInstructorClient {

    String API_PREFIX = "/client";
    String REMOVE_BY_STUDENT_ID_COLL = "/client/remove-by-student-id-coll";
    String SAVE_BATCH = "/client/save_batch";


    /**
     * Both calls post their collection as a JSON array body and return a Boolean, and any
     * Collection type can be passed.
     */
    @PostMapping(REMOVE_BY_STUDENT_ID_COLL)
    R<Boolean> removeByStudentIdColl(@RequestBody Collection<Long> studentIds);

    @PostMapping(SAVE_BATCH)
    R<Boolean> saveBatch(@RequestBody Collection<StudentInstructor> studentInstructors);

}
