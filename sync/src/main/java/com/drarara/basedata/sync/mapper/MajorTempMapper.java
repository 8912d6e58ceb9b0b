package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.MajorTemp;

/**
 * 专业 Mapper 接口
 *
 */
public interface MajorTempMapper extends BaseMapper<MajorTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteMajorTemp();

	/**
	 * 查询专业临时表数量
	 *
	 * @return
	 */
	Integer countMajorTemp();

}
