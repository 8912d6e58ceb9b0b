/*
 * Reads and saves a StudentConnection record in the drarara-basedata service. A GET fetches it by
 * id, and a POST sends the whole object as JSON for the server to save or update.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentConnection;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentConnectionClient {

    String API_PREFIX = "/client";
    String STUDENT_CONNECTION = API_PREFIX + "/student-connection";
    String STUDENT_CONNECTION_SAVEUPDATE = API_PREFIX + "/student-connection-saveupdate";

    @GetMapping(STUDENT_CONNECTION)
    R<StudentConnection> getStudentConnection(@RequestParam("id") Long id);

    /**
     * The return type has no type argument, so callers get no compile-time check on what the
     * response carries.
     */
    @PostMapping(STUDENT_CONNECTION_SAVEUPDATE)
    R saveOrUpdate(@RequestBody StudentConnection studentConnection);
}
