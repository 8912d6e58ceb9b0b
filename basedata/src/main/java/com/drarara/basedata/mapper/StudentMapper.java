/*
 * MyBatis-Plus mapper for student rows: BaseMapper gives single-table CRUD, and the declared
 * methods add paged searches, Excel export rows, cache and snapshot loads, per-tenant number
 * lists, statistics, teacher lookups and batch deletes. For methods whose first argument is an
 * IPage, MyBatis-Plus applies paging from that argument and records the total on it. Several
 * searches pair the query object, bound as query, with an id list bound as list.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentOnCampusStaticsVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生表 Mapper 接口
 * </p>
 *
 */
public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 分页
	 * @param page
	 * @param student
	 * @param idList
	 * @return
	 */
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> idList);

	List<Student> getStuByMulChoolsePage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> idList);

	/**
	 * 导出
	 * @param student
	 * @param idList
	 * @return
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO student, @Param("list") List<Long> idList);

	/**
	 * 根据关键字模糊查询
	 * @param keyword
	 * @param idList
	 * @return
	 */
	@Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword, @Param("list") List<Long> idList);

	/**
	 * 通过主键id获取详情
	 * @param id
	 * @return
	 */
	StudentVO getDetailById(@Param("query") String id);

	/**
	 * 根据学号或身份证号查询学生信息
	 * @param studentNo
	 * @param idCard
	 * @return
	 */
	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);

	/**
	 * 根据班级ID查询当前班级在校人数
	 * @param classId
	 * @return
	 */
	int getStudentNumByClassId(@Param("query")Long classId);

	/**
	 * IStudentService offers map-returning methods with the same tenantId argument
	 * (getCandidateNoAndStudentNoIdMap, getStudentNoAndId, getStudentNoToStudent), while these
	 * loaders return plain lists.
	 */
	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * Takes a list of dept ids and returns a single Long, while IStudentService.getStudentByDept
	 * takes one String deptId and wraps its Long in R.
	 */
	Long getStudentByDept(@Param("deptList") List<Long> deptList);

	/**
	 * 根据关键字模糊查询
	 * @param keyword idList
	 * @return
	 */
	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String keyword, @Param("list") List<Long> idList);

	List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	Integer getStudentNumByTeacherId(@Param("teacherId")Long teacherId);

	List<QueryStudentVO> getStudentListByQuery(IPage page, @Param("query") QueryStudentVO query);

	List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO query);

	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO query);

	List<Student> getGradeList();

    List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId")Long teacherId);

	/**
	 * deptIds is a single String here, but IStudentService.getStudentListByTeacher takes
	 * List<Long>, so the list has to become one string before this call.
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long teacherId, @Param("deptIds") String deptIds);

	List<String> listStudentNo(String tenantId);

	StuNosVO getStudentNosById(@Param("id") Long id);

	StudentSubinfo getTeacherNoByStudentId(Long studentId);

	List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	List<TeacherVO> getMyCollegeCommittee(Long userId);

	List<StudentVO> getClassStudentMaster(String teacherNo);

	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> idList,
										  @Param("classIdList") List<Long> classIdList,@Param("deptIdList") List<Long> deptIdList);

	/**
	 * A Map return holds one result row with column labels as keys; if the statement yields more
	 * than one row, MyBatis throws.
	 */
	Map<String, Integer> getTrainingLevelStaticData();

    List<StudentOnCampusStaticsVO> getGradeStaticData(@Param("gradeParam") List<String> gradeParam);

    List<StudentOnCampusStaticsVO> getPoliticsStaticData();

	List<StudentOnCampusStaticsVO> getSexStaticData();

	List<StudentOnCampusStaticsVO> getAgeStaticData();

	List<StudentOnCampusStaticsVO> getNationlStaticData();

	String selectIsPovertyStudent(String studentNo);

	String selectIsProblemStudent(String studentNo);

	Student getBaseStudentById(@Param("studentId") Long studentId);

	Student queryDormStu(String studentNo);

	List<Student> queryDormStuList(String studentNo);

	TeacherVO getTeacherInfo(@Param("userId") Long userId);

	Map<String,String> getDormInspectionTotal(@Param("studentId") Long studentId);

    /**
     * These five deletes each take an unannotated id list, which MyBatis binds as list or
     * collection, and each returns its own affected-row count as a separate statement.
     */
    Integer deleteStudents(List<Long> ids);

    Integer deleteStudentPhotos(List<Long> ids);

    Integer deleteStudentEnrols(List<Long> ids);

    Integer deleteStudentConnections(List<Long> ids);

	Integer deleteStudentSubInfos(List<Long> ids);

	String getStuCadreByStudentId(@Param("studentId") Long studentId);

	/**
	 * Unlike selectIsPovertyStudent, which is keyed by studentNo, this variant takes the record id
	 * and a school year.
	 */
	String selectIsPovertyStudentBySchoolYear(@Param("id") Long id,@Param("schoolYear") String schoolYear);

	List<String> getManageDeptIds(@Param("userId") Long userId,@Param("teamIdentity") String teamIdentity);
}
