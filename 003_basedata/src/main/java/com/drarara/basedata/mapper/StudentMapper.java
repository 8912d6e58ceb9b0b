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
 * 学生 Mapper 接口
 *
 */
public interface StudentMapper extends BaseMapper<Student> {


	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<Student> selectStudentPage(IPage page,@Param("query")StudentDTO query, @Param("list") List<Long> roleClassIdList);

	/**
	 * 根据条件导出学生到Excel
	 * @param query
	 * @return
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO query, @Param("list") List<Long> roleClassIdList);

	/**
	 * 根据参数查询学生集合。
	 * @param keyword
	 * @param classIds
	 * @return
	 */
	@Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword, @Param("list") List<Long> classIds);

	/**
	 * 详情
	 *
	 * @param id
	 * @return
	 */
	StudentVO getDetailById(@Param("query") String id);

	/**
	 * 根据学号或身份证号查看学生
	 *
	 * @param stuno
	 * @return
	 */
	StudentVO getStudentByNoOrIdCard(String stuno,String idCard);

	/**
	 * 根据班级id获取学生人数
	 *
	 * @param classId
	 * @return
	 */
	int getStudentNumByClassId(@Param("query") Long classId);

	/**
	 * 根据租户id获取考生号和学号
	 *
	 * @param tenantId
	 * @return
	 */
	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	/**
	 * 根据租户id获取学号和身份证号
	 *
	 * @param tenantId
	 * @return
	 */
	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	/**
	 * 根据租户id获取学生名单
	 * @param tenantId
	 * @return
	 */
	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * 拿到班级学生的人数
	 *
	 * @param deptList
	 * @return
	 */
	Integer getStudentByDept(@Param("deptList") List<Long> deptList);

	/**
	 * Takes the same parameters under the same names as the deprecated getListByKeywordPage: the
	 * keyword is bound as "query" and the class ids as "list", and the mapped statement refers to
	 * them by those names, so they must stay in step with it. There is no IPage parameter, so
	 * MyBatis-Plus applies no pagination and every matching student comes back in one list. How a
	 * null or empty classIds list is treated depends wholly on the mapped statement, and nothing
	 * here guards against either.
	 */
	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String keyword, @Param("list") List<Long> classIds);

	/**
	 * 获取没有账户的学生
	 * @return
	 */
	List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	/**
	 * 获取老师下的学生信息
	 */
	Integer getStudentNumByTeacherId(@Param("teacherId") Long teacherId);

	/***
	 * 查询本机构下的学生信息
	 * @param page
	 * @param queryStudentVO
	 * @return
	 */
	List<QueryStudentVO> getStudentListByQuery(IPage page, @Param("query") QueryStudentVO queryStudentVO);

	/***
	 * 根据objactId和学院id查询今天的学生列表
	 * @param page
	 * @param queryStudentVO
	 * @return
	 */
	List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO queryStudentVO);

	/***
	 * 根据老师id获取学生列表
	 * @return
	 */
	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO student);

	/**
	 * 获取年级集合
	 * @return
	 */
	List<Student> getGradeList();

	/**
	 * 获取老师的学生在校情况的二级部门信息
	 * @param teacherId
	 * @return
	 */
	List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long teacherId);

	/**
	 * 获取老师下的学生列表
	 * @param teacherId
	 * @param deptIds
	 * @return
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long teacherId,@Param("deptIds") String deptIds);

	/**
	 * 学号下拉
	 * @param
	 * @return
	 */
	List<String> listStudentNo(String stuNo);

	/**
	 * 根据学生id获取该学生的考生号和学号
	 * @param id
	 * @return
	 */
	StuNosVO getStudentNosById(@Param("id")Long id);

	/**
	 * 通过studentId拿到班主任的工号
	 * @param id
	 * @return
	 */
	StudentSubinfo getTeacherNoByStudentId(Long id);

	/**
	 * app获取班级快照学生信息
	 * @param classIdList
	 * @return
	 */
	List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	/**
	 * app获取班级学生信息
	 * @param classIdList
	 * @return
	 */
	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	/***
	 * 获取老师委员的学生列表
	 * @param teacherId
	 * @return
	 */
	List<TeacherVO> getMyCollegeCommittee(Long teacherId);

	/***
	 * 获取班级班长列表
	 * @param classId
	 * @return
	 */
	List<StudentVO> getClassStudentMaster(String classId);

	/**
	 * app下的学生基础信息
	 * @param page
	 * @param query
	 * @param roleClassIdList
	 * @param teacherClassList
	 * @param deptList
	 * @return
	 */
	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO query,  @Param("list") List<Long> roleClassIdList,
										  @Param("classIdList") List<Long> teacherClassList,@Param("deptIdList") List<Long> deptList);

	/**
	 * 在校学生统计-获取培训层次分析的所有数据
	 * @return
	 */
	Map<String,Integer> getTrainingLevelStaticData();

	/**
	 * 在校学生统计-获取年级的所有数据
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getGradeStaticData(@Param("gradeParam")List<String> gradeParamList);

	/**
	 * 在校学生统计-获取政治面貌的所有数据
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getPoliticsStaticData();

	/**
	 * 在校学生统计-获取性别的所有数据
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getSexStaticData();

	/**
	 * 在校学生统计-获取年龄的所有数据
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getAgeStaticData();

	/**
	 * 在校学生统计-获取民族的所有数据
	 * @return
	 */
	List<StudentOnCampusStaticsVO> getNationlStaticData();

	/***
	 * 查看学生是否是经济困难生
	 * @param studentId
	 * @return
	 */
	String selectIsPovertyStudent(String studentId);

	/**
	 * 查看学生是不是重点关注的学生
	 * @param studentId
	 * @return
	 */
	String selectIsProblemStudent(String studentId);

	/**
	 * 根据学生id获取基础的学生信息
	 * @param studentId
	 * @return
	 */
	Student getBaseStudentById(@Param("studentId") Long studentId);

	/**
	 * 查询寝室学生信息
	 * @param studentNo
	 * @return
	 */
	Student queryDormStu(String studentNo);

	/**
	 * 查询寝室学生信息
	 * @param studentNo
	 * @return
	 */
	List<Student> queryDormStuList(String studentNo);
}
