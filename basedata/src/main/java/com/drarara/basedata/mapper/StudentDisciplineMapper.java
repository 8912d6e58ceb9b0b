/*
 * Declares data access for StudentDiscipline rows: generic CRUD from BaseMapper plus one lookup
 * filtered by a StudentVO.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生违纪 Mapper 接口
 *
 */
public interface StudentDisciplineMapper extends BaseMapper<StudentDiscipline> {

    /**
     * The StudentVO fields are read under the query prefix.
     */
    List<StudentDiscipline> getStudentDiscipline(@Param("query") StudentVO student);

}
