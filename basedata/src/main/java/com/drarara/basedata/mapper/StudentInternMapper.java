/*
 * MyBatis-Plus mapper for StudentIntern. It has BaseMapper CRUD plus one paged query.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.vo.StudentInternVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生实习经历 Mapper 接口
 *
 */
public interface StudentInternMapper extends BaseMapper<StudentIntern> {

	/**
	 * Besides the filter object, the statement receives a list of department ids under the name
	 * "deptIds".
	 */
	List<StudentInternVO> selectStudentInternPage(IPage page, @Param("studentIntern") StudentInternVO studentIntern, @Param("deptIds") List<Long> deptIds);
}
