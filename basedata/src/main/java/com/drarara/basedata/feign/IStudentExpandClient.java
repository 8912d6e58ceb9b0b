/*
 * Reads and saves a StudentExpand record in the drarara-basedata service. A GET fetches it by id,
 * and a POST sends the object as JSON to save or update it.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentExpand;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentExpandClient {

    String API_PREFIX = "/client";
    String STUDENT_EXPAND = API_PREFIX + "/student-expand";
    /**
     * Both methods use paths nested under /student-expand. The server must map the sub-paths by-id
     * and save-or-update exactly.
     */
    String STUDENT_EXPAND_BY_ID = API_PREFIX + "/student-expand/by-id";
    String STUDENT_EXPAND_SAVE_OR_UPDATE = API_PREFIX + "/student-expand/save-or-update";

    @GetMapping(STUDENT_EXPAND_BY_ID)
    R<StudentExpand> getStudentExpand(@RequestParam("id") Long id);

    @PostMapping(STUDENT_EXPAND_SAVE_OR_UPDATE)
    R saveOrUpdate(@RequestBody StudentExpand studentExpand);

}
