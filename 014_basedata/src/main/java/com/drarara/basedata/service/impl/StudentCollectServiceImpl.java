/*
 * Runs per-batch student information collection from the student's submission through approval to
 * copying the approved values onto the student's own records. A submission saves a StudentCollect
 * record and its detail rows. If the batch's isApprove flag is "1", the record then moves through
 * the batch's enabled StuCollectBatchFlow steps in sort order, with one pending
 * StudentCollectApprove row created per step. When the last step passes, or at once for batches
 * without approval, the state becomes "2" and updateInfo writes each detail's modify value onto
 * the matching entity through reflection. The list, page and count queries share one preparation
 * pattern: copy the batch's dept, grade and training level onto the query VO, wrap search text in
 * % wildcards, then choose a mapper query by tabType.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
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
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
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
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StuCollectBatchFlowWrapper;
import com.drarara.basedata.wrapper.StudentCollectWrapper;
import com.drarara.basedata.wrapper.StudentEconomicsWrapper;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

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
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生信息采集 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {
    /**
     * Services injected through the Lombok all-args constructor. Apart from these and the
     * inherited baseMapper the class keeps no state of its own, so every method works only through
     * these services and the current user read from SecureUtil.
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
    private IDeptManagerClient deptManagerClient;



    /**
     * Builds one page for the web list. The batch filters and the LIKE pattern are set first.
     * tabType then selects the mapper query. The approve and noApprove tabs also narrow by the
     * approver role that getApproveRoleId picks. An unknown or null tabType leaves the empty list,
     * so the page comes back with no records. The page object is passed into the mapper and
     * returned with its records replaced.
     */
    @Override
    public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        // When the batch id matches no batch, the DeptIdS, GradeS and TrainingLevelS filters keep
        // whatever the caller sent.
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        // Turns the search text into a SQL LIKE pattern, so "abc" becomes "%abc%". Blank or null
        // text is left unchanged and is not wrapped.
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
        BladeUser currentUser = SecureUtil.getUser();
        if("noSubmitStu".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.noSubmitStuPage(page, studentCollect);
        } else if("approve".equals(studentCollect.getTabType())){
            studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
            studentCollectVOS = baseMapper.approvePage(page, studentCollect);
        } else if("noApprove".equals(studentCollect.getTabType())){
            // The flow list is built once and the same list instance is attached to every returned
            // row. Each step in it carries the isCurrent mark for the current user.
            List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = getBatchFlow(studentCollect);
            studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
            studentCollectVOS = baseMapper.noApprovePage(page, studentCollect);
            if(studentCollectVOS != null && !studentCollectVOS.isEmpty()){
                studentCollectVOS.forEach(vo -> {
                    vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
                });
            }
        }
        return page.setRecords(studentCollectVOS);
    }

    //多角色时取批次审批流程中的角色
    private Long getApproveRoleId(BladeUser currentUser, Long batchId){
        List<Long> roleIds = Func.toLongList(currentUser.getRoleId());
        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                .eq(StuCollectBatchFlow::getBatchId, batchId)
                .eq(StuCollectBatchFlow::getIsEnable, 1)
                .orderByAsc(StuCollectBatchFlow::getSort));
        for (StuCollectBatchFlow flow : stuCollectBatchFlowList){
            if(roleIds.contains(flow.getApproveRole())){
                return flow.getApproveRole();
            }
        }
        return roleIds.isEmpty() ? null : roleIds.get(0);
    }

    /**
     * The id parameter is the batch id. The student is looked up by the logged-in user's id, so
     * this only works when the caller is a student whose user id is also their student id.
     * Otherwise it throws ApiException. The batch's field list is cached under "batchFieldList:"
     * plus the batch id. On a cache miss it is loaded sorted by sort. The batch itself is read
     * without the cache.
     */
    @Override
    public StudentCollectVO getStuInfo(String id) {
        BladeUser currentUser = SecureUtil.getUser();
        StudentCollectVO studentCollectVO = new StudentCollectVO();
        //学生信息 登陆学生直接获取
        StudentVO studentVO = studentService.getStudentById(currentUser.getUserId());
        if(studentVO == null || Func.isEmpty(studentVO.getId())){
            throw new ApiException("学生库没有该学生！");
        }
        studentCollectVO.setStudent(studentVO);
        // Nothing in this class evicts this entry, so changes to a batch's fields show up here
        // only once the cache entry is gone.
        List<StuCollectBatchField> stuCollectBatchFieldList = CacheUtil.get("basedata:studentCollect", "batchFieldList:", id, () -> {
            List<StuCollectBatchField> stuCollectBatchFieldS = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery()
                    .eq(StuCollectBatchField::getBatchId, id)
                    .orderByAsc(StuCollectBatchField::getSort));
            return stuCollectBatchFieldS;
        });
        studentCollectVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(id);
        studentCollectVO.setStuCollectBatch(stuCollectBatch);
        return studentCollectVO;
    }

    /**
     * Saves a student's collection record. The steps run in this order: adjust the state for the
     * batch type, validate the first approver (approval batches only), run the duplicate check,
     * insert or update the main row and its details, then either open the first approval step or
     * apply the values directly. It returns the record id as a string on success and
     * R.status(false) when a save step reports failure. Validation failures throw before anything
     * is written.
     */
    @Override
    public R saveOrUpdate(StudentCollectVO studentCollect) {
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        //isApproveS为0则状态是已确认
        if(stuCollectBatch != null && "0".equals(stuCollectBatch.getIsApprove()) && "1".equals(studentCollect.getState())){
            studentCollect.setState("2");
        }
        //校验 抽出来
        if(stuCollectBatch != null && "1".equals(stuCollectBatch.getIsApprove()) && "1".equals(studentCollect.getState())){
            this.isSubmit(studentCollect);
        }

        boolean isSuccess;
        //保存或更新主表
        if(Func.isEmpty(studentCollect.getId())){
            int count = this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId, studentCollect.getBatchId())
                    .eq(StudentCollect::getStudentId, studentCollect.getStudentId()));
            if(count > 0){
                throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
            }
            // The details read studentCollect.getId() right after this insert, so the id must be
            // filled in on the entity by save for the details to link to the new record.
            isSuccess = this.save(studentCollect);
            //保存学生信息采集明细表
            if(isSuccess){
                if(studentCollect.getStudentCollectDetailList() != null && !studentCollect.getStudentCollectDetailList().isEmpty()){
                    BladeUser currentUser = SecureUtil.getUser();
                    // Each detail row gets the new collect id, the creating user, the current
                    // time, the user's tenant and isDeleted 0 before the batch insert. Without the
                    // collect id, updateInfo would find no details for this record.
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
        } else {
            // The record's own id is excluded here, so re-saving an existing record does not count
            // itself as a duplicate. A different record for the same batch and student still
            // throws.
            int count = this.count(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getBatchId, studentCollect.getBatchId())
                    .eq(StudentCollect::getStudentId, studentCollect.getStudentId())
                    .ne(BasicEntity::getId, studentCollect.getId()));
            if(count > 0){
                throw new ServiceException("该批次信息采集你已提交过了,不能重复提交");
            }
            isSuccess = this.updateById(studentCollect);
            //清除明细表缓存
            if(isSuccess){
                // Builds the key from the cache name and "collectDetailList:" prefix that
                // updateInfo passes to CacheUtil.get, plus this record's id. The entry is cleared
                // so the next updateInfo reads details from the database and not an older cached
                // list.
                String redisKey = "basedata:studentCollect".concat("::").concat("collectDetailList:")
                        .concat(studentCollect.getId()+"");
                RedisCacheUtils.clearOne(redisKey);
            }
            //保存学生信息采集明细表
            if(isSuccess){
                // On update the details only get the update user and time. Each row must already
                // carry its own id, because updateBatchById matches rows by id and does not create
                // new ones.
                if(studentCollect.getStudentCollectDetailList() != null && !studentCollect.getStudentCollectDetailList().isEmpty()){
                    BladeUser currentUser = SecureUtil.getUser();
                    studentCollect.getStudentCollectDetailList().forEach(vo -> {
                        vo.setUpdateUser(currentUser.getUserId());
                        vo.setUpdateTime(DateUtil.now());
                    });
                    isSuccess = studentCollectDetailService.updateBatchById(studentCollect.getStudentCollectDetailList());
                }
            }
        }
        //提交代办,isApproveS为1需要审批
        if(stuCollectBatch != null){
            if("1".equals(stuCollectBatch.getIsApprove())){
                // The approval row is opened only after a successful save of a state "1"
                // submission. Drafts and other states create no approval row.
                if(isSuccess && "1".equals(studentCollect.getState())){
                    List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                            .eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
                            .eq(StuCollectBatchFlow::getIsEnable, 1)
                            .orderByAsc(StuCollectBatchFlow::getSort));
                    if(stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
                        // The first enabled step in sort order is always the first approver. Later
                        // steps are opened one at a time by approve.
                        StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(0);
                        // A pending row is one with result "1" and no approve time. If such a row
                        // already exists for this record and the first step, none is added. This
                        // keeps resubmitting a still-pending record from creating duplicate
                        // approval rows.
                        List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery()
                                .eq(StudentCollectApprove::getCollectId, studentCollect.getId())
                                .eq(StudentCollectApprove::getFlowId, stuCollectBatchFlow.getId())
                                .eq(StudentCollectApprove::getApproveResult, "1")
                                .isNull(StudentCollectApprove::getApproveTime));
                        if(studentCollectApproveList == null || studentCollectApproveList.isEmpty()){
                            StudentCollectApprove studentCollectApprove = new StudentCollectApprove();
                            studentCollectApprove.setApproveResult("1");
                            studentCollectApprove.setFlowId(stuCollectBatchFlow.getId());
                            studentCollectApprove.setCollectId(studentCollect.getId());
                            isSuccess = studentCollectApproveService.save(studentCollectApprove);
                        }
                    }
                }
            } else{
                //首接保存  如果为已确认 则需要更新学生信息
                if(isSuccess && "2".equals(studentCollect.getState())){
                    // This branch is reached for batches whose isApprove is not "1", including
                    // null. The values are applied only when the state is "2", so saved drafts
                    // leave the student's records untouched.
                    isSuccess = this.updateInfo(studentCollect);
                }
            }
        }
        if(isSuccess){
            // The id is present here because the record was either inserted or already had one on
            // entry.
            return R.data(studentCollect.getId().toString());
        } else{
            return R.status(false);
        }
    }

    /**
     * 此方法用于采集人保存时对下一流程节点角色的经办人信息进行校验
     * */
    public boolean isSubmit(StudentCollectVO studentCollect){
        BladeUser currentUser = SecureUtil.getUser();
        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                .eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
                .eq(StuCollectBatchFlow::getIsEnable, 1)
                .orderByAsc(StuCollectBatchFlow::getSort));
        if(stuCollectBatchFlowList == null || stuCollectBatchFlowList.isEmpty()){
            throw new ServiceException("未获取到审批节点信息！");
        }
        R<String> approveRoleS = sysClient.getRoleAlias(stuCollectBatchFlowList.get(0).getApproveRole());
        String data = approveRoleS.getData();
        // The student is the current user, as in getStuInfo. A missing student throws "未查询到该学生信息"
        // whatever the role alias is.
        StudentVO student = studentService.getStudentById(currentUser.getUserId());
        if(student != null){
            if("headmaster".equals(data)){
                if(!Func.isNotEmpty(student.getClassId())){
                    throw new ServiceException("该学生没有班级信息");
                }
                List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId())
                        .eq(ClassTeacher::getType, "18"));
                if(teacherList == null || teacherList.isEmpty()){
                    throw new ServiceException("该学生所在的班级没有指定班主任");
                }
            } else if("dept_manager".equals(data)){
                if(!Func.isNotEmpty(student.getDeptId())){
                    throw new ServiceException("该学生没有学院信息");
                }
                R<List<DeptManager>> deptManagerListS = deptManagerClient.getDeptManagerByDept(student.getDeptId());
                List<DeptManager> deptManagerList = deptManagerListS.getData();
                if(deptManagerList == null || deptManagerList.isEmpty()){
                    throw new ServiceException("该学生所在的学院没有指定学院负责人");
                }
            } else if("tutor".equals(data)){
                if(!Func.isNotEmpty(student.getClassId())){
                    throw new ServiceException("该学生没有班级信息");
                }
                List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId())
                        .eq(ClassTeacher::getType, "16"));
                if(teacherList == null || teacherList.isEmpty()){
                    throw new ServiceException("该学生所在的班级没有指定辅导员");
                }
            }
        } else{
            throw new ServiceException("未查询到该学生信息");
        }
        return Boolean.TRUE;
    }

    /**
     * Records one approver's decision and moves the record forward. Within the transaction it
     * validates the next step (isApprove), stamps the approval row with the user, result, opinion
     * and time, and then either rejects, opens the next step, or confirms. Any exception rolls
     * back all of these writes. If the approval row id matches nothing, it returns true without
     * changing anything. A missing collect record throws ApiException.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean approve(StudentCollectApproveVO studentCollectApprove) {
        boolean isSuccess = true;
        BladeUser currentUser = SecureUtil.getUser();
        StudentCollect studentCollect = this.getById(studentCollectApprove.getCollectId());
        if(studentCollect != null){
            StudentCollectApprove query = studentCollectApproveService.getById(studentCollectApprove.getId());
            if(query != null){
                // Runs before any write, so a missing handler for the next step leaves the
                // approval row unstamped and the record unchanged.
                this.isApprove(studentCollectApprove, studentCollect);
                query.setApprovePerson(currentUser.getUserId());
                query.setApproveResult(studentCollectApprove.getApproveResult());
                query.setApproveOpinion(studentCollectApprove.getApproveOpinion());
                query.setApproveTime(new Date());
                isSuccess = studentCollectApproveService.updateById(query);
                if(isSuccess){
                    //驳回
                    if("3".equals(studentCollectApprove.getApproveResult())){
                        studentCollect.setState("3");
                        isSuccess = this.updateById(studentCollect);
                    } else{
                        //通过,获取审批流程最后一个节点,没有下一节点则更新学生状态为已确认
                        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                                .eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
                                .eq(StuCollectBatchFlow::getIsEnable, 1)
                                .orderByAsc(StuCollectBatchFlow::getSort));
                        if(stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
                            for (int i=0;i<stuCollectBatchFlowList.size();i++){
                                StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
                                // The step is matched by the approveRole in the request VO, not by
                                // the approval row's flowId. Example: enabled steps with roles A,
                                // B and C (size 3). Approving as B gives i=1 and j=2, so a pending
                                // row opens for C's flow id. Approving as C gives j=3, which
                                // equals the size, so the record is confirmed. A role found in no
                                // step stamps the row and does nothing else.
                                if(stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
                                    int j = i + 1;
                                    if(j == stuCollectBatchFlowList.size()){
                                        studentCollect.setState("2");
                                        isSuccess = this.updateById(studentCollect);
                                        // updateInfo takes a VO, so the entity is converted first.
                                        // updateInfo reads this record's details by id, through
                                        // the detail cache that saveOrUpdate clears on update.
                                        StudentCollectVO studentCollectVO = StudentCollectWrapper.build().entityVO(studentCollect);
                                        this.updateInfo(studentCollectVO);
                                    } else{
                                        //插入一条审批信息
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
        } else{
            throw new ApiException("未查询到学生采集信息！");
        }
    }

    /**
     * 此方法用于批次审批人保存审批结果时对下一流程节点角色的经办人信息进行校验
     * */
    public boolean isApprove(StudentCollectApproveVO studentCollectApprove, StudentCollect studentCollect){
        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                .eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
                .eq(StuCollectBatchFlow::getIsEnable, 1)
                .orderByAsc(StuCollectBatchFlow::getSort));
        if(stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
            for (int i=0;i<stuCollectBatchFlowList.size();i++){
                StuCollectBatchFlow stuCollectBatchFlow = stuCollectBatchFlowList.get(i);
                if(stuCollectBatchFlow.getApproveRole().equals(studentCollectApprove.getApproveRole())){
                    int j = i + 1;
                    if(j < stuCollectBatchFlowList.size()){
                        R<String> approveRoleS = sysClient.getRoleAlias(stuCollectBatchFlowList.get(j).getApproveRole());
                        String data = approveRoleS.getData();
                        // A missing student throws only when a next step exists. For a last-step
                        // approval the student is never loaded here.
                        StudentVO student = studentService.getStudentById(studentCollect.getStudentId());
                        if(student != null){
                            if("tutor".equals(data)){
                                if(!Func.isNotEmpty(student.getClassId())){
                                    throw new ServiceException("该学生没有班级信息");
                                }
                                List<ClassTeacher> teacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId())
                                        .eq(ClassTeacher::getType, "16"));
                                if(teacherList == null || teacherList.isEmpty()){
                                    throw new ServiceException("该学生所在的班级没有指定辅导员");
                                }
                            } else if("dept_manager".equals(data)){
                                if(!Func.isNotEmpty(student.getDeptId())){
                                    throw new ServiceException("该学生没有学院信息");
                                }
                                R<List<DeptManager>> deptManagerListS = deptManagerClient.getDeptManagerByDept(student.getDeptId());
                                List<DeptManager> deptManagerList = deptManagerListS.getData();
                                if(deptManagerList == null || deptManagerList.isEmpty()){
                                    throw new ServiceException("该学生所在的学院没有指定学院负责人");
                                }
                            }
                        } else{
                            throw new ServiceException("未查询到该学生信息");
                        }
                    }
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Fills the three tab counters for the web page. Each count runs the tab's mapper query with a
     * null page to get the full list and stores its size as a string, or "0" when the list is null
     * or empty. queryKey is not wrapped with % here, so any search text reaches the mapper as
     * sent.
     */
    @Override
    public StudentCollectVO getStudentNumber(StudentCollectVO studentCollect) {
        StudentCollectVO studentCollectVO = new StudentCollectVO();
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollectVO.setStuCollectBatch(stuCollectBatch);
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        //未提交
        String noSubmitStuNumber = "0";
        List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuPage(null, studentCollect);
        if(noSubmitList != null && !noSubmitList.isEmpty()){
            noSubmitStuNumber = noSubmitList.size() + "";
        }
        studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);
        BladeUser currentUser = SecureUtil.getUser();
        // The approver role is set only after the not-submitted count has run. That count
        // therefore uses whatever approveRole the caller sent, while the two approval counts use
        // the resolved role.
        studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
        //待审批
        String approveNumber = "0";
        List<StudentCollectVO> approveList = baseMapper.approvePage(null, studentCollect);
        if(approveList != null && !approveList.isEmpty()){
            approveNumber = approveList.size() + "";
        }
        studentCollectVO.setApproveNumber(approveNumber);
        //已审批
        String noApproveNumber = "0";
        List<StudentCollectVO> noApproveList = baseMapper.noApprovePage(null, studentCollect);
        if(noApproveList != null && !noApproveList.isEmpty()){
            noApproveNumber = noApproveList.size() + "";
        }
        studentCollectVO.setNoApproveNumber(noApproveNumber);
        return studentCollectVO;
    }

    /**
     * Runs approve for each VO in list order and returns TRUE whatever each call returns. An
     * exception from any item propagates and stops the items after it. An empty or null list does
     * nothing.
     */
    @Override
    public boolean batchApprove(StudentCollectVO studentCollect) {
        if(studentCollect.getStudentCollectApproveVOList() != null && !studentCollect.getStudentCollectApproveVOList().isEmpty()){
            studentCollect.getStudentCollectApproveVOList().forEach(vo -> {
                this.approve(vo);
            });
        }
        return Boolean.TRUE;
    }

    /**
     * Has the same body as batchApprove. Whether a record is rejected depends only on each VO's
     * approveResult, where "3" rejects, not on which of the two methods was called.
     */
    @Override
    public boolean batchReject(StudentCollectVO studentCollect) {
        if(studentCollect.getStudentCollectApproveVOList() != null && !studentCollect.getStudentCollectApproveVOList().isEmpty()){
            studentCollect.getStudentCollectApproveVOList().forEach(vo -> {
                this.approve(vo);
            });
        }
        return Boolean.TRUE;
    }

    /**
     * The mobile version of selectStudentCollectPage. It uses the mobile mapper queries and never
     * resolves an approver role. It also adds each row's photo of the type named by the
     * "student_photo_type" system parameter. The photo lookup makes one service call per returned
     * row.
     */
    @Override
    public IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
        if("noSubmitStu".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.noSubmitStuByMobile(page, studentCollect);
        } else if("approve".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.approveByMobile(page, studentCollect);
        } else if("noApprove".equals(studentCollect.getTabType())){
            List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = getBatchFlow(studentCollect);
            studentCollectVOS = baseMapper.noApproveByMobile(page, studentCollect);
            if(studentCollectVOS != null && !studentCollectVOS.isEmpty()){
                studentCollectVOS.forEach(vo -> {
                    vo.setStuCollectBatchFlowList(stuCollectBatchFlowVOList);
                });
            }
        }
        // The parameter is read once and reused for every row instead of once per row.
        String photoType = SysCache.getParamByKey("student_photo_type");
        if(studentCollectVOS != null && !studentCollectVOS.isEmpty()){
            studentCollectVOS.forEach(vo -> {
                String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(), photoType);
                vo.setExamsPhoto(photo);
            });
        }
        return page.setRecords(studentCollectVOS);
    }

    //批次流程
    private List<StuCollectBatchFlowVO> getBatchFlow(StudentCollectVO studentCollect){
        BladeUser currentUser = SecureUtil.getUser();
        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                .eq(StuCollectBatchFlow::getBatchId, studentCollect.getBatchId())
                .eq(StuCollectBatchFlow::getIsEnable, 1)
                .orderByAsc(StuCollectBatchFlow::getSort));
        List<StuCollectBatchFlowVO> stuCollectBatchFlowVOList = new ArrayList<>();
        if(stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
            stuCollectBatchFlowList.forEach(vo -> {
                StuCollectBatchFlowVO stuCollectBatchFlowVO = StuCollectBatchFlowWrapper.build().entityVO(vo);
                if(stuCollectBatchFlowVO != null && Func.isNotEmpty(stuCollectBatchFlowVO.getApproveRole())){
                    if(currentUser.getRoleId().equals(stuCollectBatchFlowVO.getApproveRole().toString())){
                        stuCollectBatchFlowVO.setIsCurrent("1");
                    }
                }
                stuCollectBatchFlowVOList.add(stuCollectBatchFlowVO);
            });
        }
        return stuCollectBatchFlowVOList;
    }

    /**
     * The mobile counterpart of getStudentNumber. It uses the mobile queries with a null page to
     * get full lists, and reports each size as a string or "0". No approver role is resolved, so
     * the approval counts use whatever approveRole the caller sent.
     */
    @Override
    public StudentCollectVO getStudentNumberByMobile(StudentCollectVO studentCollect) {
        StudentCollectVO studentCollectVO = new StudentCollectVO();
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollectVO.setStuCollectBatch(stuCollectBatch);
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        //未提交
        String noSubmitStuNumber = "0";
        List<StudentCollectVO> noSubmitList = baseMapper.noSubmitStuByMobile(null, studentCollect);
        if(noSubmitList != null && !noSubmitList.isEmpty()){
            noSubmitStuNumber = noSubmitList.size() + "";
        }
        studentCollectVO.setNoSubmitStuNumber(noSubmitStuNumber);
        //待审批
        String approveNumber = "0";
        List<StudentCollectVO> approveList = baseMapper.approveByMobile(null, studentCollect);
        if(approveList != null && !approveList.isEmpty()){
            approveNumber = approveList.size() + "";
        }
        studentCollectVO.setApproveNumber(approveNumber);
        //已审批
        String noApproveNumber = "0";
        List<StudentCollectVO> noApproveList = baseMapper.noApproveByMobile(null, studentCollect);
        if(noApproveList != null && !noApproveList.isEmpty()){
            noApproveNumber = noApproveList.size() + "";
        }
        studentCollectVO.setNoApproveNumber(noApproveNumber);
        return studentCollectVO;
    }

    /**
     * Copies a confirmed record's detail values onto the student's entities. The details are
     * loaded (cached per collect id), then grouped by fieldClassify from "01" to "07", and rows
     * with any other code are ignored. Each non-empty group becomes a map from field name to
     * modify value, applied through publicUpdateEntity to its entity, then saved. If several rows
     * share a field name, the later row wins. It always returns TRUE when no exception is thrown.
     */
    public boolean updateInfo(StudentCollectVO studentCollect){
        BladeUser currentUser = SecureUtil.getUser();
        // On a miss the details are loaded by collect id through
        // studentCollectDetailService.getList. saveOrUpdate clears this entry when a record is
        // updated, so confirmation after an edit reads fresh rows.
        List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get("basedata:studentCollect", "collectDetailList:", studentCollect.getId(), () -> {
            StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
            studentCollectDetailVO.setCollectId(studentCollect.getId());
            List<StudentCollectDetailVO> studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
            return studentCollectDetailS;
        });
        List<StudentCollectDetailVO> baseInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> connectionInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> familyInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> subInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> photoInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> enrolInfoList = new ArrayList<>();
        List<StudentCollectDetailVO> economicsInfoList = new ArrayList<>();
        // Classification by code: "01" goes to the Student row, "02" to StudentConnection, "03" to
        // StudentFamily, "04" to StudentSubinfo, "05" to StudentPhoto, "06" to StudentEnrol and
        // "07" to StudentEconomics.
        if(studentCollectDetailList != null && !studentCollectDetailList.isEmpty()){
            studentCollectDetailList.forEach(vo1 -> {
                if("01".equals(vo1.getFieldClassify())){
                    baseInfoList.add(vo1);
                } else if("02".equals(vo1.getFieldClassify())){
                    connectionInfoList.add(vo1);
                } else if("03".equals(vo1.getFieldClassify())){
                    familyInfoList.add(vo1);
                } else if("04".equals(vo1.getFieldClassify())){
                    subInfoList.add(vo1);
                } else if("05".equals(vo1.getFieldClassify())){
                    photoInfoList.add(vo1);
                } else if("06".equals(vo1.getFieldClassify())){
                    enrolInfoList.add(vo1);
                }else if("07".equals(vo1.getFieldClassify())){
                    economicsInfoList.add(vo1);
                }
            });
        }
        //基础信息 更新
        if(baseInfoList != null && !baseInfoList.isEmpty()){
            Map<String, Object> updateStuMap = new HashMap<>();
            baseInfoList.forEach(vo1 -> {
                updateStuMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            // The Student row must exist. publicUpdateEntity calls getClass on the object it is
            // given, so a null student would fail there.
            Student student = studentService.getById(studentCollect.getStudentId());
            student = (Student) this.publicUpdateEntity(updateStuMap, student);
            studentService.updateStudentByIdAndCache(student);
        }
        //联系方式
        if(connectionInfoList != null && !connectionInfoList.isEmpty()){
            Map<String, Object> updateConnectionMap = new HashMap<>();
            connectionInfoList.forEach(vo1 -> {
                updateConnectionMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            // The connection row is looked up with the student id as its own id. When none exists,
            // a new entity is filled and saved with both id and studentId set to the student id.
            // Otherwise the existing row goes through saveOrUpdateStudentConnection.
            StudentConnection studentConnection = studentConnectionService.getById(studentCollect.getStudentId());
            if(studentConnection == null || Func.isEmpty(studentConnection.getId())){
                studentConnection = new StudentConnection();
            }
            studentConnection = (StudentConnection) this.publicUpdateEntity(updateConnectionMap, studentConnection);
            if(Func.isEmpty(studentConnection.getId())){
                studentConnection.setId(studentCollect.getStudentId());
                studentConnection.setStudentId(studentCollect.getStudentId());
                studentConnectionService.save(studentConnection);
            } else{
                studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
            }
        }
        //家庭信息  先删除,再新增  多条记录的值用,分割开,先存入list
        if(familyInfoList != null && !familyInfoList.isEmpty()){
            // Every family row of the student is deleted first and then rebuilt from the details.
            // The detail list does not merge with existing rows.
            studentFamilyService.deleteByStudentId(studentCollect.getStudentId());
            List<Map<String, Object>> updateFamilyInfoMapList = new ArrayList<>();
            // The first family detail decides how many records to build. Example: the first field
            // "A,B" and another field "x,y" build {A,x} and {B,y}. Split with limit -1 keeps
            // trailing empties, so "A," gives two parts. A field with fewer parts gets null at the
            // missing index. If the first value has no comma, a single record takes every field
            // whole, commas included.
            if(familyInfoList.get(0).getModifyValue() != null && familyInfoList.get(0).getModifyValue().contains(",")){
                for (int i =0;i<familyInfoList.get(0).getModifyValue().split(",", -1).length;i++){
                    Map<String, Object> updateFamilyInfoMap = new HashMap<>();
                    for (StudentCollectDetailVO vo : familyInfoList){
                        String[] splits = vo.getModifyValue() == null ? new String[0] : vo.getModifyValue().split(",", -1);
                        updateFamilyInfoMap.put(vo.getFieldName(), i < splits.length ? splits[i] : null);
                    }
                    updateFamilyInfoMapList.add(updateFamilyInfoMap);
                }
            } else{
                Map<String, Object> updateFamilyInfoMap = new HashMap<>();
                for (StudentCollectDetailVO vo : familyInfoList){
                    updateFamilyInfoMap.put(vo.getFieldName(), vo.getModifyValue());
                }
                updateFamilyInfoMapList.add(updateFamilyInfoMap);
            }
            List<StudentFamily> familyInfoListS = new ArrayList<>();
            updateFamilyInfoMapList.forEach(map -> {
                // Each rebuilt family row is a new entity with the student id, the creating user,
                // the current time and isDeleted 0. None of the deleted rows' ids are reused.
                StudentFamily studentFamily = new StudentFamily();
                studentFamily = (StudentFamily) this.publicUpdateEntity(map, studentFamily);
                studentFamily.setStudentId(studentCollect.getStudentId());
                studentFamily.setCreateUser(currentUser.getUserId());
                studentFamily.setCreateTime(DateUtil.now());
                studentFamily.setIsDeleted(0);
                familyInfoListS.add(studentFamily);
            });
            studentFamilyService.saveBatchStudentFamily(familyInfoListS);
        }
        //辅助信息
        if(subInfoList != null && !subInfoList.isEmpty()){
            Map<String, Object> updateSubInfoMap = new HashMap<>();
            subInfoList.forEach(vo1 -> {
                updateSubInfoMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            // Follows the same lookup-by-student-id, create-or-update pattern as the connection
            // block. A new row has id and studentId set to the student id.
            StudentSubinfo studentSubinfo = studentSubInfoService.getById(studentCollect.getStudentId());
            if(studentSubinfo == null || Func.isEmpty(studentSubinfo.getId())){
                studentSubinfo = new StudentSubinfo();
            }
            studentSubinfo = (StudentSubinfo) this.publicUpdateEntity(updateSubInfoMap, studentSubinfo);
            if(Func.isEmpty(studentSubinfo.getId())){
                studentSubinfo.setId(studentCollect.getStudentId());
                studentSubinfo.setStudentId(studentCollect.getStudentId());
                studentSubInfoService.save(studentSubinfo);
            } else{
                studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentSubinfo);
            }
        }
        //照片信息
        if(photoInfoList != null && !photoInfoList.isEmpty()){
            Map<String, Object> updatePhotoInfoMap = new HashMap<>();
            photoInfoList.forEach(vo1 -> {
                updatePhotoInfoMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            // Same pattern as the connection block. In addition, new photo rows get the creating
            // user and time, and existing ones get the update user and time.
            StudentPhoto studentPhoto = studentPhotoService.getById(studentCollect.getStudentId());
            if(studentPhoto == null || Func.isEmpty(studentPhoto.getId())){
                studentPhoto = new StudentPhoto();
            }
            studentPhoto = (StudentPhoto) this.publicUpdateEntity(updatePhotoInfoMap, studentPhoto);
            if(Func.isEmpty(studentPhoto.getId())){
                studentPhoto.setId(studentCollect.getStudentId());
                studentPhoto.setStudentId(studentCollect.getStudentId());
                studentPhoto.setCreateUser(currentUser.getUserId());
                studentPhoto.setCreateTime(DateUtil.now());
                studentPhotoService.save(studentPhoto);
            } else{
                studentPhoto.setUpdateUser(currentUser.getUserId());
                studentPhoto.setUpdateTime(DateUtil.now());
                studentPhotoService.saveOrUpdateStudentPhoto(studentPhoto);
            }
        }
        //入学信息
        if(enrolInfoList != null && !enrolInfoList.isEmpty()){
            Map<String, Object> updateEnrolInfoMap = new HashMap<>();
            enrolInfoList.forEach(vo1 -> {
                updateEnrolInfoMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            // Same lookup pattern as the other blocks. A new enrol row has only its id set to the
            // student id; no separate studentId is set here.
            StudentEnrol studentEnrol = studentEnrolService.getById(studentCollect.getStudentId());
            if(studentEnrol == null || Func.isEmpty(studentEnrol.getId())){
                studentEnrol = new StudentEnrol();
            }
            studentEnrol = (StudentEnrol) this.publicUpdateEntity(updateEnrolInfoMap, studentEnrol);
            if(Func.isEmpty(studentEnrol.getId())){
                studentEnrol.setId(studentCollect.getStudentId());
                studentEnrolService.save(studentEnrol);
            } else{
                studentEnrolService.saveOrUpdateStudentEnrol(studentEnrol);
            }
        }
        //经济信息
        if(economicsInfoList != null && !economicsInfoList.isEmpty()){
            Map<String, Object> updateEconomicsInfoMap = new HashMap<>();
            economicsInfoList.forEach(vo1 -> {
                updateEconomicsInfoMap.put(vo1.getFieldName(), vo1.getModifyValue());
            });
            //学年 默认当前学年学期
            SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
            StudentEconomics query = new StudentEconomics();
            if(schoolCalendar != null){
                query.setSchoolYear(schoolCalendar.getSchoolYear());
            }
            query.setStudentId(studentCollect.getStudentId());
            List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
            StudentEconomics studentEconomics;
            if(studentEconomicsList != null && !studentEconomicsList.isEmpty()){
                studentEconomics = studentEconomicsList.get(0);
            } else{
                studentEconomics = new StudentEconomics();
            }
            studentEconomics = (StudentEconomics) this.publicUpdateEntity(updateEconomicsInfoMap, studentEconomics);
            // A row without an id is new. It gets the student id and, when a term was found, the
            // current school year. Existing rows keep their own year.
            if(Func.isEmpty(studentEconomics.getId())){
                studentEconomics.setStudentId(studentCollect.getStudentId());
                if(schoolCalendar != null){
                    studentEconomics.setSchoolYear(schoolCalendar.getSchoolYear());
                }
            }
            //家庭类型保存学生经济明细表
            StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomics);
            List<StudentEconomicsDetail> studentEconomicsDetailList = new ArrayList<>();
            // A comma list of family types becomes one "family_type" detail per part. Example:
            // "1,3" gives two details with typeNumber "1" and "3". Split without a limit drops
            // trailing empty parts. A blank familyType attaches no detail list to the VO.
            if(StringUtils.isNotBlank(studentEconomicsVO.getFamilyType())){
                if(studentEconomicsVO.getFamilyType().contains(",")){
                    String[] split = studentEconomicsVO.getFamilyType().split(",");
                    for (String s : split){
                        StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
                        studentEconomicsDetail.setType("family_type");
                        studentEconomicsDetail.setTypeNumber(s);
                        studentEconomicsDetail.setIsDeleted(0);
                        studentEconomicsDetailList.add(studentEconomicsDetail);
                    }
                } else{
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
        return Boolean.TRUE;
    }

    /**
     * Sets fields on object from string map values by calling their public setters. A key matches
     * only a field declared on the object's own class, since getDeclaredFields excludes inherited
     * fields. The setter name comes from capitalising the field's first letter, for example
     * "homeAddress" gives setHomeAddress, and the setter must take exactly the field's type. The
     * same object is returned, changed in place. object must not be null.
     */
    public Object publicUpdateEntity(Map<String, Object> map, Object object) {
        //获取实体类属性
        Field[] fields = object.getClass().getDeclaredFields();
        map.forEach((k, v) -> {
            if(Func.isNotEmpty(k)){
                // Keys naming no declared field are skipped without notice. The first field whose
                // name equals the key ends the search for that key.
                for (Field field : fields) {
                    String fieldName = field.getName();
                    if(k.equals(fieldName)){
                        Class<?> type = field.getType();
                        fieldName=fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
                        try {
                            Method method = object.getClass().getMethod("set" + fieldName, type);
                            // Empty values are skipped, so a cleared value in a detail leaves the
                            // entity's current value in place and does not blank it.
                            if(Func.isNotEmpty(v)){
                                // String-typed fields, or fields of a supertype of String such as
                                // Object, receive the value as is. Long, Integer, Double,
                                // BigDecimal and Date ("yyyy-MM-dd") are parsed from the string,
                                // and fields of any other type are left unset. A malformed number
                                // throws NumberFormatException, which none of the catch blocks
                                // below handle, so it propagates to the caller.
                                if (type.isAssignableFrom(String.class)) {
                                    method.invoke(object, v);
                                } else if (type.isAssignableFrom(Long.class)) {
                                    method.invoke(object, Long.valueOf((String) v));
                                } else if (type.isAssignableFrom(Integer.class)) {
                                    method.invoke(object, Integer.valueOf((String) v));
                                } else if (type.isAssignableFrom(Double.class)) {
                                    method.invoke(object, Double.valueOf((String) v));
                                } else if (type.isAssignableFrom(Date.class)) {
                                    method.invoke(object, DateUtil.parse((String) v, "yyyy-MM-dd"));
                                } else if (type.isAssignableFrom(BigDecimal.class)) {
                                    method.invoke(object, new BigDecimal((String) v));
                                }
                            }
                            // Returning here leaves the lambda for the current key only. The map
                            // iteration then moves on to the next key.
                            return;
                        } catch (NoSuchMethodException | IllegalAccessException e) {
                            // A missing setter or a setter that fails only prints the stack trace.
                            // The field keeps its old value, and processing goes on with the next
                            // key.
                            e.printStackTrace();
                            return;
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        });
        return object;
    }

    /**
     * The unpaged form of selectStudentCollectPage. Each tab's mapper query runs with a null page
     * to return every matching row. The noApprove tab attaches no flow list here, and an unknown
     * tabType returns an empty list.
     */
    @Override
    public List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollect) {
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
        if("noSubmitStu".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.noSubmitStuPage(null, studentCollect);
        } else if("approve".equals(studentCollect.getTabType())){
            BladeUser currentUser = SecureUtil.getUser();
            studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
            studentCollectVOS = baseMapper.approvePage(null, studentCollect);
        } else if("noApprove".equals(studentCollect.getTabType())){
            BladeUser currentUser = SecureUtil.getUser();
            studentCollect.setApproveRole(getApproveRoleId(currentUser, studentCollect.getBatchId()));
            studentCollectVOS = baseMapper.noApprovePage(null, studentCollect);
        }
        return studentCollectVOS;
    }

    /**
     * The unpaged mobile list. It uses the mobile queries with a null page, resolves no approver
     * role, and looks up the "student_photo_type" photo for each row.
     */
    @Override
    public List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollect) {
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        List<StudentCollectVO> studentCollectVOS = new ArrayList<>();
        if("noSubmitStu".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.noSubmitStuByMobile(null, studentCollect);
        } else if("approve".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.approveByMobile(null, studentCollect);
        } else if("noApprove".equals(studentCollect.getTabType())){
            studentCollectVOS = baseMapper.noApproveByMobile(null, studentCollect);
        }
        String photoType = SysCache.getParamByKey("student_photo_type");
        if(studentCollectVOS != null && !studentCollectVOS.isEmpty()){
            studentCollectVOS.forEach(vo -> {
                String photo = studentPhotoService.getStudentPhotoByType(vo.getStudentId(), photoType);
                vo.setExamsPhoto(photo);
            });
        }
        return studentCollectVOS;
    }

    /**
     * Per-dept page of the batch. The batch's dept, grade and training level are copied onto the
     * query before the mapper runs. Without a batch, those filters are left as sent.
     */
    @Override
    public IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        return page.setRecords(baseMapper.getDeptPercentPage(page, studentCollect));
    }

    /**
     * Per-class page. The class name becomes a "%name%" LIKE pattern. Only grade and training
     * level come from the batch; the dept filter stays as the caller sent it.
     */
    @Override
    public IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        if(StrUtil.isNotBlank(studentCollect.getClassName())){
            studentCollect.setClassName("%" + studentCollect.getClassName() + "%");
        }
        StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
        if(stuCollectBatch != null){
            studentCollect.setGradeS(stuCollectBatch.getGrade());
            studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
        }
        return page.setRecords(baseMapper.getClassPercentPage(page, studentCollect));
    }

    /**
     * Detail list of one class's students, split by tabType into "collect" and "noCollect". No
     * batch filters are copied here. Any other tabType leaves the list null, and that null is set
     * as the page's records.
     */
    @Override
    public IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        List<StudentCollectVO> studentCollectVOList = null;
        if("collect".equals(studentCollect.getTabType())){
            studentCollectVOList = baseMapper.getCollectListPage(page, studentCollect);
        } else if("noCollect".equals(studentCollect.getTabType())){
            studentCollectVOList = baseMapper.getNotCollectListPage(page, studentCollect);
        }
        return page.setRecords(studentCollectVOList);
    }

    /**
     * Counts the two detail tabs using null-page queries. The collected count is stored in
     * approveNumber and the not-collected count in noSubmitStuNumber, reusing the counter fields
     * filled by getStudentNumber. A null or empty list reports "0".
     */
    @Override
    public StudentCollectVO getClassPercentNumber(StudentCollectVO studentCollect) {
        if(StrUtil.isNotBlank(studentCollect.getQueryKey())){
            studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
        }
        StudentCollectVO studentCollectVO = new StudentCollectVO();
        List<StudentCollectVO> collectVOList = baseMapper.getCollectListPage(null, studentCollect);
        if(collectVOList != null && !collectVOList.isEmpty()){
            studentCollectVO.setApproveNumber(collectVOList.size()+"");
        } else{
            studentCollectVO.setApproveNumber("0");
        }
        List<StudentCollectVO> noCollectVOList = baseMapper.getNotCollectListPage(null, studentCollect);
        if(noCollectVOList != null && !noCollectVOList.isEmpty()){
            studentCollectVO.setNoSubmitStuNumber(noCollectVOList.size()+"");
        } else{
            studentCollectVO.setNoSubmitStuNumber("0");
        }
        return studentCollectVO;
    }
}
