/*
 * MyBatis-Plus mapper for SimpleTeacher. It has BaseMapper CRUD plus a paged query filtered by a
 * SimpleTeacherVO bound as "simpleTeacher".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.vo.SimpleTeacherVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教师简表 Mapper 接口
 */
public interface SimpleTeacherMapper extends BaseMapper<SimpleTeacher> {

	/**
	 * MyBatis-Plus applies paging through the IPage argument.
	 */
	List<SimpleTeacherVO> selectSimpleTeacherPage(IPage page, @Param("simpleTeacher") SimpleTeacherVO simpleTeacher);
}
