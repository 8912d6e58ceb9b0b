/*
 * MyBatis-Plus mapper for TeacherTrain rows, adding one paged query that returns TeacherTrainVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.vo.TeacherTrainVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教师培训 Mapper 接口
 *
 */
public interface TeacherTrainMapper extends BaseMapper<TeacherTrain> {

	/**
	 * The VO is bound under the name teacherTrain, so mapped SQL reads its values as
	 * teacherTrain.field.
	 */
	List<TeacherTrainVO> selectTeacherTrainPage(IPage page, @Param("teacherTrain") TeacherTrainVO teacherTrain);
}
