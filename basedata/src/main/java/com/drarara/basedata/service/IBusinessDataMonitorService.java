package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.BusinessDataMonitor;
import com.drarara.basedata.vo.BusinessDataMonitorVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 业务数据监控 服务类
 *
 */
public interface IBusinessDataMonitorService extends IService<BusinessDataMonitor> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param businessDataMonitor
	 * @return
	 */
	IPage<BusinessDataMonitorVO> selectBusinessDataMonitorPage(IPage<BusinessDataMonitorVO> page, BusinessDataMonitorVO businessDataMonitor);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 按业务监控设置统计并更新业务数据
	 *
	 * @return
	 */
	boolean updateBusinessData();

	/**
	 * 获取最近更新的业务数据监控记录
	 *
	 * @return
	 */
	BusinessDataMonitor getNewUpdateTime();
}
