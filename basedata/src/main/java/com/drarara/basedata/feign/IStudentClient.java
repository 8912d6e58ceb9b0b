/*
 * Declares a Spring Cloud OpenFeign client for the student operations of the drarara-basedata
 * service. Feign builds the implementation at runtime: each method's HTTP path comes from one of
 * the constants below, GET arguments go into the query string under their @RequestParam names, and
 * @RequestBody arguments are serialized as the request body. Each reply comes back wrapped in R,
 * so callers must check it before using its data. Calls share no state and need no particular
 * order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name is the same one the other basedata clients use. All of them therefore share one
 * URL space under /client, and each suffix here must match a handler mapping on that service
 * exactly.
 */
@FeignClient(value  = "drarara-basedata")
public interface IStudentClient {

    /**
     * Interface fields are implicitly static final, so every path below is a compile-time constant
     * and can be used inside the mapping annotations. Changing this prefix moves every path in the
     * interface at once.
     */
    String API_PREFIX = "/client";
    String STUDENT_BY_ID = API_PREFIX + "/student-by-id";
    String BASE_STUDENT_BY_ID = API_PREFIX + "/base-student-by-id";
    String STUDENT_BY_NO = API_PREFIX + "/student-by-no";
    String LIST_STUDENT = API_PREFIX + "/list-student";
    String GET_STUDENT_NO_TO_STUDENT = API_PREFIX + "/get-studentNo-to-student";
    String STUDENT_BY_KEYWORD = API_PREFIX + "/student-by-keyword";
    String STUDENT_ADD = API_PREFIX + "/student-add";
    String STUDENT_ADD_BATCH = API_PREFIX+"/student-add-batch";
    String STUDENT_UPDATE_BATCH = API_PREFIX+"/student-update-batch";
    String STUDENT_UPDATE = API_PREFIX + "/student-update";
    String STUDENT_UPDATE_STATUS = API_PREFIX + "/student-update-status";
    String STUDENT_UPDATE_BANK = API_PREFIX + "/student-update-bank";
    String LIST = API_PREFIX + "/list";
    /**
     * This suffix uses underscores rather than hyphens. It is sent exactly as written, so it must
     * stay in step with the server mapping.
     */
    String STUDENT_ALL_NO_ID = API_PREFIX + "/student_all_no_id";
    String STUDENT_BY_NO_OR_IDCARD = API_PREFIX + "/student-by-no-or-idcard";
    /**
     * Only the URL suffix, which reads student-num, reaches the server. The constant's name does
     * not, so renaming the constant leaves routing unchanged.
     */
    String STUDENT_NUN_BY_CLASS_ID = API_PREFIX + "/student-num-by-class-id";
    /**
     * Underscore-style suffix, sent literally like the one for STUDENT_ALL_NO_ID.
     */
    String IS_EXITS_STUDENT_BY_STUDENT_NO = API_PREFIX + "/is_exits_student_by_student_no";
    String REMOVE_BY_IDS = API_PREFIX + "/remove-by-ids";
    String TEACHER_LIST_BY_STUDENT_ID = API_PREFIX + "/teacher-list-by-student-id";
    String STUDENT_TOTAL_COUNT = API_PREFIX +"/student-total-count";
    /**
     * getStudentByDept sends its argument under the query name detpIds. The server must read that
     * exact spelling, or the value arrives as missing.
     */
    String STUDENT_COUNT_BY_DEPT = API_PREFIX +"/student-count-by-dept";

    /**
     * This path and STUDENT_BY_TEACHERID below are distinct routes. This one returns student
     * records filtered by keyword and class ids. The other returns only a count for a teacher id.
     */
    String STUDENT_BY_TEACHER = API_PREFIX +"/student-by-teacher";

