/*
 * MyBatis-Plus mapper for StudentEconomicsDetail. It has BaseMapper CRUD plus one paged query
 * filtered by a StudentEconomicsDetailVO bound as "studentEconomicsDetail".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.vo.StudentEconomicsDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生家庭经济明细 Mapper 接口
 *
 */
public interface StudentEconomicsDetailMapper extends BaseMapper<StudentEconomicsDetail> {

	/**
	 * MyBatis-Plus limits the result to the page described by the IPage argument.
	 */
	List<StudentEconomicsDetailVO> selectStudentEconomicsDetailPage(IPage page, @Param("studentEconomicsDetail") StudentEconomicsDetailVO studentEconomicsDetail);
}
