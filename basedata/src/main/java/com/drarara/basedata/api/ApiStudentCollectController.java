/*
 * Serves the mobile side of student information collection: a student lists the collection batches
 * that apply to them, submits a collection record and reads it back, while approvers list batches
 * with fill progress, count and page collection records, send reminders and view class-level
 * progress. Most approver endpoints follow the same path. They read the current user from
 * SecureUtil, resolve the user's role ids to aliases through sysClient, and turn a class-teacher
 * role (headmaster or tutor) into class ids or a manager role into the department ids the user
 * manages. They then put that scope into a VO used as the query and hand it to the services.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectRemindService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentCollectWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 控制器
 * <p/>
 *
 **/
@RestController
@RequestMapping("/v1/api/basedata/studentcollect")
@AllArgsConstructor
@Api(value = "学生信息采集移动端端接口", tags = "学生信息采集移动端接口Api")
public class ApiStudentCollectController {
    private static final Logger log = LoggerFactory.getLogger(ApiStudentCollectController.class);


    /**
     * Every field is set once through the constructor Lombok generates for all fields, and no
     * method here reassigns any of them.
     */
    private IStudentClient studentClient;

    private  IStuCollectBatchService stuCollectBatchService;

    private IStudentCollectService studentCollectService;
    private IStudentCollectDetailService studentCollectDetailService;
    private IClassTeacherClient classTeacherClient;
    private ISysClient sysClient;
    private IStudentCollectApproveService studentCollectApproveService;
    private IStudentPhotoService studentPhotoService;
    private IStudentCollectRemindService studentCollectRemindService;
    private IStuCollectBatchFlowService stuCollectBatchFlowService;
    private IDeptManagerClient deptManagerClient;

    private final IStudentService studentService;

    /**
     * 获取学生需要采集的批次记录
     */
    @ApiLog("获取学生需要采集的批次记录")
    @GetMapping("/getStudentCollectList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生需要采集的批次记录", notes = "")
    public R<IPage<StuCollectBatchVO>> getStudentCollectList(Query query) {
        // The user is null when the request carries no resolvable login, so both failure branches
        // return an R.fail rather than throwing.
        BladeUser bladeUser = SecureUtil.getUser();
        if(bladeUser != null) {
            // The login account is matched against the student number, so only accounts that are
            // student numbers reach the batch query.
            Student student=studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,bladeUser.getAccount()));
            if(student!=null && student.getId()!=null){
                StuCollectBatchVO stuCollectBatchVO = new StuCollectBatchVO();
                stuCollectBatchVO.setStudentId(student.getId());
                // Department and grade are turned into strings only when present, because
                // concatenating a null with "" would put the literal text "null" into the filter.
                if(Func.isNotEmpty(student.getDeptId())){
                    stuCollectBatchVO.setDeptId(student.getDeptId()+"");
                }
                if(Func.isNotEmpty(student.getGrade())){
                    stuCollectBatchVO.setGrade(student.getGrade()+"");
                }
                stuCollectBatchVO.setTrainingLevel(student.getTrainingLevel());
                // Batches are filtered by the student's id, department, grade and training level,
                // and paged by the incoming Query.
                IPage<StuCollectBatchVO> pages = stuCollectBatchService.getStudentBatchPage(Condition.getPage(query), stuCollectBatchVO);
                return R.data(pages);
            }
            return R.fail("学生库没有该学生！");
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 获取学生原始信息
     */
    @ApiLog("获取学生原始信息 信息采集")
    @GetMapping("/getStuInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生原始信息", notes = "传入批次id")
    public R getStuInfo(String id) {
        // The id is the batch id, as the operation notes state, and the service result is wrapped
        // without further checks.
        return R.data(studentCollectService.getStuInfo(id));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 信息采集")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入studentCollect")
    public R submit(@Valid @RequestBody StudentCollectVO studentCollect) {
        // The service already returns an R, so its success or failure message goes back unchanged.
        return studentCollectService.saveOrUpdate(studentCollect);
    }

