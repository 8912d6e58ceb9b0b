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
import com.drarara.basedata.vo.StudentComponentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息 Mapper 接口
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
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> aclClassIds);

	/**
	 * 查询Excel数据
	 * @param student
	 * @return
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO student, @Param("list") List<Long> aclClassIds);

	/**
	 * 列表查询 使用缓存
	 *
	 * @param keyword
	 * @return
	 */
	@Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword, @Param("list") List<Long> dataScopeClassIdList);


	/**
	 * 详情查询
	 *
	 * @param id
	 * @return
	 */
	StudentVO getDetailById(@Param("query") String id);

	/**
	 * 根据学号或身份证号查询
	 *
	 * @param studentNo
	 * @param idCard
	 * @return
	 */
	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);

	/**
	 * The Long class id is bound under the name query, so the XML refers to it as query, not
	 * classId. The return type is primitive int, so a null SQL result makes MyBatis throw. The
	 * query must always return a value such as a count.
	 */
	int getStudentNumByClassId(@Param("query") Long classId);


	/**
	 * 获取studentNo不为空的人员和准考证号
	 *
	 * @param tenantId
	 * @return
	 */
	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	/**
	 * 获取studentNo不为空的人员和id
	 *
	 * @param tenantId
	 * @return
	 */
	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	/**
	 * 获取在校学生名单
	 *
	 * @param tenantId
	 * @return
	 */
	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * 根据院系id查询学生数
	 *
	 * @param deptIds
	 * @return
	 */
	Integer getStudentByDept(@Param("deptList") List<Long> deptIds);

	/**
	 * 根据班级查询学生列表
	 *
	 * @param classId
	 * @return
	 */
	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query") String classId, @Param("list") List<Long> dataScopeClassIdList);

	/**
	 * 获取顶岗实习名单
	 *
	 * @param tenantId
	 * @return
	 */
	List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	/**
	 * 根据老师id查询学生数
	 *
	 * @param keyword
	 * @return
	 */
	Integer getStudentNumByTeacherId(@Param("teacherId") Long keyword);

	/**
	 * 根据查询条件获取学生信息
	 * @return
	 */
	List<QueryStudentVO> getStudentListByQuery(IPage page, @Param("query") QueryStudentVO student);

	/**
	 * This has the same parameters and binding names as getStudentListByQuery. Only the mapped SQL
	 * tells them apart.
	 */
	List<QueryStudentVO> selectStudentByQueryKey(IPage page, @Param("query") QueryStudentVO student);

	/**
	 * The dorm query object is bound as query, the same name the other paged queries use.
	 */
	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO queryStudentVO);

	/**
	 * 获取年级列表
	 *
	 * @return
	 */
	List<Student> getGradeList();

	/**
	 * 获取录入人员的所有学院列表
	 *
	 * @param userId
	 * @return
	 */
	List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long userId);

	/**
	 * 根据教师id和院系id获取役权下所有学生
	 *
	 * @param teacherId
	 * @param deptId
	 * @return
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long teacherId, @Param("deptIds") String deptId);

	/**
	 * 获取所有正常student的学号
	 *
	 * @param tenantId
	 * @return 学号列表
	 */
	List<String> listStudentNo(String tenantId);

	/**
	 * 根据主键id查询到学生的studentNo和imNo
	 *
	 * @param id 学生id
	 * @return StuNosVO 封装有studentNo和imNo
	 */
	StuNosVO getStudentNosById(@Param("id")Long id);

	/**
	 * 通过学生Id查询辅导员信息
	 * @param studentId
	 * @return
	 */
	StudentSubinfo getTeacherNoByStudentId(Long studentId);

	/**
	 * 根据班级id和学年查询班级快照学生信息集合
	 * @param classIdList
	 * @return
	 */
	List<StudentSnapshotCache> getSnapshotStudentListByClassId(@Param("classIdList") List<Long> classIdList);

	/**
	 * 根据班级id查询班级学生信息集合
	 * @param classIdList
	 * @return
	 */
	List<StudentSnapshotCache> getStudentListByClassId(@Param("classIdList") List<Long> classIdList);


	/**
	 * 获取本科生院委员信息
	 * @param userId
	 * @return
	 */
	List<TeacherVO> getMyCollegeCommittee(Long userId);

	/**
	 * 获取导入组件信息列表
	 * @param studentDTO
	 * @param deptIdList
	 * @return
	 */
	List<StudentComponentVO> selectStudentComponentList(@Param("query") StudentDTO studentDTO, @Param("deptIdList") List<Long> deptIdList);

	List<Student> selectStudentPageForApp(IPage page, @Param("query") StudentDTO studentDTO, @Param("list") List<Long> list, @Param("classIdList") List<Long> classIdList, @Param("deptIdList") List<Long> roleDeptIds);

	/**
	 * The id is bound as studentId. The result is null when no student has this id.
	 */
	Student getBaseStudentById(@Param("studentId") Long studentId);

}
