package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 服务类
 *
 */
public interface IClassTeacherService extends IService<ClassTeacher> {

	/**
	 *给班级添加班主任
	 * @param teacherId 老师id
	 * @param classIds 班级id
	 * @param roleType 老师身份
	 * @param remark remark
	 * @return 添加成功or失败
	 */
	boolean addTeacherToManyClass(String teacherId, List<String> classIds, String roleType, String remark);

	/**
	 *给一个班级分配班主任
	 * @param classId 班级id
	 * @param teacherId 老师id
	 * @param roleType 老师身份
	 * @return 添加成功or失败
	 */
	boolean addOneTeacherToClass(String classId, String teacherId, String roleType);

	/**
	 *通过老师id删除班级
	 * @param teacherId 老师id
	 * @param classIds 班级id List
	 * @return 删除成功 or 失败
	 */
	boolean deletedByClassIdsAndTeacherId(String teacherId, List<String> classIds);

	/**
	 *删除班级下的某个老师
	 * @param classId 班级id
	 * @param teacherId 老师id
	 * @return 删除的条数
	 */
	int deleteOneClassTeacher(String classId, String teacherId);

	/**
	 *删除班级下的所有老师
	 * @param classId 班级id
	 * @return 删除的条数
	 */

	int deleteTeacherUnderClass(String classId);

	/**
	 *删除老师名下的所有班级
	 * @param teacherId 老师id
	 * @return 删除成功 or 失败
	 */
	boolean deleteClassUnderTeacher(String teacherId);

	/**
	 *通过班级id查找班级下的所有班主任姓名
	 * @param classId 班级id
	 * @return 班主任姓名
	 */
	String selectTeacherNameByClassId(String classId);

	/**
	 * @param classId 班级id
	 * @return 班级下的所有辅导员姓名
	 */
	List<String> selectInstructorNameByClassId(String classId);

	/**
	 * @param classIds 班级id(参数形式 classId_classId_classId)
	 * @return 老师id_老师name
	 */
	List<TeacherClassVO> selectTeacherByClassIds(String classIds);

	/**
	 * 根据老师id查询老师的所有班级
	 */
	List<ClassTeacher> selectClassByTeacher(String teacherId);

	/**
	 * 根据老师id查询老师的所有班级
	 */
	List<com.drarara.basedata.entity.Class> selectClassListByTeacherId(Long teacherId);

	/**
	 * 根据老师id获取相关班级及其人数
	 * @param teacherId Long
	 * @return List<ClassVO>
	 */
	List<ClassVO> selectClassWithCntByTeacherId(Long teacherId);

	/**
	 * 根据老师id查询老师的所有班级id
	 */
	List<Long> selectClassIdListByTeacherId(Long teacherId);

	/**
	 * 教师是否为该班级的班主任或者辅导员
	 */
	Boolean checkTutor(Long teacherId, Long classId);

	/**
	 * Reads ClassTeacherTemplate rows, the same type getExcelImportHelp returns.
	 */
	boolean importExcel(List<ClassTeacherTemplate> data, BladeUser user);

	List<ClassTeacherTemplate> getExcelImportHelp();

	/**
	 * Takes a user id, while IStudentService.getMyTeacher takes a student id.
	 */
	List<TeacherVO> getMyTeacher(Long userId);

    /**
     * Takes Long class ids, unlike the add and delete methods above, which take String ids.
     */
    List<ClassTeacher> listByClassIds(List<Long> classIds);

	/**
	 * The teacher id is a Long and the dept id is a String.
	 */
	List<Long> queryClassIdByTeacher(Long teacherId, String deptId);

	/**
	 * Same mix of types: the user id is a Long and the dept id is a String.
	 */
	List<Long> getDeptListByTeacherId(Long userId, String deptId);
}
