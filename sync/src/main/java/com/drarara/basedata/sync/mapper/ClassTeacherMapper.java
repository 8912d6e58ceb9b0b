/*
 * MyBatis-Plus mapper for ClassTeacher rows. BaseMapper supplies generic CRUD, and two list
 * queries are added, one bound to a type parameter.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.ClassTeacher;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {
    List<ClassTeacher> selectClassTeacherViewList();

    List<ClassTeacher> selectClassTeacherList(@Param("type") String type);

}
