/*
 * Serves REST endpoints under /studentcollect for student information collection records, their
 * approvals and collection progress. Most handlers bind query parameters or a JSON body, pass them
 * to IStudentCollectService or IStuCollectBatchService, and wrap the result in R. detail builds
 * one view from several sources: the collect row, its cached detail rows, the newest approval
 * opinion with result "3", the batch, and student data fetched through IStudentClient plus a
 * photo. page and getStudentNumber fill a missing batch id the same way, and getDeptPercentPage
 * limits the query to a teacher's classes for headmaster or tutor roles. No state is kept between
 * requests beyond the injected collaborators.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.wrapper.StudentCollectWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息采集表
 *
 */
@RestController
@RequestMapping("/studentcollect")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "信息采集", tags = "信息采集接口")
public class StudentCollectController extends BladeController {

	/**
	 * Every field is a constructor parameter of the Lombok all-args constructor that Spring uses
	 * for injection, so a new field here becomes a dependency that must resolve at startup.
	 */
	private IStudentCollectService studentCollectService;

	private IStuCollectBatchService stuCollectBatchService;

	private IStudentCollectDetailService studentCollectDetailService;

	private IStudentClient studentClient;

	private IStudentCollectApproveService studentCollectApproveService;

	private IStudentPhotoService studentPhotoService;

