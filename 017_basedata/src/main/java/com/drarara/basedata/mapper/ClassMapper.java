/*
 * Declares database access for class records. The entity is written as
 * com.drarara.basedata.entity.Class because a plain Class would resolve to java.lang.Class.
 * Methods given an IPage are paginated by MyBatis-Plus.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.ClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级 Mapper 接口
 *
 */
public interface ClassMapper extends BaseMapper<com.drarara.basedata.entity.Class> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param classVO
	 * @return
	 */
	List<ClassVO> selectClassPage(IPage page, ClassVO classVO);

	List<ClassVO> selectClassByPage(IPage page, @Param("query") ClassVO classVO);

	/**
	 * The statement sees the filter as query and the id list as list.
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(@Param("query") ClassVO classVO, @Param("list") List<Long> classIds);

	List<ClassVO> getClassListByIds(@Param("list") List<Long> classIds);

	List<Integer> getNjSelectByClass(@Param("tenantId") String tenantId);

	/**
	 * Takes a typed IPage<ClassVO>, unlike selectClassPage and selectClassByPage, which take a raw
	 * IPage.
	 */
	List<ClassVO> selectClassQQPage(IPage<ClassVO> page, @Param("query") ClassVO classVO);
}
