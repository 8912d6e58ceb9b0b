package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.ClassTemp;

/**
 * 班级 Mapper 接口
 *
 */
public interface ClassTempMapper extends BaseMapper<ClassTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteClassTemp();

	/**
	 * 查询班级临时表数量
	 *
	 * @return
	 */
	Integer countClassTemp();

}
