package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentInstructor;

/**
 * 学生辅导员关系 Mapper 接口
 *
 */
public interface StudentInstructorMapper extends BaseMapper<StudentInstructor> {

}
