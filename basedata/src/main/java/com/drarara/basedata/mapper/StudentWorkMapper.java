/*
 * MyBatis-Plus mapper for StudentWork rows, adding one paged query returning StudentWorkVO rows
 * beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.vo.StudentWorkVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生工作经历 Mapper 接口
 *
 */
public interface StudentWorkMapper extends BaseMapper<StudentWork> {

	/**
	 * The VO is bound under the name studentWork, so mapped SQL reaches its values as
	 * studentWork.field.
	 */
	List<StudentWorkVO> selectStudentWorkPage(IPage page, @Param("studentWork") StudentWorkVO studentWork);
}
