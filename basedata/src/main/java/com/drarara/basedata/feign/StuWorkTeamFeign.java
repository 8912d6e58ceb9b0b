/*
 * Calls the drarara-stuwork-team service for team-related lookups: department managers, flow
 * approvers and roles by department and team identity, departments, and student cadres by class.
 * Most lookups return lists of string-keyed maps. It also adds identities in batch and resolves a
 * department id for a teacher's classes.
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
 * This calls the drarara-stuwork-team service. Most paths are under /teamFeign, but
 * addIdentityBatch posts to /teamManager.
 */
@FeignClient(contextId = "StuWorkTeamFeign",value = "drarara-stuwork-team")
public interface StuWorkTeamFeign {

	@GetMapping(value = "/teamFeign/getDeptManagerByDept")
	R<List<Map<String, String>>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

	/**
	 * deptApprovalRole is sent as a query parameter alongside the department id.
	 */
	@GetMapping(value = "/teamFeign/getFlowDeptManagerByDept")
	R<List<Map<String, String>>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId,@RequestParam("deptApprovalRole") String deptApprovalRole);

	@GetMapping(value = "/teamFeign/getFlowDeptManagerByDeptAndTeamIdentity")
	R<List<Map<String, String>>> getFlowDeptManagerByDeptAndTeamIdentity(@RequestParam("deptId") Long deptId,
																		 @RequestParam("teamIdentity") String teamIdentity,
																		 @RequestParam("deptApprovalRole") String deptApprovalRole);

	@GetMapping(value = "/teamFeign/getFlowRoleByDeptAndTeamIdentity")
	R<List<Map<String, String>>> getFlowRoleByDeptAndTeamIdentity(@RequestParam("deptId") Long deptId,
																  @RequestParam("teamIdentity") String teamIdentity,
																  @RequestParam("deptApprovalRole") String deptApprovalRole);


	/**
	 * No arguments are sent; the caller gets back a list of Dept entities.
	 */
	@GetMapping(value = "/teamFeign/getDeptByDeptManger")
	R<List<Dept>> getDeptByDeptManger();

	/**
	 * Both the class id and the cadre code go as query parameters.
	 */
	@GetMapping(value = "/teamFeign/getStuCadreByClassId")
	R<List<Map<String, String>>> getStuCadreByClassId(@RequestParam("classId") Long classId,
													  @RequestParam("cadreCode") String cadreCode);

	/**
	 * The user list is sent as the JSON body, and currentUserId and identity as query parameters.
	 */
	@PostMapping(value = "/teamManager/addIdentityBatch")
	R addIdentityBatch(@RequestParam("currentUserId")Long currentUserId,
					   @RequestParam("identity")String identity,
					   @RequestBody List<Map<String, String>> userList);

	/**
	 * The class ids go in the JSON body and teacherId as a query parameter. A single string is
	 * returned.
	 */
	@PostMapping(value = "/teamFeign/getManagerClassDeptId")
	R<String> getManagerClassDeptId(@RequestBody List<Long> classIds,@RequestParam("teacherId") Long teacherId);
}
