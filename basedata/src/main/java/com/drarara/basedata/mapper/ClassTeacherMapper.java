package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.vo.ClassTeacherVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 班级老师关联Mapper接口
 *
 *
 */
public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {

	/**
	 * 检验辅导员
	 *
	 * @param studentId
	 * @param teacherId
	 * @return
	 */
	Integer checkTutor(@Param("studentId") Long studentId, @Param("teacherId") Long teacherId);

	/**
	 * 班主任查询学生老师
	 *
	 * @param userId
	 * @return
	 */
	List<TeacherVO> getMyTeacher(Long userId);

	/**
	 * 查询老师班班主任
	 *
	 * @param teacherId
	 * @return
	 */
	List<Long> selectClassIdByTeacher(@Param("teacherId") Long teacherId, @Param("type") String type);

	/**
	 * 查询老师
	 *
	 * @param classId
	 * @return
	 */
	List<TeacherVO> getMyTeacherByClassIdType(Long classId, String type);

	/**
	 * 获取部门id
	 *
	 * @param teacherId
	 * @param type
	 * @return
	 */
	List<Long> getDeptListByTeacherId(@Param("teacherId") Long teacherId, @Param("type") String type);

	/**
	 * 获取所有班级老师关联信息总数
	 *
	 * @param type
	 * @return
	 */
	Integer selectClassTeacherNumber(@Param("type") String type, @Param("classId") Long classId);

	/**
	 * 根据角色id获取其左侧菜单关联的功能数量
	 *
	 * @param roleId
	 * @return
	 */
	 Map<String, Object> getMenuCountByRoleId(Long roleId, String path);

	/**
	 * 查询老师-班级关联关系
	 * @param classId
	 * @param teacherId
	 * @return
	 */
	ClassTeacher queryClassTeacher(Long classId, Long teacherId,
			String type);

    List<Long> getFlowDeptManagerByDept(Long deptId, String type);

	/**
	 * 查询班级
	 * @param type
	 * @return
	 */
    List<ClassTeacherVO> getClassTeacherVOList(@Param("type") String type);
}
