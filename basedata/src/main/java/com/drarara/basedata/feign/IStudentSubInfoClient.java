/*
 * Reads and saves a StudentSubinfo record in the drarara-basedata service. A GET fetches it by id,
 * and a POST sends the object as JSON for the server to save or update.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSubinfo;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentSubInfoClient {

    String API_PREFIX = "/client";
    String STUDENT_SUB_INFO = API_PREFIX + "/student-sub-info";
    String STUDENT_SUB_INFO_SAVEUPDATE = API_PREFIX + "/student-sub-info-saveupdate";

    @GetMapping(STUDENT_SUB_INFO)
    R<StudentSubinfo> getStudentSubInfo (@RequestParam("id") Long id);

    /**
     * The return type has no type argument, so the payload is not checked at compile time.
     */
    @PostMapping(STUDENT_SUB_INFO_SAVEUPDATE)
    R saveOrUpdate (@RequestBody StudentSubinfo studentSubinfo);
}
