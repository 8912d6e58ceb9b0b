/*
 * Declares the Spring Cloud OpenFeign client through which other services reach the
 * drarara-basedata service for student records. It covers lookups by id, student number, keyword
 * or identity document, head counts by class, department or teacher, single and batch create or
 * update, deletion by ids, and teacher and snapshot queries. Each method's mapping annotation
 * takes one of the path constants below, which fixes the HTTP verb and URL. @RequestParam
 * arguments travel as query parameters and @RequestBody arguments as the JSON body. Every response
 * is wrapped in the SpringBlade R envelope, and the interface holds no state.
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
 * 学生信息服务调用接口
 */
@FeignClient(
	value = "drarara-basedata"
)
@SuppressWarnings("all")
public interface IStudentClient {

    /**
     * Every path constant below is built by prepending this prefix, so STUDENT_BY_ID resolves to
     * "/client" + "/student-by-id" = "/client/student-by-id". As interface fields these are
     * implicitly public static final compile-time constants, which is what allows them inside the
     * mapping annotations.
     */
    String API_PREFIX = "/client";
    /**
     * Used by getStudentById, which issues GET /client/student-by-id?id=... and returns a
     * StudentDTO. The next path takes the same id parameter but returns the Student entity
     * instead.
     */
    String STUDENT_BY_ID = API_PREFIX + "/student-by-id";
    String BASE_STUDENT_BY_ID = API_PREFIX + "/base-student-by-id";
    String STUDENT_BY_NO = API_PREFIX + "/student-by-no";
    /**
     * Both this path and LIST take a Student JSON body as the filter and return List<Student>. Per
     * the method docs, only LIST is the tenant-scoped variant, so the two differ in the server
     * endpoint reached, not in the request shape.
     */
    String LIST_STUDENT = API_PREFIX + "/list-student";
    String GET_STUDENT_NO_TO_STUDENT = API_PREFIX + "/get-studentNo-to-student";
    String STUDENT_BY_KEYWORD = API_PREFIX + "/student-by-keyword";
	String STUDENT_ADD = API_PREFIX + "/student-add";
	/**
	 * addBatch and updateBatch post the same StudentDTOBatch body and both answer with a
	 * Map<String,Long>, so callers handle the two results the same way.
	 */
	String STUDENT_ADD_BATCH = API_PREFIX + "/student-add-batch";
	String STUDENT_UPDATE_BATCH = API_PREFIX + "/student-update-batch";
	String STUDENT_UPDATE = API_PREFIX + "/student-update";
	String STUDENT_UPDATE_STATUS = API_PREFIX + "/student-update-status";
	String STUDENT_UPDATE_BANK = API_PREFIX + "/student-update-bank";
    String LIST = API_PREFIX + "/list";
    String STUDENT_ALL_NO_ID = API_PREFIX + "/student_all_no_id";
    String STUDENT_BY_NO_OR_IDCARD = API_PREFIX + "/student-by-no-or-idcard";
    /**
     * Used by getStudentNumByClassId, which sends one Long classId as a query value and gets the
     * count back as R<Integer>.
     */
    String STUDENT_NUN_BY_CLASS_ID = API_PREFIX + "/student-num-by-class-id";
	String IS_EXITS_STUDENT_BY_STUDENT_NO = API_PREFIX + "/is_exits_student_by_student_no";
	String REMOVE_BY_IDS = API_PREFIX + "/remove-by-ids";
	String TEACHER_LIST_BY_STUDENT_ID = API_PREFIX + "/teacher-list-by-student-id";
	/**
	 * getStudentTotalCount sends no parameters at all, so the count it returns is whatever scope
	 * the server applies to the caller.
	 */
	String STUDENT_TOTAL_COUNT = API_PREFIX + "/student-total-count";
	String STUDENT_COUNT_BY_DEPT = API_PREFIX + "/student-count-by-dept";
	String STUDENT_BY_TEACHER = API_PREFIX + "/student-by-teacher";
	/**
	 * getStudentNumByClasses sends each element of classIdList as a value of the classIdList query
	 * parameter and receives a single combined Integer rather than a per-class breakdown.
	 */
	String STUDENT_NUM_BY_CLASSES = API_PREFIX + "/student-num-by-classes";
	String STUDENT_NUM_BY_MAJOR_AND_GRADE = API_PREFIX + "/student-num-by-major-and-grade";
	String STUDENT_ENROL_SUBMIT_BATCH = API_PREFIX + "/student-enrol-submit-batch";
	String STUDENT_BY_TEACHERID = API_PREFIX + "/student-by-teacherid";
	String UPDATE_BY_ID = API_PREFIX + "/update-by-id";
	String STUDENT_LIST_BY_TEACHER = API_PREFIX + "/student-list-by-teacher";  // 根据班主任号查询班级集合内的所有学生学号
	String STUDENT_UPDATE_GRADE_BATCH = API_PREFIX + "/student-update-grade-batch";
	String STUDENT_NOS_BY_ID = API_PREFIX + "/student-nos-by-id";
	String GET_BY_IDTYPE_IDCARD_STUDENTNAME = API_PREFIX + "/get_by_idtype_idcard_studentname";
	String STUDENT_SNAPSHOT_BY_TEACHER = API_PREFIX + "/student-snapshot-by-teacher";
	/**
	 * This literal mixes an underscore and a hyphen; it is used by getStudentSnapshot.
	 */
	String GET_STUDENT_SNAPSHOT = API_PREFIX + "/get_student-snapshot";
	String STUDENT_ALL_INFO_BY_ID = API_PREFIX + "/student-all-info-by-id";
	/**
	 * The constant name and the path text differ ("/update-base-info" carries no student prefix),
	 * so searching the server for the constant name will not find the endpoint.
	 */
	String STUDENT_UPDATE_BASEINFO = API_PREFIX + "/update-base-info";
	/**
     *  查询学生信息
     * 	@param id 学生id
     * 	@return 学生信息
     */
    @GetMapping(STUDENT_BY_ID)
    R<StudentDTO> getStudentById(@RequestParam("id") String id);

