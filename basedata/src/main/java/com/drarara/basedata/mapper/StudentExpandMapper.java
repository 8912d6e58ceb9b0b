/*
 * MyBatis-Plus mapper for StudentExpand. It has BaseMapper CRUD plus a paged query filtered by a
 * StudentExpandVO bound as "studentExpand".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.vo.StudentExpandVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生扩展信息 Mapper 接口
 *
 */
public interface StudentExpandMapper extends BaseMapper<StudentExpand> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<StudentExpandVO> selectStudentExpandPage(IPage page, @Param("studentExpand") StudentExpandVO studentExpand);
}
