/*
 * Declares database access for configured student change reasons: BaseMapper's CRUD, a paginated
 * listing, a list by tenant and change type, and a list by change type id.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学籍异动原因配置 Mapper 接口
 *
 */
public interface StudentChangeReasonMapper extends BaseMapper<StudentChangeReason> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentChangeReason
	 * @return
	 */
	List<StudentChangeReasonVO> selectStudentChangeReasonPage(IPage page, @Param("query") StudentChangeReasonVO studentChangeReason);

	List<StudentChangeReasonVO> reasonList(String tenantId, String changeType);


	/**
	 * Returns plain entities rather than view objects for the given type id.
	 */
	List<StudentChangeReason> getReasonListByTypeId(Long studentChangeTypeId);
}
