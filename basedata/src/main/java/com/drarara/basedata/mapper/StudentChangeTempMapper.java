/*
 * MyBatis-Plus mapper for StudentChangeTemp. It has BaseMapper CRUD plus an unpaged lookup by
 * student number.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.vo.StudentChangeTempVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学籍异动临时表 Mapper 接口
 *
 */
public interface StudentChangeTempMapper extends BaseMapper<StudentChangeTemp> {

	/**
	 * This returns every matching row as StudentChangeTempVO, with no paging.
	 */
	List<StudentChangeTempVO> studentChangeDetail(@Param("studentNo") String studentNo);
}