	private IClassTeacherClient classTeacherClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 信息采集")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollect")
	public R<StudentCollectVO> detail(StudentCollect studentCollect) {
		// The query wrapper turns the non-null fields bound from the request into equality
		// conditions. MyBatis-Plus getOne throws when more than one row matches, so callers should
		// pass enough fields, usually the id, to select a single record.
		StudentCollect detail = studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
		// Stays null when no row matches, so the response then carries null data instead of a
		// failure.
		StudentCollectVO studentCollectVO = null;
		if (detail != null) {

			studentCollectVO = StudentCollectWrapper.build().entityVO(detail);
			// Detail rows are cached per found collect id under "basedata:studentCollect". The
			// loader runs only on a cache miss, so later edits to detail rows appear here only
			// after that entry is evicted. The key is detail.getId(), not the request's id.
			List<StudentCollectDetailVO> studentCollectDetailList = (List<StudentCollectDetailVO>) CacheUtil.get("basedata:studentCollect", "collectDetailList:", detail.getId(), () -> {
				StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
				studentCollectDetailVO.setCollectId(detail.getId());
				List<StudentCollectDetailVO> studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
				return studentCollectDetailS;
			});
			studentCollectVO.setStudentCollectDetailVOList(studentCollectDetailList);
			// Reads only approvals of this record whose result is "3", newest approveTime first.
			// Index 0 is therefore the latest such approval, and its opinion is the one shown.
			List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery().eq(StudentCollectApprove::getCollectId, detail.getId())
				.eq(StudentCollectApprove::getApproveResult, "3").orderByDesc(StudentCollectApprove::getApproveTime));
			if (studentCollectApproveList != null && !studentCollectApproveList.isEmpty()) {
				studentCollectVO.setApproveOpinion(studentCollectApproveList.get(0).getApproveOpinion());
			}
			// getById returns null for a missing batch, and that null is set on the view
			// unchanged.
			StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(detail.getBatchId());
			studentCollectVO.setStuCollectBatch(stuCollectBatch);

			// studentId must be set on the record, because toString is called on it. getData is
			// the payload of the remote R response and may be null.
			StudentDTO studentDTO = studentClient.getStudentById(studentCollectVO.getStudentId().toString()).getData();
			// Student fields are copied only when the remote call returned a student with a
			// non-blank student number. Otherwise the view keeps whatever the wrapper filled in.
			if (studentDTO != null && StrUtil.isNotBlank(studentDTO.getStudentNo())) {
				studentCollectVO.setStudentNo(studentDTO.getStudentNo());
				studentCollectVO.setStudentName(studentDTO.getStudentName());
				studentCollectVO.setSex(studentDTO.getSex());

				// The photo type comes from the system parameter "student_photo_type" and is
				// passed with the student's id to select one photo.
				String photoType = SysCache.getParamByKey("student_photo_type");
				String photo = studentPhotoService.getStudentPhotoByType(studentDTO.getId(), photoType);
				studentCollectVO.setExamsPhoto(photo);

				studentCollectVO.setDeptName(studentDTO.getDeptName());
				studentCollectVO.setMajorName(studentDTO.getMajorName());
				studentCollectVO.setGrade(studentDTO.getGrade());
				studentCollectVO.setClassName(studentDTO.getClassName());
			}
		}
		return R.data(studentCollectVO);
	}

	/**
	 * 分页 信息采集
	 */
	@GetMapping("/list")
	@ApiLog("分页 信息采集")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCollect")
	public R<IPage<StudentCollectVO>> list(StudentCollect studentCollect, Query query) {
		// This plain paging filters by equality on the bound entity's fields and converts rows
		// with the wrapper. Unlike detail, it adds no detail rows, approval opinion or student
		// data.
		IPage<StudentCollect> pages = studentCollectService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollect));
		return R.data(StudentCollectWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 信息采集
	 */
	@GetMapping("/page")
	@ApiLog("自定义分页 信息采集")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCollect")
	public R<IPage<StudentCollectVO>> page(StudentCollectVO studentCollect, Query query) {
		// With no batch id given, the first batch that getListByRoleId returns for the current
		// user's role is used. If that list is empty, the batch id stays unset and the service
		// query runs without it.
		if (Func.isEmpty(studentCollect.getBatchId())) {
			List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId());
			if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
				studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
			}
		}
		// The service runs its own paged query over the VO's filters and returns view objects
		// directly, so no wrapper conversion is needed.
		IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	/**
	 * 新增 信息采集
	 */
	@PostMapping("/save")
	@ApiLog("新增 信息采集")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCollect")
	public R save(@Valid @RequestBody StudentCollect studentCollect) {
		// R.status turns the boolean from save into a success or failure response.
		return R.status(studentCollectService.save(studentCollect));
	}

	/**
	 * 修改 信息采集
	 */
	@PostMapping("/update")
	@ApiLog("修改 信息采集")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCollect")
	public R update(@Valid @RequestBody StudentCollect studentCollect) {
		// updateById matches on the body's id. A body without an id updates nothing and yields a
		// failure status.
		return R.status(studentCollectService.updateById(studentCollect));
	}

	/**
	 * 新增或修改 信息采集
	 */
	@PostMapping("/submit")
	@ApiLog("新增或修改 信息采集")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCollect")
	public R submit(@Valid @RequestBody StudentCollectVO studentCollect) {
		// Unlike save and update, submit returns the service's R as it is, so the service decides
		// both the status and the message.
		return studentCollectService.saveOrUpdate(studentCollect);
	}


	/**
	 * 删除 信息采集
	 */
	@PostMapping("/remove")
	@ApiLog("删除 信息采集")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list that Func.toLongList turns into longs. deleteLogic marks
		// the rows as deleted instead of removing them.
		return R.status(studentCollectService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 审批
	 */
	@PostMapping("/approve")
	@ApiLog("审批 信息采集")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "审批", notes = "传入studentCollectApprove")
	public R approve(@ApiParam(value = "传入studentCollectApprove", required = true) @RequestBody StudentCollectApproveVO studentCollectApprove) {

		// The approval rules live in the service. This handler only turns its boolean into a
		// status.
		return R.status(studentCollectService.approve(studentCollectApprove));
	}

	/**
	 * 获取审批列表学生人数
	 */
	@GetMapping("/getStudentNumber")
	@ApiLog("获取审批列表学生人数 信息采集")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取审批列表学生人数", notes = "传入studentCollect")
	public R getStudentNumber(StudentCollectVO studentCollect) {
		// This uses the same default batch as page, so when neither request names a batch the
		// count matches the listed records.
		if (Func.isEmpty(studentCollect.getBatchId())) {
			List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId());
			if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
				studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
			}
		}
		return R.data(studentCollectService.getStudentNumber(studentCollect));
	}

	/**
	 * 批量审批
	 */
	@PostMapping("/batchApprove")
	@ApiLog("批量审批 信息采集")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "批量审批", notes = "传入studentCollect")
	public R batchApprove(@ApiParam(value = "studentCollect", required = true) @RequestBody StudentCollectVO studentCollect) {

		// The body's fields select which records the service approves in one call. The result is
		// reduced to a status.
		return R.status(studentCollectService.batchApprove(studentCollect));
	}

	/**
	 * 批量驳回
	 */
	@PostMapping("/batchReject")
	@ApiLog("批量驳回 信息采集")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "批量驳回", notes = "传入studentCollect")
	public R batchReject(@ApiParam(value = "studentCollect", required = true) @RequestBody StudentCollectVO studentCollect) {

		// This mirrors batchApprove but calls the service's batchReject.
		return R.status(studentCollectService.batchReject(studentCollect));
	}


	/**
	 * 根据条件获取采集批次
	 */
	@GetMapping("/getTeacherBatchPage")
	@ApiLog("根据条件获取采集批次 分页")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StuCollectBatchVO>> getTeacherBatchPage(StuCollectBatchVO stuCollectBatchVO, Query query) {
		// The query object and the page go to the batch service, which returns view objects.
		IPage<StuCollectBatchVO> pages = stuCollectBatchService.getTeacherBatchPage(Condition.getPage(query), stuCollectBatchVO);
		return R.data(pages);
	}

	/**
	 * 获取院系采集进度
	 */
	@GetMapping("/getDeptPercentPage")
	@ApiLog("获取院系采集进度 分页")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getDeptPercentPage(StudentCollectVO studentCollect, Query query) {
		// With no logged-in user the request fails at the else branch before any query runs.
		BladeUser currentUser = SecureUtil.getUser();
		if (currentUser != null) {
			// This is a substring test on the role name, so any role name containing "headmaster"
			// or "tutor" takes this branch. Other roles reach the query without a class
			// restriction added here.
			if(currentUser.getRoleName().contains("headmaster") || currentUser.getRoleName().contains("tutor")){
				List<Long> classIdList = new ArrayList<>();
				// The teacher's classes are fetched by user id through the remote client, and the
				// untyped payload is cast to a list of Class.
				List<com.drarara.basedata.entity.Class> classList = (List<com.drarara.basedata.entity.Class>)classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
				// An empty class list ends the request with a failure rather than running the
				// query without a class filter.
				if(classList == null || classList.isEmpty()){
					return R.fail("该辅导员没有带班信息！");
				}
				for (com.drarara.basedata.entity.Class c : classList) {
					classIdList.add(c.getId());
				}
				// The collected class ids narrow the progress query to those classes.
				studentCollect.setClassIds(classIdList);
			}

			IPage<StudentCollectVO> pages = studentCollectService.getDeptPercentPage(Condition.getPage(query), studentCollect);

			return R.data(pages);
		} else {
			return R.fail("获取用户信息失败！");
		}
	}

	/**
	 * 获取班级采集进度
	 */
	@GetMapping("/getClassPercentPage")
	@ApiLog("获取班级采集进度 分页")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentPage(StudentCollectVO studentCollect, Query query) {
		// The service runs the class progress query with the bound filters. No role-based class
		// restriction is applied here, unlike getDeptPercentPage.
		IPage<StudentCollectVO> pages = studentCollectService.getClassPercentPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}


	/**
	 * 获取班级采集人数
	 */
	@GetMapping("/getClassPercentNumber")
	@ApiLog("获取班级采集人数")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "获取班级采集人数", notes = "")
	public R<StudentCollectVO> getClassPercentNumber(StudentCollectVO studentCollect) {

		// This returns a single view object of class counts from the service, not a page.
		return R.data(studentCollectService.getClassPercentNumber(studentCollect));
	}

	/**
	 * 获取班级采集进度详情
	 */
	@GetMapping("/getClassPercentDetailPage")
	@ApiLog("获取班级采集进度详情 分页")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<StudentCollectVO>> getClassPercentDetailPage(StudentCollectVO studentCollect, Query query) {
		// The service pages the per-class detail rows for the bound filters.
		IPage<StudentCollectVO> pages = studentCollectService.getClassPercentDetailPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}
}
