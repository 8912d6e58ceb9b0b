/*
 * Serves the mobile side of student information collection, for students filling in their own
 * records and for class teachers reviewing those of their classes. Each endpoint resolves the
 * logged-in user through SecureUtil. Student endpoints map the account to a student record through
 * IStudentClient. Teacher endpoints map the user id to their classes through IClassTeacherClient,
 * and most of them also pick a headmaster or tutor role. The results fill a VO that is handed to
 * the collection services. Collect detail lists are cached under "basedata:studentCollect", keyed
 * by collect id.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectRemindService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectDetailVO;
import com.drarara.basedata.vo.StudentCollectVO;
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
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端：学生信息采集 控制器
 */
@RestController
@RequestMapping("/v1/api/basedata/studentcollect")
@AllArgsConstructor
@Api(value = "学生信息采集移动端端接口", tags = "学生信息采集移动端接口Api")
public class ApiStudentCollectController {
    private static final Logger log = LoggerFactory.getLogger(ApiStudentCollectController.class);
    /**
     * The collaborators below are supplied once through the Lombok-generated all-args constructor,
     * and the methods only read them, so the controller keeps no per-request state in fields.
     */
    private IStudentClient studentClient;
    private IStuCollectBatchService stuCollectBatchService;
    private IStudentCollectService studentCollectService;
    private IStudentCollectDetailService studentCollectDetailService;
    private IClassTeacherClient classTeacherClient;
    private IMajorClient majorClient;
    private ISysClient sysClient;
    private IStudentCollectApproveService studentCollectApproveService;
    private IStudentPhotoService studentPhotoService;
    private IStudentCollectRemindService studentCollectRemindService;
    private IStuCollectBatchFlowService stuCollectBatchFlowService;

