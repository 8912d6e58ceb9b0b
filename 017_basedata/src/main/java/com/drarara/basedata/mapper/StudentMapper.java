/*
 * Declares the MyBatis data-access operations for students: BaseMapper<Student> supplies generic
 * CRUD, and each method here is bound by name to SQL defined elsewhere. Paged queries take an
 * IPage first, which MyBatis-Plus uses to carry the page number and size and to receive the total.
 * The other arguments reach the SQL under their @Param names, mainly query, list, tenantId and
 * classIdList. Several listing queries take a List<Long> bound as list beside the filter object,
 * so callers must supply both.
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
 * Student Mapper 接口
 */
public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param student
	 * @return
	 */
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> dataAuth);

	/**
	 * Takes the same query and list parameters as selectStudentPage but no IPage, so the result is
	 * unpaged and shaped as StudentTemplate rows.
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO student, @Param("list") List<Long> dataAuth);

    /**
     *
     * @param keyword
	 * @deprecated 模糊查询
     * @return
     */
    @Deprecated
    List<StudentVO> getListByKeywordPage(@Param("query") String keyword,@Param("list") List<Long> dataAuth);

    StudentVO getDetailById(@Param("query") String studentId);

	StudentVO getStudentByNoOrIdCard(String loginName, String encryptLoginName);

	/**
	 * 根据班级id学生数量查询
	 *
	 * @param classId
	 */
	int getStudentNumByClassId(@Param("query") Long classId);

	/**
	 * This query and the next two are each narrowed only by a tenantId string bound under that
	 * name.
	 */
	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * Returns a single Integer for the whole deptList rather than one row per student.
	 */
	Integer getStudentByDept(@Param("deptList") List<Long> deptList);

	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String classId, @Param("list") List<Long> dataAuth);

    List<StudentVO> getNoList(@Param("tenantId") String tenantId);

    /**
     * 统计班主任下属班级学生数量
     *
     * @param teacherId
     * @return
     */
    Integer getStudentNumByTeacherId(@Param("teacherId") Long teacherId);

    /**
     * 批量查询学生信息
     * @param query
     * @return
     */
    List<QueryStudentVO> getStudentListByQuery(IPage page,@Param("query") QueryStudentVO query);

	List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO query);

	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO query);

    List<Student> getGradeList();

    List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long currentUserId);

    /**
     * The dept ids arrive as one String bound as deptIds, not as a list, so the SQL must treat
     * them as text.
     */
    List<Long> getStudentListByTeacher(@Param("teacherId") Long currentUserId,@Param("deptIds") String collect);

	/**
	 * MyBatis lets a lone unannotated simple parameter be referenced under any name in the SQL.
	 */
	List<String> listStudentNo(String tenantId);

	StuNosVO getStudentNosById(@Param("id") Long id);

	StudentSubinfo getTeacherNoByStudentId(Long id);

    /**
     * Both class-list queries bind the id list as classIdList and return StudentSnapshotCache
     * rows. They differ only in the SQL bound to each method name.
     */
    List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classId);
	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classId);

    List<TeacherVO> getMyCollegeCommittee(Long collegeId);

    List<StudentVO> getClassStudentMaster(String classId);

	/**
	 * Paged like selectStudentPage, but the SQL also receives classIdList and deptIdList under
	 * those names.
	 */
	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> dataAuth,@Param("classIdList") List<Long> classIdList, @Param("deptIdList") List<Long> deptIdList);

    /**
     * A Map return from a MyBatis select holds one row keyed by column name, so this query must
     * yield at most one row.
     */
    Map<String, Integer> getTrainingLevelStaticData();

	/**
	 * The grade values are bound as gradeParam, a list of strings.
	 */
	List<StudentOnCampusStaticsVO> getGradeStaticData(@Param("gradeParam")List<String> gradeParam);

	List<StudentOnCampusStaticsVO> getPoliticsStaticData();

	List<StudentOnCampusStaticsVO> getSexStaticData();

	List<StudentOnCampusStaticsVO> getAgeStaticData();

    List<StudentOnCampusStaticsVO> getNationlStaticData();

	String selectIsPovertyStudent(String studentNo);

	String selectIsProblemStudent(String studentNo);

	Student getBaseStudentById(@Param("studentId") Long studentId);
}
