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
 * 班级与班主任关联 服务类
 *
 */
public interface IClassTeacherService extends IService<ClassTeacher> {

	/**
	 * 给单个班级添加多个老师 type老师的类型：1是班主任2是任课老师
	 * @param classId
	 * @param teacherIds
	 * @return
	 */
	boolean addTeacherToManyClass(String classId,List<String> teacherIds,String type, String termId);

	/**
	 * 一个班级添加一个老师，主要用于Excel的导入
	 * @param teacherId
	 * @param classIds
	 * @return
	 */
	boolean addOneTeacherToClass(String teacherId, String classIds, String type);

	/**
	 * 删除参数中的班级老师关联
	 * @param classId
	 * @param teacherIds
	 * @return
	 */
	boolean deletedByClassIdsAndTeacherId(String classId, List<String> teacherIds);

	/**
	 * 根据主键删除
	 * @param classTeacherId
	 * @return
	 */
	int deleteOneClassTeacher(String classTeacherId, String type);
	/**
	 * 通过班级id 查老师名字 这个只获取的班主任的名字
	 * @param classId
	 * @return
	 */
	 String selectTeacherNameByClassId(String classId);

	/**
	 * 通过班级id，查询所有班主任/任课老师名字
	 * @param classId
	 * @return
	 */
	List<String> selectInstructorNameByClassId(String classId);

	/**
	 * 获得班级老师信息
	 * @param classId
	 * @return
	 */
	 List<TeacherClassVO> selectTeacherByClassIds(String classId);


	/**
	 * 通过老师 id 获得只有任课老师的班级 id 列表
	 * @param teacherId
	 * @return
	 */
	List<ClassTeacher> selectClassByTeacher(String teacherId);

	/**
	 * 通过老师 ID 获取班级列表
	 * @param teacherId
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectClassListByTeacherId(Long teacherId);

	/**
	 * 通过教师 ID 获取班级列表（带有学生人数）
	 * @param teacherId
	 * @return
	 */
	List<ClassVO> selectClassWithCntByTeacherId(Long teacherId);

	/**
	 * 通过教师 ID 获取班级id列表
	 * @param teacherId
	 * @return
	 */
	List<Long> selectClassIdListByTeacherId(Long teacherId);

	/**
	 * 验证导师与学生的关联性
	 * @param studentId
	 * @param teacherId
	 * @return
	 */
	Boolean checkTutor(Long studentId, Long teacherId);

	/**
	 * 导入班主任任课教师
	 *
	 * @param list
	 * @param user
	 * @return
	 */
	boolean importExcel(List<ClassTeacherTemplate> list, BladeUser user);


	/**
	 * 获取班主任任课教师管理类别导入模板数据
	 *
	 * @return
	 */
	List<ClassTeacherTemplate> getExcelImportHelp();

	/**
	 * 获取我的导师信息
	 *
	 * @param studentId
	 * @return
	 */
	List<TeacherVO> getMyTeacher(Long studentId);

	/**
	 * 根据班级 ID 批量查询班主任任课教师管理
	 *
	 * @param ids
	 * @return
	 */
	List<ClassTeacher> listByClassIds(List<Long> ids);

	/**
	 * 通过教师 ID 获取班级列表
	 * @param teacherId
	 * @return
	 */
	List<Long> queryClassIdByTeacher(Long teacherId, String type);

	/**
	 * 根据老师id查询部门列表(老师-学生)
	 * @param teacherId
	 * @return
	 */
	List<Long> getDeptListByTeacherId(Long teacherId, String type);

	/**
	 * 统计班级老师关系
	 * @param type 1班主任 2任课教师
	 * @param id 班级ID、老师ID
	 * @return
	 */
	Integer selectClassTeacherNumber(String type, Long id);
}