    String STUDENT_NUM_BY_CLASSES =API_PREFIX +"/student-num-by-classes";
    String STUDENT_NUM_BY_MAJOR_AND_GRADE =API_PREFIX +"/student-num-by-major-and-grade";
    /** 保存学生报到信息 **/
    String STUDENT_ENROL_SUBMIT_BATCH =API_PREFIX +"/student-enrol-submit-batch";
    /**
     * Bound to getStudentNumByTeacherId, which returns R<Integer>. Other count endpoints here,
     * such as STUDENT_TOTAL_COUNT and STUDENT_NUM_BY_CLASSES, return R<Long>.
     */
    String STUDENT_BY_TEACHERID = API_PREFIX +"/student-by-teacherid";

    String UPDATE_BY_ID = API_PREFIX +"/update-by-id";

    /**
     * The method here sends a single teacherId and a deptIdList together as query parameters, and
     * it returns a raw R<List> with no element type. Callers must cast each element themselves.
     */
    String STUDENT_LIST_BY_TEACHER =API_PREFIX +"/student-list-by-teacher";
    String STUDENT_UPDATE_GRADE_BATCH = API_PREFIX +"/student-update-grade-batch";

    /**
     * Returns a StuNosVO for one student id passed as a Long query parameter.
     */
    String STUDENT_NOS_BY_ID = API_PREFIX +"/student-nos-by-id";

    /**
     * 根据IDTYPE、IDCARD、STUDENTNAME获取学生信息
     */
    String GET_BY_IDTYPE_IDCARD_STUDENTNAME = API_PREFIX +"/get_by_idtype_idcard_studentname";

    /**
     * 根据IDTYPE、IDCARD、STUDENTNAME获取学生信息(删除状态限制)
     */
    String GET_BY_IDTYPE_IDCARD_STUDENTNAME_ABSENTEED = API_PREFIX +"/get_by_idtype_idcard_studentname_absenteed";

    /**
     * 根据老师获取学生快照
     */
    String STUDENT_SNAPSHOT_BY_TEACHER = API_PREFIX +"/student-snapshot-by-teacher";

    /**
     * 获取全部快照
     */
    String GET_STUDENT_SNAPSHOT = API_PREFIX +"/get_student-snapshot";

    /**
     *根据学生id获取全部信息
     */
    String STUDENT_ALL_INFO_BY_ID = API_PREFIX +"/student-all-info-by-id";

    /**
     * Unlike most suffixes here, this one lacks the student- prefix. Because the service and the
     * /client prefix are shared with the other clients, any other client declaring the same suffix
     * would reach this same handler.
     */
    String STUDENT_UPDATE_BASEINFO = API_PREFIX + "/update-base-info";

    /**
     * This route and STUDENT_ALL_INFO_BY_ID use the same parameter name and the same StudentVO
     * result, but they are separate paths. They may therefore be served by different handlers.
     */
    String GET_DETAIL_BY_ID = API_PREFIX + "/get-detail-by-id";

    /**
     * 根据学生id 获取指定学生对象信息
     *
     * @param studentId 学生id
     * @return
     */
    @GetMapping(STUDENT_BY_ID)
    R<StudentDTO> getStudentById(@RequestParam("id") String studentId);

    /**
     * 根据学生id 获取指定学生对象信息
     *
     * @param studentId 学生id
     * @return
     */
    @GetMapping(BASE_STUDENT_BY_ID)
    R<Student> getBaseStudentById(@RequestParam("id") String studentId);

    /**
     * Sends the student number as the studentNo query parameter and returns the matching
     * StudentDTO inside R.
     */
    @GetMapping(STUDENT_BY_NO)
    R<StudentDTO> getStudentByNo(@RequestParam("studentNo") String studentNo);

    /**
     * 根据学号或证件号获取指定学生对象信息
     *
     * @param keyword keyword
     * @return StudentDTO
     */
    @GetMapping(STUDENT_BY_NO_OR_IDCARD)
    R<StudentDTO> getStudentByNoOrIdCard(@RequestParam("keyword") String keyword, @RequestParam("sex") String sex);

    /**
     * 根据班级获取学生列表
     *
     * @param student
     * @return
     */
    @PostMapping(LIST_STUDENT)
    R<List<Student>> getStudentList(@RequestBody Student student);

