/*
 * Declares the remote calls for student records on the drarara-basedata service. It covers lookups
 * by id, student number, id card, keyword, or id type with card and name; filtered lists; single
 * and batch inserts and updates; deletion; head counts by class, department or teacher; maps from
 * student number to id or to a cached record; batch saving of pre-registration rows; and snapshot
 * reads. Every method's mapping annotation names one of the path constants, so a path change is
 * made in one place. Lookups mostly use GET with query parameters, while methods that take an
 * entity or DTO use POST with a JSON body.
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
 * The value names the service that Feign resolves, and every call below goes to it.
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentClient {

    String API_PREFIX = "/client";
    /**
     * Serves getStudentById, which returns a StudentDTO; the next path serves getBaseStudentById,
     * which returns the plain Student entity.
     */
    String STUDENT_BY_ID = "/client/student-by-id";
    String BASE_STUDENT_BY_ID = "/client/base-student-by-id";
    String STUDENT_BY_NO = "/client/student-by-no";
    /**
     * Both this path and LIST take a Student as a JSON filter body and return List<Student>,
     * through getStudentList and getList respectively.
     */
    String LIST_STUDENT = "/client/list-student";
    /**
     * Takes a tenantId and maps each student number to a StudentCache; STUDENT_ALL_NO_ID takes the
     * same parameter but maps each number to a Long id.
     */
    String GET_STUDENT_NO_TO_STUDENT = "/client/get-studentNo-to-student";
    String STUDENT_BY_KEYWORD = "/client/student-by-keyword";
    String STUDENT_ADD = "/client/student-add";
    String STUDENT_ADD_BATCH = "/client/student-add-batch";
    String STUDENT_UPDATE_BATCH = "/client/student-update-batch";
    String STUDENT_UPDATE = "/client/student-update";
    String STUDENT_UPDATE_STATUS = "/client/student-update-status";
    String STUDENT_UPDATE_BANK = "/client/student-update-bank";
    String LIST = "/client/list";
    /**
     * Paths are matched character for character, so the mix of underscores and hyphens here and in
     * some other constants must stay exactly as the server declares it.
     */
    String STUDENT_ALL_NO_ID = "/client/student_all_no_id";
    String STUDENT_BY_NO_OR_IDCARD = "/client/student-by-no-or-idcard";
    String STUDENT_NUN_BY_CLASS_ID = "/client/student-num-by-class-id";
    String IS_EXITS_STUDENT_BY_STUDENT_NO = "/client/is_exits_student_by_student_no";
    String REMOVE_BY_IDS = "/client/remove-by-ids";
    String TEACHER_LIST_BY_STUDENT_ID = "/client/teacher-list-by-student-id";
    String STUDENT_TOTAL_COUNT = "/client/student-total-count";
    /**
     * Sent with the query parameter named detpIds, as spelled in getStudentByDept.
     */
    String STUDENT_COUNT_BY_DEPT = "/client/student-count-by-dept";
    /**
     * getStudentByTeacher sends a keyword and a list of class ids here. Feign's default encoding
     * repeats classIds once per element, for example classIds=1&classIds=2.
     */
    String STUDENT_BY_TEACHER = "/client/student-by-teacher";
    String STUDENT_NUM_BY_CLASSES = "/client/student-num-by-classes";
    String STUDENT_NUM_BY_MAJOR_AND_GRADE = "/client/student-num-by-major-and-grade";
    String STUDENT_ENROL_SUBMIT_BATCH = "/client/student-enrol-submit-batch";
    /**
     * Returns a count, not a list: getStudentNumByTeacherId gets back an Integer for one teacher
     * id.
     */
    String STUDENT_BY_TEACHERID = "/client/student-by-teacherid";
    String UPDATE_BY_ID = "/client/update-by-id";
    /**
     * getStudentListByTeacher returns a raw List with no element type, so Jackson decodes each
     * JSON object in it as a map rather than as an entity.
     */
    String STUDENT_LIST_BY_TEACHER = "/client/student-list-by-teacher";
    /**
     * updateGradeBatch reuses the StudentDTOBatch wrapper that addBatch and updateBatch take, but
     * it returns only a Boolean.
     */
    String STUDENT_UPDATE_GRADE_BATCH = "/client/student-update-grade-batch";
    String STUDENT_NOS_BY_ID = "/client/student-nos-by-id";
    String GET_BY_IDTYPE_IDCARD_STUDENTNAME = "/client/get_by_idtype_idcard_studentname";
    /**
     * Keyed by a list of class ids rather than a teacher id; the no-argument call on
     * GET_STUDENT_SNAPSHOT returns a map instead of a list.
     */
    String STUDENT_SNAPSHOT_BY_TEACHER = "/client/student-snapshot-by-teacher";
    String GET_STUDENT_SNAPSHOT = "/client/get_student-snapshot";

    /**
     * 根据id获取学生信息
     * @param id
     * @return
     */
    @GetMapping(STUDENT_BY_ID)
    R<StudentDTO> getStudentById(@RequestParam("id") String id);

    /**
     * 根据id获取Student信息
     * @param id
     * @return
     */
    @GetMapping(BASE_STUDENT_BY_ID)
    R<Student> getBaseStudentById(@RequestParam("id") String id);

    /**
     * 根据学号获取学生信息
     * @param studentNo
     * @return
     */
    @GetMapping(STUDENT_BY_NO)
    R<StudentDTO> getStudentByNo(@RequestParam("studentNo") String studentNo);

    /**
     * 根据学号或证件号获取学生信息
     * @param keyword 学号或证件号
     * @param sex
     * @return StudentDTO
     */
    @GetMapping(STUDENT_BY_NO_OR_IDCARD)
    R<StudentDTO> getStudentByNoOrIdCard(@RequestParam("keyword") String keyword,@RequestParam("sex") String sex);

    /**
     * 查询学生列表
     * @param student
     * @return list
     */
    @PostMapping(LIST_STUDENT)
    R<List<Student>> getStudentList(@RequestBody Student student);

    /**
     * 获取学号与学生缓存信息的映射
     * @param tenantId
     * @return map
     */
    @GetMapping(GET_STUDENT_NO_TO_STUDENT)
    R<Map<String,StudentCache>> getStudentNoToStudent(@RequestParam("tenantId") String tenantId);

    /**
     * 根据关键字查询学生信息列表
     * @param keyword
     * @return List<StudentVO>
     */
    @GetMapping(STUDENT_BY_KEYWORD)
    R<List<StudentVO>> getListByKeyword(@RequestParam("keyword") String keyword);

    /**
     * 根据班级id统计人数
     * @param classId
     * @return Integer
     */
    @GetMapping(STUDENT_NUN_BY_CLASS_ID)
    R<Integer> getStudentNumByClassId(@RequestParam("classId") Long classId);

    /**
     * Returns a Long in R for a single StudentDTO; addBatch and updateBatch below send many
     * records at once in a StudentDTOBatch and return a String-to-Long map.
     */
    @PostMapping(STUDENT_ADD)
    R<Long> add(@RequestBody StudentDTO studentDTO);

    @PostMapping(STUDENT_ADD_BATCH)
    R<Map<String, Long>> addBatch(@RequestBody StudentDTOBatch studentDTOBatch);

    @PostMapping(STUDENT_UPDATE_BATCH)
    R<Map<String, Long>> updateBatch(@RequestBody StudentDTOBatch studentDTOBatch);

    /**
     * A raw R carries no typed data, so only its status and message tell the caller anything.
     * updateStatus, updateBank and updateById work the same way.
     */
    @PostMapping(STUDENT_UPDATE)
    R update(@RequestBody StudentDTO studentDTO);

    @PostMapping(LIST)
    R<List<Student>> getList(@RequestBody Student student);

    /**
     * A yes/no check by student number, returned as a boxed Boolean.
     */
    @GetMapping(IS_EXITS_STUDENT_BY_STUDENT_NO)
    R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo);

    /**
     * All three values travel as query parameters in the URL, including the id card number.
     */
    @GetMapping(GET_BY_IDTYPE_IDCARD_STUDENTNAME)
    R<Student> getByIdtypeIdcardStudentName(@RequestParam("idType") String idType, @RequestParam("idCard") String idCard,
                                            @RequestParam("studentName") String studentName);
    /**
     * Although this is a POST, the ids go as one string query parameter rather than a body, so
     * several ids must be combined into that single string.
     */
    @PostMapping(REMOVE_BY_IDS)
    R<Boolean> removeByIds(@RequestParam("ids") String ids);

    /**
     * updateStatus posts a StudentDTO, while updateBank posts the Student entity.
     */
    @PostMapping(STUDENT_UPDATE_STATUS)
    R updateStatus(@RequestBody StudentDTO studentDTO);

    @PostMapping(STUDENT_UPDATE_BANK)
    R updateBank(@RequestBody Student student);

    /**
     * 根据学生id查询该学生的教师信息
     * @param studentId
     * @return List<TeacherVO>
     */
    @GetMapping(TEACHER_LIST_BY_STUDENT_ID)
    R<List<TeacherVO>> getTeacherListByStudentId(@RequestParam("studentId") String studentId);

    /**
     * 获取学号与学生id的映射
     * @param tenantId
     * @return map
     */
    @GetMapping(STUDENT_ALL_NO_ID)
    R<Map<String,Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId);

    /**
     * 统计系统内学生总数
     * @return Integer
     */
    @GetMapping(STUDENT_TOTAL_COUNT)
    R<Integer> getStudentTotalCount();

    /**
     * 统计部门的人数
     * @return Integer
     */
    @GetMapping(STUDENT_COUNT_BY_DEPT)
    R<Integer> getStudentByDept(@RequestParam("detpIds") String deptIds);

    /**
     * 根据班级list查询学生列表
     * @param keyword , classIds
     * @return
     */
    @GetMapping(STUDENT_BY_TEACHER)
    R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds") List<Long> classIds);

    /**
     * 获取classIdList班级中的学生个数
     *
     * @param classIdList
     *            班级id组成的list列表
     * @return 班级中的学生个数
     */
    @GetMapping(STUDENT_NUM_BY_CLASSES)
    R<Integer> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList);

    /**
     * 批量保存学生预登记表
     * @param
     * @return
     */
    @PostMapping(STUDENT_ENROL_SUBMIT_BATCH)
    R<Boolean> submitEnrolList(@RequestBody List<StudentEnrol> studentEnrols);


    /**
     * 根据导师id获取其导师的学生数量
     * @param teacherId 导师id
     * @return
     */
    @GetMapping(STUDENT_BY_TEACHERID)
    R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId")Long teacherId );

    /**
     * 根据student id ，修改student表的数据
     * @param student
     * @return
     */
    @PostMapping(UPDATE_BY_ID)
    R updateById(@RequestBody Student student);

    /**
     * 查询某部门下导师所对应的学生列表
     * @param teacherId 导师Id
     * @param deptIdList 院系Id
     * @return
     */
    @GetMapping(STUDENT_LIST_BY_TEACHER)
    R<List> getStudentListByTeacher(@RequestParam("teacherId")Long teacherId , @RequestParam("deptIdList") List<Long> deptIdList);

    /**
     * 批量复核并更新 新生预登记表数据到 正式学生表中
     * @param studentDTOBatch
     * @return
     */
    @PostMapping(STUDENT_UPDATE_GRADE_BATCH)
    R<Boolean> updateGradeBatch(@RequestBody StudentDTOBatch studentDTOBatch);

    /**
     * 根据id获取学号等信息
     * @param id
     * @return StuNosVO
     */
    @GetMapping(STUDENT_NOS_BY_ID)
    R<StuNosVO> getStudentNosById(@RequestParam("id") Long id);

    /**
     * 根据班级idlist获取学生缓存列表
     * @param classIdList
     * @return List<StudentSnapshotCache>
     */
    @GetMapping(STUDENT_SNAPSHOT_BY_TEACHER)
    R<List<StudentSnapshotCache>> getStudentSnapshotByTeacher(@RequestParam("classIdList") List<Long> classIdList);


    /**
     * 获取BASE_STUDENT_SNAPSHOT表中所有的数据
     * @return Map<String, StudentSnapshotCache>
     */
    @GetMapping(GET_STUDENT_SNAPSHOT)
    R<Map<String, StudentSnapshotCache>> getStudentSnapshot();

}
