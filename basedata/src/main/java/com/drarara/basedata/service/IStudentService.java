package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.excel.template.StuUpdateImportTemplate;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

/**
 * <p>
 * 学生表 服务类
 * </p>
 */
public interface IStudentService extends IService<Student> {

	/**
	 * 分页
	 * @param page
	 * @param student
	 * @return
	 */
	IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student);

	/**
	 * 分页
	 * @param page
	 * @param student
	 * @return
	 */
	IPage<Student> getStuByMulChoolsePage(IPage<Student> page, StudentDTO student);

	/**
	 * 保存学生信息
	 * @param student
	 * @return
	 */
	Long saveStudent(StudentDTO student);

	/**
	 * 保存学生信息并返回id
	 * @param student
	 * @param user
	 * @return
	 */
	Long saveStudentByUser(StudentDTO student, BladeUser user);

	/**
	 * 批量保存学生信息并返回k:studentNo, v:id
	 * @param students
	 * @param user
	 * @return
	 */
	Map<String, Long> saveStudentDTOList(List<StudentDTO> students, BladeUser user);

	/**
	 * 批量更新学生信息并返回k:studentNo, v:id
	 * @param students
	 * @param user
	 * @return
	 */
	Map<String, Long> updateStudentDTOList(List<StudentDTO> students, BladeUser user);

	/**
	 * 批量保存学生信息
	 * @param students
	 * @param user
	 * @return
	 */
	boolean saveStudentList(List<StudentDTO> students, BladeUser user);

	/**
	 * 批量更新学生信息
	 * @param students
	 * @param user
	 * @return
	 */
	boolean updateStudentList(List<StudentDTO> students, BladeUser user);

	/**
	 * 保存或更新学生信息
	 * @param student
	 * @return
	 */
	boolean updateStudent(StudentDTO student);

	/**
	 * 修改学生信息(不更新archives)
	 * @param student
	 * @return
	 */
	boolean updateStudentArchives(StudentDTO student);

	/**
	 * 保存或更新学生信息
	 * @param student
	 * @return
	 */
	boolean addOrUpdateStudent(StudentDTO student);

	/**
	 * 导入
	 * @param data
	 * @param user
	 * @param params 业务参数(如需要针对excel不同列或者整个excel对所有数据的特殊处理信息，在params中存储)
	 * @return
	 */
	boolean importExcel(List<StudentTemplate> data, BladeUser user, Map<String, Object> params);

	/**
	 * 导出
	 * @param query
	 * @return
	 */
	List<StudentTemplate> exportExcelByQuery(StudentDTO query);

	/**
	 * 获取导入帮助
	 * @return
	 */
	List<StudentTemplate> getExcelImportHelp();

	/**
	 * 根据关键字模糊查询
	 * @param keyword
	 * @return
	 */
	R<List<StudentVO>> getListByKeyword(String keyword);

	/**
	 * 导入学籍/学业数据
	 * @param studentGraduateTemplates
	 * @param user
	 * @return
	 */
	boolean importGraduateExcel(List<StudentGraduateTemplate> studentGraduateTemplates, BladeUser user, Map<String, Object> params);

	/**
	 * 获取学籍或学业导入帮助
	 * @return
	 */
	List<StudentGraduateTemplate> getGraduateExcelImportHelp();

	/**
	 * 通过主键id获取详情
	 * @param id
	 * @return
	 */
	StudentVO getDetailById(String id);

	/**
	 * 通过主键id获取详情(student_info)
	 * @param id
	 * @return
	 */
	StudentVO getDetailByIdSimple(String id);

	/**
	 * K:studentNO+身份证
	 * V:主键Id
	 * @param user
	 * @return
	 */
	Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user);

	/**
	 * 学工院系班级树
	 * @return
	 */
    List<DeptTreeVO> classTree();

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
	int getStudentNumByClassId(Long classId);

	/**
	 * 获取我的辅导员
	 * @param userId
	 * @return
	 */
	List<TeacherVO> getMyTeacher(Long userId);

	/**
	 * 获取我的学院辅导员信息
	 * @param userId
	 * @param type
	 * @return
	 */
	List<TeacherVO> getMyTeacherByType(Long userId, String type);

	/**
	 * 根据id获取学生信息
	 * @param studentId
	 * @return
	 */
	StudentVO getStudentById(Long studentId);

	/**
	 * 根据学籍号移除学生和用户信息
	 * @param studentNo
	 * @return
	 */
	boolean removeStudentAndUser(String studentNo);

	/**
	 * 保存或更新学生信息
	 * @param student
	 * @return
	 */
	boolean updateStatus(StudentDTO student);

	/**
	 * 查询考生号和学号对应映射接口
	 * @return
	 */
	Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId);

	/**
	 * Tenant-scoped like getCandidateNoAndStudentNoIdMap and returns the same Map<String, Long>
	 * shape.
	 */
	Map<String, Long> getStudentNoAndId(String tenantId);

	/**
	 * 获取学号 -> 学生对象的映射
	 * @param tenantId
	 * @return
	 */
    Map<String, StudentCache> getStudentNoToStudent(String tenantId);

	/**
	 * 修改银行信息
	 * @param student
	 * @return
	 */
	boolean updateBankInfo(Student student);

	/**
	 * 通过班级获取获取学生人数
	 * @param classIds 班级id
	 * @return
	 */
    Long getStudentNumByClasses(List<String> classIds);

	/**
	 * 通过班级获取获取在校学生人数
	 * @param classIds 班级id
	 * @return
	 */
	Long getStudentInSchoolNumByClasses(List<String> classIds);

	/**
	 * Takes one department id as a String, while StudentMapper.getStudentByDept takes a
	 * List<Long>. The count comes back wrapped in R.
	 */
	R<Long> getStudentByDept(String deptId);

	/**
	 * 根据关键字模糊查询
	 * @param keyword
	 * @param idList
	 * @return
	 */
	List<StudentVO> getListByKeyword(String keyword, List<Long> idList);

	List<StudentVO> getNoList(String tenantId);

	/**
	 * The argument is named userId here, but the matching mapper method binds it as teacherId.
	 */
	Integer getStudentNumByTeacherId(Long userId);

	IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO studentQuery);

	IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query);

	IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query);

	PortalStudentVO getPortalStudentInfo(Long studentId);

	List<Student> getGradeList();

	String getTravelRangeByStudentId(Long studentId);

    List<SelectorVO> getStudentTreeSelector(Long teacherId);

	/**
	 * deptIds is a List<Long> here, while StudentMapper.getStudentListByTeacher takes deptIds as a
	 * String.
	 */
	List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIds);

	/**
	 * Fills the given StudentVO in place and returns nothing.
	 */
	void fillVO(StudentVO student);

	/**
	 * Takes ids as a List<Long> and returns a boolean. The mapper has separate delete statements
	 * that return row counts.
	 */
	boolean deletedByIds(List<Long> ids);

	List<String> listStudentNo(String tenantId);

	boolean updateGradeBatch(List<StudentDTO> students, BladeUser user);

	boolean updateStudentByIdAndCache(Student student);

	/**
	 * Batch form of updateStudentByIdAndCache with the same boolean result.
	 */
	boolean updateStudentByIdAndCacheBatch(List<Student> studentList);

	StuNosVO getStudentNosById(Long id);

    List<String> selectStudentListForPrint(StudentDTO student);

	/**
	 * Returns a list, while getStudentSnapshot returns a map keyed by String and takes no class
	 * filter.
	 */
	List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList);

	Map<String, StudentSnapshotCache> getStudentSnapshot();

	List<TeacherVO> getMyCollegeCommittee(Long userId);

	List<StudentVO> getClassStudentMaster(String teacherNo);

	IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student);

    /**
     * params is a raw Map, so entry types are not checked at compile time.
     */
    Map<String, Object> reportOriginPlace(Map params);

	Map<String, Object> reportBaseInfo(Map params);

	/**
	 * Takes both a StudentVO and a separate String id.
	 */
	Map<String, Object> getInSchoolStudent(StudentVO student, String id);

    Map<String, Object> getInSchoolStudentByGrade(StudentVO student, String id);

	Map<String, Object> getStudentCountStaticsDetail();

	Boolean updateBaseInfo(Student student);

	Student queryDormStu(String studentNo);

	List<Student> queryDormStuList(String studentNo);

	TeacherVO getTeacherInfo();

    /**
     * Returns a boxed Boolean, unlike most update methods here that return a primitive boolean.
     */
    Boolean batchUpdateStudent(StudentDTO studentDTO);

	List<String> getManageDeptIds(@Param("userId") Long userId,@Param("teamIdentity") String teamIdentity);

	/**
	 * 获取学生批量修改导入模板
	 * @return
	 */
	List<StuUpdateImportTemplate> getStuUpdateImportTemplate();

	/**
	 * 导入：学生信息更新
	 * @param data
	 * @param user
	 * @param params
	 * @return
	 */
	boolean importStuUpdateExcel(List<StuUpdateImportTemplate> data, BladeUser user, Map<String, Object> params);
}