	/**
	 *  查询BaseStudent信息	
	 * 	@param id 学生id
	 * 	@return BaseStudent信息
	 */
	@GetMapping(BASE_STUDENT_BY_ID)
	R<Student> getBaseStudentById(@RequestParam("id") String id);

	/**
     *  查询学生信息
     * 	@param studentNo 学号
     * 	@return 学生信息
     */
    @GetMapping(STUDENT_BY_NO)
    R<StudentDTO> getStudentByNo(@RequestParam("studentNo") String studentNo);

	/**
	 * 	根据关键字及性别查询学生信息
	 * 	@param keyword 学号或身份证号
	 * 	@param sex 性别
	 * 	@return 学生信息
	 */
	@GetMapping(STUDENT_BY_NO_OR_IDCARD)
    R<StudentDTO> getStudentByNoOrIdCard(@RequestParam("keyword") String keyword, @RequestParam("sex") String sex);
    /**
     *  获取学生列表
     * 	@param student 查询参数
     * 	@return 学生列表
     */
    @PostMapping(LIST_STUDENT)
    R<List<Student>> getStudentList(@RequestBody Student student);

    /**
     *  获取学生数据
     * 	@param tenantId 租户
     * 	@return 学生列表
     */
    @GetMapping(GET_STUDENT_NO_TO_STUDENT)
    R<Map<String, StudentCache>> getStudentNoToStudent(@RequestParam("tenantId") String tenantId);

    /**
     *  根据关键字查询学生
     * 	@param keyword 关键字
     * 	@return 学生列表
     */
    @GetMapping(STUDENT_BY_KEYWORD)
    R<List<StudentVO>> getListByKeyword(@RequestParam("keyword") String keyword);

	/**
     * 根据班级id，查询学生人数
     * @param classId 班级id
     * @return int 学生人数
     */
    @GetMapping(STUDENT_NUN_BY_CLASS_ID)
    R<Integer> getStudentNumByClassId(@RequestParam("classId") Long classId);

	/**
	 * 新增学生
	 */
	@PostMapping(STUDENT_ADD)
	R<Long> add(@RequestBody StudentDTO student);

	/**
	 * 批量新增学生
	 */
	@PostMapping(STUDENT_ADD_BATCH)
	R<Map<String,Long>> addBatch(@RequestBody StudentDTOBatch studentDTOBatch);

	/**
	 * 批量修改学生
	 */
	@PostMapping(STUDENT_UPDATE_BATCH)
	R<Map<String,Long>> updateBatch(@RequestBody StudentDTOBatch studentDTOBatch);

	/**
	 * 修改学生
	 */
	@PostMapping(STUDENT_UPDATE)
	R update(@RequestBody StudentDTO student);

    /**
     *  获取学生列表，当前带租户id
     * 	@param student 查询参数
     * 	@return 学生列表
     */
    @PostMapping(LIST)
	R<List<Student>> getList(@RequestBody Student student);


