/*
 * Fetches the StudentSocial records of one student from the drarara-basedata service, with the id
 * sent as the studentId query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSocial;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentSocialClient {

    String API_PREFIX = "/client";
    String STUDENT_SOCIAL_LIST = API_PREFIX + "/student-social-list";

    @GetMapping(STUDENT_SOCIAL_LIST)
    R<List<StudentSocial>> getStudentSocialList(@RequestParam("studentId") Long studentId);
}
