/*
 * Fetches the StudentEdu records of one student from the drarara-basedata service, passing the id
 * as the studentId query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEdu;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentEduClient {

    String API_PREFIX = "/client";
    String STUDENT_EDU_LIST = API_PREFIX + "/student-edu-list";

    @GetMapping(STUDENT_EDU_LIST)
    R<List<StudentEdu>> getStudentEduList(@RequestParam("studentId") Long studentId);
}
