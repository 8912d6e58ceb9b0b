/*
 * Fetches the StudentIntern records of one student from the drarara-basedata service. The id is
 * sent as the studentId query parameter.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentIntern;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentInternClient {

    String API_PREFIX = "/client";
    /**
     * The URL is built straight from this string, so it must match the server mapping character
     * for character.
     */
    String STUDENT_INTERN_LIST = API_PREFIX + "/student-intern-list";

    @GetMapping(STUDENT_INTERN_LIST)
    R<List<StudentIntern>> getStudentInternList(@RequestParam("studentId")Long studentId);

}
