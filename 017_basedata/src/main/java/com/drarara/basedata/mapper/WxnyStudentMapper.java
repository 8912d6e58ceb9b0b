/*
 * Declares MyBatis data access for WxnyStudent records: BaseMapper supplies generic CRUD, and both
 * added methods expose their argument to SQL as query, one paged through IPage and one returning a
 * single detail VO.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 高教云-无学籍学生信息表 Mapper 接口
 * </p>
 */
public interface WxnyStudentMapper extends BaseMapper<WxnyStudent> {

	List<WxnyStudentVO> selectWxnyStudentPage(IPage page, @Param("query") WxnyStudentVO wxnyStudent);
	/**
	 * 默认加密方式获取，关联查询住宿情况
	 * @param wxnyStudent
	 * @return
	 */
	WxnyStudentVO getWxnyStudentDetail(@Param("query") WxnyStudent wxnyStudent);

}
