/*
 * A MyBatis-Plus BaseMapper for TeacherStudent whose three extra queries bind their arguments
 * under the @Param names keyword, id and account for use in mapped SQL.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.TeacherStudent;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TeacherStudentMapper extends BaseMapper<TeacherStudent> {

	List<TeacherStudent> getListByKeyword(@Param("keyword")String keyword);

	TeacherStudent getDetailById(@Param("id") String id);

	List<String> selectTypeByAccount(@Param("account") String account);

}
