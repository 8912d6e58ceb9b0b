package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BusinessDataMonitor;
import com.drarara.basedata.vo.BusinessDataMonitorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务数据监控 Mapper 接口
 *
 */
public interface BusinessDataMonitorMapper extends BaseMapper<BusinessDataMonitor> {

	/**
	 * 自定义分页
	 */
	List<BusinessDataMonitorVO> selectBusinessDataMonitorPage(IPage page, @Param("businessDataMonitor") BusinessDataMonitorVO businessDataMonitor);

	/**
	 * 获取最近更新的一条业务数据监控记录
	 */
	BusinessDataMonitor getNewUpdateTime();

}
