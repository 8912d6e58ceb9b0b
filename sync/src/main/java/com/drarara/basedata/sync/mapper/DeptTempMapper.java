package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.DeptTemp;

/**
 * 院系 Mapper 接口
 *
 */
public interface DeptTempMapper extends BaseMapper<DeptTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteDeptTemp();

	/**
	 * 查询导入数量
	 *
	 * @return
	 */
	Integer countDeptTemp();

}
