/*
 * Fetches the StudentTrain records of one student from the drarara-basedata service, with the id
 * sent as the studentId query parameter of a GET request.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentTrain;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentTrainClient {

    String API_PREFIX = "/client";
    String STUDENT_TRAIN_LIST = API_PREFIX + "/student-train-list";

    @GetMapping(STUDENT_TRAIN_LIST)
    R<List<StudentTrain>> getStudentTrainList(@RequestParam("studentId")Long studentId);

}
