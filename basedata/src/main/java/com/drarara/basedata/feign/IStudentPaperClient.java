/*
 * Fetches the StudentPaper records of one student from the drarara-basedata service, with the id
 * sent as the studentId query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPaper;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentPaperClient {

    String API_PREFIX = "/client";
    String STUDENT_PAPER_LIST = API_PREFIX + "/student-paper-list";

    @GetMapping(STUDENT_PAPER_LIST)
    R<List<StudentPaper>> getStudentPaperList(@RequestParam("studentId")Long studentId);
}
