/*
 * Declares the remote interface other services use to read, search, count, create, update and
 * delete student records held by the drarara-basedata service. Spring Cloud OpenFeign builds a
 * proxy for it at runtime, so each method call becomes an HTTP request to that service at the path
 * held in the matching constant. Simple keys travel as query parameters under the names given in
 * @RequestParam. Objects and lists travel as JSON bodies, and every method with a body uses POST.
 * The interface keeps no state, so calls can be made in any order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEnrol;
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
 * The value is a service name resolved at call time, not a fixed host. Every client in this
 * package shown here names the same service.
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentClient {

    /**
     * Every path below starts with this prefix, so changing it moves all endpoints of this client
     * at once. The server mappings have to change with it.
     */
    String API_PREFIX = "/client";
    String STUDENT_BY_ID = API_PREFIX + "/student-by-id";
    String BASE_STUDENT_BY_ID = API_PREFIX + "/base-student-by-id";
    String STUDENT_BY_NO = API_PREFIX + "/student-by-no";
    String LIST_STUDENT = API_PREFIX + "/list-student";
    String GET_STUDENT_NO_TO_STUDENT = API_PREFIX + "/get-studentNo-to-student";
    String STUDENT_BY_KEYWORD = API_PREFIX + "/student-by-keyword";
    String STUDENT_ADD = API_PREFIX + "/student-add";
    String STUDENT_ADD_BATCH = API_PREFIX + "/student-add-batch";
    String STUDENT_UPDATE_BATCH = API_PREFIX + "/student-update-batch";
    String STUDENT_UPDATE = API_PREFIX + "/student-update";
    String STUDENT_UPDATE_STATUS = API_PREFIX + "/student-update-status";
    String STUDENT_UPDATE_BANK = API_PREFIX + "/student-update-bank";
    String LIST = API_PREFIX + "/list";
    /**
     * Some paths here use underscores or camel case instead of hyphens. Each string has to match
     * the server mapping exactly as written, or the call fails.
     */
    String STUDENT_ALL_NO_ID = API_PREFIX + "/student_all_no_id";
    String IMPORT_BY_LEAVE = API_PREFIX + "/import-by-leave";
    String STUDENT_BY_NO_OR_IDCARD = API_PREFIX + "/student-by-no-or-idcard";
    String STUDENT_NUN_BY_CLASS_ID = API_PREFIX + "/student-num-by-class-id";
    String IS_EXITS_STUDENT_BY_STUDENT_NO = API_PREFIX + "/is_exits_student_by_student_no";
    String REMOVE_BY_IDS = API_PREFIX + "/remove-by-ids";
    String TEACHER_LIST_BY_STUDENT_ID = API_PREFIX + "/teacher-list-by-student-id";
    String STUDENT_TOTAL_COUNT = API_PREFIX + "/student-total-count";
    String STUDENT_COUNT_BY_DEPT = API_PREFIX + "/student-count-by-dept";
    String STUDENT_BY_TEACHER = API_PREFIX + "/student-by-teacher";
    String STUDENT_NUM_BY_CLASSES = API_PREFIX + "/student-num-by-classes";
    String STUDENT_NUM_BY_MAJOR_AND_GRADE = API_PREFIX + "/student-num-by-major-and-grade";
    String STUDENT_ENROL_SUBMIT_BATCH = API_PREFIX + "/student-enrol-submit-batch";
    String STUDENT_BY_TEACHERID = API_PREFIX + "/student-by-teacherid";
    String UPDATE_BY_ID = API_PREFIX + "/update-by-id";
    String STUDENT_LIST_BY_TEACHER = API_PREFIX + "/student-list-by-teacher";
    String STUDENT_UPDATE_GRADE_BATCH = API_PREFIX + "/student-update-grade-batch";

    /**
     * Returns a StudentDTO for the id. getBaseStudentById below takes the same kind of id but
     * returns the Student entity type instead.
     */
    @GetMapping(STUDENT_BY_ID)
    R<StudentDTO> getStudentById(@RequestParam("id") String id);

    @GetMapping(BASE_STUDENT_BY_ID)
    R<Student> getBaseStudentById(@RequestParam("id") String id);

    /**
     * Looks the student up by student number instead of id. The number is sent as the studentNo
     * query parameter.
     */
    @GetMapping(STUDENT_BY_NO)
    R<StudentDTO> getStudentByNo(@RequestParam("studentNo") String studentNo);

    /**
     * 根据学号或者身份证及性别得到学生对象
     */
    @GetMapping(STUDENT_BY_NO_OR_IDCARD)
    R<StudentDTO> getStudentByNoOrIdCard(@RequestParam("keyword") String keyword,
        @RequestParam("sex") String sex);

    /**
     * The Student object is sent as the JSON request body. That is why this lookup is a POST and
     * not a GET.
     */
    @PostMapping(LIST_STUDENT)
    R<List<Student>> getStudentList(@RequestBody Student student);

    /**
     * Sends tenantId as a query parameter and receives a map from String keys to StudentCache
     * values.
     */
    @GetMapping(GET_STUDENT_NO_TO_STUDENT)
    R<Map<String, StudentCache>> getStudentNoToStudent(@RequestParam("tenantId") String tenantId);

    /**
     * The keyword goes out as a single query parameter. The matches come back as StudentVO objects
     * rather than entities.
     */
    @GetMapping(STUDENT_BY_KEYWORD)
    R<List<StudentVO>> getListByKeyword(@RequestParam("keyword") String keyword);

    /**
     * 根据班级id查询班级人数
     */
    @GetMapping(STUDENT_NUN_BY_CLASS_ID)
    R<Integer> getStudentNumByClassId(@RequestParam("classId") Long classId);


    /**
     * 新增
     */
    @PostMapping(STUDENT_ADD)
    R<Long> add(@RequestBody StudentDTO studentDTO);


    /**
     * 批量新增
     * @param studentDTO
     * @return
     */
    @PostMapping(STUDENT_ADD_BATCH)
    R<Map<String,Long>> addBatch(@RequestBody StudentDTOBatch studentDTO);


    /**
     * 批量修改
     * @param studentDTOBatch
     * @return
     */
    @PostMapping(STUDENT_UPDATE_BATCH)
    R<Map<String,Long>> updateBatch(@RequestBody StudentDTOBatch studentDTOBatch);
    /**
     * 修改
     */
    @PostMapping(STUDENT_UPDATE)
    R update(@RequestBody StudentDTO studentDTO);



    /**
     * 学生列表
     */
    @PostMapping(LIST)
    R<List<Student>> getList(@RequestBody Student student);


    /**
     * 导入学生(无需联系人的导入)
     * 返回检查后的列表
     */
    @PostMapping(IMPORT_BY_LEAVE)
    R<Map<String,Long>> importExcelByLeave(@RequestBody List<StudentDTO> studentDTOList,@RequestParam("userId") Long userId);

    /**
     * 根据学号判断是否存在学生
     *
     * @param studentNo
     * @return
     */
    @GetMapping(IS_EXITS_STUDENT_BY_STUDENT_NO)
    R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo);

    /**
     * 根据ids删除学生
     */
    @PostMapping(REMOVE_BY_IDS)
    R<Boolean> removeByIds(@RequestParam("ids") String ids);

    /**
     * The full StudentDTO is posted as the body, and no separate argument is declared. Whatever
     * the server reads for this update comes from the DTO's fields.
     */
    @PostMapping(STUDENT_UPDATE_STATUS)
    R updateStatus(@RequestBody StudentDTO studentDTO);

    /**
     * 根据Student信息更新student表
     */
    @PostMapping(STUDENT_UPDATE_BANK)
    R updateBank(@RequestBody Student entity);

    /**
     * 根据学生Id获取老师列表
     */
    @GetMapping(TEACHER_LIST_BY_STUDENT_ID)
    R<List<TeacherVO>> getTeacherListByStudentId(@RequestParam("studentId") String studentId);

    /**
     * 获取全部学生学号与学生id的映射
     **/
    @GetMapping(STUDENT_ALL_NO_ID)
    R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId);

    /**
     * 全校总人数
     */
    @GetMapping(STUDENT_TOTAL_COUNT)
    R<Integer> getStudentTotalCount();

    /**
     * 根据部门id集合，查询学生人数
     */
    @GetMapping(STUDENT_COUNT_BY_DEPT)
    R<Integer> getStudentByDept(@RequestParam("detpIds") String deptIds);

    /**
     * Both arguments are query parameters. Each id in classIds is sent as its own classIds value,
     * so a long list makes a long URL.
     */
    @GetMapping(STUDENT_BY_TEACHER)
    R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword,
                                           @RequestParam("classIds") List<Long> classIds);

    /**
     * 根据班级id集合，获取人数
     * @param classIdList
     * @return
     */
    @GetMapping(STUDENT_NUM_BY_CLASSES)
    R<Integer> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList);

    /**
     * 向basedata平台提交入学信息批量操作方法
     * @param studentEnrolList 学生入学信息集合
     * @return boolean
     */
    @PostMapping(STUDENT_ENROL_SUBMIT_BATCH)
    R<Boolean> submitEnrolList(@RequestBody List<StudentEnrol> studentEnrolList);

    /**
     * 根据辅导员id获取学生人数
     * @param teacherId
     * @return 返回学生人数
     */
    @GetMapping(STUDENT_BY_TEACHERID)
    R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId") Long teacherId);

    /**
     * 选定的辅导员所带学生的学生信息
     * @param teacherId 辅导员id
     * @param deptIdList 部门ID列表
     * @return list
     */
    @GetMapping(STUDENT_LIST_BY_TEACHER)
    R<List> getStudentListByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("deptIdList") List<Long> deptIdList);

    /**
     * Posts the Student entity, whereas update above posts a StudentDTO. The return type has no
     * type argument, so callers get no compile-time check on the payload.
     */
    @PostMapping(UPDATE_BY_ID)
    R updateById(@RequestBody Student student);

    /**
     * 批量修改学生年级
     *
     */
    @PostMapping(STUDENT_UPDATE_GRADE_BATCH)
    R<Boolean> updateGradeBatch(@RequestBody StudentDTOBatch studentDTOBatch);

}
