package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.TeacherTemp;

/**
 * 教职工 Mapper 接口
 *
 */
public interface TeacherTempMapper extends BaseMapper<TeacherTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteTeacherTemp();

	/**
	 * 查询导入职工数量
	 *
	 * @return
	 */
	Integer countTeacherTemp();

}
