package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.AreasTemp;

/**
 * 同步区域临时表 服务类
 */
public interface IAreasTempService extends IService<AreasTemp> {

	/**
	 * 同步区域临时表数据到区域表
	 *
	 * @param tenantId
	 * @return
	 */
	Boolean syncAreas(String tenantId);
}
