/*
 * Declares the student service contract on top of MyBatis-Plus IService<Student>, which already
 * provides generic save, update, remove and query over Student. The added methods cover paged and
 * keyword search, single and batch creation or update from StudentDTO, Excel import and export
 * through template row types, tenant-scoped lookup maps keyed by String, and statistics returned
 * as maps. Many share names with StudentMapper methods, but the service versions take and return
 * an IPage where the mapper returns a List. selectStudentPage and selectStudentPageForApp take
 * only the page and a StudentDTO, not the mapper's id lists. Batch and import methods also receive
 * the BladeUser performing the operation.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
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

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

public interface IStudentService extends IService<Student>{

	IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student);


	Long saveStudent(StudentDTO student);

	Long saveStudentByUser(StudentDTO dto,BladeUser currUser);


	/**
	 * Unlike saveStudentList, which reports only a boolean, this method and updateStudentDTOList
	 * return a Map of String keys to Long values.
	 */
	Map<String,Long> saveStudentDTOList(List<StudentDTO> studentDTOList,BladeUser bladeUser);

	Map<String,Long> updateStudentDTOList(List<StudentDTO> studentDTOList,BladeUser bladeUser);

	// 批量保存
	boolean saveStudentList(List<StudentDTO> list,BladeUser user);


	// 批量修改
	boolean updateStudentList(List<StudentDTO> list,BladeUser user);

	boolean updateStudent(StudentDTO student);

	boolean updateStudentArchives(StudentDTO student);

	boolean addOrUpdateStudent(StudentDTO student);

	/**
	 * Receives the parsed template rows along with a caller-supplied studentMap of String to
	 * Object.
	 */
	boolean importExcel(List<StudentTemplate> data,BladeUser user,Map<String, Object> studentMap);

	List<StudentTemplate> exportExcelByQuery(StudentDTO query);

	List<StudentTemplate> getExcelImportHelp();

	/**
	 * Returns the result wrapped in R, while the overload taking a dept id list returns the bare
	 * list.
	 */
	R<List<StudentVO>> getListByKeyword(String keyword);

	// 导入毕业数据
	boolean importGraduateExcel(List<StudentGraduateTemplate> data,BladeUser user,Map<String, Object> studentMap);

	// 获取导入毕业数据帮助
	List<StudentGraduateTemplate> getGraduateExcelImportHelp();

	StudentVO getDetailById(String id);

	StudentVO getDetailByIdSimple(String id);

	Map<String,Long> getStudentNoAndIdCardToIdMap(BladeUser user);

	List<DeptTreeVO> classTree();

	StudentVO getStudentByNoOrIdCard(String studentNo,String idCard);

	int getStudentNumByClassId(Long classId);

	List<TeacherVO> getMyTeacher(Long userId);

	StudentVO getStudentById(Long id);

	boolean removeStudentAndUser(String studentId);

    boolean updateStatus(StudentDTO student);

	/**
	 * The mapper methods of the same names return List<Student> or List<StudentCache>, whereas
	 * these tenant-scoped methods return maps keyed by String.
	 */
	Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId);

	Map<String, Long> getStudentNoAndId(String tenantId);

	Map<String, StudentCache> getStudentNoToStudent(String tenantId);

	boolean updateBankInfo(Student student);

	Long getStudentNumByClasses(List<String> classIdList);

	/**
	 * Takes the dept ids as one String, while the mapper's getStudentByDept takes a List<Long>.
	 */
	R<Long> getStudentByDept(String deptIds);

	List<StudentVO> getListByKeyword(String keyword, List<Long> deptList);

	List<StudentVO> getNoList(String tenantId);

	Integer getStudentNumByTeacherId(Long teacherId);

	IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO studentVO);


	/**
	 * 根据班级、姓名，模糊查询
	 * @return
	 */
	IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page,QueryStudentVO queryStudentVO);

	/**
	 * 根据班级、姓名，模糊查询
	 * @return
	 */
	IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO queryStudentVO);

	PortalStudentVO getPortalStudentInfo(Long userId);

	List<Student> getGradeList();

	String getTravelRangeByStudentId(Long userId);

	/**
	 * 获取所有的学生树选择器
	 *
	 * @param userId
	 * @return
	 */
	List<SelectorVO> getStudentTreeSelector(Long userId);

	/**
	 * Takes the dept ids as a List<Long>, whereas the mapper method of the same name takes them as
	 * a String.
	 */
	List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIds);

	/**
	 * 填充STUDENTVO
	 */
	void fillVO(StudentVO vo);

	/**
	 * 根据id批量删除
	 */
	boolean deletedByIds(List<Long> ids);

	/**
	 * 获取员工工号或学号或姓名
	 * @param userName
	 * @return
	 */
	List<String> listStudentNo(String userName);

	/**
	 * 批量更新年级，通过导入毕业人数
	 * @param studentList
	 * @return
	 */
	boolean updateGradeBatch(List<StudentDTO> studentList,BladeUser user);

	boolean updateStudentByIdAndCache(Student student);

    boolean updateStudentByIdAndCacheBatch(List<Student> studentList);

	/**
	 * 根据ID获取学生学号和ID映射关系
	 * @param id
	 * @return
	 */
	StuNosVO getStudentNosById(Long id);


	/**
	 * Returns Long values rather than student rows for the DTO criteria.
	 */
	List<Long> selectStudentListForPrint(StudentDTO studentDTO);

	/**
	 * 获取快照学生信息
	 * @param classIds
	 * @return
	 */
	List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIds);

	/**
	 * 获取学生快照，以studentId为包装
	 * @return
	 */
	Map<String, StudentSnapshotCache> getStudentSnapshot();

	List<TeacherVO> getMyCollegeCommittee(Long userId);

	List<StudentVO> getClassStudentMaster(String classId);

	/**
	 * Takes only the page and DTO; the mapper's extra id list, class id list and dept id list are
	 * not part of this signature.
	 */
	IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student);

	/**
	 * 学生管理-地区数据
	 * @param params
	 * @return
	 */
	Map<String,Object> reportOriginPlace(Map params);

	/**
	 * 学生管理-学生基本信息
	 * @param params
	 * @return
	 */
	Map<String,Object> reportBaseInfo(Map params);
	/**
	 * 在校生
	 * @return
	 */
	Map<String,Object> getInSchoolStudent(StudentVO studentStaticsVO,String tenantId);

	/**
	 * 在校生详情
	 * @return
	 */
	Map<String,Object> getStudentCountStaticsDetail();

	/**
	 * Returns a boxed Boolean, unlike the primitive boolean of the other update methods.
	 */
	Boolean updateBaseInfo(Student student);

	/**
	 * 宿舍查询学生
	 * @param idCard 身份证号
	 * @return
	 */
    Student queryDormStu(String idCard);

	/**
	 * List counterpart of queryDormStu, taking the same idCard argument.
	 */
	List<Student> queryDormStuList(String idCard);
}
