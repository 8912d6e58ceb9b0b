package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.StudentTemp;

/**
 * 学生 Mapper 接口
 *
 */
public interface StudentTempMapper extends BaseMapper<StudentTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteStudentTemp();

	/**
	 * 获取导入学生数量
	 *
	 * @return
	 */
	Integer countStudentTemp();


}
