/*
 * Declares the student service over MyBatis-Plus IService for Student. It groups single and batch
 * save and update, Excel import and export, lookup maps keyed by student number or ID card,
 * teacher and student relations, and snapshot caches. Several methods return a map from a string
 * key to a Long id or a cache object, so many rows can be resolved by key from one result.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentComponentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 学生信息表 服务类
 *
 */
public interface IStudentService extends IService<Student> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student);

	/**
	 * Returns the new student's id as a Long, unlike updateStudent and addOrUpdateStudent, which
	 * report only a boolean.
	 */
	Long saveStudent(StudentDTO student);

	/**
	 * The DTO list variants return a map from a string key to a Long id, while saveStudentList and
	 * updateStudentList take the same input type and return only a boolean.
	 */
	Map<String,Long> saveStudentDTOList(List<StudentDTO> list, BladeUser user);

	Map<String,Long> updateStudentDTOList(List<StudentDTO> list, BladeUser user);

	boolean saveStudentList(List<StudentDTO> studentList, BladeUser user);

	boolean updateStudentList(List<StudentDTO> studentList, BladeUser user);

	boolean updateStudent(StudentDTO student);

	boolean addOrUpdateStudent(StudentDTO student);

	boolean importExcel(List<StudentTemplate> data, BladeUser user, Map<String, Object> param);

	List<StudentTemplate> exportExcelByQuery(StudentDTO student);

	List<StudentTemplate> getExcelImportHelp();

    /**
     * Overloaded with the two-argument getListByKeyword below. This form returns
     * R<List<StudentVO>>, while the other returns the bare list and also takes a list of grade
     * ids.
     */
    R<List<StudentVO>> getListByKeyword(String studentName);

	StudentVO getDetailById(String studentIdCrypt_);

	Map<String,Long> importExcelByLeave(List<StudentDTO> data, Long userId);

	Map<String,Long> getStudentNoAndIdCardToIdMap(BladeUser user);

	List<DeptTreeVO> classTree();

	StudentVO getStudentByNoOrIdCard(String stuNoOrIdCard, String now);

	/**
	 * Returns int for a single class id, while the class-list and teacher variants return Integer,
	 * so only those two can yield null.
	 */
	int getStudentNumByClassId(Long id);

	List<TeacherVO> getMyTeacher(Long studentId);

	StudentVO getStudentById(Long studentId);

	boolean removeStudentAndUser(String now);

	boolean updateStatus(StudentDTO student);

    Map<String, Long> getCandidateNoAndStudentNoIdMap(String candidateNo_);

	Map<String, Long> getStudentNoAndId(String studentNo_);

	Map<String, StudentCache> getStudentNoToStudent(String studentNo_);

    boolean updateBankInfo(Student student);

	/**
	 * Takes class ids as strings here, while getStudentNumByClassId takes a single Long.
	 */
	Integer getStudentNumByClasses(List<String> classIds);

	R<Integer> getStudentByDept(String deptId);

	List<StudentVO> getListByKeyword(String keyword, List<Long> gradeIds);

    List<StudentVO> getNoList(String keyword);

	Integer getStudentNumByTeacherId(Long teacherId);

	IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> pag,QueryStudentVO conditionEntity);

	IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO queryStudentVO);

	IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO student);


	PortalStudentVO getPortalStudentInfo(Long  studentId);

	List<Student> getGradeList();

    String getTravelRangeByStudentId(Long studentId);

    List<SelectorVO> getStudentTreeSelector(Long deptId);

    /**
     * Returns only ids, as a List<Long>, from a dept id and a list of teacher ids.
     */
    List<Long> getStudentListByTeacher(Long deptId, List<Long> dmTeacherIds);

	void fillVO(StudentVO studentVO );

	boolean deletedByIds(List<Long> stuIdsList);

	List<String> listStudentNo(String projectId);

    boolean updateGradeBatch(List<StudentDTO> students, BladeUser user);

	/**
	 * 更新学生信息表，并更新学生缓存
	 */
	boolean updateStudentByIdAndCache(Student studentEntity);

    StuNosVO getStudentNosById(Long deptId);

	List<Long> selectStudentListForPrint(StudentDTO student);


	/**
	 * 根据班级id获取班级学生快照信息
	 * @return
	 */
	List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIds);

	/**
	 * 获取学生快照缓存map
	 * @return
	 */
	Map<String,StudentSnapshotCache> getStudentSnapshot();

	List<TeacherVO> getMyCollegeCommittee(Long studentDeptId);

	List<StudentComponentVO> selectStudentComponentList(StudentDTO studentDTO);

	/**
	 * Has the same signature shape as selectStudentPage: both take and return IPage<Student> with
	 * a StudentDTO filter.
	 */
	IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student);
	String getStudentPhoto(String studentNo);

	String getStudentPhotoBase64(String studentNo);
}
