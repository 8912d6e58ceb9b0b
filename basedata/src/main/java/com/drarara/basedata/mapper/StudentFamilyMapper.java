/*
 * MyBatis-Plus mapper for StudentFamily. It has BaseMapper CRUD plus a paged query filtered by a
 * StudentFamilyVO bound as "studentFamily".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.vo.StudentFamilyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生家庭信息 Mapper 接口
 */
public interface StudentFamilyMapper extends BaseMapper<StudentFamily> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<StudentFamilyVO> selectStudentFamilyPage(IPage page, @Param("studentFamily") StudentFamilyVO studentFamily);
}
