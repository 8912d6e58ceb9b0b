/*
 * Declares the student operations other code can call on top of the generic Student CRUD and
 * paging that MyBatis-Plus IService supplies. These cover paged and keyword queries, single and
 * batch saves and updates, spreadsheet import and export, lookup maps keyed by strings, cached and
 * snapshot views, and summary reports returned as maps. Only signatures are declared here, so
 * every behaviour belongs to the implementing class.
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
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 学生基本表服务层
 */
public interface IStudentService extends IService<Student> {
	IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student);

	Long saveStudent(StudentDTO student);

	Long saveStudentByUser(StudentDTO student, BladeUser bladeUser);

	/**
	 * Batch save that returns a map from String keys to Long values, where saveStudentList returns
	 * only a boolean for the same list and BladeUser arguments.
	 */
	Map<String, Long> saveStudentDTOList(List<StudentDTO> student, BladeUser bladeUser);

	/**
	 * Batch update counterpart of saveStudentDTOList, with the same map return shape.
	 */
	Map<String, Long> updateStudentDTOList(List<StudentDTO> student, BladeUser bladeUser);

	boolean saveStudentList(List<StudentDTO> student, BladeUser bladeUser);

	boolean updateStudentList(List<StudentDTO> student, BladeUser bladeUser);

	boolean updateStudent(StudentDTO student);

	boolean updateStudentArchives(StudentDTO student);

	boolean addOrUpdateStudent(StudentDTO student);

	/**
	 * Import takes rows already parsed into StudentTemplate objects plus a free-form params map.
	 * exportExcelByQuery and getExcelImportHelp return the same template type, so imported and
	 * exported rows share one shape.
	 */
	boolean importExcel(List<StudentTemplate> data, BladeUser bladeUser,  Map<String, Object> params);

	List<StudentTemplate> exportExcelByQuery(StudentDTO student);

	List<StudentTemplate> getExcelImportHelp();

	/**
	 * One of two getListByKeyword overloads. This one wraps its list in an R response, while the
	 * other returns a bare list and also takes a List of Long values.
	 */
	R<List<StudentVO>> getListByKeyword(String keyword);

	StudentVO getDetailById(String id);

	Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser bladeUser);

	List<DeptTreeVO> classTree();

	StudentVO getStudentByNoOrIdCard(String studentNo, String idCard);

	int getStudentNumByClassId(Long classId);

	List<TeacherVO> getMyTeacher(Long studentId);

	StudentVO getStudentById(Long id);

	boolean removeStudentAndUser(String studentNo);

	boolean updateStatus(StudentDTO student);

	/**
	 * getCandidateNoAndStudentNoIdMap, getStudentNoAndId and getStudentNoToStudent each take a
	 * deptId string. The first two map String keys to Long values, and the third maps them to
	 * StudentCache entries.
	 */
	Map<String, Long> getCandidateNoAndStudentNoIdMap(String deptId);

	Map<String, Long> getStudentNoAndId(String deptId);

	Map<String, StudentCache> getStudentNoToStudent(String deptId);

	boolean updateBankInfo(Student student);

	Integer getStudentNumByClasses(List<String> classIds);

	R<Integer> getStudentByDept(String deptId);

	List<StudentVO> getListByKeyword(String keyword, List<Long> collegeId);

	List<StudentVO> getNoList(String studentNo);

	/**
	 * 根据老师信息查询学生人数
	 *
	 * @param teacherId
	 * @return
	 */
	Integer getStudentNumByTeacherId(Long teacherId);


	/**
	 * The query methods return different view types. Here and in selectStudentByQueryKey it is
	 * QueryStudentVO, getStudentPage uses QueryStudentDormVO, and selectStudentPage and
	 * selectStudentPageForApp page raw Student entities.
	 */
	IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query);

	IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query);

	IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query);

	PortalStudentVO getPortalStudentInfo(Long studentId);

	List<Student> getGradeList();

	String getTravelRangeByStudentId(Long studentId);

	List<SelectorVO> getStudentTreeSelector(Long postId);

	List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIdList);

	/**
	 * Returns void, so a caller sees any result only through changes to the StudentVO passed in or
	 * through other side effects.
	 */
	void fillVO(StudentVO student);

	boolean deletedByIds(List<Long> ids);

	List<String> listStudentNo(String deptId);

	boolean updateGradeBatch(List<StudentDTO> data, BladeUser bladeUser);

	boolean updateStudentByIdAndCache(Student student);

	StuNosVO getStudentNosById(Long studentId);

	List<Long> selectStudentListForPrint(StudentDTO studentDTO);

	/**
	 * Both snapshot methods return StudentSnapshotCache values, either as a list filtered by class
	 * ids or as a map keyed by String.
	 */
	List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList);

	Map<String, StudentSnapshotCache> getStudentSnapshot();

	/**
	 * 获取辅导员管理的学院所有年级的团委管理人员
	 * @param teacherId
	 * @return
	 */
    List<TeacherVO> getMyCollegeCommittee(Long teacherId);

    List<StudentVO> getClassStudentMaster(String deptId);


	IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student);

	/**
	 * Takes a raw Map and returns a Map<String, Object>, as reportBaseInfo does, so neither the
	 * keys read nor the keys returned are fixed by the type system.
	 */
	Map<String, Object> reportOriginPlace(Map studentParams);

	Map<String, Object> reportBaseInfo(Map params);

	Map<String, Object> getInSchoolStudent(StudentVO studentVO, String toolApp);

	Map<String, Object> getStudentCountStaticsDetail();

	Boolean updateBaseInfo(Student update);
}
