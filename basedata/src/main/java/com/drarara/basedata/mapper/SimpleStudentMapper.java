/*
 * MyBatis-Plus mapper for SimpleStudent rows: BaseMapper supplies generic CRUD, and two added
 * queries return SimpleStudentVO views, the paged one reading its filters from the parameter named
 * query.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.vo.SimpleStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 分班准备用学生表 Mapper 接口
 *
 */
public interface SimpleStudentMapper extends BaseMapper<SimpleStudent> {

	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @return
	 */
	List<SimpleStudentVO> selectSimpleStudentPage(IPage page, @Param("query") SimpleStudentVO query);

	/**
	 * The id is bound as parameter id; the result is the view object, unlike BaseMapper's
	 * selectById, which returns the entity.
	 */
	SimpleStudentVO selectSimpleStudentById(@Param("id")Long id);

}
