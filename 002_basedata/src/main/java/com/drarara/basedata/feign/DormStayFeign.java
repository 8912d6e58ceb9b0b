package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client for the "drarara-dorm-stay" service. The contextId keeps this client's bean apart
 * from other clients of the same service. Every call is a GET, and each argument is sent as a
 * query parameter.
 */
@FeignClient(contextId = "dormStayFeign",value = "drarara-dorm-stay")
public interface DormStayFeign {

    /**
     * 第三方入住接口
     * @param stuId
     * @param bedId
     * @return
     */
    @GetMapping("/studentbed/thirdPartCheckIn")
    R thirdPartCheckIn(@RequestParam("stuId") Long stuId, @RequestParam("bedId") Long bedId);

    /**
     * 住宿生根据学生id查询学生住宿宿舍信息
     * @param studentId
     * @return
     */
    @GetMapping("/studentbed/getInfoByStudentId")
    R getInfoByStudentId(@RequestParam("studentId") String studentId);

    /**
     * 根据studentId查询寝室检查记录
     * @param studentId
     * @return
     */
    @GetMapping("/inspectionbed/getStudentInspectionList")
    R<List<Map<String,String>>> getStudentInspectionList(@RequestParam("studentId")Long studentId);

}
