package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级与班主任关联 Mapper 接口
 *
 */
public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {

	/**
	 * 验证导师与学生的关联性
	 *
	 * @param studentId
	 * @param teacherId
	 * @return
	 */
	Integer checkTutor(@Param("studentId") Long studentId, @Param("teacherId") Long teacherId);

	/**
	 * 获取我的导师信息
	 *
	 * @param studentId
	 * @return
	 */
	List<TeacherVO> getMyTeacher(Long studentId);

	/**
	 * 通过教师 ID 获取班级列表
	 * @param teacherId
	 * @return
	 */
	List<Long> selectClassIdByTeacher(@Param("teacherId")Long teacherId, @Param("type")String type);

	/**
	 * 根据老师id查询部门列表(老师-学生)
	 * @param teacherId
	 * @return
	 */
	List<Long> getDeptListByTeacherId(@Param("teacherId")Long teacherId, @Param("type")String type);

	/**
	 * 统计关系数
	 * @param type 1班主任 2任课教师
	 * @param classId 班级ID、老师ID
	 * @return
	 */
	Integer selectClassTeacherNumber(@Param("type")String type, @Param("classId")Long classId);
}
