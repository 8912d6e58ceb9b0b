/*
 * Declares an OpenFeign client whose methods become HTTP calls to the service registered as
 * drarara-stuwork-team, with each reply wrapped in R. Callers inject the interface and use it like
 * a local bean. The GET methods send every argument as a query parameter, while the two POST
 * methods put a list in the request body.
 */
package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId keeps this client's Feign context apart from other clients that target the same
 * drarara-stuwork-team service.
 */
@FeignClient(value = "drarara-stuwork-team", contextId = "StuWorkTeamFeign")
public interface StuWorkTeamFeign {


	@GetMapping("/deptmanager/getDeptManagerByDept")
	R<List<Map<String, String>>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

	/**
	 * Uses the same path family as the method above and adds deptApprovalRole as a second query
	 * parameter.
	 */
	@GetMapping("/deptmanager/getFlowDeptManagerByDept")
	R<List<Map<String, String>>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId,@RequestParam("deptApprovalRole") String deptApprovalRole);

	@GetMapping("/deptmanager/getFlowDeptManagerByDeptAndTeamIdentity")
	R<List<Map<String, String>>> getFlowDeptManagerByDeptAndTeamIdentity(@RequestParam("deptId") Long deptId,
																		 @RequestParam("teamIdentity") String teamIdentity,
																		 @RequestParam("deptApprovalRole") String deptApprovalRole);


	@GetMapping("/deptmanager/getDeptByDeptManger")
	R<List<Dept>> getDeptByDeptManger();

	@GetMapping("/stucadre/getStuCadreByClassId")
	R<List<Map<String, String>>> getStuCadreByClassId(@RequestParam("classId") Long classId, @RequestParam("cadreCode") String cadreCode);

	/**
	 * The identity maps travel as the JSON body, and currentUserId and identity go as query
	 * parameters; the untyped R leaves the reply data unchecked.
	 */
	@PostMapping("/teamManagerBatch/addIdentityBatch")
	R addIdentityBatch(@RequestParam("currentUserId") Long currentUserId, @RequestParam("identity") String identity,
					   @RequestBody List<Map<String, String>> identityList);

	/**
	 * Class ids go in the body and teacherId in the query string; the reply data is a single
	 * String.
	 */
	@PostMapping("/teamManager/getManagerClassDeptId")
	R<String> getManagerClassDeptId(@RequestBody List<Long> classIdList, @RequestParam("teacherId") Long teacherId);
}