    /**
     * 获取学生需要采集的批次记录 学生使用
     */
    @ApiLog(value = "获取学生需要采集的批次记录")
    @GetMapping("/getStudentCollectList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生需要采集的批次记录", notes = "")
    public R<IPage<StuCollectBatchVO>> getStudentCollectList(Query query) {
        // Without a logged-in user, the method fails before any remote lookup is made.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            // 获取登录用户账号即学生学号
            StudentDTO student = (StudentDTO) this.studentClient.getStudentByNo(currentUser.getAccount()).getData();
            // The login account is treated as the student number, so a missing student or a
            // student without an id gives a failure instead of an empty page.
            if (student != null && student.getId() != null) {
                StuCollectBatchVO stuCollectBatchVO = new StuCollectBatchVO();
                stuCollectBatchVO.setStudentId(student.getId());
                // Department and grade are turned into strings because the batch VO holds them
                // that way, for example dept id 12 becomes "12". They are set only when non-empty,
                // so the service gets no filter for a missing value.
                if (Func.isNotEmpty(student.getDeptId())) {
                    stuCollectBatchVO.setDeptId(student.getDeptId() + "");
                }
                if (Func.isNotEmpty(student.getGrade())) {
                    stuCollectBatchVO.setGrade(student.getGrade() + "");
                }
                // Training level is copied as it is, even when null, and is not checked like
                // department and grade.
                stuCollectBatchVO.setTrainingLevel(student.getTrainingLevel());
                // Condition.getPage builds the MyBatis-Plus page from the Query's paging
                // parameters, and the service fills it with the batches that match this student's
                // scope.
                IPage<StuCollectBatchVO> pages = this.stuCollectBatchService.getStudentBatchPage(Condition.getPage(query), stuCollectBatchVO);
                return R.data(pages);
            } else {
                return R.fail("学生库没有该学生！");
            }

        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 获取学生原始信息 信息采集使用
     */
    @ApiLog(value = "获取学生原始信息 信息采集")
    @GetMapping("/getStuInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生原始信息", notes = "传入批次id")
    public R getStuInfo(String id) {
        // The batch id goes straight to the service, and no check against the logged-in user is
        // made here.
        return R.data(this.studentCollectService.getStuInfo(id));
    }


    /**
     * 新增或修改 信息采集
     */
    @ApiLog(value = "新增或修改 信息采集")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入studentCollect")
    public R submit(@Valid @RequestBody StudentCollectVO studentCollect) {
        // The service already returns an R, so its result is passed back unchanged, including any
        // failure it produces.
        return this.studentCollectService.saveOrUpdate(studentCollect);
    }

    /**
     * 查看详情 学生使用
     */
    @ApiLog(value = "详情 信息采集")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "详情", notes = "传入studentCollect")
    public R<StudentCollectVO> detail(StudentCollect studentCollect) {
        // Condition.getQueryWrapper turns the non-null fields of the request object into equality
        // conditions. MyBatis-Plus's default getOne raises an exception when more than one row
        // matches.
        StudentCollect detail = this.studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
        // This stays null when nothing matches, so the response is a success carrying null data,
        // not a failure.
        StudentCollectVO studentCollectVO = null;
        if (detail != null) {
            // The ownership check applies only when the logged-in account maps to a student. Other
            // users skip it and receive the record as-is.
            BladeUser currentUser = SecureUtil.getUser();
            if (currentUser != null) {
                StudentDTO student = (StudentDTO) this.studentClient.getStudentByNo(currentUser.getAccount()).getData();
                // Both ids are compared as strings, so a record with a null student id never
                // matches a real student id and is refused.
                if (student != null && student.getId() != null && !String.valueOf(student.getId()).equals(String.valueOf(detail.getStudentId()))) {
                    return R.fail("无权查看该记录！");
                }
            }
            // The wrapper builds the VO from the entity, and the code below then fills in the
            // extra display fields.
            studentCollectVO = StudentCollectWrapper.build().entityVO(detail);
            // 存入缓存
            List<StudentCollectDetailVO> studentCollectDetailList = CacheUtil.get("basedata:studentCollect", "collectDetailList:",
                    detail.getId(),
                    () -> {
                        // 采集详情
                        StudentCollectDetailVO studentCollectDetailVO = new StudentCollectDetailVO();
                        // This loader runs only when the cache has no entry for this collect id.
                        // Its list is then stored, and later calls for the same id read the stored
                        // list instead of querying the detail service.
                        studentCollectDetailVO.setCollectId(detail.getId());
                        List<StudentCollectDetailVO> studentCollectDetailS = studentCollectDetailService.getList(studentCollectDetailVO);
                        return studentCollectDetailS;
                    });
            studentCollectVO.setStudentCollectDetailVOList(studentCollectDetailList);
            // 被驳回的录入审批意见
            List<StudentCollectApprove> studentCollectApproveList = this.studentCollectApproveService.list(Wrappers.<StudentCollectApprove>
                    lambdaQuery()
                    .eq(StudentCollectApprove::getCollectId, detail.getId())
                    .eq(StudentCollectApprove::getApproveResult, "3")
                    .orderByDesc(StudentCollectApprove::getApproveTime));
            // Records are sorted by approve time, newest first, so element 0 holds the latest
            // opinion with result "3". When there is none, approveOpinion is left unset.
            if (studentCollectApproveList != null && !studentCollectApproveList.isEmpty()) {
                studentCollectVO.setApproveOpinion(studentCollectApproveList.get(0).getApproveOpinion());
            }
            // 批次信息
            StuCollectBatch stuCollectBatch = this.stuCollectBatchService.getById(detail.getBatchId());
            // getById returns null for an unknown batch id, and that null is set on the VO as it
            // is.
            studentCollectVO.setStuCollectBatch(stuCollectBatch);
            // 学生名称、性别、照片
            StudentDTO studentDTO = (StudentDTO) this.studentClient.getStudentById(studentCollectVO.getStudentId().toString()).getData();
            // Name, sex, photo and class fields are filled only when the remote student exists and
            // has a non-blank student number. Otherwise the VO keeps only what the wrapper set.
            if (studentDTO != null && StrUtil.isNotBlank(studentDTO.getStudentNo())) {
                studentCollectVO.setStudentNo(studentDTO.getStudentNo());
                studentCollectVO.setStudentName(studentDTO.getStudentName());
                studentCollectVO.setSex(studentDTO.getSex());
                // 照片
                String photoType = SysCache.getParamByKey("student_photo_type");
                String photo = studentPhotoService.getStudentPhotoByType(studentDTO.getId(), photoType);
                studentCollectVO.setExamsPhoto(photo);
                studentCollectVO.setDeptName(studentDTO.getDeptName());
                studentCollectVO.setMajorName(studentDTO.getMajorName());
                studentCollectVO.setGrade(studentDTO.getGrade());
                studentCollectVO.setClassName(studentDTO.getClassName());
            }
        }
        // A record that passes the ownership check, or has no matching student, is returned fully
        // built.
        return R.data(studentCollectVO);
    }

