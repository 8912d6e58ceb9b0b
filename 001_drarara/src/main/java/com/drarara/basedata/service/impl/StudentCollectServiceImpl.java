/*
 * Runs a student information collection workflow. Students fill in the fields set up for a
 * collection batch, the submission passes through the batch's ordered approval nodes, and the
 * approved values are copied into the student's base records. saveOrUpdate stores a StudentCollect
 * with its detail rows, then uses the batch's isApprove flag to choose between opening the first
 * approval record and writing the data straight through updateInfo. approve walks the enabled flow
 * nodes sorted by sort and either sends the collect back, opens the next node's record, or
 * finishes the collect and calls updateInfo. updateInfo turns detail rows into field maps, which
 * publicUpdateEntity copies onto entities by reflection, while the query methods copy the batch's
 * scope onto the VO before calling the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Message;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentCollectMapper;
import com.drarara.basedata.reminder.Reminder;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStuCollectMessageService;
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
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StuCollectBatchFlowWrapper;
import com.drarara.basedata.wrapper.StudentCollectWrapper;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import helper.portal.message.PortalMessageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {

	/**
	 * Source of the batch row whose dept, grade, training level, absentee and isApprove values
	 * drive filtering and the choice of approval path.
	 */
	private IStuCollectBatchService stuCollectBatchService;

	private IStuCollectBatchFieldService stuCollectBatchFieldService;

	/**
	 * Supplies the approval nodes. Every caller asks only for the enabled nodes of one batch,
	 * ordered by sort, and treats the first element as the first step.
	 */
	private IStuCollectBatchFlowService stuCollectBatchFlowService;

	/**
	 * Reads students by the current user's id through getStudentById or by entity id, and writes
	 * the merged record back with updateStudentByIdAndCache.
	 */
	private IStudentService studentService;

	private IStudentConnectionService studentConnectionService;

	private IStudentFamilyService studentFamilyService;

	private IStudentSubinfoService studentSubInfoService;

	private IStudentPhotoService studentPhotoService;

	private IStudentPreHonorService studentPreHonorService;

	private IStudentEduService studentEduService;

	private IStudentSocialService studentSocialService;

	private IStudentWorkService studentWorkService;

	/**
	 * Stores and reads the per-field detail rows of a collect, which hold the values later copied
	 * into the student tables.
	 */
	private IStudentCollectDetailService studentCollectDetailService;

	/**
	 * Holds one approval record per node reached; a node that becomes due gets a new record with
	 * result "1".
	 */
	private IStudentCollectApproveService studentCollectApproveService;

	private IStudentEnrolService studentEnrolService;

	private IStudentEconomicsService studentEconomicsService;

	private ISchoolCalendarService schoolCalendarService;

	/**
	 * Turns a node's approve role id into a role alias such as "tutor" or "dept_manager" before
	 * the code checks who can act on that node.
	 */
	private ISysClient sysClient;

	/**
	 * Queried by class id and a teacher type code to confirm that a class has an assigned teacher
	 * for the step in question.
	 */
	private IClassTeacherService classTeacherService;

	/**
	 * Remote client that returns the managers of a department; an empty result blocks submission
	 * or approval toward a dept_manager node.
	 */
	private IDeptManagerClient deptManagerClient;

	private IStuCollectMessageService stuCollectMessageService;

	@Override
	public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		// When the batch exists, its scope becomes the query filter; when it does not, the VO
		// keeps whatever filter values the caller sent.
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}
		// Wraps the search text for a SQL LIKE match, so "li" becomes "%li%"; blank text leaves
		// the key as it is.
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		//页面显示的字段信息
		//按条件查询的字段信息
		List<StudentCollectVO> studentCollectVOS=new ArrayList<>();
		BladeUser currentUser= SecureUtil.getUser();
		// The tab type picks one of three mapper queries; any other value, including null, leaves
		// the list empty and the page gets no records.
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.noSubmitStuPage(page, studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			// approvePage and noApprovePage filter by the caller's approval role, which
			// getApproveRoleId resolves from the user's role ids.
			studentCollect.setApproveRole(getApproveRoleId(currentUser));
			studentCollectVOS = baseMapper.approvePage(page,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			//审核流程
			List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList= getBatchFlow(studentCollect);
			studentCollect.setApproveRole(getApproveRoleId(currentUser));
			studentCollectVOS = baseMapper.noApprovePage(page,studentCollect);
			// Every row receives the same flow list instance, built once by getBatchFlow, so each
			// record is shown against one shared node sequence with the current user's node
			// marked.
			if(studentCollectVOS!=null&&!studentCollectVOS.isEmpty()) {
				studentCollectVOS.forEach(vo -> {
					vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
				});
			}
		}
		// Returns the same page object the caller passed in, now holding the rows from the chosen
		// query.
		return page.setRecords(studentCollectVOS);
	}

	/**
	 * Picks one role id from the user's comma-separated role list. With a comma, it returns the
	 * first entry that is not the one fixed id written in the code, or null if every entry is that
	 * id; without a comma, it parses the whole string. Example: the fixed id followed by ",42"
	 * yields 42, and "42" alone yields 42. A null role string reaches Long.valueOf and throws
	 * NumberFormatException.
	 */
	private Long getApproveRoleId(BladeUser currentUser) {
		String roleIdStr = currentUser.getRoleId();
		if(roleIdStr!=null && roleIdStr.contains(",")){
			for(String temp : roleIdStr.split(",")){
				if(temp!=null && !temp.equals("1184744981848416257")){
					return Long.valueOf(temp);
				}
			}
			return null;
		}
		return Long.valueOf(roleIdStr);
	}

	/**
	 * Builds the fill-in form for batch id for the logged-in user. The student is looked up by the
	 * current user's id, so the caller must be a student. The batch's field list is cached under
	 * cache basedata:studentCollect with key "batchFieldList:" plus the id; on a miss it is loaded
	 * ordered by field classify, then sort. A missing student, or one without an id, raises
	 * ApiException.
	 */
	@Override
	public StudentCollectVO getStuInfo(String id) {
		BladeUser currentUser=SecureUtil.getUser();
		StudentCollectVO studentCollectVO =new StudentCollectVO();
		//基本信息
		StudentVO studentVO=studentService.getStudentById(currentUser.getUserId());
		if(studentVO!=null&&!Func.isEmpty(studentVO.getId())) {
			studentCollectVO.setStudent(studentVO);
			//页面显示的字段信息
			List<StuCollectBatchField> stuCollectBatchFieldList= CacheUtil.get("basedata:studentCollect","batchFieldList:",id,()->{return stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, id).orderByAsc(StuCollectBatchField::getFieldClassify,StuCollectBatchField::getSort));});
			studentCollectVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
			//获取批次信息
			StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(id);
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			return studentCollectVO;
		}else {
			throw new ApiException("学生库没有该学生！");
		}
	}

	/**
	 * Saves a student's submission and starts its follow-up in one transaction that rolls back on
	 * any Error or Exception. The steps run in this order: adjust the state, validate the
	 * approvers, enforce one collect per student and batch, store the collect and its detail rows,
	 * then either open the first approval record or apply the data directly. Returns R.status of
	 * the last step's success flag.
	 */
	@Override
	@Transactional(
		readOnly = false,
		rollbackFor = {Error.class, Exception.class}
	)
	public R saveOrUpdate(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		// In a batch without approval ("0"), a submit (state "1") is promoted to the finished
		// state "2" before saving, which sends it through updateInfo further down in the same
		// call.
		if(stuCollectBatch!=null&&"0".equals(stuCollectBatch.getIsApprove())&&"1".equals(studentCollect.getState())){
			studentCollect.setState("2");
		}
		// In an approving batch the submit is checked before anything is written. isSubmit throws
		// ServiceException when the first node's approver cannot be found, so nothing is stored.
		if(stuCollectBatch!=null&&"1".equals(stuCollectBatch.getIsApprove())&&"1".equals(studentCollect.getState())){
			isSubmit(studentCollect);
		}
		boolean isSuccess = false;
		// An empty id means a new collect. The duplicate check counts existing rows for the same
		// batch and student, so a second submission by one student to one batch fails with
		// ServiceException.
		if(Func.isEmpty(studentCollect.getId())){
			int count=this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId,studentCollect.getBatchId()).eq(StudentCollect::getStudentId,studentCollect.getStudentId()));
			if(count>0){
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			// The detail rows below read studentCollect.getId() after this insert, so they rely on
			// save having filled the generated id into the entity.
			isSuccess=this.save(studentCollect);
			if(isSuccess){
				if(studentCollect.getStudentCollectDetailList()!=null&&!studentCollect.getStudentCollectDetailList().isEmpty()){
					BladeUser currentUser=SecureUtil.getUser();
					// Each detail row is stamped with the collect id, the creator, the tenant and
					// a not-deleted flag before the batch insert; the current user is read once,
					// outside the loop.
					studentCollect.getStudentCollectDetailList().forEach(vo->{
						vo.setCollectId(studentCollect.getId());
						vo.setCreateUser(currentUser.getUserId());
						vo.setCreateTime(DateUtil.now());
						vo.setTenantId(currentUser.getTenantId());
						vo.setIsDeleted(0);
					});
					isSuccess=studentCollectDetailService.saveBatch(studentCollect.getStudentCollectDetailList());
				}
			}
		}else{
			// An update applies the same duplicate rule but excludes the row's own id. Re-saving
			// one's own collect therefore passes, while colliding with another collect for the
			// same student and batch fails.
			int count=this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId,studentCollect.getBatchId()).eq(StudentCollect::getStudentId,studentCollect.getStudentId()).ne(StudentCollect::getId,studentCollect.getId()));
			if(count>0){
				throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
			}
			isSuccess=this.updateById(studentCollect);
			//更新更新缓存
			if(isSuccess){
				// Clears the cached detail list for this collect. The key names the same cache,
				// the "collectDetailList:" prefix and the collect id that updateInfo passes to
				// CacheUtil.get, so keep both sides in step when changing either one.
				String redisKey = "basedata:studentCollect".concat("::").concat("collectDetailList:").concat(studentCollect.getId()+"");
				RedisCacheUtils.clearOne(redisKey);
			}

			if(isSuccess){
				if(studentCollect.getStudentCollectDetailList()!=null&&!studentCollect.getStudentCollectDetailList().isEmpty()){
					BladeUser currentUser=SecureUtil.getUser();
					// Existing detail rows get only update stamps and are matched by their own ids
					// through updateBatchById.
					studentCollect.getStudentCollectDetailList().forEach(vo->{
						vo.setUpdateUser(currentUser.getUserId());
						vo.setUpdateTime(DateUtil.now());
					});
					isSuccess=studentCollectDetailService.updateBatchById(studentCollect.getStudentCollectDetailList());
				}
			}
		}
		// After storing, the batch decides the next step; without a batch row, neither an approval
		// record nor updateInfo runs.
		if(stuCollectBatch!=null){
			if("1".equals(stuCollectBatch.getIsApprove())){
				if(isSuccess&&"1".equals(studentCollect.getState())){
					// The first enabled node by sort gets a pending record with result "1". If the
					// batch has no enabled nodes, no record is created and the success flag stays
					// as it was.
					List<StuCollectBatchFlow> stuCollectBatchFlowList=stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
					if(stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
						//创建审核信息
						StudentCollectApprove studentCollectApprove=new StudentCollectApprove();
						studentCollectApprove.setApproveResult("1");
						studentCollectApprove.setFlowId(stuCollectBatchFlowList.get(0).getId());
						studentCollectApprove.setCollectId(studentCollect.getId());
						isSuccess=studentCollectApproveService.save(studentCollectApprove);
					}
				}
			}else {
				// Any isApprove value other than "1", including null, reaches this branch, where
				// only the finished state "2" triggers copying the collected values into the
				// student tables.
				if(isSuccess&&"2".equals(studentCollect.getState())){
					isSuccess=updateInfo(studentCollect);
				}
			}
		}
		return R.status(isSuccess);
	}

	/**
	 * Checks, before a submission is stored, that the first enabled approval node of the batch has
	 * someone to act on it; the student is read by the current user's id. The node's role id
	 * becomes an alias. "headmaster" and "tutor" need a class with a class-teacher row of that
	 * role's type code, "dept_manager" needs a department with at least one manager, and any other
	 * alias passes. Each failure throws ServiceException, so the method either returns true or
	 * throws.
	 */
	public boolean isSubmit(StudentCollectVO studentCollect){
		BladeUser currentUser=SecureUtil.getUser();
		List<StuCollectBatchFlow> stuCollectBatchFlowList=stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		// An approving batch without any enabled node cannot be submitted at all.
		if(stuCollectBatchFlowList==null||stuCollectBatchFlowList.isEmpty()){
			throw new ServiceException("未获取到审批节点信息！");
		}
		String data=sysClient.getRoleAlias(stuCollectBatchFlowList.get(0).getApproveRole()).getData();
		StudentVO student=studentService.getStudentById(currentUser.getUserId());
		if(student!=null){
			if("headmaster".equals(data)||"tutor".equals(data)){
				if(!Func.isNotEmpty(student.getClassId())){
					throw new ServiceException("该学生没有班级信息");
				}else{
					if("headmaster".equals(data)){
						List<ClassTeacher> teacherList=classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType, "18"));
						if(teacherList==null||teacherList.isEmpty()){
							throw new ServiceException("该学生所在的班级没有指定班主任");
						}
					}else if("tutor".equals(data)){
						List<ClassTeacher> teacherList=classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType, "16"));
						if(teacherList==null||teacherList.isEmpty()){
							throw new ServiceException("该学生所在的班级没有指定辅导员");
						}
					}
				}
			}else if("dept_manager".equals(data)){
				if(!Func.isNotEmpty(student.getDeptId())){
					throw new ServiceException("该学生没有学院信息");
				}else {
					List<DeptManager> deptManagerList=deptManagerClient.getDeptManagerByDept(student.getDeptId()).getData();
					if(deptManagerList==null||deptManagerList.isEmpty()){
						throw new ServiceException("该学生所在的学院没有指定学院负责人");
					}
				}
			}
		}else{
			throw new ServiceException("未查询到该学生信息");
		}
		return Boolean.TRUE;
	}

	/**
	 * Records one approver's decision on an approval record and moves the collect along the
	 * batch's ordered enabled nodes, in a transaction that rolls back on any Error or Exception. A
	 * missing collect throws ApiException, while a missing approval record leaves everything
	 * untouched and returns true. isApprove runs before anything is changed, so a next node
	 * without an assignee aborts the decision. Result "3" sends the collect back to state "3" and
	 * reminds the student; any other result advances the collect.
	 */
	@Override
	@Transactional(
		readOnly = false,
		rollbackFor = {Error.class, Exception.class}
	)
	public boolean approve(StudentCollectApproveVO studentCollectApprove) {
		boolean isSuccess=true;
		BladeUser currentUser=SecureUtil.getUser();
		StudentCollect studentCollect=this.getById(studentCollectApprove.getCollectId());
		if(studentCollect!=null){
			StudentCollectApprove query=studentCollectApproveService.getById(studentCollectApprove.getId());
			if(query!=null){
				//判断下个人审核权限
				isApprove(studentCollectApprove,studentCollect);
				// The stored record is updated, not the incoming VO, so only the approver, result,
				// opinion and time change; the approver is the logged-in user and the time is now.
				query.setApprovePerson(currentUser.getUserId());
				query.setApproveResult(studentCollectApprove.getApproveResult());
				query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
				query.setApproveTime(new Date());
				isSuccess=studentCollectApproveService.updateById(query);
				if(isSuccess){
					if("3".equals(studentCollectApprove.getApproveResult())){
						//打回，退回主体。
						studentCollect.setState("3");
						isSuccess=this.updateById(studentCollect);

						// 打回消息提醒
						// 查询学生信息
						Student student = studentService.getById(studentCollect.getStudentId());

						// 执行打回消息提醒
						Reminder reminder = SpringUtil.getBean(Reminder.class);
						// Reminder is fetched from the Spring context at call time. getIsV2
						// chooses between remindV2 and remind, both keyed by the student number,
						// and the text returned by remind is only printed to stdout.
						if(reminder.getIsV2()){
							reminder.remindV2(student.getStudentNo());
						}else{
							String remind = reminder.remind(student.getStudentNo());
							System.out.println("remind :"+remind);
						}

					}else{
						// Advancement matches on the approveRole sent in the VO, not on the
						// current user's roles. Example with enabled nodes sorted as [A, B, C]:
						// role B sits at index 1, and j=2 is below size 3, so C gets a new record
						// with result "1". Role C sits at index 2, and j=3 equals the size, so the
						// collect becomes state "2" and updateInfo writes the data. The loop keeps
						// scanning after a match, so a role placed on two nodes acts on both.
						List<StuCollectBatchFlow> stuCollectBatchFlowList=stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
						if(stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
							for (int i=0;i<stuCollectBatchFlowList.size();i++) {
								StuCollectBatchFlow stuCollectBatchFlow=stuCollectBatchFlowList.get(i);
								if(stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
									int j=i+1;
									if(j==stuCollectBatchFlowList.size()){
										//所有人全部审核通过并保存
										studentCollect.setState("2");
										isSuccess=this.updateById(studentCollect);
										//更新学生信息
										StudentCollectVO studentCollectVO=StudentCollectWrapper.build().entityVO(studentCollect);
										updateInfo(studentCollectVO);
									}else{
										//创建审核信息
										StudentCollectApprove  NewStudentCollectApprove=new StudentCollectApprove();
										NewStudentCollectApprove.setApproveResult("1");
										NewStudentCollectApprove.setFlowId(stuCollectBatchFlowList.get(j).getId());
										NewStudentCollectApprove.setCollectId(studentCollect.getId());
										isSuccess=studentCollectApproveService.save(NewStudentCollectApprove);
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
	 * Validates the node after the one that matches the VO's approveRole. If such a next node
	 * exists, its role alias is looked up and the collect's student is loaded. A "tutor" next node
	 * needs a class with a teacher of type code "16", and a "dept_manager" next node needs a
	 * department with managers. Other aliases, including "headmaster", and a match on the last
	 * node pass without checks. Failures throw ServiceException; otherwise the method returns
	 * true.
	 */
	public boolean isApprove(StudentCollectApproveVO studentCollectApprove,StudentCollect studentCollect){
		List<StuCollectBatchFlow> stuCollectBatchFlowList=stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		if(stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
			for (int i=0;i<stuCollectBatchFlowList.size();i++) {
				StuCollectBatchFlow stuCollectBatchFlow=stuCollectBatchFlowList.get(i);
				if(stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
					int j=i+1;
					if(j<stuCollectBatchFlowList.size()){
						String data=sysClient.getRoleAlias(stuCollectBatchFlowList.get(j).getApproveRole()).getData();
						//查询学生信息
						StudentVO student=studentService.getStudentById(studentCollect.getStudentId());
						if(student!=null){
							if("tutor".equals(data)){
								if(!Func.isNotEmpty(student.getClassId())){
									throw new ServiceException("该学生没有班级信息");
								}else{
									List<ClassTeacher> teacherList=classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId,student.getClassId()).eq(ClassTeacher::getType, "16"));
									if(teacherList==null||teacherList.isEmpty()){
										throw new ServiceException("该学生所在的班级没有指定辅导员");
									}
								}
							}else if("dept_manager".equals(data)){
								if(!Func.isNotEmpty(student.getDeptId())){
									throw new ServiceException("该学生没有学院信息");
								}else {
									List<DeptManager> deptManagerList=deptManagerClient.getDeptManagerByDept(student.getDeptId()).getData();
									if(deptManagerList==null||deptManagerList.isEmpty()){
										throw new ServiceException("该学生所在的学院没有指定学院负责人");
									}
								}
							}
						}else{
							throw new ServiceException("未查询到该学生信息");
						}
					}
				}
			}
		}
		return  Boolean.TRUE;
	}

	/**
	 * Fills the three tab counters for the list page. Each count is the size of the full list from
	 * the mapper query that the tab uses, run with a null page so nothing is paged. Counts are
	 * returned as strings, "0" when a query returns null or nothing, and the batch row is returned
	 * alongside for display.
	 */
	@Override
	public StudentCollectVO getStudentNumber(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO =new StudentCollectVO();
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}
		String noSubmitStuNumber="0";
		// The not-submitted query runs before this method sets approveRole, so any role filter it
		// sees is only what the caller sent.
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuPage(null, studentCollect);
		if(noSubmitList!=null&&!noSubmitList.isEmpty()){
			noSubmitStuNumber=noSubmitList.size()+"";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);

		BladeUser currentUser=SecureUtil.getUser();
		String roleIdStr = currentUser.getRoleId();

		// Resolves the role as getApproveRoleId does, except when the split yields a single entry.
		// For "42," the split drops the trailing empty string, the length check fails and roleId
		// stays null, whereas getApproveRoleId would return 42.
		Long roleId = null;
		if(roleIdStr!=null && roleIdStr.contains(",")){
			String[] roleIds = roleIdStr.split(",");
			if(roleIds!=null && roleIds.length > 1){
				for(String temp : roleIds){
					if(temp!=null && !temp.equals("1184744981848416257")){
						roleId = Long.valueOf(temp);
						break;
					}
				}
			}

		}else{
			roleId = Long.valueOf(currentUser.getRoleId());
		}

		studentCollect.setApproveRole(roleId);

		String approveNumber="0";
		List<StudentCollectVO> approveList = baseMapper.approvePage(null,studentCollect);
		if(approveList!=null&&!approveList.isEmpty()){
			approveNumber=approveList.size()+"";
		}
		studentCollectVO.setApproveNumber(approveNumber);
		String noApproveNumber="0";
		List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null, studentCollect);
		if(noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber=noApproveList.size()+"";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);
		return studentCollectVO;
	}

	/**
	 * Calls approve for each VO in turn. Each VO carries its own result, and each call's boolean
	 * is discarded before true is returned. An exception from one call ends the loop with the
	 * earlier calls already made.
	 */
	@Override
	public boolean batchApprove(StudentCollectVO studentCollect) {
		if(studentCollect.getStudentCollectApproveVOList()!=null&&!studentCollect.getStudentCollectApproveVOList().isEmpty()){
			studentCollect.getStudentCollectApproveVOList().forEach(vo->{
				approve(vo);
			});
		}
		return Boolean.TRUE;
	}

	/**
	 * Runs exactly like batchApprove. Whether a collect is rejected depends on each VO's
	 * approveResult (for example "3" sends it back), not on which of the two methods is called.
	 */
	@Override
	public boolean batchReject(StudentCollectVO studentCollect) {
		if(studentCollect.getStudentCollectApproveVOList()!=null&&!studentCollect.getStudentCollectApproveVOList().isEmpty()){
			studentCollect.getStudentCollectApproveVOList().forEach(vo->{
				approve(vo);
			});
		}
		return Boolean.TRUE;
	}

	/**
	 * Mobile list page: the same batch filters and LIKE wrapping as the main list, but it uses the
	 * ByMobile mapper queries, sets no approve role, and adds each row's photo.
	 */
	@Override
	public IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		//页面显示的字段信息
		//按条件查询的字段信息
		List<StudentCollectVO> studentCollectVOS=new ArrayList<>();
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.noSubmitStuByMobile(page, studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.approveByMobile(page,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			//审核流程
			List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList= getBatchFlow(studentCollect);
			studentCollectVOS = baseMapper.noApproveByMobile(page,studentCollect);
			if(studentCollectVOS!=null&&!studentCollectVOS.isEmpty()) {
				studentCollectVOS.forEach(vo -> {
					vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
				});
			}
		}
		//查询学生照片信息
		String photoType = SysCache.getParamByKey("student_photo_type");
		if(studentCollectVOS!=null&&!studentCollectVOS.isEmpty()) {
			studentCollectVOS.forEach(vo -> {
				String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(),photoType);
				vo.setExamsPhoto(photo);
			});
		}
		return page.setRecords(studentCollectVOS);
	}

	/**
	 * Converts the batch's enabled nodes, ordered by sort, into VOs. Each node whose approve role,
	 * as a string, equals the user's whole roleId string is marked with isCurrent "1". A user
	 * whose roleId holds several comma-separated ids therefore matches no node, and a batch
	 * without nodes gives an empty list.
	 */
	private List<StuCollectBatchFlowVO> getBatchFlow(StudentCollectVO studentCollect) {
		BladeUser currentUser=SecureUtil.getUser();
		List<StuCollectBatchFlow> stuCollectBatchFlowList=stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,studentCollect.getBatchId()).eq(StuCollectBatchFlow::getIsEnable,1).orderByAsc(StuCollectBatchFlow::getSort));
		List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList=new ArrayList<>();
		if(stuCollectBatchFlowList!=null&&!stuCollectBatchFlowList.isEmpty()){
			stuCollectBatchFlowList.forEach(vo->{
				StuCollectBatchFlowVO stuCollectBatchFlowVO= StuCollectBatchFlowWrapper.build().entityVO(vo);
				if(stuCollectBatchFlowVO!=null&&Func.isNotEmpty(stuCollectBatchFlowVO.getApproveRole())&&currentUser.getRoleId().equals(stuCollectBatchFlowVO.getApproveRole().toString())){
					stuCollectBatchFlowVO.setIsCurrent("1");
				}
				stuCollectBatchFlowVOList.add(stuCollectBatchFlowVO);
			});
		}
		return stuCollectBatchFlowVOList;
	}

	/**
	 * Mobile counterpart of getStudentNumber. It applies the batch's dept, grade and training
	 * level but not the absentee flag, sets no approve role, and counts each ByMobile query's full
	 * result.
	 */
	@Override
	public StudentCollectVO getStudentNumberByMobile(StudentCollectVO studentCollect) {
		StudentCollectVO studentCollectVO =new StudentCollectVO();
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollectVO.setStuCollectBatch(stuCollectBatch);
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());

		}
		String noSubmitStuNumber="0";
		List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuByMobile(null, studentCollect);
		if(noSubmitList!=null&&!noSubmitList.isEmpty()){
			noSubmitStuNumber=noSubmitList.size()+"";
		}
		studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);
		String approveNumber="0";
		List<StudentCollectVO> approveList = baseMapper.approveByMobile(null,studentCollect);
		if(approveList!=null&&!approveList.isEmpty()){
			approveNumber=approveList.size()+"";
		}
		studentCollectVO.setApproveNumber(approveNumber);
		String noApproveNumber="0";
		List<StudentCollectVO> noApproveList = baseMapper.noApproveByMobile(null, studentCollect);
		if(noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber=noApproveList.size()+"";
		}
		studentCollectVO.setNoApproveNumber(noApproveNumber);
		return studentCollectVO;
	}

	/**
	 * 更新基础信息
	 */
	@Transactional(
		readOnly = false,
		rollbackFor = {Error.class, Exception.class}
	)
	public boolean updateInfo(StudentCollectVO studentCollect) {
		BladeUser currentUser=SecureUtil.getUser();
		//从缓存读取采集详情，缓存未命中时查库
		List<StudentCollectDetailVO> studentCollectDetailList=CacheUtil.get("basedata:studentCollect","collectDetailList:",studentCollect.getId(),()->{
			StudentCollectDetailVO studentCollectDetailVO=new StudentCollectDetailVO();
			studentCollectDetailVO.setCollectId(studentCollect.getId());
			List<StudentCollectDetailVO> studentCollectDetailS =studentCollectDetailService.getList(studentCollectDetailVO);
			return studentCollectDetailS;
		});

		//家庭信息
		List<StudentCollectDetailVO> familyInfoList = new ArrayList<>();
		//奖惩信息
		List<StudentCollectDetailVO> studentPreHonorList = new ArrayList<>();
		//社会关系
		List<StudentCollectDetailVO> studentSocialList = new ArrayList<>();
		//学历信息
		List<StudentCollectDetailVO> studentEduList = new ArrayList<>();
		//工作信息
		List<StudentCollectDetailVO> studentWorkList = new ArrayList<>();
		// Classify codes "03", "08", "09", "10" and "11" mark multi-record sections. Their rows
		// are set aside here and later rebuilt as separate table rows; every other code is a
		// single value.
		if(studentCollectDetailList!=null&&!studentCollectDetailList.isEmpty()){
			studentCollectDetailList.forEach(vo->{
				//区分数据类型存放
				if("03".equals(vo.getFieldClassify())){
					familyInfoList.add(vo);
				}else if("08".equals(vo.getFieldClassify())){
					studentPreHonorList.add(vo);
				}else if("09".equals(vo.getFieldClassify())){
					studentSocialList.add(vo);
				}else if("10".equals(vo.getFieldClassify())){
					studentEduList.add(vo);
				}else if("11".equals(vo.getFieldClassify())){
					studentWorkList.add(vo);
				}
			});
		}
		//存放用于更新的student数据对象
		Map<String, Object> updateStuMap = new HashMap<>();

		// Builds the single-value map from field name to new value. A value with a comma is kept
		// only for classify "01", and a value without a comma is kept for any classify outside the
		// five multi-record ones. Example: classify "01" with "a,b" is kept, classify "02" with
		// "a,b" is dropped, and classify "02" with "x" is kept. A later row with the same field
		// name overwrites an earlier one, and null values are kept here but skipped by
		// publicUpdateEntity.
		for(StudentCollectDetailVO vo:studentCollectDetailList){
			//存储处理map数据，多条记录类的分类跳过
			if(vo.getModifyValue()!=null&&vo.getModifyValue().contains(",")){
				if("01".equals(vo.getFieldClassify())){
					updateStuMap.put(vo.getFieldName(),vo.getModifyValue());
				}
			}else {
				if("03".equals(vo.getFieldClassify())||"08".equals(vo.getFieldClassify())||"09".equals(vo.getFieldClassify())||"10".equals(vo.getFieldClassify())||"11".equals(vo.getFieldClassify())){
				}else {
					updateStuMap.put(vo.getFieldName(),vo.getModifyValue());
				}
			}
		}

		//更新student基础信息`student_info`
		Student student=studentService.getById(studentCollect.getStudentId());
		// The same map is applied to every single-record entity. publicUpdateEntity uses only the
		// keys that match each class's own declared fields, so a field name present in two classes
		// updates both.
		student=(Student)publicUpdateEntity(updateStuMap,student);
		studentService.updateStudentByIdAndCache(student);

		/*
		 * 更新学生联系人的信息
		 */
		//更新联系信息`student_connection`
		//通过学生id查询联系人信息
		StudentConnection studentConnection=studentConnectionService.getById(studentCollect.getStudentId());
		if(studentConnection==null||Func.isEmpty(studentConnection.getId())){
			studentConnection=new StudentConnection();
		}
		studentConnection=(StudentConnection)publicUpdateEntity(updateStuMap,studentConnection);

		if(Func.isEmpty(studentConnection.getId())){
			studentConnection.setId(studentCollect.getStudentId());
			studentConnection.setStudentId(studentCollect.getStudentId());
			studentConnectionService.save(studentConnection);
		}else {
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		}
		/*
		 * 更新学生卡补充数据信息
		 */
		//学生卡补充数据`student_subinfo`
		//通过学生id查询补充信息
		StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
		if(studentSubinfo==null||Func.isEmpty(studentSubinfo.getId())){
			studentSubinfo=new StudentSubinfo();
		}
		studentSubinfo=(StudentSubinfo)publicUpdateEntity(updateStuMap,studentSubinfo);
		if(Func.isEmpty(studentSubinfo.getId())){
			studentSubinfo.setId(studentCollect.getStudentId());
			studentSubinfo.setStudentId(studentCollect.getStudentId());
			studentSubInfoService.save(studentSubinfo);
		}else {
			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentSubinfo);
		}

		/*
		 * 更新学生照片信息
		 */
		//更新照片
		//通过学生id查询照片
		StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());
		if(studentPhoto==null||Func.isEmpty(studentPhoto.getId())){
			studentPhoto=new StudentPhoto();
		}
		studentPhoto=(StudentPhoto)publicUpdateEntity(updateStuMap,studentPhoto);
		// New photo rows get create stamps from the current user, and existing ones get update
		// stamps.
		if(Func.isEmpty(studentPhoto.getId())){
			studentPhoto.setId(studentCollect.getStudentId());
			studentPhoto.setStudentId(studentCollect.getStudentId());
			studentPhoto.setCreateUser(currentUser.getUserId());
			studentPhoto.setCreateTime(DateUtil.now());
			studentPhotoService.save(studentPhoto);
		}else {
			studentPhoto.setUpdateUser(currentUser.getUserId());
			studentPhoto.setUpdateTime(DateUtil.now());
			studentPhotoService.saveOrUpdateStudentPhoto(studentPhoto);
		}

		/*
		 * 更新学生录取数据信息
		 */

		//更新录取信息`student_enrol`
		StudentEnrol studentEnrol =studentEnrolService.getById(studentCollect.getStudentId());
		if(studentEnrol == null || Func.isEmpty(studentEnrol.getId())){
			studentEnrol=new StudentEnrol();
		}
		studentEnrol=(StudentEnrol)publicUpdateEntity(updateStuMap,studentEnrol);
		if(Func.isEmpty(studentEnrol.getId())){
			studentEnrol.setId(studentCollect.getStudentId());
			studentEnrolService.save(studentEnrol);
		}else {
			studentEnrolService.saveOrUpdateStudentEnrol(studentEnrol);
		}
		/*
		 * 更新学生家庭数据信息
		 */
		if(familyInfoList!=null&&!familyInfoList.isEmpty()){
			studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
			//更新列表信息`student_family`
			//存储多个家庭信息数据
			List<Map<String, Object>> updateFamilyInfoMapList= new ArrayList<>();

			// The first family field's value decides how many rows are built: its comma-split
			// length, with empty entries kept by limit -1. Example: name "Ann,Bob" and relation
			// "mother,father" give {name=Ann, relation=mother} and {name=Bob, relation=father},
			// while "Ann,," gives three rows. Without a comma, one map holds all the values as
			// they are.
			if(familyInfoList.get(0).getModifyValue() != null && familyInfoList.get(0).getModifyValue().contains(",")){
				for (int i = 0; i < familyInfoList.get(0).getModifyValue().split(",",-1).length ; i++){
					Map<String, Object> updateFamilyInfoMap = new HashMap<>();
					for(StudentCollectDetailVO vo:familyInfoList){
						// Family values tolerate mismatched lengths: a null value or a shorter
						// list yields null at the missing positions, and publicUpdateEntity then
						// leaves that field unset.
						String[] splits = vo.getModifyValue()==null?new String[0]:vo.getModifyValue().split(",",-1);
						updateFamilyInfoMap.put(vo.getFieldName(),i<splits.length?splits[i]:null);
					}
					updateFamilyInfoMapList.add(updateFamilyInfoMap);
				}

			}else{
				Map<String, Object> updateFamilyInfoMap = new HashMap<>();
				for(StudentCollectDetailVO vo:familyInfoList){
					updateFamilyInfoMap.put(vo.getFieldName(),vo.getModifyValue());
				}
				updateFamilyInfoMapList.add(updateFamilyInfoMap);
			}

			//批量赋值更新
			List<StudentFamily> familyInfoListS =new ArrayList<>();
			updateFamilyInfoMapList.forEach(map->{
				// Each map becomes a fresh entity carrying the student id, the creator, the
				// creation time and a not-deleted flag.
				StudentFamily studentFamily = new StudentFamily();
				studentFamily =(StudentFamily) publicUpdateEntity(map,studentFamily);
				studentFamily.setStudentId(studentCollect.getStudentId());
				studentFamily.setCreateUser(currentUser.getUserId());
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setIsDeleted(0);
				familyInfoListS.add(studentFamily);
			});

			studentFamilyService.saveBatchStudentFamily(familyInfoListS);
		}

		/*
		 * 更新学生奖惩数据信息
		 */
		if(studentPreHonorList!=null&&!studentPreHonorList.isEmpty()){
			studentPreHonorService.deleteByStudentId(studentCollect.getStudentId());
			//存储多项表数据
			List<Map<String, Object>> updatePreHonorInfoMapList= new ArrayList<>();

			// Honor rows are expanded like family rows, but every honor field must have at least
			// as many comma-separated entries as the first field; a shorter value throws at
			// splits[i] and a null value throws at split.
			if(studentPreHonorList.get(0).getModifyValue() != null&& studentPreHonorList.get(0).getModifyValue().contains(",")){
				for (int i = 0; i < studentPreHonorList.get(0).getModifyValue().split(",",-1).length ; i++){
					Map<String, Object> updatePreHonorInfoMap = new HashMap<>();
					for(StudentCollectDetailVO vo:studentPreHonorList){
						String[] splits = vo.getModifyValue().split(",",-1);
						updatePreHonorInfoMap.put(vo.getFieldName(),splits[i]);
					}
					updatePreHonorInfoMapList.add(updatePreHonorInfoMap);
				}

			}else{
				Map<String, Object> updatePreHonorInfoMap = new HashMap<>();
				for(StudentCollectDetailVO vo:studentPreHonorList){
					updatePreHonorInfoMap.put(vo.getFieldName(),vo.getModifyValue());
				}
				updatePreHonorInfoMapList.add(updatePreHonorInfoMap);
			}

			//批量赋值更新
			List<StudentPreHonor> preHonorInfoListS =new ArrayList<>();
			updatePreHonorInfoMapList.forEach(map->{
				StudentPreHonor studentPreHonor = new StudentPreHonor();
				studentPreHonor =(StudentPreHonor) publicUpdateEntity(map,studentPreHonor);
				studentPreHonor.setStudentId(studentCollect.getStudentId());
				studentPreHonor.setCreateUser(currentUser.getUserId());
				studentPreHonor.setCreateTime(DateUtil.now());
				studentPreHonor.setIsDeleted(0);
				preHonorInfoListS.add(studentPreHonor);
			});

			studentPreHonorService.saveBatchStudentPreHonor(preHonorInfoListS);
		}

		/*
		 * 更新学生社会关系数据信息
		 */
		if(studentSocialList!=null&&!studentSocialList.isEmpty()){
			studentSocialService.deleteByStudentId(studentCollect.getStudentId());
			//存储多项表数据
			List<Map<String, Object>> updateSocialMapList= new ArrayList<>();

			// Social rows use the same expansion as honor rows and need equally long, non-null
			// comma-separated values in every social field.
			if(studentSocialList.get(0).getModifyValue() != null&& studentSocialList.get(0).getModifyValue().contains(",")){
				for (int i = 0; i < studentSocialList.get(0).getModifyValue().split(",",-1).length ; i++){
					Map<String, Object> updateSocialInfoMap = new HashMap<>();
					for(StudentCollectDetailVO vo:studentSocialList){
						String[] splits = vo.getModifyValue().split(",",-1);
						updateSocialInfoMap.put(vo.getFieldName(),splits[i]);
					}
					updateSocialMapList.add(updateSocialInfoMap);
				}

			}else{
				Map<String, Object> updateSocialInfoMap = new HashMap<>();
				for(StudentCollectDetailVO vo:studentSocialList){
					updateSocialInfoMap.put(vo.getFieldName(),vo.getModifyValue());
				}
				updateSocialMapList.add(updateSocialInfoMap);
			}

			//批量赋值更新
			List<StudentSocial> socialInfoListS =new ArrayList<>();
			updateSocialMapList.forEach(map->{
				StudentSocial studentSocial = new StudentSocial();
				studentSocial =(StudentSocial) publicUpdateEntity(map,studentSocial);
				studentSocial.setStudentId(studentCollect.getStudentId());
				studentSocial.setCreateUser(currentUser.getUserId());
				studentSocial.setCreateTime(DateUtil.now());
				studentSocial.setIsDeleted(0);
				socialInfoListS.add(studentSocial);
			});

			studentSocialService.saveBatchStudentSocial(socialInfoListS);
		}

		/*
		 * 更新学生学历数据信息
		 */
		if(studentEduList!=null&&!studentEduList.isEmpty()){
			studentEduService.deleteByStudentId(studentCollect.getStudentId());
			//存储多项表数据
			List<Map<String, Object>> updateEduInfoMapList= new ArrayList<>();

			// Education rows use the same expansion and carry the same need for equally long,
			// non-null values in every field.
			if(studentEduList.get(0).getModifyValue() != null && studentEduList.get(0).getModifyValue().contains(",")){
				for (int i = 0; i < studentEduList.get(0).getModifyValue().split(",",-1).length ; i++){
					Map<String, Object> updateEduInfoMap = new HashMap<>();
					for(StudentCollectDetailVO vo:studentEduList){
						String[] splits = vo.getModifyValue().split(",",-1);
						updateEduInfoMap.put(vo.getFieldName(),splits[i]);
					}
					updateEduInfoMapList.add(updateEduInfoMap);
				}
			}else{
				Map<String, Object> updateEduInfoMap = new HashMap<>();
				for(StudentCollectDetailVO vo:studentEduList){
					updateEduInfoMap.put(vo.getFieldName(),vo.getModifyValue());
				}
				updateEduInfoMapList.add(updateEduInfoMap);
			}

			//批量赋值更新
			List<StudentEdu> eduInfoListS =new ArrayList<>();
			updateEduInfoMapList.forEach(map->{
				StudentEdu studentEdu = new StudentEdu();
				studentEdu =(StudentEdu) publicUpdateEntity(map,studentEdu);
				studentEdu.setStudentId(studentCollect.getStudentId());
				studentEdu.setCreateUser(currentUser.getUserId());
				studentEdu.setCreateTime(DateUtil.now());
				studentEdu.setIsDeleted(0);
				eduInfoListS.add(studentEdu);
			});
			studentEduService.saveBatchStudentEdu(eduInfoListS);
		}

		/*
		 * 更新学生工作数据信息
		 */
		if(studentWorkList!=null&&!studentWorkList.isEmpty()){
			studentWorkService.deleteByStudentId(studentCollect.getStudentId());
			//存储多项表数据
			List<Map<String, Object>> updateWorkInfoMapList= new ArrayList<>();

			// Work rows use the same expansion and carry the same need for equally long, non-null
			// values in every field.
			if(studentWorkList.get(0).getModifyValue() != null && studentWorkList.get(0).getModifyValue().contains(",")){
				for (int i = 0; i < studentWorkList.get(0).getModifyValue().split(",",-1).length ; i++){
					Map<String, Object> updateWorkInfoMap = new HashMap<>();
					for(StudentCollectDetailVO vo:studentWorkList){
						String[] splits = vo.getModifyValue().split(",",-1);
						updateWorkInfoMap.put(vo.getFieldName(),splits[i]);
					}
					updateWorkInfoMapList.add(updateWorkInfoMap);
				}
			}else{
				Map<String, Object> updateWorkInfoMap = new HashMap<>();
				for(StudentCollectDetailVO vo:studentWorkList){
					updateWorkInfoMap.put(vo.getFieldName(),vo.getModifyValue());
				}
				updateWorkInfoMapList.add(updateWorkInfoMap);
			}

			//批量赋值更新
			List<StudentWork> workInfoListS =new ArrayList<>();
			updateWorkInfoMapList.forEach(map->{
				StudentWork studentWork = new StudentWork();
				studentWork =(StudentWork) publicUpdateEntity(map,studentWork);
				studentWork.setStudentId(studentCollect.getStudentId());
				studentWork.setCreateUser(currentUser.getUserId());
				studentWork.setCreateTime(DateUtil.now());
				studentWork.setIsDeleted(0);
				workInfoListS.add(studentWork);
			});

			studentWorkService.saveBatchStudentWork(workInfoListS);
		}
		// Every path that does not throw returns true.
		return Boolean.TRUE;
	}

	/**
	 *遍历map数据将需要更改的信息更新到具体的对象
	 */
	public Object publicUpdateEntity(Map<String, Object> map,Object object){
		//获取对象下的所有字段
		Field[] fields = object.getClass().getDeclaredFields();

		//循环遍历集合
		map.forEach((k,v)->{
			//判断key是否为空
			if(Func.isNotEmpty(k)){
				//获取该key与字段名相同的实体类下的字段
				for (Field field : fields) {
					// Fields come from getDeclaredFields of the object's own class, so fields
					// declared in a superclass are never matched. For a matching key the setter is
					// "set" plus the capitalised field name, found with getMethod and the field's
					// exact type. Example: key "mobile" on a String field looks up
					// setMobile(String).
					String fieldName = field.getName();

					//判断集合的key与fieldName 是否相同
					if(k.equals(fieldName)){

						//获取fieldName的类型值，为后面的赋值做准备
						Class<?> type = field.getType();

						//将字段的首字母大写
						fieldName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);

						// Empty values are skipped, so an empty entry never clears a stored value.
						// Values are converted by field type: String (and any type String can be
						// assigned to) is set as is; Long, Integer, Double and BigDecimal are
						// parsed from the string; Date is parsed with yyyy-MM-dd. Fields of any
						// other type are left unchanged. A non-string value for a non-String field
						// throws ClassCastException.
						try {
							//获取含有set方法的字段，并将变量类型一起获取
							Method method = object.getClass().getMethod("set" + fieldName, type);

							//不处理空值数据
							if(Func.isNotEmpty(v)){
								//按字段类型转换集合中的值
								if(type.isAssignableFrom(String.class)){
									//将k:v数据赋值给对应methods
									method.invoke(object,v);
									// This return leaves only the lambda for the current map
									// entry, ending the field scan for that key once a setter has
									// run.
									return;
								}

								// A value such as "abc" for a Long field throws
								// NumberFormatException, which is not caught here and reaches the
								// caller.
								if(type.isAssignableFrom(Long.class)){
									method.invoke(object,Long.valueOf((String)v));
									return;
								}

								if(type.isAssignableFrom(Integer.class)){
									method.invoke(object,Integer.valueOf((String)v));
									return;
								}

								if(type.isAssignableFrom(Double.class)){
									method.invoke(object,Double.valueOf((String)v));
									return;
								}

								if(type.isAssignableFrom(Date.class)){
									method.invoke(object,DateUtil.parse((String) v,"yyyy-MM-dd"));
									return;
								}
								if(type.isAssignableFrom(BigDecimal.class)){
									method.invoke(object,new BigDecimal((String) v));
									return;
								}
							}
						} catch (NoSuchMethodException | IllegalAccessException e) {
							// A missing or inaccessible setter, or one that throws, is only
							// printed to stderr, and that key is left unapplied.
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// The same object is returned after being changed in place; callers cast it back to their
		// entity type.
		return object;
	}

	/**
	 * Unpaged version of selectStudentCollectPage with the same batch filters, LIKE wrapping and
	 * tab choice, passing a null page to the mapper. The "noApprove" tab gets no flow list here,
	 * and unknown tab types return an empty list.
	 */
	@Override
	public List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		//页面显示的字段信息
		//按条件查询的字段信息
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.noSubmitStuPage(null, studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			BladeUser currentUser= SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser));
			studentCollectVOS = baseMapper.approvePage(null,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			BladeUser currentUser= SecureUtil.getUser();
			studentCollect.setApproveRole(getApproveRoleId(currentUser));
			studentCollectVOS = baseMapper.noApprovePage(null,studentCollect);
		}
		return studentCollectVOS;
	}

	/**
	 * Unpaged mobile list: batch dept, grade and training level filters, then the ByMobile queries
	 * without an approve role, then one photo lookup per row using the student_photo_type
	 * parameter.
	 */
	@Override
	public List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch=stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
		}
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		//页面显示的字段信息
		//按条件查询的字段信息
		List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
		if("noSubmitStu".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.noSubmitStuByMobile(null, studentCollect);
		}else if("approve".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.approveByMobile(null,studentCollect);
		}else if("noApprove".equals(studentCollect.getTabType())){
			studentCollectVOS = baseMapper.noApproveByMobile(null,studentCollect);
		}
		//查询学生照片信息
		String photoType = SysCache.getParamByKey("student_photo_type");
		if(studentCollectVOS!=null&&!studentCollectVOS.isEmpty()) {
			studentCollectVOS.forEach(vo -> {
				String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(),photoType);
				vo.setExamsPhoto(photo);
			});
		}
		return studentCollectVOS;
	}

	/**
	 * Per-department progress page, filtered by the batch's scope when the batch exists; all the
	 * counting is done by the mapper's getDeptPercentPage.
	 */
	@Override
	public IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}

		return page.setRecords(baseMapper.getDeptPercentPage(page, studentCollect));
	}

	/**
	 * Per-class progress page. The class name is wrapped for LIKE, and the batch contributes
	 * grade, training level and absentee but not the department.
	 */
	@Override
	public IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {

		if(StrUtil.isNotBlank(studentCollect.getClassName())){
			studentCollect.setClassName("%"+studentCollect.getClassName()+"%");
		}

		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}

		// Only a role name exactly equal to "tutor" sets approveRole, and it is set to the user's
		// id, not a role id; other roles leave approveRole as the caller sent it.
		if(AuthUtil.getUser().getRoleName().equals("tutor")) {
			studentCollect.setApproveRole(AuthUtil.getUserId());
		}

		return page.setRecords(baseMapper.getClassPercentPage(page, studentCollect));
	}

	/**
	 * Lists a class's students who have ("collect") or have not ("noCollect") filled in the batch;
	 * any other tab type puts null records on the page.
	 */
	@Override
	public IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}

		List<StudentCollectVO> studentCollectVOList = null;
		if ("collect".equals(studentCollect.getTabType())) {
			studentCollectVOList = baseMapper.getCollectListPage(page,studentCollect);
		} else if ("noCollect".equals(studentCollect.getTabType())) {
			studentCollectVOList = baseMapper.getNotCollectListPage(page,studentCollect);
		}

		return page.setRecords(studentCollectVOList);
	}

	/**
	 * Counts for the class detail tabs, using the same filters as getClassPercentDetailPage. The
	 * collected count goes into approveNumber and the not-collected count into noSubmitStuNumber,
	 * both as strings and "0" when empty.
	 */
	@Override
	public StudentCollectVO getClassPercentNumber(StudentCollectVO studentCollect) {
		if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
		if(stuCollectBatch!=null){
			studentCollect.setGradeS(stuCollectBatch.getGrade());
			studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
			studentCollect.setIsAbsentee(stuCollectBatch.getIsAbsentee());
		}

		StudentCollectVO studentCollectVO = new StudentCollectVO();
		// 采集
		List<StudentCollectVO> collectVOList = baseMapper.getCollectListPage(null,studentCollect);
		if(collectVOList!=null&&!collectVOList.isEmpty()){
			studentCollectVO.setApproveNumber(collectVOList.size()+"");
		}else{
			studentCollectVO.setApproveNumber("0");
		}

		// 未采集
		List<StudentCollectVO> noCollectVOList = baseMapper.getNotCollectListPage(null,studentCollect);
		if(noCollectVOList!=null&&!noCollectVOList.isEmpty()){
			 studentCollectVO.setNoSubmitStuNumber(noCollectVOList.size()+"");
		}else{
			 studentCollectVO.setNoSubmitStuNumber("0");
		}
		return studentCollectVO;
	}

	/**
	 * Users whose role names contain "dept_manager" pass only if a team-manager row exists for
	 * their user id with a processCheckAuthority that is non-null and not "0"; every other user
	 * passes. Example: role name "tutor" gives true, and "dept_manager" with authority "0" gives
	 * false.
	 */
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

	/**
	 * Number of collects awaiting approval by a teacher identified by teacherNo and roleName in
	 * the VO. "tutor" limits the count to the classes selectClassByTeacher returns and returns 0
	 * at once when there are none. "dept_manager" limits it to the department found by
	 * getDeptByDeptManager, and other role names use the batch scope only. roleName must be set,
	 * since equals is called on it.
	 */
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

		// Prints the whole filter VO to stdout on every call.
		System.out.println("studentCollect2: "+studentCollect);
		// The count is the size of the full, unpaged noApprovePage result.
		List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null, studentCollect);
		if(noApproveList!=null&&!noApproveList.isEmpty()){
			noApproveNumber=noApproveList.size();
		}
		return noApproveNumber;
	}

	/**
	 * Passes the teacher number straight to the mapper's department lookup.
	 */
	@Override
	public Long getDeptByDeptManager(String teacherNo) {
		return baseMapper.getDeptByDeptManager(teacherNo);
	}

	/**
	 * Sends one fixed portal message through PortalMessageUtil: a fixed type code, target, handle
	 * link and content text, plus an empty business id. The current time in milliseconds serves as
	 * task id, so each call uses a new one. Returns an empty Message, not the result of the send.
	 */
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
}
