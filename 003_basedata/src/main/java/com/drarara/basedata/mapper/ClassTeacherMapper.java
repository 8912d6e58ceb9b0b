package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 辅导员关联班级表 Mapper 接口
 *
 */
public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {

    /**
     * 判断当前班级老师和学生关系 0 无关系 1 行政班辅导员 2 助管 3 寝管
     * @param studentId
     * @param teacherId
     * @return
     */
    Integer checkTutor(@Param("studentId") Long studentId, @Param("teacherId") Long teacherId);

    /**
     * 获取老师id为tutorId的辅导员老师管理班级的老师
     * @param teacherId
     * @return
     */
    List<TeacherVO> getMyTeacher(Long teacherId);
    /**
     * 通过老师id和类型获取班级id
     * */
    List<Long> selectClassIdByTeacher(@Param("teacherId") Long teacherId , @Param("type") String type);

    /**
     * 通过老师id获取老师的部门id
     * @param teacherId
     * @return
     */
    List<Long> getDeptListByTeacherId(@Param("teacherId") Long teacherId , @Param("type") String type);

    /**
     * 根据老师和behaviorDeptId,查询出一个班级
     * @param type
     * @param classId
     * @return
     */
    Integer selectClassTeacherNumber(@Param("type") String type,@Param("classId") Long classId);
    /**
     * 通过roleId查询配置的权限种类
     *
     * @param roleId
     * @return java.util.Map
     */
    Map<String, Object> getMenuCountByRoleId(Long roleId, String roleCode);

    /**
     * 根据班级和老师查询关联数据
     * @param classId
     * @param teacherId
     * @param type
     * @return
     */
    ClassTeacher queryClassTeacher(Long classId,Long teacherId,String type);

    /**
     * 获取流程科室班主任
     * @param deptId
     * @return
     */
    List<Long> getFlowDeptManagerByDept(Long deptId,String type);
}
