/*
 * Runs the student information collection workflow: a student submits detail records for a batch,
 * the submission passes through the batch's enabled approval steps in sort order, and the
 * collected values are then copied into the student base tables. saveOrUpdate stores the collect
 * and its details. It then either passes a no-approval batch at once through updateInfo or opens a
 * pending StudentCollectApprove row on the first step. approve, batchApprovePublic and
 * batchRejectPublic close the current step, then open the next step, send the record back (to the
 * student or to the previous step), or on the last step call updateInfo or updateInfoBatch. The
 * list and count methods copy the batch's dept, grade and level into filter fields and pick a
 * mapper query by tab type. The methods share the "basedata:studentCollect" cache region (batch
 * field lists, detail lists, a per-student approval-check flag) and the IS_BACK_TO_STUDENT
 * parameter, which chooses the reject mode.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.mapper.StudentCollectMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StuCollectBatchFlowWrapper;
import com.drarara.basedata.wrapper.StudentCollectWrapper;
import com.drarara.basedata.wrapper.StudentEconomicsWrapper;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学生信息采集_学生 服务实现类
 * </p>
 */
@Slf4j
@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {

	/**
	 * Every collaborator is a private field filled through the Lombok all-args constructor, so
	 * Spring injects them by constructor and adding a field adds a constructor parameter.
	 */
	private IStuCollectBatchService stuCollectBatchService;
	private IStuCollectBatchFieldService stuCollectBatchFieldService;
	private IStuCollectBatchFlowService stuCollectBatchFlowService;
	private IStudentService studentService;
	private IStudentConnectionService studentConnectionService;
	private IStudentFamilyService studentFamilyService;
	private IStudentSubinfoService studentSubInfoService;
	private IStudentPhotoService studentPhotoService;
	private IStudentCollectDetailService studentCollectDetailService;
	private IStudentCollectApproveService studentCollectApproveService;
	private IStudentEnrolService studentEnrolService;
	private IStudentEconomicsService studentEconomicsService;
	private ISchoolCalendarService schoolCalendarService;
	private ISysClient sysClient;
	private IClassTeacherService classTeacherService;
	private IStudentEduService studentEduService;
	private IStudentWorkService studentWorkService;
	private IStudentPreHonorService studentPreHonorService;

	/**
	 * Remote clients: stuWorkTeamFeign supplies dept managers for approver checks,
	 * deptManagerClient supplies the depts a manager teacher runs, and sendMessageClient delivers
	 * the reject notices built below.
	 */
	private StuWorkTeamFeign stuWorkTeamFeign;
	private IDeptManagerClient deptManagerClient;
	private CfgProperty cfgProperty;
	private ISendMessageClient sendMessageClient;

	/**
	 * Web list of collect records for one batch and one tab. The batch fills the S-suffixed
	 * filters, the tab picks the mapper query, and on the pending tab each row gets a flow list
	 * that shows how far the approval has gone.
	 */
	@Override
	public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		// When the batch id matches no batch, the dept, grade and level filters keep whatever the
		// caller passed in; they are not cleared.
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			// Wraps the key for a SQL LIKE by changing the caller's VO in place, so passing the
			// same VO twice wraps it twice, for example "ab" becomes "%ab%" and then "%%ab%%".
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();

		//获取当前登录账号信息
		BladeUser currentUser = SecureUtil.getUser();

		// Read once per call. When it is blank or "1", each row shows the batch flow up to the
		// viewer's step. Any other value shows each record's own approval history from
		// getBatchFlowHistory.
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");

		// Only "noSubmitStu", "approve" and "noApprove" run a query; any other tab type leaves the
		// list empty and the page is returned with no records.
		if ("noSubmitStu".equals(studentCollect.getTabType())) {
			//未提交学生
			studentCollect.setStatusList(getStatusList());
			// The not-submitted query is limited to students whose status is in the
			// INTERNAL_STUDENT_STATUS parameter list; an empty list is passed as is.
			studentCollectVOS = baseMapper.noSubmitStuPage(page, studentCollect);
		} else if ("approve".equals(studentCollect.getTabType())) {
			//已审批学生
			studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.approvePage(page, studentCollect);
		} else if ("noApprove".equals(studentCollect.getTabType())) {
			//待审批学生
			studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
			// The same role resolution as the approved tab, so both tabs and the counts in
			// getStudentNumber use one approveRole.
			studentCollectVOS = baseMapper.noApprovePage(page, studentCollect);

			//审批流程
			if (studentCollectVOS != null && !studentCollectVOS.isEmpty()) {
				for (StudentCollectVO vo : studentCollectVOS) {
					if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {

						// getBatchFlow depends only on the batch id and the current user. Every
						// row therefore gets an equal list, rebuilt by one flow query per row.
						List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = getBatchFlow(studentCollect);
						vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
					} else {
						//查询各自记录对应审核最后一级的流程
						Map<Long, List<StuCollectBatchFlowVO>> flowVOMap = getBatchFlowHistory(studentCollect);
						log.info("list = {}", flowVOMap);
						// Records with no history rows keep a null flow list.
						if (flowVOMap.containsKey(vo.getId())) {
							List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
							// Sets again the current marker that getBatchFlowHistory already put
							// on the last entry of each group.
							flowVO.get(flowVO.size() - 1).setIsCurrent("1");
							vo.setStuCollectBatchFlowList(flowVO);
						}
					}

				}
			}
		}

		// setRecords returns the same page object, now carrying the rows the mapper query
		// produced.
		return page.setRecords(studentCollectVOS);
	}

	//多角色时取批次审批流程中的角色
	private Long getApproveRoleId(BladeUser currentUser, Long batchId) {
		// Example: user roles "5,9" and enabled flow steps ordered [9, 5] return 9, because the
		// batch's sort order wins over the order of the user's roles. With no match it falls back
		// to the user's first role; with no roles it returns null and the queries run without an
		// approve role.
		List<Long> roleIds = Func.toLongList(currentUser.getRoleId());
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, batchId)
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));
		for (StuCollectBatchFlow flow : stuCollectBatchFlowList) {
			if (roleIds.contains(flow.getApproveRole())) {
				return flow.getApproveRole();
			}
		}
		return roleIds.isEmpty() ? null : roleIds.get(0);
	}

	/**
	 * Loads the form a student fills for a batch. The logged-in user id is used as the student id,
	 * and the call throws when no student row has that id.
	 */
	@Override
	public StudentCollectVO getStuInfo(String id) {
		BladeUser currentUser = SecureUtil.getUser();
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StudentVO studentVO = studentService.getStudentById(currentUser.getUserId());
		if (studentVO != null && !Func.isEmpty(studentVO.getId())) {
			studentCollectVO.setStudent(studentVO);
		} else {
			throw new ApiException("学生库没有该学生！");
		}
		// Field definitions are cached per batch id under the "batchFieldList:" prefix. The loader
		// runs only on a cache miss, so field changes made after the first load show only once
		// that entry is evicted.
		List<StuCollectBatchField> stuCollectBatchFieldList = (List<StuCollectBatchField>) CacheUtil.get("basedata:studentCollect",
			"batchFieldList:", id, () -> {
				List<StuCollectBatchField> stuCollectBatchFieldS = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery()
					.eq(StuCollectBatchField::getBatchId, id)
					.orderByAsc(StuCollectBatchField::getSort));
				return stuCollectBatchFieldS;
			}
		);
		studentCollectVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
		// The batch is read from the service each time and may be null if the id matches nothing.
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(id);
		studentCollectVO.setStuCollectBatch(stuCollectBatch);
		return studentCollectVO;
	}


	/**
	 * Saves or edits a submission together with its detail rows inside one transaction, then
	 * starts the approval chain or applies the data at once. It returns the collect id as a string
	 * on success, otherwise a false status.
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public R saveOrUpdate(StudentCollectVO studentCollect) {
		boolean isSuccess;
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		//免审核
		if (stuCollectBatch != null) {
			// A batch that needs no approval turns a submitted state "1" into "2", which sends the
			// flow to updateInfo further down instead of creating an approve row.
			if ("0".equals(stuCollectBatch.getIsApprove()) && "1".equals(studentCollect.getState())) {
				studentCollect.setState("2");
			}
			//需审核时判断是否 存在教师计划
			if ("1".equals(stuCollectBatch.getIsApprove()) && "1".equals(studentCollect.getState())) {
				// Throws when the first approver role has nobody assigned for this student, so the
				// submission and its details are rolled back. The returned boolean is not used.
				isSubmit(studentCollect);
			}
		}

		// An empty id means a new submission. One collect per student per batch is enforced by
		// counting before the insert.
		if (Func.isEmpty(studentCollect.getId())) {
			int count = this.count(Wrappers.<StudentCollect>lambdaQuery()
				.eq(StudentCollect::getBatchId, studentCollect.getBatchId())
				.eq(StudentCollect::getStudentId, studentCollect.getStudentId()));
			if (count > 0) {
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			// The save writes the generated id back onto the entity, and the detail rows below
			// take their collect id from it.
			isSuccess = this.save(studentCollect);
			if (isSuccess) {
				if (studentCollect.getStudentCollectDetailList() != null && !studentCollect.getStudentCollectDetailList().isEmpty()) {
					BladeUser currentUser = SecureUtil.getUser();
					// Audit and tenant columns on each detail are set by hand from the current
					// user before the batch insert.
					studentCollect.getStudentCollectDetailList().forEach(vo -> {
						vo.setCollectId(studentCollect.getId());
						vo.setCreateUser(currentUser.getUserId());
						vo.setCreateTime(DateUtil.now());
						vo.setTenantId(currentUser.getTenantId());
						vo.setIsDeleted(0);
					});
					// The detail insert result replaces the collect save result, so a failed
					// detail save makes the method return a false status.
					isSuccess = studentCollectDetailService.saveBatch(studentCollect.getStudentCollectDetailList());
				}
			}
		} else {
			// Excludes the record's own id so that re-saving an existing submission does not count
			// as a duplicate of itself.
			int count = this.count(Wrappers.<StudentCollect>lambdaQuery()
				.eq(StudentCollect::getBatchId, studentCollect.getBatchId())
				.eq(StudentCollect::getStudentId, studentCollect.getStudentId())
				.ne(StudentCollect::getId, studentCollect.getId()));
			if (count > 0) {
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			isSuccess = updateById(studentCollect);
			if (isSuccess) {
				// Built from the same cache name and "collectDetailList:" prefix that updateInfo
				// and updateInfoBatch read through CacheUtil, so an approval after this edit
				// reloads the edited details and not the cached ones.
				String redisKey = "basedata:studentCollect"
					.concat("::")
					.concat("collectDetailList:")
					.concat(studentCollect.getId() + "");
				// Only the edit path clears the entry; a new collect id has nothing cached yet.
				RedisCacheUtils.clearOne(redisKey);
			}
			if (isSuccess) {
				if (studentCollect.getStudentCollectDetailList() != null && !studentCollect.getStudentCollectDetailList().isEmpty()) {
					BladeUser currentUser = SecureUtil.getUser();

					// Edited details are updated by id, so each incoming detail must already carry
					// its id. Only the update audit columns are filled here.
					studentCollect.getStudentCollectDetailList().forEach(vo -> {
						vo.setUpdateUser(currentUser.getUserId());
						vo.setUpdateTime(DateUtil.now());
					});

					isSuccess = studentCollectDetailService.updateBatchById(studentCollect.getStudentCollectDetailList());
				}
			}

		}

		//审批流程
		if (stuCollectBatch != null) {
			// The first enabled step (lowest sort) gets a pending approve row once an
			// approval-needed batch receives a submitted state "1".
			if ("1".equals(stuCollectBatch.getIsApprove())) {
				if (isSuccess && "1".equals(studentCollect.getState())) {

					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
						.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
						.eq(StuCollectBatchFlow::getIsEnable, 1)
						.orderByAsc(StuCollectBatchFlow::getSort));
					if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
						StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(0);
						// Looks for an open row on that step, meaning result "1" and no approve
						// time. A new one is created only when none exists, so submitting again
						// after a reject does not add a second open row.
						List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
							.eq(StudentCollectApprove::getCollectId, studentCollect.getId())
							.eq(StudentCollectApprove::getFlowId, stuCollectBatchFlow.getId())
							.eq(StudentCollectApprove::getApproveResult, "1")
							.isNull(StudentCollectApprove::getApproveTime));
						if (studentCollectApproveList == null || studentCollectApproveList.isEmpty()) {
							StudentCollectApprove studentCollectApprove = new StudentCollectApprove();
							studentCollectApprove.setApproveResult("1");
							studentCollectApprove.setFlowId(stuCollectBatchFlow.getId());
							studentCollectApprove.setCollectId(studentCollect.getId());
							isSuccess = studentCollectApproveService.save(studentCollectApprove);
						}
					}
				}
			} else {
				//免审核
				if (isSuccess && "2".equals(studentCollect.getState())) {
					isSuccess = updateInfo(studentCollect);
				}
			}
		}

		if (isSuccess) {
			// The id is returned as a string inside the R payload.
			return R.data(studentCollect.getId().toString());
		}
		return R.status(false);
	}

	/**
	 * Pre-submit check on the first approval step only. It resolves that step's role alias and
	 * requires a class with a type "18" teacher (headmaster), a class with a type "16" teacher
	 * (tutor), or a dept manager for the three dept-level aliases. Other aliases pass unchecked.
	 * It returns TRUE or throws a ServiceException.
	 */
	public boolean isSubmit(StudentCollectVO studentCollect) {
		BladeUser currentUser = SecureUtil.getUser();

		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));
		if (CollectionUtil.isEmpty(stuCollectBatchFlowList)) {
			throw new ServiceException("未获取到审批节点信息！");
		}
		// The alias comes from the system client by role id, so the checks follow the role's alias
		// and not its id.
		String data = sysClient.getRoleAlias(stuCollectBatchFlowList.get(0).getApproveRole()).getData();
		// The student is looked up by the logged-in user's id, which makes this check valid only
		// when the submitter is the student.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(BasicEntity::getId, currentUser.getUserId()));

		if (student != null) {
			if ("headmaster".equals(data) || "tutor".equals(data)) {
				if (Func.isNotEmpty(student.getClassId())) {
					if ("headmaster".equals(data)) {
						//查询班级是否存在班主任
						List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId()).eq(ClassTeacher::getType, "18"));
						if (teacherList == null || teacherList.isEmpty()) {
							throw new ServiceException("该学生所在的班级没有指定班主任");
						}
					} else if ("tutor".equals(data)) {
						//查询班级是否存在辅导员
						List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId()).eq(ClassTeacher::getType, "16"));
						if (teacherList == null || teacherList.isEmpty()) {
							throw new ServiceException("该学生所在的班级没有指定辅导员");
						}
					}
				} else {
					throw new ServiceException("该学生没有班级信息");
				}
			} else if ("dept_manager".equals(data) || "College Student Work Office".equals(data) || "College leaders".equals(data)) {
				if (Func.isNotEmpty(student.getDeptId())) {
					List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getDeptManagerByDept(student.getDeptId()).getData();
					if (deptManagerList == null || deptManagerList.isEmpty()) {
						throw new ServiceException("该学生所在的学院没有指定学院负责人");
					}
				} else {
					throw new ServiceException("该学生没有学院信息");
				}
			}
		} else {
			throw new ServiceException("未查询到该学生信息");
		}
		return Boolean.TRUE;


	}

	/**
	 * Decides one pending approve row. Result "3" sends the record back; any other result advances
	 * it one step or finishes it. The method throws when the collect id matches no record, and
	 * returns true without changes when the approve row id matches nothing.
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean approve(StudentCollectApproveVO studentCollectApprove) {

		boolean isSuccess = true;
		BladeUser currentUser = SecureUtil.getUser();

		StudentCollect studentCollect = getById(studentCollectApprove.getCollectId());
		if (studentCollect != null) {
			// The student's number and name are needed only for the reject notices built further
			// down.
			StudentVO studentById = studentService.getStudentById(studentCollect.getStudentId());

			StudentCollectApprove query = studentCollectApproveService.getById(studentCollectApprove.getId());
			if (query != null) {
				// A true flag under "collectApproveStatus:" plus the student id skips the approver
				// check. isApprove stores that flag after a successful check and evicts it when it
				// throws, so a student's check runs again only after a failure.
				Object status = CacheUtil.get("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId(), true);
				if (status == null) {
					isApprove(studentCollectApprove, studentCollect);
				}
				// The current row is closed with the user, result, opinion and time, and its back
				// marker is cleared so it no longer appears as a returned step.
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				query.setIsBack(null);
				isSuccess = studentCollectApproveService.updateById(query);


				if (isSuccess) {
					// The enabled steps are loaded once in sort order and serve both the reject
					// and the pass branches.
					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
						.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
						.eq(StuCollectBatchFlow::getIsEnable, 1)
						.orderByAsc(StuCollectBatchFlow::getSort));
					// "3" selects the reject handling; every other result value, not only "1" or
					// "2", takes the pass branch.
					if ("3".equals(studentCollectApprove.getApproveResult())) {

						String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
						// In the default mode (blank or "1") a reject always returns the record to
						// the student with state "3", whatever step the rejecting role holds.
						if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {
							//驳回学生
							studentCollect.setState("3");
							isSuccess = this.updateById(studentCollect);
						} else {
							//驳回上一级 并发送消息
							if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)) {
								// Title, name and classify are fixed. Only the receiver number and
								// the content change, depending on whether the reject lands on the
								// student or on the previous approver.
								MessageReceptionVO messageReception = new MessageReceptionVO();
								String content = "";
								String personNo = "";
								messageReception.setClassify("MESSAGE_CLASSIFY_STUDENT_COLLECT_REMIND");
								messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
								messageReception.setName("学生信息采集被退回");
								messageReception.setTitle("学生信息采集被退回");
								messageReception.setTenantId(currentUser.getTenantId());
								// Finds the rejecting role's position in the flow. Example with
								// steps [tutor, dept]: a reject by the dept role matches k=1 and
								// reopens the tutor step with isBack "3"; a reject by the tutor
								// role matches k=0 and sets the collect back to state "3" for the
								// student.
								for (int k = 0; k < stuCollectBatchFlowList.size(); k++) {
									StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
									if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
										if (k == 0) {
											studentCollect.setState("3");
											isSuccess = this.updateById(studentCollect);
											personNo = studentById.getStudentNo();
											content = "信息填写有误，请进入学生信息采集服务，及时修改并提交";
										} else {
											StudentCollectApprove beforNewApprove = new StudentCollectApprove();
											beforNewApprove.setApproveResult("1");
											beforNewApprove.setFlowId(stuCollectBatchFlowList.get(k - 1).getId());
											beforNewApprove.setCollectId(studentCollect.getId());
											beforNewApprove.setIsBack("3");
											// The mapper returns the account number tied to this
											// collect at the reopened step, and that number
											// receives the notice.
											String teacherNo = baseMapper.getIsBackAccount(beforNewApprove.getCollectId(), beforNewApprove.getFlowId());
											personNo = teacherNo;
											isSuccess = studentCollectApproveService.save(beforNewApprove);
											content = studentById.getStudentName() + "的信息辅导员审核未通过，请进入学生信息采集审核服务，及时处理。学生收到的消息";
										}

										if (isSuccess) {
											messageReception.setPersonNo(personNo);
											messageReception.setContent(content);
											// The send result becomes the method's result. A
											// failed send only makes the method return false; it
											// throws nothing.
											R sendIsSuccessR = sendMessageClient.sendMessageOne(messageReception);
											isSuccess = sendIsSuccessR.isSuccess();
										}
										// Only the first step carrying the rejecting role is
										// handled, even if the role appears at more than one step.
										break;
									}
								}
							} else {
								throw new ApiException("未获取到审批节点信息！");
							}
						}


					} else {
						if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
							for (int i = 0; i < stuCollectBatchFlowList.size(); i++) {

								StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
								if (stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
									// j is the next step index. Example with three steps: a match
									// at i=1 gives j=2 and opens step 2; a match at i=2 gives j=3,
									// equal to the size, so the record finishes with state "2".
									int j = i + 1;
									if (j == stuCollectBatchFlowList.size()) {
										studentCollect.setState("2");
										//更新原始信息
										isSuccess = this.updateById(studentCollect);
										//并且所有的流程审核都通过了 需要更新基础信息
										StudentCollectVO studentCollectVO = StudentCollectWrapper.build().entityVO(studentCollect);
										// updateInfo's result is not used; isSuccess still holds
										// the collect update result, and only an exception from
										// updateInfo would roll the approval back.
										updateInfo(studentCollectVO);
									} else {
										// The loop has no break, so a role listed at two steps
										// acts at each of its matches.
										StudentCollectApprove NewStudentCollectApprove = new StudentCollectApprove();
										NewStudentCollectApprove.setApproveResult("1");

										NewStudentCollectApprove.setFlowId(stuCollectBatchFlowList.get(j).getId());
										NewStudentCollectApprove.setCollectId(studentCollect.getId());

										isSuccess = studentCollectApproveService.save(NewStudentCollectApprove);
									}
								}
							}
						}
					}

				}
			}

			return isSuccess;
		} else {
			throw new ApiException("未查询到学生采集信息！");
		}
	}

	/**
	 * Checks every step after the first: a tutor alias needs a type "16" teacher in the student's
	 * class, and the three dept-level aliases need a dept manager. Headmaster and other aliases
	 * are not checked here. On any failure it evicts the per-student flag and throws; on success
	 * it stores the flag that approve reads.
	 */
	public boolean isApprove(StudentCollectApproveVO studentCollectApprove, StudentCollect studentCollect) {

		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));
		// An empty flow list skips all checks and still stores the flag as passed.
		if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
			for (int i = 0; i < stuCollectBatchFlowList.size(); i++) {
				StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
				int j = i + 1;
				// The first step (index 0) is never checked by this loop, because j starts at 1;
				// isSubmit covers that step at submission.
				if (j < stuCollectBatchFlowList.size()) {
					String data = sysClient.getRoleAlias(stuCollectBatchFlowList.get(j).getApproveRole()).getData();
					// The student is read again for each later step, and a missing student fails
					// the check as well.
					Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(BasicEntity::getId, studentCollect.getStudentId()));
					if (student != null) {
						if ("tutor".equals(data)) {
							if (Func.isNotEmpty(student.getClassId())) {

								//查询班级是否存在辅导员
								List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId()).eq(ClassTeacher::getType, "16"));
								if (teacherList == null || teacherList.isEmpty()) {
									CacheUtil.evict("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId());
									throw new ServiceException("该学生所在的班级没有指定辅导员");
								}
							} else {
								CacheUtil.evict("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId());
								throw new ServiceException("该学生没有班级信息");
							}
						} else if ("dept_manager".equals(data) || "College Student Work Office".equals(data) || "College leaders".equals(data)) {
							if (Func.isNotEmpty(student.getDeptId())) {
								List<Map<String, String>> deptManagerList = stuWorkTeamFeign.getDeptManagerByDept(student.getDeptId()).getData();
								if (deptManagerList == null || deptManagerList.isEmpty()) {
									CacheUtil.evict("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId());
									throw new ServiceException("该学生所在的学院没有指定学院负责人");
								}
							} else {
								CacheUtil.evict("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId());
								throw new ServiceException("该学生没有学院信息");
							}
						}
					} else {
						CacheUtil.evict("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId());
						throw new ServiceException("未查询到该学生信息");
					}
				}
			}
		}
		// Marks this student as checked, so approve skips the call until a later failure evicts
		// the mark.
		CacheUtil.put("basedata:studentCollect", "collectApproveStatus:", studentCollect.getStudentId(), true);
		return Boolean.TRUE;
	}

	/**
	 * Counts for the three web tabs, found by running the same mapper queries with a null page
	 * (the full result) and taking list sizes. Each count is returned as a string and is "0" when
	 * empty.
	 */
	@Override
	public StudentCollectVO getStudentNumber(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}

		String noSubmitStuNumber = "0";
		studentCollect.setStatusList(getStatusList());
		// A null page makes the mapper return every matching row, so each count loads the whole
		// list into memory.
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuPage(null, studentCollect);
		if (noSubmitList != null && !noSubmitList.isEmpty()) {
			noSubmitStuNumber = noSubmitList.size() + "";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);

		BladeUser currentUser = SecureUtil.getUser();
		// The approve role is set once on the shared filter VO, and both the approved and the
		// pending counts use it.
		studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));

		String approveNumber = "0";
		List<StudentCollectVO> approveList = baseMapper.approvePage(null, studentCollect);
		if (approveList != null && !approveList.isEmpty()) {
			approveNumber = approveList.size() + "";
		}
		studentCollectVO.setApproveNumber(approveNumber);

		String noApproveNumber = "0";
		List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null, studentCollect);
		if (noApproveList != null && !noApproveList.isEmpty()) {
			noApproveNumber = noApproveList.size() + "";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);
		return studentCollectVO;
	}

	/**
	 * Rejects an empty selection before the shared batch approve runs, because that method reads
	 * the first element without checking.
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean batchApprove(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())) {
			throw new ServiceException("请选择需要审批的学生");
		}
		return batchApprovePublic(studentCollect.getStudentCollectApproveVOList());
	}

	/**
	 * The same empty-selection guard as batchApprove, for the shared batch reject.
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean batchReject(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())) {
			throw new ServiceException("请选择需要驳回的学生");
		}
		return batchRejectPublic(studentCollect.getStudentCollectApproveVOList());
	}

	/**
	 * Runs on the "stuCollectServExecutor" pool, so the caller returns at once. Because the method
	 * is void, its result is dropped, and an exception, including the empty-selection one, is
	 * raised in the executor thread and not to the caller.
	 */
	@Override
	@Async("stuCollectServExecutor")
	public void asyncBatchApprove(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())) {
			throw new ServiceException("请选择需要审批的学生");
		}
		batchApprovePublic(studentCollect.getStudentCollectApproveVOList());
	}

	//批量处理审批的公共方法
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean batchApprovePublic(List<StudentCollectApproveVO> studentCollectApproveVOList) {
		// Approves many pending rows in one pass. It keys incoming VOs, collects and approve rows
		// by collect id, checks approvers, decides per record whether to advance or finish, and
		// then writes everything in batches. A collect id listed twice is processed twice with the
		// last VO given for it.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = true;

		Map<Long, StudentCollectApproveVO> studentCollectApproveMap = new HashMap<>();
		List<Long> collectIdList = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		studentCollectApproveVOList.forEach(vo -> {
			collectIdList.add(vo.getCollectId());
			idList.add(vo.getId());
			studentCollectApproveMap.put(vo.getCollectId(), vo);
		});

		Map<Long, StudentCollect> studentCollectMap = new HashMap<>();
		List<StudentCollect> studentCollectList = listByIds(collectIdList);
		if (CollectionUtil.isNotEmpty(studentCollectList)) {
			studentCollectList.forEach(vo -> {
				studentCollectMap.put(vo.getId(), vo);
			});
		}
		// Approve rows are re-keyed by their collect id, so each collect is assumed to have
		// exactly one of the listed approve rows; a later one for the same collect replaces an
		// earlier one.
		Map<Long, StudentCollectApprove> queryMap = new HashMap<>();
		List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.listByIds(idList);
		if (CollectionUtil.isNotEmpty(studentCollectApproveList)) {
			studentCollectApproveList.forEach(vo -> {
				queryMap.put(vo.getCollectId(), vo);
			});
		}

		//判断辅导员、学院负责人等审核人是否指定

		isApprove(studentCollectApproveMap.get(collectIdList.get(0)), studentCollectMap.get(collectIdList.get(0)));

		// The first record's batch supplies an initial flow list, which the loop below replaces
		// with each record's own batch flow.
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, studentCollectMap.get(collectIdList.get(0)).getBatchId())
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));


		List<StudentCollectApprove> studentCollectApproveUpdateList = new ArrayList<>();
		List<StudentCollectApprove> studentCollectApproveAddList = new ArrayList<>();
		List<StudentCollect> studentCollectUpdateList = new ArrayList<>();
		List<StudentCollectVO> studentCollectVOList = new ArrayList<>();
		List<Long> studentIdList = new ArrayList<>();

		for (Long collectId : collectIdList) {
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(collectId);
			StudentCollect studentCollect = studentCollectMap.get(collectId);
			StudentCollectApprove query = queryMap.get(collectId);
			// A collect or approve row that cannot be found aborts the whole selection by
			// exception, rolling back every record.
			if (studentCollect != null && query != null) {
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				query.setIsBack(null);
				query.setUpdateUser(AuthUtil.getUserId());
				query.setUpdateTime(DateUtil.now());

				studentCollectApproveUpdateList.add(query);

				// Unlike approve, this calls the approver check for every record without
				// consulting the cached flag, so each student is checked on every batch approve.
				isApprove(studentCollectApprove, studentCollect);
				stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
					.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
					.eq(StuCollectBatchFlow::getIsEnable, 1)
					.orderByAsc(StuCollectBatchFlow::getSort));
				if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
					for (int i = 0; i < stuCollectBatchFlowList.size(); i++) {

						StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
						if (stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
							//并且所有的流程审核都通过了 需要更新基础信息
							int j = i + 1;
							// Finishing records are queued both for the state update and, as VOs,
							// for copying into the base tables after the loop.
							if (j == stuCollectBatchFlowList.size()) {
								studentCollect.setState("2");
								studentCollect.setUpdateUser(AuthUtil.getUserId());
								studentCollect.setUpdateTime(DateUtil.now());

								//更新原始信息
								studentCollectUpdateList.add(studentCollect);

								StudentCollectVO studentCollectVOUpdate = StudentCollectWrapper.build().entityVO(studentCollect);
								studentCollectVOList.add(studentCollectVOUpdate);

							} else {
								// New step rows get their audit, tenant and deleted columns set
								// here, since they are inserted together later through saveBatch.
								StudentCollectApprove NewStudentCollectApprove = new StudentCollectApprove();
								NewStudentCollectApprove.setApproveResult("1");

								NewStudentCollectApprove.setFlowId(stuCollectBatchFlowList.get(j).getId());
								NewStudentCollectApprove.setCollectId(studentCollect.getId());

								NewStudentCollectApprove.setCreateUser(currentUser.getUserId());
								NewStudentCollectApprove.setCreateTime(DateUtil.now());
								NewStudentCollectApprove.setTenantId(currentUser.getTenantId());
								NewStudentCollectApprove.setIsDeleted(0);

								studentCollectApproveAddList.add(NewStudentCollectApprove);
							}
						}
					}
				}

			} else {
				throw new ServiceException("未查询到学生采集信息！");
			}
		}

		//批量更新采集审批信息
		if (CollectionUtil.isNotEmpty(studentCollectApproveUpdateList)) {
			// Writes run in a fixed order: close the current rows, insert the next-step rows, set
			// finished collects to state "2", then copy details to base tables. Each write runs
			// only if the one before it succeeded.
			isSuccess = studentCollectApproveService.updateBatchById(studentCollectApproveUpdateList);
		}

		//批量添加审批流程记录
		if (isSuccess) {
			if (CollectionUtil.isNotEmpty(studentCollectApproveAddList)) {
				isSuccess = studentCollectApproveService.saveBatch(studentCollectApproveAddList);
			}
		}

		if (isSuccess) {
			//更新学生信息采集信息状态
			if (CollectionUtil.isNotEmpty(studentCollectUpdateList)) {
				isSuccess = updateBatchById(studentCollectUpdateList);
			}
		}
		//修改学生基础信息
		if (isSuccess) {
			if (CollectionUtil.isNotEmpty(studentCollectVOList)) {
				// Runs last so that only records whose state update went through are copied into
				// the base tables.
				isSuccess = updateInfoBatch(studentCollectVOList);
			}
		}
		return isSuccess;
	}

	//批量处理驳回的公共方法
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean batchRejectPublic(List<StudentCollectApproveVO> studentCollectApproveVOList) {
		// Rejects many pending rows at once. Mode blank or "1" returns every record to the
		// student; mode "0" returns each record to the step before the rejector's role, and a
		// record at the first step goes back to the student. Notices are then sent in chunks of at
		// most 100 receivers.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = true;

		Map<Long, StudentCollectApproveVO> studentCollectApproveMap = new HashMap<>();
		List<Long> collectIdList = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		Map<Long, String> studentNoMap = new HashMap<>();
		Map<Long, String> studentNameMap = new HashMap<>();
		List<Long> classIdList = new ArrayList<>();
		List<String> teacherNoList = new ArrayList<>();
        /*1待学生重填；0退回辅导员 */
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		// Every incoming VO must carry a class id, because the duplicate check calls toString on
		// it. The class ids are collected without duplicates by comparing their string forms.
		studentCollectApproveVOList.forEach(vo -> {
			collectIdList.add(vo.getCollectId());
			idList.add(vo.getId());
			studentCollectApproveMap.put(vo.getCollectId(), vo);
			studentNoMap.put(vo.getCollectId(), vo.getStudentNo());
			studentNameMap.put(vo.getCollectId(), vo.getStudentName());
			if (classIdList.stream().noneMatch(classId -> classId.toString().equals(vo.getClassId().toString()))) {
				classIdList.add(vo.getClassId());
			}
		});

		Map<Long, StudentCollect> studentCollectMap = new HashMap<>();
		List<StudentCollect> studentCollectList = listByIds(collectIdList);
		if (CollectionUtil.isNotEmpty(studentCollectList)) {
			studentCollectList.forEach(vo -> {
				studentCollectMap.put(vo.getId(), vo);
			});
		}
		Map<Long, StudentCollectApprove> queryMap = new HashMap<>();
		List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.listByIds(idList);
		if (CollectionUtil.isNotEmpty(studentCollectApproveList)) {
			studentCollectApproveList.forEach(vo -> {
				queryMap.put(vo.getCollectId(), vo);
			});
		}

		//判断辅导员、学院负责人等审核人是否指定

		isApprove(studentCollectApproveMap.get(collectIdList.get(0)), studentCollectMap.get(collectIdList.get(0)));

		// The previous-step id is worked out once, from the first record's approver role, and
		// applies to the whole selection. It stays null in the default mode or when that role
		// holds the first step.
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, studentCollectMap.get(collectIdList.get(0)).getBatchId())
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));
		Long flowId = null;
		if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)) {
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(collectIdList.get(0));
			if ("0".equals(isBackToStudent)) {
				for (int k = 0; k < stuCollectBatchFlowList.size(); k++) {
					StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
					if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
						if (k != 0) {
							flowId = stuCollectBatchFlowList.get(k - 1).getId();
						}
						break;
					}
				}
			}
		}
		if (flowId != null) {
			// One mapper call gets the accounts to notify for every selected collect at the
			// previous step.
			teacherNoList = baseMapper.getIsBackAccountBatch(collectIdList, flowId);
		}


		List<StudentCollectApprove> studentCollectApproveUpdateList = new ArrayList<>();
		List<StudentCollectApprove> studentCollectApproveAddList = new ArrayList<>();
		List<StudentCollect> studentCollectUpdateList = new ArrayList<>();
		List<String> personNoList = new ArrayList<>();

		for (Long collectId : collectIdList) {
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(collectId);
			StudentCollect studentCollect = studentCollectMap.get(collectId);
			StudentCollectApprove query = queryMap.get(collectId);
			if (studentCollect != null && query != null) {
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				query.setIsBack(null);
				query.setUpdateUser(AuthUtil.getUserId());
				query.setUpdateTime(DateUtil.now());

				studentCollectApproveUpdateList.add(query);

				// In the default mode the record goes straight back to the student with state "3"
				// and no notice is queued.
				if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {
					//驳回学生
					studentCollect.setState("3");
					studentCollect.setUpdateUser(AuthUtil.getUserId());
					studentCollect.setUpdateTime(DateUtil.now());
					studentCollectUpdateList.add(studentCollect);
				} else {
					//驳回上一级
					if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)) {
						for (int k = 0; k < stuCollectBatchFlowList.size(); k++) {
							StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
							if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
								// A reject at the first step sends the record back to the student,
								// and the student number from the incoming VO is queued for a
								// notice.
								if (k == 0) {
									studentCollect.setState("3");
									studentCollect.setUpdateUser(AuthUtil.getUserId());
									studentCollect.setUpdateTime(DateUtil.now());
									studentCollectUpdateList.add(studentCollect);

									personNoList.add(studentNoMap.get(collectId));

								} else {
									// A reject at a later step reopens the previous step with
									// isBack "3", and that step's approver is notified from
									// teacherNoList.
									StudentCollectApprove beforNewApprove = new StudentCollectApprove();
									beforNewApprove.setApproveResult("1");
									beforNewApprove.setFlowId(stuCollectBatchFlowList.get(k - 1).getId());
									beforNewApprove.setCollectId(studentCollect.getId());
									beforNewApprove.setIsBack("3");

									beforNewApprove.setCreateUser(currentUser.getUserId());
									beforNewApprove.setCreateTime(DateUtil.now());
									beforNewApprove.setTenantId(currentUser.getTenantId());
									beforNewApprove.setIsDeleted(0);

									studentCollectApproveAddList.add(beforNewApprove);
								}
								// Only the first step carrying the rejecting role is used.
								break;
							}
						}
					} else {
						throw new ServiceException("未获取到审批节点信息！");
					}
				}


			} else {
				throw new ServiceException("未查询到学生采集信息！");
			}
		}

		//批量更新采集审批信息
		if (CollectionUtil.isNotEmpty(studentCollectApproveUpdateList)) {
			// The same write order and short-circuiting as the batch approve: close rows, insert
			// reopened steps, update collect states, then send notices.
			isSuccess = studentCollectApproveService.updateBatchById(studentCollectApproveUpdateList);
		}

		//批量添加审批流程记录
		if (isSuccess) {
			if (CollectionUtil.isNotEmpty(studentCollectApproveAddList)) {
				isSuccess = studentCollectApproveService.saveBatch(studentCollectApproveAddList);
			}
		}

		if (isSuccess) {
			//更新学生信息采集信息状态
			if (CollectionUtil.isNotEmpty(studentCollectUpdateList)) {
				isSuccess = updateBatchById(studentCollectUpdateList);
			}
		}

		if (isSuccess) {
			//消息推送
			if (CollectionUtil.isNotEmpty(personNoList)) {
				String content = "信息填写有误，请进入学生信息采集服务，及时修改并提交";


				List<MessageReceptionVO> messageList = new ArrayList<>();

				// Receivers are joined into messages of at most 100 numbers. Example with 250: i=0
				// takes 0–100, i=1 takes 100–200, i=2 equals 250/100 and takes 200–250, and i=3
				// stops because 300 is not below 250. With exactly 200, i=2 fails the loop test,
				// so no empty chunk is made.
				for (int i = 0; i * 100 < personNoList.size(); i++) {
					List<String> tempList = new ArrayList<>();
					if (i == (personNoList.size() / 100)) {
						tempList = personNoList.subList(i * 100, personNoList.size());
					} else {
						tempList = personNoList.subList(i * 100, (i + 1) * 100);
					}

					String personNoStr = StringUtil.join(tempList, ",");

					MessageReceptionVO messageReception = generatorSameMessage(content, personNoStr);
					messageList.add(messageReception);
				}


				// All chunks go out in one remote call, and its success flag becomes the result.
				R sendMsgR = sendMessageClient.sendMessageList(messageList);
				isSuccess = sendMsgR.isSuccess();
			}


		}

		// Teacher notices are sent only when no student notice was queued. Content and receivers
		// are the same for every teacher in the selection.
		if (isSuccess && CollectionUtil.isEmpty(personNoList) && CollectionUtil.isNotEmpty(teacherNoList)) {
			String content = "的信息辅导员审核未通过，请进入学生信息采集审核服务，及时处理。学生收到的消息";


			List<MessageReceptionVO> messageList = new ArrayList<>();


			// The same 100-per-message chunking as the student notices.
			for (int i = 0; i * 100 < teacherNoList.size(); i++) {
				List<String> tempList = new ArrayList<>();
				if (i == (teacherNoList.size() / 100)) {
					tempList = teacherNoList.subList(i * 100, teacherNoList.size());
				} else {
					tempList = teacherNoList.subList(i * 100, (i + 1) * 100);
				}

				String personNoStr = StringUtil.join(tempList, ",");


				MessageReceptionVO messageReception = generatorSameMessage(content, personNoStr);
				messageList.add(messageReception);
			}


			R sendMsgR = sendMessageClient.sendMessageList(messageList);
			isSuccess = sendMsgR.isSuccess();
		}
		return isSuccess;
	}

	/**
	 * Builds one notice with a fixed classify, name and title, used by both notice paths of the
	 * batch reject. personNos may hold several comma-joined numbers, and the creator and tenant
	 * come from the current user.
	 */
	public MessageReceptionVO generatorSameMessage(String content, String personNos) {
		BladeUser user = SecureUtil.getUser();
		MessageReceptionVO messageReception = new MessageReceptionVO();
		messageReception.setClassify("MESSAGE_CLASSIFY_STUDENT_COLLECT_REMIND");
		messageReception.setContent(content);
		messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
		messageReception.setName("学生信息采集被退回");
		messageReception.setTitle("学生信息采集被退回");
		messageReception.setPersonNo(personNos);
		messageReception.setCreateUser(user.getUserId());
		messageReception.setCreateTime(DateUtil.now());
		messageReception.setTenantId(user.getTenantId());
		messageReception.setIsDeleted(0);
		return messageReception;
	}

	/**
	 * Mobile list of collect records. Unlike the web version, it also limits rows by the viewer's
	 * classes or managed depts and picks the approve role from the user's roles. Every returned
	 * row gets the student photo of the type set in the student_photo_type parameter.
	 */
	@Override
	public IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {

		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		//获取当前登录账号信息
		BladeUser currentUser = AuthUtil.getUser();
		log.info("currentUser = {}, roleId = {}", currentUser, currentUser.getRoleId());

		//当前用户选中 的角色，主要是为辅导员 提供
		String roleIdStr = "";
		// For a multi-role user, the first role whose alias is headmaster or tutor becomes the
		// approve role, and every class linked to the teacher limits the rows. If no role matches,
		// roleIdStr stays empty and no approve role is set.
		if (currentUser.getRoleId().contains(",")) {
			String[] splits = currentUser.getRoleId().split(",");
			for (int i = 0; i < splits.length; i++) {
				// One remote alias lookup is made per role until a match is found.
				String data = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
				if ("headmaster".equals(data) || "tutor".equals(data)) {
					roleIdStr = splits[i];
					List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
					if (classList != null && !classList.isEmpty()) {
						List<Long> classIds = new ArrayList<>(classList.size());
						classList.forEach(vo -> {
							classIds.add(vo.getId());
						});
						studentCollect.setClassIds(classIds);
					}
					break;
				}
			}

		} else {
			// For a single role the whole role id string is used as is. The teacher type comes
			// from the role name, with tutor giving "16" and headmaster giving "18".
			roleIdStr = currentUser.getRoleId();
			log.info("roleIdStr = {}", roleIdStr);
			String teacherType = "";
			if ("tutor".equals(currentUser.getRoleName())) {
				teacherType = "16";
			} else if ("headmaster".equals(currentUser.getRoleName())) {
				teacherType = "18";
			} else if ("dept_manager".equals(currentUser.getRoleName()) || "College Student Work Office".equals(currentUser.getRoleName()) || "College leaders".equals(currentUser.getRoleName())) {

				//查询学院负责人 管理的信息
				Long teacherId = currentUser.getUserId();
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
				// Only the R wrapper is null-checked; a null data list is passed on as the dept
				// filter.
				if (managerDeptId != null) {

					List<Long> deptIdList = managerDeptId.getData();
					studentCollect.setDeptIdList(deptIdList);
				}
			}
			if (StrUtil.isNotBlank(teacherType)) {
				List<Long> classIdList = classTeacherService.queryClassIdByTeacher(currentUser.getUserId(), teacherType);
				studentCollect.setClassIds(classIdList);
			}
		}

        /*1待学生重填；0退回辅导员 */
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		if ("noSubmitStu".equals(studentCollect.getTabType())) {
			//未提交学生
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuByMobilePage(page, studentCollect);
		} else if ("approve".equals(studentCollect.getTabType())) {
			//已审批学生
			if (StrUtil.isNotBlank(roleIdStr)) {
				// Parses the chosen role id, so roleIdStr must be a plain number at this point.
				studentCollect.setApproveRole(new Long(roleIdStr));
			}
			studentCollectVOS = baseMapper.approveByMobilePage(page, studentCollect);
		} else if ("noApprove".equals(studentCollect.getTabType())) {
			//待审批学生
			if (StrUtil.isNotBlank(roleIdStr)) {
				studentCollect.setApproveRole(new Long(roleIdStr));
			}
			studentCollectVOS = baseMapper.noApproveByMobilePage(page, studentCollect);

			//审批流程
			if (studentCollectVOS != null && !studentCollectVOS.isEmpty()) {
				studentCollectVOS.forEach(vo -> {
					// The same two display modes as the web list, with one flow query or history
					// query per row.
					if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {

						List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = getBatchFlow(studentCollect);
						vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
					} else {
						Map<Long, List<StuCollectBatchFlowVO>> flowVOMap = getBatchFlowHistory(studentCollect);
						log.info("list = {}", flowVOMap);
						if (flowVOMap.containsKey(vo.getId())) {
							List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
							// Unlike the web list, the current marker is not set again here; it
							// relies on getBatchFlowHistory having marked the last entry.
							vo.setStuCollectBatchFlowList(flowVO);
						}
					}
				});
			}
		}

		String photoType = SysCache.getParamByKey("student_photo_type");

		if (studentCollectVOS != null && !studentCollectVOS.isEmpty()) {
			studentCollectVOS.forEach(vo -> {
				// One photo lookup per row, stored on the examsPhoto field.
				String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(), photoType);

				vo.setExamsPhoto(photo);
			});
		}


		return page.setRecords(studentCollectVOS);
	}

	/**
	 * Builds a flow display for the viewer. It returns the batch's enabled steps in sort order up
	 * to and including the first step whose approve role equals the user's full roleId string, and
	 * marks that step current. Example: steps with roles [3, 7, 11] and user "7" give [3, 7] with
	 * 7 current. A multi-role user such as "5,9" never matches, so all steps come back and none is
	 * current.
	 */
	private List<StuCollectBatchFlowVO> getBatchFlow(StudentCollectVO studentCollect) {
		BladeUser currentUser = SecureUtil.getUser();

		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
			.eq(StuCollectBatchFlow::getIsEnable, 1)
			.orderByAsc(StuCollectBatchFlow::getSort));

		List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = new ArrayList<>();
		if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
			boolean isCurrent = false;
			for (StuCollectBatchFlow vo : stuCollectBatchFlowList) {
				StuCollectBatchFlowVO stuCollectBatchFlowVO = StuCollectBatchFlowWrapper.build().entityVO(vo);
				if (stuCollectBatchFlowVO != null && Func.isNotEmpty(stuCollectBatchFlowVO.getApproveRole()) && currentUser.getRoleId().equals(stuCollectBatchFlowVO.getApproveRole().toString())) {
					stuCollectBatchFlowVO.setIsCurrent("1");
					isCurrent = true;
				}
				stuCollectBatchFlowVOList.add(stuCollectBatchFlowVO);
				if (isCurrent) {
					break;
				}

			}

		}
		return stuCollectBatchFlowVOList;
	}

	/**
	 * Groups the mapper's history rows by collect id, dropping rows without one, and marks the
	 * last row of each group as current. groupingBy keeps each group in the order the mapper
	 * returned its rows, so "last" means the last row of that order.
	 */
	private Map<Long, List<StuCollectBatchFlowVO>> getBatchFlowHistory(StudentCollectVO studentCollectVO) {
		Map<Long, List<StuCollectBatchFlowVO>> resultMap = new HashMap<>();
		List<StuCollectBatchFlowVO> list = baseMapper.getHistoryForNoApproveList(studentCollectVO);
		resultMap = list.stream().filter(obj -> Func.isNotEmpty(obj.getCollectId())).collect(Collectors.groupingBy(StuCollectBatchFlowVO::getCollectId));
		for (Map.Entry<Long, List<StuCollectBatchFlowVO>> entry : resultMap.entrySet()) {
			List<StuCollectBatchFlowVO> entryList = entry.getValue();
			if (entryList.size() > 0) {
				entryList.get(entryList.size() - 1).setIsCurrent("1");
			}
		}

		return resultMap;
	}

	/**
	 * Mobile tab counts, done by running the three mobile queries unpaged and taking sizes. Unlike
	 * the mobile list, it sets no approve role, class ids or dept ids itself, so it counts with
	 * whatever filters the caller put on the VO.
	 */
	@Override
	public StudentCollectVO getStudentNumberByMobile(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());

		if (stuCollectBatch != null) {
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}

		String noSubmitStuNumber = "0";
		studentCollect.setStatusList(getStatusList());
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuByMobilePage(null, studentCollect);
		if (noSubmitList != null && !noSubmitList.isEmpty()) {
			noSubmitStuNumber = noSubmitList.size() + "";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);

		String approveNumber = "0";
		List<StudentCollectVO> approveList = baseMapper.approveByMobilePage(null, studentCollect);
		if (approveList != null && !approveList.isEmpty()) {
			approveNumber = approveList.size() + "";
		}
		studentCollectVO.setApproveNumber(approveNumber);

		String noApproveNumber = "0";
		List<StudentCollectVO> noApproveList = baseMapper.noApproveByMobilePage(null, studentCollect);
		if (noApproveList != null && !noApproveList.isEmpty()) {
			noApproveNumber = noApproveList.size() + "";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);

		return studentCollectVO;
	}

	/**
	 * Copies one collect's approved detail values into the student base tables. Details are split
	 * by classify code "01" to "10". Single-record sections are merged into the existing row, or a
	 * new row keyed by the student id. Multi-record sections are deleted for the student and
	 * inserted again. Codes outside that range are ignored. It returns TRUE when it ends normally;
	 * failures show only as exceptions.
	 */
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean updateInfo(StudentCollectVO studentCollect) {
		BladeUser currentUser = SecureUtil.getUser();

		// Details are cached per collect id. saveOrUpdate clears this entry when a submission is
		// edited, so approvals after an edit read the new values.
		List<StudentCollectDetailVO> studentCollectDetailList = (List<StudentCollectDetailVO>) CacheUtil.get("basedata:studentCollect",
			"collectDetailList:", studentCollect.getId(),
			() -> {
				StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
				studentCollectDetailVO.setCollectId(studentCollect.getId());
				List<StudentCollectDetailVO> studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
				return studentCollectDetailS;
			});
		//按栏目字段分
		List<StudentCollectDetailVO> baseInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> connectionInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> familyInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> subInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> photoInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> enrolInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> economicsInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> eduInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> workInfoList = new ArrayList<>();
		List<StudentCollectDetailVO> preHonorInfoList = new ArrayList<>();
		if (studentCollectDetailList != null && !studentCollectDetailList.isEmpty()) {
			studentCollectDetailList.forEach(vo -> {
				if ("01".equals(vo.getFieldClassify())) {
					baseInfoList.add(vo);
				} else if ("02".equals(vo.getFieldClassify())) {
					connectionInfoList.add(vo);
				} else if ("03".equals(vo.getFieldClassify())) {
					familyInfoList.add(vo);
				} else if ("04".equals(vo.getFieldClassify())) {
					subInfoList.add(vo);
				} else if ("05".equals(vo.getFieldClassify())) {
					photoInfoList.add(vo);
				} else if ("06".equals(vo.getFieldClassify())) {
					enrolInfoList.add(vo);
				} else if ("07".equals(vo.getFieldClassify())) {
					economicsInfoList.add(vo);
				} else if ("08".equals(vo.getFieldClassify())) {
					eduInfoList.add(vo);
				} else if ("09".equals(vo.getFieldClassify())) {
					workInfoList.add(vo);
				} else if ("10".equals(vo.getFieldClassify())) {
					preHonorInfoList.add(vo);
				}
			});
		}

		//1:更新学生基本信息
		if (baseInfoList != null && !baseInfoList.isEmpty()) {
			Map<String, Object> updateStuMap = new HashMap<>();
			baseInfoList.forEach(vo -> {
				updateStuMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			// The student row must exist, because publicUpdateEntity calls getClass on the object
			// it receives.
			Student student = studentService.getById(studentCollect.getStudentId());
			student = (Student) publicUpdateEntity(updateStuMap, student);
			studentService.updateStudentByIdAndCache(student);

		}
		//2:更新学生家庭联系信息
		if (connectionInfoList != null && !connectionInfoList.isEmpty()) {

			Map<String, Object> updateConnectionMap = new HashMap<>();
			connectionInfoList.forEach(vo -> {
				updateConnectionMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			// Connection rows share their id with the student id: they are looked up by the
			// student id and created with it.
			StudentConnection studentConnection = studentConnectionService.getById(studentCollect.getStudentId());
			if (studentConnection == null || Func.isEmpty(studentConnection.getId())) {
				studentConnection = new StudentConnection();
			}
			studentConnection = (StudentConnection) publicUpdateEntity(updateConnectionMap, studentConnection);
			//更新
			if (Func.isEmpty(studentConnection.getId())) {
				studentConnection.setId(studentCollect.getStudentId());
				studentConnection.setStudentId(studentCollect.getStudentId());
				studentConnection.setCreateUser(currentUser.getUserId());
				studentConnection.setCreateTime(DateUtil.now());
				studentConnection.setIsDeleted(0);
				studentConnectionService.save(studentConnection);
			} else {
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(DateUtil.now());
				studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
			}
		}

		//3:更新学生家庭成员信息
		if (familyInfoList != null && !familyInfoList.isEmpty()) {
			// The student's family rows are replaced as a whole: all existing ones are deleted
			// first, then one row per entry from voToMap is inserted.
			studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String, Object>> updateFamilyInfoMapList = voToMap(familyInfoList);
			List<StudentFamily> familyInfoListS = new ArrayList<>();
			updateFamilyInfoMapList.forEach(map -> {
				StudentFamily studentFamily = new StudentFamily();
				studentFamily = (StudentFamily) publicUpdateEntity(map, studentFamily);
				studentFamily.setStudentId(studentCollect.getStudentId());
				studentFamily.setCreateUser(currentUser.getUserId());
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setIsDeleted(0);
				familyInfoListS.add(studentFamily);
			});
			//更新
			studentFamilyService.saveBatchStudentFamily(familyInfoListS);
		}

		//4:更新学生附加信息
		if (subInfoList != null && !subInfoList.isEmpty()) {
			Map<String, Object> updateSubInfoMap = new HashMap<>();
			subInfoList.forEach(vo -> {
				updateSubInfoMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
			if (studentSubinfo == null || Func.isEmpty(studentSubinfo.getId())) {
				studentSubinfo = new StudentSubinfo();
			}
			studentSubinfo = (StudentSubinfo) publicUpdateEntity(updateSubInfoMap, studentSubinfo);
			//更新
			if (Func.isEmpty(studentSubinfo.getId())) {
				studentSubinfo.setId(studentCollect.getStudentId());
				studentSubinfo.setStudentId(studentCollect.getStudentId());
				studentSubinfo.setCreateUser(currentUser.getUserId());
				studentSubinfo.setCreateTime(DateUtil.now());
				studentSubinfo.setIsDeleted(0);
				studentSubInfoService.save(studentSubinfo);
			} else {
				studentSubinfo.setUpdateUser(currentUser.getUserId());
				studentSubinfo.setUpdateTime(DateUtil.now());
				studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentSubinfo);
			}
		}

		//5:更新学生照片信息
		if (photoInfoList != null && !photoInfoList.isEmpty()) {
			Map<String, Object> updatePhotoInfoMap = new HashMap<>();
			photoInfoList.forEach(vo -> {
				updatePhotoInfoMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());

			if (studentPhoto == null || Func.isEmpty(studentPhoto.getId())) {
				studentPhoto = new StudentPhoto();
			}
			studentPhoto = (StudentPhoto) publicUpdateEntity(updatePhotoInfoMap, studentPhoto);
			//更新
			if (Func.isEmpty(studentPhoto.getId())) {
				studentPhoto.setId(studentCollect.getStudentId());
				studentPhoto.setStudentId(studentCollect.getStudentId());
				studentPhoto.setCreateUser(currentUser.getUserId());
				studentPhoto.setCreateTime(DateUtil.now());
				studentPhoto.setIsDeleted(0);
				studentPhotoService.save(studentPhoto);
			} else {
				studentPhoto.setUpdateUser(currentUser.getUserId());
				studentPhoto.setUpdateTime(DateUtil.now());
				studentPhotoService.saveOrUpdateStudentPhoto(studentPhoto);
			}
		}

		//6:更新学生入学信息
		if (enrolInfoList != null && !enrolInfoList.isEmpty()) {
			Map<String, Object> updateEnrolInfoMap = new HashMap<>();
			enrolInfoList.forEach(vo -> {
				updateEnrolInfoMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			StudentEnrol studentEnrol = studentEnrolService.getById(studentCollect.getStudentId());

			if (studentEnrol == null || Func.isEmpty(studentEnrol.getId())) {
				studentEnrol = new StudentEnrol();
			}
			studentEnrol = (StudentEnrol) publicUpdateEntity(updateEnrolInfoMap, studentEnrol);
			//更新
			if (Func.isEmpty(studentEnrol.getId())) {
				// The enrol row takes the student id as its primary key only; unlike the other
				// single-record sections, no separate studentId is set.
				studentEnrol.setId(studentCollect.getStudentId());
				studentEnrol.setCreateUser(currentUser.getUserId());
				studentEnrol.setCreateTime(DateUtil.now());
				studentEnrol.setIsDeleted(0);
				studentEnrolService.save(studentEnrol);
			} else {
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setUpdateTime(DateUtil.now());
				studentEnrolService.saveOrUpdateStudentEnrol(studentEnrol);
			}
		}

		//7:更新学生经济情况信息
		if (economicsInfoList != null && !economicsInfoList.isEmpty()) {
			Map<String, Object> updateEconomicsInfoMap = new HashMap<>();
			economicsInfoList.forEach(vo -> {
				updateEconomicsInfoMap.put(vo.getFieldName(), vo.getModifyValue());
			});
			// Economics data is stored per school year. With no current term, the query has no
			// year filter and the first economics row of any year for the student is taken.
			SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
			StudentEconomics query = new StudentEconomics();
			if (schoolCalendar != null) {
				query.setSchoolYear(schoolCalendar.getSchoolYear());
			}
			query.setStudentId(studentCollect.getStudentId());
			List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));

			StudentEconomics studentEconomics ;
			if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
				studentEconomics = studentEconomicsList.get(0);
			} else {
				studentEconomics = new StudentEconomics();
			}
			studentEconomics = (StudentEconomics) publicUpdateEntity(updateEconomicsInfoMap, studentEconomics);
			//更新
			if (Func.isEmpty(studentEconomics.getId())) {
				studentEconomics.setStudentId(studentCollect.getStudentId());
				if (schoolCalendar != null) {
					studentEconomics.setSchoolYear(schoolCalendar.getSchoolYear());
				}
			}

			StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomics);
			List<StudentEconomicsDetail> studentEconomicsDetailList = new ArrayList<>();
			// A comma list of family types becomes one "family_type" detail per value, so "2,5"
			// gives two details with type numbers "2" and "5". A blank value sets no detail list
			// at all.
			if (StringUtils.isNotBlank(studentEconomicsVO.getFamilyType())) {
				if (studentEconomicsVO.getFamilyType().contains(",")) {
					String[] split = studentEconomicsVO.getFamilyType().split(",");
					for (String s : split) {
						StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
						studentEconomicsDetail.setType("family_type");
						studentEconomicsDetail.setTypeNumber(s);
						studentEconomicsDetail.setIsDeleted(0);
						studentEconomicsDetailList.add(studentEconomicsDetail);
					}
				} else {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					studentEconomicsDetail.setType("family_type");
					studentEconomicsDetail.setTypeNumber(studentEconomicsVO.getFamilyType());
					studentEconomicsDetail.setIsDeleted(0);
					studentEconomicsDetailList.add(studentEconomicsDetail);
				}
				studentEconomicsVO.setStudentEconomicsDetailList(studentEconomicsDetailList);

			}

			studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomicsVO);
		}

		//8:更新学生教育经历信息
		if (eduInfoList != null && !eduInfoList.isEmpty()) {
			// Education, work and pre-honor rows follow the same delete-then-insert replacement as
			// family rows.
			studentEduService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String, Object>> updateEduInfoMapList = voToMap(eduInfoList);
			List<StudentEdu> eduInfoListS = new ArrayList<>();
			updateEduInfoMapList.forEach(map -> {
				StudentEdu studentEdu = new StudentEdu();
				studentEdu = (StudentEdu) publicUpdateEntity(map, studentEdu);
				studentEdu.setStudentId(studentCollect.getStudentId());
				studentEdu.setCreateUser(currentUser.getUserId());
				studentEdu.setCreateTime(DateUtil.now());
				studentEdu.setIsDeleted(0);
				eduInfoListS.add(studentEdu);
			});
			//更新

			studentEduService.saveBatch(eduInfoListS);
		}

		//9:更新学生社会工作信息
		if (workInfoList != null && !workInfoList.isEmpty()) {
			studentWorkService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String, Object>> updateWorkInfoMapList = voToMap(workInfoList);
			List<StudentWork> studentWorkList = new ArrayList<>();
			updateWorkInfoMapList.forEach(map -> {
				StudentWork studentWork = new StudentWork();
				studentWork = (StudentWork) publicUpdateEntity(map, studentWork);
				studentWork.setStudentId(studentCollect.getStudentId());
				studentWork.setCreateUser(currentUser.getUserId());
				studentWork.setCreateTime(DateUtil.now());
				studentWork.setIsDeleted(0);
				studentWorkList.add(studentWork);
			});

			//更新
			studentWorkService.saveBatch(studentWorkList);
		}

		//10:更新学生先修学分及荣誉信息
		if (preHonorInfoList != null && !preHonorInfoList.isEmpty()) {
			studentPreHonorService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String, Object>> updatePreHonorInfoMapList = voToMap(preHonorInfoList);
			List<StudentPreHonor> studentPreHonorList = new ArrayList<>();
			updatePreHonorInfoMapList.forEach(map -> {
				StudentPreHonor studentPreHonor = new StudentPreHonor();
				studentPreHonor = (StudentPreHonor) publicUpdateEntity(map, studentPreHonor);
				studentPreHonor.setStudentId(studentCollect.getStudentId());
				studentPreHonor.setCreateUser(currentUser.getUserId());
				studentPreHonor.setCreateTime(DateUtil.now());
				studentPreHonor.setIsDeleted(0);
				studentPreHonorList.add(studentPreHonor);
			});

			//更新
			studentPreHonorService.saveBatch(studentPreHonorList);
		}

		return Boolean.TRUE;
	}


	/**
	 * Batch form of updateInfo for many collects. Entities are gathered into lists and saved per
	 * table after the loop. Inside the loop the current term is read once, and the multi-record
	 * deletes and economics saves still happen per collect. After each batch update, the Redis
	 * entries for the updated connection, sub-info, photo and enrol rows are cleared.
	 */
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean updateInfoBatch(List<StudentCollectVO> studentCollectList) {
		boolean isSuccess = true;
		BladeUser currentUser = SecureUtil.getUser();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();

		List<Student> studentList = new ArrayList<>();
		List<StudentConnection> connectionInfoAddList = new ArrayList<>();
		List<StudentConnection> connectionInfoUpdateList = new ArrayList<>();
		List<StudentFamily> familyInfoListS = new ArrayList<>();
		List<StudentSubinfo> subInfoAddList = new ArrayList<>();
		List<StudentSubinfo> subInfoUpdateList = new ArrayList<>();
		List<StudentPhoto> photoInfoAddList = new ArrayList<>();
		List<StudentPhoto> photoInfoUpdateList = new ArrayList<>();
		List<StudentEnrol> enrolInfoAddList = new ArrayList<>();
		List<StudentEnrol> enrolInfoUpdateList = new ArrayList<>();

		List<StudentEdu> eduInfoListS = new ArrayList<>();
		List<StudentWork> studentWorkList = new ArrayList<>();
		List<StudentPreHonor> studentPreHonorList = new ArrayList<>();


		studentCollectList.forEach(studentCollect -> {
			List<StudentCollectDetailVO> studentCollectDetailList = (List<StudentCollectDetailVO>) CacheUtil.get("basedata:studentCollect",
				"collectDetailList:", studentCollect.getId(),
				() -> {
					StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
					studentCollectDetailVO.setCollectId(studentCollect.getId());
					List<StudentCollectDetailVO> studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
					return studentCollectDetailS;
				});
			//按栏目字段分
			List<StudentCollectDetailVO> baseInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> connectionInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> familyInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> subInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> photoInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> enrolInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> economicsInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> eduInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> workInfoList = new ArrayList<>();
			List<StudentCollectDetailVO> preHonorInfoList = new ArrayList<>();
			if (studentCollectDetailList != null && !studentCollectDetailList.isEmpty()) {
				studentCollectDetailList.forEach(vo -> {
					if ("01".equals(vo.getFieldClassify())) {
						baseInfoList.add(vo);
					} else if ("02".equals(vo.getFieldClassify())) {
						connectionInfoList.add(vo);
					} else if ("03".equals(vo.getFieldClassify())) {
						familyInfoList.add(vo);
					} else if ("04".equals(vo.getFieldClassify())) {
						subInfoList.add(vo);
					} else if ("05".equals(vo.getFieldClassify())) {
						photoInfoList.add(vo);
					} else if ("06".equals(vo.getFieldClassify())) {
						enrolInfoList.add(vo);
					} else if ("07".equals(vo.getFieldClassify())) {
						economicsInfoList.add(vo);
					} else if ("08".equals(vo.getFieldClassify())) {
						eduInfoList.add(vo);
					} else if ("09".equals(vo.getFieldClassify())) {
						workInfoList.add(vo);
					} else if ("10".equals(vo.getFieldClassify())) {
						preHonorInfoList.add(vo);
					}
				});
			}

			//1:更新学生基本信息
			if (baseInfoList != null && !baseInfoList.isEmpty()) {
				Map<String, Object> updateStuMap = new HashMap<>();
				baseInfoList.forEach(vo -> {
					updateStuMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				Student student = studentService.getById(studentCollect.getStudentId());
				student = (Student) publicUpdateEntity(updateStuMap, student);
				// Unlike updateInfo, the update audit columns of the student are set here, because
				// the batch update below takes them from the entity.
				student.setUpdateUser(currentUser.getUserId());
				student.setUpdateTime(DateUtil.now());
				studentList.add(student);
			}
			//2:更新学生家庭联系信息
			if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
				Map<String, Object> updateConnectionMap = new HashMap<>();
				connectionInfoList.forEach(vo -> {
					updateConnectionMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				StudentConnection studentConnection = studentConnectionService.getById(studentCollect.getStudentId());
				if (studentConnection == null || Func.isEmpty(studentConnection.getId())) {
					studentConnection = new StudentConnection();
				}
				studentConnection = (StudentConnection) publicUpdateEntity(updateConnectionMap, studentConnection);
				//更新
				if (Func.isEmpty(studentConnection.getId())) {
					studentConnection.setId(studentCollect.getStudentId());
					studentConnection.setStudentId(studentCollect.getStudentId());
					studentConnection.setCreateUser(currentUser.getUserId());
					studentConnection.setCreateTime(DateUtil.now());
					studentConnection.setIsDeleted(0);
					connectionInfoAddList.add(studentConnection);
				} else {
					studentConnection.setUpdateUser(currentUser.getUserId());
					studentConnection.setUpdateTime(DateUtil.now());
					connectionInfoUpdateList.add(studentConnection);
				}
			}

			//3:更新学生家庭成员信息
			if (familyInfoList != null && !familyInfoList.isEmpty()) {
				// The delete runs inside the loop, but the new family rows are inserted only after
				// every collect has been parsed.
				studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String, Object>> updateFamilyInfoMapList = voToMap(familyInfoList);
				updateFamilyInfoMapList.forEach(map -> {
					StudentFamily studentFamily = new StudentFamily();
					studentFamily = (StudentFamily) publicUpdateEntity(map, studentFamily);
					studentFamily.setStudentId(studentCollect.getStudentId());
					studentFamily.setCreateUser(currentUser.getUserId());
					studentFamily.setCreateTime(DateUtil.now());
					studentFamily.setIsDeleted(0);
					familyInfoListS.add(studentFamily);
				});
			}

			//4:更新学生附加信息
			if (subInfoList != null && !subInfoList.isEmpty()) {
				Map<String, Object> updateSubInfoMap = new HashMap<>();
				subInfoList.forEach(vo -> {
					updateSubInfoMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
				if (studentSubinfo == null || Func.isEmpty(studentSubinfo.getId())) {
					studentSubinfo = new StudentSubinfo();
				}
				studentSubinfo = (StudentSubinfo) publicUpdateEntity(updateSubInfoMap, studentSubinfo);
				//更新
				if (Func.isEmpty(studentSubinfo.getId())) {
					studentSubinfo.setId(studentCollect.getStudentId());
					studentSubinfo.setStudentId(studentCollect.getStudentId());
					studentSubinfo.setCreateUser(currentUser.getUserId());
					studentSubinfo.setCreateTime(DateUtil.now());
					studentSubinfo.setIsDeleted(0);
					subInfoAddList.add(studentSubinfo);
				} else {
					studentSubinfo.setUpdateUser(currentUser.getUserId());
					studentSubinfo.setUpdateTime(DateUtil.now());
					subInfoUpdateList.add(studentSubinfo);
				}
			}

			//5:更新学生照片信息
			if (photoInfoList != null && !photoInfoList.isEmpty()) {
				Map<String, Object> updatePhotoInfoMap = new HashMap<>();
				photoInfoList.forEach(vo -> {
					updatePhotoInfoMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());

				if (studentPhoto == null || Func.isEmpty(studentPhoto.getId())) {
					studentPhoto = new StudentPhoto();
				}
				studentPhoto = (StudentPhoto) publicUpdateEntity(updatePhotoInfoMap, studentPhoto);
				//更新
				if (Func.isEmpty(studentPhoto.getId())) {
					studentPhoto.setId(studentCollect.getStudentId());
					studentPhoto.setStudentId(studentCollect.getStudentId());
					studentPhoto.setCreateUser(currentUser.getUserId());
					studentPhoto.setCreateTime(DateUtil.now());
					studentPhoto.setIsDeleted(0);
					photoInfoAddList.add(studentPhoto);
				} else {
					studentPhoto.setUpdateUser(currentUser.getUserId());
					studentPhoto.setUpdateTime(DateUtil.now());
					photoInfoUpdateList.add(studentPhoto);
				}
			}

			//6:更新学生入学信息
			if (enrolInfoList != null && !enrolInfoList.isEmpty()) {
				Map<String, Object> updateEnrolInfoMap = new HashMap<>();
				enrolInfoList.forEach(vo -> {
					updateEnrolInfoMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				StudentEnrol studentEnrol = studentEnrolService.getById(studentCollect.getStudentId());

				if (studentEnrol == null || Func.isEmpty(studentEnrol.getId())) {
					studentEnrol = new StudentEnrol();
				}
				studentEnrol = (StudentEnrol) publicUpdateEntity(updateEnrolInfoMap, studentEnrol);
				//更新
				if (Func.isEmpty(studentEnrol.getId())) {
					studentEnrol.setId(studentCollect.getStudentId());
					studentEnrol.setCreateUser(currentUser.getUserId());
					studentEnrol.setCreateTime(DateUtil.now());
					studentEnrol.setIsDeleted(0);
					enrolInfoAddList.add(studentEnrol);
				} else {
					studentEnrol.setUpdateUser(currentUser.getUserId());
					studentEnrol.setUpdateTime(DateUtil.now());
					enrolInfoUpdateList.add(studentEnrol);
				}
			}

			//7:更新学生经济情况信息
			if (economicsInfoList != null && !economicsInfoList.isEmpty()) {
				Map<String, Object> updateEconomicsInfoMap = new HashMap<>();
				economicsInfoList.forEach(vo -> {
					updateEconomicsInfoMap.put(vo.getFieldName(), vo.getModifyValue());
				});
				StudentEconomics query = new StudentEconomics();
				if (schoolCalendar != null) {
					query.setSchoolYear(schoolCalendar.getSchoolYear());
				}
				query.setStudentId(studentCollect.getStudentId());
				List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));

				StudentEconomics studentEconomics ;
				if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
					studentEconomics = studentEconomicsList.get(0);
				} else {
					studentEconomics = new StudentEconomics();
				}
				studentEconomics = (StudentEconomics) publicUpdateEntity(updateEconomicsInfoMap, studentEconomics);
				//更新
				if (Func.isEmpty(studentEconomics.getId())) {
					studentEconomics.setStudentId(studentCollect.getStudentId());
					if (schoolCalendar != null) {
						studentEconomics.setSchoolYear(schoolCalendar.getSchoolYear());
					}
				}

				StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomics);
				List<StudentEconomicsDetail> studentEconomicsDetailList = new ArrayList<>();
				if (StringUtils.isNotBlank(studentEconomicsVO.getFamilyType())) {
					if (studentEconomicsVO.getFamilyType().contains(",")) {
						String[] split = studentEconomicsVO.getFamilyType().split(",");
						for (String s : split) {
							StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
							studentEconomicsDetail.setType("family_type");
							studentEconomicsDetail.setTypeNumber(s);
							studentEconomicsDetail.setIsDeleted(0);
							studentEconomicsDetailList.add(studentEconomicsDetail);
						}
					} else {
						StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
						studentEconomicsDetail.setType("family_type");
						studentEconomicsDetail.setTypeNumber(studentEconomicsVO.getFamilyType());
						studentEconomicsDetail.setIsDeleted(0);
						studentEconomicsDetailList.add(studentEconomicsDetail);
					}
					studentEconomicsVO.setStudentEconomicsDetailList(studentEconomicsDetailList);

				}

				// Economics rows are saved per collect inside the loop and are not part of the
				// isSuccess chain below.
				studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomicsVO);
			}

			//8:更新学生教育经历信息
			if (eduInfoList != null && !eduInfoList.isEmpty()) {
				studentEduService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String, Object>> updateEduInfoMapList = voToMap(eduInfoList);
				updateEduInfoMapList.forEach(map -> {
					StudentEdu studentEdu = new StudentEdu();
					studentEdu = (StudentEdu) publicUpdateEntity(map, studentEdu);
					studentEdu.setStudentId(studentCollect.getStudentId());
					studentEdu.setCreateUser(currentUser.getUserId());
					studentEdu.setCreateTime(DateUtil.now());
					studentEdu.setIsDeleted(0);
					eduInfoListS.add(studentEdu);
				});
			}

			//9:更新学生社会工作信息
			if (workInfoList != null && !workInfoList.isEmpty()) {
				studentWorkService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String, Object>> updateWorkInfoMapList = voToMap(workInfoList);
				updateWorkInfoMapList.forEach(map -> {
					StudentWork studentWork = new StudentWork();
					studentWork = (StudentWork) publicUpdateEntity(map, studentWork);
					studentWork.setStudentId(studentCollect.getStudentId());
					studentWork.setCreateUser(currentUser.getUserId());
					studentWork.setCreateTime(DateUtil.now());
					studentWork.setIsDeleted(0);
					studentWorkList.add(studentWork);
				});

			}

			//10:更新学生先修学分及荣誉信息
			if (preHonorInfoList != null && !preHonorInfoList.isEmpty()) {
				studentPreHonorService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String, Object>> updatePreHonorInfoMapList = voToMap(preHonorInfoList);
				updatePreHonorInfoMapList.forEach(map -> {
					StudentPreHonor studentPreHonor = new StudentPreHonor();
					studentPreHonor = (StudentPreHonor) publicUpdateEntity(map, studentPreHonor);
					studentPreHonor.setStudentId(studentCollect.getStudentId());
					studentPreHonor.setCreateUser(currentUser.getUserId());
					studentPreHonor.setCreateTime(DateUtil.now());
					studentPreHonor.setIsDeleted(0);
					studentPreHonorList.add(studentPreHonor);
				});

			}
		});

		if (CollectionUtil.isNotEmpty(studentList)) {
			// Each later write runs only while isSuccess is still true, so the first failed batch
			// skips the rest and the method returns false.
			isSuccess = studentService.updateStudentByIdAndCacheBatch(studentList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(connectionInfoAddList)) {
			isSuccess = studentConnectionService.saveBatch(connectionInfoAddList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(connectionInfoUpdateList)) {
			isSuccess = studentConnectionService.updateBatchById(connectionInfoUpdateList);
			if (isSuccess) {
				connectionInfoUpdateList.forEach(studentConnection -> {
					// The key is "basedata:student::studentConnection:id:" plus the row id,
					// cleared so the next read reloads the updated row.
					String redisKey = "basedata:student"
						.concat("::")
						.concat("studentConnection:id:")
						.concat(studentConnection.getId() + "");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}

		if (isSuccess && CollectionUtil.isNotEmpty(familyInfoListS)) {
			isSuccess = studentFamilyService.saveBatchStudentFamily(familyInfoListS);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(subInfoAddList)) {
			isSuccess = studentSubInfoService.saveBatch(subInfoAddList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(subInfoUpdateList)) {
			isSuccess = studentSubInfoService.updateBatchById(subInfoUpdateList);
			if (isSuccess) {
				subInfoUpdateList.forEach(studentSubInfo -> {
					String redisKey = "basedata:student"
						.concat("::")
						.concat("studentSubInfo:id:")
						.concat(studentSubInfo.getId() + "");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}

		if (isSuccess && CollectionUtil.isNotEmpty(photoInfoAddList)) {
			isSuccess = studentPhotoService.saveBatch(photoInfoAddList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(photoInfoUpdateList)) {
			isSuccess = studentPhotoService.updateBatchById(photoInfoUpdateList);
			if (isSuccess) {
				photoInfoUpdateList.forEach(studentPhoto -> {
					// Photo keys use the student id, and clearAll is also called with the same key
					// after clearOne.
					String redisKey = "basedata:student"
						.concat("::")
						.concat("studentPhoto:id:")
						.concat(studentPhoto.getStudentId() + "");
					RedisCacheUtils.clearOne(redisKey);
					RedisCacheUtils.clearAll(redisKey);
				});
			}
		}

		if (isSuccess && CollectionUtil.isNotEmpty(enrolInfoAddList)) {
			isSuccess = studentEnrolService.saveBatch(enrolInfoAddList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(enrolInfoUpdateList)) {
			isSuccess = studentEnrolService.updateBatchById(enrolInfoUpdateList);
			if (isSuccess) {
				enrolInfoUpdateList.forEach(studentEnrol -> {
					String redisKey = "basedata:student"
						.concat("::")
						.concat("studentEnrol:id:")
						.concat(studentEnrol.getId() + "");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}

		if (isSuccess && CollectionUtil.isNotEmpty(eduInfoListS)) {
			isSuccess = studentEduService.saveBatch(eduInfoListS);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(studentWorkList)) {
			isSuccess = studentWorkService.saveBatch(studentWorkList);
		}

		if (isSuccess && CollectionUtil.isNotEmpty(studentPreHonorList)) {
			isSuccess = studentPreHonorService.saveBatch(studentPreHonorList);
		}


		return isSuccess;
	}

	/**
	 * Turns multi-record fields into one map per record. Each detail holds one field as a comma
	 * list, and position i across all lists forms record i. Example: name "A,B" and relation
	 * "father," give {A, father} and {B, ""}, because split with -1 keeps trailing empty parts. A
	 * field with fewer parts gets null at the missing positions.
	 */
	public List<Map<String, Object>> voToMap(List<StudentCollectDetailVO> InfoList) {
		List<Map<String, Object>> MapList = new ArrayList<>();
		// The first detail decides the record count. If its value has no comma, a single map with
		// raw values is returned, even when other fields contain commas. The list must not be
		// empty.
		if (InfoList.get(0).getModifyValue() != null && InfoList.get(0).getModifyValue().contains(",")) {
			for (int i = 0; i < InfoList.get(0).getModifyValue().split(",", -1).length; i++) {
				Map<String, Object> updateFamilyInfoMap = new HashMap<>();
				for (StudentCollectDetailVO vo : InfoList) {
					String[] split = vo.getModifyValue() == null ? new String[0] : vo.getModifyValue().split(",", -1);
					updateFamilyInfoMap.put(vo.getFieldName(), i < split.length ? split[i] : null);
				}
				MapList.add(updateFamilyInfoMap);
			}
		} else {
			Map<String, Object> updateFamilyInfoMap = new HashMap<>();
			for (StudentCollectDetailVO vo : InfoList) {
				updateFamilyInfoMap.put(vo.getFieldName(), vo.getModifyValue());
			}
			MapList.add(updateFamilyInfoMap);
		}


		return MapList;
	}

	/**
	 * Fills an entity from field-name keys by reflection. Keys are matched against fields declared
	 * on the object's own class, so superclass fields are not matched, and the value goes through
	 * the public setter "set" plus the capitalised name with the field's exact type. Empty keys
	 * and empty values are skipped, so this cannot clear a field.
	 */
	public Object publicUpdateEntity(Map<String, Object> map, Object object) {
		Field[] fields = object.getClass().getDeclaredFields();
		map.forEach((k, v) -> {
			if (Func.isNotEmpty(k)) {
				for (Field field : fields) {
					String fieldName = field.getName();
					if (k.equals(fieldName)) {
						Class<?> type = field.getType();
						fieldName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
						try {
							Method method = object.getClass().getMethod("set" + fieldName, type);
							// String values are converted to the field type: Long, Integer,
							// Double, BigDecimal, or Date in the form yyyy-MM-dd. For example,
							// "12" on an Integer field calls the setter with 12. Other field types
							// are left unchanged.
							if (Func.isNotEmpty(v)) {
								if (type.isAssignableFrom(String.class) || type.isAssignableFrom(String.class)) {
									method.invoke(object, v);
								} else if (type.isAssignableFrom(Long.class) || type.isAssignableFrom(Long.class)) {
									method.invoke(object, Long.valueOf((String) v));
								} else if (type.isAssignableFrom(Integer.class) || type.isAssignableFrom(Integer.class)) {
									method.invoke(object, Integer.valueOf((String) v));
								} else if (type.isAssignableFrom(Double.class) || type.isAssignableFrom(Double.class)) {
									method.invoke(object, Double.valueOf((String) v));
								} else if (type.isAssignableFrom(Date.class) || type.isAssignableFrom(Date.class)) {
									method.invoke(object, DateUtil.parse((String) v, "yyyy-MM-dd"));
								} else if (type.isAssignableFrom(BigDecimal.class)) {
									method.invoke(object, new BigDecimal((String) v));
								}

							}
						} catch (NoSuchMethodException | IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		});
		return object;
	}

	/**
	 * Unpaged web list: the same filters and tab choice as selectStudentCollectPage, but without
	 * building flow lists for pending rows.
	 */
	@Override
	public List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();

		if ("noSubmitStu".equals(studentCollect.getTabType())) {
			//未提交学生
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuPage(null, studentCollect);
		} else if ("approve".equals(studentCollect.getTabType())) {
			//已审批学生
			BladeUser currentUser = SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.approvePage(null, studentCollect);
		} else if ("noApprove".equals(studentCollect.getTabType())) {
			//待审批学生
			BladeUser currentUser = SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.noApprovePage(null, studentCollect);

		}

		return studentCollectVOS;
	}

	/**
	 * Unpaged mobile list: the same role, class and dept scoping as the mobile page, including
	 * flow lists on the pending tab, but without the photo lookup.
	 */
	@Override
	public List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		//获取当前登录账号信息
		BladeUser currentUser = AuthUtil.getUser();
		log.info("currentUser = {}, roleId = {}", currentUser, currentUser.getRoleId());

		//当前用户选中 的角色，主要是为辅导员 提供
		String roleIdStr = "";
		if (currentUser.getRoleId().contains(",")) {
			String[] splits = currentUser.getRoleId().split(",");
			for (int i = 0; i < splits.length; i++) {
				String data = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
				if ("headmaster".equals(data) || "tutor".equals(data)) {
					roleIdStr = splits[i];
					List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
					if (classList != null && !classList.isEmpty()) {
						List<Long> classIds = new ArrayList<>(classList.size());
						classList.forEach(vo -> {
							classIds.add(vo.getId());
						});
						studentCollect.setClassIds(classIds);
					}
					break;
				}
			}

		} else {
			roleIdStr = currentUser.getRoleId();
			log.info("roleIdStr = {}", roleIdStr);
			String teacherType = "";
			if ("tutor".equals(currentUser.getRoleName())) {
				teacherType = "16";
			} else if ("headmaster".equals(currentUser.getRoleName())) {
				teacherType = "18";
			} else if ("dept_manager".equals(currentUser.getRoleName()) || "College Student Work Office".equals(currentUser.getRoleName()) || "College leaders".equals(currentUser.getRoleName())) {

				//查询学院负责人 管理的信息
				Long teacherId = currentUser.getUserId();
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
				if (managerDeptId != null) {

					List<Long> deptIdList = managerDeptId.getData();
					studentCollect.setDeptIdList(deptIdList);
				}
			}
			if (StrUtil.isNotBlank(teacherType)) {
				List<Long> classIdList = classTeacherService.queryClassIdByTeacher(currentUser.getUserId(), teacherType);
				studentCollect.setClassIds(classIdList);
			}
		}

        /*1待学生重填；0退回辅导员 */
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		if ("noSubmitStu".equals(studentCollect.getTabType())) {
			//未提交学生
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuByMobilePage(null, studentCollect);
		} else if ("approve".equals(studentCollect.getTabType())) {
			//已审批学生
			if (StrUtil.isNotBlank(roleIdStr)) {
				studentCollect.setApproveRole(new Long(roleIdStr));
			}
			studentCollectVOS = baseMapper.approveByMobilePage(null, studentCollect);
		} else if ("noApprove".equals(studentCollect.getTabType())) {
			//待审批学生
			if (StrUtil.isNotBlank(roleIdStr)) {
				studentCollect.setApproveRole(new Long(roleIdStr));
			}
			studentCollectVOS = baseMapper.noApproveByMobilePage(null, studentCollect);

			//审批流程
			if (studentCollectVOS != null && !studentCollectVOS.isEmpty()) {
				studentCollectVOS.forEach(vo -> {
					if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {
						List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = getBatchFlow(studentCollect);
						vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
					} else {
						//查询各自记录对应审核最后一级的流程
						Map<Long, List<StuCollectBatchFlowVO>> flowVOMap = getBatchFlowHistory(studentCollect);
						log.info("list = {}", flowVOMap);
						if (flowVOMap.containsKey(vo.getId())) {
							List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
							vo.setStuCollectBatchFlowList(flowVO);
						}
					}
				});
			}
		}

		return studentCollectVOS;
	}

	/**
	 * Dept completion stats for a batch. The batch's dept, grade and level filters are applied,
	 * and the status list limits the population to internal students whatever their collection
	 * state.
	 */
	@Override
	//根据学院嵌套统计
	public IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		//查询未提交学生  :-- 统计的不分状态 直接用内部学生
		studentCollect.setStatusList(getStatusList());
		return page.setRecords(baseMapper.getDeptPercentPage(page, studentCollect));
	}

	/**
	 * Class completion stats. A class name filter is wrapped for LIKE, and only the batch's grade
	 * and level are applied; its dept is not.
	 */
	@Override
	//根据班级归属嵌套
	public IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getClassName())) {
			studentCollect.setClassName("%" + studentCollect.getClassName() + "%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());

		if (stuCollectBatch != null) {
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}

		//查询未提交学生  :-- 统计的不分状态 直接用内部学生
		studentCollect.setStatusList(getStatusList());

		return page.setRecords(baseMapper.getClassPercentPage(page, studentCollect));
	}

	/**
	 * Per-class detail list. "collect" lists students who submitted and "noCollect" lists those
	 * who did not. Any other tab sets null records on the page.
	 */
	@Override
	public IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		List<StudentCollectVO> studentCollectVOList = null;
		if ("collect".equals(studentCollect.getTabType())) {
			studentCollectVOList = baseMapper.getCollectListPage(page, studentCollect);
		} else if ("noCollect".equals(studentCollect.getTabType())) {
			studentCollect.setStatusList(getStatusList());
			studentCollectVOList = baseMapper.getNotCollectListPage(page, studentCollect);
		}

		return page.setRecords(studentCollectVOList);
	}

	/**
	 * Class detail counts by unpaged query sizes. The submitted count is stored in approveNumber
	 * and the not-submitted count in noSubmitStuNumber. The status list is set only before the
	 * second query, so the first one uses whatever list the caller passed.
	 */
	@Override
	public StudentCollectVO getClassPercentNumber(StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch != null) {
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		List<StudentCollectVO> collectVOList = baseMapper.getCollectListPage(null, studentCollect);
		if (collectVOList != null && !collectVOList.isEmpty()) {
			studentCollectVO.setApproveNumber(collectVOList.size() + "");
		} else {
			studentCollectVO.setApproveNumber("0");
		}

		studentCollect.setStatusList(getStatusList());
		List<StudentCollectVO> noCollectVOList = baseMapper.getNotCollectListPage(null, studentCollect);
		if (noCollectVOList != null && !noCollectVOList.isEmpty()) {
			studentCollectVO.setNoSubmitStuNumber(noCollectVOList.size() + "");
		} else {
			studentCollectVO.setNoSubmitStuNumber("0");
		}


		return studentCollectVO;
	}

	/**
	 * Reads the INTERNAL_STUDENT_STATUS parameter and replaces full-width commas with ASCII ones
	 * before splitting, so "a，b,c" becomes [a, b, c]. A blank parameter gives an empty list.
	 */
	public List<String> getStatusList() {
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}

	/**
	 * Export rows for a batch. Unlike the list methods, the batch dept value is split into a Long
	 * list for deptIdList instead of being copied to deptIdS. The final query is logged as JSON
	 * before the mapper runs.
	 */
	@Override
	public List<StudentCollectVO> getExportExcelData(StudentCollectVO studentCollectVO) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollectVO.getBatchId());
		if (stuCollectBatch != null) {
			studentCollectVO.setGradeS(stuCollectBatch.getGrade());
			studentCollectVO.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollectVO.setDeptIdList(Func.toLongList(stuCollectBatch.getDeptId()));
		}
		studentCollectVO.setStatusList(getStatusList());
		log.info("query:{}", JSONUtil.toJsonStr(studentCollectVO));
		return baseMapper.getExportExcelDataPage(studentCollectVO);
	}
}
