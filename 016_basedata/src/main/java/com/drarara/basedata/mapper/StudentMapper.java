/*
 * Declares the MyBatis-Plus data-access methods for Student rows. BaseMapper<Student> supplies the
 * generic insert, update, delete and select calls, and each added method is matched by name to a
 * mapped SQL statement. Arguments are bound under their @Param names, such as query, list,
 * tenantId or classIdList, and the statements refer to them by those names. Methods whose first
 * argument is an IPage are paged by MyBatis-Plus and return only the rows of the requested page.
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
 * Extending BaseMapper<Student> ties the generic CRUD methods to the Student entity's table.
 */
public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 分页获取sutdent列表
	 *
	 * @param page 分页参数
	 * @param query   sutdent
	 * @param authSql 权限SQL
	 * @return List<Student>
	 */
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO query, @Param("list") List<Long> authSql);

	/**
	 * Takes the same query and id list as selectStudentPage but no IPage, so every matching row is
	 * returned, mapped straight to StudentTemplate rows.
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO query, @Param("list") List<Long> authSql);

	/**
	 * 根据名字或者学号分页模糊查询
	 */
    @Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword, @Param("list") List<Long> authSql);

	StudentVO getDetailById(@Param("query") String id);

	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);


	int getStudentNumByClassId(@Param("query") Long classId);

	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	Long getStudentByDept(@Param("deptList") List<Long> deptList);


	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String keyword, @Param("list") List<Long> deptList);

	List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	Integer getStudentNumByTeacherId(@Param("teacherId") Long teacherId);

	List<QueryStudentVO> getStudentListByQuery(IPage page, @Param("query") QueryStudentVO query);

	List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO query);

	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO query);

	List<Student> getGradeList();

	List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long teacherId);

	/**
	 *获取查出教师下的所有学生id
	 * @param teacherId
	 * @param deptIds   部门id
	 * @return
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long teacherId, @Param("deptIds")String deptIds);

	List<String> listStudentNo(String studentNo);

    StuNosVO getStudentNosById(@Param("id") Long id);

	StudentSubinfo getTeacherNoByStudentId(Long studentId);

	List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	List<TeacherVO> getMyCollegeCommittee(Long userId);

	List<StudentVO> getClassStudentMaster(String classId);

	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO query, @Param("list") List<Long> authSql, @Param("classIdList") List<Long> classIdList,@Param("deptIdList") List<Long> deptIdList);

	/**
	 * A Map return type that is not a list reads a single row, with column labels as keys; more
	 * than one row makes MyBatis throw.
	 */
	Map<String, Integer> getTrainingLevelStaticData();

	/**
	 * 根据年级字符串列表统计在校学生数量
	 * @param grade4List 年级列表
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getGradeStaticData(@Param("gradeParam") List<String> grade4List);

	List<StudentOnCampusStaticsVO> getPoliticsStaticData();

	List<StudentOnCampusStaticsVO> getSexStaticData();

	List<StudentOnCampusStaticsVO> getAgeStaticData();

	List<StudentOnCampusStaticsVO> getNationlStaticData();

	/**
	 * Returns the single String column of the matching row, or null when no row matches.
	 */
	String selectIsPovertyStudent(String studentId);

	String selectIsProblemStudent(String studentId);

	Student getBaseStudentById(@Param("studentId") Long studentId);

	/**
	 * Single-row lookup by idCard: a second matching row makes MyBatis throw
	 * TooManyResultsException, whereas queryDormStuList returns every match.
	 */
	Student queryDormStu(String idCard);

	List<Student> queryDormStuList(String idCard);
}
