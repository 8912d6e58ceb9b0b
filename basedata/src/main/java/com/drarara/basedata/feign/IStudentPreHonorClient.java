/*
 * Fetches the StudentPreHonor records of one student from the drarara-basedata service, with the
 * id sent as the studentId query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPreHonor;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentPreHonorClient {

    String API_PREFIX = "/client";
    String STUDENT_PRE_HONOR_LIST = API_PREFIX + "/student-pre-honor-list";

    @GetMapping(STUDENT_PRE_HONOR_LIST)
    R<List<StudentPreHonor>> getStudentPreHonorList(@RequestParam("studentId") Long studentId);

}
