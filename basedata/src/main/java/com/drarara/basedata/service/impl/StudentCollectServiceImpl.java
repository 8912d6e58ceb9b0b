/*
 * Runs the student information collection workflow over collection batches: a student submits
 * changed field values for a batch, approvers move each submission through the batch's enabled
 * flow nodes in sort order, and a final approval writes the values into the student's own records.
 * saveOrUpdate stores the submission and opens the first pending approval record. approve,
 * batchApprovePublic and batchRejectPublic close the current record and then open the next node's
 * record, open the previous node's record, or set the submission state. updateInfo and
 * updateInfoBatch copy detail rows onto entities through voToMap and publicUpdateEntity. The
 * remaining methods fill filter fields from the batch and the current user, then hand them to
 * mapper queries for pages, counts, statistics and export.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.StudentCollectConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.Message;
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
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPaper;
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
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPaperService;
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
import com.drarara.stuwork.team.entity.TeamManager;
import helper.portal.message.PortalMessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * Spring service bean with constructor injection of every final field below; it inherits the basic
 * CRUD and batch methods on the collection table, plus the baseMapper used for the custom list and
 * statistics queries.
 */
@Service
@AllArgsConstructor
public class StudentCollectServiceImpl  extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {
	private static final Logger log = LoggerFactory.getLogger(StudentCollectServiceImpl.class);

	private final IStuCollectBatchService stuCollectBatchService;

	private final IStuCollectBatchFieldService stuCollectBatchFieldService;

	/**
	 * Source of a batch's approval nodes; every flow query in this class filters on isEnable = 1
	 * and orders by sort, so list index 0 is always the first node a submission reaches.
	 */
	private final IStuCollectBatchFlowService stuCollectBatchFlowService;

	private final IStudentService studentService;

	private final IStudentConnectionService studentConnectionService;

	private final IStudentFamilyService studentFamilyService;

	private final IStudentSubinfoService studentSubInfoService;

	private final IStudentPhotoService studentPhotoService;

	/**
	 * Stores one detail row per collected field (field classify, field name, modify value) under a
	 * collect id; updateInfo and updateInfoBatch read these rows back to change the student's
	 * records.
	 */
	private final IStudentCollectDetailService studentCollectDetailService;

	/**
	 * Holds approval records; a record with result "1" is a pending task for one flow node of one
	 * collect.
	 */
	private final IStudentCollectApproveService studentCollectApproveService;

	private final IStudentEnrolService studentEnrolService;

	private final IStudentExpandService studentExpandService;

	private final IStudentPaperService studentPaperService;

	private final IStudentEconomicsService studentEconomicsService;

	private final ISchoolCalendarService schoolCalendarService;
	/**
	 * Used here only to turn a role id into its role alias, which decides which approver check
	 * applies to a flow node.
	 */
	private final ISysClient sysClient;

	private final IClassTeacherService classTeacherService;

	private final IStudentEduService studentEduService;

	private final IStudentWorkService studentWorkService;

	private final IStudentPreHonorService studentPreHonorService;

	/**
	 * Returns the college managers of a department; an empty result blocks a submission or an
	 * approval whose next node uses a college-level role alias.
	 */
	private final StuWorkTeamFeign stuWorkTeamFeign;

	private final IDeptManagerClient deptManagerClient;

	/**
	 * Supplies the send type put on every rejection message.
	 */
	private final CfgProperty cfgProperty;

	/**
	 * Sends the rejection notices; its result decides the success flag of approve and
	 * batchRejectPublic after the database writes.
	 */
	private final ISendMessageClient sendMessageClient;

