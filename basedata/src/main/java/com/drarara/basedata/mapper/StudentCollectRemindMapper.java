/*
 * MyBatis-Plus mapper for StudentCollectRemind. It has BaseMapper CRUD plus one paged query
 * filtered by a StudentCollectRemindVO bound as "studentCollectRemind".
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectRemind;
import com.drarara.basedata.vo.StudentCollectRemindVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息采集提醒 Mapper 接口
 */
public interface StudentCollectRemindMapper extends BaseMapper<StudentCollectRemind> {

	/**
	 * MyBatis-Plus limits the result to the page described by the IPage argument.
	 */
	List<StudentCollectRemindVO> selectStudentCollectRemindPage(IPage page, @Param("studentCollectRemind") StudentCollectRemindVO studentCollectRemind);
}
