/*
 * MyBatis-Plus mapper for StudentEnrol. It has BaseMapper CRUD plus a paged query filtered by a
 * StudentEnrolVO bound as "studentEnrol".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.vo.StudentEnrolVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生入学信息 Mapper 接口
 *
 */
public interface StudentEnrolMapper extends BaseMapper<StudentEnrol> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<StudentEnrolVO> selectStudentEnrolPage(IPage page, @Param("studentEnrol") StudentEnrolVO studentEnrol);
}
