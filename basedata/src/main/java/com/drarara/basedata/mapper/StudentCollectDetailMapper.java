/*
 * MyBatis-Plus mapper for StudentCollectDetail. It has BaseMapper CRUD plus a paged query and an
 * unpaged one.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息采集明细 Mapper 接口
 *
 */
public interface StudentCollectDetailMapper extends BaseMapper<StudentCollectDetail> {

	List<StudentCollectDetailVO> selectStudentCollectDetailPage(IPage page, @Param("studentCollectDetail") StudentCollectDetailVO studentCollectDetail);

	/**
	 * This takes the same filter type under the same name as the paged query, but returns every
	 * match.
	 */
	List<StudentCollectDetailVO> getList(@Param("studentCollectDetail") StudentCollectDetailVO studentCollectDetail);
}
