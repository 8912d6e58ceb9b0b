/*
 * MyBatis-Plus mapper for AuthField. BaseMapper provides generic CRUD, and the extra queries
 * return AuthFieldVO rows and read their arguments by their @Param names.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.vo.AuthFieldVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 字段权限 Mapper 接口
 *
 */
public interface AuthFieldMapper extends BaseMapper<AuthField> {

	/**
	 * The IPage argument lets MyBatis-Plus limit the query to one page.
	 */
	List<AuthFieldVO> selectAuthFieldPage(IPage page, @Param("authField") AuthFieldVO authField);

	List<AuthFieldVO> selectByCondition(@Param("authField") AuthFieldVO authField);

	/**
	 * roleIds is a list, so one call covers several roles.
	 */
	List<AuthFieldVO> selectByTypeAndRole(@Param("groupType") String groupType, @Param("roleIds") List<Long> roleIds);

	List<AuthFieldVO> getFieldByGroupType(@Param("groupType") String groupType);
}
