/*
 * Serves student information-collection data over /client endpoints: batches, batch fields,
 * collection details, pending approvals, batch flow steps, class head masters and tutors, and
 * student economics records. Each method runs a single service call or lambda query with fixed
 * filters and returns the result wrapped in R, with no checks of its own. Ordered lists are sorted
 * by their sort column in ascending order.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生信息采集 远程调用接口
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class StuCollectClient implements IStuCollectClient {

	/**
	 * All services are supplied through the constructor that Lombok generates from these fields.
	 */
	private  IStuCollectBatchService stuCollectBatchService;

	private  IStuCollectBatchFieldService stuCollectBatchFieldService;

	private IStudentCollectDetailService studentCollectDetailService;

	private IStudentCollectApproveService studentCollectApproveService;

	private IStuCollectBatchFlowService stuCollectBatchFlowService;

	private IClassTeacherService classTeacherService;

	private IStudentEconomicsService studentEconomicsService;




	@Override
	@GetMapping("/client/student-collect-batch")
	public R getById(@RequestParam(value = "batchId") Long batchId){
		return R.data(stuCollectBatchService.getById(batchId));
	}

	@Override
	@GetMapping("/client/student-collect-batch-field-list")
	public R<List<StuCollectBatchField>> getBatchFieldList(@RequestParam(value = "batchId") Long batchId){
		// Fields are returned in ascending sort order, so callers receive them in display
		// sequence.
		return R.data(
			stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId,batchId).orderByAsc(StuCollectBatchField::getSort))
		);
	}



	@Override
	@PostMapping("/client/student-collect-detail-getList")
	public R collectDetailGetList(@RequestBody StudentCollectDetailVO studentCollectDetailVO){
		// The request body VO is passed whole to the detail service, which applies the filters.
		return R.data(studentCollectDetailService.getList(studentCollectDetailVO));
	}

	@Override
	@GetMapping("/client/student-collect-approve-getList")
	public  R<List<StudentCollectApprove>> collectApproveGetList(@RequestParam(value = "collectId")Long collectId,
														  @RequestParam(value = "flowId")Long flowId
	){
		// Only approvals for this collect and flow that have result "1" and no approve time are
		// returned. The result is compared as the string "1".
		return R.data(studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
			.eq(StudentCollectApprove::getCollectId,collectId)
			.eq(StudentCollectApprove::getFlowId,flowId)
			.eq(StudentCollectApprove::getApproveResult,"1")
			.isNull(StudentCollectApprove::getApproveTime)
		));
	}

	@Override
	@GetMapping("/client/student-collect-batch-flow")
	public R collectBatchFlowListByBatchId(@RequestParam("batchId")Long batchId){
		// Only flow steps with isEnable set to 1 are returned, in ascending sort order.
		return R.data(
			stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
				.eq(StuCollectBatchFlow::getBatchId,batchId)
				.eq(StuCollectBatchFlow::getIsEnable,1)
				.orderByAsc(StuCollectBatchFlow::getSort)
			)
		);
	}


	@Override
	@GetMapping("/client/student-teacher-headmaster-by-classId")
	public R getHeadMasterByClassId(@RequestParam("classId")Long classId){
		// Differs from getTutorByClassId only in the teacher-type constant used.
		return R.data(classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,classId).eq(ClassTeacher::getType,CommonConstant.HEAD_MASTER_CLASS)));
	}

	@Override
	@GetMapping("/client/student-teacher-tutor-by-classId")
	public R getTutorByClassId(@RequestParam("classId")Long classId){
		// Uses the tutor type constant, so head masters of the same class are excluded.
		return R.data(classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,classId).eq(ClassTeacher::getType,CommonConstant.TUTOR_CLASS)));
	}

	@Override
	@GetMapping("/client/student-economics-get-list")
	public R<List<StudentEconomics>> getStudentEconomics(@RequestParam("studentId")Long studentId,
														 @RequestParam("schoolYear")String schoolYear){
		// Both school year and student id must match.
		return R.data(studentEconomicsService.list(Wrappers.<StudentEconomics>lambdaQuery().eq(StudentEconomics::getSchoolYear,schoolYear)
			.eq(StudentEconomics::getStudentId,studentId)));
	}
}
