package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.DeptTemp;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 机构同步临时表 Mapper 接口
 *
 */
public interface DeptTempMapper extends BaseMapper<DeptTemp> {

	/**
	 * 查询该租户临时表数据的最后更新时间
	 *
	 * @param tenantId 租户id
	 * @return 最大更新时间
	 */
	Date selectMaxUpdateTime(@Param("tenantId") String tenantId);

}
