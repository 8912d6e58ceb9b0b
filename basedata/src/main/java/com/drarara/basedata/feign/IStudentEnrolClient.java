/*
 * Declares two remote calls for new-student pre-registration records: read one by its Long id, and
 * post one as a JSON body to the save-or-update endpoint, getting a Boolean back.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEnrol;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 新生预登记表 Feign接口
 * </p>
 *
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentEnrolClient {
    String API_PREFIX = "/client";
    String STUDENT_ENROL_BY_ID = "/client/student-enrol-by-id";
    String SAVE_OR_UPDATE = "/client/save-or-update-student-enrol";

    /**
     * The id travels as a query parameter of a GET.
     */
    @GetMapping(STUDENT_ENROL_BY_ID)
    R<StudentEnrol> getStudentEnrol(@RequestParam("id") Long id);

    @PostMapping(SAVE_OR_UPDATE)
    R<Boolean> saveOrUpdate(@RequestBody StudentEnrol studentEnrol);
}
