package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级老师 Mapper 接口
 */
public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {

	/**
	 * 辅导员检测
	 * @param studentId 学生id
	 * @param teacherId 老师id
	 * @return 数量
	 */
	Integer checkTutor(@Param("studentId") Long studentId,@Param("teacherId") Long teacherId);

	/**
	 * 获取老师列表
	 *
	 * @param teacherId 当前用户id
	 * @return List<TeacherVO> 老师列表
	 */
	List<TeacherVO> getMyTeacher(Long teacherId);

	/**
	 * 查询Teacher带的班级
	 * @param teacherId
	 * @param type
	 * @return
	 */
	List<Long> selectClassIdByTeacher(@Param("teacherId") Long teacherId,@Param("type") String type);

	/**
	 * 查询Teacher带的班级所在部门的id列表
	 * @param teacherId
	 * @param type
	 * @return
	 */
	List<Long> getDeptListByTeacherId(@Param("teacherId") Long teacherId,@Param("type") String type);
}
