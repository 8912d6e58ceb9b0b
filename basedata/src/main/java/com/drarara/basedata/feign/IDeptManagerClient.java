/*
 * Declares a client for department-manager data served by drarara-stuwork-team. It covers the
 * departments linked to a manager, manager listings by type, the managers of a department,
 * flow-approval managers filtered by approval role, and the department ids a teacher manages. All
 * calls are GETs with query parameters; results use Dept from the system module and DeptManager
 * types from this module.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.DeptManager;
import com.drarara.basedata.vo.DeptManagerVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Unlike the other clients in this package, this one calls the drarara-stuwork-team service, not
 * drarara-basedata.
 */
@FeignClient("drarara-stuwork-team")
public interface IDeptManagerClient {
    String API_PREFIX = "/client";
    String GET_DEPT_BY_DEPTMANGER = API_PREFIX + "/get-dept-by-deptManger";
    String LIST_DEPT_MANAGER = API_PREFIX + "/list-deptManager";
    String GET_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-deptManager-by-dept";
    String GET_FLOW_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-flowDeptManager-by-dept";
	String GET_MANAGER_DEPT_ID_BY_TEACHER_ID = API_PREFIX + "/get_manager_dept_id_by_teacher_id";

    /**
     * No parameters are sent, so which departments are returned cannot depend on anything the
     * caller passes and is decided entirely on the server.
     */
    @GetMapping(GET_DEPT_BY_DEPTMANGER)
    R<List<Dept>> getDeptByDeptManger();

    @GetMapping(LIST_DEPT_MANAGER)
    R<List<Map<String,Object>>> listDeptManager(@RequestParam("type") String type);

    @GetMapping(GET_DEPT_MANAGER_BY_DEPT)
    R<List<DeptManager>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

    @GetMapping(GET_FLOW_DEPT_MANAGER_BY_DEPT)
    R<List<DeptManagerVO>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId,@RequestParam("deptApprovalRole") String deptApprovalRole);

    /**
     * The Java parameter is named userId but is sent as teacherId; only the query name has to
     * match the server.
     */
    @GetMapping(GET_MANAGER_DEPT_ID_BY_TEACHER_ID)
	R<List<Long>> getManagerDeptIdByTeacherId(@RequestParam("teacherId") Long userId);

}
