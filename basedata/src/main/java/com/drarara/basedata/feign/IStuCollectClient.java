/*
 * Declares the OpenFeign client for the student information-collection features of the
 * drarara-basedata service. It fetches collection batches with their field definitions and
 * approval flow, collected detail rows, approval records, a class's head teachers and tutors, and
 * a student's economic records. GET methods send their ids as query parameters, while
 * collectDetailGetList POSTs a StudentCollectDetailVO as the JSON filter body. Responses arrive
 * inside the SpringBlade R envelope, and the interface keeps no state.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生信息采集模块服务调用接口
 */
@FeignClient(
	value = "drarara-basedata"
)
@SuppressWarnings("all")
public interface IStuCollectClient {

	/**
	 * Uses the same "/client" prefix and the same target service as the other client interfaces.
	 * All their paths therefore share one namespace on the server, and a new constant must not
	 * repeat a path already declared elsewhere.
	 */
	String API_PREFIX = "/client";
	String STUDENT_COLLECT_BATCH = API_PREFIX + "/student-collect-batch";
	String STUDENT_COLLECT_BATCH_FIELD_LIST = API_PREFIX + "/student-collect-batch-field-list";
	String STUDENT_COLLECT_DETAIL_SAVE_BATCH = API_PREFIX + "/student-collect-detail-saveBatch";
	String STUDENT_COLLECT_DETAIL_UPDATE_BATCH = API_PREFIX + "/student-collect-detail-updateBatch";
	/**
	 * A lookup sent as POST because its filter is a whole StudentCollectDetailVO carried as the
	 * JSON body rather than as query parameters.
	 */
	String STUDENT_COLLECT_DETAIL_GET_LIST = API_PREFIX + "/student-collect-detail-getList";
	String STUDENT_COLLECT_APPROVE_SAVE = API_PREFIX + "/student-collect-approve-save";
	/**
	 * collectApproveGetList sends collectId and flowId together as query parameters, so approval
	 * records are selected by both ids at once.
	 */
	String STUDENT_COLLECT_APPROVE_GET_LIST = API_PREFIX + "/student-collect-approve-getList";
	String STUDENT_COLLECT_BATCH_FLOW = API_PREFIX + "/student-collect-batch-flow";
	/**
	 * This path and the next take the same classId parameter and return the same
	 * List<ClassTeacher> type; only the path tells head teachers from tutors, so swapping the
	 * constants would silently return the other role.
	 */
	String STUDENT_TEACHER_HEADMASTER = API_PREFIX + "/student-teacher-headmaster-by-classId";
	String STUDENT_TEACHER_TUTOR = API_PREFIX + "/student-teacher-tutor-by-classId";
	String UPDATE_STUDENT_BY_ID_AND_CACHE = API_PREFIX + "/update-student-by-id-and-cache";
	/**
	 * getStudentEconomics sends studentId as a Long and schoolYear as a free-form String, both as
	 * query parameters.
	 */
	String STUDENT_ECONOMICS_GET_LIST = API_PREFIX + "/student-economics-get-list";

	/**
	 *  获得采集批次信息
	 * 	@param batchId 批次ID
	 * 	@return 采集批次信息
	 */
	@GetMapping(STUDENT_COLLECT_BATCH)
	R<StuCollectBatch> getById(@RequestParam("batchId") Long batchId);

	/**
	 *  获得采集批次属性列表
	 * 	@param batchId 批次ID
	 * 	@return 采集批次属性列表
	 */
	@GetMapping(STUDENT_COLLECT_BATCH_FIELD_LIST)
	R<List<StuCollectBatchField>> getBatchFieldList(@RequestParam("batchId") Long batchId);

	/**
	 * 获取采集数据列表
	 * @Param: studentCollectDetail 学生信息采集数据查询条件
	 * @return 采集数据列表
	 */
	@PostMapping(STUDENT_COLLECT_DETAIL_GET_LIST)
	R<List<StudentCollectDetailVO>> collectDetailGetList(@RequestBody StudentCollectDetailVO studentCollectDetail);

	/**
	 * 获取审批记录
	 * @param collectId 采集id
	 * @param flowId 流程id
	 * @return 审批记录
	 */
	@GetMapping(STUDENT_COLLECT_APPROVE_GET_LIST)
	R<List<StudentCollectApprove>> collectApproveGetList(@RequestParam("collectId") Long collectId, @RequestParam("flowId") Long flowId);

	/**
	 * 采集批次流程信息
	 * @param batchId 批次id
	 * @return 流程信息
	 */
	@GetMapping(STUDENT_COLLECT_BATCH_FLOW)
    R<List<StuCollectBatchFlow>> collectBatchFlowListByBatchId(@RequestParam("batchId") Long batchId);

	/**
	 * 获取班级老师信息
	 *
	 * @param classId 班级id
	 * @return 班主任信息
	 */
	@GetMapping(STUDENT_TEACHER_HEADMASTER)
	R<List<ClassTeacher>> getHeadMasterByClassId(@RequestParam("classId") Long classId);

	/**
	 * 获取班级老师信息
	 *
	 * @param classId 班级id
	 * @return 辅导员信息
	 */
	@GetMapping(STUDENT_TEACHER_TUTOR)
    R<List<ClassTeacher>> getTutorByClassId(@RequestParam("classId") Long classId);

	/**
	 * 获取学生经济情况
	 * @param studentId 学生id
	 * @param schoolYear 学年学期
	 * @return 经济情况列表
	 */
	@GetMapping(STUDENT_ECONOMICS_GET_LIST)
    R<List<StudentEconomics>> getStudentEconomics(@RequestParam("studentId") Long studentId, @RequestParam("schoolYear") String schoolYear);

}
