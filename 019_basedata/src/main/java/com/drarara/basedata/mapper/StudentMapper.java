/*
 * Declares the database operations for Student rows. BaseMapper from MyBatis-Plus supplies generic
 * insert, select, update and delete, and each added method is bound by its name to a statement in
 * the matching mapper XML. The @Param names (query, list, tenantId, classIdList and so on) are the
 * names the SQL uses for each argument, so renaming one means changing the XML too. Methods with
 * an IPage first argument are paged by MyBatis-Plus and return only that page's rows.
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
 * 学生表 Mapper 接口
 *
 */
public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param student
	 * @return
	 */
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> classIds);

	/**
	 * 高职高专 退伍士兵
	 * @param page
	 * @param student
	 * @return
	 */
	List<Student> getStuByMulChoolsePage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> classIds);

	/**
	 * Takes the same query and class-id arguments as selectStudentPage but no IPage, so every
	 * matching row comes back, mapped to the Excel template type.
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO student, @Param("list") List<Long> classIds);

	/**
	 * 获取学生列表(关键字模糊查询 姓名，学号，身份证)
	 */
	@Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword,@Param("list") List<Long> list);

	/**
	 * 查询学生详情
	 */
	StudentVO getDetailById(@Param("query") String studentId);

	/**
	 * 面试录取查询，根据学号或者身份证获取未删除的学生信息
	 */
	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);

    /**
     * The class id is bound as query, so the statement reads it as #{query}, not by its Java name.
     */
    int getStudentNumByClassId(@Param("query") Long classId);

	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	/**
	 * 获取学生列表（BI定时任务使用）
	 */
	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * 根据部门id查询学生数量
	 */
	Long getStudentByDept(@Param("deptList") List<Long> deptList);

	/**
	 * 根据学生姓名，身份证号
	 */
    List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String keyword,@Param("list") List<Long> classIds);

    List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	/**
	 * 根据系部id获取专业班级学生数量
	 *
	 * @param teacherId
	 * @return
	 */
	Integer getStudentNumByTeacherId(@Param("teacherId") Long teacherId);

	List<QueryStudentVO> getStudentListByQuery(IPage page, @Param("query") QueryStudentVO queryStudent);

    List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO queryStudent);


	List<QueryStudentDormVO> getStudentPage(IPage page,@Param("query") QueryStudentDormVO queryStudentDormVO);

	List<Student> getGradeList();

	/**
	 * 获取系部下班级
	 * @param userId
	 * @return
	 */
	List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long userId);

	/**
	 * 获取系部下的学生
	 * @param userId
	 * @return
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long userId, @Param("deptIds") String deptIds);

	/**
	 * 查询所有学生学号，增加缓存使用
	 * @return
	 */
	List<String> listStudentNo(String tenantId);

	StuNosVO getStudentNosById(@Param("id") Long id);

	/**
	 * 根据学生获取系部主任
	 * @param studentId
	 * @return
	 */
	StudentSubinfo getTeacherNoByStudentId(Long studentId);

	/**
	 * 根据班级id获取学生,查询快照
	 * @param classId
	 * @return
	 */
	List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classId);

	/**
	 * 根据班级id获取学生
	 * @param classId
	 * @return
	 */
	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classId);


	/**
	 * 根据系部获取学生会展
	 * @param userId
	 * @return
	 */
	List<TeacherVO> getMyCollegeCommittee(Long userId);



	/**
	 * 根据系部获取班主任信息
	 * @param collegeId
	 * @return
	 */
	List<StudentVO> getClassStudentMaster(String collegeId);

	/**
	 * 手机端查询学生
	 * @param page
	 * @param student
	 * @param studentIds
	 * @param classIds
	 * @param deptIds
	 * @return
	 */
	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> studentIds, @Param("classIdList") List<Long> classIds, @Param("deptIdList") List<Long> deptIds);

	/**
	 * Declared as a single Map, so MyBatis takes one result row and keys it by column name. A
	 * statement that yields more than one row fails with a too-many-results error, and one that
	 * yields no row gives null.
	 */
	Map<String, Integer> getTrainingLevelStaticData();

	List<StudentOnCampusStaticsVO> getGradeStaticData(@Param("gradeParam") List<String> gradeList);

	/**
	 * Takes no arguments, so unlike the tenant-scoped queries above, the statement gets no tenant
	 * id from the caller; the same holds for the statistics methods below.
	 */
	List<StudentOnCampusStaticsVO> getPoliticsStaticData();

	List<StudentOnCampusStaticsVO> getSexStaticData();

	List<StudentOnCampusStaticsVO> getAgeStaticData();

	List<StudentOnCampusStaticsVO> getNationlStaticData();

	/**
	 * A lone unannotated String can be referenced by any name in the SQL. Because the method
	 * returns a single String, no row yields null and several rows raise an error.
	 */
	String selectIsPovertyStudent(String  no);

	String selectIsProblemStudent(String no);

	Student getBaseStudentById(@Param("studentId") Long studentId);

	/**
	 * Single-result twin of queryDormStuList with the same argument: it fails if the statement
	 * matches more than one row, while the list form returns them all.
	 */
	Student queryDormStu(String xh);

    List<Student> queryDormStuList(String xh);

	/**
	 * 教师信息查询
	 * @param userId
	 * @return
	 */
	TeacherVO getTeacherInfo(@Param("userId") Long userId);

	/**
	 * Returns the affected row count. The unannotated list is exposed to the SQL as list or
	 * collection, and the four methods below take the same student-id list.
	 */
	Integer deleteStudents(List<Long> studentIds);

	Integer deleteStudentPhotos(List<Long> studentIds);

	Integer deleteStudentEnrols(List<Long> studentIds);

	Integer deleteStudentConnections(List<Long> studentIds);

	Integer deleteStudentSubInfos(List<Long> studentIds);

	/**
	 * 根据学生id查询指定检查次数的数据
	 * @param studentId
	 * @return
	 */
    Map<String,String> getDormInspectionTotal(@Param("studentId") Long studentId);
}