	/**
	 * Web page query for one batch with three tabs: "noSubmitStu" lists students in an active
	 * status who have not submitted, "approve" lists records the caller's approval role has
	 * handled, and "noApprove" lists records waiting in the flow. Any other tab value leaves the
	 * record list empty. Filters given on the request override the batch's department, grade and
	 * training level; the batch values are used only when the request leaves them empty.
	 */
	@Override
	public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		// With no batch found, none of the string filter fields are set, and the mapper queries
		// run on whatever the request carried.
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			if (studentCollect.getDeptId()==null){
				studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			}else{
				// The mapper reads the string form deptIdS, so a single chosen department id is
				// turned into text, taking the same shape as the batch's stored department list.
				studentCollect.setDeptIdS(studentCollect.getDeptId()+"");
			}
			if (studentCollect.getGrade()==null){
				studentCollect.setGradeS(stuCollectBatch.getGrade());
			}else{
				studentCollect.setGradeS(studentCollect.getGrade()+"");
			}
			if (StrUtil.isBlank(studentCollect.getTrainingLevel())){
				studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			}else{
				studentCollect.setTrainingLevelS(studentCollect.getTrainingLevel());
			}
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			// Wraps the search key for a SQL LIKE, so "Li" matches any value containing "Li".
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		BladeUser currentUser = SecureUtil.getUser();
		//退回学生
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		if("noSubmitStu".equals(studentCollect.getTabType())){
			// The status list limits the unsubmitted tab to students whose status appears in the
			// INTERNAL_STUDENT_STATUS parameter.
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuPage(page,studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			// Picks the one role, among the user's roles, that the approve queries filter on; see
			// getApproveRoleId for how ties between roles are settled.
			studentCollect.setApproveRole(getApproveRoleId(currentUser,studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.approvePage(page,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			studentCollect.setApproveRole(getApproveRoleId(currentUser,studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.noApprovePage(page,studentCollect);
			if (studentCollectVOS!=null&&!studentCollectVOS.isEmpty()){
				for (StudentCollectVO vo:studentCollectVOS){
					// The history map covers every collect the query returns, keyed by collect id;
					// each record takes only the entry whose key equals its own id.
					Map<Long,List<StuCollectBatchFlowVO>> flowVOMap = this.getBatchFlowHistory(studentCollect);
					log.info("list = {}",flowVOMap);
					if (flowVOMap.containsKey(vo.getId())){
						List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
						// Marks the last history entry as the node the record is currently waiting
						// on; getBatchFlowHistory has already marked the same entry.
						flowVO.get(flowVO.size()-1).setIsCurrent("1");
						vo.setStuCollectBatchFlowList(flowVO);
					}
				}
			}
		}
		return page.setRecords(studentCollectVOS);
	}

	//多角色时取批次审批流程中的角色
	private Long getApproveRoleId(BladeUser currentUser,Long batchId){
		List<Long> roleIds = Func.toLongList(currentUser.getRoleId());
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId,batchId).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		for (StuCollectBatchFlow flow:stuCollectBatchFlowList){
			if (roleIds.contains(flow.getApproveRole())){
				return flow.getApproveRole();
			}
		}
		return roleIds.isEmpty()?null:roleIds.get(0);
	}

	@Override
	public StudentCollectVO getStuInfo(String id) {
		BladeUser currentUser = SecureUtil.getUser();
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StudentVO studentVO = studentService.getStudentById(currentUser.getUserId());
		if (studentVO==null||Func.isEmpty(studentVO.getId())){
			throw new ApiException("学生库没有该学生！");
		}
		studentCollectVO.setStudent(studentVO);
		// The batch's field list is served from the cache when present, so the form shows the
		// cached fields until that cache entry is cleared; on a miss it loads the batch's fields
		// ordered by sort.
		List<StuCollectBatchField> stuCollectBatchFieldList = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE,
			CacheConstant.STUDENT_COLLECT_BATCH_FIELD_LIST, id, () -> {
				return stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery()
						.eq(StuCollectBatchField::getBatchId, id).orderByAsc(StuCollectBatchField::getSort));
			});

		studentCollectVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(id);
		studentCollectVO.setStuCollectBatch(stuCollectBatch);
		return studentCollectVO;
	}
	@Transactional(rollbackFor = {Error.class,Exception.class})
	@Override
	public R saveOrUpdate(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		//无需审批，提交后直接生效
		if (stuCollectBatch!=null&&"0".equals(stuCollectBatch.getIsApprove())&&"1".equals(studentCollect.getState())){
			studentCollect.setState("2");
		}
		if (stuCollectBatch!=null&&"1".equals(stuCollectBatch.getIsApprove())&&"1".equals(studentCollect.getState())){
			//判断是否可以提交采集审核
			isSubmit(studentCollect);
		}
		boolean isSuccess;
		if (Func.isEmpty(studentCollect.getId())){
			//新增
			long count = this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId, studentCollect.getBatchId())
					.eq(StudentCollect::getStudentId, studentCollect.getStudentId()));
			if (count>0){
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			// After save the framework has written the generated id back into studentCollect, and
			// the detail rows below take it as their collect id.
			isSuccess = this.save(studentCollect);
			if (isSuccess){
				if (studentCollect.getStudentCollectDetailList()!=null&&!studentCollect.getStudentCollectDetailList().isEmpty()) {
					BladeUser currentUser = SecureUtil.getUser();
					studentCollect.getStudentCollectDetailList().forEach(vo -> {
						vo.setCollectId(studentCollect.getId());
						vo.setCreateUser(currentUser.getUserId());
						vo.setCreateTime(DateUtil.now());
						vo.setTenantId(currentUser.getTenantId());
						vo.setIsDeleted(0);
					});
					isSuccess = studentCollectDetailService.saveBatch(studentCollect.getStudentCollectDetailList());
				}
			}
		}else{
			long count = this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId, studentCollect.getBatchId())
					.eq(StudentCollect::getStudentId, studentCollect.getStudentId()).ne(BasicEntity::getId,studentCollect.getId()));
			if (count>0){
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			isSuccess = this.updateById(studentCollect);
			if (isSuccess){
				// Clears the cached detail list for this collect so that updateInfo, which reads
				// the cache first, picks up the changed values.
				String redisKey = CacheConstant.STUDENT_COLLECT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_COLLECT_COLLECT_DETAIL_LIST).concat(studentCollect.getId()+"");
				RedisCacheUtils.clearOne(redisKey);
			}
			if (isSuccess){
				if (studentCollect.getStudentCollectDetailList()!=null&&!studentCollect.getStudentCollectDetailList().isEmpty()) {
					BladeUser currentUser = SecureUtil.getUser();
					studentCollect.getStudentCollectDetailList().forEach(vo -> {
						vo.setUpdateUser(currentUser.getUserId());
						vo.setUpdateTime(DateUtil.now());});
					// Detail rows are updated by id here, so an edit must send back the ids of its
					// existing detail rows; rows without ids are not inserted on this path.
					isSuccess = studentCollectDetailService.updateBatchById(studentCollect.getStudentCollectDetailList());
				}
			}
		}
		//判断是否需要进行审批
		if (stuCollectBatch!=null){
			if ("1".equals(stuCollectBatch.getIsApprove())){
				if (isSuccess&&"1".equals(studentCollect.getState())){
					//采集提交后，自动进入第一个审批节点
					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
						.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
					if (stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
						StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(0);
						//判断是否存在,存在则不创建数据
						List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
							.eq(StudentCollectApprove::getCollectId,studentCollect.getId()).eq(StudentCollectApprove::getFlowId,stuCollectBatchFlow.getId())
							.eq(StudentCollectApprove::getApproveResult,"1").isNull(StudentCollectApprove::getApproveTime));
						if (studentCollectApproveList==null||studentCollectApproveList.isEmpty()){
							StudentCollectApprove studentCollectApprove = new StudentCollectApprove();
							studentCollectApprove.setApproveResult("1");//待审批
							studentCollectApprove.setFlowId(stuCollectBatchFlow.getId());
							studentCollectApprove.setCollectId(studentCollect.getId());
							isSuccess = studentCollectApproveService.save(studentCollectApprove);
						}
					}
				}
			}else{
				//无需审批，数据直接生效
				if (isSuccess&&"2".equals(studentCollect.getState())){
					// Reached only for no-approval batches with state "2"; the collected values
					// are written to the student's records inside the same transaction.
					isSuccess = updateInfo(studentCollect);
				}
			}
		}

		if (isSuccess){
			// getId() is set by save or given by the caller; on failure only a false status is
			// returned.
			return R.data(studentCollect.getId().toString());
		}
		return R.status(false);
	}
	/**
	 * Checks that the first enabled node has someone to approve this student, throwing a
	 * ServiceException otherwise. For a headmaster or tutor alias the student needs a class with a
	 * class teacher of that type; for dept_manager, College Student Work Office or College leaders
	 * the student needs a department with at least one college manager. Any other alias passes
	 * without a check, and an empty flow list throws. Returns true whenever it does not throw.
	 */
	public boolean isSubmit(StudentCollectVO studentCollect){
		//判断人员是否基本信息是否完善
		BladeUser currentUser = SecureUtil.getUser();
		//判断下一个节点是否能找到审批人，找不到不能提交
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		if (CollectionUtil.isEmpty(stuCollectBatchFlowList)){
			throw new ServiceException("未获取到审批节点信息！");
		}
		String roleAlias = sysClient.getRoleAlias(stuCollectBatchFlowList.get(0).getApproveRole()).getData();

		// The student is found by the logged-in user's id, so this check only works when a student
		// submits for themselves.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(BasicEntity::getId,currentUser.getUserId()));
		if (student!=null){
			if ("headmaster".equals(roleAlias)||"tutor".equals(roleAlias)){
				//判断下个节点是辅导员还是班主任
				if (!Func.isNotEmpty(student.getClassId())){
					throw new ServiceException("该学生没有班级信息");
				}
				if ("headmaster".equals(roleAlias)){
					//判断班级是有指定班主任
					List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType,CommonConstant.HEAD_MASTER_CLASS));
					if (teacherList==null||teacherList.isEmpty()){
						throw new ServiceException("该学生所在的班级没有指定班主任");
					}
				}else if ("tutor".equals(roleAlias)){
					//判断班级是有指定辅导员
					List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType,CommonConstant.TUTOR_CLASS));
					if (teacherList==null||teacherList.isEmpty()){
						throw new ServiceException("该学生所在的班级没有指定辅导员");
					}
				}

			}else if ("dept_manager".equals(roleAlias)||"College Student Work Office".equals(roleAlias)||"College leaders".equals(roleAlias)){
				//判断学院是有指定学院负责人
				if (!Func.isNotEmpty(student.getDeptId())){
					throw new ServiceException("该学生没有学院信息");
				}
				List<Map<String,String>> deptManagerList = stuWorkTeamFeign.getDeptManagerByDept(student.getDeptId()).getData();
				if (deptManagerList==null||deptManagerList.isEmpty()){
					throw new ServiceException("该学生所在的学院没有指定学院负责人");
				}
			}
		}else{
			throw new ServiceException("未查询到该学生信息");
		}

		return true;
	}

	/**
	 * 学生、管理员审批采集表单
	 * @param studentCollectApprove
	 */
	@Transactional(rollbackFor = {Error.class,Exception.class})
	@Override
	public boolean approve(StudentCollectApproveVO studentCollectApprove) {
		boolean isSuccess = true;
		BladeUser currentUser = SecureUtil.getUser();
		StudentCollect studentCollect = this.getById(studentCollectApprove.getCollectId());
		if (studentCollect!=null){
			StudentVO studentById = studentService.getStudentById(studentCollect.getStudentId());
			//初始化审批信息
			StudentCollectApprove query = studentCollectApproveService.getById(studentCollectApprove.getId());
			if (query!=null){
				// Reads the per-student flag that isApprove stores after a successful check; while
				// the flag is present the next-approver check is skipped, and when it is absent
				// isApprove runs and may throw.
				Object status = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:", studentCollect.getStudentId(),
					true);
				if (status==null){
					//判断下个节点的审批人是否能找到
					isApprove(studentCollectApprove,studentCollect);
				}
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				// Clears any return mark on the record being closed; only the newly created
				// records below carry the return flag "3".
				query.setIsBack(null);
				isSuccess = studentCollectApproveService.updateById(query);
				if (isSuccess){
					//获取批次配置的审核节点,根据流程图进行下个节点的创建。
					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
						.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1)
						.orderByAsc(StuCollectBatchFlow::getSort));
					//如果审批是不通过，则直接返回学生，采集数据状态改为3
					if ("3".equals(studentCollectApprove.getApproveResult())){
						String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
						// A blank parameter counts as "return to student", so without
						// configuration a rejection always sends the form back to the student.
						if (StrUtil.isBlank(isBackToStudent)||"1".equals(isBackToStudent)){
							studentCollect.setState("3");//返回学生
							isSuccess = this.updateById(studentCollect);
						}else{
							//返回审批节点
							if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)){
								//循环当前节点，退回到上个节点，如果无任何节点，则无操作（创建审批记录）
								MessageReceptionVO messageReception = new MessageReceptionVO();
								String content = "";
								String personNo = "";
								messageReception.setClassify("MESSAGE_CLASSIFY_STUDENT_COLLECT_REMIND");
								messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
								messageReception.setName("学生信息采集被退回");
								messageReception.setTitle("学生信息采集被退回");
								messageReception.setTenantId(currentUser.getTenantId());
								// Finds the first node whose role equals the approver's role and
								// stops there. Example with nodes A, B, C: a rejection by C (k =
								// 2) opens a pending record at B marked as returned and notifies
								// B's account; a rejection by A (k = 0) sets state "3" and
								// notifies the student number. No matching node means no write and
								// no message.
								for (int k = 0; k < stuCollectBatchFlowList.size(); k++){
									StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
									if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
										//该角色退回到学生
										if (k==0){
											studentCollect.setState("3");//返回学生
											 isSuccess = this.updateById(studentCollect);
											 personNo = studentById.getStudentNo();
											 content = StudentCollectConstant.APPROVE_STUDENT_MESSAGE;
										}else{
											//添加审批信息
											StudentCollectApprove beforNewApprove = new StudentCollectApprove();
											beforNewApprove.setApproveResult("1");//待审批
											beforNewApprove.setFlowId(stuCollectBatchFlowList.get(k-1).getId());
											beforNewApprove.setCollectId(studentCollect.getId());
											beforNewApprove.setIsBack("3");//退回标志
											// The account notified is the one the mapper finds for
											// the previous node of this collect, looked up before
											// the new record is saved.
											String teacherNo = baseMapper.getIsBackAccount(beforNewApprove.getCollectId(), beforNewApprove.getFlowId());
											personNo = teacherNo;
											isSuccess = studentCollectApproveService.save(beforNewApprove);
											//退回到上个节点
											content = studentById.getStudentName()+StudentCollectConstant.APPROVE_TEACHER_MESSAGE;
										}
										if (isSuccess){
											messageReception.setPersonNo(personNo);
											messageReception.setContent(content);
											R sendIsSuccessR = sendMessageClient.sendMessageOne(messageReception);
											// A failed message call turns the result to false, but
											// the database writes above are already part of the
											// transaction and are not undone by this flag alone.
											isSuccess = sendIsSuccessR.isSuccess();
										}
										break;
									}
								}
							}else{
								throw new ApiException("未获取到审批节点信息！");
							}
						}
					}else{
						//创建下个节点
						if (stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
							// Approval path: for the node whose role matches the approver's, index
							// i, either node i + 1 gets a pending record, or, when i is the last
							// index, the collect becomes "2". Example with three nodes: approval
							// at i = 1 opens node 2; approval at i = 2 completes the flow. The
							// loop has no break, so every node with the matching role is handled.
							for (int i = 0; i < stuCollectBatchFlowList.size(); i++){
								//如果最后节点审核通过则更改为学生信息
								StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
								//所有的审核节点按顺序进行审核，判断审核人+角色，如果是相等的则触发下个节点
								if (stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
									int j = i+1;
									if (j==stuCollectBatchFlowList.size()){
										//同意则最终审批通过
										//如果是最后一个审批节点则直接修改业务信息直接生效
										studentCollect.setState("2");
										isSuccess = this.updateById(studentCollect);
										// updateInfo takes the VO type, so the entity is wrapped
										// first; its boolean result is not assigned to isSuccess.
										StudentCollectVO studentCollectVO = StudentCollectWrapper.build().entityVO(studentCollect);
										//修改个人信息
										this.updateInfo(studentCollectVO);
									}else{
										StudentCollectApprove NewStudentCollectApprove = new StudentCollectApprove();
										NewStudentCollectApprove.setApproveResult("1");//待审批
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
		}else{
			throw new ApiException("未查询到学生采集信息！");
		}
		return isSuccess;
	}
	/**
	 * Checks, for every node except the last, that the following node has an approver for this
	 * student, throwing a ServiceException otherwise. A tutor alias needs a class with an assigned
	 * tutor; dept_manager, College Student Work Office or College leaders need a department with
	 * at least one college manager; other aliases, headmaster included, are not checked. On
	 * success the per-student flag is cached, which lets approve skip this check next time.
	 */
	public boolean isApprove(StudentCollectApproveVO studentCollectApprove,StudentCollect studentCollect){
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		if (stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
			for (int i = 0; i < stuCollectBatchFlowList.size(); i++){
				StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
				int j = i+1;
				// Only indexes with a following node are checked. Example: with nodes [tutor,
				// dept_manager], i = 0 checks the dept_manager node and i = 1 checks nothing, so a
				// single-node flow checks nothing and only stores the flag.
				if (j<stuCollectBatchFlowList.size()){
					String roleAlias = sysClient.getRoleAlias(stuCollectBatchFlowList.get(j).getApproveRole()).getData();
					Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(BasicEntity::getId,studentCollect.getStudentId()));
					if (student!=null){
						if ("tutor".equals(roleAlias)){
							//判断班级是有指定辅导员
							if (!Func.isNotEmpty(student.getClassId())){
								// The flag is removed before each throw, so a student whose check
								// failed is checked again on the next approval instead of being
								// skipped.
								CacheUtil.evict(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId());
								throw new ServiceException("该学生没有班级信息");
							}
							List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType,CommonConstant.TUTOR_CLASS));
							if (teacherList==null||teacherList.isEmpty()){
								CacheUtil.evict(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId());
								throw new ServiceException("该学生所在的班级没有指定辅导员");
							}
						}else if ("dept_manager".equals(roleAlias)||"College Student Work Office".equals(roleAlias)||"College leaders".equals(roleAlias)){
							//判断学院是有指定学院负责人
							if (!Func.isNotEmpty(student.getDeptId())){
								CacheUtil.evict(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId());
								throw new ServiceException("该学生没有学院信息");
							}
							List<Map<String,String>> deptManagerList = stuWorkTeamFeign.getDeptManagerByDept(student.getDeptId()).getData();
							if (deptManagerList==null||deptManagerList.isEmpty()){
								CacheUtil.evict(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId());
								throw new ServiceException("该学生所在的学院没有指定学院负责人");
							}
						}
					}else{
						CacheUtil.evict(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId());
						throw new ServiceException("未查询到该学生信息");
					}
				}
			}
		}
		//都不存在的情况下,放入缓存
		CacheUtil.put(CacheConstant.STUDENT_COLLECT_ALL_CACHE, "collectApproveStatus:",studentCollect.getStudentId(),true);

		return true;
	}
	@Override
	public StudentCollectVO getStudentNumber(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null) {
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		//未提交
		String noSubmitStuNumber = "0";
		studentCollect.setStatusList(getStatusList());
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuPage(null,studentCollect);
		if (noSubmitList!=null&&!noSubmitList.isEmpty()){
			noSubmitStuNumber = noSubmitList.size() +"";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);
		BladeUser currentUser = SecureUtil.getUser();
		// The approval role is set after the unsubmitted query, so only the two approval counts
		// filter by it.
		studentCollect.setApproveRole(getApproveRoleId(currentUser,studentCollect.getBatchId()));
		//已审核
		String approveNumber = "0";
		List<StudentCollectVO> approveList = baseMapper.approvePage(null,studentCollect);
		if (approveList!=null&&!approveList.isEmpty()){
			approveNumber = approveList.size()+"";
		}
		studentCollectVO.setApproveNumber(approveNumber);
		//未审核

		String noApproveNumber = "0";
		List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null,studentCollect);
		if (noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber = noApproveList.size()+"";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);
		return studentCollectVO;
	}

	/**
	 * 学生信息采集批量审批
	 * @param studentCollect
	 */
	@Transactional(rollbackFor = {Error.class,Exception.class})
	@Override
	public boolean batchApprove(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())){
			throw new ServiceException("请选择需要审批的学生");
		}
		return batchApprovePublic(studentCollect.getStudentCollectApproveVOList());
	}

	/**
	 * 学生信息采集批量驳回
	 * @param studentCollect
	 */
	@Transactional(rollbackFor = {Error.class,Exception.class})
	@Override
	public boolean batchReject(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())){
			throw new ServiceException("请选择需要驳回的学生");
		}
		return batchRejectPublic(studentCollect.getStudentCollectApproveVOList());
	}
	/**
	 * batchApprove 学生信息采集批量异步审批
	 * @param studentCollect
	 */
	@Async("stuCollectServExecutor")
	@Override
	public void asyncBatchApprove(StudentCollectVO studentCollect) {
		if (CollectionUtil.isEmpty(studentCollect.getStudentCollectApproveVOList())){
			throw new ServiceException("请选择需要审批的学生");
		}
		batchApprovePublic(studentCollect.getStudentCollectApproveVOList());
	}

	@Transactional(rollbackFor = {Error.class,Exception.class})
	public boolean batchApprovePublic(List<StudentCollectApproveVO> studentCollectApproveVOList){
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = true;
		Map<Long,StudentCollectApproveVO> studentCollectApproveMap = new HashMap<>();
		List<Long> collectIdList = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		studentCollectApproveVOList.forEach(vo->{
			collectIdList.add(vo.getCollectId());
			idList.add(vo.getId());
			// Maps are keyed by collect id: a collect listed twice keeps its last VO in the map
			// but stays twice in collectIdList, so it is processed twice.
			studentCollectApproveMap.put(vo.getCollectId(),vo);
		});
		Map<Long,StudentCollect> studentCollectMap = new HashMap<>();
		List<StudentCollect> studentCollectList = listByIds(collectIdList);
		if (CollectionUtil.isNotEmpty(studentCollectList)){
			studentCollectList.forEach(vo->{
				studentCollectMap.put(vo.getId(),vo);
			});
		}
		//初始化审批信息
		Map<Long,StudentCollectApprove> queryMap = new HashMap<>();
		List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.listByIds(idList);
		if (CollectionUtil.isNotEmpty(studentCollectApproveList)){
			studentCollectApproveList.forEach(vo->{
				// Approval records are keyed by their collect id, which assumes one selected
				// record per collect.
				queryMap.put(vo.getCollectId(),vo);
			});
		}
		//定义待批量操作的数据集
		List<StudentCollectApprove> studentCollectApproveUpdateList = new ArrayList<>();
		List<StudentCollectApprove> studentCollectApproveAddList = new ArrayList<>();
		List<StudentCollect> studentCollectUpdateList = new ArrayList<>();
		List<StudentCollectVO> studentCollectVOList = new ArrayList<>();
		List<Long> studentIdList = new ArrayList<>();
		collectIdList.forEach(vo->{
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(vo);
			StudentCollect studentCollect = studentCollectMap.get(vo);
			StudentCollectApprove query = queryMap.get(vo);
			if (studentCollect!=null&&query!=null){
				// Unlike approve, the next-approver check runs for every item, with no use of the
				// cached flag, and one failure throws for the whole batch.
				isApprove(studentCollectApprove,studentCollect);
				//获取批次配置的审核节点,根据流程图进行下个节点的创建。
				List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
					.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1)
					.orderByAsc(StuCollectBatchFlow::getSort));
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				query.setIsBack(null);
				query.setUpdateUser(AuthUtil.getUserId());
				query.setUpdateTime(DateUtil.now());
				studentCollectApproveUpdateList.add(query);
				if (stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
					for (int i = 0; i < stuCollectBatchFlowList.size(); i++){
						//如果最后节点审核通过则更改为学生信息
						StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);

						//所有的审核节点按顺序进行审核，判断审核人+角色，如果是相等的则触发下个节点
						if (stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
							int j = i+1;
							if (j==stuCollectBatchFlowList.size()){
								//同意则最终审批通过
								//如果是最后一个审批节点则直接修改业务信息直接生效
								studentCollect.setState("2");
								studentCollect.setUpdateUser(AuthUtil.getUserId());
								studentCollect.setUpdateTime(DateUtil.now());
								// Finished collects are only gathered here; their state change and
								// the changes to student records are written after the loop.
								studentCollectUpdateList.add(studentCollect);
								StudentCollectVO studentCollectVOUpdate = StudentCollectWrapper.build().entityVO(studentCollect);
								studentCollectVOList.add(studentCollectVOUpdate);
							}else{
								//添加下个节点
								StudentCollectApprove NewStudentCollectApprove = new StudentCollectApprove();
								NewStudentCollectApprove.setApproveResult("1");//待审批
								NewStudentCollectApprove.setFlowId(stuCollectBatchFlowList.get(j).getId());
								NewStudentCollectApprove.setCollectId(studentCollect.getId());
								// Audit fields and the delete flag are filled by hand because
								// these records are inserted with saveBatch.
								NewStudentCollectApprove.setCreateUser(currentUser.getUserId());
								NewStudentCollectApprove.setCreateTime(DateUtil.now());
								NewStudentCollectApprove.setTenantId(currentUser.getTenantId());
								NewStudentCollectApprove.setIsDeleted(0);
								studentCollectApproveAddList.add(NewStudentCollectApprove);
							}
						}
					}
				}
			}else{
				throw new ServiceException("未查询到学生采集信息！");
			}
		});
		// The write order keeps new next-node records from existing before the current records are
		// closed; a false from any step skips the rest and is returned.
		if (CollectionUtil.isNotEmpty(studentCollectApproveUpdateList)){
			isSuccess = studentCollectApproveService.updateBatchById(studentCollectApproveUpdateList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentCollectApproveAddList)){
			isSuccess = studentCollectApproveService.saveBatch(studentCollectApproveAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentCollectUpdateList)){
			isSuccess = updateBatchById(studentCollectUpdateList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentCollectVOList)){
			isSuccess = updateInfoBatch(studentCollectVOList);
		}
		return isSuccess;
	}
	@Transactional(rollbackFor = {Error.class,Exception.class})
	public boolean batchRejectPublic(List<StudentCollectApproveVO> studentCollectApproveVOList){
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = true;
		Map<Long,StudentCollectApproveVO> studentCollectApproveMap = new HashMap<>();
		List<Long> collectIdList = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		Map<Long,String> studentNoMap = new HashMap<>();
		Map<Long,String> studentNameMap = new HashMap<>();
		List<Long> classIdList = new ArrayList<>();
		List<String> teacherNoList = new ArrayList<>();
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		studentCollectApproveVOList.forEach(vo->{
			collectIdList.add(vo.getCollectId());
			idList.add(vo.getId());
			studentCollectApproveMap.put(vo.getCollectId(),vo);
			studentNoMap.put(vo.getCollectId(),vo.getStudentNo());
			studentNameMap.put(vo.getCollectId(),vo.getStudentName());
			// Every item must carry a class id, since toString is called on it; ids are compared
			// as text so each class is kept once.
			if (classIdList.stream().noneMatch(classId -> classId.toString().equals(vo.getClassId().toString()))){
				classIdList.add(vo.getClassId());
			}
		});
		Map<Long,StudentCollect> studentCollectMap = new HashMap<>();

		List<StudentCollect> studentCollectList = listByIds(collectIdList);
		if (CollectionUtil.isNotEmpty(studentCollectList)){
			studentCollectList.forEach(vo->{
				studentCollectMap.put(vo.getId(),vo);
			});
		}
		//初始化审批信息
		Map<Long,StudentCollectApprove> queryMap = new HashMap<>();
		List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.listByIds(idList);
		if (CollectionUtil.isNotEmpty(studentCollectApproveList)){
			studentCollectApproveList.forEach(vo->{
				queryMap.put(vo.getCollectId(),vo);
			});
		}
		// Only the first selected collect is checked for a next approver; a missing collect or
		// approval record for it throws here.
		isApprove(studentCollectApproveMap.get(collectIdList.get(0)),studentCollectMap.get(collectIdList.get(0)));

		//获取批次配置的审核节点,根据流程图进行下个节点的创建。
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId,studentCollectMap.get(collectIdList.get(0)).getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1)
			.orderByAsc(StuCollectBatchFlow::getSort));
		//定义待批量操作的数据集
		List<StudentCollectApprove> studentCollectApproveUpdateList = new ArrayList<>();
		List<StudentCollectApprove> studentCollectApproveAddList = new ArrayList<>();
		List<StudentCollect> studentCollectUpdateList = new ArrayList<>();
		List<String> personNoList = new ArrayList<>();
		//判断退回条件
		Long flowId = null;
		if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)){
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(collectIdList.get(0));
			// The previous node is worked out only when the parameter is exactly "0"; for a
			// rejection at the first node (k = 0) flowId stays null and no teacher accounts are
			// looked up.
			if ("0".equals(isBackToStudent)){
				//获取退回审批节点
				for (int k = 0; k < stuCollectBatchFlowList.size(); k++){
					StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
					if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
						if (k==0){
							break;
						}else{
							flowId = stuCollectBatchFlowList.get(k-1).getId();
							break;
						}
					}
				}
			}

		}
		if (flowId!=null){
			// Finds the accounts to notify at the previous node for all selected collects in one
			// mapper call.
			teacherNoList = baseMapper.getIsBackAccountBatch(collectIdList, flowId);
		}

		for (Long collectId : collectIdList) {
			StudentCollectApproveVO studentCollectApprove = studentCollectApproveMap.get(collectId);
			StudentCollect studentCollect = studentCollectMap.get(collectId);
			StudentCollectApprove query = queryMap.get(collectId);
			//如果审批是不通过，则直接返回学生，采集数据状态改为3
			if (studentCollect != null && query != null) {
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				query.setIsBack(null);
				query.setUpdateUser(AuthUtil.getUserId());
				query.setUpdateTime(DateUtil.now());


				studentCollectApproveUpdateList.add(query);

				//退回信息判断
				if (StrUtil.isBlank(isBackToStudent) || "1".equals(isBackToStudent)) {
					//退回学生
					studentCollect.setState("3");//返回学生
					studentCollect.setUpdateUser(AuthUtil.getUserId());
					studentCollect.setUpdateTime(DateUtil.now());
					studentCollectUpdateList.add(studentCollect);
					continue;
				}else{
					//返回审批节点
					if (CollectionUtil.isNotEmpty(stuCollectBatchFlowList)) {
						//循环当前节点，退回到上个节点，如果无任何节点，则无操作（创建审批记录）

						for (int k = 0; k < stuCollectBatchFlowList.size(); k++) {
							StuCollectBatchFlow batchFlow = stuCollectBatchFlowList.get(k);
							if (batchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())) {
								//该角色退回到学生
								if (k == 0) {
									studentCollect.setState("3");
									studentCollect.setUpdateUser(AuthUtil.getUserId());
									studentCollect.setUpdateTime(DateUtil.now());
									studentCollectUpdateList.add(studentCollect);
									personNoList.add(studentNoMap.get(collectId));
								} else {
									//添加审批信息
									StudentCollectApprove beforNewApprove = new StudentCollectApprove();
									beforNewApprove.setApproveResult("1");//待审批
									beforNewApprove.setFlowId(stuCollectBatchFlowList.get(k - 1).getId());
									beforNewApprove.setCollectId(studentCollect.getId());
									beforNewApprove.setIsBack("3");//退回标志
									beforNewApprove.setCreateUser(currentUser.getUserId());
									beforNewApprove.setCreateTime(DateUtil.now());
									beforNewApprove.setTenantId(currentUser.getTenantId());
									beforNewApprove.setIsDeleted(0);
									studentCollectApproveAddList.add(beforNewApprove);
								}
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

		if (CollectionUtil.isNotEmpty(studentCollectApproveUpdateList)){
			isSuccess = studentCollectApproveService.updateBatchById(studentCollectApproveUpdateList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentCollectApproveAddList)){
			isSuccess = studentCollectApproveService.saveBatch(studentCollectApproveAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentCollectUpdateList)){
			isSuccess = updateBatchById(studentCollectUpdateList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(personNoList)){
			String content = StudentCollectConstant.APPROVE_STUDENT_MESSAGE;
			List<MessageReceptionVO> messageList = new ArrayList<>();
			// Splits the numbers into groups of 100 for each message. Example with 250 numbers: i
			// = 0 takes 0..99, i = 1 takes 100..199, and i = 2 equals 250 / 100, so it takes
			// 200..249. With exactly 200 the loop ends after i = 1, because 2 * 100 < 200 is
			// false.
			for (int i = 0; i * 100 < personNoList.size(); i++){
				List<String> batchNos = new ArrayList<>();
				if (i==personNoList.size()/ 100){
					batchNos = personNoList.subList(i*100,personNoList.size());
				}else{
					batchNos = personNoList.subList(i*100,(i+1)*100);
				}
				String personNoStr = StringUtil.join(batchNos, ",");
				MessageReceptionVO messageReception = generatorSameMessage(content,personNoStr);
				messageList.add(messageReception);
			}
			R sendMsgR = sendMessageClient.sendMessageList(messageList);
			isSuccess = sendMsgR.isSuccess();

		}
		// Teacher notices are sent only when no student notice was built, so a batch sends one
		// kind of message at most.
		if (isSuccess&&CollectionUtil.isEmpty(personNoList)&&CollectionUtil.isNotEmpty(teacherNoList)){
			String content = StudentCollectConstant.APPROVE_TEACHER_MESSAGE;
			List<MessageReceptionVO> messageList = new ArrayList<>();
			for (int i = 0; i * 100 < teacherNoList.size(); i++){
				List<String> batchNos = new ArrayList<>();
				if (i==teacherNoList.size()/ 100){
					batchNos = teacherNoList.subList(i*100,teacherNoList.size());
				}else{
					batchNos = teacherNoList.subList(i*100,(i+1)*100);
				}
				String personNoStr = StringUtil.join(batchNos, ",");
				MessageReceptionVO messageReception = generatorSameMessage(content,personNoStr);
				messageList.add(messageReception);
			}
			R sendMsgR = sendMessageClient.sendMessageList(messageList);
			isSuccess = sendMsgR.isSuccess();

		}
		return isSuccess;
	}
	/**
	 * Builds one rejection notice for a comma-joined list of person numbers, with the classify
	 * code, title, send type and the audit fields of the current user.
	 */
	public MessageReceptionVO generatorSameMessage(String content,String personNos){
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
	 * 学生积极采集页
	 * @param page
	 * @param studentCollect
	 * @return
	 */
	@Override
	public IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			if (studentCollect.getDeptId()==null){
				studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			}else{
				studentCollect.setDeptIdS(studentCollect.getDeptId()+"");
			}
			if (studentCollect.getGrade()==null){
				studentCollect.setGradeS(stuCollectBatch.getGrade());
			}else{
				studentCollect.setGradeS(studentCollect.getGrade()+"");
			}
			if (StrUtil.isBlank(studentCollect.getTrainingLevel())){
				studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			}else{
				studentCollect.setTrainingLevelS(studentCollect.getTrainingLevel());
			}
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();

		BladeUser currentUser = AuthUtil.getUser();
		log.info("currentUser = {}, roleId = {}", currentUser, currentUser.getRoleId());
		String roleIdStr = "";
		// With several roles and none aliased headmaster or tutor, roleIdStr stays empty and no
		// approval role or class filter is set.
		if (currentUser.getRoleId().contains(",")){
			String[] splits = currentUser.getRoleId().split(",");
			for(int i = 0; i<splits.length;i++){
				String roleAlias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
				if ("headmaster".equals(roleAlias)||"tutor".equals(roleAlias)){
					roleIdStr = splits[i];
					//查询对应班级
					List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
					if (classList!=null&&!classList.isEmpty()){
						List<Long> classIds = new ArrayList<>(classList.size());
						classList.forEach(vo->{
							classIds.add(vo.getId());
						});
						studentCollect.setClassIds(classIds);
					}
					break;
				}
			}
		}else{
			// A single role id is used as the approval role unchanged; the role name, not the
			// alias, picks the class or department filter.
			roleIdStr = currentUser.getRoleId();
			log.info("roleIdStr = {}", roleIdStr);
			String teacherType = "";
			if ("tutor".equals(currentUser.getRoleName())){
				teacherType = CommonConstant.TUTOR_CLASS;
			}else if ("headmaster".equals(currentUser.getRoleName())){
				teacherType = CommonConstant.HEAD_MASTER_CLASS;
			}else if("dept_manager".equals(currentUser.getRoleName())||"College Student Work Office".equals(currentUser.getRoleName())||"College leaders".equals(currentUser.getRoleName())){
				Long teacherId = currentUser.getUserId();
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
				if (managerDeptId!=null){
					List<Long> deptIdList = managerDeptId.getData();
					studentCollect.setDeptIdList(deptIdList);
				}
			}
			if (StrUtil.isNotBlank(teacherType)){
				List<Long> classIdList = classTeacherService.queryClassIdByTeacher(currentUser.getUserId(), teacherType);
				studentCollect.setClassIds(classIdList);
			}
		}
		//退回学生
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuByMobilePage(page,studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			if (StrUtil.isNotBlank(roleIdStr)){
				// roleIdStr is a plain role id here, so Long.valueOf succeeds; text that is not a
				// number would throw NumberFormatException.
				studentCollect.setApproveRole(Long.valueOf(roleIdStr));
			}
			studentCollectVOS = baseMapper.approveByMobilePage(page,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			if (StrUtil.isNotBlank(roleIdStr)){
				studentCollect.setApproveRole(Long.valueOf(roleIdStr));
			}
			studentCollectVOS = baseMapper.noApproveByMobilePage(page,studentCollect);
			if (studentCollectVOS!=null&&!studentCollectVOS.isEmpty()){
				studentCollectVOS.forEach(vo->{
					Map<Long,List<StuCollectBatchFlowVO>> flowVOMap = this.getBatchFlowHistory(studentCollect);
					log.info("list = {}",flowVOMap);
					if (flowVOMap.containsKey(vo.getId())){
						List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
						// Unlike the web page, this path does not mark the last entry again;
						// getBatchFlowHistory has marked it already.
						vo.setStuCollectBatchFlowList(flowVO);
					}
				});
			}
		}
		//查询照片url
		String photoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
		if (studentCollectVOS!=null&&!studentCollectVOS.isEmpty()){
			studentCollectVOS.forEach(vo->{
				//查询学生照片
				String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(), photoType);
				vo.setExamsPhoto(photo);
			});
		}
		return page.setRecords(studentCollectVOS);
	}


	//获取批次启用的审批节点，截止到当前用户角色所在的节点
	private List<StuCollectBatchFlowVO> getBatchFlow(StudentCollectVO studentCollect){
		BladeUser currentUser = SecureUtil.getUser();
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = new ArrayList<>();
		if (stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
			boolean isCurrent = false;
			for (StuCollectBatchFlow vo:stuCollectBatchFlowList) {
				StuCollectBatchFlowVO stuCollectBatchFlowVO = StuCollectBatchFlowWrapper.build().entityVO(vo);
				if (stuCollectBatchFlowVO!=null&& Func.isNotEmpty(stuCollectBatchFlowVO.getApproveRole())&&currentUser.getRoleId().contains(stuCollectBatchFlowVO.getApproveRole().toString())){
					stuCollectBatchFlowVO.setIsCurrent("1");
					isCurrent = true;
				}
				stuCollectBatchFlowVOList.add(stuCollectBatchFlowVO);
				if (isCurrent){
					break;
				}
			}
		}
		return stuCollectBatchFlowVOList;
	}
	/**
	 * Loads flow history rows for the query's collects, drops rows without a collect id, groups
	 * them by collect id and marks the last row of each group as current. Row order inside a group
	 * is the order the mapper returns, so the marked row is the mapper's last row for that
	 * collect.
	 */
	private Map<Long,List<StuCollectBatchFlowVO>> getBatchFlowHistory(StudentCollectVO studentCollectVO){
		Map<Long,List<StuCollectBatchFlowVO>> resultMap = new HashMap<>();
		List<StuCollectBatchFlowVO> list = baseMapper.getHistoryForNoApproveList(studentCollectVO);
		resultMap = list.stream().filter(obj -> Func.isNotEmpty(obj.getCollectId()))
			.collect(Collectors.groupingBy(StuCollectBatchFlowVO::getCollectId));
		for (Map.Entry<Long, List<StuCollectBatchFlowVO>> entry : resultMap.entrySet()) {
			List<StuCollectBatchFlowVO> entryList = entry.getValue();
			if (entryList.size()>0){
				entryList.get(entryList.size()-1).setIsCurrent("1");
			}
		}
		return resultMap;
	}

	/**
	 * 获取当前审批角色的待审批人数、已审批、未提交
	 * @param studentCollect
	 * @return
	 */
	@Override
	public StudentCollectVO getStudentNumberByMobile(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null) {
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		//未提交
		String noSubmitStuNumber = "0";
		studentCollect.setStatusList(getStatusList());
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuByMobilePage(null,studentCollect);
		if (noSubmitList!=null&&!noSubmitList.isEmpty()){
			noSubmitStuNumber = noSubmitList.size() +"";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);
		//已审核
		String approveNumber = "0";
		List<StudentCollectVO> approveList = baseMapper.approveByMobilePage(null,studentCollect);
		if (approveList!=null&&!approveList.isEmpty()){
			approveNumber = approveList.size()+"";
		}
		studentCollectVO.setApproveNumber(approveNumber);
		//未审核

		String noApproveNumber = "0";
		List<StudentCollectVO> noApproveList = baseMapper.noApproveByMobilePage(null,studentCollect);
		if (noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber = noApproveList.size()+"";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);
		return studentCollectVO;
	}

	/**
	 * 采集审批后修改
	 * @param studentCollect
	 * @return
	 */
	@Transactional(rollbackFor = {Error.class,Exception.class})
	public boolean updateInfo(StudentCollectVO studentCollect){
		BladeUser currentUser = SecureUtil.getUser();
		 // Details are served from the cache, which saveOrUpdate clears on every update; on a miss
		 // they are loaded by collect id.
		 List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE,
			CacheConstant.STUDENT_COLLECT_COLLECT_DETAIL_LIST, studentCollect.getId(), () -> {
				StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
				studentCollectDetailVO.setCollectId(studentCollect.getId());
				return studentCollectDetailService.getList(studentCollectDetailVO);
			});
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
		List<StudentCollectDetailVO> studentExpandList = new ArrayList<>();
		List<StudentCollectDetailVO> studentPaperList = new ArrayList<>();
		if (studentCollectDetailList!=null&&!studentCollectDetailList.isEmpty()){
			studentCollectDetailList.forEach(vo->{
				//基本信息
				if ("01".equals(vo.getFieldClassify())){
					baseInfoList.add(vo);
				}else if ("02".equals(vo.getFieldClassify())){
					connectionInfoList.add(vo);
				}else if ("03".equals(vo.getFieldClassify())){
					familyInfoList.add(vo);
				}else if ("04".equals(vo.getFieldClassify())){
					subInfoList.add(vo);
				}else if ("05".equals(vo.getFieldClassify())){
					photoInfoList.add(vo);
				}else if ("06".equals(vo.getFieldClassify())){
					enrolInfoList.add(vo);
				}else if ("07".equals(vo.getFieldClassify())){
					economicsInfoList.add(vo);
				}else if ("08".equals(vo.getFieldClassify())){
					eduInfoList.add(vo);
				}else if ("09".equals(vo.getFieldClassify())){
					workInfoList.add(vo);
				}else if ("10".equals(vo.getFieldClassify())){
					preHonorInfoList.add(vo);
				}else if ("11".equals(vo.getFieldClassify())){
					studentExpandList.add(vo);
				}else if ("12".equals(vo.getFieldClassify())){
					studentPaperList.add(vo);
				}
			});
		}
		//基础信息
		if (baseInfoList!=null&&!baseInfoList.isEmpty()){
			Map<String,Object> updateStuMap = new HashMap<>();
			baseInfoList.forEach(vo->{
				updateStuMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			Student student = studentService.getById(studentCollect.getStudentId());
			// The student must exist: a null from getById makes publicUpdateEntity throw
			// NullPointerException, and the transaction rolls back.
			student = (Student) publicUpdateEntity(updateStuMap,student);
			studentService.updateStudentByIdAndCache(student);
		}
		//联系信息
		if (connectionInfoList!=null&&!connectionInfoList.isEmpty()){
			//获取要修改的key-value的集合
			Map<String,Object> updateConnectionMap = new HashMap<>();
			connectionInfoList.forEach(vo->{
				updateConnectionMap.put(vo.getFieldName(),vo.getModifyValue());
			});

			StudentConnection studentConnection = studentConnectionService.getById(studentCollect.getStudentId());
			if (studentConnection==null||Func.isEmpty(studentConnection.getId())){
				studentConnection = new StudentConnection();
			}
			studentConnection = (StudentConnection) publicUpdateEntity(updateConnectionMap,studentConnection);
			if (Func.isEmpty(studentConnection.getId())){
				//保存
				studentConnection.setId(studentCollect.getStudentId());
				studentConnection.setStudentId(studentCollect.getStudentId());
				studentConnection.setCreateUser(currentUser.getUserId());
				studentConnection.setCreateTime(DateUtil.now());
				studentConnection.setIsDeleted(0);
				studentConnectionService.save(studentConnection);
			}else{
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(DateUtil.now());
				studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
			}
		}
		//家庭信息
		if (familyInfoList!=null&&!familyInfoList.isEmpty()){
			// Family rows are replaced as a whole, so the submission must hold every family
			// member; members left out are deleted.
			studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String,Object>> updateFamilyInfoMapList = voToMap(familyInfoList);
			List<StudentFamily> familyInfoListS = new ArrayList<>();
			updateFamilyInfoMapList.forEach(map->{
				StudentFamily studentFamily = new StudentFamily();
				studentFamily = (StudentFamily) publicUpdateEntity(map,studentFamily);
				studentFamily.setStudentId(studentCollect.getStudentId());
				studentFamily.setCreateUser(currentUser.getUserId());
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setIsDeleted(0);
				familyInfoListS.add(studentFamily);
			});
			studentFamilyService.saveBatchStudentFamily(familyInfoListS);
		}
		//兼职信息
		if (subInfoList!=null&&!subInfoList.isEmpty()){
			Map<String,Object> updateSubInfoMap = new HashMap<>();
			subInfoList.forEach(vo->{
				updateSubInfoMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
			if (studentSubinfo==null||Func.isEmpty(studentSubinfo.getId())){
				studentSubinfo = new StudentSubinfo();
			}
			studentSubinfo = (StudentSubinfo) publicUpdateEntity(updateSubInfoMap,studentSubinfo);
			if (Func.isEmpty(studentSubinfo.getId())){
				//保存
				studentSubinfo.setId(studentCollect.getStudentId());
				studentSubinfo.setStudentId(studentCollect.getStudentId());
				studentSubinfo.setCreateUser(currentUser.getUserId());
				studentSubinfo.setCreateTime(DateUtil.now());
				studentSubinfo.setIsDeleted(0);
				studentSubInfoService.save(studentSubinfo);
			}else{
				//更新
				studentSubinfo.setUpdateUser(currentUser.getUserId());
				studentSubinfo.setUpdateTime(DateUtil.now());
				studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentSubinfo);
			}
		}
		//照片信息
		if (photoInfoList!=null&&!photoInfoList.isEmpty()){
			Map<String,Object> updatePhotoInfoMap = new HashMap<>();
			photoInfoList.forEach(vo->{
				updatePhotoInfoMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());
			if (studentPhoto==null||Func.isEmpty(studentPhoto.getId())){
				studentPhoto = new StudentPhoto();
			}
			studentPhoto = (StudentPhoto) publicUpdateEntity(updatePhotoInfoMap,studentPhoto);
			if (Func.isEmpty(studentPhoto.getId())){
				//保存
				studentPhoto.setId(studentCollect.getStudentId());
				studentPhoto.setStudentId(studentCollect.getStudentId());
				studentPhoto.setCreateUser(currentUser.getUserId());
				studentPhoto.setCreateTime(DateUtil.now());
				studentPhoto.setIsDeleted(0);
				studentPhotoService.save(studentPhoto);
			}else{
				//更新
				studentPhoto.setUpdateUser(currentUser.getUserId());
				studentPhoto.setUpdateTime(DateUtil.now());
				studentPhotoService.saveOrUpdateStudentPhoto(studentPhoto);
			}
		}
		//入学信息
		if (enrolInfoList!=null&&!enrolInfoList.isEmpty()){
			Map<String,Object> updateEnrolInfoMap = new HashMap<>();
			enrolInfoList.forEach(vo->{
				updateEnrolInfoMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			StudentEnrol studentEnrol = studentEnrolService.getById(studentCollect.getStudentId());
			if (studentEnrol==null||Func.isEmpty(studentEnrol.getId())){
				studentEnrol = new StudentEnrol();
			}
			studentEnrol = (StudentEnrol) publicUpdateEntity(updateEnrolInfoMap,studentEnrol);
			if (Func.isEmpty(studentEnrol.getId())){
				//保存
				studentEnrol.setId(studentCollect.getStudentId());
				studentEnrol.setCreateUser(currentUser.getUserId());
				studentEnrol.setCreateTime(DateUtil.now());
				studentEnrol.setIsDeleted(0);
				studentEnrolService.save(studentEnrol);
			}else{
				//更新
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setUpdateTime(DateUtil.now());
				studentEnrolService.saveOrUpdateStudentEnrol(studentEnrol);
			}
		}
		//家庭经济信息
		if (economicsInfoList!=null&&!economicsInfoList.isEmpty()){
			Map<String,Object> updateEconomicsInfoMap = new HashMap<>();
			economicsInfoList.forEach(vo->{
				updateEconomicsInfoMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			// The current school year ties economics data to a term: a row for this student and
			// year is updated, otherwise a new row is made. With no current term the query and the
			// new row have no school year.
			SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
			//查询当前是型库里面是否存在该学年的数据，有则是更新，没有则新增
			StudentEconomics query = new StudentEconomics();
			if (schoolCalendar!=null){
				query.setSchoolYear(schoolCalendar.getSchoolYear());
			}
			query.setStudentId(studentCollect.getStudentId());
			List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
			StudentEconomics studentEconomics;
			if (studentEconomicsList!=null&&!studentEconomicsList.isEmpty()){
				//更新数据
				studentEconomics = studentEconomicsList.get(0);
			}else{
				//新增数据
				studentEconomics = new StudentEconomics();
			}
			studentEconomics = (StudentEconomics) publicUpdateEntity(updateEconomicsInfoMap,studentEconomics);
			if (Func.isEmpty(studentEconomics.getId())){
				//新增
				studentEconomics.setStudentId(studentCollect.getStudentId());
				if (schoolCalendar!=null){
					studentEconomics.setSchoolYear(schoolCalendar.getSchoolYear());
				}
			}
			//封装数据，方便对拼接特殊字段进行保存处理
			StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomics);
			//参考学生端家庭经济填写页面逻辑进行保存
			List<StudentEconomicsDetail> studentEconomicsDetailList = new ArrayList<>();
			// Family type may hold several codes joined by commas; each becomes its own detail
			// row. Example: "1,3" gives two family_type rows numbered 1 and 3. When family type is
			// blank, no detail list is set on the VO.
			if (StringUtils.isNotBlank(studentEconomicsVO.getFamilyType())){
				if (studentEconomicsVO.getFamilyType().contains(",")){
					String[] split = studentEconomicsVO.getFamilyType().split(",");
					for (String s:split){
						StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
						studentEconomicsDetail.setType("family_type");
						studentEconomicsDetail.setTypeNumber(s);
						studentEconomicsDetail.setIsDeleted(0);
						studentEconomicsDetailList.add(studentEconomicsDetail);
					}
				}else{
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
		//教育经历
		if (eduInfoList!=null&&!eduInfoList.isEmpty()){
			studentEduService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String,Object>> updateEduInfoMapList = voToMap(eduInfoList);
			List<StudentEdu> eduInfoListS = new ArrayList<>();
			updateEduInfoMapList.forEach(map->{
				StudentEdu studentEdu = new StudentEdu();
				studentEdu = (StudentEdu) publicUpdateEntity(map,studentEdu);
				studentEdu.setStudentId(studentCollect.getStudentId());
				studentEdu.setCreateUser(currentUser.getUserId());
				studentEdu.setCreateTime(DateUtil.now());
				studentEdu.setIsDeleted(0);
				eduInfoListS.add(studentEdu);
			});
			studentEduService.saveBatch(eduInfoListS);
		}
		//工作经历
		if (workInfoList!=null&&!workInfoList.isEmpty()){
			studentWorkService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String,Object>> updateWorkInfoMapList = voToMap(workInfoList);
			List<StudentWork> studentWorkList = new ArrayList<>();
			updateWorkInfoMapList.forEach(map->{
				StudentWork studentWork = new StudentWork();
				studentWork = (StudentWork) publicUpdateEntity(map,studentWork);
				studentWork.setStudentId(studentCollect.getStudentId());
				studentWork.setCreateUser(currentUser.getUserId());
				studentWork.setCreateTime(DateUtil.now());
				studentWork.setIsDeleted(0);
				studentWorkList.add(studentWork);
			});
			studentWorkService.saveBatch(studentWorkList);
		}
		//获奖情况
		if (preHonorInfoList!=null&&!preHonorInfoList.isEmpty()){
			studentPreHonorService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String,Object>> updatePreHonorInfoMapList = voToMap(preHonorInfoList);
			List<StudentPreHonor> studentPreHonorList = new ArrayList<>();
			updatePreHonorInfoMapList.forEach(map->{
				StudentPreHonor studentPreHonor = new StudentPreHonor();
				studentPreHonor = (StudentPreHonor) publicUpdateEntity(map,studentPreHonor);
				studentPreHonor.setStudentId(studentCollect.getStudentId());
				studentPreHonor.setCreateUser(currentUser.getUserId());
				studentPreHonor.setCreateTime(DateUtil.now());
				studentPreHonor.setIsDeleted(0);
				studentPreHonorList.add(studentPreHonor);
			});
			studentPreHonorService.saveBatch(studentPreHonorList);
		}
		//学生扩展信息
		if (studentExpandList!=null&&!studentExpandList.isEmpty()){
			Map<String,Object> updateExpandMap = new HashMap<>();
			studentExpandList.forEach(vo->{
				updateExpandMap.put(vo.getFieldName(),vo.getModifyValue());
			});
			StudentExpand studentExpand = studentExpandService.getById(studentCollect.getStudentId());
			if (studentExpand==null||Func.isEmpty(studentExpand.getId())){
				studentExpand = new StudentExpand();
			}
			studentExpand = (StudentExpand) publicUpdateEntity(updateExpandMap,studentExpand);
			if (Func.isEmpty(studentExpand.getId())){
				//保存
				studentExpand.setId(studentCollect.getStudentId());
				studentExpand.setCreateUser(currentUser.getUserId());
				studentExpand.setCreateTime(DateUtil.now());
				studentExpand.setIsDeleted(0);
				studentExpandService.save(studentExpand);
			}else{
				//更新
				studentExpand.setUpdateUser(currentUser.getUserId());
				studentExpand.setUpdateTime(DateUtil.now());
				studentExpandService.saveOrUpdateStudentExpand(studentExpand);
			}
		}
		//学生论文
		if (studentPaperList!=null&&!studentPaperList.isEmpty()){
			studentPaperService.deleteByStudentId(studentCollect.getStudentId());
			List<Map<String,Object>> updatePaperMapList = voToMap(studentPaperList);
			List<StudentPaper> paperList = new ArrayList<>();
			updatePaperMapList.forEach(map->{
				StudentPaper studentPaper = new StudentPaper();
				studentPaper = (StudentPaper) publicUpdateEntity(map,studentPaper);
				studentPaper.setStudentId(studentCollect.getStudentId());
				studentPaper.setCreateUser(currentUser.getUserId());
				studentPaper.setCreateTime(DateUtil.now());
				studentPaper.setIsDeleted(0);
				paperList.add(studentPaper);
			});
			studentPaperService.saveBatch(paperList);
		}
		return Boolean.TRUE;
	}
	@Transactional(rollbackFor = {Error.class,Exception.class})
	public boolean updateInfoBatch(List<StudentCollectVO> studentCollectList){
		boolean isSuccess = true;
		BladeUser currentUser = SecureUtil.getUser();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
		List<Student> studentList = new ArrayList<>();
		//联系信息
		List<StudentConnection> connectionInfoAddList = new ArrayList<>();
		List<StudentConnection> connectionInfoUpdateList = new ArrayList<>();
		//家庭信息
		List<StudentFamily> familyInfoListS = new ArrayList<>();
		//兼职信息
		List<StudentSubinfo> subInfoAddList = new ArrayList<>();
		List<StudentSubinfo> subInfoUpdateList = new ArrayList<>();
		//照片信息
		List<StudentPhoto> photoInfoAddList = new ArrayList<>();
		List<StudentPhoto> photoInfoUpdateList = new ArrayList<>();
		//入学信息
		List<StudentEnrol> enrolInfoAddList = new ArrayList<>();
		List<StudentEnrol> enrolInfoUpdateList = new ArrayList<>();
		//教育经历
		List<StudentEdu> eduInfoListS = new ArrayList<>();
		//工作经历
		List<StudentWork> studentWorkList = new ArrayList<>();
		//获奖情况
		List<StudentPreHonor> studentPreHonorList = new ArrayList<>();
		//学生扩展信息
		List<StudentExpand> studentExpandAddList = new ArrayList<>();
		List<StudentExpand> studentExpandUpdateList = new ArrayList<>();
		//学生论文
		List<StudentPaper> studentPaperList = new ArrayList<>();
		studentCollectList.forEach(vo->{
			StudentCollect studentCollect = vo;
			List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE,
				CacheConstant.STUDENT_COLLECT_COLLECT_DETAIL_LIST, studentCollect.getId(), () -> {
					StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
					studentCollectDetailVO.setCollectId(studentCollect.getId());
					return studentCollectDetailService.getList(studentCollectDetailVO);
				});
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
			List<StudentCollectDetailVO> studentExpandList = new ArrayList<>();
			List<StudentCollectDetailVO> paperList = new ArrayList<>();
			if (studentCollectDetailList!=null&&!studentCollectDetailList.isEmpty()){
				studentCollectDetailList.forEach(vo1->{
					//基本信息
					if ("01".equals(vo1.getFieldClassify())){
						baseInfoList.add(vo1);
					}else if ("02".equals(vo1.getFieldClassify())){
						connectionInfoList.add(vo1);
					}else if ("03".equals(vo1.getFieldClassify())){
						familyInfoList.add(vo1);
					}else if ("04".equals(vo1.getFieldClassify())){
						subInfoList.add(vo1);
					}else if ("05".equals(vo1.getFieldClassify())){
						photoInfoList.add(vo1);
					}else if ("06".equals(vo1.getFieldClassify())){
						enrolInfoList.add(vo1);
					}else if ("07".equals(vo1.getFieldClassify())){
						economicsInfoList.add(vo1);
					}else if ("08".equals(vo1.getFieldClassify())){
						eduInfoList.add(vo1);
					}else if ("09".equals(vo1.getFieldClassify())){
						workInfoList.add(vo1);
					}else if ("10".equals(vo1.getFieldClassify())){
						preHonorInfoList.add(vo1);
					}else if ("11".equals(vo1.getFieldClassify())){
						studentExpandList.add(vo1);
					}else if ("12".equals(vo1.getFieldClassify())){
						paperList.add(vo1);
					}
				});
			}
			//基础信息
			if (baseInfoList!=null&&!baseInfoList.isEmpty()){
				Map<String,Object> updateStuMap = new HashMap<>();
				baseInfoList.forEach(voS->{
					updateStuMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				Student student = studentService.getById(studentCollect.getStudentId());
				student = (Student) publicUpdateEntity(updateStuMap,student);
				student.setUpdateUser(currentUser.getUserId());
				student.setUpdateTime(DateUtil.now());
				// Student changes are stored through the service's batch method for updating by id
				// with cache handling, once after the loop.
				studentList.add(student);
			}
			//联系信息
			if (connectionInfoList!=null&&!connectionInfoList.isEmpty()){
				//获取要修改的key-value的集合
				Map<String,Object> updateConnectionMap = new HashMap<>();
				connectionInfoList.forEach(voS->{
					updateConnectionMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				StudentConnection studentConnection = studentConnectionService.getById(studentCollect.getStudentId());
				if (studentConnection==null||Func.isEmpty(studentConnection.getId())){
					studentConnection = new StudentConnection();
				}
				studentConnection = (StudentConnection) publicUpdateEntity(updateConnectionMap,studentConnection);
				if (Func.isEmpty(studentConnection.getId())){
					//保存
					studentConnection.setId(studentCollect.getStudentId());
					studentConnection.setStudentId(studentCollect.getStudentId());
					studentConnection.setCreateUser(currentUser.getUserId());
					studentConnection.setCreateTime(DateUtil.now());
					studentConnection.setIsDeleted(0);
					connectionInfoAddList.add(studentConnection);
				}else{
					studentConnection.setUpdateUser(currentUser.getUserId());
					studentConnection.setUpdateTime(DateUtil.now());
					connectionInfoUpdateList.add(studentConnection);
				}
			}
			//家庭信息
			if (familyInfoList!=null&&!familyInfoList.isEmpty()){
				// Rows are deleted here, inside the loop, while their replacements are inserted
				// only after the loop; a later failure relies on the transaction rollback to
				// restore them.
				studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String,Object>> updateFamilyInfoMapList = voToMap(familyInfoList);
				updateFamilyInfoMapList.forEach(map->{
					StudentFamily studentFamily = new StudentFamily();
					studentFamily = (StudentFamily) publicUpdateEntity(map,studentFamily);
					studentFamily.setStudentId(studentCollect.getStudentId());
					studentFamily.setCreateUser(currentUser.getUserId());
					studentFamily.setCreateTime(DateUtil.now());
					studentFamily.setIsDeleted(0);
					familyInfoListS.add(studentFamily);
				});
			}
			//兼职信息
			if (subInfoList!=null&&!subInfoList.isEmpty()){
				Map<String,Object> updateSubInfoMap = new HashMap<>();
				subInfoList.forEach(voS->{
					updateSubInfoMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
				if (studentSubinfo==null||Func.isEmpty(studentSubinfo.getId())){
					studentSubinfo = new StudentSubinfo();
				}
				studentSubinfo = (StudentSubinfo) publicUpdateEntity(updateSubInfoMap,studentSubinfo);
				if (Func.isEmpty(studentSubinfo.getId())){
					//保存
					studentSubinfo.setId(studentCollect.getStudentId());
					studentSubinfo.setStudentId(studentCollect.getStudentId());
					studentSubinfo.setCreateUser(currentUser.getUserId());
					studentSubinfo.setCreateTime(DateUtil.now());
					studentSubinfo.setIsDeleted(0);
					subInfoAddList.add(studentSubinfo);
				}else{
					//更新
					studentSubinfo.setUpdateUser(currentUser.getUserId());
					studentSubinfo.setUpdateTime(DateUtil.now());
					subInfoUpdateList.add(studentSubinfo);
				}
			}
			//照片信息
			if (photoInfoList!=null&&!photoInfoList.isEmpty()){
				Map<String,Object> updatePhotoInfoMap = new HashMap<>();
				photoInfoList.forEach(voS->{
					updatePhotoInfoMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());
				if (studentPhoto==null||Func.isEmpty(studentPhoto.getId())){
					studentPhoto = new StudentPhoto();
				}
				studentPhoto = (StudentPhoto) publicUpdateEntity(updatePhotoInfoMap,studentPhoto);
				if (Func.isEmpty(studentPhoto.getId())){
					//保存
					studentPhoto.setId(studentCollect.getStudentId());
					studentPhoto.setStudentId(studentCollect.getStudentId());
					studentPhoto.setCreateUser(currentUser.getUserId());
					studentPhoto.setCreateTime(DateUtil.now());
					studentPhoto.setIsDeleted(0);
					photoInfoAddList.add(studentPhoto);
				}else{
					//更新
					studentPhoto.setUpdateUser(currentUser.getUserId());
					studentPhoto.setUpdateTime(DateUtil.now());
					photoInfoUpdateList.add(studentPhoto);
				}
			}
			//入学信息
			if (enrolInfoList!=null&&!enrolInfoList.isEmpty()){
				Map<String,Object> updateEnrolInfoMap = new HashMap<>();
				enrolInfoList.forEach(voS->{
					updateEnrolInfoMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				StudentEnrol studentEnrol = studentEnrolService.getById(studentCollect.getStudentId());
				if (studentEnrol==null||Func.isEmpty(studentEnrol.getId())){
					studentEnrol = new StudentEnrol();
				}
				studentEnrol = (StudentEnrol) publicUpdateEntity(updateEnrolInfoMap,studentEnrol);
				if (Func.isEmpty(studentEnrol.getId())){
					//保存
					studentEnrol.setId(studentCollect.getStudentId());
					studentEnrol.setCreateUser(currentUser.getUserId());
					studentEnrol.setCreateTime(DateUtil.now());
					studentEnrol.setIsDeleted(0);
					enrolInfoAddList.add(studentEnrol);
				}else{
					//更新
					studentEnrol.setUpdateUser(currentUser.getUserId());
					studentEnrol.setUpdateTime(DateUtil.now());
					enrolInfoUpdateList.add(studentEnrol);
				}
			}
			//家庭经济信息
			if (economicsInfoList!=null&&!economicsInfoList.isEmpty()){
				Map<String,Object> updateEconomicsInfoMap = new HashMap<>();
				economicsInfoList.forEach(voS->{
					updateEconomicsInfoMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				//初始化查询参数
				StudentEconomics query = new StudentEconomics();
				if (schoolCalendar!=null){
					query.setSchoolYear(schoolCalendar.getSchoolYear());
				}
				query.setStudentId(studentCollect.getStudentId());
				List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
				StudentEconomics studentEconomics;
				if (studentEconomicsList!=null&&!studentEconomicsList.isEmpty()){
					//更新数据
					studentEconomics = studentEconomicsList.get(0);
				}else{
					//新增数据
					studentEconomics = new StudentEconomics();
				}
				studentEconomics = (StudentEconomics) publicUpdateEntity(updateEconomicsInfoMap,studentEconomics);
				if (Func.isEmpty(studentEconomics.getId())){
					//新增
					studentEconomics.setStudentId(studentCollect.getStudentId());
					if (schoolCalendar!=null){
						studentEconomics.setSchoolYear(schoolCalendar.getSchoolYear());
					}
				}
				//封装数据，方便对拼接特殊字段进行保存处理
				StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomics);
				//参考学生端家庭经济填写页面逻辑进行保存
				List<StudentEconomicsDetail> studentEconomicsDetailList = new ArrayList<>();
				if (StringUtils.isNotBlank(studentEconomicsVO.getFamilyType())){
					if (studentEconomicsVO.getFamilyType().contains(",")){
						String[] split = studentEconomicsVO.getFamilyType().split(",");
						for (String s:split){
							StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
							studentEconomicsDetail.setType("family_type");
							studentEconomicsDetail.setTypeNumber(s);
							studentEconomicsDetail.setIsDeleted(0);
							studentEconomicsDetailList.add(studentEconomicsDetail);
						}
					}else{
						StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
						studentEconomicsDetail.setType("family_type");
						studentEconomicsDetail.setTypeNumber(studentEconomicsVO.getFamilyType());
						studentEconomicsDetail.setIsDeleted(0);
						studentEconomicsDetailList.add(studentEconomicsDetail);
					}
					studentEconomicsVO.setStudentEconomicsDetailList(studentEconomicsDetailList);
				}
				// Economics rows are saved one by one inside the loop, so a failure later on does
				// not change the order in which these saves ran.
				studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomicsVO);
			}
			//教育经历
			if (eduInfoList!=null&&!eduInfoList.isEmpty()){
				studentEduService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String,Object>> updateEduInfoMapList = voToMap(eduInfoList);
				updateEduInfoMapList.forEach(map->{
					StudentEdu studentEdu = new StudentEdu();
					studentEdu = (StudentEdu) publicUpdateEntity(map,studentEdu);
					studentEdu.setStudentId(studentCollect.getStudentId());
					studentEdu.setCreateUser(currentUser.getUserId());
					studentEdu.setCreateTime(DateUtil.now());
					studentEdu.setIsDeleted(0);
					eduInfoListS.add(studentEdu);
				});
			}
			//工作经历
			if (workInfoList!=null&&!workInfoList.isEmpty()){
				studentWorkService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String,Object>> updateWorkInfoMapList = voToMap(workInfoList);
				updateWorkInfoMapList.forEach(map->{
					StudentWork studentWork = new StudentWork();
					studentWork = (StudentWork) publicUpdateEntity(map,studentWork);
					studentWork.setStudentId(studentCollect.getStudentId());
					studentWork.setCreateUser(currentUser.getUserId());
					studentWork.setCreateTime(DateUtil.now());
					studentWork.setIsDeleted(0);
					studentWorkList.add(studentWork);
				});
			}
			//获奖情况
			if (preHonorInfoList!=null&&!preHonorInfoList.isEmpty()){
				studentPreHonorService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String,Object>> updatePreHonorInfoMapList = voToMap(preHonorInfoList);
				updatePreHonorInfoMapList.forEach(map->{
					StudentPreHonor studentPreHonor = new StudentPreHonor();
					studentPreHonor = (StudentPreHonor) publicUpdateEntity(map,studentPreHonor);
					studentPreHonor.setStudentId(studentCollect.getStudentId());
					studentPreHonor.setCreateUser(currentUser.getUserId());
					studentPreHonor.setCreateTime(DateUtil.now());
					studentPreHonor.setIsDeleted(0);
					studentPreHonorList.add(studentPreHonor);
				});
			}
			//学生扩展信息
			if (studentExpandList!=null&&!studentExpandList.isEmpty()){
				Map<String,Object> updateExpandMap = new HashMap<>();
				studentExpandList.forEach(voS->{
					updateExpandMap.put(voS.getFieldName(),voS.getModifyValue());
				});
				StudentExpand studentExpand = studentExpandService.getById(studentCollect.getStudentId());
				if (studentExpand==null||Func.isEmpty(studentExpand.getId())){
					studentExpand = new StudentExpand();
				}
				studentExpand = (StudentExpand) publicUpdateEntity(updateExpandMap,studentExpand);
				if (Func.isEmpty(studentExpand.getId())){
					//保存
					studentExpand.setId(studentCollect.getStudentId());
					studentExpand.setCreateUser(currentUser.getUserId());
					studentExpand.setCreateTime(DateUtil.now());
					studentExpand.setIsDeleted(0);
					studentExpandAddList.add(studentExpand);
				}else{
					//更新
					studentExpand.setUpdateUser(currentUser.getUserId());
					studentExpand.setUpdateTime(DateUtil.now());
					studentExpandUpdateList.add(studentExpand);
				}
			}
			//学生论文
			if (paperList!=null&&!paperList.isEmpty()){
				studentPaperService.deleteByStudentId(studentCollect.getStudentId());
				List<Map<String,Object>> updatePaperMapList = voToMap(paperList);
				updatePaperMapList.forEach(map->{
					StudentPaper studentPaper = new StudentPaper();
					studentPaper = (StudentPaper) publicUpdateEntity(map,studentPaper);
					studentPaper.setStudentId(studentCollect.getStudentId());
					studentPaper.setCreateUser(currentUser.getUserId());
					studentPaper.setCreateTime(DateUtil.now());
					studentPaper.setIsDeleted(0);
					studentPaperList.add(studentPaper);
				});
			}
		});

		//基础信息
		if (CollectionUtil.isNotEmpty(studentList)){
			isSuccess = studentService.updateStudentByIdAndCacheBatch(studentList);
		}
		//联系信息
		if (isSuccess&&CollectionUtil.isNotEmpty(connectionInfoAddList)){
			isSuccess = studentConnectionService.saveBatch(connectionInfoAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(connectionInfoUpdateList)){
			isSuccess = studentConnectionService.updateBatchById(connectionInfoUpdateList);
			if (isSuccess){
				connectionInfoUpdateList.forEach(studentConnection->{
					//清除缓存
					String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_CONNECTION_ID).concat(studentConnection.getId()+"");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}
		//家庭信息
		if (isSuccess&&CollectionUtil.isNotEmpty(familyInfoListS)){
			isSuccess = studentFamilyService.saveBatchStudentFamily(familyInfoListS);
		}
		//兼职信息
		if (isSuccess&&CollectionUtil.isNotEmpty(subInfoAddList)){
			isSuccess = studentSubInfoService.saveBatch(subInfoAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(subInfoUpdateList)){
			isSuccess = studentSubInfoService.updateBatchById(subInfoUpdateList);
			if (isSuccess){
				subInfoUpdateList.forEach(studentSubInfo->{
					String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_SUB_INFO_ID).concat(studentSubInfo.getId()+"");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}
		//照片信息
		if (isSuccess&&CollectionUtil.isNotEmpty(photoInfoAddList)){
			isSuccess = studentPhotoService.saveBatch(photoInfoAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(photoInfoUpdateList)){
			isSuccess = studentPhotoService.updateBatchById(photoInfoUpdateList);
			if (isSuccess){
				photoInfoUpdateList.forEach(studentPhoto->{
					// The photo cache key is built from the student id, not the photo id, and both
					// the one key and everything under it are cleared.
					String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_PHOTO_ID).concat(studentPhoto.getStudentId()+"");
					RedisCacheUtils.clearOne(redisKey);
					RedisCacheUtils.clearAll(redisKey);
				});
			}
		}
		//入学信息
		if (isSuccess&&CollectionUtil.isNotEmpty(enrolInfoAddList)){
			isSuccess = studentEnrolService.saveBatch(enrolInfoAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(enrolInfoUpdateList)){
			isSuccess = studentEnrolService.updateBatchById(enrolInfoUpdateList);
			if (isSuccess){
				enrolInfoUpdateList.forEach(studentEnrol->{
					String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_ENROL_ID).concat(studentEnrol.getId()+"");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}
		//教育经历
		if (isSuccess&&CollectionUtil.isNotEmpty(eduInfoListS)){
			isSuccess = studentEduService.saveBatch(eduInfoListS);
		}
		//工作经历
		if (isSuccess&&CollectionUtil.isNotEmpty(studentWorkList)){
			isSuccess = studentWorkService.saveBatch(studentWorkList);
		}
		//获奖情况
		if (isSuccess&&CollectionUtil.isNotEmpty(studentPreHonorList)){
			isSuccess = studentPreHonorService.saveBatch(studentPreHonorList);
		}
		//学生扩展信息
		if (isSuccess&&CollectionUtil.isNotEmpty(studentExpandAddList)){
			isSuccess = studentExpandService.saveBatch(studentExpandAddList);
		}
		if (isSuccess&&CollectionUtil.isNotEmpty(studentExpandUpdateList)){
			isSuccess = studentExpandService.updateBatchById(studentExpandUpdateList);
			if (isSuccess){
				studentExpandUpdateList.forEach(studentExpand->{
					String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_EXPAND_ID).concat(studentExpand.getId()+"");
					RedisCacheUtils.clearOne(redisKey);
				});
			}
		}
		//学生论文
		if (isSuccess&&CollectionUtil.isNotEmpty(studentPaperList)){
			isSuccess = studentPaperService.saveBatch(studentPaperList);
		}
		return isSuccess;
	}

	/**
	 * Turns detail rows, one per field, into one map per record. When the first row's value has a
	 * comma, that value's parts set the record count and every field is split the same way.
	 * Example: name "A,B" and relation "father,mother" give {name:A, relation:father} and {name:B,
	 * relation:mother}; a field with fewer parts gets null for the rest. The list must not be
	 * empty, since the first row is read.
	 */
	public List<Map<String,Object>> voToMap(List<StudentCollectDetailVO> InfoList ){
		List<Map<String,Object>> MapList = new ArrayList<>();
		//有逗号则视为多条数据
		if (InfoList.get(0).getModifyValue()!=null&&InfoList.get(0).getModifyValue().contains(",")){
			//遍历获取该值的数量
			for (int i = 0; i<InfoList.get(0).getModifyValue().split(",",-1).length;i++){
				Map<String,Object> updateInfoMap = new HashMap<>();
				for (StudentCollectDetailVO vo:InfoList){
					String[] splits = vo.getModifyValue()==null?new String[0]:vo.getModifyValue().split(",",-1);
					updateInfoMap.put(vo.getFieldName(),i<splits.length?splits[i]:null);
				}
				MapList.add(updateInfoMap);
			}
		}else{
			Map<String,Object> updateInfoMap = new HashMap<>();
			for (StudentCollectDetailVO vo:InfoList){
				updateInfoMap.put(vo.getFieldName(),vo.getModifyValue());
			}
			MapList.add(updateInfoMap);
		}
		return MapList;
	}
	/**
	 * Sets fields on an entity from a name-to-text map by reflection and returns the same object.
	 * Only fields declared on the entity's own class are matched, not inherited ones. Text is
	 * converted for String, Long, Integer, Double, Date (yyyy-MM-dd) and BigDecimal fields; fields
	 * of other types, and empty values, are skipped, so the old value stays. Example: "grade" ->
	 * "2021" on an Integer field calls setGrade(2021).
	 */
	public Object publicUpdateEntity(Map<String,Object> map,Object object){
		//动态获取实体的所有属性值
		Field[] fields = object.getClass().getDeclaredFields();
		map.forEach((k,v)->{
			if (Func.isNotEmpty(k)){
				for (Field field:fields){
					String fieldName = field.getName();
					if (k.equals(fieldName)){
						Class<?> type = field.getType();
						//修改为大写字母，拼接set方法
						//拼接操作：
						fieldName = fieldName.substring(0,1).toUpperCase();
						fieldName = fieldName + field.getName().substring(1);
						try {
							// A setter must exist with exactly the field's type; when it is
							// missing, the value is skipped and the stack trace printed.
							Method method = object.getClass().getMethod("set" + fieldName, type);
							if (Func.isNotEmpty(v)){
								if (type.isAssignableFrom(String.class)){
									method.invoke(object,v);
								}else if (type.isAssignableFrom(Long.class)){
									// A number parse failure here is not caught by the handlers
									// below, so a bad value throws out of the caller and its
									// transaction rolls back.
									method.invoke(object,Long.valueOf((String) v));
								}else if (type.isAssignableFrom(Integer.class)){
									method.invoke(object,Integer.valueOf((String) v));
								}else if (type.isAssignableFrom(Double.class)){
									method.invoke(object,Double.valueOf((String) v));
								}else if (type.isAssignableFrom(Date.class)){
									method.invoke(object,DateUtil.parse((String) v,"yyyy-MM-dd"));
								}else if (type.isAssignableFrom(BigDecimal.class)){
									method.invoke(object,new BigDecimal((String) v));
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

	@Override
	public List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuPage(null,studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			BladeUser currentUser = SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser,studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.approvePage(null,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			BladeUser currentUser = SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser,studentCollect.getBatchId()));
			studentCollectVOS = baseMapper.noApprovePage(null,studentCollect);
		}
		return studentCollectVOS;
	}

	@Override
	public List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();

		BladeUser currentUser = AuthUtil.getUser();
		log.info("currentUser = {}, roleId = {}", currentUser, currentUser.getRoleId());
		String roleIdStr = "";
		if (currentUser.getRoleId().contains(",")){
			String[] splits = currentUser.getRoleId().split(",");
			for(int i = 0; i<splits.length;i++){
				String roleAlias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
				if ("headmaster".equals(roleAlias)||"tutor".equals(roleAlias)){
					roleIdStr = splits[i];
					//查询对应班级
					List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
					if (classList!=null&&!classList.isEmpty()){
						List<Long> classIds = new ArrayList<>(classList.size());
						classList.forEach(vo->{
							classIds.add(vo.getId());
						});
						studentCollect.setClassIds(classIds);
					}
					break;
				}
			}
		}else{
			roleIdStr = currentUser.getRoleId();
			log.info("roleIdStr = {}", roleIdStr);
			String teacherType = "";
			if ("tutor".equals(currentUser.getRoleName())){
				teacherType = CommonConstant.TUTOR_CLASS;
			}else if ("headmaster".equals(currentUser.getRoleName())){
				teacherType = CommonConstant.HEAD_MASTER_CLASS;
			}else if("dept_manager".equals(currentUser.getRoleName())||"College Student Work Office".equals(currentUser.getRoleName())||"College leaders".equals(currentUser.getRoleName())){
				//根据教师id查询出管理的学院列表，封装到studentCollect参数当中，在数据层作为查询条件
				Long teacherId = currentUser.getUserId();
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
				if (managerDeptId!=null){
					List<Long> deptIdList = managerDeptId.getData();
					studentCollect.setDeptIdList(deptIdList);
				}
			}
			if (StrUtil.isNotBlank(teacherType)){
				List<Long> classIdList = classTeacherService.queryClassIdByTeacher(currentUser.getUserId(), teacherType);
				studentCollect.setClassIds(classIdList);
			}
		}
		//退回学生
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollect.setStatusList(getStatusList());
			studentCollectVOS = baseMapper.noSubmitStuByMobilePage(null,studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			if (StrUtil.isNotBlank(roleIdStr)){
				studentCollect.setApproveRole(Long.valueOf(roleIdStr));
			}
			studentCollectVOS = baseMapper.approveByMobilePage(null,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			if (StrUtil.isNotBlank(roleIdStr)){
				studentCollect.setApproveRole(Long.valueOf(roleIdStr));
			}
			studentCollectVOS = baseMapper.noApproveByMobilePage(null,studentCollect);
			if (studentCollectVOS!=null&&!studentCollectVOS.isEmpty()){
				studentCollectVOS.forEach(vo->{
					Map<Long,List<StuCollectBatchFlowVO>> flowVOMap = this.getBatchFlowHistory(studentCollect);
					log.info("list = {}",flowVOMap);
					if (flowVOMap.containsKey(vo.getId())){
						List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
						vo.setStuCollectBatchFlowList(flowVO);
					}
				});
			}
		}
		return studentCollectVOS;
	}

	/**
	 * 查询批次信息统计 - 在统计表中查询每个学院的已采集、待审批另外 已通过，已退回，已驳回 数目
	 *
	 * @param page
	 * @param studentCollect page 分页  studentCollect 查询参数
	 *
	 * @return
	 */

	@Override
	public IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		//1.获取批次配置并设置参数
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());

		if (stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		//2.设置学生状态
		studentCollect.setStatusList(getStatusList());
		//3.通过批次查询批次下的学院分页数据
		List<StudentCollectVO> studentCollectVOs = baseMapper.getDeptPercentPage(page, studentCollect);
		//4.查询当前角色和批次下，角色已通过（采集完成）的数据
		List<StudentCollectVO> approvePassList = baseMapper.approveResultPage(null, studentCollect);
		//5.获取是否退回数据
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		//6.查询当前角色和批次下，角色待审核（待采集）的数据
		List<StudentCollectVO> noApproveVOS = baseMapper.noApproveByMobilePage(null,studentCollect);
		//7.遍历设置待审核节点
		if (noApproveVOS!=null&&!noApproveVOS.isEmpty()){
			noApproveVOS.forEach(vo->{
				// Attaches each pending record's flow history so that its current node can be read
				// in the department loop below.
				Map<Long,List<StuCollectBatchFlowVO>> flowVOMap = this.getBatchFlowHistory(studentCollect);
				log.info("list = {}",flowVOMap);
				if (flowVOMap.containsKey(vo.getId())){
					List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
					vo.setStuCollectBatchFlowList(flowVO);
				}
			});
		}
		//8.将查询到的待审核数据、已通过数据按学院分组
		Map<Long, List<StudentCollectVO>> noApproveDeptMap = noApproveVOS.stream().collect(Collectors.groupingBy(StudentCollectVO::getDeptId));
		Map<Long, List<StudentCollectVO>> approvePassMap = approvePassList.stream().collect(Collectors.groupingBy(StudentCollectVO::getDeptId));
		//9.遍历学院设置相应对应信息
		if (studentCollectVOs!=null&&!studentCollectVOs.isEmpty()){
			studentCollectVOs.forEach(vo -> {
				//设置学院审核情况（已通过、已退回）
				List<StudentCollectVO> approveRes = approvePassMap.get(vo.getDeptId());
				// Departments with no finished results keep their pass and return counts unset
				// rather than zero.
				if(approveRes!=null&&!approveRes.isEmpty()) {
					//结构为 审批角色-审批结果
					Map<Long, Map<String, List<StudentCollectVO>>> approveResMap = approveRes.
						stream().collect(Collectors.groupingBy(StudentCollectVO::getApproveRole, Collectors.groupingBy(StudentCollectVO::getApproveResult)));
					//辅导员和学院的审批角色id
					Long fdyApprove = 1219148812510044162L;
					Long yxApprove = 1250351927024254977L;
					//设置辅导员审核通过和退回学生数量
					if (approveResMap != null && !approveResMap.isEmpty() && approveResMap.get(fdyApprove) != null && !approveResMap.get(fdyApprove).isEmpty() && approveResMap.get(fdyApprove).get("2") != null && !approveResMap.get(fdyApprove).get("2").isEmpty()) {
						vo.setFdyPassNum(approveResMap.get(fdyApprove).get("2").size());
					} else {
						vo.setFdyPassNum(0);
					}
					if (approveResMap != null && !approveResMap.isEmpty() && approveResMap.get(fdyApprove) != null && !approveResMap.get(fdyApprove).isEmpty() && approveResMap.get(fdyApprove).get("3") != null && !approveResMap.get(fdyApprove).get("3").isEmpty()) {
						vo.setFdyNoPassNum(approveResMap.get(fdyApprove).get("3").size());
					} else {
						vo.setFdyNoPassNum(0);
					}
					//设置学院审核通过和退回学生数量
					if (approveResMap != null && !approveResMap.isEmpty() && approveResMap.get(yxApprove) != null && !approveResMap.get(yxApprove).isEmpty() && approveResMap.get(yxApprove).get("2") != null && !approveResMap.get(yxApprove).get("2").isEmpty()) {
						vo.setYxPassNum(approveResMap.get(yxApprove).get("2").size());
					} else {
						vo.setYxPassNum(0);
					}
					if (approveResMap != null && !approveResMap.isEmpty() && approveResMap.get(yxApprove) != null && !approveResMap.get(yxApprove).isEmpty() && approveResMap.get(yxApprove).get("3") != null && !approveResMap.get(yxApprove).get("3").isEmpty()) {
						vo.setYxNoPassNum(approveResMap.get(yxApprove).get("3").size());
					} else {
						vo.setYxNoPassNum(0);
					}
				}
				List<StudentCollectVO> noApproveDept = noApproveDeptMap.get(vo.getDeptId());
				List<StuCollectBatchFlowVO> atchFlowVOs = new ArrayList<>();
				//学院遍历分组
				if (noApproveDept != null && !noApproveDept.isEmpty()) {
					noApproveDept.forEach(noApproveVo -> {
						//分组不为空信息存入容器
						if (noApproveVo.getStuCollectBatchFlowList() != null && !noApproveVo.getStuCollectBatchFlowList().isEmpty()) {
							noApproveVo.getStuCollectBatchFlowList().forEach(batchFlowVo -> {
								// Only history rows marked current are gathered, and
								// getBatchFlowHistory marks one row per collect, so each pending
								// record adds one to the count for its current node's role.
								if (StrUtil.isNotBlank(batchFlowVo.getIsCurrent())) {
									atchFlowVOs.add(batchFlowVo);
								}
							});
						}
					});
				}
				//设置未审核信息（学院、辅导员）
				if (noApproveDept != null && !noApproveDept.isEmpty()) {
					//按当前节点的审批角色分组
					Map<Long, List<StuCollectBatchFlowVO>> noApproveMap = atchFlowVOs.
						stream().collect(Collectors.groupingBy(StuCollectBatchFlowVO::getApproveRole));
					// Pending counts use the same two role ids; a department without pending
					// records keeps these counts unset.
					if (noApproveMap != null && !noApproveMap.isEmpty() && noApproveMap.get(1250351927024254977L) != null && !noApproveMap.get(1250351927024254977L).isEmpty()) {
						vo.setYxApproveingNum(noApproveMap.get(1250351927024254977L).size());
					} else {
						vo.setYxApproveingNum(0);
					}
					if (noApproveMap != null && !noApproveMap.isEmpty() && noApproveMap.get(1219148812510044162L) != null && !noApproveMap.get(1219148812510044162L).isEmpty()) {
						vo.setFdyApproveingNum(noApproveMap.get(1219148812510044162L).size());
					} else {
						vo.setFdyApproveingNum(0);
					}
				}
			});
		}
		return page.setRecords(studentCollectVOs);
	}

	/**
	 * getClassPercentPage 获取班级分页使用的统计信息
	 * @param page
	 * @param studentCollect
	 * @return
	 */
	@Override
	public IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getClassName())){
			studentCollect.setClassName("%"+studentCollect.getClassName()+"%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		studentCollect.setStatusList(getStatusList());

		return page.setRecords(baseMapper.getClassPercentPage(page,studentCollect));
	}

	@Override
	public IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			if (studentCollect.getGrade()==null){
				studentCollect.setGradeS(stuCollectBatch.getGrade());
			}else{
				studentCollect.setGradeS(studentCollect.getGrade()+"");
			}
			if (StrUtil.isBlank(studentCollect.getTrainingLevel())){
				studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			}else{
				studentCollect.setTrainingLevelS(studentCollect.getTrainingLevel());
			}
		}
		//退回学生
		String isBackToStudent = ParamCache.getValue("IS_BACK_TO_STUDENT");
		List<StudentCollectVO> studentCollectVOList = null;
		if("collect".equals(studentCollect.getTabType())){
			studentCollectVOList = baseMapper.getCollectListPage(page,studentCollect);
		}else if("noCollect".equals(studentCollect.getTabType())){
			studentCollect.setStatusList(getStatusList());
			studentCollectVOList = baseMapper.getNotCollectListPage(page,studentCollect);
			if (studentCollectVOList!=null&&!studentCollectVOList.isEmpty()){
				for (StudentCollectVO vo:studentCollectVOList){
					Map<Long,List<StuCollectBatchFlowVO>> flowVOMap = this.getBatchFlowHistory(studentCollect);
					log.info("list = {}",flowVOMap);
					if (flowVOMap.containsKey(vo.getId())){
						List<StuCollectBatchFlowVO> flowVO = flowVOMap.get(vo.getId());
						flowVO.get(flowVO.size()-1).setIsCurrent("1");
						vo.setStuCollectBatchFlowList(flowVO);
					}
				}
			}
		}
		return page.setRecords(studentCollectVOList);
	}
	/**
	 * 获取某个班的学生已提交或未提交的数量
	 * @param studentCollect
	 * @return
	 */
	@Override
	public StudentCollectVO getClassPercentNumber(StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if (stuCollectBatch!=null){
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		List<StudentCollectVO> collectVOList = baseMapper.getCollectListPage(null,studentCollect);
		if (collectVOList!=null&&!collectVOList.isEmpty()){
			studentCollectVO.setApproveNumber(collectVOList.size() + "");
		}else{
			studentCollectVO.setApproveNumber("0");
		}

		studentCollect.setStatusList(getStatusList());
		List<StudentCollectVO> noCollectVOList = baseMapper.getNotCollectListPage(null,studentCollect);
		if (noCollectVOList!=null&&!noCollectVOList.isEmpty()){
			studentCollectVO.setNoSubmitStuNumber(noCollectVOList.size() + "");
		}else{
			studentCollectVO.setNoSubmitStuNumber("0");
		}
		return studentCollectVO;
	}

	/**
	 * 获取active状态的在校学生状态
	 * @return
	 */
	public List<String> getStatusList(){
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			//先把中文的分割，全转成英文，在调用func.toStrList();
			statusList = Func.toStrList(status.replaceAll("，", ","));
		}
		return statusList;
	}

	@Override
	public List<StudentCollectVO> getExportExcelData(StudentCollectVO studentCollectVO) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollectVO.getBatchId());
		if (stuCollectBatch!=null){
			studentCollectVO.setGradeS(stuCollectBatch.getGrade());
			studentCollectVO.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollectVO.setDeptIdList(Func.toLongList(stuCollectBatch.getDeptId()));
		}
		studentCollectVO.setStatusList(getStatusList());
		log.info("query:{}", JSONUtil.toJsonStr(studentCollectVO));
		return baseMapper.getExportExcelDataPage(studentCollectVO);
	}

	@Override
	public Message messageDemo(){
		Map<String, String> params = new HashMap<>();
		params.put("typeCode", "18016");
		params.put("taskId", (System.currentTimeMillis())+"");
		params.put("target", "2000000001");
		params.put("handleUrl", "https://admin.portal.example/api/drarara-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fapp.portal.example%2F%23%2Fpages%2Fstuwork%2Fstudent%2FstudentInfoCollect%2Fbatch-list%3Fauth%3D");
		params.put("content","采集测试");
		params.put("businessId", "");
		PortalMessageUtil.getInstance().sendMessage(params);
		return new Message();
	}

	@Override
	public boolean isDeptManagerForStudentWork(BladeUser currentUser) {
		if (currentUser.getRoleName().contains("dept_manager")) {
			Long userId = currentUser.getUserId();
			TeamManager teamManager = baseMapper.selectIsDeptManagerForStudentWork(userId);
			if (teamManager != null && teamManager.getProcessCheckAuthority() != null && !teamManager.getProcessCheckAuthority().equals("0")) {
				return true;
			} else {
				return false;
			}
		}
		return true;
}

	@Override
	public Integer getNoApproveNumber(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO =new StudentCollectVO();
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}

		if (studentCollect.getRoleName().equals("tutor")) {
			List<ClassTeacher> classTeachers = classTeacherService.selectClassByTeacher(studentCollect.getTeacherNo());
			List<Long> classIds = new ArrayList<>();
			for (ClassTeacher classTeacher : classTeachers) {
				classIds.add(classTeacher.getClassId());
			}
			// 若没有可管理班级，直接返回0
			if (classIds.size() == 0) {
				return 0;
			}
			studentCollect.setClassIdList(classIds);
		} else if (studentCollect.getRoleName().equals("dept_manager")) {
			Long deptId = baseMapper.getDeptByDeptManager(studentCollect.getTeacherNo());
			studentCollect.setDeptId(deptId);
		}

		Integer noApproveNumber=0;

		System.out.println("studentCollect2: "+studentCollect);
		// A null page returns the full list, so the count is the list size.
		List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null, studentCollect);
		if(noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber=noApproveList.size();
		}
		return noApproveNumber;
	}

	@Override
	public Long getDeptByDeptManager(String teacherNo) {
		return baseMapper.getDeptByDeptManager(teacherNo);
	}

}