    /**
     * 获取辅导员需要审批的批次记录 辅导员使用
     */
    @ApiLog(value = "获取辅导员需要审批的批次记录")
    @GetMapping("/getTeacherCollectList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取辅导员需要审批的批次记录", notes = "")
    public R getTeacherCollectList() {
        // The method gathers batches for every class the teacher leads, then removes duplicates.
        // It adds the enabled flows, the headcount and the fill percentage to each batch, and
        // sorts the list newest first.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            List<StuCollectBatchVO> stuCollectBatchList = new ArrayList<>();
            // classIdList collects every class id of the teacher. Each batch's headcount below
            // uses this full list, not just the class whose query returned the batch.
            List<Long> classIdList = new ArrayList<>();
            // 获取辅导员带的班级
            List<com.drarara.basedata.entity.Class> classList =
                    (List<com.drarara.basedata.entity.Class>) this.classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if (classList != null && !classList.isEmpty()) {
                for (com.drarara.basedata.entity.Class c : classList) {
                    classIdList.add(c.getId());
                    StuCollectBatchVO query = new StuCollectBatchVO();
                    // Each class builds its own query from its department, grade and major level,
                    // so batches are looked up once per class.
                    query.setDeptId(c.getDeptId().toString());
                    query.setGrade(c.getGrade().toString());
                    Major major = (Major) this.majorClient.getMajorById(c.getMajorId()).getData();
                    // When the major lookup returns nothing, the training level stays null for
                    // this class's query.
                    if (major != null) {
                        query.setTrainingLevel(major.getMajorLevel());
                    }
                    // 获取登录用户角色，取班主任或辅导员角色
                    if (currentUser.getRoleId().contains(",")) {
                        // 多个角色
                        String[] splits = currentUser.getRoleId().split(",");
                        // 需要判断该用户有班主任or辅导员角色
                        for (int i = 0; i < splits.length; i++) {
                            // Each role id costs one remote alias lookup per class. A role id that
                            // is not numeric makes Long.valueOf throw NumberFormatException.
                            String data = (String) sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                            if ("headmaster".equals(data) || "tutor".equals(data)) {
                                query.setApproveRole(splits[i]);
                                break;
                            }
                        }
                    } else {
                        // A single role is used without checking its alias.
                        query.setApproveRole(currentUser.getRoleId());
                    }
                    // The results of all classes are appended to one list, so a batch that matches
                    // several classes can appear more than once before deduplication.
                    List<StuCollectBatchVO> queryList = this.stuCollectBatchService.getList(query);
                    stuCollectBatchList.addAll(queryList);
                }
                if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
                    // distinct() relies on StuCollectBatchVO.equals. Repeated batches collapse
                    // only as far as that equals treats them as the same.
                    List<StuCollectBatchVO> stuCollectBatchLists = stuCollectBatchList.stream().distinct().collect(Collectors.toList());
                    stuCollectBatchLists.forEach(vo -> {
                        // 批次流
                        List<StuCollectBatchFlow> stuCollectBatchFlowList =
                                this.stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                                        .eq(StuCollectBatchFlow::getBatchId, vo.getId())
                                        .eq(StuCollectBatchFlow::getIsEnable, 1)
                        );
                        vo.setStuCollectBatchFlowList(stuCollectBatchFlowList);
                        // 获取总人数
                        StudentCollectVO studentCollect = new StudentCollectVO();
                        // The headcount is scoped by all of the teacher's class ids together with
                        // the batch's own department, grade and training level strings.
                        studentCollect.setClassIdList(classIdList);
                        studentCollect.setDeptIdS(vo.getDeptId());
                        studentCollect.setGradeS(vo.getGrade());
                        studentCollect.setTrainingLevelS(vo.getTrainingLevel());
                        Integer sumPeople = this.stuCollectBatchService.getSumPeople(studentCollect);
                        vo.setSumPeople(sumPeople);
                        // The zero check avoids dividing by zero, and percent stays unset when the
                        // headcount is 0. For example, filled 45 of 60 gives 0.75, times 100,
                        // rounded half-up to 2 places is 75.00, and doubleValue makes it "75.0".
                        // For 1 of 3 it is "33.33".
                        if (sumPeople != 0) {
                            String v = (new BigDecimal((double) vo.getFilledPeople() / sumPeople)).multiply(new BigDecimal("100")).setScale(2, 4).doubleValue() + "";
                            vo.setPercent(v);
                        }
                    });
                    // 根据开始时间降序
                    Collections.sort(stuCollectBatchLists,
                            (vo1, vo2) -> {
                                // Start time is used when present, otherwise create time.
                                // Returning 1 when vo1 is earlier puts later batches first. Any
                                // exception, such as both dates being null, is printed and the
                                // pair is treated as equal.
                                try {
                                    Date dt1 = vo1.getStartTime();
                                    if (dt1 == null) {
                                        dt1 = vo1.getCreateTime();
                                    }
                                    Date dt2 = vo2.getStartTime();
                                    if (dt2 == null) {
                                        dt2 = vo2.getCreateTime();
                                    }
                                    if (dt1.getTime() < dt2.getTime()) {
                                        return 1;
                                    } else if (dt1.getTime() > dt2.getTime()) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return 0;
                                }
                            });

                    return R.data(stuCollectBatchLists);
                } else {
                    // An empty batch list is returned as successful data, not as a failure.
                    return R.data(stuCollectBatchList);
                }

            } else {
                // A teacher with no classes gets a failure message instead of an empty list.
                return R.fail("该辅导员没有带班信息！");
            }
        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 根据辅导员带班获取审批列表学生人数 辅导员使用
     */
    @ApiLog(value = "根据辅导员带班获取审批列表学生人数")
    @GetMapping("/getStudentNumber")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取审批列表学生人数", notes = "传入studentCollect")
    public R getStudentNumber(StudentCollectVO studentCollect) {
        // A blank role id is treated as a failed user lookup. The role is chosen with the same
        // headmaster-or-tutor rule and stored as a Long in approveRoleMobile.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null && StringUtils.isNotBlank(currentUser.getRoleId())) {
            // 获取登录用户角色，取班主任或辅导员角色
            if (currentUser.getRoleId().contains(",")) {
                // 多个角色
                String[] splits = currentUser.getRoleId().split(",");
                // 需要判断该用户有班主任or辅导员角色
                for (int i = 0; i < splits.length; i++) {
                    String data = (String) sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if ("headmaster".equals(data) || "tutor".equals(data)) {
                        studentCollect.setApproveRoleMobile(Long.valueOf(splits[i]));
                        break;
                    }
                }
            } else {
                // A single role id is parsed directly and not checked against the role aliases.
                studentCollect.setApproveRoleMobile(Long.valueOf(currentUser.getRoleId()));
            }
            // 获取辅导员带班列表
            List<com.drarara.basedata.entity.Class> classList =
                    (List<com.drarara.basedata.entity.Class>) this.classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if (classList != null && !classList.isEmpty()) {
                // Only the class ids are passed on, so the service filters by the teacher's
                // classes and the chosen approve role.
                List<Long> classIds = new ArrayList<>(classList.size());
                classList.forEach(vo -> {
                    classIds.add(vo.getId());
                });
                studentCollect.setClassIds(classIds);
                // 查询审批列表学生人数
                StudentCollectVO studentNumber = this.studentCollectService.getStudentNumberByMobile(studentCollect);
                return R.data(studentNumber);
            } else {
                return R.fail("该辅导员没有带班信息！");
            }
        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 自定义分页 根据辅导员带班获取采集信息 辅导员使用
     */
    @ApiLog(value = "自定义分页 根据辅导员带班获取采集信息")
    @GetMapping("/page")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "分页", notes = "传入studentCollect")
    public R page(StudentCollectVO studentCollect, Query query) {
        // This uses the same role and class resolution as getStudentNumber, but returns a page of
        // collect records instead of counts.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null && StringUtils.isNotBlank(currentUser.getRoleId())) {
            // 获取登录用户角色，取班主任或辅导员角色
            if (currentUser.getRoleId().contains(",")) {
                // 多个角色
                String[] splits = currentUser.getRoleId().split(",");
                // 需要判断该用户有班主任or辅导员角色
                for (int i = 0; i < splits.length; i++) {
                    String data = (String) sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if ("headmaster".equals(data) || "tutor".equals(data)) {
                        studentCollect.setApproveRoleMobile(Long.valueOf(splits[i]));
                        break;
                    }
                }
            } else {
                // A single role id is parsed directly, so a non-numeric value throws
                // NumberFormatException.
                studentCollect.setApproveRoleMobile(Long.valueOf(currentUser.getRoleId()));
            }
            // 获取辅导员带班列表
            List<com.drarara.basedata.entity.Class> classList =
                    (List<com.drarara.basedata.entity.Class>) this.classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if (classList != null && !classList.isEmpty()) {
                List<Long> classIds = new ArrayList<>(classList.size());
                classList.forEach(vo -> {
                    classIds.add(vo.getId());
                });
                studentCollect.setClassIds(classIds);
                // 分页 查询采集表信息
                IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectByMobilePage(Condition.getPage(query), studentCollect);
                return R.data(pages);
            } else {
                return R.fail("该辅导员没有带班信息！");
            }
        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 未采集学生提醒
     */
    @ApiLog(value = "未采集学生提醒")
    @PostMapping("/remindStudentByMobile")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "未采集学生提醒", notes = "传入studentCollect")
    public R remindStudentByMobile(@Valid @RequestBody StudentCollectVO studentCollect) {
        // This uses the same role and class resolution as the page endpoint, and the request body
        // carries whatever other filters the remind service reads.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null && StringUtils.isNotBlank(currentUser.getRoleId())) {
            // 获取登录用户角色，取班主任或辅导员角色
            if (currentUser.getRoleId().contains(",")) {
                // 多个角色
                String[] splits = currentUser.getRoleId().split(",");
                // 需要判断该用户有班主任or辅导员角色
                for (int i = 0; i < splits.length; i++) {
                    String data = (String) sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if ("headmaster".equals(data) || "tutor".equals(data)) {
                        studentCollect.setApproveRoleMobile(Long.valueOf(splits[i]));
                        break;
                    }
                }
            } else {
                // A single role id is used without checking its alias, as in the other teacher
                // endpoints.
                studentCollect.setApproveRoleMobile(Long.valueOf(currentUser.getRoleId()));
            }
            // 获取辅导员带班列表
            List<com.drarara.basedata.entity.Class> classList =
                    (List<com.drarara.basedata.entity.Class>) this.classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if (classList != null && !classList.isEmpty()) {
                List<Long> classIds = new ArrayList<>(classList.size());
                classList.forEach(vo -> {
                    classIds.add(vo.getId());
                });
                // R.status turns the service's boolean result into a success or failure response.
                studentCollect.setClassIds(classIds);
                // 未采集学生提醒
                return R.status(studentCollectRemindService.remindStudentByMobile(studentCollect));
            } else {
                return R.fail("该辅导员没有带班信息！");
            }
        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    /**
     * 移动端-获取班级采集进度详情
     */
    @ApiLog(value = "获取班级采集进度详情 分页")
    @GetMapping("/getClassPercentDetailPage")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "分页", notes = "")
    public R getClassPercentDetailPage(StudentCollectVO studentCollect, Query query) {
        // Unlike the other teacher endpoints, no approve role is chosen here. Only the teacher's
        // class ids and the batch scope limit the query.
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            // 获取辅导员带班列表
            List<com.drarara.basedata.entity.Class> classList =
                    (List<com.drarara.basedata.entity.Class>) this.classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if (classList != null && !classList.isEmpty()) {
                List<Long> classIds = new ArrayList<>(classList.size());
                classList.forEach(vo -> {
                    classIds.add(vo.getId());
                });
                studentCollect.setClassIds(classIds);
                // 获取批次
                StuCollectBatch stuCollectBatch = this.stuCollectBatchService.getById(studentCollect.getBatchId());
                if (stuCollectBatch != null ) {
                    // The batch's own scope overwrites any department, grade and level the client
                    // sent, so the page follows the batch's definition.
                    studentCollect.setDeptIdS(stuCollectBatch.getDeptId());
                    studentCollect.setGradeS(stuCollectBatch.getGrade());
                    studentCollect.setTrainingLevelS(stuCollectBatch.getTrainingLevel());
                }
                // 分页 查询采集表信息
                IPage<StudentCollectVO> pages = studentCollectService.getClassPercentDetailPage(Condition.getPage(query), studentCollect);
                return R.data(pages);
            } else {
                return R.fail("该辅导员没有带班信息！");
            }
        } else {
            return R.fail("获取用户信息失败！");
        }
    }


}