    /**
     * Takes only a tenant id and returns the whole mapping from String keys to StudentCache values
     * in one response. Its size therefore grows with the tenant's number of students.
     */
    @GetMapping(GET_STUDENT_NO_TO_STUDENT)
    R<Map<String, StudentCache>> getStudentNoToStudent(@RequestParam("tenantId") String tenantId);
    /**
     * 根据条件获取学生列表
     *
     * @param keyword 姓名关键词
     * @return StudentVO
     */
    @GetMapping(STUDENT_BY_KEYWORD)
    R<List<StudentVO>> getListByKeyword(@RequestParam("keyword") String keyword);

    /**
     * 根据班级id获取人数
     *
     * @param classId 班级id
     * @return 人数
     */
    @GetMapping(STUDENT_NUN_BY_CLASS_ID)
    R<Integer> getStudentNumByClassId(@RequestParam("classId") Long classId);

    /**
     * 学生新增
     *
     * @param studentDTO
     * @return
     */
    @PostMapping(STUDENT_ADD)
    R<Long> add(@RequestBody StudentDTO studentDTO);

    /**
     * 学生批量新增
     */
    @PostMapping(STUDENT_ADD_BATCH)
    R<Map<String,Long>> addBatch(@RequestBody StudentDTOBatch studentDTOBatch);

    /**
     * Takes the same StudentDTOBatch body and returns the same Map<String,Long> shape as addBatch.
     * Only the path decides whether the server adds or updates.
     */
    @PostMapping(STUDENT_UPDATE_BATCH)
    R<Map<String,Long>> updateBatch(@RequestBody StudentDTOBatch studentDTOBatch);

    /**
     * 学生修改
     *
     * @param studentDTO
     * @return
     */
    @PostMapping(STUDENT_UPDATE)
    R update(@RequestBody StudentDTO studentDTO);

    /**
     * Same signature as getStudentList, with a Student sent as the body and a List<Student>
     * returned. It posts to the LIST path instead of LIST_STUDENT, so the two can filter
     * differently on the server.
     */
    @PostMapping(LIST)
    R<List<Student>> getList(@RequestBody Student student);

