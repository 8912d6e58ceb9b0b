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
 * Service over the class-teacher link rows. The add and delete methods take ids as String, while
 * the list queries below take a Long teacher id, so callers convert between the two forms.
 */
public interface IClassTeacherService extends IService<ClassTeacher> {
	/**
	 * 保存一个老师管理多个班级
	 * @param classId
	 * @param teacherId
	 * @param majorId
	 * @param isLeader
	 * @return
	 */
	boolean addTeacherToManyClass(String classId, List<String> teacherId,String majorId,String isLeader);

	/**
	 * 保存一个班级的老师
	 * @param classId
	 * @param teacherId
	 * @param teacherName
	 * @return
	 */
	boolean addOneTeacherToClass(String classId,String teacherId,String teacherName);

	/**
	 * 删除班级-老师对
	 * @param classId
	 * @param teacherId
	 * @return
	 */
	boolean deletedByClassIdsAndTeacherId(String classId,List<String> teacherId);

	/**
	 * 删除一个班级和老师的关联
	 * @param classId
	 * @param teacherId
	 * @return
	 */
	int deleteOneClassTeacher(String classId,String teacherId);

	/**
	 * 删除一个班级下的老师
	 * @return
	 */
	int deleteTeacherUnderClass(String classId);

	/**
	 * 删除一个老师管辖的班级
	 * @return
	 */
	boolean deleteClassUnderTeacher(String teacherId) ;

	/**
	 * 一个班级的班主任的名字,,多个班主任的情况和辅导员的名字
	 * isLeader 为1 或者0
	 * @param classId
	 * @return
	 */
	public String selectTeacherNameByClassId(String classId);

	/**
	 * 宿舍配置专用代码
	 * 根据班级id查询辅导员名称
	 * @param classId 班级id
	 * @return 辅导员名称
	 */
	List<String> selectInstructorNameByClassId(String classId);

	/**
	 * 获取根据班级id集合并多个班级带班老师名称和id
	 * @param classId
	 * @return
	 */
	List<TeacherClassVO> selectTeacherByClassIds(String classId);

	/**
	 * 根据老师名称查询班级列表和老师班级的关系
	 * @param teacherName
	 * @return
	 */
	List<ClassTeacher> selectClassByTeacher(String teacherName);

	/**
	 * 获取老师带的班级列表
	 *
	 * @param teacherId   老师Id
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectClassListByTeacherId(Long teacherId);

	/**
	 * 获取老师带的正在读的班级列表
	 *
	 * @param teacherId   老师Id
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectClassListByTeacherIdV2(Long teacherId);

	/**
	 * Uses the same Long teacher id as the class list queries above, but returns ClassVO rather
	 * than the Class entity.
	 */
	List<ClassVO> selectClassWithCntByTeacherId(Long teacherId);

	/**
	 * Returns only class ids, for callers that need no class fields.
	 */
	List<Long> selectClassIdListByTeacherId(Long teacherId);

	/**
	 * Returns the Boolean wrapper, so unboxing it without a null check throws NullPointerException
	 * if an implementation returns null.
	 */
	Boolean checkTutor(Long classId, Long user);

	/**
	 * 导入批量德育导师
	 *
	 * @param classTeacherList
	 * @param user
	 * @return
	 */
    boolean importExcel(List<ClassTeacherTemplate> classTeacherList, BladeUser user);

	/**
	 * 获取导入帮助信息
	 *
	 * @return
	 */
	List<ClassTeacherTemplate> getExcelImportHelp();

	/**
	 * Takes a teacher id but returns teacher view objects, not classes.
	 */
	List<TeacherVO> getMyTeacher(Long teacherId);

	/**
	 * 查询班级班主任关联
	 * @param classIds
	 * @return
	 */
    List<ClassTeacher> listByClassIds(List<Long> classIds);
}
