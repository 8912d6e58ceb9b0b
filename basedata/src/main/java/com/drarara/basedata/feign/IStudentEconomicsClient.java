/*
 * Reads and writes a student's family economic records in the drarara-basedata service. Three GET
 * calls look up by student id: one returns the record for a given school year, one the record of
 * the last saved year, and one the full list. A POST saves or updates a single record.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentEconomicsClient {

    String API_PREFIX = "/client";
    String STUDENT_ECONOMICS = API_PREFIX + "/student-economics";
    String STUDENT_ECONOMICS_LIST = API_PREFIX + "/student-economics-list";
    String STUDENT_ECONOMICS_SAVEUPDATE = API_PREFIX + "/student-economics-saveupdate";
    String STUDENT_ECONOMICS_LAST = API_PREFIX + "/student-economics-last";

    /**
     * 按照学生id以及学年得到家庭经济信息
     */
    @GetMapping(STUDENT_ECONOMICS)
    R<StudentEconomicsVO> getStudentEconomics(@RequestParam("id") Long id, @RequestParam("schoolYear") String schoolYear);

    /**
     * 按照学生id得到最后保存学年的家庭经济信息
     */
    @GetMapping(STUDENT_ECONOMICS_LAST)
    R<StudentEconomicsVO> getStudentEconomicsLast(@RequestParam("id") Long id);

    /**
     * 按照学生id得到家庭经济信息列表
     */
    @GetMapping(STUDENT_ECONOMICS_LIST)
    R<List<StudentEconomicsVO>> getStudentEconomicsList(@RequestParam("id") Long id);

    /**
     * Unlike the other methods here, this returns a bare boolean. The response body itself is
     * decoded as the true or false value.
     */
    @PostMapping(STUDENT_ECONOMICS_SAVEUPDATE)
    boolean saveOrUpdate(@RequestBody StudentEconomicsVO studentEconomicsVO);
}
