/*
 * Declares the service contract for student records on top of MyBatis-Plus IService<Student>.
 * Writes come in single and batch forms: saveStudent returns the new id, the DTO-list variants
 * return Map<String, Long> summaries, and the other list variants return a boolean. Reads cover
 * paged queries in several VO shapes; lookups by number, id card, class, department or teacher;
 * keyword search; and maps from student numbers to ids or StudentCache objects. Excel import and
 * export go through StudentTemplate rows.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StudentAesVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 服务类
 *
 */
public interface IStudentService extends IService<Student> {

	/**
	 * Unlike most of the paged queries here, it pages raw Student entities and filters them by a
	 * StudentDTO instead of a VO.
	 */
	IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO studentDTO);

	/**
	 * 保存新增的学生
	 */
	Long saveStudent(StudentDTO studentDTO);

	/**
	 * 保存批量新增的学生
	 */
	Map<String, Long> saveStudentDTOList(List<StudentDTO> students, BladeUser user);

	/**
	 * 保存批量新增或更新的学生节点
	 */
	Map<String, Long> updateStudentDTOList(List<StudentDTO> students, BladeUser user);

	/**
	 * 批量导入新增方法，不接受返回值及异常
	 */
	boolean saveStudentList(List<StudentDTO> students, BladeUser user);

	/**
	 * 批量导入方法，不接受返回值及异常
	 */
	boolean updateStudentList(List<StudentDTO> students, BladeUser user);

	/**
	 * 保存修改的学生
	 */
	boolean updateStudent(StudentDTO studentDTO);

	/**
	 * A single entry point for both creating and updating one student from a StudentDTO, reporting
	 * a boolean instead of the new id that saveStudent returns.
	 */
	boolean addOrUpdateStudent(StudentDTO studentDTO);


	/**
	 * Takes parsed StudentTemplate rows, the acting BladeUser and a free-form parameter map whose
	 * keys are agreed between callers and the implementation.
	 */
	boolean importExcel(List<StudentTemplate> templates, BladeUser user, Map<String, Object> params);

	List<StudentTemplate> exportExcelByQuery(StudentDTO student);

	List<StudentTemplate> getExcelImportHelp();

	/**
	 * 根据部分姓名，模糊查询出所有学生信息
	 * <p>【注意】：目前仅为宿舍服务提供此方法，请勿用于其他方面</p>
	 * @param name 需要查询的部分姓名
	 * @return 学生信息列表(学号、姓名)
	 */
	R<List<StudentVO>> getListByKeyword(String name);

	/**
	 * @param studentId 学生id
	 * @return 高校学生详细信息
	 */
	StudentVO getDetailById(String studentId);

	/**
	 * 导入意外留宿的学生（不包含留宿申请字段）
	 *
	 * @param students 学生列表
	 * @param leaveId 意外留宿ID
	 * @return 返回导入成功和失败的数目
	 */
	Map<String, Long> importExcelByLeave(List<StudentDTO> students, Long leaveId);


	/**
	 * Returns student ids keyed by strings built from student numbers and id cards for the given
	 * user; the exact key format is set by the implementation.
	 */
	Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user);

	List<DeptTreeVO> classTree();

	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);

	int getStudentNumByClassId(Long classId);

	List<TeacherVO> getMyTeacher(Long studentId);

	StudentVO getStudentById(Long studentId);

	/**
	 * Takes the ids as one string instead of a list, unlike deletedByIds, and as its name says it
	 * removes both the student and the linked user.
	 */
	boolean removeStudentAndUser(String ids);

	boolean updateStatus(StudentDTO studentDTO);

	Map<String, Long> getCandidateNoAndStudentNoIdMap(String deptId);

	Map<String, Long> getStudentNoAndId(String classId);

    /**
     * Maps the student numbers in the given class to StudentCache objects instead of plain ids.
     */
    Map<String, StudentCache> getStudentNoToStudent(String classId);

	boolean updateBankInfo(Student student);

	Integer getStudentNumByClasses(List<String> classIds);

	/**
	 * Returns the count wrapped in R, while getStudentNumByClasses returns a bare Integer.
	 */
	R<Integer> getStudentByDept(String deptId);

	/**
	 * Overloads the one-argument getListByKeyword, which is wrapped in R; this form returns a
	 * plain list filtered by department id and class ids.
	 */
	List<StudentVO> getListByKeyword(String deptId, List<Long> classIds);

    List<StudentVO> getNoList(String classId);


	/**
	 * 根据老师获取所有学生数量
	 */
	Integer getStudentNumByTeacherId(Long teacherId);

	/**
	 * 根据查询条件,翻页获取学生列表信息
	 *
	 * @param page         分页对象
	 * @param queryStudent 查询条件
	 * @return IPage<QueryStudentVO>
	 */
	IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page,
												QueryStudentVO queryStudent);

	IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page,
												  QueryStudentVO queryStudent);

	IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page,
											 QueryStudentDormVO queryStudent);

	PortalStudentVO getPortalStudentInfo(Long studentId);

	List<Student> getGradeList();

	String getTravelRangeByStudentId(Long studentId);

	List<SelectorVO> getStudentTreeSelector(Long deptId);

	/**
	 * 获取老师所在班级的所有学生
	 */
	List<Long> getStudentListByTeacher(Long deptId, List<Long> classIds);

	/**
	 * 补充学生 学院 班级信息
	 */
	void fillVO(StudentVO studentVO);

	boolean deletedByIds(List<Long> ids);

	/**
	 * 获取学号列表，模糊查询
	 *
	 * @param studentNo 学号
	 * @return List<String>
	 */
	List<String> listStudentNo(String studentNo);

	boolean updateGradeBatch(List<StudentDTO> immigrantList, BladeUser user);

	/**
	 * As its name says, updates a Student together with its cached entry in a single call.
	 */
	boolean updateStudentByIdAndCache(Student student);

	/**
	 * Pages StudentAesVO rows, which is a separate VO type from the other student page queries.
	 */
	IPage<StudentAesVO> selectAesStudentPage(IPage<StudentAesVO> page, StudentAesVO student);
}
