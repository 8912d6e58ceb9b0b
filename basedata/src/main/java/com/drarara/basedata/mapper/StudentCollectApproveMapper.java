/*
 * MyBatis-Plus mapper for StudentCollectApprove. It has BaseMapper CRUD plus one paged query
 * filtered by a StudentCollectApproveVO bound as "studentCollectApprove".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.vo.StudentCollectApproveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息采集审批 Mapper 接口
 *
 */
public interface StudentCollectApproveMapper extends BaseMapper<StudentCollectApprove> {

	/**
	 * MyBatis-Plus limits the result to the page described by the IPage argument.
	 */
	List<StudentCollectApproveVO> selectStudentCollectApprovePage(IPage page, @Param("studentCollectApprove") StudentCollectApproveVO studentCollectApprove);
}