    /**
     *  判断学生表中的学号是否存在
     *  @param studentNo 学生学号
     *  @return 是否存在
     */
    @GetMapping(IS_EXITS_STUDENT_BY_STUDENT_NO)
	R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo);

	/**
	 * 获取学生信息通过证件号和证件类型和名字
	 * @param idType 证件类型
	 * @param idCard 证件号
	 * @param studentName 学生姓名
	 * @return 学生信息
	 */
	@GetMapping(GET_BY_IDTYPE_IDCARD_STUDENTNAME)
	R<Student> getByIdtypeIdcardStudentName(@RequestParam("idType") String idType, @RequestParam("idCard") String idCard, @RequestParam("studentName") String studentName);

	/**
	 * 批量删除学生信息
	 * @param ids 传入的id
	 * @return 是否成功
	 */
	@PostMapping(REMOVE_BY_IDS)
	R<Boolean> removeByIds(@RequestParam("ids") String ids);

	/**
	 * 修改状态
	 */
	@PostMapping(STUDENT_UPDATE_STATUS)
	R updateStatus(@RequestBody StudentDTO studentDTO);

	/**
	 * 修改银行信息
	 * @param Student 学生信息
	 * @return 修改结果
	 */
	@PostMapping(STUDENT_UPDATE_BANK)
	R updateBank(@RequestBody Student Student);

	/**
	 * 返回学生的老师
	 */
	@GetMapping(value = TEACHER_LIST_BY_STUDENT_ID)
    R<List<TeacherVO>> getTeacherListByStudentId(@RequestParam("studentId") String studentId);

	/**
	 *  获取所有学生学号和id的map，key为学号，value为id
	 * 	@param tenantId 租户
	 * 	@return 学生列表
	 */
	@GetMapping(STUDENT_ALL_NO_ID)
	R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId);

	/**
	 * 获取学生总人数
	 * @return 学生总人数
	 */
	@GetMapping(STUDENT_TOTAL_COUNT)
	R<Integer> getStudentTotalCount();

	/**
	 * Sends the String as the query parameter named "detpIds", spelled exactly so, and returns a
	 * single Integer count; the serving endpoint must read that same parameter name.
	 */
	@GetMapping(STUDENT_COUNT_BY_DEPT)
    R<Integer> getStudentByDept(@RequestParam("detpIds") String detpIds);

	/**
	 * 根据老师带的班，获取老师班级下的学生
	 *
	 * @param keyword 关键字
	 * @param classIds 班级id列表
	 * @return 学生列表
	 */
	@GetMapping(STUDENT_BY_TEACHER)
    R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds")List<Long> classIds);

	/**
	 * 根据班级获取学生人数
	 * @param classIdList 班级id列表
	 * @return 学生人数
	 */
	@GetMapping(STUDENT_NUM_BY_CLASSES)
	public R<Integer> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList);

	/**
	 * 批量新增
	 * @param studentEnrolList 学生入学信息列表
	 * @return 是否成功
	 */
	@PostMapping(STUDENT_ENROL_SUBMIT_BATCH)
	R<Boolean> submitEnrolList(@RequestBody List<StudentEnrol> studentEnrolList);

	/**
	 * 根据老师获取学生人数
	 * @param teacherId 老师id
	 * @return 学生人数
	 */
	@GetMapping(STUDENT_BY_TEACHERID)
    R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId") Long teacherId);

	/**
	 * Posts the whole Student as the JSON body and declares a raw R, so callers get no typed
	 * payload back and can only inspect the envelope itself.
	 */
	@PostMapping(UPDATE_BY_ID)
	 R updateById(@RequestBody Student stu);

	/**
	 * The Java parameter deptIds goes out under the query name deptIdList, and each list element
	 * becomes one value of it. The raw List result leaves element typing to the caller.
	 */
	@GetMapping(STUDENT_LIST_BY_TEACHER)
	R<List> getStudentListByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("deptIdList") List<Long> deptIds);

	/**
	 * Reuses the StudentDTOBatch body type of addBatch and updateBatch, but answers with a Boolean
	 * instead of the Map<String,Long> those return.
	 */
	@PostMapping(STUDENT_UPDATE_GRADE_BATCH)
	R<Boolean> updateGradeBatch(@RequestBody StudentDTOBatch studentDTOBatch);

	/**
	 * 根据id获取学生学号
	 * @param id 学生id
	 * @return 学生学号
	 */
	@GetMapping(STUDENT_NOS_BY_ID)
	R<StuNosVO> getStudentNosById(@RequestParam("id") Long id);

	/**
	 * 根据班级ID列表查询学生快照表中的数据
	 * @param classIdList 班级ID列表
	 * @return 学生快照参数
	 */
	@GetMapping(STUDENT_SNAPSHOT_BY_TEACHER)
	 R<List<StudentSnapshotCache>> getStudentSnapshotByTeacher(@RequestParam("classIdList") List<Long> classIdList);

	/**
	 * Takes no parameters and returns a String-keyed map of StudentSnapshotCache entries. In
	 * contrast, getStudentSnapshotByTeacher narrows the snapshot data by a classIdList.
	 */
	@GetMapping(GET_STUDENT_SNAPSHOT)
	R<Map<String, StudentSnapshotCache>> getStudentSnapshot();

	/**
	 * 根据学生ID查询学生所有的的基本信息
	 * @param studentId 学生ID
	 * @return 学生所有的的基本信息
	 */
	@GetMapping(STUDENT_ALL_INFO_BY_ID)
	R<StudentVO> getStudentAllInfoById(@RequestParam("studentId") Long studentId);

	/**
	 * 更新学生表信息
	 * @param student 学生表信息
	 * @return 更新信息
	 */
	@PostMapping(STUDENT_UPDATE_BASEINFO)
	R<?> updateBaseInfo(@RequestBody Student student);

}