    /**
     * 根据学号判断学号是否存在
     *
     * @param studentNo
     * @return
     */
    @GetMapping(IS_EXITS_STUDENT_BY_STUDENT_NO)
    R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo);

    /**
     * 根据IDTYPE、IDCARD、STUDENTNAME获取学生信息
     *
     * @param idType
     * @param idCard
     * @param studentName
     * @return
     */
    @GetMapping(GET_BY_IDTYPE_IDCARD_STUDENTNAME)
    public R<Student> getByIdtypeIdcardStudentName(@RequestParam("idType") String idType, @RequestParam("idCard") String idCard, @RequestParam("studentName") String studentName);

    /**
     * 根据IDTYPE、IDCARD、STUDENTNAME获取学生信息(删除状态限制)
     *
     * @param idType
     * @param idCard
     * @param studentName
     * @return
     */
    @GetMapping(GET_BY_IDTYPE_IDCARD_STUDENTNAME_ABSENTEED)
    R<Student> getByIdtypeIdcardStudentNameAbsenteed(@RequestParam("idType") String idType, @RequestParam("idCard") String idCard, @RequestParam("studentName") String studentName);
    /**
     * 根据学生id 删除学生信息(逻辑删除)
     *
     * @param studentId 学生id
     * @return
     */
    @PostMapping(REMOVE_BY_IDS)
    R<Boolean> removeByIds(@RequestParam("ids") String studentId);

    /**
     * 异动状态修改
     */
    @PostMapping(STUDENT_UPDATE_STATUS)
    R updateStatus(@RequestBody StudentDTO studentdto);

    /**
     * 修改银行信息
     */
    @PostMapping(STUDENT_UPDATE_BANK)
    R updateBank(@RequestBody Student student);

    /**
     * 根据studentId获取此老师所教的班级,以及多个老师的信息
     *
     * @param studentId
     * @return
     */
    @GetMapping(TEACHER_LIST_BY_STUDENT_ID)
    R<List<TeacherVO>> getTeacherListByStudentId(@RequestParam("studentId") String studentId);

    /**
     * The explicit public modifier is redundant on an interface method. The reply maps String keys
     * to Long values for the given tenant.
     */
    @GetMapping(STUDENT_ALL_NO_ID)
    public R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId);

    /**
     * 获取学生总数
     *
     * @return
     */
    @GetMapping(STUDENT_TOTAL_COUNT)
    R<Long> getStudentTotalCount();

    /**
     * 获取学生总数
     *
     * @return
     */
    @GetMapping(STUDENT_COUNT_BY_DEPT)
    R<Long> getStudentByDept(@RequestParam("detpIds")String deptIds);

    /**
     * 根据老师获取指定班级所有学生信息
     *
     * @return
     */
    @GetMapping(STUDENT_BY_TEACHER)
    R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds") List<Long> classIds);

    /**
     * 根据班级id集合获取班级总人数
     *
     * @param classIdList .
     * @return .
     */
    @GetMapping(STUDENT_NUM_BY_CLASSES)
    public R<Long> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList);

    /**
     * 提交报道学生信息
     *
     * @return
     */
    @PostMapping(STUDENT_ENROL_SUBMIT_BATCH)
    R<Boolean> submitEnrolList(@RequestBody List<StudentEnrol> studentEnrols);

    /**
     * A Long teacher id goes in as a query parameter, and the reply is a single Integer count.
     */
    @GetMapping(STUDENT_BY_TEACHERID)
    R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId") Long teacherId);

    /**
     * 学生信息修改
     *
     * @param student
     * @return
     */
    @PostMapping(UPDATE_BY_ID)
    R updateById(@RequestBody Student student);

    /**
     * 根据登陆教师和所选择班级id列表查询学生信息
     *
     * @param teacherId 教师id
     * @return
     */
    @GetMapping(STUDENT_LIST_BY_TEACHER)
    R<List> getStudentListByTeacher(@RequestParam("teacherId") Long teacherId,@RequestParam("deptIdList")List<Long> deptIdList);

    /**
     * 班级异动-学生升年级
     */
    @PostMapping(STUDENT_UPDATE_GRADE_BATCH)
    R<Boolean> updateGradeBatch(@RequestBody StudentDTOBatch studentDTOBatch);


    /**
     * 根据id班级和学号
     *
     * @param id 学生id
     * @return
     */
    @GetMapping(STUDENT_NOS_BY_ID)
    R<StuNosVO> getStudentNosById(@RequestParam("id") Long id);

    /**
     * 根据教师所管理的班级获取学生快照
     * @param classIdList 教师所管理的班级id列表
     * @return List<StudentSnapshotCache> 学生列表
     */
    @GetMapping(STUDENT_SNAPSHOT_BY_TEACHER)
    R<List<StudentSnapshotCache>> getStudentSnapshotByTeacher(@RequestParam("classIdList") List<Long> classIdList);

    /**
     * 获取全部学生快照
     * @return Map<StudentId,StudentSnapshotCache>
     */
    @GetMapping(GET_STUDENT_SNAPSHOT)
    R<Map<String,StudentSnapshotCache>> getStudentSnapshot();

    /**
     * 根据学生id获取学生全部信息
     * @param studentId 学生id
     * @return StudentVO
     */

    @GetMapping(STUDENT_ALL_INFO_BY_ID)
    R<StudentVO> getStudentAllInfoById(@RequestParam("studentId")Long studentId);

    /**
     * The wildcard R<?> leaves the payload type unspecified, so callers can only rely on the R
     * wrapper itself.
     */
    @PostMapping(STUDENT_UPDATE_BASEINFO)
    R<?> updateBaseInfo(@RequestBody Student student);


    /**
     * Takes a Long studentId query parameter and returns a StudentVO. The parameter name matches
     * the one used by getStudentAllInfoById.
     */
    @GetMapping(GET_DETAIL_BY_ID)
    R<StudentVO> getDetailById(@RequestParam("studentId")Long studentId);
}
