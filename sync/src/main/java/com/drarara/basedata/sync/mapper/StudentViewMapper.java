package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.StudentView;

import java.util.List;

/**
 * 学生 Mapper 接口
 *
 */
public interface StudentViewMapper extends BaseMapper<StudentView> {
	/**
	 * 查询学生视图
	 * @return
	 */
	List<StudentView> selectStudentViewList();

}
