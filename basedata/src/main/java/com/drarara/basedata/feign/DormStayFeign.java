package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId names this client bean apart from any other Feign client that targets the same
 * drarara-dorm-stay service.
 */
@FeignClient(
	contextId = "dormStayFeign",
	value = "drarara-dorm-stay"
)
public interface DormStayFeign {

	/**
	 * Both ids go out as query parameters named stuId and bedId. A rename on either side breaks
	 * the binding.
	 */
	@GetMapping("/studentbed/thirdPartCheckIn")
	public R thirdPartCheckIn(@RequestParam("stuId") Long stuId, @RequestParam("bedId") Long bedId);

	/**
	 * 根据学生id查询公寓床位信息
	 * @param studentId
	 * @return
	 */
	@GetMapping("/studentbed/getInfoByStudentId")
	R getInfoByStudentId(@RequestParam("studentId") String studentId);

	/**
	 * 根据 学生ID获取查寝结果列表
	 * @param studentId
	 * @return
	 */
	@GetMapping("/inspectionbed/getStudentInspectionList")
	R<List<Map<String,String>>> getStudentInspectionList(@RequestParam("studentId")Long studentId);

	/**
	 * 根据 学生ID获取学生管理数据
	 * @param studentId
	 * @return
	 */
	@GetMapping("/rpc/student/getManageInfo")
	R<Map<String,String>> getStuManageInfo(@RequestParam("studentId")String studentId);

}
