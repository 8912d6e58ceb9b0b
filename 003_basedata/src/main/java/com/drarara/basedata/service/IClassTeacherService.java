package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 班主任关系 服务类
 */
public interface IClassTeacherService extends IService<ClassTeacher> {
	/**
	 * 创建班级和班级管理员的关联
	 *
	 * @param classIds
	 * @param teacherIds
	 * @param instructorId
	 * @param classBl
	 */
	boolean addTeacherToManyClass(String classIds, List<String> teacherIds, String instructorId, String classBl);

	/**
	 * 创建班级和指定的班级管理员的关联
	 *
	 * @param classIds   班级id集合字符串 类似",1,2,3"
	 * @param teacherId  班级管理员id
	 * @param classBl    班级状态
	 * @return
	 */
	boolean addOneTeacherToClass(String classIds, String teacherId, String classBl);

	/**
	 * 根据班级ids集合和管理员id删除数据
	 *
	 * @param ids
	 * @param teacherId
	 * @return
	 */
	boolean deletedByClassIdsAndTeacherId(String ids, List<String> teacherId);

	/**
	 * Returns an int, not the boolean that deletedByClassIdsAndTeacherId returns. Both ids are
	 * Strings.
	 */
	int deleteOneClassTeacher(String classId, String teacherId);

	/**
	 * Returns one String name, while selectInstructorNameByClassId returns a list.
	 */
	String selectTeacherNameByClassId(String id);

	List<String> selectInstructorNameByClassId(String classId);

	/**
	 * Takes class ids as one String rather than a List.
	 */
	List<TeacherClassVO> selectTeacherByClassIds(String classIds);

	/**
	 * Looks up by employee number String, not by id.
	 */
	List<ClassTeacher> selectClassByTeacher(String employeeNumber);

	List<com.drarara.basedata.entity.Class> selectClassListByTeacherId(Long deptId);

	/**
	 * Keyed by userId, not by the deptId that selectClassListByTeacherId takes.
	 */
	List<ClassVO> selectClassWithCntByTeacherId(Long userId);

	/**
	 * Same key as selectClassWithCntByTeacherId, but returns only the Long ids.
	 */
	List<Long> selectClassIdListByTeacherId(Long userId);

	/**
	 * 验证头像出勤老师与班主任是否对应
	 *
	 * @param teacherId
	 * @param classId
	 * @return
	 */
	Boolean checkTutor(Long teacherId, Long classId);

	/**
	 * The argument order is data then user.
	 */
	boolean importExcel(List<ClassTeacherTemplate> data, BladeUser user);

	/**
	 * Same order as importExcel, but reads ClassTeacherSingleTemplate rows.
	 */
	boolean importExcelSingle(List<ClassTeacherSingleTemplate> data, BladeUser user);

	/**
	 * Rows match the importExcel element type.
	 */
	List<ClassTeacherTemplate> getExcelImportHelp();

	/**
	 * Rows match the importExcelSingle element type.
	 */
	List<ClassTeacherSingleTemplate> getExcelImportSingleHelp();

	List<TeacherVO> getMyTeacher(Long urid);

	/**
	 * Takes a List<Long>, while most methods here take ids as Strings.
	 */
	List<ClassTeacher> listByClassIds(List<Long> classIds);

	/**
	 * 查询当前院系下当前老师下的班级
	 *
	 * @param itemId
	 * @param deptId
	 * @return
	 */
	List<Long> queryClassIdByTeacher(Long itemId, String deptId);

	/**
	 * 获取当前班主任下的管理人员列表
	 *
	 * @param itemId
	 * @param deptId
	 * @return
	 */
	List<Long> getDeptListByTeacherId(Long itemId, String deptId);

	/**
	 * 查询班级老师数量
	 *
	 * @param classId
	 * @return
	 */
	Integer selectClassTeacherNumber(String classId, Long roleId);

	/**
	 * 根据角色id查询是否有权限
	 * @param id
	 * @param value
	 * @return
	 */
	boolean getMenuCountByRoleId(Long id, String value);
	/**
	 * 获取流程班级列表
	 * deptId 此处存的老师无业务id
	 * @return
	 */
	List<ClassVO> selectClassByTeacherId(Long classType,String flowType, List<Long> deptId);

	/**
	 * 通过年级 和年级标识查找管理员
	 * @param deptId
	 * @return
	 */
	List<Long> getFlowDeptManagerByDept(Long deptId,String deptScope);
}
