/*
 * Reads the student photo view in three ways: a total row count, a range of rows bounded by
 * startIndex and endIndex, and a single row looked up by student number.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.StudentPhotoView;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StudentPhotoViewMapper extends BaseMapper<StudentPhotoView> {
    Integer selectStudentPhotoCount();

    List<StudentPhotoView> selectStudentPhotoViewList(@Param("startIndex") Integer startIndex, @Param("endIndex") Integer endIndex);

    StudentPhotoView selectStudentPhoto(@Param("studentNo") String studentNo);
}
