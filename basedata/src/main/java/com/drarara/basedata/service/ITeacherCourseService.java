package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.vo.TeacherCourseVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 主讲课程 服务类
 */
public interface ITeacherCourseService extends BasicService<TeacherCourse> {

    /**
    * 自定义分页
    *
    * @param page 分页
    * @param teacherCourse 实体
    * @return 分页实体
    */
    IPage<TeacherCourseVO> selectTeacherCoursePage(IPage<TeacherCourseVO> page, TeacherCourseVO teacherCourse);

}
