/*
 * MyBatis-Plus mapper for StudentPaper. It has BaseMapper CRUD plus a paged query filtered by a
 * StudentPaperVO bound as "studentPaper".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.vo.StudentPaperVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生论文 Mapper 接口
 *
 */
public interface StudentPaperMapper extends BaseMapper<StudentPaper> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<StudentPaperVO> selectStudentPaperPage(IPage page, @Param("studentPaper") StudentPaperVO studentPaper);
}