    /**
     * 详情
     */
    @ApiLog("详情 信息采集")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "详情", notes = "传入studentCollect")
    public R<StudentCollectVO> detail(StudentCollect studentCollect) {
        // The query wrapper is built from whichever fields of the bound StudentCollect were
        // supplied. When nothing matches, detail stays null and the method returns data(null).
        StudentCollect detail = studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
        StudentCollectVO studentCollectVO=null;
        if(detail!=null){
            BladeUser bladeUser = SecureUtil.getUser();
            if(bladeUser != null) {
                Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,bladeUser.getAccount()));
                // The ownership check applies only when the current account resolves to a student.
                // Non-student accounts such as teachers skip it. Ids are compared as strings so
                // that a Long and a differently typed value with the same digits still count as
                // equal.
                if(student != null && !String.valueOf(student.getId()).equals(String.valueOf(detail.getStudentId()))){
                    return R.fail("无权查看该记录！");
                }
            }
            studentCollectVO = StudentCollectWrapper.build().entityVO(detail);
            // The detail rows are read through the cache under the collect id. The loader lambda
            // runs the service query only on a cache miss.
            List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get(CacheConstant.STUDENT_COLLECT_ALL_CACHE, CacheConstant.STUDENT_COLLECT_COLLECT_DETAIL_LIST, detail.getId(),  ()-> {
                StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
                studentCollectDetailVO.setCollectId(detail.getId());
                return studentCollectDetailService.getList(studentCollectDetailVO);
            });
            studentCollectVO.setStudentCollectDetailVOList(studentCollectDetailList);
            // Only approvals whose result is "3" are fetched, newest approve time first, so
            // element 0 holds the latest opinion.
            List<StudentCollectApprove> studentCollectApproveList = studentCollectApproveService.list(Wrappers.<StudentCollectApprove>lambdaQuery().eq(StudentCollectApprove::getCollectId,detail.getId()).eq(StudentCollectApprove::getApproveResult,"3").orderByDesc(StudentCollectApprove::getApproveTime));
            if(studentCollectApproveList != null && !studentCollectApproveList.isEmpty()){
                studentCollectVO.setApproveOpinion(studentCollectApproveList.get(0).getApproveOpinion());
            }

            // The batch is attached even if getById finds nothing, in which case the field is
            // simply null.
            StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(detail.getBatchId());
            studentCollectVO.setStuCollectBatch(stuCollectBatch);

            StudentVO studentDTO=studentService.getDetailByIdSimple(studentCollectVO.getStudentId().toString());
            // Name, sex, photo and class data are copied only when the student lookup returns a
            // record with a non-blank student number.
            if(studentDTO!=null && StrUtil.isNotBlank(studentDTO.getStudentNo())){
                studentCollectVO.setStudentNo(studentDTO.getStudentNo());
                studentCollectVO.setStudentName(studentDTO.getStudentName());
                studentCollectVO.setSex(studentDTO.getSex());
                //获取证件照片
                String photoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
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
     * 获取辅导员需要审批的批次记录
     */
    @ApiLog("获取辅导员需要审批的批次记录")
    @GetMapping("/getTeacherCollectList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取辅导员需要审批的批次记录", notes = "")
    public R getTeacherCollectList() {
        BladeUser bladeUser = SecureUtil.getUser();
        if(bladeUser != null){
            // These accumulators start empty so that every branch below can leave any of them
            // unused and the later per-batch counting still receives a list.
            String roleId = "";
            String roleAlias = "";
            List<StuCollectBatchVO> stuCollectBatchList = new ArrayList<>();
            List<Long> deptIdList = new ArrayList<>();
            List<Long> classIdList = new ArrayList<>();
            List<Long> deptIds = new ArrayList<>();
            List<String> trainingLevelList = new ArrayList<>();
            List<Integer> gradeList = new ArrayList<>();
            StuCollectBatchVO query = new StuCollectBatchVO();
            // When the user holds several comma-separated roles, the first headmaster or tutor
            // role wins and ends the loop. Otherwise roleAlias follows the latest alias until a
            // manager alias is seen, and after that it stays fixed. For example, roles "5,7" where
            // 5 is dept_manager and 7 is anything else end with roleAlias dept_manager. In that
            // case roleId stays "" because it is set only for class-teacher roles.
            if(bladeUser.getRoleId().contains(",")){
                String[] splits = bladeUser.getRoleId().split(",");
                for (int i = 0; i < splits.length ; i++) {
                    if(StrUtil.isNotBlank(splits[i])){
                        String alias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                        if("headmaster".equals(alias) || "tutor".equals(alias)){
                            roleAlias = alias;
                            roleId = splits[i];
                            break;
                        }
                        if(!isManagerAlias(roleAlias)){
                            roleAlias = alias;
                        }
                    }
                }
            }else {
                // With a single role, a blank role id leaves both values empty, and the request
                // falls through to the last branch, which lists batches by an empty approve role.
                if(StrUtil.isNotBlank(bladeUser.getRoleId())){
                    roleId = bladeUser.getRoleId();
                    roleAlias = sysClient.getRoleAlias(Long.valueOf(bladeUser.getRoleId())).getData();
                }
            }

            //获取辅导员所带的班级
            query.setApproveRole(roleId);
            if("headmaster".equals(roleAlias)||"tutor".equals(roleAlias)){
                // When the role name mentions tutor or headmaster, the teacher's full class list
                // is loaded. Department ids are collected once each, compared by their string
                // form.
                if(bladeUser.getRoleName().contains("tutor") || bladeUser.getRoleName().contains("headmaster")){
                    List<Class> classList = classTeacherClient.selectClassListByTeacherId(bladeUser.getUserId().toString()).getData();
                    if(CollectionUtil.isNotEmpty(classList)){
                        for (Class c:classList) {
                            classIdList.add(c.getId());
                            if(deptIds.stream().noneMatch(deptId ->deptId.toString().equals(c.getDeptId().toString())))
                                deptIds.add(c.getDeptId());
                        }
                    }
                }else{
                    String teacherType = "";
                    if(bladeUser.getRoleName().equals("tutor")){
                        teacherType = CommonConstant.TUTOR_CLASS;
                    }else if(bladeUser.getRoleName().equals("headmaster")){
                        teacherType = CommonConstant.HEAD_MASTER_CLASS;
                    }
                    if(StrUtil.isNotBlank(teacherType)){
                        classIdList = classTeacherClient.classIdByTeacher(bladeUser.getUserId(),teacherType).getData();
                    }
                }

                // A class-teacher role with no classes ends the request with a ServiceException
                // instead of returning an empty list.
                if(CollectionUtil.isNotEmpty(classIdList)){
                    // The training levels and grades of the teacher's classes narrow the batch
                    // query together with the class and department ids.
                    trainingLevelList = stuCollectBatchService.getTrainingLevelByClassId(classIdList);
                    gradeList = stuCollectBatchService.getGradeByClassId(classIdList);
                    query.setDeptIds(deptIds);
                    query.setGradedS(gradeList);
                    query.setTrainingLevels(trainingLevelList);
                    query.setClassIds(classIdList);
                    stuCollectBatchList = stuCollectBatchService.getList(query);
                }else {
                    throw new ServiceException("该辅导员没有带班信息！");
                }
            }else if("dept_manager".equals(roleAlias)||"College Student Work Office".equals(roleAlias)||"College leaders".equals(roleAlias)){
                Long teacherId = bladeUser.getUserId();
                // A null client response leaves deptIdList empty and stuCollectBatchList empty, so
                // the method returns an empty list.
                R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
                if(managerDeptId != null){
                    deptIdList = managerDeptId.getData();
                    if(StrUtil.isNotBlank(roleId)) {
                        query.setApproveRole(roleId);
                    }
                    query.setDeptIds(deptIdList);
                    stuCollectBatchList = stuCollectBatchService.getList(query);
                }
            }else {
                // Roles that are neither class teachers nor managers get batches filtered only by
                // approve role.
                stuCollectBatchList = stuCollectBatchService.getList(query);
            }
            if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
                // distinct() drops entries that are equal by StuCollectBatchVO.equals, so how
                // duplicates are detected depends on that class.
                List<StuCollectBatchVO> distinctBatchList = stuCollectBatchList.stream().distinct().collect(Collectors.toList());
                for (StuCollectBatchVO vo : distinctBatchList){
                    // Only flow steps flagged as enabled (isEnable = 1) are attached to each
                    // batch.
                    List<StuCollectBatchFlow>stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId,vo.getId()).eq(StuCollectBatchFlow::getIsEnable,1));
                    vo.setStuCollectBatchFlowList(stuCollectBatchFlowList);
                    StudentCollectVO studentCollect = new StudentCollectVO();
                    // The headcount scope matches the role. Managers count across their
                    // departments and class teachers across their classes, and both are further
                    // limited by the batch's own department, grade and training level.
                    if("dept_manager".equals(roleAlias) || "College Student Work Office".equals(roleAlias) || "College leaders".equals(roleAlias)){
                        studentCollect.setDeptIdList(deptIdList);
                    }else if("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
                        studentCollect.setClassIdList(classIdList);
                    }
                    studentCollect.setDeptIdS(vo.getDeptId());
                    studentCollect.setGradeS(vo.getGrade());
                    studentCollect.setTrainingLevelS(vo.getTrainingLevel());
                    // 处理学生状态
                    String status= SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
                    if(StringUtil.isNotBlank(status)){
                        String replaceAll = status.replaceAll("，", ",");
                        studentCollect.setStatusList(Func.toStrList(replaceAll));
                    }
                    Integer sumPeople = stuCollectBatchService.getSumPeople(studentCollect);
                    vo.setSumPeople(sumPeople);
                    // With no students in scope, percent is left unset rather than dividing by
                    // zero.
                    if(sumPeople != 0){
                        // The percent is filled over total times 100, rounded half-up to two
                        // decimals and then printed as a double. For example, 7 of 30 gives
                        // 0.2333… and then "23.33", while 1 of 2 gives "50.0" because doubleValue
                        // drops the trailing zero.
                        String percent = new BigDecimal((double) vo.getFilledPeople() / sumPeople).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                        vo.setPercent(percent);
                    }
                }
                // Batches are sorted newest first by start time, falling back to create time. If
                // comparing a pair throws, for example when both dates are null, the stack trace
                // is printed and the pair is treated as equal.
                Collections.sort(distinctBatchList, (vo1, vo2) -> {
                    try {
                        Date dt1 = vo1.getStartTime();
                        if(dt1==null){
                            dt1=vo1.getCreateTime();
                        }
                        Date dt2 = vo2.getStartTime();
                        if(dt2==null){
                            dt2=vo2.getCreateTime();
                        }
                        if (dt1.getTime() < dt2.getTime()) {//降序
                            return 1;
                        } else if (dt1.getTime() > dt2.getTime()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                });
                return R.data(distinctBatchList);
            }

            // This is reached only when the batch list is null or empty, and it is returned as is.
            return R.data(stuCollectBatchList);
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 根据辅导员带班获取审批列表学生人数
     */
    @ApiLog("根据辅导员带班获取审批列表学生人数")
    @GetMapping("/getStudentNumber")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取审批列表学生人数", notes = "传入studentCollect")
    public R getStudentNumber(StudentCollectVO studentCollect) {
        BladeUser bladeUser = SecureUtil.getUser();
        // A blank role id is rejected up front, unlike getTeacherCollectList, which lets it
        // through.
        if(bladeUser != null && StringUtils.isNotBlank(bladeUser.getRoleId())) {
            String roleIdStr = "";
            String managerRoleId = "";
            // Among several roles, the first class-teacher role is used and fills classIds from
            // the teacher's full class list. Otherwise the first manager role id found is kept as
            // a fallback.
            if (bladeUser.getRoleId().contains(",")) {
                String[] splits = bladeUser.getRoleId().split(",");
                for (int i = 0; i < splits.length; i++) {
                    String alias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if ("headmaster".equals(alias) || "tutor".equals(alias)) {
                        roleIdStr = splits[i];
                        List<Class> classList = classTeacherClient.selectClassListByTeacherId(bladeUser.getUserId().toString()).getData();
                        if (classList != null && !classList.isEmpty()) {
                            List<Long> classIds = new ArrayList<>(classList.size());
                            classList.forEach(vo -> classIds.add(vo.getId()));
                            studentCollect.setClassIds(classIds);
                        }
                        break;
                    }
                    if (isManagerAlias(alias) && StrUtil.isBlank(managerRoleId)) {
                        managerRoleId = splits[i];
                    }
                }
                // The manager fallback applies only when no class-teacher role was found. It then
                // limits the count to the departments that teacher manages.
                if (StrUtil.isBlank(roleIdStr) && StrUtil.isNotBlank(managerRoleId)) {
                    roleIdStr = managerRoleId;
                    R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(bladeUser.getUserId());
                    if(managerDeptId != null){
                        studentCollect.setDeptIdList(managerDeptId.getData());
                    }
                }
            }else {
                // With a single role, the exact role name picks the scope: a class type for tutor
                // or headmaster, department ids for the three manager names, and no scope for
                // other names.
                roleIdStr = bladeUser.getRoleId();

                //获取辅导员所带的班级
                String teacherType = "";
                if ("tutor".equals(bladeUser.getRoleName())){
                    teacherType = CommonConstant.TUTOR_CLASS;
                }else if("headmaster".equals(bladeUser.getRoleName())){
                    teacherType = CommonConstant.HEAD_MASTER_CLASS;
                }else if("dept_manager".equals(bladeUser.getRoleName())||"College Student Work Office".equals(bladeUser.getRoleName())||"College leaders".equals(bladeUser.getRoleName())){
                    Long teacherId = bladeUser.getUserId();
                    R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
                    if(managerDeptId != null){
                        List<Long>deptIdList = managerDeptId.getData();
                        studentCollect.setDeptIdList(deptIdList);
                    }
                }

                if(StrUtil.isNotBlank(teacherType)){
                    List<Long>classIdList = classTeacherClient.classIdByTeacher(bladeUser.getUserId(),teacherType).getData();
                    studentCollect.setClassIds(classIdList);
                }
            }

            // The id can be blank here only in the multi-role case, when the user holds neither a
            // class-teacher role nor a manager role.
            if (StrUtil.isBlank(roleIdStr)) {
                return R.fail("获取用户信息失败！");
            }
            studentCollect.setApproveRoleMobile(Long.valueOf(roleIdStr));
            // Without a batch id, the first batch returned for the role is used. If there is none,
            // batchId stays empty and the count runs without it.
            if(Func.isEmpty(studentCollect.getBatchId())) {
                List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(roleIdStr);
                if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
                    studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
                }
            }
            return R.data(studentCollectService.getStudentNumberByMobile(studentCollect));
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 自定义分页 根据辅导员带班获取采集信息
     */
    @ApiLog("自定义分页 根据辅导员带班获取采集信息")
    @GetMapping("/page")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "分页", notes = "传入studentCollect")
    public R page(StudentCollectVO studentCollect, Query query) {

        // The default batch is looked up with the user's whole role id string, which can hold
        // several comma-separated ids, whereas getStudentNumber passes a single resolved id.
        if(Func.isEmpty(studentCollect.getBatchId())) {
            List<StuCollectBatchVO> stuCollectBatchList = stuCollectBatchService.getListByRoleId(SecureUtil.getUser().getRoleId());
            if(stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
                studentCollect.setBatchId(stuCollectBatchList.get(0).getId());
            }
        }
        // No class or department scope is added here, so the page is filtered only by what the
        // request itself supplies.
        IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectByMobilePage(Condition.getPage(query), studentCollect);
        return R.data(pages);
    }

    /**
     * 未采集学生提醒
     */
    @ApiLog("未采集学生提醒")
    @PostMapping("/remindStudentByMobile")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "未采集学生提醒", notes = "传入studentCollect")
    public R remindStudentByMobile(@Valid @RequestBody StudentCollectVO studentCollect) {
        BladeUser bladeUser = SecureUtil.getUser();
        // The only gate is a logged-in user with a role id. R.status turns the service's boolean
        // into a success or failure response.
        if(bladeUser != null && StringUtils.isNotBlank(bladeUser.getRoleId())) {
            return R.status(studentCollectRemindService.remindStudentByMobile(studentCollect));
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 获取班级采集进度详情
     */
    @ApiLog("获取班级采集进度详情 分页")
    @GetMapping("/getClassPercentDetailPage")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "分页", notes = "")
    public R getClassPercentDetailPage(StudentCollectVO studentCollect,Query query) {
        BladeUser bladeUser = SecureUtil.getUser();
        if(bladeUser != null){
            //获取roleId和roleAlias
            String roleId = "";
            String roleAlias = "";
            // Roles are resolved as in getTeacherCollectList: the first class-teacher role wins,
            // and otherwise a manager alias, once seen, is kept.
            if (bladeUser.getRoleId().contains(",")) {
                String[] splits = bladeUser.getRoleId().split(",");
                for (int i = 0; i < splits.length; i++) {
                    String alias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if ("headmaster".equals(alias) || "tutor".equals(alias)) {
                        roleAlias = alias;
                        roleId = splits[i];
                        break;
                    }
                    if (!isManagerAlias(roleAlias)) {
                        roleAlias = alias;
                    }
                }
            }else {
                roleId = bladeUser.getRoleId();
                roleAlias = sysClient.getRoleAlias(Long.valueOf(bladeUser.getRoleId())).getData();
            }

            if("headmaster".equals(roleAlias)||"tutor".equals(roleAlias)){
                List<Long> classIdList = new ArrayList<>();
                //获取辅导员所带的班级
                List<Class> classList = new ArrayList<>();
                // Only when the role name contains both headmaster and tutor is the full class
                // list used. An empty list aborts with a ServiceException.
                if(bladeUser.getRoleName().contains("headmaster")&&bladeUser.getRoleName().contains("tutor")){
                    classList = classTeacherClient.selectClassListByTeacherId(bladeUser.getUserId().toString()).getData();
                    if(!CollectionUtil.isNotEmpty(classList)){
                        throw new ServiceException("该辅导员没有带班信息！");
                    }
                    List<Long> classIds = new ArrayList<>(classList.size());
                    classList.forEach(vo -> classIds.add(vo.getId()));
                    studentCollect.setClassIds(classIds);
                }else{
                    String teacherType = "";
                    // Otherwise the role name is split on commas, and headmaster takes precedence
                    // over tutor when choosing the class type. If neither name appears, no class
                    // filter is set.
                    if (Func.toStrList(bladeUser.getRoleName()).contains("headmaster")){
                        teacherType = CommonConstant.HEAD_MASTER_CLASS;
                    }else if(Func.toStrList(bladeUser.getRoleName()).contains("tutor")){
                        teacherType = CommonConstant.TUTOR_CLASS;
                    }
                    if(StrUtil.isNotBlank(teacherType)){
                        classIdList = classTeacherClient.classIdByTeacher(bladeUser.getUserId(),teacherType).getData();
                        if(CollectionUtil.isNotEmpty(classIdList)){
                            studentCollect.setClassIds(classIdList);
                        }else {
                            throw new ServiceException("该辅导员没有带班信息！");
                        }
                    }
                }
            }else if("dept_manager".equals(roleAlias)||"College Student Work Office".equals(roleAlias)||"College leaders".equals(roleAlias)){
                Long teacherId = bladeUser.getUserId();
                // Managers are limited to their departments. A null client response leaves the
                // filter without department ids.
                R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
                if(managerDeptId != null){
                    List<Long>deptIdList = managerDeptId.getData();
                    studentCollect.setDeptIdList(deptIdList);
                }
            }

            // The batch's department, grade and training level are copied into the filter so that
            // progress covers only the students the batch targets. An unknown batch id leaves them
            // unset.
            StuCollectBatch stuCollectBatch = stuCollectBatchService.getById(studentCollect.getBatchId());
            if(stuCollectBatch != null){
                studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
                studentCollect.setGradeS(stuCollectBatch.getGrade());
                studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
            }

            IPage<StudentCollectVO> pages = studentCollectService.getClassPercentDetailPage(Condition.getPage(query), studentCollect);
            return R.data(pages);
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * Only the three manager aliases count as managers, and a null or empty alias returns false.
     */
    private static boolean isManagerAlias(String alias) {
        return "dept_manager".equals(alias) || "College Student Work Office".equals(alias) || "College leaders".equals(alias);
    }



}
