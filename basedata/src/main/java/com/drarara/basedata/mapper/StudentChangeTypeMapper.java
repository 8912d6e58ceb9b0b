/*
 * Declares database access for student change types: BaseMapper's CRUD, a paginated listing and a
 * single detail built from an entity filter.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.vo.StudentChangeTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学籍异动类型配置 Mapper 接口
 *
 */
public interface StudentChangeTypeMapper extends BaseMapper<StudentChangeType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentChangeType
	 * @return
	 */
	List<StudentChangeTypeVO> selectStudentChangeTypePage(IPage page, @Param("query") StudentChangeTypeVO studentChangeType);

	/**
	 * The entity is bound as query, and the single result means MyBatis fails if more than one row
	 * matches.
	 */
	StudentChangeTypeVO getOneDetail(@Param("query") StudentChangeType studentChangeType);
}
