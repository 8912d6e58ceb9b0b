/*
 * MyBatis-Plus mapper for StudentTrain rows, adding one paged query that returns StudentTrainVO
 * rows on top of BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.vo.StudentTrainVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生培训经历 Mapper 接口
 *
 */
public interface StudentTrainMapper extends BaseMapper<StudentTrain> {

	/**
	 * The page argument carries paging state, while the VO is bound as studentTrain, so mapped SQL
	 * reads its values as studentTrain.field.
	 */
	List<StudentTrainVO> selectStudentTrainPage(IPage page, @Param("studentTrain") StudentTrainVO studentTrain);
}
