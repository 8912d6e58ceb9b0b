package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.vo.BusinessMonitorSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 业务监控设置 服务类
 *
 */
public interface IBusinessMonitorSetService extends BasicService<BusinessMonitorSet> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param businessMonitorSet
	 * @return
	 */
	IPage<BusinessMonitorSetVO> selectBusinessMonitorSetPage(IPage<BusinessMonitorSetVO> page, BusinessMonitorSetVO businessMonitorSet);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 执行统计sql，返回数据总量
	 *
	 * @param sql
	 * @return
	 */
	int getDataCount(String sql);
}
