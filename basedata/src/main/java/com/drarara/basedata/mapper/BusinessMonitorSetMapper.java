package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.vo.BusinessMonitorSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务监控设置 Mapper 接口
 *
 */
public interface BusinessMonitorSetMapper extends BaseMapper<BusinessMonitorSet> {

	/**
	 * 自定义分页
	 */
	List<BusinessMonitorSetVO> selectBusinessMonitorSetPage(IPage page, @Param("businessMonitorSet") BusinessMonitorSetVO businessMonitorSet);

	/**
	 * 执行业务监控设置中的统计sql，返回数据总量
	 */
	int getDataCount(@Param("sql") String sql);

}
