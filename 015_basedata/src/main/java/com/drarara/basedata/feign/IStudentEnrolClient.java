/*
 * Fetches one StudentEnrol record from the drarara-basedata service by numeric id, sent as the id
 * query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEnrol;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentEnrolClient {

    String API_PREFIX = "/client";
    String STUDENT_ENROL_BY_ID = API_PREFIX + "/student-enrol-by-id";

    @GetMapping(STUDENT_ENROL_BY_ID)
    R<StudentEnrol> getStudentEnrol(@RequestParam("id") Long id);
}
