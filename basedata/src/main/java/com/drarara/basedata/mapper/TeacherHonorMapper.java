/*
 * MyBatis-Plus mapper for TeacherHonor rows, adding one paged query that returns TeacherHonorVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.vo.TeacherHonorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教职工荣誉 Mapper 接口
 *
 */
public interface TeacherHonorMapper extends BaseMapper<TeacherHonor> {

	/**
	 * The VO is bound under the name teacherHonor, so mapped SQL reads its values as
	 * teacherHonor.field.
	 */
	List<TeacherHonorVO> selectTeacherHonorPage(IPage page, @Param("teacherHonor") TeacherHonorVO teacherHonor);
}
